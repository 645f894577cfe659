package com.cyvafen.autopartsbusiness.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: lowercase hex MD5 (UTF-8) of "k=v&" for each param in ascending key order,
 * followed by "time=" + time + "&key=" + key. Empty params are left out, as requests don't send them.
 */
public class AppSignUtil
{
	private static AppSignUtil appSignUtil;

	public static synchronized AppSignUtil getInstate()
	{
		if (appSignUtil == null)
		{
			appSignUtil = new AppSignUtil();
		}
		return appSignUtil;
	}

	public String getAppSign(HashMap<String, Object> params, String time, String key)
	{
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet())
		{
			if (entry.getValue() == null || String.valueOf(entry.getValue()).length() == 0)
			{
				continue;
			}
			builder.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue())).append('&');
		}
		builder.append("time=").append(time).append("&key=").append(key);
		return md5(builder.toString());
	}

	private String md5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
