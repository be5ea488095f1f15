/*
 * Performs one zoom-in step for the article. It adds 4 px to the image height and 2 px to each
 * text view, raises textZoomLevel to at most 4, updates which zoom buttons are enabled, and
 * restarts the hide timer through zoomTouchListener.
 */
package com.zallalio.europacalcio.fragments;

import android.util.TypedValue;
import android.view.View;

class ZoomInListener implements View.OnClickListener {
	final NewsFragment fragment;
	
	ZoomInListener(NewsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.imageView.getLayoutParams().height += 4;
		
		// getTextSize returns pixels, so COMPLEX_UNIT_PX keeps the +2 in the same unit; for
		// example, 30 px becomes 32 px.
		fragment.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.titleView.getTextSize() + 2);
		fragment.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.dateView.getTextSize() + 2);
		fragment.editorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.editorView.getTextSize() + 2);
		fragment.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.bodyView.getTextSize() + 2);

		fragment.textZoomLevel = Math.min(fragment.textZoomLevel + 1, 4);
		fragment.zoomControls.setIsZoomInEnabled(fragment.textZoomLevel < 4);
		fragment.zoomControls.setIsZoomOutEnabled(fragment.textZoomLevel > 0);
		
		// ZoomTouchListener does not use its view argument, so null is passed.
		fragment.zoomTouchListener.onClick(null);
	}
}
