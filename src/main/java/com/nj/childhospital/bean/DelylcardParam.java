/*
 * Builds the DELYLCARD request as a ROOT element with a fixed HEADER and a BODY. The BODY holds
 * the terminal serial, the REGPAT_ID stored for the context, and the caller's PAT_ID, card number
 * and card type after PhoneValidator.normalize.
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
 * 删除医疗卡入口参数
 */
@Root(name="ROOT")
public class DelylcardParam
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
			TYPE = "DELYLCARD";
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
		public String YLCARD_NO;
		public String YLCARTD_TYPE;
		
		public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String YLCARD_NO, 
				String YLCARTD_TYPE)
		{
			this.lTERMINAL_SN = lTERMINAL_SN;
			this.REGPAT_ID = REGPAT_ID;
			this.PAT_ID = PAT_ID;
			this.YLCARD_NO = YLCARD_NO;
			this.YLCARTD_TYPE = YLCARTD_TYPE;
		}
	}

	/**
	 * Here the card number comes before the card type, the reverse of AddylcardParam.build's
	 * parameters; both reach Body as number then type.
	 */
	public static DelylcardParam build(Context context, String pat_id, String ylcard_no, String ylcartd_type)
	{
		DelylcardParam param = new DelylcardParam();
		param.body = new Body(TerminalConfig.terminalSn, 
				AppDataProvider.getRegPatId(context),
				PhoneValidator.normalize(pat_id),
				PhoneValidator.normalize(ylcard_no),
				PhoneValidator.normalize(ylcartd_type));
		return param;
	}
	
	
}
