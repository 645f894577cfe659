package com.cyvafen.autopartsbusiness.asynctask.base;

import android.content.Context;

import com.cyvafen.autopartsbusiness.asynctask.ApiUpLoadListener;

/**
 * Ties an upload to its action id and listener. ApiAsyncTask calls these methods on the main
 * thread; the id goes back to the listener as the method of onSuccess/onError.
 */
public class UpLoadFileCallBack {

	private final String id;
	private final ApiUpLoadListener listener;

	public UpLoadFileCallBack(Context context, String id, ApiUpLoadListener listener) {
		this.id = id;
		this.listener = listener;
	}

	public String getId() {
		return id;
	}

	public void onBefore() {
		listener.onUpLoadBefore();
	}

	public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
		listener.onProgress(currentSize, totalSize, progress, networkSpeed);
	}

	public void onSuccess(Object result) {
		listener.onSuccess(id, result);
	}

	public void onError(int code, String message) {
		listener.onError(id, code, message);
	}
}
