package com.zallalio.europacalcio.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler {

    /**
     * Weak, so pending messages do not keep a destroyed activity in memory.
     */
    private WeakReference<BaseActivity> activityRef;

    public WeakActivityHandler(final BaseActivity activity) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        // Every message is passed on to the activity's onMessage, while the activity is there.
        final BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.onMessage(msg);
        }
    }

}
