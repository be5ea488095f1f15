/*
 * Reopens the given search dialog with its text field cleared; a null dialog or one that is
 * already showing is left as it is.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.utils.MessageDialog;

class ClearSearchDialogListener implements View.OnClickListener {

    final NewsActivity news;
    final MessageDialog dialog;

    ClearSearchDialogListener(NewsActivity news, MessageDialog dialog) {
        this.news = news;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.getEditText().setText("");
            dialog.show();
        }
    }

}
