/*
 * Runnable posted by ZoomTouchListener that hides the news fragment's zoom controls after they
 * have gone untouched for a while; it does nothing if they are already hidden.
 */
package com.zallalio.europacalcio.fragments;

import android.view.View;

class HideZoomTask implements Runnable {
	final NewsFragment fragment;
	
	HideZoomTask(NewsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if(fragment.zoomControls.getVisibility() == View.VISIBLE){
			fragment.zoomControls.hide();
		}
	}	
}
