/*
 * List adapter for news rows. It inflates and recycles rows through NewsViewHolder, sets the
 * title, and shows a relative "published" time when the item has a date. Each row's image is
 * hidden before its load starts and shown again by NewsImageLoadListener only when a bitmap
 * arrives, so rows without a picture take no image space.
 */
package com.zallalio.europacalcio.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.utils.FormatUtils;

import java.util.List;

public class NewsAdapter extends ArrayAdapter
{

	@Override
	public Object getItem(int index) {
		return this.getItemAt(index);
	}

	private Context context;
	private int layoutId;
	private List<NewsItem> items;
	
	public NewsAdapter(Context context, int layoutId, List items)
	{
		super(context, layoutId, items);
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		
		// The inflater is static and overwritten by each new adapter; getView needs a constructor
		// to have run first.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	public NewsItem getItemAt(int index)
	{
		return items.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	private static LayoutInflater inflater=null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		NewsViewHolder holder = null;
		
		if(convertView==null) {
			v = inflater.inflate(layoutId, null);
			holder = new NewsViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.titleView = (TextView) v.findViewById(R.id.title);
			holder.dateView = (TextView) v.findViewById(R.id.date);
			
			v.setTag(holder);
		} else {
			holder = (NewsViewHolder) v.getTag();
		}
		holder.position = position;
		
		NewsItem item = items.get(position);
		if(item!=null)
		{
			holder.newsItem = item;

			// Hiding the image on every bind keeps a recycled row from showing the previous item's
			// picture while the new one loads or if it never arrives.
			holder.image.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(item.getImage(), holder.image, new NewsImageLoadListener(this, holder));
			
			holder.titleView.setText(item.getTitle());
			// Dated items stretch the image with FIT_XY and show the date line. Undated items use
			// CENTER_INSIDE and hide the date line.
			if (item.getDate() != null) {
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				// The text is the published string, a space, then formatRelativeTime of the date
				// in milliseconds.
				holder.dateView.setText(context.getString(R.string.published) + " " + FormatUtils.formatRelativeTime(context, item.getDate().getTime()));
				holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.dateView.setVisibility(View.GONE);
			}
		}
		return v;
	}
}
