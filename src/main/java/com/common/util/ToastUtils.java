package com.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
	/**
	 * A null text shows nothing (a text toast without text cannot be shown).
	 */
	public static void show(Context context, String text)
	{
		if (text == null)
		{
			return;
		}
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
