/*
 * Builds the SAVEPATUOTCC request that Simple XML writes as a ROOT with a fixed HEADER and a BODY
 * of patient and hospital identifiers plus three text values from the caller. build reads
 * REGPAT_ID through AppDataProvider and passes every caller argument through normalize. Unlike the
 * other request builders in this package, this BODY carries no terminal serial.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import static com.nj.childhospital.util.CommonUtil.normalize;

@Root(name = "ROOT")
public class SavePatUoTccParam {
    // 语句表头部分
    @Element(name = "HEADER")
    public Header header = new Header();

    // 语句body部分
    @Element(name = "BODY")
    public Body body;

    // 根据参数生成对应的入参实例
    public static SavePatUoTccParam build(Context context, String patId,
                                        String hosId, String hosSn, String complaint,String hpc,
                                        String pmh) {
        SavePatUoTccParam param = new SavePatUoTccParam();
        // The Body constructor takes REGPAT_ID first and has no terminal parameter, so the seven
        // values map one to one, in order, onto the seven fields.
        param.body = new Body(
                AppDataProvider.getRegPatId(context),
                normalize(patId),
                normalize(hosId),
                normalize(hosSn),
                normalize(complaint),
                normalize(hpc),
                normalize(pmh)
        );

        return param;
    }

    // Body信息
    @Default(required = false)
    public static class Body {
        /**
         * Field names become BODY element names, so COMPLAINT, HPC and PMH are sent under exactly
         * these tags, and any that are null are left out.
         */
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        public String HOS_SN;
        public String COMPLAINT;
        public String HPC;
        public String PMH;

        public Body(String REGPAT_ID, String PAT_ID,
                    String HOS_ID, String HOS_SN,
                    String COMPLAINT,String HPC,String PMH) {
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_SN = HOS_SN;
            this.COMPLAINT = COMPLAINT;
            this.HPC = HPC;
            this.PMH = PMH;
        }
    }

    // Header头
    public static class Header {
        /**
         * Both values are fixed, so every instance sends CZLX "0" and TYPE SAVEPATUOTCC.
         */
        @Element
        public String CZLX = "0";

        @Element
        public String TYPE = "SAVEPATUOTCC";
    }
}
