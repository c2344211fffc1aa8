/*
 * Assembles an XML request whose header TYPE is GETVALIDNUM. build combines
 * TerminalConfig.terminalSn, the Context's REGPAT_ID and HOS_ID, and one caller-supplied
 * VALID_TYPE.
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
public class GetValidNumParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * Only VALID_TYPE comes from the caller, and it passes through PhoneValidator.normalize. The
     * other three values are read again on every build.
     */
    public static GetValidNumParam build(Context context, String VALID_TYPE) {
        GetValidNumParam validNumParam = new GetValidNumParam();
        // The arguments follow the Body constructor: terminal value, REGPAT_ID, HOS_ID, then
        // VALID_TYPE. All four are Strings, so the compiler cannot catch a swap.
        validNumParam.body = new Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                AppDataProvider.getHosId(context),
                PhoneValidator.normalize(VALID_TYPE)
        );

        return validNumParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETVALIDNUM";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        /* 医院ID */
        public String HOS_ID;
        /* 验证类型 */
        public String VALID_TYPE;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String HOS_ID, String VALID_TYPE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.HOS_ID = HOS_ID;
            this.VALID_TYPE = VALID_TYPE;
        }
    }
}
