package com.cyvafen.autopartsbusiness.asynctask;

/**
 * Listener of a multipart upload: onUpLoadBefore, then onProgress while the body is sent, then
 * onSuccess or onError.
 */
public interface ApiUpLoadListener extends ApiRequestListener {

	/** progress runs from 0 to 1; networkSpeed is not measured and is always 0. */
	void onProgress(long currentSize, long totalSize, float progress, long networkSpeed);

	void onUpLoadBefore();
}
