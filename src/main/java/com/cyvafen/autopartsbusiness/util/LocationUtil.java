package com.cyvafen.autopartsbusiness.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.model.LocationModel;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is, once per call, with the platform LocationManager: the newest last
 * known position of an enabled provider or, when there is none, one update from the network
 * provider. The position is turned into its city with Geocoder on a background thread; when a
 * city is found the model goes to ConfigUtil.setLocationModel. Without a location permission
 * nothing happens.
 */
public class LocationUtil
{
	private static LocationUtil locationUtil;

	public static synchronized LocationUtil getInstance()
	{
		if (locationUtil == null)
		{
			locationUtil = new LocationUtil();
		}
		return locationUtil;
	}

	/**
	 * The caller passes null as the second argument; nothing is reported back to it.
	 */
	public void onStartLocate(Context context, Object listener)
	{
		final Context appContext = context.getApplicationContext();
		if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true))
		{
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime()))
			{
				best = location;
			}
		}
		if (best != null)
		{
			resolve(appContext, best);
		} else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener()
			{
				@Override
				public void onLocationChanged(Location location)
				{
					resolve(appContext, location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras)
				{
				}

				@Override
				public void onProviderEnabled(String provider)
				{
				}

				@Override
				public void onProviderDisabled(String provider)
				{
				}
			}, Looper.getMainLooper());
		}
	}

	private void resolve(final Context context, final Location location)
	{
		if (!Geocoder.isPresent())
		{
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final LocationModel model = new LocationModel();
				try
				{
					List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty())
					{
						Address address = addresses.get(0);
						model.setCity(address.getLocality());
					}
				} catch (IOException e)
				{
					LogUtils.e("LocationUtil", "定位解析失败：" + e.getMessage());
				}
				if (StringUtils.isEmpty(model.getCity()))
				{
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						ConfigUtil.setLocationModel(model);
					}
				});
			}
		}).start();
	}
}
