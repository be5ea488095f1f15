/*
 * Transparent dialog holding one image that spins while it is shown. The constructor builds the
 * layout in code around an ImageView. show starts a looping rotation each time the dialog appears.
 * showSpinner creates and shows a dialog in one call.
 */
package com.zallalio.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallalio.europacalcio.R;

public class SpinnerDialog extends Dialog {
    
    private ImageView imageView;

	public SpinnerDialog(Context context, int idImage, boolean cancelable) {
		super(context, R.style.TransparentProgressDialog);
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		// Centred horizontally; the vertical position is left to the window defaults.
		wlmp.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wlmp);
		setTitle(null);
		// cancelable decides whether the back key dismisses it; no cancel listener is set.
		setCancelable(cancelable);
		setOnCancelListener(null);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Both the layout and the image fill the window, and CENTER_INSIDE only ever scales the
		// image down.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.imageView = new ImageView(context);
		this.imageView.setImageResource(idImage);
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		layout.addView(this.imageView, layoutParam);
		addContentView(layout, layoutParam);
	}

	/**
	 * Returns the dialog so the caller can dismiss it later.
	 */
	public static SpinnerDialog showSpinner(Context context, int idImage, boolean cancelable) {
		SpinnerDialog dialog = new SpinnerDialog(context, idImage, cancelable);
		dialog.show();
		return dialog;
	}

	public void show() {
		super.show();
		// Pivot at the image centre; it loops forever, one turn per 3000 ms.
		RotateAnimation animation = new RotateAnimation(0.0F,
				360.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(RotateAnimation.INFINITE);
		animation.setDuration(3000L);
		// A new animation is built on every show and replaces the one before it.
		this.imageView.setAnimation(animation);
		this.imageView.startAnimation(animation);
	}

}
