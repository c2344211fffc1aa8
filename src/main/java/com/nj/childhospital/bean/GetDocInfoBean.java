package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETDOCINFO: one page of doctors.
 */
@Root(name = "string", strict = false)
public class GetDocInfoBean extends BaseBean {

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
        @ElementList(name = "DOCLIST", required = false)
        public List<HosDoctor> list;
        @Element(required = false)
        public int PAGE_COUNT;
    }
}
