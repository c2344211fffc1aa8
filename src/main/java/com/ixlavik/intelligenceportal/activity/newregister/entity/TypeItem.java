/*
 * Describes one selectable identity-verification option and builds the list of options offered
 * during registration. Each item is an immutable set of values: a type id taken from the
 * constants, a drawable, a title, a description and a recommendation code string. getList reads
 * switches from IpApplication.configMap. Six options are added unless their key maps to exactly
 * "1", and four are always appended at the end, so the list holds between four and ten items.
 */
package com.ixlavik.intelligenceportal.activity.newregister.entity;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

public class TypeItem {
	/**
	 * These type ids are stored in each item's id. They are not list positions, because getList
	 * skips some types and adds them in a different order.
	 */
	public static final int REGISTER_unionpay = 0;//银联卡
	public static final int REGISTER_chinaunicon = 1;//联通
	public static final int REGISTER_pic = 2;//手持身份证照片
	public static final int REGISTER_citizen = 3;//市民卡
	public static final int REGISTER_invi = 4;//邀请码
	public static final int REGISTER_underline = 5;//线下窗口
	public static final int REGISTER_social = 6;//社保账号
	public static final int REGISTER_fund = 7;//公积金账号
	public static final int REGISTER_telecom = 8;//电信
	public static final int REGISTER_Alipay = 9;//支付宝账号
	public static final int REGISTER_yidong = 10;//移动认证账号
	
	
	private final int id;
	private final int imgId;
	private final String type;
	private final String describe;
	/**
	 * This is a string code rather than a boolean; getList passes "0", "1" or "2".
	 */
	private final String isRecommend;
	public TypeItem(int id, int imgId, String type, String describe, String isRecommend) {
		super();
		this.id = id;
		this.imgId = imgId;
		this.type = type;
		this.describe = describe;
		this.isRecommend = isRecommend;
	}
	public int getId() {
		return id;
	}
	public int getImgId() {
		return imgId;
	}
	public String getType() {
		return type;
	}
	public String getDescribe() {
		return describe;
	}
	public String getIsRecommend() {
		return isRecommend;
	}
	/**
	 * The add calls fix the order. The REGISTER_yidong item comes first when present, and the four
	 * unconditional items always end the list.
	 */
	public static List<TypeItem> getList(){
	    List<TypeItem> lists=new ArrayList<TypeItem>();
	    // Example: if configMap lacks "is_yidong_good", or maps it to "0", the item is added; only
	    // the exact value "1" hides it. containsKey is checked first so that get is only called
	    // for a key that is present.
	    if (!(IpApplication.configMap.containsKey("is_yidong_good") && "1".equals(IpApplication.configMap.get("is_yidong_good").getValue()))){
	      // This is the only entry whose description comes from configuration, through
	      // getYiDongFlow; every other description is fixed.
	      lists.add(new TypeItem(REGISTER_yidong, R.drawable.register_yidong, "移动实名认证", getYiDongFlow(), "2"));
	    }
	    if (!(IpApplication.configMap.containsKey("is_bank_good") && "1".equals(IpApplication.configMap.get("is_bank_good").getValue()))){
	      lists.add(new TypeItem(REGISTER_unionpay, R.drawable.register_unionpay, "银联卡实名认证", "", "0"));
      }
	    
	    if (!(IpApplication.configMap.containsKey("is_gjj_good") && "1".equals(IpApplication.configMap.get("is_gjj_good").getValue()))){
	      lists.add(new TypeItem(REGISTER_fund, R.drawable.register_fund, "公积金帐号认证", "", "1"));
	    }
	    if (!(IpApplication.configMap.containsKey("is_alipay_good") && "1".equals(IpApplication.configMap.get("is_alipay_good").getValue()))){
        lists.add(new TypeItem(REGISTER_Alipay, R.drawable.register_alipay, "支付宝认证", "", "0"));
      }
	    if (!(IpApplication.configMap.containsKey("is_dianxin_mobile_good") && "1".equals(IpApplication.configMap.get("is_dianxin_mobile_good").getValue()))){
        lists.add(new TypeItem(REGISTER_telecom, R.drawable.register_dianxin, "电信实名认证", "", "1"));
      }
	    if (!(IpApplication.configMap.containsKey("is_mobile_good") 
	        && "1".equals(IpApplication.configMap.get("is_mobile_good").getValue()))){
        lists.add(new TypeItem(REGISTER_chinaunicon, R.drawable.register_chinaunicon, "联通实名认证", "", "1"));
      }
    // No config switch guards this entry or the three after it, so they appear in every list.
    lists.add(new TypeItem(REGISTER_pic, R.drawable.register_pic, "手持身份证照片认证", "", "1"));
	    
		lists.add(new TypeItem(REGISTER_social, R.drawable.register_social, "社保帐号认证", "", "1"));
		
		lists.add(new TypeItem(REGISTER_invi, R.drawable.register_invi, "邀请码认证", "适用于已收到邀请码的用户", "1"));
		lists.add(new TypeItem(REGISTER_underline, R.drawable.register_underline, 
				"线下窗口认证", "", "1"));
	    return lists;
	}
	
  /**
   * Returns the configured china_mobile_flow text, or the empty string when the key is absent or
   * its value is null or empty, so callers never receive null.
   */
  private static String getYiDongFlow(){
    if (IpApplication.configMap.containsKey("china_mobile_flow")
        && IpApplication.configMap.get("china_mobile_flow").getValue() != null
        && !"".equals(IpApplication.configMap.get("china_mobile_flow").getValue())){
      return IpApplication.configMap.get("china_mobile_flow").getValue();
    }else{
      return "";
    }
  
  }
}
