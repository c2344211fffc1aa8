/*
 * Assembles an XML request whose header TYPE is GETSCHPERIOD. It is built from five caller
 * strings, HOS_ID, DEPT_CODE, DOC_NO, SCH_DATE and SCH_TIME, with no Context or terminal value.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetSchPeriodParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * Every argument except HOS_ID passes through PhoneValidator.normalize. The argument order
     * matches the Body constructor one for one.
     */
    public static GetSchPeriodParam build(String HOS_ID, String DEPT_CODE, String DOC_NO, String SCH_DATE, String SCH_TIME) {
        GetSchPeriodParam schPeriodParam = new GetSchPeriodParam();
        schPeriodParam.body = new Body(
                HOS_ID,
                PhoneValidator.normalize(DEPT_CODE),
                PhoneValidator.normalize(DOC_NO),
                PhoneValidator.normalize(SCH_DATE),
                PhoneValidator.normalize(SCH_TIME)
        );

        return schPeriodParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETSCHPERIOD";
        @Element
        public String CZLX = "0";
    }

    /**
     * Each field is a required element under Simple's defaults. A null SCH_DATE, SCH_TIME or any
     * other null field makes writing the request fail.
     */
    public static class Body {
        @Element
        public String HOS_ID;
        @Element
        public String DEPT_CODE;
        @Element
        public String DOC_NO;
        /* 预约日期 */
        @Element
        public String SCH_DATE;
        /* 预约时段 */
        @Element
        public String SCH_TIME;

        public Body(String HOS_ID, String DEPT_CODE, String DOC_NO, String SCH_DATE, String SCH_TIME) {
            this.HOS_ID = HOS_ID;
            this.DEPT_CODE = DEPT_CODE;
            this.DOC_NO = DOC_NO;
            this.SCH_DATE = SCH_DATE;
            this.SCH_TIME = SCH_TIME;
        }
    }
}
