/*
 * Assembles an XML request whose header TYPE is GETOUTQUEUELNOW. It carries the caller's QUE_TYPE,
 * HOS_ID, DEPT_CODE and DOC_NO, together with TerminalConfig.terminalSn and the REGPAT_ID held for
 * the Context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetoutQueuelNowParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * All four caller values go through PhoneValidator.normalize before they are placed in the
     * body.
     */
    public static GetoutQueuelNowParam build(Context context, String QUE_TYPE, String HOS_ID, String DEPT_CODE, String DOC_NO) {
        GetoutQueuelNowParam outQueuelNowParam = new GetoutQueuelNowParam();
        outQueuelNowParam.body = new Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                PhoneValidator.normalize(QUE_TYPE),
                PhoneValidator.normalize(HOS_ID),
                PhoneValidator.normalize(DEPT_CODE),
                PhoneValidator.normalize(DOC_NO)
        );

        return outQueuelNowParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETOUTQUEUELNOW";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        /* 医院ID */
        public String HOS_ID = "";
        /* 队列类型 */
        public String QUE_TYPE = "";
        /* 科室编号 */
        public String DEPT_CODE = "";
        /* 医生编号 */
        public String DOC_NO = "";

        /**
         * QUE_TYPE comes before HOS_ID in this parameter list, although HOS_ID is declared first
         * among the fields. Callers must follow this order, as build does.
         */
        public Body(String lTERMINAL_SN, String REGPAT_ID, String QUE_TYPE,
                    String HOS_ID, String DEPT_CODE, String DOC_NO) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.QUE_TYPE = QUE_TYPE;
            this.HOS_ID = HOS_ID;
            this.DEPT_CODE = DEPT_CODE;
            this.DOC_NO = DOC_NO;
        }
    }
}
