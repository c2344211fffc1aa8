/*
 * Builds the REGISTERPAYCANCEL request that Simple XML writes as a ROOT with a fixed HEADER and a
 * BODY of terminal, patient, hospital and appointment identifiers. The two build overloads follow
 * the same steps: the five-argument one leaves CASH_JE null, and the six-argument one fills it
 * from the caller. Both take hosId from the caller rather than from the stored app data, and both
 * read REGPAT_ID through AppDataProvider.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import static com.nj.childhospital.util.CommonUtil.normalize;

@Root(name = "ROOT")
public class RegisterPayCancelParam {
    // 语句表头部分
    @Element(name = "HEADER")
    public Header header = new Header();

    // 语句body部分
    @Element(name = "BODY")
    public Body body;

    // 根据参数生成对应的入参实例
    public static RegisterPayCancelParam build(Context context, String patId,
                                               String hosId, String appt_sn, String hos_sn) {
        RegisterPayCancelParam param = new RegisterPayCancelParam();
        // Passing null as the last value leaves CASH_JE unset, so with required=false on Body no
        // CASH_JE element is written into BODY.
        param.body = new Body(
                TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context),
                normalize(patId),
                normalize(hosId),
                normalize(appt_sn),
                normalize(hos_sn),
                null
        );

        return param;
    }

    // 根据参数生成对应的入参实例
    public static RegisterPayCancelParam build(Context context, String patId,
                                               String hosId, String appt_sn, String hos_sn,String CASH_JE) {
        RegisterPayCancelParam param = new RegisterPayCancelParam();
        // This matches the five-argument build, except that CASH_JE also passes through normalize
        // and is sent; for example, a caller passing an amount here gets a BODY that has one more
        // element than the other overload produces.
        param.body = new Body(
                TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context),
                normalize(patId),
                normalize(hosId),
                normalize(appt_sn),
                normalize(hos_sn),
                normalize(CASH_JE)
        );

        return param;
    }

    // Body信息
    @Default(required = false)
    public static class Body {
        /**
         * Field names are the XML element names under BODY, and the constructor takes its
         * parameters in the same order as the fields; build relies on that order by position.
         */
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        public String APPT_SN;
        public String HOS_SN;
        public String CASH_JE;

        public Body(String lTERMINAL_SN, String REGPAT_ID,
                    String PAT_ID, String HOS_ID,
                    String APPT_SN, String HOS_SN,
                    String CASH_JE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.APPT_SN = APPT_SN;
            this.HOS_SN = HOS_SN;
            this.CASH_JE = CASH_JE;
        }
    }

    // Header头
    public static class Header {
        /**
         * The header is fixed per class, so each instance sends CZLX "0" and TYPE
         * REGISTERPAYCANCEL.
         */
        @Element
        public String CZLX = "0";

        @Element
        public String TYPE = "REGISTERPAYCANCEL";
    }
}
