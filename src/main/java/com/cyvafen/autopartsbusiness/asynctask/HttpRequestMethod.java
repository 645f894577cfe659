/*
 * Request verbs for ApiAsyncTask; getMethod yields the string given to OkHttp.
 */
package com.cyvafen.autopartsbusiness.asynctask;

public enum HttpRequestMethod {
	Post("POST");

	private final String method;

	private HttpRequestMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}
}
