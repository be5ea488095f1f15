/*
 * Keeps a PullToRefreshListView in step with its adapter: on each change or invalidation it sets
 * the list's state to REFRESHING so that resetHeader, which does nothing once IDLE, really resets
 * the header. It then scrolls past the header when resetScrollPosition is set. onInvalidated
 * scrolls to the first item even when the flag is clear.
 */
package com.zallalio.utils;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {

    final PullToRefreshListView list;

    AdapterChangeObserver(PullToRefreshListView listView) {
        list = listView;
    }

    public void onChanged() {
        super.onChanged();
        list.state = PullToRefreshListView.REFRESHING;
        list.resetHeader();
        if (list.resetScrollPosition) {
            list.scrollToFirstItem();
            list.setResetScrollPosition(false);
        }

    }

    public void onInvalidated() {
        super.onInvalidated();
        list.state = PullToRefreshListView.REFRESHING;
        list.resetHeader();
        list.scrollToFirstItem();
        if (list.resetScrollPosition) {
            list.scrollToFirstItem();
            list.setResetScrollPosition(false);
        }

    }
}
