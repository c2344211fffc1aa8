/*
 * Builds the XML request object for the GETDOCINFO call. build copies a use type, two filter
 * type/value pairs and a page number into a new Body, passing only the two filter values through
 * PhoneValidator.encode, and leaves the fixed HEADER as it is. Simple XML then writes ROOT with
 * HEADER and BODY children.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetDocInfoParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetDocInfoParam build(String useType, String filtType,
                                        String filtValue, String filtType2, String filtValue2, int pageNum) {
        GetDocInfoParam param = new GetDocInfoParam();
        // Only the two filter values are encoded; the filter types go in as given.
        param.body = new Body(useType, filtType, PhoneValidator.encode(filtValue),
                filtType2, PhoneValidator.encode(filtValue2), pageNum);
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETDOCINFO";
    }

    public static class Body {
        @Element
        public String USE_TYPE;
        @Element
        public String FILT_TYPE;
        @Element
        public String FILT_VALUE;
        @Element
        public String FILT_TYPE2;
        @Element
        public String FILT_VALUE2;
        /**
         * Taken straight from build's pageNum with no range check, and sent together with the
         * fixed PAGESIZE of 10.
         */
        @Element
        public int PAGEINDEX;
        @Element
        public String RETURN_TYPE = "01";
        @Element
        public int PAGESIZE = 10;

        public Body(String useType, String filtType,
                    String filtValue, String filtType2, String filtValue2, int pageNum) {
            this.USE_TYPE = useType;
            this.FILT_VALUE = filtValue;
            this.FILT_TYPE = filtType;
            this.FILT_VALUE2 = filtValue2;
            this.FILT_TYPE2 = filtType2;
            this.PAGEINDEX = pageNum;
        }
    }

}
