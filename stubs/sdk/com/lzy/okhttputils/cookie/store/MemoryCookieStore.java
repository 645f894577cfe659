// Stand-in for OkHttpUtils (jeasonlzy): a cookie store in memory (cookies vanish with the process),
// used by OkHttp as its cookie jar.
package com.lzy.okhttputils.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieJar
{
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	@Override
	public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies)
	{
		for (Cookie cookie : newCookies)
		{
			Iterator<Cookie> iterator = cookies.iterator();
			while (iterator.hasNext())
			{
				Cookie old = iterator.next();
				if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()))
				{
					iterator.remove();
				}
			}
			cookies.add(cookie);
		}
	}

	@Override
	public synchronized List<Cookie> loadForRequest(HttpUrl url)
	{
		List<Cookie> matching = new ArrayList<Cookie>();
		long now = System.currentTimeMillis();
		Iterator<Cookie> iterator = cookies.iterator();
		while (iterator.hasNext())
		{
			Cookie cookie = iterator.next();
			if (cookie.expiresAt() < now)
			{
				iterator.remove();
			} else if (cookie.matches(url))
			{
				matching.add(cookie);
			}
		}
		return matching;
	}
}
