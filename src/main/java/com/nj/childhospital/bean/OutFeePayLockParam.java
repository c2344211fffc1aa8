/*
 * Builds the XML request for the transaction-lock operation named in its header. Static build
 * fills the BODY with the terminal serial, the registered patient id from UserStore, and the
 * caller's patient, hospital and transaction identifiers, alongside a fixed HEADER.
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
 * 交易锁定
 *
 */
@Root(name = "ROOT")
public class OutFeePayLockParam {

    /**
     * hosSn, optSn and preNo pass through StringUtil.emptyIfNull; patId and hosId are used as
     * given.
     */
    public static OutFeePayLockParam build(Context ctx, String patId,
                                            String hosId, String hosSn, String optSn, String preNo) {

        OutFeePayLockParam param = new OutFeePayLockParam();

        Body body = new Body(Constants.TERMINAL_SN,
                UserStore.getRegPatId(ctx), patId, hosId,
                StringUtil.emptyIfNull(hosSn),StringUtil.emptyIfNull(optSn),
                StringUtil.emptyIfNull(preNo));
        param.body = body;
        return param;
    }

    @Element(name = "HEADER")
    public Header header = new Header();

    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        /**
         * Identifies which operation this request carries, while CZLX holds the same "0" as the
         * other request headers.
         */
        @Element
        public String TYPE = "OUTFEEPAYLOCK";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;   //渠道
        public String REGPAT_ID;  //虚拟就诊人
        public String PAT_ID;
        public String HOS_ID;   //  医院ID

        /**
         * The "" initializer is always replaced by the prNo argument of the only constructor.
         */
        public String PRE_NO = "";

        public String HOS_SN;
        public String OPT_SN;

        /**
         * The argument order differs from the field order: hosSn, optSn and prNo fill HOS_SN,
         * OPT_SN and PRE_NO.
         */
        public Body(String TERMINAL, String REGPAT_ID, String PAT_ID,
                    String HOS_ID, String hosSn,String optSn,
                    String prNo) {

            this.lTERMINAL_SN = TERMINAL;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_SN = hosSn;
            this.OPT_SN = optSn;
            this.PRE_NO = prNo;

        }
    }
}
