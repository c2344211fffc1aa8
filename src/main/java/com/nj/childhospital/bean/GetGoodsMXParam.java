/*
 * Builds the GETGOODSMX request from a CATE_CODE, which passes through PhoneValidator.encode. It
 * also adds the terminal string from TerminalConfig and the hospital id AppDataProvider gives for
 * the context, and both of these are sent unencoded.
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
public class GetGoodsMXParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetGoodsMXParam build(Context ctx, String CATE_CODE) {
        GetGoodsMXParam GetGoodsMXParam = new GetGoodsMXParam();
        GetGoodsMXParam.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getHosId(ctx), PhoneValidator.encode(CATE_CODE));
        return GetGoodsMXParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETGOODSMX";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public String HOS_ID;
        public String CATE_CODE;

        public Body(String lTERMINAL_SN, String HOS_ID,String CATE_CODE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.HOS_ID = HOS_ID;
            this.CATE_CODE = CATE_CODE;
        }
    }

}
