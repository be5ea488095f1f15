/*
 * Handles taps on news list rows, reading the NewsItem from the row's view holder.
 */
package com.zallalio.europacalcio.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallalio.europacalcio.list.NewsViewHolder;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.europacalcio.model.NewsRequest;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsActivity activity;

    NewsItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> list, final View item, final int position,
                            final long id) {
        // Rows whose tag is not a NewsViewHolder are ignored.
        if (item.getTag() != null && item.getTag() instanceof NewsViewHolder) {
            final NewsViewHolder holder = (NewsViewHolder) item.getTag();
            final NewsItem news = holder.newsItem;
            // An item without a date is not opened directly. Its id is loaded as a new NewsRequest
            // with flags false and true, and false is passed as loadRequest's second argument. A
            // dated item opens as an article.
            if (news.getDate() == null) {
                activity.loadRequest(new NewsRequest(news.getId(), false, true), false);
            } else {
                activity.openNews(news.getId());
            }
        }
    }

}
