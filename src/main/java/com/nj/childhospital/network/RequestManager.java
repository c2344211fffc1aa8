package com.nj.childhospital.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nj.childhospital.bean.BaseBean;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * The module's request queue (Volley): each request posts its param bean as XML to the hospital
 * server and reads the answer into its bean class.
 */
public class RequestManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static RequestManager instance;

    private final RequestQueue queue;
    private final Persister persister = new Persister();

    private RequestManager(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void addRequest(Object tag, com.nj.childhospital.net.HttpRequest request) {
        byte[] body;
        try {
            StringWriter writer = new StringWriter();
            persister.write(request.param, writer);
            body = writer.toString().getBytes(UTF8);
        } catch (Exception e) {
            throw new IllegalArgumentException("can't write " + request.param, e);
        }
        XmlRequest xmlRequest = new XmlRequest(request, body);
        xmlRequest.setTag(tag);
        xmlRequest.setShouldCache(false);
        request.callback.start();
        queue.add(xmlRequest);
    }

    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }

    final class XmlRequest extends Request<BaseBean> {
        final com.nj.childhospital.net.HttpRequest request;
        final byte[] body;

        XmlRequest(com.nj.childhospital.net.HttpRequest request, byte[] body) {
            super(Method.POST, TerminalConfig.SERVER_URL, null);
            this.request = request;
            this.body = body;
        }

        @Override
        public String getBodyContentType() {
            return "text/xml; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<BaseBean> parseNetworkResponse(NetworkResponse response) {
            try {
                BaseBean bean = persister.read(request.beanClass, new String(response.data, UTF8), false);
                return Response.success(bean, null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void deliverResponse(BaseBean bean) {
            if (bean.isSuccess()) {
                request.callback.onSuccess(bean);
            } else {
                request.callback.onError(bean.getCLJG());
            }
            request.callback.finish();
        }

        @Override
        public void deliverError(VolleyError error) {
            request.callback.onFailure(error instanceof ParseError ? "数据解析失败" : "网络连接失败，请稍后再试");
            request.callback.finish();
        }
    }
}
