/*
 * Builds request parameters: getParams_common puts its argument under the key userId in a new
 * RequestParams.
 */
package com.dalravia.net;

import com.loopj.android.http.RequestParams;

public class Params {
	private static RequestParams getTempParams() {
		return new RequestParams();
	}

	public static RequestParams getParams_common(String type) {
		RequestParams params = getTempParams();

		params.put("userId", type);
		return params;
	}
}
