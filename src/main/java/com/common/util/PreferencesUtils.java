package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app. The type of the value (put) or of the default (get)
 * chooses how it is stored and read: String, Integer, Boolean, Long or Float.
 */
public class PreferencesUtils
{
	private static final String PREFERENCE_NAME = "common_preferences";

	private static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A null value removes the key.
	 */
	public static void put(Context context, String key, Object value)
	{
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value == null)
		{
			editor.remove(key);
		} else if (value instanceof Integer)
		{
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long)
		{
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float)
		{
			editor.putFloat(key, (Float) value);
		} else
		{
			editor.putString(key, value.toString());
		}
		editor.apply();
	}

	/**
	 * Returns the default when the key is absent.
	 */
	public static Object get(Context context, String key, Object defaultValue)
	{
		SharedPreferences sp = getPreferences(context);
		if (!sp.contains(key))
		{
			return defaultValue;
		}
		if (defaultValue instanceof Integer)
		{
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean)
		{
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long)
		{
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float)
		{
			return sp.getFloat(key, (Float) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	public static void remove(Context context, String key)
	{
		getPreferences(context).edit().remove(key).apply();
	}
}
