/*
 * Shows one article opened from a link: initialize takes the numeric id from the URI, loadNews
 * binds the views and requests it, and the VIEW_NEWS reply reaches showNews, which fills title,
 * image, date, editor and body. Bold and italic tags are rewritten before Html.fromHtml. A failed
 * display is refetched until retryCount passes 2, after which the user may retry or close.
 */
package com.zallalio.europacalcio.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.europacalcio.model.RequestType;
import com.zallalio.utils.FormatUtils;
import com.zallalio.utils.MessageDialog;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SingleNewsActivity extends BaseActivity {

	/**
	 * The captured optional slash lets <strong> and </strong> both map to <b> and </b> in one
	 * replacement.
	 */
	private static final Pattern boldPattern = Pattern.compile("<(/?)strong>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    private static final Pattern italicPattern = Pattern.compile("<(/?)em>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    TextView titleView;
	TextView dateView;
	TextView editorView;
	TextView bodyView;
    ImageView imageView;
	private ScrollView scrollView;
	ZoomControls zoomControls;
	String newsId;
	/**
	 * Zoom step; loadNews enables zoom in below 4 and zoom out above 0.
	 */
	int zoomLevel = 0;
	final View.OnClickListener clickListener = new ShowZoomControlsClickListener(this);
	Runnable hideZoomTask = new HideZoomControlsTask(this);

	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		setContentView(R.layout.single_news);
		try {
			// A data string ending in -12345.html leaves 12345; a string that does not match is
			// kept whole, and a missing one throws, leaving newsId null.
			newsId = getIntent().getDataString().replaceAll(".+-([0-9]+)\\.html", "$1");
		}
		catch (Exception e) {
		}
		// Without a network or an id the screen closes at once.
		if (apiClient.isNetworkAvailable() && !FormatUtils.isEmpty(newsId)) {
			loadNews();
		} else {
			finish();
		}
		ready = true;
	}

	@Override
	protected void handleResponse(RequestType requestType, Serializable response, boolean fromService) {
		if (requestType != null) {
			switch (requestType) {
				case VIEW_NEWS:
					showNews((NewsItem) response);
					break;
				default:
					super.handleResponse(requestType, response, fromService);
			}
		}
	}

	private void loadNews() {
		zoomControls = (ZoomControls) findViewById(R.id.zoomControls);
		scrollView = (ScrollView) findViewById(R.id.newsContainer);
		titleView = (TextView) findViewById(R.id.txtTitleNews);
		dateView = (TextView) findViewById(R.id.txtDateNews);
		editorView = (TextView) findViewById(R.id.txtEditorNews);
		bodyView = (TextView) findViewById(R.id.txtBodyNews);
        imageView = (ImageView) findViewById(R.id.imageNews);

		// Clears what a previous article left before the request goes out.
		scrollView.scrollTo(0, 0);
		bodyView.setMovementMethod(null);
		bodyView.setText("");
		titleView.setText("");

		zoomControls.setVisibility(View.GONE);
		zoomControls.setIsZoomInEnabled(zoomLevel < 4);
		zoomControls.setIsZoomOutEnabled(zoomLevel > 0);
		zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		// Every part of the article shares one click listener.
		titleView.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
		editorView.setOnClickListener(clickListener);
		bodyView.setOnClickListener(clickListener);

		showLoading(true);
		apiClient.fetchViewNews(newsId);
	}

	private void showNews(NewsItem newsItem) {
		try {
			showLoading(false);
			scrollView.scrollTo(0, 0);
			if (!FormatUtils.isEmpty(newsItem.getTitle())) {
                Matcher matcher = boldPattern.matcher(newsItem.getTitle());
                // For example "<STRONG>Gol</strong>" becomes "<b>Gol</b>", and em tags become i
                // tags the same way.
                String temp = matcher.replaceAll("<$1b>");
                matcher = italicPattern.matcher(temp);
                temp = matcher.replaceAll("<$1i>");

                titleView.setText(Html.fromHtml(temp));
			}
            // The image is hidden before loading; NewsImageListener receives the load result.
            imageView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(newsItem.getImage(), imageView, new NewsImageListener(this));

            dateView.setText(getString(R.string.published) + " "
                    + FormatUtils.formatRelativeTime(getCurrentActivity(), newsItem.getDate().getTime()));
			editorView.setText(newsItem.getEditor());
			if (!FormatUtils.isEmpty(newsItem.getBody())) {
                Matcher matcher = boldPattern.matcher(newsItem.getBody());
                String temp = matcher.replaceAll("<$1b>");
                matcher = italicPattern.matcher(temp);
                temp = matcher.replaceAll("<$1i>");
                bodyView.setText(Html.fromHtml(temp));
			}
		} catch (Exception e) {
			retryCount++;
			if (retryCount > 2) {
				showLoading(false);
				final MessageDialog dialog = new MessageDialog(getCurrentActivity(), R.string.warn,
						R.string.webserver_connection);
				dialog.setLeftButton(R.string.yes, new RetryClickListener(this));
				// Choosing No closes the screen through CloseClickListener.
				dialog.setMiddleButton(R.string.no, new CloseClickListener(this));
				dialog.show();
			} else {
				showLoading(true);
				apiClient.fetchViewNews(newsId);
			}
		}
	}
}
