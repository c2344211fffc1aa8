/* Stand-in for the Baidu map SDK's result of a POI detail search (the stand-in makes none). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
