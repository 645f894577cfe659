/*
 * Lazily created singleton whose only method looks a colour resource up through ContextCompat.
 */
package com.cyvafen.autopartsbusiness.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ViewUtil
{
	private static ViewUtil viewUtil;

	public static synchronized ViewUtil getInstent()
	{
		if (viewUtil == null)
		{
			viewUtil = new ViewUtil();
		}
		return viewUtil;
	}

	public int getColor(Context context, int colorResId)
	{
		// Works on every platform level that ContextCompat supports.
		return ContextCompat.getColor(context, colorResId);
	}
}
