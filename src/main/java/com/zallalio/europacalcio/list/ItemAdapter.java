/*
 * List adapter for menu rows. It inflates and recycles rows through TeamViewHolder and fills in
 * each row's image, title and subtitle. selectTitle records the selected title and refreshes the
 * list, and getView highlights the matching row. A title and the same title followed by " *" count
 * as a match. Each bound row gets an ItemClickListener, which calls selectTitle before running the
 * item's own listener.
 */
package com.zallalio.europacalcio.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalio.europacalcio.R;

import java.util.List;

public class ItemAdapter extends ArrayAdapter
{

	/**
	 * Returns the ListItem from this adapter's own list, the same object getItemAt returns.
	 */
	@Override
	public Object getItem(int index) {
		return this.getItemAt(index);
	}

	private Context context;
	private int layoutId;
	private List<ListItem> items;
	private String selectedTitle = null;
	
	public ItemAdapter(Context context, int layoutId, List items)
	{
		super(context, layoutId, items);
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		
		// The inflater is static, so each new adapter overwrites it; getView needs at least one
		// constructor to have run.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	public ListItem getItemAt(int index)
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
		TeamViewHolder holder = null;
		
		if(convertView==null) {
			v = inflater.inflate(layoutId, null);
			holder = new TeamViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.idView = (TextView) v.findViewById(R.id.id);
			holder.nameView = (TextView) v.findViewById(R.id.name);
			
			v.setTag(holder);
		} else {
			holder = (TeamViewHolder) v.getTag();
		}
		// The position is set on both new and recycled holders, so it always matches the row being
		// bound.
		holder.position = position;
		
		ListItem item = items.get(position);
		if(item!=null)
		{
			holder.item = item;
			
			// The full image is tried first with loadImageSync, which blocks the calling thread.
			// Only when that gives null is the thumbnail loaded asynchronously, with the launcher
			// icon shown if that load fails.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(item.getImageUrl());
			if (bitmap == null) {
				ImageLoader.getInstance().displayImage(item.getThumbUrl(), holder.image, new ImageErrorCallback(this, holder));
			} else {
				holder.image.setImageBitmap(bitmap);
			}
			holder.idView.setText(item.getTitle());
			holder.nameView.setText(item.getSubtitle());
            // With "INTER" selected, rows "INTER" and "INTER *" are both highlighted; with "INTER
            // *" selected, only "INTER *" is, since nothing is titled "INTER * *".
            if (selectedTitle != null && (selectedTitle.equals(item.getTitle()) || (selectedTitle + " *").equals(item.getTitle()))) {
                v.setBackgroundResource(R.drawable.list_selected);
            } else {
                v.setBackgroundResource(R.drawable.list_selector);
            }
			// A new listener is made on every bind, so a recycled row always acts on the item it
			// now shows.
			v.setOnClickListener(new ItemClickListener(this, item));
			v.setOnLongClickListener(item.getLongClickListener());
		}
		return v;
	}

    /**
     * Scans the rows in order while holding the items list's lock and returns the index of the
     * first row titled either title or title + " *". It stores whichever form matched as the
     * selection. With rows ["ALL", "INTER *"], selectTitle("INTER") stores "INTER *" and returns
     * 1.
     */
    public int selectTitle(String title) {
       if (title != null) {
           synchronized (items) {
            for (int i = 0; i < this.items.size(); i++) {
                ListItem item = this.items.get(i);
                if (title.equals(item.getTitle())) {
                    selectedTitle = title;
                    this.notifyDataSetChanged();
                    return i;
                }
                // The exact title is checked before the starred form within each row, but an
                // earlier starred row still wins over a later exact one.
                if ((title + " *").equals(item.getTitle())) {
                    selectedTitle = title + " *";
                    this.notifyDataSetChanged();
                    return i;
                }
            }
		}
       }
        // If nothing matched, or title is null, the title is stored as given, so null clears the
        // highlight, and -1 is returned.
        selectedTitle = title;
        this.notifyDataSetChanged();
		return -1;
	}

}
