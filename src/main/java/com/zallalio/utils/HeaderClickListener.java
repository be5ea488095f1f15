/*
 * Tapping the pull-to-refresh header starts a refresh, showing the progress view first, unless the
 * list has no data rows or is already refreshing.
 */
package com.zallalio.utils;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final PullToRefreshListView list;

    HeaderClickListener(PullToRefreshListView listView) {
        list = listView;
    }

    public void onClick(View view) {
        if ((!list.isAdapterEmpty()) && (list.state != PullToRefreshListView.REFRESHING)) {
            list.showLoading();
            list.triggerRefresh();
        }
    }
}
