package com.zallalio.europacalcio.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.k;

class ImageLoadingListener extends k {

    final SingleNewsActivity activity;

    ImageLoadingListener(SingleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Only a non-null bitmap makes the image view visible; otherwise its visibility is
        // unchanged.
        if (loadedImage != null) activity.imageView.setVisibility(View.VISIBLE);
    }
}
