/*
 * Starting queues an empty message with code 4; stopping removes any pending ones.
 */
package com.sytetro.aquarium;

import android.os.Handler;

public class RefreshHandler extends Handler {

	public void stopRefresh() {removeMessages(4);}
	public void startRefresh() {sendEmptyMessage(4);}
	
	public RefreshHandler() {super(); }
	}
