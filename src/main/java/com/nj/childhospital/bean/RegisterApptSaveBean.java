package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to REGISTERAPPTSAVE: the booked number and what paying it needs.
 */
@Root(name = "string", strict = false)
public class RegisterApptSaveBean extends BaseBean {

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
        public String APPT_SN;
        @Element(required = false)
        public String HOS_SN;
        @Element(required = false)
        public String APPT_ORDER;
        @Element(required = false)
        public String APPT_TIPS;
        @Element(required = false)
        public String CASH_JE;
    }
}
