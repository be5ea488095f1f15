/*
 * Base for the app's screens. onCreate keeps the saved bundle, shows the splash layout when the
 * intent carries a positive "delay" extra, and posts LoadStateRunnable so that initialize runs
 * after that delay, 0 ms by default. A static field tracks the most recently created, started or
 * resumed activity, and helpers use it as their context. Each instance owns a
 * DisplayMessageReceiver that is registered on resume and unregistered only when the activity
 * finishes or is destroyed. Broadcasts it receives reach handleResponse, whose default branch
 * hides the loading spinner. Subclasses override initialize and handleResponse and call super
 * first or for types they don't handle.
 */
package com.zallalio.europacalcio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.RequestType;
import com.zallalio.utils.ApiClient;
import com.zallalio.utils.SpinnerDialog;
import com.zallalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {

    /**
     * Set in onCreate, initialize, onStart and onResume, so it holds whichever activity passed
     * through one of these last; getCurrentActivity casts it back to Activity.
     */
    private static Context currentActivity;
    /**
     * Receivers registered by any instance, each mapped to the activity that was current when it
     * was registered.
     */
    private static final Map<WakefulBroadcastReceiver, Context> activeReceivers =
            new HashMap<WakefulBroadcastReceiver, Context>();

    public static final Activity getCurrentActivity() {
        return (Activity) currentActivity;
    }

    private InputMethodManager inputManager;
    private SpinnerDialog loadingDialog;
    private final WakefulBroadcastReceiver displayReceiver = new DisplayMessageReceiver(this);
    protected final WeakActivityHandler handler = new WeakActivityHandler(this);
    /**
     * Cleared in onCreate and set by subclasses once initialize has sent its work;
     * RestoreStateTask waits on it.
     */
    protected boolean ready;
    protected ApiClient apiClient;
    /**
     * Package-private so that LoadStateRunnable can hand it to initialize once the delay has
     * passed.
     */
    Bundle savedState;
    protected int retryCount;
    /**
     * Set in onDestroy before the unregister call, so the receiver is dropped even when the
     * activity is not finishing, for example when it is recreated.
     */
    private boolean destroyed;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final long delay = getIntent().getLongExtra("delay", 0L);

        // With a delay of 300 the splash layout is set and initialize runs about 300 ms later;
        // with 0 no layout is set here and initialize still runs only after onCreate returns.
        if (delay > 0L) {
            setContentView(R.layout.splash);
        }

        savedState = savedInstanceState;
        currentActivity = this;
        ready = false;

        // Initialize async
        handler.postDelayed(new LoadStateRunnable(this), delay);
    }

    /**
     * Runs from the posted LoadStateRunnable, so inputManager and apiClient stay null until then;
     * subclasses call super first because they use apiClient right after.
     */
    protected void initialize(final Bundle savedInstanceState) {
        currentActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        apiClient = ApiClient.getInstance(getCurrentActivity());
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        unregisterDisplayReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDisplayReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
        registerDisplayReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentActivity = this;
    }

    /**
     * The toast shows at once and the activity finishes after delay ms through the handler, so the
     * user can read the message first.
     */
    protected final void showMessageAndFinish(final int toastMessage, final long delay) {
        ToastUtils.showToast(BaseActivity.getCurrentActivity(), toastMessage);
        handler.postDelayed(new FinishRunnable(this), delay);
    }

    protected void onMessage(final Message msg) {
    }

    protected void handleResponse(final RequestType responseType, final Serializable response,
                                  final boolean fromService) {
        if(responseType != null) {
            switch(responseType) {

                default: {
                    showLoading(false);
                    break;
                }
            }
        }
    }

    /**
     * A new spinner is created only when none exists or the last one is hidden. Hiding dismisses
     * the dialog but keeps the reference, so the next show call finds it not showing and builds a
     * fresh one. Exceptions from the dialog are ignored.
     */
    protected final void showLoading(final boolean isLoading) {
        try {
            if (isLoading && (loadingDialog == null || !loadingDialog.isShowing())) {
                loadingDialog = SpinnerDialog.showSpinner(getCurrentActivity(), R.drawable.progress,
                        true);
            } else if (!isLoading && loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    private void registerDisplayReceiver() {
        // After a plain pause the receiver is still registered, and this check keeps the next
        // resume from registering it again.
        if (!activeReceivers.containsKey(displayReceiver)) {
            try {
                final IntentFilter intentFilter = new IntentFilter(
                        getPackageName() + ".DISPLAY_MESSAGE");
                // Only senders holding the app's own signature permission reach it.
                registerReceiver(displayReceiver, intentFilter,
                        getPackageName() + ".permission.DISPLAY_MESSAGE", null);
                // Recorded only after registration succeeds, so a failed registration stays out of
                // the map and the next resume tries again.
                activeReceivers.put(displayReceiver, currentActivity);
            } catch (Exception recEx) {
            }
        }
    }

    private void unregisterDisplayReceiver() {
        // Unregistered when finishing or destroyed (a recreation does not finish); on a plain pause
        // the receiver stays registered.
        if ((isFinishing() || destroyed) && activeReceivers.containsKey(displayReceiver)) {
            try {
                unregisterReceiver(displayReceiver);
                // Removed from the map only after unregisterReceiver succeeds; if that throws, the
                // entry stays.
                activeReceivers.remove(displayReceiver);
            } catch (Exception recEx) {
            }
        }
    }

}
