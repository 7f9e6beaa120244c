/*
 * Click handler that forwards each click to setLiveWallpaper on the ActivityLive it was built
 * with.
 */
package com.sytetro.aquarium;

import android.view.View;

class LiveButtonClickListener implements View.OnClickListener {
	
	final ActivityLive activity;

	LiveButtonClickListener(ActivityLive activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		this.activity.setLiveWallpaper();
	}
}
