package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETINPATAPPTWAIT: one page of admission bookings.
 */
@Root(name = "string", strict = false)
public class GetInPatApptWaitBean extends BaseBean {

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
        @ElementList(name = "WAITLIST", required = false)
        public List<WAIT> list;
        @Element(required = false)
        public int PAGE_COUNT;
    }

    @Root(name = "WAIT", strict = false)
    public static class WAIT {
        @Element(required = false)
        public String HOS_NAME;
        @Element(required = false)
        public String DEPT_NAME;
        @Element(required = false)
        public String DEADLINE;
        @Element(required = false)
        public String DIAGONOSE;
        @Element(required = false)
        public String STATUS;
    }
}
