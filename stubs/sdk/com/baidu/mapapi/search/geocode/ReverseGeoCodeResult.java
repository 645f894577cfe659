// Stand-in for the Baidu map SDK: the result of a reverse geocode. The stand-in never produces one;
// it exists for the listener's signature.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult
{
}
