package com.common.util;

/**
 * 字符串工具
 */
public class StringUtils
{
	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * Null-safe: two nulls are equal, a null never equals a non-null string (not even "").
	 */
	public static boolean isEquals(String actual, String expected)
	{
		return actual == null ? expected == null : actual.equals(expected);
	}
}
