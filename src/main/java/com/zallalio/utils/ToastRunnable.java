package com.zallalio.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Reuses the shared toast and shows it only when not already on screen, so repeated calls update
 * the text instead of stacking.
 */
final class ToastRunnable implements Runnable {
    final Activity activity;
    final int messageRes;

    ToastRunnable(Activity activity, int messageRes) {
        this.activity = activity;
        this.messageRes = messageRes;
    }

    public void run() {
        if (ToastUtils.toast == null) {
            // Built on the application, so the shared toast keeps no activity alive.
            ToastUtils.toast = Toast.makeText(activity.getApplicationContext(), messageRes, Toast.LENGTH_SHORT);
        }
        else {
            ToastUtils.toast.setText(messageRes);
        }
        // A text toast of a recent platform has no view, and is shown by the system itself.
        // Errors while showing are swallowed.
        try {
            if (ToastUtils.toast.getView() == null || !ToastUtils.toast.getView().isShown()) {
                ToastUtils.toast.show();
            }
        }
        catch (Exception e) {
        }
    }
}
