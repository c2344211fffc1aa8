/*
 * Builds the GETFB request from a mobile number and a text. It adds the terminal string from
 * TerminalConfig and the hospital id that AppDataProvider returns for the given context. Neither
 * mobileNo nor textStr passes through PhoneValidator.encode.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetFBParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetFBParam build(Context ctx, String mobileNo, String textStr) {
        GetFBParam GetFBParam = new GetFBParam();
        GetFBParam.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getHosId(ctx), mobileNo, textStr);
        return GetFBParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETFB";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public String HOS_ID;
        public String MOBILE_NO;
        public String TEXT;

        public Body(String lTERMINAL_SN, String HOS_ID, String MOBILE_NO, String TEXT) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.HOS_ID = HOS_ID;
            this.MOBILE_NO = MOBILE_NO;
            this.TEXT = TEXT;
        }
    }

}
