/*
 * Click handler bound to one fixed term: each click loads a NewsRequest for that query with both
 * flags true, passing false to loadRequest, unlike the true that NewsScrollListener passes when
 * loading more.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;

import com.zallalio.europacalcio.model.NewsRequest;

class SearchTermClickListener implements View.OnClickListener {

    final NewsActivity activity;
    final String query;

    SearchTermClickListener(final NewsActivity activity, final String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(final View v) {
        activity.loadRequest(new NewsRequest(query, true, true), false);
    }

}
