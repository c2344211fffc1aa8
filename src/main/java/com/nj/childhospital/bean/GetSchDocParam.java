/*
 * Assembles an XML request whose header TYPE is GETSCHDOC. It names HOS_ID, DEPT_CODE, DOC_NO and
 * SCH_TYPE, and involves no Context or terminal value.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetSchDocParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * Three of the four arguments are normalized through PhoneValidator. HOS_ID alone passes
     * through untouched, the same split as in GetSchDeptParam.
     */
    public static GetSchDocParam build(String HOS_ID, String DEPT_CODE, String DOC_NO, String SCH_TYPE) {
        GetSchDocParam schDocParam = new GetSchDocParam();
        schDocParam.body = new Body(
                HOS_ID,
                PhoneValidator.normalize(DEPT_CODE),
                PhoneValidator.normalize(DOC_NO),
                PhoneValidator.normalize(SCH_TYPE)
        );

        return schDocParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETSCHDOC";
        @Element
        public String CZLX = "0";
    }

    /**
     * No field is marked optional. Each must be non-null by the time Simple serializes the
     * request, or the write fails.
     */
    public static class Body {
        @Element
        public String HOS_ID;
        @Element
        public String DEPT_CODE;
        @Element
        public String DOC_NO;
        @Element
        public String SCH_TYPE;

        public Body(String HOS_ID, String DEPT_CODE, String DOC_NO, String SCH_TYPE) {
            this.HOS_ID = HOS_ID;
            this.DEPT_CODE = DEPT_CODE;
            this.DOC_NO = DOC_NO;
            this.SCH_TYPE = SCH_TYPE;
        }
    }
}
