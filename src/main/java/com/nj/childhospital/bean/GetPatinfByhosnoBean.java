package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to GETPATINFBYHOSNO: the stay under an admission number.
 */
@Root(name = "string", strict = false)
public class GetPatinfByhosnoBean extends BaseBean {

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
        public String HOS_NAME;
        @Element(required = false)
        public String HOS_NO;
        @Element(required = false)
        public String PAT_NAME;
        @Element(required = false)
        public String SEX;
        @Element(required = false)
        public String HIN_TIME;
        @Element(required = false)
        public String PAT_ID;
        @Element(required = false)
        public String HOS_ID;
        @Element(required = false)
        public String HOS_PAT_ID;
    }
}
