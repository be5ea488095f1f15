/*
 * Click handler that stands in for URL spans in an article body. Rewritten in-app news links send
 * a VIEW_NEWS broadcast that carries the news id, and any other URL opens through an ACTION_VIEW
 * intent.
 */
package com.zallalio.europacalcio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.zallalio.europacalcio.broadcast.Broadcaster;
import com.zallalio.europacalcio.model.RequestType;

class LinkSpan extends ClickableSpan {
	final NewsFragment fragment;
	final URLSpan span;
	
	LinkSpan(NewsFragment fragment, URLSpan span) {
		this.fragment = fragment;
		this.span = span;
	}
	
	@Override
	public void onClick(View widget) {
		String url = span.getURL();
		
		if(url.contains("newsportal-link://news/id/")){
			String newsId = url.replace("newsportal-link://news/id/", "");
			Broadcaster.send(fragment.context, RequestType.VIEW_NEWS.name(), newsId, true);
		} else {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(url));
			fragment.context.startActivity(viewIntent);
		}
	}
}
