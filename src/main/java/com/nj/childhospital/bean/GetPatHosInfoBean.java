package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETPATHOSINFO: deposits and fees of a stay, with their totals.
 */
@Root(name = "string", strict = false)
public class GetPatHosInfoBean extends BaseBean {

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
        @ElementList(name = "PAYLIST", required = false)
        public List<HosDetailPAY> list;
        @ElementList(name = "FEELIST", required = false)
        public List<HosDetailFEE> feelist;
        @Element(required = false)
        public String PAY_COUNT;
        @Element(required = false)
        public String PAY_YET;
        @Element(required = false)
        public String FEE_COUNT;
    }
}
