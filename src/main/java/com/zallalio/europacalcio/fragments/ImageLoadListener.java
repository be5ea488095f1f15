package com.zallalio.europacalcio.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.a_2;

/**
 * Makes the image visible only when a non-null bitmap arrives. The other callback always hides it.
 */
class ImageLoadListener extends com.b.a.b.a.k {
	final NewsFragment fragment;
	
	ImageLoadListener(NewsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null){
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void a(String imageUri, View view, a_2 failReason) {
		fragment.imageView.setVisibility(View.GONE);
	}
}
