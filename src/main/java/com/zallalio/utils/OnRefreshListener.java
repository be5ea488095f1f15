/*
 * Callback interface whose one method PullToRefreshListView.triggerRefresh calls on refresh.
 */
package com.zallalio.utils;

public interface OnRefreshListener {

	public abstract void onRefresh();
}
