/*
 * Starts a search from the text of the clicked EditText.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;
import android.widget.EditText;

import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.utils.FormatUtils;

class SearchClickListener implements View.OnClickListener {

    final NewsActivity activity;

    SearchClickListener(NewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        // Clicks from any other kind of view are ignored.
        if (v instanceof EditText) {
            final EditText edit = (EditText) v;
            // Text that FormatUtils.isEmpty rejects starts nothing. The check runs on the
            // untrimmed text, while the request gets the trimmed text with both flags true.
            if (!FormatUtils.isEmpty(edit.getText().toString())) {
                activity.loadRequest(new NewsRequest(edit.getText().toString().trim(), true, true),
                        false);
            }
        }
    }

}
