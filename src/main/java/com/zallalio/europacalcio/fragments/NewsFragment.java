/*
 * Shows either the news list or a single article inside a ViewAnimator, with page 0 the
 * pull-to-refresh list and page 1 the article. All content comes from the NewsActivity controller:
 * the adapter wraps the controller's news list, and the article fields are read from its selected
 * news. update shows the article while the controller reports loading; otherwise it redraws the
 * list. Article HTML is rewritten so strong and em become b and i, and portal news links become
 * newsportal-link URLs whose spans are replaced by LinkSpan. The zoom listener classes in this
 * package read and resize the article views through the package-private fields.
 */
package com.zallalio.europacalcio.fragments;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ZoomControls;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.activities.NewsActivity;
import com.zallalio.europacalcio.list.NewsAdapter;
import com.zallalio.utils.FormatUtils;
import com.zallalio.utils.PullToRefreshListView;

import java.util.regex.Pattern;

public class NewsFragment extends BaseFragment {

	/**
	 * Matches an anchor whose href is a ../news/ path or a portal news URL ending in -digits.html;
	 * group 4 holds the digits as the news id. Example: href="../news/some-title-42.html" gives
	 * 42. Any further attributes up to the closing > are consumed as well.
	 */
	private static final Pattern LINK_PATTERN = Pattern.compile(
			"<a href=\"(\\.\\.|(http://)?(www\\.)?newsportal\\.example)/news/[^\"]+-([0-9]+)\\.html\".*?>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Group 1 keeps the optional slash, so replaceAll with "<$1b>" turns </strong> into </b> and
	 * <strong> into <b>.
	 */
	private static final Pattern STRONG_PATTERN = Pattern.compile("<(/?)strong>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern EMPHASIS_PATTERN = Pattern.compile("<(/?)em>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private ViewAnimator flipper;
	private PullToRefreshListView listView;
	private NewsAdapter adapter;

	private View overlay;
	private ScrollView scrollView;
	TextView titleView;
	TextView dateView;
	TextView editorView;
	TextView bodyView;
	ImageView imageView;
	ZoomControls zoomControls;

	/**
	 * Count of zoom-in steps taken, kept between 0 and 4 by the zoom listeners; it decides which
	 * zoom buttons are enabled.
	 */
	int textZoomLevel = 0;

	final View.OnClickListener zoomTouchListener = new ZoomTouchListener(this);

	/**
	 * A single shared instance, so ZoomTouchListener can cancel the pending hide before it posts a
	 * new one.
	 */
	Runnable hideZoomTask = new HideZoomTask(this);

	public NewsFragment(Context context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		// Inflating, binding the views and the first article bind happen only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.news_fragment, parent, false);
			bindViews(view);
			bindNews();
		}

		return view;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void update(Object... args) {
		// A missing or non-Boolean first argument counts as false.
		boolean focusOnFirst = argOrDefault(0, Boolean.class, false, args);

		if (NewsActivity.getController().isLoading()) {
			bindNews();
			showPage(1);
		} else if (adapter != null) {
			listView.setResetScrollPosition(focusOnFirst);
			adapter.notifyDataSetChanged();
			showPage(0);
		}
	}

	private void bindNews() {
		// Has no effect until bindViews has run and the controller has a selected news item.
		if (scrollView != null && NewsActivity.getController().getSelectedNews() != null) {
			scrollView.scrollTo(0, 0);

			// An empty title leaves the previous title text on screen; an empty body does the same
			// for the body.
			if (!FormatUtils.isEmpty(NewsActivity.getController().getSelectedNews().getTitle())) {
				String title = EMPHASIS_PATTERN.matcher(
						STRONG_PATTERN.matcher(NewsActivity.getController().getSelectedNews().getTitle()).replaceAll("<$1b>")
						).replaceAll("<$1i>");
				titleView.setText(Html.fromHtml(title));
			}

			// The progress drawable shows until the loader delivers the image, and
			// ImageLoadListener then shows or hides the view.
			imageView.setImageResource(R.drawable.progress);
			ImageLoader.getInstance().displayImage(NewsActivity.getController().getSelectedNews().getImage(),
					imageView, new ImageLoadListener(this));

			dateView.setText(context.getString(R.string.published)
					+ " "
					+ FormatUtils.formatRelativeTime(context, NewsActivity.getController().getSelectedNews()
							.getDate().getTime()));
			editorView.setText(NewsActivity.getController().getSelectedNews().getEditor());

			String body = NewsActivity.getController().getSelectedNews().getBody();

			if (!FormatUtils.isEmpty(body)) {
				setFormattedText(bodyView, body);
			}
		}
	}

	protected void setFormattedText(TextView view, String text) {
		// The movement method is cleared while the text is rebuilt and set again at the end, so
		// taps on the new LinkSpans reach them.
		view.setMovementMethod(null);

		String mod = STRONG_PATTERN.matcher(text).replaceAll("<$1b>");
		mod = EMPHASIS_PATTERN.matcher(mod).replaceAll("<$1i>");

		// links to news articles are turned into in-app links carrying the news id
		mod = LINK_PATTERN.matcher(mod).replaceAll(
				"<a href=\"newsportal-link://news/id/$4\">");
		Spanned spannedText = Html.fromHtml(mod);
		SpannableStringBuilder ssb = new SpannableStringBuilder(spannedText);

		// Collects every URLSpan made by Html.fromHtml, including the rewritten in-app links, and
		// replaces each one with a LinkSpan.
		URLSpan[] urls = ssb.getSpans(0, spannedText.length(), URLSpan.class);

		for (URLSpan span : urls) {
			replaceLinkSpan(ssb, span);
		}

		view.setText(ssb);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected void replaceLinkSpan(SpannableStringBuilder ssb, URLSpan span) {
		int start = ssb.getSpanStart(span);
		int end = ssb.getSpanEnd(span);
		int flags = ssb.getSpanFlags(span);

		// The LinkSpan covers the same range with the same flags and keeps the old span only to
		// read its URL. Removing the URLSpan leaves LinkSpan as the only click handler.
		ssb.setSpan(new LinkSpan(this, span), start, end, flags);
		ssb.removeSpan(span);
	}

	private void bindViews(View contentView) {
		overlay = contentView.findViewById(R.id.overlay);
		overlay.setVisibility(View.GONE);

		flipper = (ViewAnimator) contentView.findViewById(R.id.viewAnimator);
		flipper.setInAnimation(context, R.anim.slide_in_bottom);
		flipper.setOutAnimation(context, R.anim.slide_out_top);

		// Opens on the list page.
		flipper.setDisplayedChild(0);

		listView = (PullToRefreshListView) contentView.findViewById(R.id.lvNews);

		adapter = new NewsAdapter(this.context,
				R.layout.list_row_news,
				NewsActivity.getController().getNews());

		listView.setAdapter(adapter);
		// Item clicks, scrolling and pull-to-refresh are handled by listeners owned by the
		// controller.
		listView.setOnItemClickListener(NewsActivity.getController().getItemClickListener());
		listView.setOnScrollListener(NewsActivity.getController().getScrollListener());
		listView.setOnRefreshListener(NewsActivity.getController().getRefreshListener());

		zoomControls = (ZoomControls) contentView
				.findViewById(R.id.zoomControls);

		scrollView = (ScrollView) contentView.findViewById(R.id.newsContainer);
		titleView = (TextView) contentView.findViewById(R.id.txtTitleNews);
		dateView = (TextView) contentView.findViewById(R.id.txtDateNews);
		editorView = (TextView) contentView.findViewById(R.id.txtEditorNews);
		bodyView = (TextView) contentView.findViewById(R.id.txtBodyNews);
		imageView = (ImageView) contentView.findViewById(R.id.imageNews);

		scrollView.scrollTo(0, 0);

		bodyView.setMovementMethod(null);
		bodyView.setText("");
		titleView.setText("");
		// The zoom controls start hidden and appear only through ZoomTouchListener. The buttons
		// start enabled from textZoomLevel, so at level 0 zoom out is disabled.
		zoomControls.setVisibility(View.GONE);
		zoomControls.setIsZoomInEnabled(textZoomLevel < 4);
		zoomControls.setIsZoomOutEnabled(textZoomLevel > 0);

		zoomControls.setOnZoomInClickListener(new ZoomInListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this));

		// Tapping any article view shows the zoom controls and restarts their hide timer.
		titleView.setOnClickListener(zoomTouchListener);
		imageView.setOnClickListener(zoomTouchListener);
		dateView.setOnClickListener(zoomTouchListener);
		editorView.setOnClickListener(zoomTouchListener);
		bodyView.setOnClickListener(zoomTouchListener);
	}

	private void showPage(int page) {
		if (flipper != null) {
			// Switches only when the requested page differs from the one shown.
			if (flipper.getDisplayedChild() != page) {
				flipper.setDisplayedChild(page);
			}
		}
	}
}
