// Stand-in for the Hyphenate chat SDK: its date helper, used for conversation times.
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
	/**
	 * "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" earlier this year, else
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String getTimestampString(Date date)
	{
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern;
		if (sameDay(now, then))
		{
			pattern = "HH:mm";
		} else
		{
			now.add(Calendar.DAY_OF_YEAR, -1);
			if (sameDay(now, then))
			{
				pattern = "'昨天' HH:mm";
			} else if (Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR))
			{
				pattern = "MM-dd HH:mm";
			} else
			{
				pattern = "yyyy-MM-dd HH:mm";
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b)
	{
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
