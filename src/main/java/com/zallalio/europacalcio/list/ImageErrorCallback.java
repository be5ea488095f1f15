/*
 * Image-loader callback for menu rows: when a thumbnail fails to load, it puts the launcher icon
 * into the row's image view.
 */
package com.zallalio.europacalcio.list;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zallalio.europacalcio.R;

class ImageErrorCallback extends SimpleImageLoadingListener {
	final ItemAdapter adapter;
	final TeamViewHolder holder;
	ImageErrorCallback(ItemAdapter adapter, TeamViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// This sets the holder's image view, not the view argument; the two are the same because
		// the adapter passes holder.image to the loader.
		holder.image.setImageResource(R.drawable.ic_launcher);
	}
}
