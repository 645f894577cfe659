// Stand-in for the Baidu map SDK: the geocoder's result callbacks.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener
{
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
