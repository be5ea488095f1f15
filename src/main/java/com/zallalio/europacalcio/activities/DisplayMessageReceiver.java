/*
 * Receives the app's display-message broadcasts for one BaseActivity. Only when that activity is
 * the current one, it turns the extras into a RequestType, a payload and a service flag and passes
 * them to handleResponse.
 */
package com.zallalio.europacalcio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.zallalio.europacalcio.model.RequestType;

import java.io.Serializable;

class DisplayMessageReceiver extends WakefulBroadcastReceiver {

    final BaseActivity activity;

    DisplayMessageReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Context currentContext = BaseActivity.getCurrentActivity();
        if (activity == currentContext) {
            try {
                final String requestTypeKey = intent.getStringExtra("message");
                // valueOf throws for a null or unknown name, and the catch below swallows that, so
                // such a broadcast reaches no handler.
                final RequestType responseType = RequestType.valueOf(requestTypeKey);
                final Serializable response = intent.getSerializableExtra("response");
                final boolean fromService = intent.getBooleanExtra("service", false);
                activity.handleResponse(responseType, response, fromService);
            } catch (Exception ex) {
                // Malformed broadcasts are ignored
            }
            // The result code tells the sender of an ordered broadcast whether the current
            // activity took it: OK even when parsing failed, CANCELED for an activity that is no
            // longer current.
            setResultCode(Activity.RESULT_OK);
        } else {
            setResultCode(Activity.RESULT_CANCELED);
        }
    }

}
