/*
 * Builds the GETPATHOSPAST request for one PAT_ID, which passes through PhoneValidator.encode. It
 * adds the terminal string from TerminalConfig and the REGPAT_ID from AppDataProvider.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetPatHosPastParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetPatHosPastParam build(Context ctx, String PAT_ID){
        GetPatHosPastParam param = new GetPatHosPastParam();

        param.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getRegpatId(ctx),
                PhoneValidator.encode(PAT_ID));

        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETPATHOSPAST";
    }

    public static class Body {
        @Element
        public String lTERMINAL_SN;
        @Element
        public String REGPAT_ID;
        @Element
        public String PAT_ID;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID){
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
        }
    }

}
