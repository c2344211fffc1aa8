/*
 * Describes one appointment or registration record from an APPT element and can be parcelled to
 * pass it between Android components. Simple XML fills the twenty optional fields by element name.
 * getAppType turns the APPT_TYPE status code into a display label. The parcel methods use their
 * own field sequence, different from the declaration order, and both methods must share it.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "APPT", strict = false)
public class MyRegister implements Parcelable {

    // 医生ID【可选】
    @Element(required = false)
    public String DOC_NO;
    // 虚拟就诊人姓名
    @Element(required = false)
    public String PAT_NAME;

    //预约状态--0: 未支付 1: 已支付 2:已失效 3:已退费 4:已就诊 5:已取消
    @Element(required = false)
    public String APPT_TYPE;

    // 0-互联网挂号,1-窗口挂号,2-自助挂号,
    @Element(required = false)
    public String APPT_PAY;

    /**
     * YLCARD_NO has no initializer and stays null when absent. APPT_TIME, APPT_ORDER and JZ_TIME
     * start as empty strings and keep "" if the response omits them.
     */
    @Element(required = false)
    public String YLCARD_NO;

    // 预约时间
    @Element(required = false)
    public String  APPT_TIME="";

    // 医院SN【可选】预约成功返回
    @Element(required = false)
    public String HOS_SN;
    // 医院名称
    @Element(required = false)
    public String HOS_NAME;
    // 预约SN【可选】预约成功返回
    @Element(required = false)
    public String APPT_SN;
    // 门诊SN【可选】预约成功返回
    @Element(required = false)
    public String OPT_SN;

    // 科室代码【可选】
    @Element(required = false)
    public String DEPT_CODE;
    // 科室名称【可选】
    @Element(required = false)
    public String DEPT_NAME;
    // 医院ID
    @Element(required = false)
    public String HOS_ID;
    // 排班日期【可选】
    @Element(required = false)
    public String SCH_DATE;
    // 排班时间【可选】1-上午,2-下午
    @Element(required = false)
    public String SCH_TIME;
    // 医生名称【可选】
    @Element(required = false)
    public String DOC_NAME;
    // 专家类型【可选】1：普通 2：专家 3：特需 4：急诊
    @Element(required = false)
    public String SCH_TYPE;
    // 看诊时段【可选】
    @Element(required = false)
    public String PERIOD_START;

    // 预约顺序
    @Element(required = false)
    public String APPT_ORDER ="";

    /**
     * JZ_TIME is parcelled last; its "" default survives a parcel round trip as "" rather than
     * null.
     */
    @Element(required = false)
    public String JZ_TIME  = "";

    public MyRegister() {
    }

    /**
     * Tests codes "0" through "5" in turn with a literal's equals, so a null APPT_TYPE never
     * throws; any other value, including null, returns "". Example: APPT_TYPE "4" fails the first
     * four checks and returns 已就诊.
     */
    public String getAppType() {
        if ("0".equals(APPT_TYPE)) {
            return "未支付";
        } else if ("1".equals(APPT_TYPE)) {
            return "已支付";
        } else if ("2".equals(APPT_TYPE)) {
            return "已失效";
        } else if ("3".equals(APPT_TYPE)) {
            return "已退费";
        } else if ("4".equals(APPT_TYPE)) {
            return "已就诊";
        } else if ("5".equals(APPT_TYPE)) {
            return "已取消";
        }
        return "";
    }

    @Override
    public int describeContents() {
        // 0, since only strings go into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order differs from the field declarations (HOS_NAME follows APPT_TYPE here). Only
        // agreement with the Parcel constructor matters, so any change must be mirrored there line
        // for line.
        dest.writeString(this.DOC_NO);
        dest.writeString(this.PAT_NAME);
        dest.writeString(this.APPT_TYPE);
        dest.writeString(this.HOS_NAME);
        dest.writeString(this.OPT_SN);
        dest.writeString(this.DOC_NAME);
        dest.writeString(this.SCH_TYPE);
        dest.writeString(this.SCH_TIME);
        dest.writeString(this.YLCARD_NO);
        dest.writeString(this.DEPT_CODE);
        dest.writeString(this.APPT_PAY);
        dest.writeString(this.DEPT_NAME);
        dest.writeString(this.HOS_ID);
        dest.writeString(this.SCH_DATE);
        dest.writeString(this.APPT_TIME);
        dest.writeString(this.APPT_SN);
        dest.writeString(this.PERIOD_START);
        dest.writeString(this.HOS_SN);
        dest.writeString(this.APPT_ORDER);
        dest.writeString(this.JZ_TIME);
    }

    /**
     * Reads the twenty strings back in writeToParcel's order. The initial values of APPT_TIME,
     * APPT_ORDER and JZ_TIME are replaced by whatever was parcelled.
     */
    protected MyRegister(Parcel in) {
        this.DOC_NO = in.readString();
        this.PAT_NAME = in.readString();
        this.APPT_TYPE = in.readString();
        this.HOS_NAME = in.readString();
        this.OPT_SN = in.readString();
        this.DOC_NAME = in.readString();
        this.SCH_TYPE = in.readString();
        this.SCH_TIME = in.readString();
        this.YLCARD_NO = in.readString();
        this.DEPT_CODE = in.readString();
        this.APPT_PAY = in.readString();
        this.DEPT_NAME = in.readString();
        this.HOS_ID = in.readString();
        this.SCH_DATE = in.readString();
        this.APPT_TIME = in.readString();
        this.APPT_SN = in.readString();
        this.PERIOD_START = in.readString();
        this.HOS_SN = in.readString();
        this.APPT_ORDER = in.readString();
        this.JZ_TIME = in.readString();
    }

    /**
     * Static creator that Android looks up by name to unparcel MyRegister objects.
     */
    public static final Parcelable.Creator<MyRegister> CREATOR = new MyRegisterCreator();
}
