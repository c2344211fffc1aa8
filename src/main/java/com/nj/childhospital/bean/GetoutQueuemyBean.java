package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETOUTQUEUEMY: the user's queue numbers.
 */
@Root(name = "string", strict = false)
public class GetoutQueuemyBean extends BaseBean {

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
        @ElementList(name = "QUEUELIST", required = false)
        public List<QUEUE> list;
    }

    @Root(name = "QUEUE", strict = false)
    public static class QUEUE {
        @Element(required = false)
        public String PAT_NAME;
        @Element(required = false)
        public String DEPT_NAME;
        @Element(required = false)
        public String DOC_NAME;
        @Element(required = false)
        public String MY_NUM;
        @Element(required = false)
        public String OUT_NUM;
    }
}
