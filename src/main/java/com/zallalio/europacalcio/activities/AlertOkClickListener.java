package com.zallalio.europacalcio.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zallalio.europacalcio.model.NewsResponse;
import com.zallalio.europacalcio.model.RequestType;
import com.zallalio.utils.FormatUtils;

/**
 * OK on a server alert: opens the store page of the named package, if any, then goes on with the
 * sections of the same answer as if it had come without the alert.
 */
class AlertOkClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final NewsResponse response;

    AlertOkClickListener(BaseActivity activity, NewsResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onClick(final View v) {
        if (!FormatUtils.isEmpty(response.getAlertPackageName())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + response.getAlertPackageName())));
        }
        response.setAlert(null);
        activity.handleResponse(RequestType.SECTIONS_ZONE, response, false);
    }

}
