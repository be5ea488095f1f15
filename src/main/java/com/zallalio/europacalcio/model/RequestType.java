/*
 * Kinds of server call; handleResponse switches on them to route each reply.
 */
package com.zallalio.europacalcio.model;

public enum RequestType {
	CUSTOM_NEWS, NEWS, SECTIONS_ZONE, VIEW_NEWS
}
