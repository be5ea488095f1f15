/*
 * Restores the news screen from a saved bundle once the activity is ready. A background thread
 * polls until ready is set, no load is running and the news page view exists. The UI-thread step
 * then puts back the query, the open news id and the pager position.
 */
package com.zallalio.europacalcio.activities;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zallalio.europacalcio.model.NewsRequest;

class RestoreStateTask extends AsyncTask<Void, Void, Void> {

    final NewsActivity activity;
    final Bundle arguments;

    RestoreStateTask(NewsActivity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Returns null; the result only tells onPostExecute that the wait is over.
        return waitUntilReady(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        restoreState(result);
    }

    protected Void waitUntilReady(Void... params) {
        // Wait until ready
        while (!activity.ready || activity.loading || activity.pagerAdapter.getPageView(1) == null) {
            try {
                // Polls every 100 ms; an interrupt is ignored and the wait goes on.
                Thread.sleep(100L);
                Thread.yield();
            } catch (InterruptedException ie) {
            }
        }
        return null;
    }

    protected void restoreState(Void result) {
        // Restore selected section
        NewsActivity.menu.setQuery((NewsRequest) arguments.getSerializable("lastHistory"));
        // Both static values are replaced even when the bundle lacks the keys, in which case they
        // become null.
        NewsActivity.newsId = arguments.getString("lastNewsId");
        final String newsIdFinal = NewsActivity.newsId;

        // Section news and the open item are shown only if saveBean already holds them; nothing
        // is fetched here.
        if (NewsActivity.menu.getQuery() != null
                && NewsActivity.saveBean.getNewsBySection().containsKey(NewsActivity.menu.getQuery().getId())) {
            activity.showNewsResponse(NewsActivity.saveBean.getNewsBySection().get(NewsActivity.menu.getQuery().getId()));
        }
        if (newsIdFinal != null && NewsActivity.saveBean.getViewedNews().containsKey(newsIdFinal)) {
            activity.showNews(NewsActivity.saveBean.getViewedNews().get(newsIdFinal));
        }

        // Restore tabs state last, since showing the news moves to page 1
        activity.viewPager.setCurrentItem(arguments.getInt("currentItem", 1));
    }
    
}
