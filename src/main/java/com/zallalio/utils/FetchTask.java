package com.zallalio.utils;

import android.os.AsyncTask;

import com.zallalio.europacalcio.model.NewsResponse;
import com.zallalio.europacalcio.model.Request;

class FetchTask extends AsyncTask<Request, Void, NewsResponse> {
	
	final ApiClient owner;
	
	final Request request;
	
	FetchTask (ApiClient client, Request r) {
		owner = client;
		request = r;
	}
	
	protected NewsResponse doInBackground(Request... requests) {
		
        return owner.sendRequest(requests[0], 0);
    }

    // Set on the calling thread before the background work starts, so a second fetch of the same
    // type sees it.
    protected void onPreExecute() {
    	ApiClient.methodEnabled.put(request.getMethod(), false);
    }

    protected void onPostExecute(NewsResponse result) {
    	ApiClient.methodEnabled.put(request.getMethod(), true);
    	ApiClient.dispatch(result);
    }
	
}
