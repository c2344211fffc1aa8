package com.nj.childhospital.net;

import com.nj.childhospital.bean.BaseBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * One request to the hospital server (built as its subclass in network, the name most screens import): the param bean (written as XML), the bean class its answer is
 * read into, and the callback that gets the answer.
 */
public class HttpRequest {
    public Object param;
    public Class<? extends BaseBean> beanClass;
    public RequestCallback callback;

    protected HttpRequest() {
    }

    /**
     * Builds a request; each setter has the short and the long spelling the screens use.
     */
    public static class RequestBuilder<T extends BaseBean> {
        final HttpRequest request = new com.nj.childhospital.network.HttpRequest();

        public RequestBuilder<T> setParam(Object param) {
            request.param = param;
            return this;
        }

        public RequestBuilder<T> param(Object param) {
            return setParam(param);
        }

        public RequestBuilder<T> setBeanClass(Class<? extends BaseBean> beanClass) {
            request.beanClass = beanClass;
            return this;
        }

        public RequestBuilder<T> setResponseClass(Class<? extends BaseBean> beanClass) {
            return setBeanClass(beanClass);
        }

        public RequestBuilder<T> beanClass(Class<? extends BaseBean> beanClass) {
            return setBeanClass(beanClass);
        }

        public RequestBuilder<T> bean(Class<? extends BaseBean> beanClass) {
            return setBeanClass(beanClass);
        }

        public RequestBuilder<T> setCallback(RequestCallback callback) {
            request.callback = callback;
            return this;
        }

        public RequestBuilder<T> setListener(RequestCallback callback) {
            return setCallback(callback);
        }

        public RequestBuilder<T> callback(RequestCallback callback) {
            return setCallback(callback);
        }

        public com.nj.childhospital.network.HttpRequest build() {
            return (com.nj.childhospital.network.HttpRequest) request;
        }
    }

    public static class Builder extends RequestBuilder<BaseBean> {
    }
}
