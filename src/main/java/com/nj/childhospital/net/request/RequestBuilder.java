package com.nj.childhospital.net.request;

import com.nj.childhospital.bean.BaseBean;
import com.nj.childhospital.net.HttpRequest;

/**
 * The request builder under the name some screens import.
 */
public class RequestBuilder extends HttpRequest.RequestBuilder<BaseBean> {
}
