/*
 * ListView with a header row that turns a downward drag at the top into a refresh request. Touch
 * events track the pull distance and pad the header to follow it. Scroll callbacks move the state
 * among IDLE, FLIP_DOWN and FLIP_UP, rotating the arrow as the release threshold is crossed.
 * Releasing in FLIP_UP calls showLoading and then triggerRefresh, which hands off to the
 * OnRefreshListener. The state stays REFRESHING until resetHeader runs, and the adapter observer
 * calls it on every data change. Position 0 is the header, so scrollToFirstItem selects row 1 to
 * hide it when there is data.
 */
package com.zallalio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.europacalcio.R;

public class PullToRefreshListView extends ListView implements OnScrollListener {

	/**
	 * Read by AdapterChangeObserver: when true, the next data change scrolls past the header and
	 * clears the flag.
	 */
	boolean resetScrollPosition;
	
	public void setResetScrollPosition(boolean reset) {
		resetScrollPosition = reset;
	}
	
	public PullToRefreshListView(Context context) {
		this(context, null);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

	/**
	 * Header states; resetHeader acts only when the state is not IDLE.
	 */
	static final int	REFRESHING = 4,
	FLIP_UP = 3,
	FLIP_DOWN = 2,
	IDLE = 1;
	/**
	 * pullDistance is the drag offset in pixels, and touchOffsetStart holds its value at
	 * ACTION_DOWN. headerPaddingTop and headerHeight are the header's resting top padding and
	 * measured height, both captured in initView.
	 */
	private int scrollState, pullDistance, touchStartY, touchOffsetStart, headerPaddingTop, headerHeight;
	private RotateAnimation flipUpAnimation, flipDownAnimation;
	private LayoutInflater inflater;
	int state;
	private ImageView arrowImage;
	private View headerView, progressView, containerView, noNewsView;
	private TextView headerText;
	private OnScrollListener scrollListener;
	private OnRefreshListener refreshListener;
	/**
	 * Set when a fling reaches the header; while the fling goes on the list is held at row 1. A
	 * touch or an idle scroll state clears it.
	 */
	private boolean autoScrollPending;

	private void initView(Context context) {
		state = IDLE;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both arrow rotations pivot at the image centre, take 250 ms and keep their end angle.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		noNewsView = headerView.findViewById(R.id.pull_to_refresh_no_news);
		containerView = headerView.findViewById(R.id.pull_to_refresh_container);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		progressView = headerView.findViewById(R.id.pull_to_refresh_progress);
		headerView.setOnClickListener(new HeaderClickListener(this));
		// Captured before any pull changes the padding; resetPadding restores this value.
		headerPaddingTop = headerView.getPaddingTop();
		noNewsView.setVisibility(View.GONE);
		addHeaderView(headerView);
		// The list listens to its own scrolls. The overridden setOnScrollListener only stores the
		// caller's listener, and onScroll and onScrollStateChanged forward to it.
		super.setOnScrollListener(this);
		// Measured before layout so that headerHeight is ready for the pull thresholds.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		containerView.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts with the header scrolled out of view.
		scrollToFirstItem();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Registered first so that it is told of a change after the ListView's own observer,
		// which would otherwise keep the old first row.
		adapter.registerDataSetObserver(new AdapterChangeObserver(this));
		super.setAdapter(adapter);
		// Hides the header again for the new data.
		scrollToFirstItem();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the caller's listener instead of replacing the list's own, so pull tracking keeps
		// working.
		scrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// When only the header row exists, all header handling is skipped; the caller's listener
		// is still called.
		if (isAdapterEmpty() == false)
			if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (state != REFRESHING)) {
				noNewsView.setVisibility(View.GONE);
				containerView.setVisibility(View.VISIBLE);
				headerText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);
				// With a later row on top or the header scrolled off screen, the header drops back
				// to IDLE.
				if ((firstVisibleItem != 0) || (headerView.getBottom() < 0))
				{
					resetHeader();
				}
				else if ((headerView.getBottom() >= headerHeight + headerPaddingTop) && (state != FLIP_UP))
				{
					// Reached when the header's bottom is at least headerHeight +
					// headerPaddingTop, e.g. 120 + 10 = 130 px. The state guard makes the flip run
					// once per crossing.
					headerText.setText(R.string.release_to_refresh);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipUpAnimation);
					state = FLIP_UP;
				}
				else if ((headerView.getBottom() < headerHeight) && (state != FLIP_DOWN))
				{
					// Below headerHeight the arrow flips back only if it had flipped up. Between
					// headerHeight and the release threshold the state is left as it is.
					headerText.setText(R.string.pull_to_refresh);
					arrowImage.clearAnimation();
					if (state == FLIP_UP)
						arrowImage.startAnimation(flipDownAnimation);
					state = FLIP_DOWN;
				}
			}
			else if ((scrollState == OnScrollListener.SCROLL_STATE_FLING) && (firstVisibleItem == 0) && (state != REFRESHING))
			{
				// A fling that reaches the header is stopped at row 1, so flinging never shows the
				// header.
				setSelection(1);
				autoScrollPending = true;
			}
			else if ((autoScrollPending) && (scrollState == OnScrollListener.SCROLL_STATE_FLING))
				setSelection(1);
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// An idle scroll state ends any fling, so the fling guard is cleared.
		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			autoScrollPending = false;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    final int touchY = (int) event.getY(); 
		// Any touch ends the fling guard.
		autoScrollPending = false;
		if (!isAdapterEmpty()) {
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchStartY = touchY;
				touchOffsetStart = pullDistance;
				break;
			case MotionEvent.ACTION_UP:
				// On release the pull is over, and the scrollbar hidden during the drag comes
				// back.
				pullDistance = 0;
				if (isVerticalScrollBarEnabled() == false)
					setVerticalScrollBarEnabled(true);
				// Only at the top and not refreshing: past the threshold in FLIP_UP a refresh
				// starts, and short of headerHeight the header snaps back. In between, nothing
				// changes here.
				if ((getFirstVisiblePosition() == 0) && (state != REFRESHING))
				{
					if ((headerView.getBottom() >= headerHeight + headerPaddingTop) && (state == FLIP_UP))
					{
						showLoading();
						triggerRefresh();
						
					}
					else if (headerView.getBottom() < headerHeight)
					{
						resetHeader();
						scrollToFirstItem();
					}
					
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// E.g. going down from y 200 to y 450 with no stored offset gives 250.
				pullDistance = (touchY - touchStartY) + touchOffsetStart;
				if (state != REFRESHING) {
					if (isVerticalScrollBarEnabled())
						setVerticalScrollBarEnabled(false);
					// The top padding is a fifth of the pull beyond headerHeight, so it is
					// negative until then; e.g. a pull of 250 with a height of 100 gives a padding
					// of 30.
					headerView.setPadding(headerView.getPaddingLeft(), (int)((pullDistance - headerHeight) / 5.0f),
							headerView.getPaddingRight(), headerView.getPaddingBottom());
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	final boolean isAdapterEmpty()
	{
		// The adapter returned here counts the header row, so a count of 1 means there are no data
		// rows.
		return getAdapter() == null || getAdapter().getCount() - 1 == 0;
	}

	public void triggerRefresh()
	{
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Measures a view that is not yet laid out. The width spec comes from a zero parent spec. The
	 * height is exact if the layout params fix one, and unspecified otherwise.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childSpecWidth = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int childSpecHeight;
		int height = layoutParams.height;
		if (height > 0)
			childSpecHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		else
			childSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(childSpecWidth, childSpecHeight);
	}

	/**
	 * Locks the header in REFRESHING, showing only its progress, and clears the arrow drawable;
	 * resetHeader restores it.
	 */
	public void showLoading()
	{
		// The padding is reset first so that a header stretched by the pull returns to its resting
		// size while loading.
		resetPadding();
		noNewsView.setVisibility(View.GONE);
		containerView.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressView.setVisibility(View.VISIBLE);
		state = REFRESHING;
	}

	private void resetPadding()
	{
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	final void resetHeader()
	{
		// Once IDLE, repeated calls do nothing, which is why AdapterChangeObserver sets REFRESHING
		// before calling it.
		if (state != IDLE)
		{
			state = IDLE;
			resetPadding();
			// Restores the arrow drawable that showLoading cleared.
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			arrowImage.clearAnimation();
			// With no data rows the header shows the no-news view instead.
			if (isAdapterEmpty())
				noNewsView.setVisibility(View.VISIBLE);
			else
				noNewsView.setVisibility(View.GONE);
			containerView.setVisibility(View.GONE);
			headerText.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		refreshListener = listener;
	}

	final void scrollToFirstItem()
	{
		// Row 0 is the header. With data, row 1 hides it; without data the list stays on the
		// header, so the no-news view can be seen.
		if (isAdapterEmpty())
			setSelection(0);
		else
			setSelection(1);
	}
}
