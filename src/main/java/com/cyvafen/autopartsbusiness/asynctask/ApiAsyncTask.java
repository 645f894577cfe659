/*
 * Sends the app's HTTP requests and routes each reply to a listener. Callers either fill the
 * shared RequestParamsModel and call doRequestWithMethod(method, url), or use the upload overload
 * with a params map and an UpLoadFileCallBack. Both paths go through enqueue, which records the
 * call and its context in runningCalls before handing it to OkHttp. The OkHttp callback sorts the
 * reply into success or error and hands it to post. post runs it on the main thread only while the
 * call is still recorded, so unregistering a call silences it, and upload progress travels the
 * same path.
 */
package com.cyvafen.autopartsbusiness.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cyvafen.autopartsbusiness.asynctask.base.UpLoadFileCallBack;
import com.cyvafen.autopartsbusiness.asynctask.bean.BaseResponse;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Runs the app's requests through the shared OkHttp client. Replies are the envelope
 * {"code":200,"msg":"…","data":…}: code 200 is parsed into the class named by the request's
 * ApiInterfaceTool and goes to onSuccess, any other code to onError. Every callback is posted to
 * the main thread, and none arrives for a call cancelled by onCancelRequest.
 */
public class ApiAsyncTask {

	/**
	 * Envelope code that means success; any other code, such as 401, goes to onError with the
	 * server's msg.
	 */
	private static final int SUCCESS_CODE = 200;
	/** Own code for a call that failed or whose reply could not be read. */
	private static final int FAIL_CODE = -1;
	private static final long PROGRESS_INTERVAL = 100;

	private static ApiAsyncTask apiAsyncTask;

	private final RequestParamsModel requestParamsModel = new RequestParamsModel();
	/**
	 * Bound to the main looper, so every runnable given to post runs on the UI thread, whichever
	 * thread OkHttp answers on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Calls waiting for their reply, with the context they were started for. */
	private final Map<Call, Context> runningCalls = new HashMap<Call, Context>();

	/**
	 * Lazily created under the class lock, so concurrent first calls still share one instance.
	 */
	public static synchronized ApiAsyncTask getInstance() {
		if (apiAsyncTask == null) {
			apiAsyncTask = new ApiAsyncTask();
		}
		return apiAsyncTask;
	}

	/**
	 * The one shared model. Fill it, then call doRequestWithMethod(method, url), which takes what
	 * it holds and empties it.
	 */
	public RequestParamsModel getRequestParamsModel() {
		return requestParamsModel;
	}

	public void doRequestWithMethod(HttpRequestMethod method, String url) {
		// The copy keeps this request's values, and clearing lets the next caller fill the shared
		// model from blank, so a listener set for an earlier request can't carry over.
		RequestParamsModel model = requestParamsModel.copy();
		requestParamsModel.clear();

		// buildBody never returns null, which a POST needs because OkHttp rejects that method
		// without a body; a null params map gives an empty form body.
		Request request = new Request.Builder().url(url)
				.method(method.getMethod(), buildBody(model.getBodyParamters())).build();
		enqueue(model.getContext(), newCall(request), model.getApiInterfaceTool(),
				model.getApiRequestListener());
	}

	/**
	 * Multipart upload. headers is not used (the only caller passes null); the reply is read as
	 * for the action whose id the callback carries.
	 */
	public void doRequestWithMethod(HttpRequestMethod method, Context context, String url,
			Map<String, Object> params, Map<String, String> headers, final UpLoadFileCallBack callBack) {
		ProgressRequestBody body = new ProgressRequestBody(buildMultipartBody(params), callBack);
		Call call = newCall(new Request.Builder().url(url).method(method.getMethod(), body).build());
		// The body needs the call in order to post progress, and the call is built from the body,
		// so the link is set afterwards. writeTo only runs once the call is enqueued, and by then
		// the link is set.
		body.call = call;

		// Runs directly on the caller's thread before enqueue, so it precedes any progress or
		// result.
		callBack.onBefore();
		enqueue(context, call,
				ApiInterfaceTool.fromId(callBack.getId()), new ApiRequestListener() {

			@Override
			public void onSuccess(String method, Object result) {
				callBack.onSuccess(result);
			}

			@Override
			public void onError(String method, int statusCode, String message) {
				callBack.onError(statusCode, message);
			}
		});
	}

	/**
	 * Cancels the calls started for this context; their callbacks are dropped.
	 */
	public void onCancelRequest(Context context) {
		// Calls are collected under the lock but cancelled after it is released, which keeps the
		// lock short.
		List<Call> calls = new ArrayList<Call>();
		synchronized (runningCalls) {
			Iterator<Map.Entry<Call, Context>> iterator = runningCalls.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Call, Context> entry = iterator.next();
				// Compared by identity, so only calls started with this same context object are
				// cancelled.
				if (entry.getValue() == context) {
					calls.add(entry.getKey());
					// Removing the entry is what drops the callbacks: a result already queued on
					// the main thread is checked in post and skipped.
					iterator.remove();
				}
			}
		}
		for (Call call : calls) {
			call.cancel();
		}
	}

	private Call newCall(Request request) {
		return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
	}

	private void enqueue(Context context, Call call, final ApiInterfaceTool tool,
			final ApiRequestListener listener) {
		synchronized (runningCalls) {
			// Registered before enqueue so that a fast reply can't reach post before the entry
			// exists and be dropped.
			runningCalls.put(call, context);
		}
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp also reports a call cancelled by onCancelRequest here; post discards that
				// error because the call is no longer registered.
				postError(call, tool, listener, FAIL_CODE, "网络连接失败，请检查网络");
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						// A non-2xx status goes out with the HTTP code, e.g. 500, and a fixed
						// message, and the body is not read.
						postError(call, tool, listener, response.code(), "服务器繁忙，请稍后重试");
						return;
					}
					String body = response.body().string();
					// Class.forName loads the response class named by the tool's default value. An
					// unknown name, or a class that is not a BaseResponse, ends in the generic
					// catch with the parse message.
					final BaseResponse result = (BaseResponse) JSON.parseObject(body,
							Class.forName((String) tool.getDefaultValue()));
					// A null parse result is reported as a parse failure instead of being passed
					// to onSuccess.
					if (result == null) {
						postError(call, tool, listener, FAIL_CODE, "数据解析失败");
					} else if (result.getCode() == SUCCESS_CODE) {
						post(call, true, new Runnable() {

							@Override
							public void run() {
								listener.onSuccess(tool.getId(), result);
							}
						});
					} else {
						postError(call, tool, listener, result.getCode(), result.getMsg());
					}
				} catch (IOException e) {
					postError(call, tool, listener, FAIL_CODE, "网络连接失败，请检查网络");
				} catch (Exception e) {
					postError(call, tool, listener, FAIL_CODE, "数据解析失败");
				} finally {
					// Runs on every path, including the early return, so the response is closed
					// each time.
					response.close();
				}
			}
		});
	}

	private void postError(Call call, final ApiInterfaceTool tool, final ApiRequestListener listener,
			final int code, final String message) {
		post(call, true, new Runnable() {

			@Override
			public void run() {
				listener.onError(tool.getId(), code, message);
			}
		});
	}

	/**
	 * Runs on the main thread only while the call is still registered; the last callback of a call
	 * unregisters it.
	 */
	private void post(final Call call, final boolean last, final Runnable runnable) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (runningCalls) {
					if (!runningCalls.containsKey(call)) {
						return;
					}
					// Only a last callback unregisters the call. Progress posts pass false and
					// leave it registered for the final result.
					if (last) {
						runningCalls.remove(call);
					}
				}
				runnable.run();
			}
		});
	}

	/** Form-encoded, unless a value is a File: then multipart. */
	private RequestBody buildBody(Map<String, Object> params) {
		if (params != null) {
			for (Object value : params.values()) {
				// One File anywhere switches the whole map to multipart: for
				// {"name":"a","pic":someFile} both fields go as multipart parts.
				if (value instanceof File) {
					return buildMultipartBody(params);
				}
			}
		}
		FormBody.Builder builder = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					builder.add(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		return builder.build();
	}

	private RequestBody buildMultipartBody(Map<String, Object> params) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// params must not be null here; buildBody only calls this after finding a File, and the
		// upload overload passes its map in directly.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof File) {
				File file = (File) value;
				// The type is guessed from the file name's extension; when none is known, the part
				// is sent as application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(
						MediaType.parse(type != null ? type : "application/octet-stream"), file));
			} else if (value != null) {
				builder.addFormDataPart(entry.getKey(), String.valueOf(value));
			}
		}
		return builder.build();
	}

	/**
	 * Counts the bytes written and reports them to the callback at most every 100 ms, and once
	 * at the end.
	 */
	private class ProgressRequestBody extends RequestBody {

		private final RequestBody body;
		private final UpLoadFileCallBack callBack;
		private Call call;

		ProgressRequestBody(RequestBody body, UpLoadFileCallBack callBack) {
			this.body = body;
			this.callBack = callBack;
		}

		@Override
		public MediaType contentType() {
			return body.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return body.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			// contentLength may be -1 when unknown. Then written never equals total and the
			// fraction is reported as 0, so only the time check triggers reports.
			final long total = contentLength();
			BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {

				private long written;
				private long lastTime = System.currentTimeMillis();

				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					written += byteCount;
					long now = System.currentTimeMillis();
					// Example: a 300000-byte body written in 8192-byte chunks reports about every
					// 100 ms, and once more when written reaches 300000, giving progress 1.0.
					if (now - lastTime >= PROGRESS_INTERVAL || written == total) {
						final long current = written;
						lastTime = now;
						// false keeps the call registered so the final success or error still gets
						// through; a cancelled call drops these posts too.
						post(call, false, new Runnable() {

							@Override
							public void run() {
								callBack.upProgress(current, total, total > 0 ? (float) current / total : 0, 0);
							}
						});
					}
				}
			});
			body.writeTo(counting);
			// Flushing pushes the last buffered bytes through the counting sink. Without it the
			// final write, and with it the end report, would not happen.
			counting.flush();
		}
	}

	public static class RequestParamsModel {

		private ApiRequestListener apiRequestListener;
		private ApiInterfaceTool apiInterfaceTool;
		private Context context;
		private Map<String, Object> bodyParamters;

		public ApiRequestListener getApiRequestListener() {
			return apiRequestListener;
		}

		public void setApiRequestListener(ApiRequestListener apiRequestListener) {
			this.apiRequestListener = apiRequestListener;
		}

		public ApiInterfaceTool getApiInterfaceTool() {
			return apiInterfaceTool;
		}

		public void setApiInterfaceTool(ApiInterfaceTool apiInterfaceTool) {
			this.apiInterfaceTool = apiInterfaceTool;
		}

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public Map<String, Object> getBodyParamters() {
			return bodyParamters;
		}

		public void setBodyParamters(Map<String, Object> bodyParamters) {
			this.bodyParamters = bodyParamters;
		}

		/**
		 * Shallow: the copy shares the same params map, listener and context objects.
		 */
		private RequestParamsModel copy() {
			RequestParamsModel model = new RequestParamsModel();
			model.apiRequestListener = apiRequestListener;
			model.apiInterfaceTool = apiInterfaceTool;
			model.context = context;
			model.bodyParamters = bodyParamters;
			return model;
		}

		private void clear() {
			apiRequestListener = null;
			apiInterfaceTool = null;
			context = null;
			bodyParamters = null;
		}
	}
}
