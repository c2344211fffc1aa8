package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETBULID: one page of notices or news.
 */
@Root(name = "string", strict = false)
public class GetBulidBean extends BaseBean {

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
        @ElementList(name = "BULLIST", required = false)
        public List<BUL> list;
        @Element(required = false)
        public int PAGE_COUNT;
    }

    @Root(name = "BUL", strict = false)
    public static class BUL {
        @Element(required = false)
        public String TITLE;
        @Element(required = false)
        public String ADD_TIME;
        @Element(required = false)
        public String CONTENT;
    }
}
