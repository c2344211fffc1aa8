/*
 * Builds the paged GETBULID request as a ROOT element with a fixed HEADER and a BODY. The BODY
 * holds the terminal serial, the hospital id from AppDataProvider, the caller's type and page
 * index, and a fixed page size.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取APP公告列表入口参数
 */
@Root(name="ROOT")
public class GetBulidParam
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
			TYPE = "GETBULID";
		}
	}

	/**
	 * Every field is mapped as an element that may be absent.
	 */
	@Default(required = false)
    public static class Body
	{
		public String lTERMINAL_SN;
		public String HOS_ID;
		/**
		 * The caller's type is written as an element of BODY, separate from the HEADER's TYPE,
		 * which stays GETBULID.
		 */
		public String TYPE;
		public int PAGEINDEX;
		public int PAGESIZE;
		
		public Body(String lTERMINAL_SN, String HOS_ID, String TYPE, int PAGEINDEX)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.HOS_ID = HOS_ID;
			this.TYPE = TYPE;
			this.PAGEINDEX = PAGEINDEX;
			// Page size is fixed at 20; only the page index comes from the caller.
			PAGESIZE = 20;
		}
	}

	public static GetBulidParam build(Context context, String type,  int pageIndex)
	{
		GetBulidParam param = new GetBulidParam();
		// Uses the hospital id rather than REGPAT_ID, and passes type and pageIndex without
		// normalizing them.
		param.body = new Body(TerminalConfig.terminalSn,AppDataProvider.getHospitalId(context), 
				type, pageIndex);
		return param;
	}

}
