/*
 * Holds one laboratory report header read from a LISREPORT element: who applied, tested, reported
 * and audited, for which patient and sample, and when. All thirty-two fields are optional strings
 * set by Simple XML by name, and unknown elements are ignored. writeToParcel and the Parcel
 * constructor copy those strings in one shared order, so a report can be passed between Android
 * components.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LISREPORT",strict = false)
public class LisReport  implements Parcelable{

    /**
     * Doctor fields come in id and name pairs for each role (report, audit, test, apply). The two
     * halves of a pair are filled independently, so either one may be null.
     */
    @Element(required = false)
    public String REPORT_DOC_NO; //检验医生ID

    @Element(required = false)
    public String REPORT_ZL; // 标本类型

    @Element(required = false)
    public String SAMPLE_NO;// 标本号

    /**
     * Timestamps such as PRINT_TIME, APPLY_DATE, AUDIT_DATE, TEST_DATE and REPORT_DATE are raw
     * strings; no parsing or formatting happens in this class.
     */
    @Element(required = false)
    public String PRINT_TIME;// 打印时间

    @Element(required = false)
    public String APPLY_DATE;

    @Element(required = false)
    public String AUDIT_DOC_NO; // 审核医生id

    @Element(required = false)
    public String TEST_DOC_NAME;

    @Element(required = false)
    public String APPLY_DEPT_CODE;

    @Element(required = false)
    public String APPLY_DEPT_NAME;

    /**
     * SAMPLE_STATUS and PRINT_FLAG are kept as received; this class defines no mapping from their
     * codes to labels.
     */
    @Element(required = false)
    public String SAMPLE_STATUS;

    @Element(required = false)
    public String BAR_CODE;

    @Element(required = false)
    public String APPLY_DOC_NO;  // 申请医生ID

    @Element(required = false)
    public String APPLY_ID;

    @Element(required = false)
    public String HOS_ID;

    /**
     * SAMPLE_TYPE and REPORT_ZL are separate elements and are stored and parcelled independently
     * of each other.
     */
    @Element(required = false)
    public String SAMPLE_TYPE;


    @Element(required = false)
    public String REPORT_DOC_NAME;

    // 报告单编号
    @Element(required = false)
    public String REPORT_SN;

    @Element(required = false)
    public String PAT_NAME;

    @Element(required = false)
    public String NOTE;  // 备注

    @Element(required = false)
    public String HOS_NAME;

    @Element(required = false)
    public String PRINT_FLAG;

    @Element(required = false)
    public String PAT_ID;

    @Element(required = false)
    public String TEST_DOC_NO;

    @Element(required = false)
    public String TEST_DEPT_NAME;

    @Element(required = false)
    public String APPLY_DOC_NAME;

    @Element(required = false)
    public String HOS_SN;

    @Element(required = false)
    public String TEST_DEPT_CODE;

    @Element(required = false)
    public String AUDIT_DATE;  // 审核时间

    @Element(required = false)
    public String REPORT_TYPE;  // 检查类型


    // 审核医生名称
    @Element(required = false)
    public String AUDIT_DOC_NAME;

    @Element(required = false)
    public String TEST_DATE; // 检查时间
    @Element(required = false)
    public String REPORT_DATE; // 报告时间


    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout and must match the constructor exactly. With 32
        // fields, inserting a new one in only one of the two methods shifts every later value by
        // one slot.
        dest.writeString(this.REPORT_DOC_NO);
        dest.writeString(this.REPORT_ZL);
        dest.writeString(this.SAMPLE_NO);
        dest.writeString(this.PRINT_TIME);
        dest.writeString(this.APPLY_DATE);
        dest.writeString(this.AUDIT_DOC_NO);
        dest.writeString(this.TEST_DOC_NAME);
        dest.writeString(this.APPLY_DEPT_CODE);
        dest.writeString(this.APPLY_DEPT_NAME);
        dest.writeString(this.SAMPLE_STATUS);
        dest.writeString(this.BAR_CODE);
        dest.writeString(this.APPLY_DOC_NO);
        dest.writeString(this.APPLY_ID);
        dest.writeString(this.HOS_ID);
        dest.writeString(this.SAMPLE_TYPE);
        dest.writeString(this.REPORT_DOC_NAME);
        dest.writeString(this.REPORT_SN);
        dest.writeString(this.PAT_NAME);
        dest.writeString(this.NOTE);
        dest.writeString(this.HOS_NAME);
        dest.writeString(this.PRINT_FLAG);
        dest.writeString(this.PAT_ID);
        dest.writeString(this.TEST_DOC_NO);
        dest.writeString(this.TEST_DEPT_NAME);
        dest.writeString(this.APPLY_DOC_NAME);
        dest.writeString(this.HOS_SN);
        dest.writeString(this.TEST_DEPT_CODE);
        dest.writeString(this.AUDIT_DATE);
        dest.writeString(this.REPORT_TYPE);
        dest.writeString(this.AUDIT_DOC_NAME);
        dest.writeString(this.TEST_DATE);
        dest.writeString(this.REPORT_DATE);
    }

    public LisReport() {
    }

    /**
     * Reverses writeToParcel: each readString call takes the next string in turn, returning null
     * where null was written.
     */
    protected LisReport(Parcel in) {
        this.REPORT_DOC_NO = in.readString();
        this.REPORT_ZL = in.readString();
        this.SAMPLE_NO = in.readString();
        this.PRINT_TIME = in.readString();
        this.APPLY_DATE = in.readString();
        this.AUDIT_DOC_NO = in.readString();
        this.TEST_DOC_NAME = in.readString();
        this.APPLY_DEPT_CODE = in.readString();
        this.APPLY_DEPT_NAME = in.readString();
        this.SAMPLE_STATUS = in.readString();
        this.BAR_CODE = in.readString();
        this.APPLY_DOC_NO = in.readString();
        this.APPLY_ID = in.readString();
        this.HOS_ID = in.readString();
        this.SAMPLE_TYPE = in.readString();
        this.REPORT_DOC_NAME = in.readString();
        this.REPORT_SN = in.readString();
        this.PAT_NAME = in.readString();
        this.NOTE = in.readString();
        this.HOS_NAME = in.readString();
        this.PRINT_FLAG = in.readString();
        this.PAT_ID = in.readString();
        this.TEST_DOC_NO = in.readString();
        this.TEST_DEPT_NAME = in.readString();
        this.APPLY_DOC_NAME = in.readString();
        this.HOS_SN = in.readString();
        this.TEST_DEPT_CODE = in.readString();
        this.AUDIT_DATE = in.readString();
        this.REPORT_TYPE = in.readString();
        this.AUDIT_DOC_NAME = in.readString();
        this.TEST_DATE = in.readString();
        this.REPORT_DATE = in.readString();
    }

    /**
     * Android uses this public static creator when unparcelling LisReport values.
     */
    public static final Parcelable.Creator<LisReport> CREATOR = new LisReportCreator();
}
