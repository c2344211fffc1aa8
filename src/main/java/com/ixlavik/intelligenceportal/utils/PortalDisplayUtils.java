/*
 * Groups app-wide helpers in one class. Static fields hold session values (the token, device,
 * account and session key), an enabled flag and a numeric code, and any caller reads and writes
 * them through static setters and getters. Alongside these are fixed contact numbers and map
 * points, masking of ID-card and phone numbers, parsing and correction of Baidu map coordinates,
 * status and prefix lookups, and builders that color part of a string for display. Nearly
 * everything is static, so getInstance matters only for the instance fields label, state and
 * counter.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class PortalDisplayUtils {
	
	private static PortalDisplayUtils instance;
	
	public static PortalDisplayUtils getInstance(){
		if(null == instance){
			return instance = new PortalDisplayUtils();
		}else{
			return  instance;
		}
	}

	/**
	 * The session values are static, so the whole process shares them, and each stays null until
	 * its setter is called.
	 */
	private static String appToken;
	
	private static String deviceId;
	
	private static String accountId;
	
	private static String sessionKey;
	
	private static boolean enabled = false;
	
	/**
	 * These contact values are public and not final, so an assignment anywhere changes them for
	 * every later reader.
	 */
	public static String primaryPhone = "025-96055";
	
	public static String secondaryPhone = "57312544";
	
    public static String primaryAddress = "中山东路460号";
	
	public static String secondaryAddress = "高淳区镇北路27号";
	
	public static double primaryLatitude = 32.046575;
	
	public static double secondaryLatitude = 31.329731;
	
	public static double primaryLongitude = 118.807764;
	
	public static double secondaryLongitude = 118.874236;
	
	public static String branchPhone = "025-96889688";
	
	public static String serviceLinePhone = "025-57326971";
	
    public static String branchAddress = "中央路214号";
	
	public static String serviceAddress = "高淳区宝塔路117号";
	
	public static double branchLatitude = 32.078545;
	
	public static double serviceLatitude = 32.078545;
	
	public static double branchLongitude = 118.790883;
	
	public static double serviceLongitude = 118.790883;
	
	/**
	 * Holds the last value parsed by setCode; it is 0 before any call and after input that does
	 * not parse.
	 */
	private static int code = 0;
	
	 private int counter = 0;

	 private String label;
	 private int state;
	 
	public final void setLabel(String content) {
		this.label = content;
	}
	
	public final void resetState() {
		this.state = 3;
	}

    
	/**
	 * @return the appToken
	 */
	public static String getAppToken() {
		return appToken;
	}



	/**
	 * @param appToken the appToken to set
	 */
	public static void setAppToken(String appToken) {
		PortalDisplayUtils.appToken = appToken;
	}



	/**
	 * @return the deviceId
	 */
	public static String getDeviceId() {
		return deviceId;
	}



	/**
	 * @param deviceId the deviceId to set
	 */
	public static void setDeviceId(String deviceId) {
		PortalDisplayUtils.deviceId = deviceId;
	}



	/**
	 * @return the accountId
	 */
	public static String getAccountId() {
		return accountId;
	}



	/**
	 * @param accountId the accountId to set
	 */
	public static void setAccountId(String accountId) {
		PortalDisplayUtils.accountId = accountId;
	}



	/**
	 * @return the sessionKey
	 */
	public static String getSessionKey() {
		return sessionKey;
	}



	/**
	 * @param sessionKey the sessionKey to set
	 */
	public static void setSessionKey(String sessionKey) {
		PortalDisplayUtils.sessionKey = sessionKey;
	}



	/**
	 *  对字符串处理：将指定位置到指定位置的字符以指定符号代替
	 *  @param content 传入的字符串
	 *  @param replaceSymbol 替换的符号
	 *  @param begin 开始位置
	 *  @param end 结束位置
	 *  @return
	 */
	public static String maskString(String content, String replaceSymbol,
			int begin, int end) {
		// 获取字符串的长度
		int length = content.length();
		// 判断开始位置索引值不能大于字符串长度
		// (例如："abcdef"长度为6，如果开始位置为7则从第7位开始替换，这显然不可以，因为从第7位开始，后面已经没有字符串了)
		if (length < begin) {
			begin = length;
		}
		// 判断结束位置索引值不能大于字符串长度
		// (例如："abcdef"长度为6，如果结束位置为7则替换到第7位，这显然不可以，因为第7位的后面已经没有字符串了)
		if (length < end) {
			end = length;
		}

		// content must not be null, since its length is read first. Worked example: "abcdef" with
		// begin 1 and end 3 keeps "a", writes three symbols because the loop includes end, then
		// appends "ef" from end + 1, giving "a***ef".
		StringBuilder builder = new StringBuilder();
		// 先取出字符串的前面不需要替换的字符串
		builder.append(content.substring(0, begin));

		// 循环替换指定的字符
		for (int i = begin; i <= end; i++) {
			builder.append(replaceSymbol);
		}

		// 取出字符串的后面不需要替换的字符串
		if (end + 1 < length) {
			// When end is at the last index or beyond, nothing follows the masked run.
			builder.append(content.substring(end + 1, length));
		}

		return builder.toString();
	}
	
	/**
	 * The masked span depends on the length. With 18 characters the first 8 and the last 1 are
	 * kept. With 11 the first 3 and last 2 are kept, so "12345678901" becomes "123******01". With
	 * 15 the first 6 and last 1 are kept. Any other length returns an empty string, and null
	 * throws.
	 */
	public static String maskSensitiveNumber(String idOrPhone) {
		String result = "";
		
		//身份证号
		if(idOrPhone.length() == 18) {
			result = PortalDisplayUtils.maskString(idOrPhone, "*", 8, 16);
		//手机号
		} else if(idOrPhone.length() == 11) {
			result = PortalDisplayUtils.maskString(idOrPhone, "*", 3, 8);
		//老身份证号
		} else if(idOrPhone.length() == 15){
			result = PortalDisplayUtils.maskString(idOrPhone, "*", 6, 13);
		}
		
		return result;
	}
	
	/**
	 * A null-safe check for exactly the three lengths that maskSensitiveNumber handles, so callers
	 * can test a value before masking it.
	 */
	public static boolean isIdOrPhoneLength(String idOrPhone) {
		if(null != idOrPhone && (idOrPhone.length() == 18 || idOrPhone.length() == 15 ||
				idOrPhone.length() == 11)) {
			return true;
		}
		return false;
	}

	/**
	 * 校正百度GPS坐标
	 * @param sourceLatLng 实际坐标
	 * @return 校正后的实际坐标
	 */
	public static LatLng correctCoordinate(LatLng sourceLatLng) {
	    // The converter maps GPS coordinates to Baidu coordinates, and this method runs it
	    // backwards in two fixed-point steps. It starts from the source moved by the opposite of
	    // the conversion offset. It then converts that guess and moves again by however far the
	    // result still misses the source, so the returned point converts to roughly the given
	    // coordinate.
	    CoordinateConverter converter  = new CoordinateConverter();  
	    converter.from(CoordinateConverter.CoordType.GPS);  
	    // sourceLatLng待转换坐标  
	    converter.coord(sourceLatLng);  
	    
	    LatLng desLatLng = converter.convert();  
	    
	    double a = sourceLatLng.latitude - desLatLng.latitude;  
	    double b = sourceLatLng.longitude - desLatLng.longitude;  
	    LatLng result = new LatLng(sourceLatLng.latitude + a, sourceLatLng.longitude + b);  
	    
	    converter.coord(result);  
	    desLatLng = converter.convert();  
	    a = sourceLatLng.latitude - desLatLng.latitude;  
	    b = sourceLatLng.longitude - desLatLng.longitude;  
	    result = new  LatLng(result.latitude + a, result.longitude + b); 
		
		return result;
	}
	
	public static LatLng parseLatLng(String strLatLng) {
		LatLng latLng = null;
		// Null, empty and one-character strings, and strings without a comma, give null. The first
		// part is the latitude and the second the longitude, as in "32.05,118.8". Extra parts are
		// ignored, and non-numeric parts throw NumberFormatException.
		if (null != strLatLng && !strLatLng.equals("") && strLatLng.length() != 1) {
			if (strLatLng.indexOf(",") != -1) {
				String[] latAndlon = strLatLng.split(",");
				latLng = new LatLng(Double.parseDouble(latAndlon[0]),
						Double.parseDouble(latAndlon[1]));
			}
		}
		return latLng;
	}
	
	public static LatLng getCurrentLatLng(BDLocation location){
		String cityCode = location.getCityCode();
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		
		// Only a location whose city code is "315" is returned as it is; any other code, including
		// null, gives the same fixed point.
		if("315".equals(cityCode)){
			return latLng;
		} else{
			return new LatLng(32.047999, 118.79061);
		}
	}
	
   public static boolean isEnabled() {
		return enabled;
	}



	/**
	 * @param enabled the enabled to set
	 */
	public static void setEnabled(boolean enabled) {
		PortalDisplayUtils.enabled = enabled;
	}




/**
    *
    * 解析参数中的qid
    * @param qid
    * @return    
    * String    
    *
    */
   public static String extractQid(String qid) {
       // MoudleWebActivity parses the whole parameter string and only the entry named "qid" is
       // kept; if that entry is missing, the result is an empty string.
       MoudleWebActivity.WebParam param = MoudleWebActivity.getParam(MoudleWebActivity.parasParams(qid), "qid");
	   String value = "";
	   if (null != param) {
		   value = param.getValue();
	   }
	   return value;
   }

   /**
	 * 
	 * param 判断String类型数据是否为空
	 * 
	 * @param result
	 * @return boolean
	 */
	public static boolean isEmptyString(String result) {
		boolean isEmpty = false;
		// The literal text "null" also counts as empty.
		if ((null == result) || ("".equals(result))
				|| ("null".equals(result))) {
			isEmpty = true;
		}
		return isEmpty;
	}
	

	/**
	 * get Chinese name of payment status
	 * 
	 * @param status
	 * @return
	 */
	public static String getStatusDescription(String status) {
		String description = "";
		// Codes "01" to "05" map to payment labels; any other code, or null, returns an empty
		// string.
		if ("01".equals(status)) {
			description = "欠费";
		} else if ("02".equals(status)) {
			description = "部分结清";
		} else if ("03".equals(status)) {
			description = "全部结清";
		} else if ("04".equals(status)) {
			description = "坏账核销";
		} else if ("05".equals(status)) {
			description = "差错";
		}
		return description;
	}
	
	/**
	 * 将String型的code转换成int
	 * @param code
	 */
	public static void setCode(String code) {
		// Null or non-numeric text prints a stack trace and stores 0, so getCode cannot tell a
		// real "0" from bad input.
		try {
			PortalDisplayUtils.code = Integer.parseInt(code);
		} catch (Exception e) {
			e.printStackTrace();
			PortalDisplayUtils.code = 0;
		}
	}
	
	
	public static int getCode(){
		return code;
	}
	
	/**
	*
	* get the type prefix of the given index
	* @param index
	* @return    
	* String    
	*
	*/
	public static  String getTypePrefix(int index) {
		String value = "";
		// Only indexes 1 to 3 have a prefix; any other value returns an empty string.
		switch (index) {
		case 1:
			value = "SF";
			break;
		case 2:
			value = "DF";
			break;
		case 3:
			value = "RQ";
			break;
		}
		return value;
	}
	
	public static double parseDoubleSafe(String doubleStr) {
		double value = 0;
		
		// Null or unparsable input prints a stack trace and returns 0.
		try {
			value = Double.parseDouble(doubleStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public static SpannableStringBuilder buildColoredSpan(Context context, String str) {
		String symblolStr ="\\#";
		int symblolColor = context.getResources()
				.getColor(R.color.newmy_orange);
		// The delimiter is the first of '#', '$' and '*' that the text contains, checked in that
		// order, and it sets the highlight color. The pattern forms are escaped because $ and *
		// are special characters in a regex.
		if(str.contains("#")){
			symblolStr = "\\#";
			symblolColor = context.getResources()
					.getColor(R.color.newmy_orange);
		}else if(str.contains("$")){
			symblolStr = "\\$";
			symblolColor = context.getResources()
					.getColor(R.color.reservation_red);
		}else if(str.contains("*")){
			symblolStr = "\\*";
			symblolColor = context.getResources()
					.getColor(R.color.reservation_lightgreen);
		}
		// 3个字段为一组显示
		String[] tips = str.split(symblolStr, -1);
		SpannableStringBuilder node = null;
		// Fewer than three pieces means fewer than two delimiters, so the whole text keeps the
		// detail color. Limit -1 keeps empty pieces, so "#100#" still splits into three.
		if (tips.length < 3) {
			node = new SpannableStringBuilder(str);
			node.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.newmy_detailcolor)), 0, str
					.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			// The first three pieces are joined without their delimiters and the middle one is
			// highlighted: "Total #100# yuan" shows "Total 100 yuan" with "100" colored. Any text
			// after a third delimiter is dropped.
			String finalStr = tips[0] + tips[1] + tips[2];
			node = new SpannableStringBuilder(finalStr);
			node.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.newmy_detailcolor)), 0,
					tips[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			node.setSpan(new ForegroundColorSpan(symblolColor),
					tips[0].length(), tips[0].length()
							+ tips[1].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			node.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.newmy_detailcolor)),
					tips[0].length() + tips[1].length(),
					tips[0].length() + tips[1].length()
							+ tips[2].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return node;
	}
	
	/**
	 * Works like buildColoredSpan, but the base color is gray and the '#' color comes from the
	 * zxing library resources.
	 */
	public static SpannableStringBuilder buildGrayColoredSpan(Context context, String str) {
		String symblolStr ="\\#";
		int symblolColor = context.getResources()
				.getColor(com.ixlavik.zxing.client.android.R.color.mecolor);
		if(str.contains("#")){
			symblolStr = "\\#";
			symblolColor = context.getResources()
					.getColor(com.ixlavik.zxing.client.android.R.color.mecolor);
		}else if(str.contains("$")){
			symblolStr = "\\$";
			symblolColor = context.getResources()
					.getColor(R.color.reservation_red);
		}else if(str.contains("*")){
			symblolStr = "\\*";
			symblolColor = context.getResources()
					.getColor(R.color.reservation_lightgreen);
		}
		// 3个字段为一组显示
		String[] tips = str.split(symblolStr, -1);
		SpannableStringBuilder node = null;
		if (tips.length < 3) {
			node = new SpannableStringBuilder(str);
			node.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.my_gray)), 0, str
					.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			String finalStr = tips[0] + tips[1] + tips[2];
			node = new SpannableStringBuilder(finalStr);
			node.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.my_gray)), 0,
					tips[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			node.setSpan(new ForegroundColorSpan(symblolColor),
					tips[0].length(), tips[0].length()
							+ tips[1].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			node.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.my_gray)),
					tips[0].length() + tips[1].length(),
					tips[0].length() + tips[1].length()
							+ tips[2].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return node;
	}

	/**
	 * Anything Double.parseDouble accepts counts, including "NaN", "Infinity" and "1e3"; null is
	 * caught and returns false.
	 */
	public static boolean isNumeric(String s){
		try{
			Double.parseDouble(s);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	* 解析字符串，将##中间的内容设置为橙色
	* @param context 环境变量
	* @param str 字符串
	* @return
	*/
	public static SpannableString buildDoubleHashSpan(Context context, String str){
		SpannableString node = null;
		if (str==null) {
			return null;
		}
		// split drops trailing empty pieces, so "a##b##" gives two pieces, and replaceAll removes
		// every "##" from the text that is shown.
		String[] tips = str.split("##");
		String result = str.replaceAll("##", "");
		node = new SpannableString(result);
		try {
			// The three spans cover the text before the first "##", the text up to the second, and
			// the rest: "Total ##3## items" shows "Total 3 items" with "3" in orange. If there is
			// no "##", tips[1] is out of range and the exception is caught, so only the first span
			// remains, and it covers the whole text.
			node.setSpan(new ForegroundColorSpan(context.getResources()
		            .getColor(R.color.newmy_detailcolor)), 0, tips[0].length(),
		            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			node.setSpan(new ForegroundColorSpan(context.getResources()
		            .getColor(R.color.newmy_orange)), tips[0].length(),
		            tips[0].length() + tips[1].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			node.setSpan(new ForegroundColorSpan(context.getResources()
		            .getColor(R.color.newmy_detailcolor)), tips[0].length() + tips[1]
		            .length(), node.length(),
		            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
				e.printStackTrace();
		}
		
		return node;
	}
				

}
