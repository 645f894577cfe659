package com.cyvafen.autopartsbusiness.asynctask;

/**
 * Result of one request. method is the ApiInterfaceTool id of the request; both calls arrive on
 * the main thread.
 */
public interface ApiRequestListener {

	/** result is an instance of the class named by the request's ApiInterfaceTool. */
	void onSuccess(String method, Object result);

	/** statusCode is the server's code, the HTTP status, or -1 when no reply could be read. */
	void onError(String method, int statusCode, String message);
}
