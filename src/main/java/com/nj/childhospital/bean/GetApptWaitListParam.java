/*
 * Builds the GETAPPTWAITLIST request as a ROOT element with a fixed HEADER and a BODY. The BODY
 * holds the terminal serial, the REGPAT_ID stored for the context and the normalized PAT_ID whose
 * waiting list is asked for.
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
 * 待诊列表入口参数
 */
@Root(name="ROOT")
public class GetApptWaitListParam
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
			TYPE = "GETAPPTWAITLIST";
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
		
		public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.REGPAT_ID = REGPAT_ID;
			this.PAT_ID = PAT_ID;
		}
		
	}

	public static GetApptWaitListParam build(Context context, String pat_id)
	{
		GetApptWaitListParam param = new GetApptWaitListParam();
		// Only pat_id comes from the caller and passes through PhoneValidator.normalize.
		param.body = new Body(TerminalConfig.terminalSn, 
				AppDataProvider.getRegPatId(context),
				PhoneValidator.normalize(pat_id));
		return param;

	}
	
	

}
