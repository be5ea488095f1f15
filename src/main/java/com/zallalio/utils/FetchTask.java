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
		
        NewsResponse response = null;
        
        ApiClient.methodEnabled.put(request.getMethod(), false);
        response = owner.sendRequest(requests[0], 0);
        
        return response;
    }

    protected void onPostExecute(NewsResponse result) {
    	ApiClient.methodEnabled.put(request.getMethod(), true);
    	ApiClient.dispatch(result);
    }
	
};
