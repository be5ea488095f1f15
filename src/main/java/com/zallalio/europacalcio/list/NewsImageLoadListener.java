/*
 * Shows a news row's image once the loader delivers a non-null bitmap, undoing the hiding that
 * NewsAdapter does before each load.
 */
package com.zallalio.europacalcio.list;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NewsImageLoadListener extends SimpleImageLoadingListener {
	final NewsAdapter adapter;
	final NewsViewHolder holder;
	NewsImageLoadListener(NewsAdapter adapter, NewsViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the image hidden, so the row keeps no empty image area.
		if (loadedImage != null) {
			holder.image.setVisibility(View.VISIBLE);
		}
	}
}
