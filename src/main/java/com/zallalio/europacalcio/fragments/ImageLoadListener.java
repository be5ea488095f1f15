/*
 * Handles Universal Image Loader results for the article image. A completed load with a bitmap
 * makes the fragment's image view visible, and a failed load sets it to GONE so it takes no layout
 * space.
 */
package com.zallalio.europacalcio.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final NewsFragment fragment;
	
	ImageLoadListener(NewsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completed load with no bitmap leaves the visibility as it was.
		if(loadedImage != null){
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		fragment.imageView.setVisibility(View.GONE);
	}
}
