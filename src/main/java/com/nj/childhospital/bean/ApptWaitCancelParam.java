/*
 * Builds the APPTWAITCANCEL request as a ROOT element with a fixed HEADER and a BODY. The BODY
 * names the patient and the WAIT_ID entry, along with the terminal serial and the REGPAT_ID stored
 * for the context.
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
 * 取消待诊入口参数
 */
@Root(name="ROOT")
public class ApptWaitCancelParam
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
			TYPE = "APPTWAITCANCEL";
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
		public String WAIT_ID;
		
		public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String WAIT_ID)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.REGPAT_ID = REGPAT_ID;
			this.PAT_ID = PAT_ID;
			this.WAIT_ID = WAIT_ID;
		}

	}
	


	public static ApptWaitCancelParam build(Context context, String pat_id, String wait_id)
	{
		ApptWaitCancelParam param = new ApptWaitCancelParam();
		
		// Only the two caller ids pass through PhoneValidator.normalize; the terminal serial and
		// REGPAT_ID are used as read.
		param.body = new Body(TerminalConfig.terminalSn,
				AppDataProvider.getRegPatId(context),
				PhoneValidator.normalize(pat_id),
				PhoneValidator.normalize(wait_id));
		return param;
	}
	
}
