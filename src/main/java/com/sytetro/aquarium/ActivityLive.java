/*
 * Launcher screen for the aquarium wallpaper: onCreate inflates the layout, starts loading a
 * banner and an interstitial ad, and wires the set-live button to setLiveWallpaper through
 * LiveButtonClickListener. ActivityLiveAdListener shows the interstitial as soon as it loads, so
 * it appears without any user action. The other public methods that take a View open the settings
 * screen, a recommended link, the store page, a share chooser or a rating link. Each of them
 * swallows ActivityNotFoundException, so when no app can handle the intent the screen simply stays
 * as it is. onResume and onPause start and stop refreshHandler only when it is non-null.
 */
package com.sytetro.aquarium;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.sytetro.corewallpaper.CoreWrap;

public class ActivityLive extends Activity {
	 /**
	  * Checked for null in onResume and onPause before refresh messages are started or stopped.
	  */
	 RefreshHandler refreshHandler = null;
	 private Button setLiveButton;
	 private com.google.android.gms.ads.InterstitialAd interstitialAd;
	 /**
	  * Read from the recommended_url string resource in onCreate; Recommended parses it as the URI
	  * to view.
	  */
	 String recommendedUrl = null;
	 
	 
	 /**
	  * Returns true when any network whose type name is WIFI or MOBILE (case-insensitive) reports
	  * connected; a null service, a null array or any exception gives false.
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
	 
	 final void setLiveWallpaper() {
		// From API level 14 the CoreWrap component is passed, so the system opens that wallpaper's
		// preview directly; older versions get the generic live wallpaper chooser, where the user
		// must pick it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplicationContext(), CoreWrap.class));
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivity(intent);
        }  
	    }
	 
	 public void Recommended(View view){	    	
		 	try { startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse( recommendedUrl ) )); }
		 	catch(android.content.ActivityNotFoundException sh) {;}
		}
	 public void Setting(View view){
		 	// Passes 4 under the kakashi extra; WallpaperSeting reads it into its mode field and
		 	// falls back to 8 when the extra is absent.
		 	try { Intent intent = new Intent(this, WallpaperSeting.class); intent.putExtra("kakashi", 4); startActivity(intent); } 
		 	catch(android.content.ActivityNotFoundException sh) {;}
		}
	 public void showInterstitial() {
		    // Shows only once loading has finished; calling it earlier does nothing.
		    if (interstitialAd != null && interstitialAd.isLoaded()) {
		    		interstitialAd.show();
		      }
		    }
	
	 public void appMore(View view){	    	
		 	try { startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/developer?id=example_developer" ) )); }
		 	catch(android.content.ActivityNotFoundException sh) {;}
		}
	 
	@Override public void onBackPressed() {
	    super.onBackPressed();
	  }
	    
	    /** Called when the activity is first created. */
	    @Override public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	// Window features must be requested before setContentView, so this call comes before
	    	// the layout is inflated.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activitylive);
	        recommendedUrl = getString(R.string.recommended_url);
	        AdView adView = (AdView) this.findViewById(R.id.adModView);
	    	adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());	    	
	    	interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
	    	 interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    	com.google.android.gms.ads.AdRequest interstitialRequest = new    com.google.android.gms.ads.AdRequest.Builder().build();
	    	  interstitialAd.loadAd(interstitialRequest);
	    	// The listener calls showInterstitial from onAdLoaded, so the ad is shown the moment
	    	// loading completes.
	    	interstitialAd.setAdListener(new ActivityLiveAdListener(this));
	    	
	    	isNetworkAvailable();
	    			
	    	setLiveButton = (Button)findViewById(R.id.btSetLive);
	        setLiveButton.setOnClickListener(new LiveButtonClickListener(this));
	    
	    }

	    @Override protected void onDestroy() {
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
	    
	    public void shareApp(View view){
	    	Intent sharingIntent = new Intent (Intent.ACTION_SEND);
	    	sharingIntent.setType("text/plain");  
	    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
	    	// The same links_app_title_label string is used as the shared text here and as the URI
	    	// that rateApp opens.
	    	sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.links_app_title_label));
	    	try {
	        	startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app_title_label)));
	        	}
	            catch(ActivityNotFoundException sh){;}
	    }
	    
	    public void rateApp(View view){	    	
	        	try {
	        			startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse( getResources().getString(R.string.links_app_title_label) ) ) );
	        	    }
	        	catch(android.content.ActivityNotFoundException sh) {;}
	        	}
}
