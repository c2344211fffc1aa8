/*
 * Builds the GETDISCLAIMER request as a ROOT element with a fixed HEADER and a BODY. The BODY
 * holds only the terminal serial and the hospital id read from AppDataProvider for the given
 * context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取免责声明入口参数
 */
@Root(name="ROOT")
public class GetDisclaimerParam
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
			TYPE = "GETDISCLAIMER";
		}
	}

	/**
	 * Both fields are mapped as elements that may be absent.
	 */
	@Default(required = false)
    public static class Body
	{
		public String lTERMINAL_SN;
		public String HOS_ID;
		
		public Body(String lTERMINAL_SN, String HOS_ID)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.HOS_ID = HOS_ID;
		}
	}
	

	public static GetDisclaimerParam build(Context context)
	{
		GetDisclaimerParam param = new GetDisclaimerParam();		
		// The only input is the context used to look up the hospital id; nothing is normalized.
		param.body = new Body(TerminalConfig.terminalSn, 
				AppDataProvider.getHospitalId(context));	
		return param;
	}
	
}
