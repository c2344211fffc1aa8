/*
 * Builds the ADDYLCARD request as a ROOT element with a fixed HEADER and a BODY. The BODY holds
 * the terminal serial, the REGPAT_ID stored for the context, and the caller's PAT_ID, card number
 * and card type, each passed through PhoneValidator.normalize.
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
 * 新增医疗卡入口参数
 */
@Root(name="ROOT")
public class AddylcardParam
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
			TYPE = "ADDYLCARD";
		}
	}
	
	/**
	 * Every Body field is mapped by Simple XML as an element that may be absent.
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
	 * The parameters list the card type before the card number, but they reach Body in its
	 * number-then-type order. DelylcardParam.build takes number before type, so calls to the two
	 * differ.
	 */
	public static AddylcardParam build(Context context, String pat_id, String ylcartd_type, String ylcard_no)
	{
		AddylcardParam param = new AddylcardParam();
		
		param.body = new Body(TerminalConfig.terminalSn,
				AppDataProvider.getRegPatId(context),
				PhoneValidator.normalize(pat_id),
				PhoneValidator.normalize(ylcard_no),
				PhoneValidator.normalize(ylcartd_type));
		return param;
	}
	
}
