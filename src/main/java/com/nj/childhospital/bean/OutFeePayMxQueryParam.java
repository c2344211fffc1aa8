/*
 * Builds the XML request whose HEADER TYPE is OUTFEEPAYMXQUERY, written by Simple XML as a ROOT
 * element holding HEADER and BODY. The static build method is the intended entry point. It creates
 * the object, which already carries a Header, and then fills body. REGPAT_ID and PAT_ID come from
 * the AppDataProvider store for the given Context, not from build's arguments.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class OutFeePayMxQueryParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "OUTFEEPAYMXQUERY";
    }

    public static class Body {
        @Element
        public String REGPAT_ID;
        @Element
        public String PAT_ID;
        @Element
        public String FILT_TYPE;
        @Element
        public String PAY_ID;
        @Element
        public String HOS_ID;
        @Element
        public String HOS_SN;
        @Element
        public String OPT_SN;
        @Element
        public String PRE_NO;

        public Body(String filt_type, String regpat_id, String pat_id, String pay_id, String hos_id, String hos_sn, String opt_sn, String pre_no) {
            FILT_TYPE = filt_type;
            REGPAT_ID = regpat_id;
            PAT_ID = pat_id;
            PAY_ID = pay_id;
            HOS_ID = hos_id;
            HOS_SN = hos_sn;
            OPT_SN = opt_sn;
            PRE_NO = pre_no;
        }
    }

    /**
     * PAY_ID and HOS_ID go into the body as given, while HOS_SN, OPT_SN and PRE_NO first go
     * through PhoneValidator.normalize. The Body constructor takes FILT_TYPE before the two stored
     * ids, so the argument order here differs from the field order.
     */
    public static OutFeePayMxQueryParam build(Context context, String filtType, String payId, String hosId, String hosSn, String optSn, String preNo) {
        OutFeePayMxQueryParam pp = new OutFeePayMxQueryParam();
        pp.body = new Body(filtType, AppDataProvider.getRegPatId(context), AppDataProvider.getPatId(context),
                payId, hosId, PhoneValidator.normalize(hosSn), PhoneValidator.normalize(optSn), PhoneValidator.normalize(preNo));
        return pp;
    }

}
