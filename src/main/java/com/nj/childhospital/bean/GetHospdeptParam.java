/*
 * Builds the GETHOSPDEPT request from a use type, one filter type/value pair, a return type and a
 * page index, and only filtValue passes through PhoneValidator.encode. No Context is needed, as
 * nothing is read from AppDataProvider or TerminalConfig.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetHospdeptParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetHospdeptParam build(String useType, String filtType, String filtValue, String returnType, int pageIndex) {
        GetHospdeptParam param = new GetHospdeptParam();
        param.body = new Body(useType, filtType, PhoneValidator.encode(filtValue), returnType, pageIndex);
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETHOSPDEPT";
    }

    public static class Body {
        @Element
        public String USE_TYPE;
        @Element
        public String FILT_TYPE;
        @Element
        public String FILT_VALUE;
        @Element
        public int PAGEINDEX;
        @Element
        public String RETURN_TYPE;
        @Element
        public int PAGESIZE = 20;

        public Body(String useType, String filtType, String filtValue, String returnType, int pageIndex) {
            this.USE_TYPE = useType;
            this.FILT_TYPE = filtType;
            this.FILT_VALUE = filtValue;
            this.PAGEINDEX = pageIndex;
            this.RETURN_TYPE = returnType;
        }
    }

}
