/*
 * Builds the GETINPATAPPTWAIT request for one patient and data type, adding the terminal string
 * from TerminalConfig and the REGPAT_ID from AppDataProvider. build runs patId and dataType
 * through PhoneValidator.encode and always asks for pages of 10.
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
public class GetInPatApptWaitParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetInPatApptWaitParam build(Context ctx, String patId, String dataType, int pageIndex) {
        GetInPatApptWaitParam param = new GetInPatApptWaitParam();
        // The trailing 10 is the page size. Unlike most sibling Body classes, this one takes
        // PAGESIZE as a constructor argument rather than a field default.
        param.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getRegpatId(ctx),
                PhoneValidator.encode(patId), PhoneValidator.encode(dataType), pageIndex, 10);
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETINPATAPPTWAIT";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String DATA_TYPE;
        public int PAGEINDEX;
        /**
         * There is no default here, so a Body built directly with pageSize 0 sends 0.
         */
        public int PAGESIZE;

        public Body(String lTERMINAL_SN, String regPatId, String patId, String dataType, int pageIndex, int pageSize) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = regPatId;
            this.PAT_ID = patId;
            this.DATA_TYPE = dataType;
            this.PAGEINDEX = pageIndex;
            this.PAGESIZE = pageSize;
        }
    }

}
