// Stand-in for OkHttpUtils (jeasonlzy): keeps the global settings and hands on to OkHttp 3, whose
// client getOkHttpClient() builds from them (timeouts, cookie jar, optional logging).
package com.lzy.okhttputils;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils
{
	private static final int DEFAULT_TIMEOUT = 60000;
	private static OkHttpUtils instance;

	private int connectTimeout = DEFAULT_TIMEOUT;
	private int readTimeout = DEFAULT_TIMEOUT;
	private int writeTimeout = DEFAULT_TIMEOUT;
	private CookieJar cookieStore = CookieJar.NO_COOKIES;
	private String debugTag;
	private OkHttpClient okHttpClient;

	/**
	 * Empty in this stub, whereas the library's init stores the application for its later use.
	 */
	public static void init(Application app)
	{
	}

	public static synchronized OkHttpUtils getInstance()
	{
		if (instance == null)
		{
			instance = new OkHttpUtils();
		}
		return instance;
	}

	public synchronized OkHttpUtils setConnectTimeout(int milliseconds)
	{
		connectTimeout = milliseconds;
		okHttpClient = null;
		return this;
	}

	public synchronized OkHttpUtils setReadTimeOut(int milliseconds)
	{
		readTimeout = milliseconds;
		okHttpClient = null;
		return this;
	}

	public synchronized OkHttpUtils setWriteTimeOut(int milliseconds)
	{
		writeTimeout = milliseconds;
		okHttpClient = null;
		return this;
	}

	public synchronized OkHttpUtils setCookieStore(CookieJar cookieStore)
	{
		this.cookieStore = cookieStore;
		okHttpClient = null;
		return this;
	}

	/**
	 * The stand-in has no response cache, so the value is not used.
	 */
	public synchronized OkHttpUtils setCacheTime(long cacheTime)
	{
		return this;
	}

	/**
	 * Logs every call (method, URL, status, time) to logcat under the tag.
	 */
	public synchronized OkHttpUtils debug(String tag)
	{
		debugTag = tag;
		okHttpClient = null;
		return this;
	}

	public synchronized OkHttpClient getOkHttpClient()
	{
		if (okHttpClient == null)
		{
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
					.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
					.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
					.cookieJar(cookieStore);
			if (debugTag != null)
			{
				final String tag = debugTag;
				builder.addInterceptor(new Interceptor()
				{
					@Override
					public Response intercept(Chain chain) throws IOException
					{
						Request request = chain.request();
						long start = System.nanoTime();
						Log.d(tag, "--> " + request.method() + " " + request.url());
						Response response = chain.proceed(request);
						Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
						return response;
					}
				});
			}
			okHttpClient = builder.build();
		}
		return okHttpClient;
	}
}
