package com.zallalio.europacalcio.list;

import android.view.View;

import com.b.a.b.a.a_2;
import com.b.a.b.a.k;
import com.zallalio.europacalcio.R;

class ImageErrorCallback extends k {
	final ItemAdapter adapter;
	final TeamViewHolder holder;
	ImageErrorCallback(ItemAdapter adapter, TeamViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void a(String imageUri, View view, a_2 failReason) {
		// Puts the launcher icon in the row's image view whenever this callback runs.
		holder.image.setImageResource(R.drawable.ic_launcher);
	}
}
