/*
 * Builds the GETPCAPTCHA request for a mobile number, which passes through PhoneValidator.encode.
 * It adds the terminal string from TerminalConfig and the hospital id AppDataProvider gives for
 * the context.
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
public class GetPCAPTCHAParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetPCAPTCHAParam build(Context ctx, String mobileNo) {
        GetPCAPTCHAParam GetPCAPTCHAParam = new GetPCAPTCHAParam();
        // The constructor takes the mobile number before the hospital id. Both are Strings, so the
        // compiler will not catch them being swapped.
        GetPCAPTCHAParam.body = new Body(TerminalConfig.terminalStr, PhoneValidator.encode(mobileNo), AppDataProvider.getHosId(ctx));
        return GetPCAPTCHAParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETPCAPTCHA";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public String MOBILE_NO;
        public String HOS_ID;

        public Body(String lTERMINAL_SN, String MOBILE_NO, String HOS_ID) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.MOBILE_NO = MOBILE_NO;
            this.HOS_ID = HOS_ID;
        }
    }

}
