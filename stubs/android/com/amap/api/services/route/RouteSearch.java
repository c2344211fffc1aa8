/* Stand-in for AMap search SDK's RouteSearch: a type the callers name in a field. */
package com.amap.api.services.route;

public class RouteSearch {
}
