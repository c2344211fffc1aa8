package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETLISRESULTMX: the results of one lab report.
 */
@Root(name = "string", strict = false)
public class GetLisResultMXBean extends BaseBean {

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
        @ElementList(name = "RESULTLIST", required = false)
        public List<RESULT> list;
    }

    @Root(name = "RESULT", strict = false)
    public static class RESULT {
        @Element(required = false)
        public String TEST_NAME;
        @Element(required = false)
        public String RESULT;
        @Element(required = false)
        public String REFER_TEXT;
        @Element(required = false)
        public String REFER_RANGE;
    }
}
