/*
 * Settings screen built from the razmetka preference XML and stored in the shared preferences file
 * named WallpaperSeting, with a banner ad and an interstitial. The interstitial is loaded in
 * onCreate. It is shown either by WallpaperSetingAdListener once it loads or on a back press if it
 * is ready by then. The screen registers itself as a preference change listener in onCreate and
 * unregisters in onDestroy, so the two calls must stay paired. The kakashi intent extra is read
 * into mode, which is 8 when the extra is missing.
 */
package com.sytetro.aquarium;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation") 
public class WallpaperSeting extends  PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	RefreshHandler refreshHandler = null;
	/**
	 * Set from the kakashi extra; ActivityLive sends 4, and 8 is the fallback.
	 */
	private int mode = 8;
	private  InterstitialAd interstitialAd;
	String recommendedUrl = null;
	
	 /**
	  * The same check as in ActivityLive: true only when a WIFI or MOBILE network reports
	  * connected, and false on any exception.
	  */
	 private boolean isNetworkAvailable() {
		 boolean available = false;
		 try {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    if(connectivityManager != null) {
		    NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
		    	if (networkInfo != null){
			    	for (NetworkInfo netInfo : networkInfo) {
			    		if(netInfo.getTypeName().equalsIgnoreCase("WIFI"))
			    			if (netInfo.isConnected())
			    				available = true;
			    		if(netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
			    			if (netInfo.isConnected())
			    				available = true;
			    	 }
			   }
		    }
		 } catch (Exception e) {
			 available = false;
		 }
		    return available;
		  }
	  
	public void showInterstitial() {
	    if (interstitialAd != null && interstitialAd.isLoaded()) {
	    		interstitialAd.show();
	      }
	    }
	  
	 /**
	  * super runs first, so a loaded interstitial is shown while this screen finishes; any error
	  * from showing it is ignored.
	  */
	 @Override public void onBackPressed() {
		    super.onBackPressed();
		    try{
		    	showInterstitial();
		    }catch(Exception err){;}
		  }
	  
	  @SuppressWarnings("deprecation")
	   @Override protected void onCreate(Bundle savedInstanceState) {
	        // A window feature must be requested before content is set, so this call precedes both
	        // super.onCreate and setContentView.
	        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        this.setContentView(R.layout.addbaner);
	        AdView adView = (AdView) this.findViewById(R.id.adModView);
	    	adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());	    	
	    	interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
	    	 interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    	com.google.android.gms.ads.AdRequest interstitialRequest = new    com.google.android.gms.ads.AdRequest.Builder().build();
	    	  interstitialAd.loadAd(interstitialRequest);
	    	interstitialAd.setAdListener(new WallpaperSetingAdListener(this));
	    	
	        // The file name must be set before addPreferencesFromResource, so that the XML's
	        // preferences read and write this file.
	        getPreferenceManager().setSharedPreferencesName("WallpaperSeting");
	        addPreferencesFromResource(R.xml.razmetka);
	        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	        
	         try{ 
	        	 this.mode = getIntent().getIntExtra("kakashi", 8); 
	         } catch(Exception sh){ this.mode = 8; }
	         isNetworkAvailable();
	    }

	    @Override protected void onDestroy() {
	    	// Unregisters before super.onDestroy, releasing the listener registered in onCreate.
	    	getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	        super.onDestroy();
	        }
	    @Override protected void onResume() {
	        super.onResume();
	         if (refreshHandler != null) 
	           refreshHandler.startRefresh();
	    }
	  
	    
	    @Override protected void onPause() {
	        super.onPause();
	        if (refreshHandler != null) 
	            refreshHandler.stopRefresh();
	        }
	    
	    @Override public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
	    }
}
