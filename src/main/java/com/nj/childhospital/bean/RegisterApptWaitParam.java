/*
 * Builds the request that Simple XML writes as a ROOT document with a fixed HEADER naming the
 * REGISTERAPPTWAIT request and a BODY of patient, hospital and schedule values. Callers use build,
 * which fills a fresh Body from its arguments, the terminal serial, and two ids read from the
 * Context through AppDataProvider; the Header needs no input because both of its values are fixed.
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
public class RegisterApptWaitParam {
    // 语句表头部分
    @Element(name = "HEADER")
    public Header header = new Header();

    // 语句body部分
    @Element(name = "BODY")
    public Body body;

    // 根据参数生成对应的入参实例
    public static RegisterApptWaitParam build(Context context, String patId, String deptCode, String docNo,
                                            String schDate, String schTime, String schType) {
        RegisterApptWaitParam param = new RegisterApptWaitParam();

        // patId goes in as given while the five schedule arguments pass through normalize, and
        // HOS_ID is read from the stored app data rather than taken as an argument; the values
        // must follow the constructor's parameter order because they are matched only by position.
        param.body = new Body(
                TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context),
                patId,
                AppDataProvider.getHosId(context),
                normalize(deptCode),
                normalize(docNo),
                normalize(schDate),
                normalize(schTime),
                normalize(schType)
        );

        return param;
    }

    // Body信息
    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;

        public String DEPT_CODE;
        /**
         * The empty-string initializer never survives, because the only constructor always assigns
         * DOC_NO from its argument.
         */
        public String DOC_NO = "";

        public String SCH_DATE;
        public String SCH_TIME;
        public String SCH_TYPE;

        public Body(String lTERMINAL_SN, String REGPAT_ID,
                    String PAT_ID, String HOS_ID,
                    String DEPT_CODE, String DOC_NO,
                    String SCH_DATE, String SCH_TIME,
                    String SCH_TYPE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.DEPT_CODE = DEPT_CODE;
            this.DOC_NO = DOC_NO;
            this.SCH_DATE = SCH_DATE;
            this.SCH_TIME = SCH_TIME;
            this.SCH_TYPE = SCH_TYPE;
        }
    }

    // Header头
    public static class Header {
        /**
         * Both header values are fixed field initializers, so every instance sends CZLX "0" and
         * this request's TYPE without any caller input.
         */
        @Element
        public String CZLX = "0";

        @Element
        public String TYPE = "REGISTERAPPTWAIT";
    }
}
