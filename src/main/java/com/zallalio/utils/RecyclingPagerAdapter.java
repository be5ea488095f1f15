package com.zallalio.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A {@link android.support.v4.view.PagerAdapter PagerAdapter} which instead of saving/restoring
 * parts of the views hierarchy, saves/restores the data that needs to be loaded to show the views.
 *
 * @param <T> the type of data stored in the pager
 */
public abstract class RecyclingPagerAdapter<T> extends PagerAdapter {

	/**
	 * Objects passed to destroyItem whose views still sit in the container.
	 */
	private ArrayList<Object> recycledObjects = new ArrayList<Object>();
	private ArrayList<T> items = new ArrayList<T>();
	protected final LayoutInflater inflater;
	private Context context;

	/**
	 * Creates a {@link RecyclingPagerAdapter RecyclingPagerAdapter}.
	 */
	public RecyclingPagerAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Both lists start empty for each update batch.
	 */
	@Override
	public final void startUpdate(ViewGroup container) {
		items.clear();
		recycledObjects.clear();
	}

	/**
	 * The returned model is the pager's key. Its view is only added in finishUpdate, tagged with
	 * the model.
	 */
	@Override
	public final T instantiateItem(ViewGroup container, int position) {
		T item = createItem(position);
		items.add(item);
		return item;
	}

	/**
	 * Called by {@code RecyclingPagerAdapter} to create the data model used to show views in the same position in the pager.
	 */
	protected abstract T createItem(int position);

	/**
	 * Only recorded here; the view is detached and reused in finishUpdate.
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		recycledObjects.add(object);
	}

	/**
	 * Detaches views of destroyed objects, each object matching at most one view. It then builds a
	 * view for each model created this batch, reusing detached views first.
	 */
	@Override
	public final void finishUpdate(ViewGroup container) {
		ArrayList<View> recycledViews = new ArrayList<View>();
		for (int index = 0; recycledObjects.size() > 0 && index < container.getChildCount(); ++index) {
			View view = container.getChildAt(index);
			Iterator<Object> iterator = recycledObjects.iterator();
			while (iterator.hasNext()) {
				if (isViewFromObject(view, iterator.next())) {
					container.removeView(view);
					recycledViews.add(view);
					iterator.remove();
					// The next child has moved into this index.
					--index;
					break;
				}
			}
		}
		for (T item : items) {
			View recycledView = null;
			if (recycledViews.size() > 0) {
				recycledView = recycledViews.remove(0);
			}
			View view = getView(item, recycledView, container);
			view.setTag(item);
			container.addView(view);
		}
		items.clear();
		recycledViews.clear();
	}

	/**
	 * Called by {@code RecyclingPagerAdapter} to recycle an old view to show a pager item with the same data-model as
	 * before or create a new one.
	 */
	protected abstract View getView(T item, View recycledView, ViewGroup container);

	/**
	 * Identity match against the tag set in finishUpdate.
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.getTag() != null && view.getTag() == object;
	}
}
