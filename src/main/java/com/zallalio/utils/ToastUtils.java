/*
 * Shows a toast for a positive resource id by posting a ToastRunnable to the activity's UI thread.
 */
package com.zallalio.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    static Toast toast;

    public static void showToast(Activity activity, int resId) {
        if (resId > 0) {
            activity.runOnUiThread(new ToastRunnable(activity, resId));
        }
    }

}
