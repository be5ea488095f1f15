/*
 * Zoom-in handler for the news detail screen: it grows the image height by 4 px and each of the
 * four text views by 2 px, keeps zoomLevel within 0 to 4 and enables the zoom buttons to match.
 */
package com.zallalio.europacalcio.activities;

import android.util.TypedValue;
import android.view.View;

class ZoomInClickListener implements View.OnClickListener {

    final SingleNewsActivity activity;

    ZoomInClickListener(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Zoom in
        activity.imageView.getLayoutParams().height += 4;
        // getTextSize returns pixels, so COMPLEX_UNIT_PX keeps the +2 in the same unit; for
        // example, 30 px becomes 32.
        activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.titleView.getTextSize() + 2);
        activity.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.dateView.getTextSize() + 2);
        activity.editorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.editorView.getTextSize() + 2);
        activity.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.bodyView.getTextSize() + 2);

        // Example: level 3 becomes 4, which disables zoom in, while level 4 stays at 4; the sizes
        // above change on every call either way.
        activity.zoomLevel = Math.min(activity.zoomLevel + 1, 4);
        activity.zoomControls.setIsZoomInEnabled(activity.zoomLevel < 4);
        activity.zoomControls.setIsZoomOutEnabled(activity.zoomLevel > 0);

        // The activity's clickListener is then called with a null view.
        activity.clickListener.onClick(null);
    }

}
