/*
 * Click handler for MessageDialog's middle button. It dismisses the dialog first when
 * dismissOnClick is set, then forwards the click to the caller's listener when that listener is
 * not null.
 */
package com.zallalio.utils;

import android.view.View;

class MiddleButtonListener implements View.OnClickListener {
    final View.OnClickListener clickListener;
    final boolean dismissOnClick;
    final MessageDialog dialog;

    MiddleButtonListener(MessageDialog dialog, boolean dismissOnClick, View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.dismissOnClick = dismissOnClick;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (dismissOnClick) dialog.dismiss();
        if (clickListener != null) clickListener.onClick(v);
    }
}
