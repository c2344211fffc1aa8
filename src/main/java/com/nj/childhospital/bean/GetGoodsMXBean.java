package com.nj.childhospital.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GETGOODSMX: the priced items of one category.
 */
@Root(name = "string", strict = false)
public class GetGoodsMXBean extends BaseBean {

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
        @ElementList(name = "MXLIST", required = false)
        public List<MX> list;
    }

    @Root(name = "MX", strict = false)
    public static class MX {
        @Element(required = false)
        public String ITEM_NAME;
        @Element(required = false)
        public String ITEM_UNIT;
        @Element(required = false)
        public String PRICE;

        @Override
        public String toString() {
            return ITEM_NAME + "    ￥" + PRICE + "/" + ITEM_UNIT;
        }
    }
}
