/*
 * Shows the activity's interstitial as soon as an ad finishes loading, via showInterstitial.
 */
package com.sytetro.aquarium;

import com.google.android.gms.ads.AdListener;

class ActivityLiveAdListener extends AdListener {
	
	final ActivityLive activity;

	ActivityLiveAdListener(ActivityLive activity) {
		this.activity = activity;
	}

	@Override public void onAdLoaded() {
		activity.showInterstitial();
	}
}
