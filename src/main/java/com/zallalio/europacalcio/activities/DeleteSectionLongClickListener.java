/*
 * Long-press handler for a section row. It shows a delete-section dialog whose delete button gets
 * TagRemoveListener, built on this listener with its position and sectionName, while the cancel
 * button has no listener.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.europacalcio.R;
import com.zallalio.utils.MessageDialog;

class DeleteSectionLongClickListener implements View.OnLongClickListener {

    final NewsActivity activity;
    final int position;
    final String sectionName;

    DeleteSectionLongClickListener(NewsActivity activity, int position, String sectionName) {
        this.activity = activity;
        this.position = position;
        this.sectionName = sectionName;
    }

    @Override
    public boolean onLongClick(final View v) {
        final MessageDialog mDialog = new MessageDialog(BaseActivity.getCurrentActivity(), R.string.delete_section);
        mDialog.setLeftButton(R.string.delete, new TagRemoveListener(this));
        mDialog.setMiddleButton(R.string.cancel, null);
        mDialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
