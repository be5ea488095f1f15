/*
 * Performs one zoom-out step for the article, the mirror of ZoomInListener. It takes 4 px off the
 * image height and 2 px off each text view, lowers textZoomLevel to no less than 0, updates which
 * buttons are enabled, and restarts the hide timer.
 */
package com.zallalio.europacalcio.fragments;

import android.util.TypedValue;
import android.view.View;

class ZoomOutListener implements View.OnClickListener {
	final NewsFragment fragment;
	
	ZoomOutListener(NewsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The steps match ZoomInListener's, so a zoom in followed by a zoom out brings back the
		// original sizes.
		fragment.imageView.getLayoutParams().height -= 4;
		
		fragment.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.titleView.getTextSize() - 2);
		fragment.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.dateView.getTextSize() - 2);
		fragment.editorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.editorView.getTextSize() - 2);
		fragment.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.bodyView.getTextSize() - 2);
		
		// Clamped at 0. Example: one step from level 1 gives 0, which disables zoom out and
		// enables zoom in.
		fragment.textZoomLevel = Math.max(0, fragment.textZoomLevel - 1);
		fragment.zoomControls.setIsZoomInEnabled(fragment.textZoomLevel < 4);
		fragment.zoomControls.setIsZoomOutEnabled(fragment.textZoomLevel > 0);
		
		fragment.zoomTouchListener.onClick(null);
	}
}
