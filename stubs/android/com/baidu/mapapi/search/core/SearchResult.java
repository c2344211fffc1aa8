/* Stand-in for the Baidu map SDK's search result base: the error code of a search. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, KEY_ERROR, NETWORK_ERROR
    }
}
