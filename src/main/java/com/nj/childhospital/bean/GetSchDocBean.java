package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETSCHDOC: the doctor's schedules.
 */
@Root(name = "string", strict = false)
public class GetSchDocBean extends BaseBean {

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
        @ElementList(name = "SCHLIST", required = false)
        public List<Sch> list;
    }

    @Root(name = "SCH", strict = false)
    public static class Sch {
        @Element(required = false)
        public String SCH_DATE;
        @Element(required = false)
        public String SCH_TIME;
        @Element(required = false)
        public String SCH_TYPE;
        @Element(required = false)
        public String GH_FEE;
        @Element(required = false)
        public String ZL_FEE;
        @Element(required = false)
        public String CAN_WAIT;
        @Element(required = false)
        public String PRO_TITLE;
    }
}
