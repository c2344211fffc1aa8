/*
 * Assembles an XML request whose header TYPE is GETSCHDEPT. It is built from HOS_ID, DEPT_CODE and
 * SCH_TYPE, and uses neither a Context nor TerminalConfig.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetSchDeptParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * DEPT_CODE and SCH_TYPE go through PhoneValidator.normalize, while HOS_ID is used unchanged.
     */
    public static GetSchDeptParam build(String HOS_ID, String DEPT_CODE, String SCH_TYPE) {
        GetSchDeptParam schDeptParam = new GetSchDeptParam();
        schDeptParam.body = new GetSchDeptParam.Body(
                HOS_ID,
                PhoneValidator.normalize(DEPT_CODE),
                PhoneValidator.normalize(SCH_TYPE)
        );

        return schDeptParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETSCHDEPT";
        @Element
        public String CZLX = "0";
    }

    public static class Body {
        @Element
        public String HOS_ID;
        /* 科室编号 */
        @Element
        public String DEPT_CODE;
        @Element
        public String SCH_TYPE;

        public Body(String HOS_ID, String DEPT_CODE, String SCH_TYPE) {
            this.HOS_ID = HOS_ID;
            this.DEPT_CODE = DEPT_CODE;
            this.SCH_TYPE = SCH_TYPE;
        }
    }
}
