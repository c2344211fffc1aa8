package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every response: a "string" element around ROOT, whose BODY carries CLBZ (status, "0" = done) and
 * CLJG (the server's message).
 */
public abstract class BaseBean {

    public static final String SUCCESS = "0";

    public abstract String getCLBZ();

    public abstract String getCLJG();

    public final boolean isSuccess() {
        return SUCCESS.equals(getCLBZ());
    }

    @Root(name = "HEADER", strict = false)
    public static class Header {
        @Element(required = false)
        public String CZLX;
        @Element(required = false)
        public String TYPE;
    }
}
