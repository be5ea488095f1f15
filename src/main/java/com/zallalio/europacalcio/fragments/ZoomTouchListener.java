/*
 * Shows the article zoom controls and schedules HideZoomTask to hide them 2 seconds later. The
 * pending task is removed first, so each tap restarts the countdown and hides do not pile up.
 */
package com.zallalio.europacalcio.fragments;

import android.view.View;

class ZoomTouchListener implements View.OnClickListener {
	final NewsFragment fragment;
	
	ZoomTouchListener(NewsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.zoomControls.removeCallbacks(fragment.hideZoomTask);
		
		if(fragment.zoomControls.getVisibility() != View.VISIBLE){
			fragment.zoomControls.show();
		}
		
		fragment.zoomControls.postDelayed(fragment.hideZoomTask, 2000L);
	}
}
