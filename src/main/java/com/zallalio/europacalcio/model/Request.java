package com.zallalio.europacalcio.model;

/**
 * The body ApiClient posts to the server as JSON.
 */
public class Request {

	private final RequestType method;
	private String id;
	private int currentPage;

	public Request(RequestType method) {
		this.method = method;
	}

	public RequestType getMethod() {
		return method;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
