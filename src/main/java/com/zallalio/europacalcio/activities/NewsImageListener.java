/*
 * Image loader callback for the news detail screen: the image view is made visible only once a
 * bitmap has actually arrived.
 */
package com.zallalio.europacalcio.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NewsImageListener extends SimpleImageLoadingListener {

    final SingleNewsActivity activity;

    NewsImageListener(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the view's visibility as it was.
        if (loadedImage != null) activity.imageView.setVisibility(View.VISIBLE);
    }
}
