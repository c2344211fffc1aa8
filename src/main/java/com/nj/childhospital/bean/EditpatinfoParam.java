/*
 * Builds the EDITPATINFO request as a ROOT element with a fixed HEADER and a BODY. The BODY
 * carries the same personal fields as the add request plus the PAT_ID of the record being changed.
 * build takes the terminal serial from TerminalConfig and REGPAT_ID from AppDataProvider. It
 * normalizes each caller value through PhoneValidator.normalize.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 修改个人信息入口参数
 */
@Root(name="ROOT")
public class EditpatinfoParam
{
	@Element(name="HEADER")
	public Header header = new Header();
	@Element(name="BODY")
	public Body body;
	
	public static class Header
	{
		@Element
		public String CZLX;
		
		@Element
		public String TYPE;
		
		public Header()
		{
			// CZLX is "1" here, while the add, delete and query requests in this package use "0".
			CZLX = "1";
			TYPE = "EDITPATINFO";
		}
	}
	
	/**
	 * Every Body field is mapped as an element that may be absent.
	 */
	@Default(required = false)
    public static class Body
	{
		public String lTERMINAL_SN;
		public String REGPAT_ID;
		public String PAT_ID;
		public String PAT_NAME;
		public String SEX;
		public String BIRTHDAY;
		public String GUARDIAN_NAME;
		public String MOBILE_NO;
		public String ADDRESS;
		public String SFZ_NO;
		public String GUARDIAN_SFZ_NO;
		
		public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String PAT_NAME,
                    String SEX, String BIRTHDAY, String GUARDIAN_NAME, String MOBILE_NO,
                    String ADDRESS, String SFZ_NO)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.REGPAT_ID = REGPAT_ID;
			this.PAT_ID = PAT_ID;
			this.PAT_NAME = PAT_NAME;
			this.SEX = SEX;
			this.BIRTHDAY = BIRTHDAY;
			this.GUARDIAN_NAME = GUARDIAN_NAME;
			this.MOBILE_NO = MOBILE_NO;
			this.ADDRESS=ADDRESS;
			this.SFZ_NO=SFZ_NO;
			// GUARDIAN_SFZ_NO has no constructor argument and is always sent as an empty string.
			this.GUARDIAN_SFZ_NO= "";
		
		}
	}
	

	public static EditpatinfoParam build(Context context, String pat_id, String pat_name, String sex, 
			String birthdate, String guardian_name, String mobile_no,
            String address, String sfz_no )
	{
		EditpatinfoParam param = new EditpatinfoParam();
		
		// The birthdate parameter is stored as BIRTHDAY. Every caller value is normalized and
		// passed in Body's constructor order.
		param.body = new Body(TerminalConfig.terminalSn, 
				AppDataProvider.getRegPatId(context),
				PhoneValidator.normalize(pat_id),
				PhoneValidator.normalize(pat_name),
				PhoneValidator.normalize(sex),
				PhoneValidator.normalize(birthdate),
				PhoneValidator.normalize(guardian_name),
				PhoneValidator.normalize(mobile_no),
				PhoneValidator.normalize(address),
				PhoneValidator.normalize(sfz_no));
		
		return param;
	}
	
}
