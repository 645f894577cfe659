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
		put("天津", 39.0842, 117.2010);
		put("重庆", 29.5630, 106.5516);
		put("广州", 23.1291, 113.2644);
		put("深圳", 22.5431, 114.0579);
		put("东莞", 23.0205, 113.7518);
		put("佛山", 23.0215, 113.1214);
		put("珠海", 22.2707, 113.5767);
		put("中山", 22.5176, 113.3926);
		put("惠州", 23.1115, 114.4152);
		put("汕头", 23.3541, 116.6820);
		put("杭州", 30.2741, 120.1551);
		put("宁波", 29.8683, 121.5440);
		put("温州", 27.9943, 120.6994);
		put("南京", 32.0603, 118.7969);
		put("苏州", 31.2990, 120.5853);
		put("无锡", 31.4912, 120.3119);
		put("常州", 31.8107, 119.9741);
		put("成都", 30.5728, 104.0668);
		put("武汉", 30.5928, 114.3055);
		put("西安", 34.3416, 108.9398);
		put("郑州", 34.7466, 113.6254);
		put("长沙", 28.2282, 112.9388);
		put("济南", 36.6512, 117.1201);
		put("青岛", 36.0671, 120.3826);
		put("沈阳", 41.8057, 123.4315);
		put("大连", 38.9140, 121.6147);
		put("哈尔滨", 45.8038, 126.5350);
		put("长春", 43.8171, 125.3235);
		put("石家庄", 38.0428, 114.5149);
		put("太原", 37.8706, 112.5489);
		put("合肥", 31.8206, 117.2272);
		put("福州", 26.0745, 119.2965);
		put("厦门", 24.4798, 118.0894);
		put("泉州", 24.8741, 118.6757);
		put("南昌", 28.6820, 115.8579);
		put("南宁", 22.8170, 108.3665);
		put("昆明", 24.8801, 102.8329);
		put("贵阳", 26.6470, 106.6302);
		put("海口", 20.0440, 110.1999);
		put("兰州", 36.0611, 103.8343);
		put("西宁", 36.6171, 101.7782);
		put("银川", 38.4872, 106.2309);
		put("乌鲁木齐", 43.8256, 87.6168);
		put("呼和浩特", 40.8414, 111.7519);
		put("拉萨", 29.6520, 91.1721);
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
