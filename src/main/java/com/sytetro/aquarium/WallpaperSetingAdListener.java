/*
 * Shows the settings screen's interstitial as soon as it loads; any exception from showing it is
 * swallowed.
 */
package com.sytetro.aquarium;

import com.google.android.gms.ads.AdListener;

class WallpaperSetingAdListener extends AdListener {
	 
	final WallpaperSeting activity;

	WallpaperSetingAdListener(WallpaperSeting activity) {
		this.activity = activity;
	}

	@Override public void onAdLoaded() {
		try{
		 activity.showInterstitial();
		}catch(Exception err){;}
	}
}
