/*
 * Holds one RISREPORT record parsed by Simple XML and makes it Parcelable so it can move between
 * Android components. All twenty-five fields are optional String elements under a non-strict root,
 * so absent elements stay null and extra ones are ignored. writeToParcel and the Parcel
 * constructor move the fields in one shared fixed order, and that order is the only link between a
 * written value and the field it is read back into.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RISREPORT", strict = false)
public class RisReport implements Parcelable {
    /**
     * Each field name is matched against a child element of RISREPORT with the same name, and a
     * missing element simply leaves the field null.
     */
    @Element(required = false)
    public String REPORT_DOC_NO;


    // 报告名称
    @Element(required = false)
    public String REPORT_NAME;


    // 报告医生姓名
    @Element(required = false)
    public String REPORT_DOC_NAME;


    // 最终结果
    @Element(required = false)
    public String FINAL_REPORT;


    /**
     * Dates such as CHECK_DATE and REPORT_DATE are kept, like every other value here, as the raw
     * String from the XML; nothing in this class parses or checks them.
     */
    @Element(required = false)
    public String REPORT_SN;


    @Element(required = false)
    public String NOTE;


    // 检查日期
    @Element(required = false)
    public String CHECK_DATE;


    // 开单日期
    @Element(required = false)
    public String APPLY_DATE;


    // 检查医生姓名
    @Element(required = false)
    public String CHECK_DOC_NAME;


    /**
     * Department and doctor codes and names arrive as separate elements and are stored
     * independently, so nothing here checks that a code and its name belong together.
     */
    @Element(required = false)
    public String CHECK_DEPT_NAME;


    @Element(required = false)
    public String AUDIT_DOC_NO;


    // 检查医生编码
    @Element(required = false)
    public String CHECK_DOC_NO;


    // 申请医生姓名
    @Element(required = false)
    public String APPLY_DOC_NAME;


    @Element(required = false)
    public String CHECK_DEPT_CODE;


    @Element(required = false)
    public String HOS_SN;


    @Element(required = false)
    public String RESULT;


    // 审核日期
    @Element(required = false)
    public String AUDIT_DATE;


    @Element(required = false)
    public String REPORT_TYPE;


    // 申请科室编码
    @Element(required = false)
    public String APPLY_DEPT_CODE;


    // 申请科室名称
    @Element(required = false)
    public String APPLY_DEPT_NAME;


    // 审核医生姓名
    @Element(required = false)
    public String AUDIT_DOC_NAME;


    // 条形码
    @Element(required = false)
    public String BAR_CODE;


    // 报告日期
    @Element(required = false)
    public String REPORT_DATE;


    @Element(required = false)
    public String APPLY_DOC_NO;


    @Element(required = false)
    public String APPLY_ID;


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the only contract with the Parcel constructor: if the write of NOTE were
        // dropped, for example, the constructor would read CHECK_DATE's value into NOTE and shift
        // every later field by one.
        dest.writeString(this.REPORT_DOC_NO);
        dest.writeString(this.REPORT_NAME);
        dest.writeString(this.REPORT_DOC_NAME);
        dest.writeString(this.FINAL_REPORT);
        dest.writeString(this.REPORT_SN);
        dest.writeString(this.NOTE);
        dest.writeString(this.CHECK_DATE);
        dest.writeString(this.APPLY_DATE);
        dest.writeString(this.CHECK_DOC_NAME);
        dest.writeString(this.CHECK_DEPT_NAME);
        dest.writeString(this.AUDIT_DOC_NO);
        dest.writeString(this.CHECK_DOC_NO);
        dest.writeString(this.APPLY_DOC_NAME);
        dest.writeString(this.CHECK_DEPT_CODE);
        dest.writeString(this.HOS_SN);
        dest.writeString(this.RESULT);
        dest.writeString(this.AUDIT_DATE);
        dest.writeString(this.REPORT_TYPE);
        dest.writeString(this.APPLY_DEPT_CODE);
        dest.writeString(this.APPLY_DEPT_NAME);
        dest.writeString(this.AUDIT_DOC_NAME);
        dest.writeString(this.BAR_CODE);
        dest.writeString(this.REPORT_DATE);
        dest.writeString(this.APPLY_DOC_NO);
        dest.writeString(this.APPLY_ID);
    }

    /**
     * Simple XML needs this no-argument constructor so it can create the object before assigning
     * the parsed elements.
     */
    public RisReport() {
    }

    protected RisReport(Parcel in) {
        // These twenty-five reads mirror the writes one for one, and null values round-trip as
        // null.
        this.REPORT_DOC_NO = in.readString();
        this.REPORT_NAME = in.readString();
        this.REPORT_DOC_NAME = in.readString();
        this.FINAL_REPORT = in.readString();
        this.REPORT_SN = in.readString();
        this.NOTE = in.readString();
        this.CHECK_DATE = in.readString();
        this.APPLY_DATE = in.readString();
        this.CHECK_DOC_NAME = in.readString();
        this.CHECK_DEPT_NAME = in.readString();
        this.AUDIT_DOC_NO = in.readString();
        this.CHECK_DOC_NO = in.readString();
        this.APPLY_DOC_NAME = in.readString();
        this.CHECK_DEPT_CODE = in.readString();
        this.HOS_SN = in.readString();
        this.RESULT = in.readString();
        this.AUDIT_DATE = in.readString();
        this.REPORT_TYPE = in.readString();
        this.APPLY_DEPT_CODE = in.readString();
        this.APPLY_DEPT_NAME = in.readString();
        this.AUDIT_DOC_NAME = in.readString();
        this.BAR_CODE = in.readString();
        this.REPORT_DATE = in.readString();
        this.APPLY_DOC_NO = in.readString();
        this.APPLY_ID = in.readString();
    }

    /**
     * Android finds the parcel factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<RisReport> CREATOR = new RisReportCreator();
}
