/*
 * Builds the XML request for an inpatient appointment waiting-list entry: a ROOT element holding a
 * fixed HEADER and a BODY filled by build. Callers use the static build method. It takes the
 * terminal serial from Constants and the registered patient id from UserStore, which is why it
 * needs a Context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.common.Constants;
import com.nj.childhospital.common.StringUtil;
import com.nj.childhospital.common.UserStore;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 *  预约候补事件
 *
 */
@Root(name = "ROOT")
public class InPatApptWaitParam {

    /**
     * patId and hosId go into the body unchanged, while deptCode, deadline, diagnose and descr are
     * first run through StringUtil.emptyIfNull.
     */
    public static InPatApptWaitParam build(Context ctx, String patId, String hosId,
                                           String deptCode, String deadline,String diagnose, String descr) {

        InPatApptWaitParam param = new InPatApptWaitParam();

        Body body = new Body(Constants.TERMINAL_SN,
                UserStore.getRegPatId(ctx), patId, hosId,
                StringUtil.emptyIfNull(deptCode),StringUtil.emptyIfNull(deadline),
                StringUtil.emptyIfNull(diagnose),StringUtil.emptyIfNull(descr));
        param.body = body;
        return param;
    }

    /**
     * A header is created with every instance; only the body varies between requests.
     */
    @Element(name = "HEADER")
    public Header header = new Header();

    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        /**
         * TYPE names the operation this request asks for.
         */
        @Element
        public String TYPE = "INPATAPPTWAIT";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;   //渠道
        public String REGPAT_ID;  //虚拟就诊人
        public String PAT_ID;  // 实体人
        public String HOS_ID;
        public String DEPT_CODE;
        public String DEADLINE;
        public String DIAGONOSE;
        public String DESCR;

        /**
         * Parameters map by position, for example TERMINAL to lTERMINAL_SN and dESC to DESCR.
         * Because all are Strings, the compiler cannot catch two arguments swapped at a call site.
         */
        public Body(String TERMINAL, String REGPAT_ID, String PAT_ID,
                    String HOS_ID, String dEPT_CODE,
                    String dEADLINE, String dIAGONOSE, String dESC) {

            this.lTERMINAL_SN = TERMINAL;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;

            DEPT_CODE = dEPT_CODE;
            DEADLINE = dEADLINE;
            DIAGONOSE = dIAGONOSE;
            DESCR = dESC;

        }
    }
}
