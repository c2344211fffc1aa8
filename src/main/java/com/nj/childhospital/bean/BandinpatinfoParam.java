/*
 * Builds the BANDINPATINFO request as a ROOT element with a fixed HEADER and a BODY. The BODY
 * holds the terminal serial, the REGPAT_ID stored for the context and five caller values, each
 * passed through PhoneValidator.normalize in Body's constructor order.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 新增住院信息入口参数
 */
@Root(name="ROOT")
public class BandinpatinfoParam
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
			TYPE = "BANDINPATINFO";
		}
	}
	
	public static class Body
	{
		@Element
		public String lTERMINAL_SN;
		
		@Element
		public String REGPAT_ID;
		
		@Element
		public String PAT_ID;
		
		@Element
		public String HOS_ID;
		
		@Element
		public String HOS_NO;
		
		@Element
		public String HOS_PAT_ID;
		
		@Element
		public String HIN_TIME;
		
		public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String HOS_ID, 
				String HOS_NO, String HOS_PAT_ID, String HIN_TIME)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.REGPAT_ID = REGPAT_ID;
			this.PAT_ID = PAT_ID;
			this.HOS_ID = HOS_ID;
			this.HOS_NO = HOS_NO;
			this.HOS_PAT_ID = HOS_PAT_ID;
			this.HIN_TIME = HIN_TIME;
		}
	}
	
	public static BandinpatinfoParam build(Context context, String pat_id, String hos_id, 
			String hos_no, String hos_pat_id, String hin_time)
	{
			
			BandinpatinfoParam p = new BandinpatinfoParam();
			
			// hin_time is stored as HIN_TIME after normalizing; no format is checked here.
			p.body = new Body(TerminalConfig.terminalSn, 
					AppDataProvider.getRegPatId(context),
							PhoneValidator.normalize(pat_id),
							PhoneValidator.normalize(hos_id),
							PhoneValidator.normalize(hos_no),
							PhoneValidator.normalize(hos_pat_id),
							PhoneValidator.normalize(hin_time));
			
			return p;
		
	}
	
	
}
