package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to GETREISTERAPP and GETREISTERMYNJ: the user and its REGPAT_ID.
 */
@Root(name = "string", strict = false)
public class GetreistermynjBean extends BaseBean {

    @Element(name = "ROOT")
    public ROOT root;

    @Override
    public String getCLBZ() {
        return root.body.CLBZ;
    }

    @Override
    public String getCLJG() {
        return root.body.CLJG;
    }

    @Root(strict = false)
    public static class ROOT {
        @Element(name = "HEADER", required = false)
        public Header header;
        @Element(name = "BODY")
        public Body body;
    }

    @Root(strict = false)
    public static class Body extends BaseBody {
        @Element(required = false)
        public String REGPAT_ID;
        @Element(required = false)
        public String USER_ID;
        @Element(required = false)
        public String PAT_NAME;
        @Element(required = false)
        public String MOBILE_NO;
        @Element(required = false)
        public String SFZ_NO;
        @Element(required = false)
        public String SEX;
        @Element(required = false)
        public String BIRTHDAY;
        @Element(required = false)
        public String EMAIL;
        @Element(required = false)
        public String ADDRESS;
        @Element(required = false)
        public String QQ_NO;
    }
}
