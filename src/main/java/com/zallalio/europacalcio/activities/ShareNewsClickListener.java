/*
 * Share button handler: it looks up the open article by the static newsId among the viewed news
 * and offers its title and permalink to other apps through a system chooser.
 */
package com.zallalio.europacalcio.activities;

import android.content.Intent;
import android.view.View;

import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.utils.FormatUtils;

class ShareNewsClickListener implements View.OnClickListener {

    final NewsActivity activity;

    ShareNewsClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NewsItem news = NewsActivity.saveBean.getViewedNews().get(NewsActivity.newsId);
        // A missing article or an empty permalink makes the tap do nothing.
        if(news == null || FormatUtils.isEmpty(news.getPermalink()))
            return;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, news.getPermalink());
        // createChooser shows the app picker every time, titled with the share string.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share)));
    }

}
