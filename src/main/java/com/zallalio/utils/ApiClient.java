/*
 * Sends JSON-encoded news requests by HTTP POST and passes the decoded replies back to the app as
 * broadcasts. Each public fetch method builds a Request and hands it to execute, which starts a
 * FetchTask unless a request of the same type is still running. The task calls sendRequest in the
 * background, and when it finishes, dispatch broadcasts the result under the request type's name.
 * The static methodEnabled map is shared with FetchTask as a per-type busy flag, so getInstance
 * must run first to create it and to set the context used for broadcasts and connectivity checks.
 */
package com.zallalio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zallalio.europacalcio.broadcast.Broadcaster;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.europacalcio.model.NewsResponse;
import com.zallalio.europacalcio.model.Request;
import com.zallalio.europacalcio.model.RequestType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ApiClient {

	private static Context appContext;
	private static ApiClient instance = null;
	
	// false while a request of that type is running
	static Map<RequestType, Boolean> methodEnabled;
	
	private ApiClient () {
		
	}
	
	/**
	 * Replaces the stored context on every call, while the instance and the map are created only
	 * once.
	 */
	public static ApiClient getInstance(Context ctx) {
		
		appContext = ctx;
		
		if (instance == null) {
			instance = new ApiClient ();
		}
		
		if (methodEnabled == null) {
			methodEnabled = new HashMap<RequestType, Boolean>();
		}
		
		return instance;
		
	}
	
	public static void dispatch (NewsResponse data) {
		
		// A null result, or one with no method, can't be routed, so nothing is broadcast and no
		// flag is reset.
		if (data == null || data.getMethod() == null) {
			return;
		}
		
		// Re-enables this request type, as FetchTask.onPostExecute also does, so later fetches of
		// it can start again.
		methodEnabled.put(data.getMethod(), true);
		
		switch (data.getMethod()) {
		
			case CUSTOM_NEWS:
			case NEWS:
			case SECTIONS_ZONE:
				
				Broadcaster.send(appContext, data.getMethod().toString(), data);
				break;
				
			// VIEW_NEWS receivers get only the first item, or null when the list is missing or
			// empty; a method not listed in this switch is not broadcast.
			case VIEW_NEWS:
				
				NewsItem item = null;
				
				if (data == null || data.getNews() == null
						|| data.getNews().isEmpty()) {
					
				} else {
					item = data.getNews().get(0);
				}
				
				Broadcaster.send(appContext, data.getMethod().toString(), item);
				break;
				
		}
		
	}
	
	public boolean isNetworkAvailable () {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	/**
	 * Wraps the body in a gzip decoder only when the server reports that encoding, which
	 * openConnection allows by sending accept-encoding gzip.
	 */
	private synchronized BufferedInputStream getResponseStream(final HttpURLConnection conn) throws IOException {

	    return "gzip".equalsIgnoreCase(conn.getHeaderField("content-encoding"))? new BufferedInputStream(new GZIPInputStream(conn.getInputStream()), 8192)
	                    : new BufferedInputStream(conn.getInputStream(), 8192);
	}

	private synchronized HttpURLConnection openConnection(String url) throws IOException {

	    final URL urlObject = new URL(url);
	    HttpURLConnection conn = (HttpURLConnection) urlObject.openConnection();
	    // A connect or read timeout surfaces as an InterruptedIOException, which sendRequest
	    // retries.
	    conn.setConnectTimeout(2000);
	    conn.setReadTimeout(8000);
	    conn.setRequestMethod("POST");
	    conn.setRequestProperty("accept-encoding", "gzip");
	    // Declares an empty body by default; sendRequest replaces this with the real length when
	    // it has a request to write.
	    conn.setFixedLengthStreamingMode(0);
	    conn.setRequestProperty("accept", "text/plain");
	    conn.setRequestProperty("content-type", "text/plain; charset=UTF-8");

	    return conn;
	}

	private synchronized String readStream(final InputStream in) throws IOException {

	    // Decoded once at the end, so a character split between two reads stays whole.
	    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    byte[] buffer = new byte[8192];
	    int length;

	    while ((length = in.read(buffer, 0, buffer.length)) != -1) {
	        bytes.write(buffer, 0, length);
	    }

	    return bytes.toString("UTF-8");   
	}
	
	/**
	 * Never returns null: a failed, non-200 or unparsable reply becomes an empty NewsResponse.
	 * attempt counts the tries already made, and FetchTask passes 0.
	 */
	NewsResponse sendRequest (Request r, int attempt) {
		
		HttpURLConnection urlConnection = null;
		NewsResponse response = null;
		
		Gson gson = new GsonBuilder()
		.setDateFormat("yyyy-MM-dd HH:mm:ss")
		.create();
		
	    try {
	    	urlConnection = openConnection("http://www.news-service.example/app/app_service.php");
	    	
	    	if (r != null) {
	    		urlConnection.setDoOutput(true);
	    		
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		try {
	    			baos.write(gson.toJson(r).getBytes("UTF-8"));
	    		} catch (Exception e) {
	    			
	    		} finally {
	    			try {baos.close();} catch (Exception e) {}
	    		}
	    		
	    		byte[] buffer = baos.toByteArray();
	    		urlConnection.setFixedLengthStreamingMode(buffer.length);
	    		urlConnection.getOutputStream().write(buffer);
	    	}
	    	
	    	// Only a 200 reply is parsed; any other code leaves response null and is not retried.
	    	switch (urlConnection.getResponseCode()) {
	    		case HttpURLConnection.HTTP_OK:
	    		{
	    			response = gson.fromJson(readStream(getResponseStream(urlConnection)), NewsResponse.class);
	    		}
	    	}
	    } catch (InterruptedIOException e) {
	    	// timeouts are retried up to 5 attempts
	    	attempt ++;
	    	// With attempt starting at 0, failures raise it to 1 through 4 for the recursive
	    	// retries, and the fifth failure makes it 5 and stops, so at most five tries are made.
	    	if (attempt < 5) {
	    		response = sendRequest(r, attempt);
    		}
	    } catch (EOFException e) {
	    	attempt ++;
	    	if (attempt < 5) {
	    		response = sendRequest(r, attempt);
    		}
	    } catch (Exception e) {
	    	
	    } finally {
	    	// Runs after any retry has returned, so each recursive call disconnects its own
	    	// connection.
	    	if (urlConnection != null) urlConnection.disconnect();
	    }
	    
	    if (response == null) {
	    	response = new NewsResponse ();
	    }
	    // Stamps the request type on replies that lack one, so dispatch can route them and clear
	    // the busy flag.
	    if (response.getMethod() == null && r != null) {
	    	response.setMethod(r.getMethod());
	    }
	    return response;
	}
	
	private void execute (Request r) {
		
		FetchTask fetchTask = new FetchTask(this, r);

		// A missing entry means this type has never run; false means a task of this type is still
		// running, so the new request is dropped rather than queued.
		if (methodEnabled.get(r.getMethod()) == null
				|| methodEnabled.get(r.getMethod())) {
			fetchTask.execute(r);
		}
		
	}
	
	public void fetchCustomNews (String id, int page) {
		Request r = new Request(RequestType.CUSTOM_NEWS);
		r.setCurrentPage(page);
		r.setId(id);
		execute(r);
	}
	
	public void fetchNews (String id, int page) {
		Request r = new Request(RequestType.NEWS);
		r.setCurrentPage(page);
		r.setId(id);
		execute(r);
	}
	
	public void fetchSections () {
		Request r = new Request(RequestType.SECTIONS_ZONE);
		execute(r);
	}
	
	public void fetchViewNews (String id) {
		Request r = new Request(RequestType.VIEW_NEWS);
		r.setId(id);
		execute(r);
	}
	
}
