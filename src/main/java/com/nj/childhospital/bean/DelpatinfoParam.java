/*
 * Builds the DELPATINFO request as a ROOT element with a fixed HEADER and a BODY. The BODY holds
 * the terminal serial, the REGPAT_ID stored for the context, and the caller's PAT_ID, SFZ_NO and
 * MOBILE_NO values.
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
 * 删除个人信息入口参数
 */
@Root(name="ROOT")
public class DelpatinfoParam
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
			CZLX = "0";
			TYPE = "DELPATINFO";
		}
	}
	
	/**
	 * Every field is mapped as an element that may be absent.
	 */
	@Default(required = false)
    public static class Body
	{
		public String lTERMINAL_SN;
		public String REGPAT_ID;
		public String PAT_ID;
		public String SFZ_NO;
		public String MOBILE_NO;
		
		public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String SFZ_NO,
				String MOBILE_NO)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.REGPAT_ID = REGPAT_ID;
			this.PAT_ID = PAT_ID;
			this.SFZ_NO = SFZ_NO;
			this.MOBILE_NO = MOBILE_NO;
		}
		
	}
	

	public static DelpatinfoParam build(Context context, String pat_id, String sfz_no, String mobile_no)
	{
		DelpatinfoParam param = new DelpatinfoParam();
		// The three caller values pass through PhoneValidator.normalize in the order pat_id,
		// sfz_no, mobile_no, matching Body's constructor.
		param.body = new Body(TerminalConfig.terminalSn, 
				AppDataProvider.getRegPatId(context),
				PhoneValidator.normalize(pat_id),
				PhoneValidator.normalize(sfz_no),
				PhoneValidator.normalize(mobile_no));
		
		return param;
	}
	
}
