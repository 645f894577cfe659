// Stand-in for the Baidu map SDK: the geocoder. Without network it answers from a built-in table of
// city centres (approximate), matched by the city name, else by the address; anything else is a
// RESULT_NOT_FOUND result. The answer comes on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder
{
	private static final Map<String, LatLng> CITY_CENTRES = new HashMap<String, LatLng>();

	static
	{
		put("北京", 39.9042, 116.4074);
		put("上海", 31.2304, 121.4737);
		put("广州", 23.1291, 113.2644);
		put("深圳", 22.5431, 114.0579);
		put("东莞", 23.0205, 113.7518);
		put("杭州", 30.2741, 120.1551);
		put("宁波", 29.8683, 121.5440);
	}

	private static void put(String city, double latitude, double longitude)
	{
		CITY_CENTRES.put(city, new LatLng(latitude, longitude));
	}

	private OnGetGeoCoderResultListener listener;

	private GeoCoder()
	{
	}

	public static GeoCoder newInstance()
	{
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener)
	{
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option)
	{
		LatLng location = find(option.city);
		if (location == null)
		{
			location = find(option.address);
		}
		final GeoCodeResult result = new GeoCodeResult(location);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Releases the geocoder: a result still on its way reaches no listener. */
	public void destroy()
	{
		listener = null;
	}

	/**
	 * "广州市", "广州" and "北京市东城区" all find their city.
	 */
	private static LatLng find(String name)
	{
		if (name == null)
		{
			return null;
		}
		String trimmed = name.trim();
		for (Map.Entry<String, LatLng> entry : CITY_CENTRES.entrySet())
		{
			if (trimmed.startsWith(entry.getKey()))
			{
				return entry.getValue();
			}
		}
		return null;
	}
}
