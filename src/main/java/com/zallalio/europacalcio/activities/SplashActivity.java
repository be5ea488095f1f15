/*
 * Launch screen. It forces a 300 ms delay so the splash layout shows, then fetches the sections
 * when a network is available; offline, after one second, it rebuilds a SavedState from the JSON
 * in SettingsStore. Both paths reach openNews, which starts NewsActivity with the state and a
 * wasOnline flag and finishes. When the state has no sections and no viewed news, it shows the
 * connection-down toast and finishes instead.
 */
package com.zallalio.europacalcio.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsResponse;
import com.zallalio.europacalcio.model.RequestType;
import com.zallalio.europacalcio.model.SavedState;
import com.zallalio.europacalcio.model.Section;
import com.zallalio.utils.FormatUtils;
import com.zallalio.utils.MessageDialog;
import com.zallalio.utils.SettingsStore;

import java.io.Serializable;
import java.util.List;

/**
 * The main activity, displayed on launch.
 * <p/>
 * Fetches the sections from the server; without a network connection the saved news are opened instead.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must be set before super.onCreate, which reads it to pick the splash layout and the
        // delay before initialize.
        getIntent().putExtra("delay", 300L);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialize(final Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        if (apiClient.isNetworkAvailable()) {
            retryCount = 0;
            apiClient.fetchSections();

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String json = SettingsStore.getSave(getCurrentActivity());
                    try {
                        final Gson gson = new Gson();
                        final SavedState save = gson.fromJson(json, SavedState.class);
                        openNews(false, save);
                    } catch (Exception e) {
                        showMessageAndFinish(R.string.connection_down, 500L);
                    }
                }
            }, 1000L);
        }
        // ready turns true as soon as the fetch is sent or the offline task is posted, before any
        // result arrives.
        ready = true;
    }

    @Override
    protected void handleResponse(final RequestType responseType, final Serializable response,
                                  final boolean fromService) {
        if(responseType != null) {
            switch(responseType) {
                case SECTIONS_ZONE : {
                    try {
                        final NewsResponse sectionsResponse = (NewsResponse) response;
                        // A non-empty alert is shown first, and the whole response goes to
                        // AlertOkClickListener on the OK button instead of the sections being
                        // shown here.
                        if (!FormatUtils.isEmpty(sectionsResponse.getAlert())) {
                            final MessageDialog mDialog = new MessageDialog(getCurrentActivity());
                            mDialog.setMessage(sectionsResponse.getAlert());
                            mDialog.setLeftButton(R.string.ok, new AlertOkClickListener(this, sectionsResponse));
                            mDialog.show();
                        } else {
                            showSections(sectionsResponse.getSections());
                        }
                    } catch (Exception e) {
                        // Any failure, such as a wrong payload type, counts as one attempt.
                        // Failures one and two fetch again, and the third (retryCount 3) shows
                        // connection down and finishes.
                        retryCount++;
                        if (retryCount > 2) {
                            showMessageAndFinish(R.string.connection_down, 500L);
                        } else {
                            apiClient.fetchSections();
                        }
                    }
                    break;
                }
                default: {
                    super.handleResponse(responseType, response, fromService);
                    break;
                }
            }
        }
    }

    private void showSections(final List<Section> sections) {
        final SavedState save = new SavedState();
        save.setSections(sections);
        openNews(true, save);
    }

    private void openNews(final boolean wasOnline, final SavedState saveBean) {
        // A null save, or one with neither sections nor viewed news, ends in the connection-down
        // toast.
        if (saveBean != null && (!saveBean.getSections().isEmpty()
                || !saveBean.getViewedNews().isEmpty())) {
            final Intent intent = new Intent(this, NewsActivity.class);
            intent.putExtra("wasOnline", wasOnline);
            // The whole state travels as an intent extra, which NewsActivity reads back under
            // "saveBean".
            intent.putExtra("saveBean", saveBean);
            startActivity(intent);
            finish();

        } else {
            showMessageAndFinish(R.string.connection_down, 500L);
        }
    }

}
