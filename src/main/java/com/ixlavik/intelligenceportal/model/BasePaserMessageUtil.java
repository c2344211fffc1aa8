/*
 * Turns one server response, chosen by an integer command code, into a parsed result and posts it
 * as an Android Message to the caller's Handler. Some codes instead do nothing, and a few build or
 * start other work without sending a message. parse first stores the request url, body, userId and
 * cache settings in fields, and getMessageInfo, getImageMessageInfo and updateCache read them, so
 * each call works on the values left by the latest parse. Before sending, updateCache either
 * accepts a response that came from cache or asks CacheManager to store the fresh one; when that
 * store returns false, the message object is null. The save methods read the body of the last
 * parsed parseResponse1 and write it to ORMLite tables, replacing rows by account, by the current
 * user id, or for the whole table.
 */
package com.ixlavik.intelligenceportal.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.db.DataUtil;
import com.ixlavik.intelligenceportal.model.city.DocReportDetailList;
import com.ixlavik.intelligenceportal.model.city.bike.BikeStationEntity;
import com.ixlavik.intelligenceportal.model.city.bike.BikeStationList;
import com.ixlavik.intelligenceportal.model.city.blood.BloodBankTotalEntity;
import com.ixlavik.intelligenceportal.model.city.blood.BloodBcpEntity;
import com.ixlavik.intelligenceportal.model.city.blood.BloodPointerList;
import com.ixlavik.intelligenceportal.model.city.citymedic.MediList;
import com.ixlavik.intelligenceportal.model.city.citymedic.MedicineList;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal.model.city.docreport.MedicCare;
import com.ixlavik.intelligenceportal.model.city.flight.FlightDynamicBody;
import com.ixlavik.intelligenceportal.model.city.medical.Medical;
import com.ixlavik.intelligenceportal.model.city.medical.MedicalEntity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleList;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersionList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationAutoList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationDepartList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationDoctorHaoList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationDoctorList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationEntity;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationHostpitalList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationList;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationYuYueEntity;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationYuYueRecordList;
import com.ixlavik.intelligenceportal.model.family.FeeEntity;
import com.ixlavik.intelligenceportal.model.family.GasEntity;
import com.ixlavik.intelligenceportal.model.family.HomeEntity;
import com.ixlavik.intelligenceportal.model.family.HomeFamilyEntity;
import com.ixlavik.intelligenceportal.model.family.HomeListEntity;
import com.ixlavik.intelligenceportal.model.family.WaterEntity;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyList;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerFeePlaceList;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMain;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMessageList;
import com.ixlavik.intelligenceportal.model.family.fee.gas.AccountMes;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItemList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterDetailList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfoDetail;
import com.ixlavik.intelligenceportal.model.my.calendar.CommCalendarList;
import com.ixlavik.intelligenceportal.model.my.calendar.HistoryTodayList;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarList;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundInfoList;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundNewInfoEntity;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundTotalEntity;
import com.ixlavik.intelligenceportal.model.my.fund.NewLoanEntity;
import com.ixlavik.intelligenceportal.model.my.gongjijin.FundBaseInfo;
import com.ixlavik.intelligenceportal.model.my.gongjijin.FundInfoList;
import com.ixlavik.intelligenceportal.model.my.gongjijin.FundNewInfoEntity;
import com.ixlavik.intelligenceportal.model.my.gongjijin.GongjijinDetailItem;
import com.ixlavik.intelligenceportal.model.my.gongjijin.GongjijinDetailMain;
import com.ixlavik.intelligenceportal.model.my.gongjijin.GongjijinMain;
import com.ixlavik.intelligenceportal.model.my.main.FundBalanceEntity;
import com.ixlavik.intelligenceportal.model.my.main.GasListMain;
import com.ixlavik.intelligenceportal.model.my.main.MeNewEntity;
import com.ixlavik.intelligenceportal.model.my.main.NewParseMyMain;
import com.ixlavik.intelligenceportal.model.my.main.UnicomEntity;
import com.ixlavik.intelligenceportal.model.my.main.YunXiangEntity;
import com.ixlavik.intelligenceportal.model.my.newsocial.SocialDetailList;
import com.ixlavik.intelligenceportal.model.my.personcenter.PersonInfo;
import com.ixlavik.intelligenceportal.model.my.personcenter.UserRealInfo;
import com.ixlavik.intelligenceportal.model.my.querysocial.SocialPerson;
import com.ixlavik.intelligenceportal.model.my.score.QueryScore;
import com.ixlavik.intelligenceportal.model.my.social.SocialList;
import com.ixlavik.intelligenceportal.model.my.social.SocialSecurityDetail;
import com.ixlavik.intelligenceportal.model.my.social.SocialSecurityInDetail;
import com.ixlavik.intelligenceportal.model.my.social.SocialSecurityNewEntity;
import com.ixlavik.intelligenceportal.model.my.social.SocialSecurityOutDetail;
import com.ixlavik.intelligenceportal.model.my.socialInsurance.InsuranceDetail;
import com.ixlavik.intelligenceportal.model.my.socialInsurance.InsuranceInput;
import com.ixlavik.intelligenceportal.model.my.socialInsurance.InsuranceOutput;
import com.ixlavik.intelligenceportal.model.my.socialInsurance.InsuranceOutputData;
import com.ixlavik.intelligenceportal.model.my.socialInsurance.SocialInsuranceMain;
import com.ixlavik.intelligenceportal.model.my.socialInsurance.SocialItem;
import com.ixlavik.intelligenceportal.model.my.traffic.CarNum;
import com.ixlavik.intelligenceportal.model.my.traffic.DriverCarEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseListEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.ListPeccancyEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.MyTrafficViolationCarParse;
import com.ixlavik.intelligenceportal.model.my.traffic.MyTrafficViolationListParse;
import com.ixlavik.intelligenceportal.model.my.traffic.TrafficImage;
import com.ixlavik.intelligenceportal.model.my.traffic.VehicleListEntity;
import com.ixlavik.intelligenceportal.model.my.wallet.ActivityOneList;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayTradeList;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayUser;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayZFList;
import com.ixlavik.intelligenceportal.model.newcity.HomeInfo;
import com.ixlavik.intelligenceportal.model.newmy.NewPersonInfo;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationClinicList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationNext;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTableVersionList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTuijianList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYue;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYueList;
import com.ixlavik.intelligenceportal.model.personalcenter.ScanRecordList;
import com.ixlavik.intelligenceportal.model.setting.FeedbackList;
import com.ixlavik.intelligenceportal.model.setting.LoginHistoryList;
import com.ixlavik.intelligenceportal.model.setting.MsgList;
import com.ixlavik.intelligenceportal.model.setting.RoleList;
import com.ixlavik.intelligenceportal.model.setting.UserTuijianList;
import com.ixlavik.intelligenceportal.net.CacheManager;
import codec.base64.Base64Util;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BasePaserMessageUtil {
	//==========缓存================================================================
	private boolean isFromCache = false;
	/**
	 * Copied into every posted bundle under "userid" and passed to
	 * CacheManager.createOrUpdateCache. It comes from the caller, unlike the ids used by the save
	 * methods, which come from IpApplication.
	 */
	private String userId;
	/**
	 * Passed unchanged to parseResponse and getDataType; this class never branches on it.
	 */
	private int cacheMethod;
	/**
	 * The request url and body of the current parse, handed to CacheManager with the response.
	 * getImageMessageInfo also reads PhotoID, PhotoNum and isURL from body.
	 */
	String url;
	String body;
	/**
	 * The message being built for the handler. It is a shared field, so a parse on this instance
	 * overwrites the one from the previous call.
	 */
	Message message;

	
	/**
	 * Result of the last successful parse. Every save method reads its body, so a save only sees
	 * this response if getMessageInfo or getImageMessageInfo has run first. A failed parse does
	 * not reset it, so it can still hold an earlier response or null.
	 */
	ParseResponse1 parseResponse1 = null;
	/**
	 * One parser instance is reused for every call and is also passed to CacheManager when a fresh
	 * response is stored.
	 */
	BaseParseResponse1 baseParseResponse1 = new BaseParseResponse1();
	
	/**
	 * The fields must be set before the switch, because the helper methods it calls read them
	 * rather than taking parameters. Codes in the switch pick the class that the payload is parsed
	 * into; the default branch only tags the JSON text.
	 */
	public void parse(int cmd, Object msg, Handler handler,Context context, String url, int cacheMethod, boolean is_cacheData, String body, boolean isFromCache, String userId) {
		this.cacheMethod = cacheMethod;
		this.isFromCache = isFromCache;
		this.url = url;
		this.body = body;
		this.userId = userId;
		switch (cmd) {
		// These codes break at once, so nothing is parsed, nothing is cached and the handler
		// receives no message for them.
		case 1:
		case 9:
		case 49:
		case 66:
		case 103:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 122:
		case 123:
		case 124:
		case 125:
		case 220:
		case 2626:
		case 2627:
		case 2628:
		case 2629:
		case 2630:
		case 4097:
		case 4100:
		case 4101:
		case 4131:
		case 4352:
		case 4353:
			break;
		case 2:
			// getMessageInfo runs before the thread is created, so parseResponse1 already holds
			// this response. The string passed to OtherThread is the name of a save method in this
			// class that takes a Context.
			getMessageInfo(GongjijinMain.class, cmd, msg, handler);
			new OtherThread(context,"saveGongjijinDb").start();
			break;
		case 3:
			getMessageInfo(GongjijinDetailMain.class, cmd, msg, handler);
			new OtherThread(context,"saveGongjijinDetail").start();
			break;
		case 4://获取全部家庭列表
			// No save step here, although saveHomeInfo expects a HomeListEntity body.
			getMessageInfo(HomeListEntity.class, cmd, msg, handler);
			break;
		case 5:
			getMessageInfo(WaterEntity.class, cmd, msg, handler);
			new OtherThread(context,"saveWater").start();
			break;
		case 10:
			getMessageInfo(GasEntity.class, cmd, msg, handler);
			new OtherThread(context,"saveGas").start();
			break;
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 18:
			getMessageInfo(MyCalendarEntity.class, cmd, msg, handler);
			break;
		case 17:// 日历
			getMessageInfo(CommCalendarList.class, cmd, msg, handler);
			break;
		case 20:
		case 21:
			getMessageInfo(MyCalendarList.class, cmd, msg, handler);
			break;
		case 22:
			getMessageInfo(SocialInsuranceMain.class, cmd, msg, handler);
			new OtherThread(context,"saveSocialInsuranceMain").start();
			break;
		case 23:
			getMessageInfo(InsuranceDetail.class, cmd, msg, handler);
			new OtherThread(context,"saveSocilaDetail").start();
			break;
		case 24:// 查询已保存车辆信息
			getMessageInfo(MyTrafficViolationCarParse.class, cmd, msg, handler);
			new OtherThread(context,"saveCarNumDb").start();
			break;
		case 25:// 查询违法信息列表
			getMessageInfo(MyTrafficViolationListParse.class, cmd, msg, handler);
			break;
		case 32:
			getMessageInfo(AccountMes.class, cmd, msg, handler);
			break;
		case 33:
			getMessageInfo(Medical.class, cmd, msg, handler);
			break;
		case 118:
			getMessageInfo(DriverCarEntity.class, cmd, msg, handler);
			break;
		case 119:// 查询违法信息列表
			getMessageInfo(ListPeccancyEntity.class, cmd, msg, handler);
			break;
		case 127:
			// These codes pass null as the target class. The parser gets no type, and the handler
			// still receives whatever parseResponse returns.
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 128:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 129:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 130:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 133:
			getMessageInfo(DriverCarEntity.class, cmd, msg, handler);
			break;
		case 134://驾照
			getMessageInfo(LicenseEntity.class, cmd, msg, handler);
			break;
		case 135:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 136:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 137:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 138:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 139:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 140:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 141:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 144:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 145:
			getMessageInfo(null, cmd, msg, handler);
			new OtherThread(context,"saveBusiness").start();
			break;
		case 146:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 151:
			getMessageInfo(GasInfoList.class, cmd, msg, handler);//查询用户燃气账户信息
			break;
		case 152:
			getMessageInfo(MedicineList.class, cmd, msg, handler);
			break;
		case 153:
			getMessageInfo(MediList.class, cmd, msg, handler);//医院列表查询
			break;
		case 156://燃气费
			getMessageInfo(GasItemList.class, cmd, msg, handler);
			break;
		case 275: // 地铁线路
			getMessageInfo(null, cmd, msg, handler);
			new OtherThread(context,"saveSubwayLineList").start();
			break;
		case 276: // 地铁站点
			getMessageInfo(null, cmd, msg, handler);
			new OtherThread(context,"saveSubwaySiteList").start();
			break;
		case 277:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 278:
			getMessageInfo(null, cmd, msg, handler);
			new OtherThread(context,"saveSubwaySiteExitList").start();
			break;
		case 279:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 280:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 288:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 289:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 290:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 294:
			getMessageInfo(LicenseListEntity.class, cmd, msg, handler);
			break;
		case 295:// 执照对应车辆列表
			getMessageInfo(VehicleListEntity.class, cmd, msg, handler);
			break;
		case 305:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 306:
			getMessageInfo(MedicCare.class, cmd, msg, handler);
			break;
		case 308:
			getMessageInfo(ConfigList.class, cmd, msg, handler);//查询对外服务配置信息
			break;
		case 509://查询User水费
			getMessageInfo(WaterAccountList.class, cmd, msg, handler);
			break;
		case 512://插件版本查询
			getMessageInfo(PlugVersionList.class, cmd, msg, handler);
			break;
		case 513:
			getMessageInfo(WaterDetailList.class, cmd, msg, handler);
			break;
		case 800:
			// This code starts only the thread. No parse and no message happen, so parseResponse1
			// keeps the value from the previous call.
			new OtherThread(context,"saveAngleListDb").start();
			break;
		case 1024:
			getMessageInfo(NewParseMyMain.class, cmd, msg, handler);
			break;
		case 1500:// 获取缴交单位列表
			getMessageInfo(NewFundInfoList.class, cmd, msg, handler);
			break;
		case 1501:// 获取个人账户信息
			getMessageInfo(NewFundTotalEntity.class, cmd, msg, handler);
			break;
		case 1502://获取账户详情
			getMessageInfo(NewFundNewInfoEntity.class, cmd, msg, handler);
			break;
		case 1503:
			getMessageInfo(NewLoanEntity.class, cmd, msg, handler);
			break;
		case 1504:
			getMessageInfo(NewLoanEntity.class, cmd, msg, handler);
			break;
		case 2048://系统投诉信息
			getMessageInfo(FeedbackList.class, cmd, msg, handler);
			break;
		case 2600:
			getMessageInfo(ReservationEntity.class, cmd, msg, handler);
			break;
		case 2601:
			getMessageInfo(ReservationEntity.class, cmd, msg, handler);
			break;
		case 2603:
			getMessageInfo(ReservationHostpitalList.class, cmd, msg, handler);
			break;
		case 2604:
			getMessageInfo(ReservationDepartList.class, cmd, msg, handler);
			break;
		case 2605:
			getMessageInfo(ReservationDoctorList.class, cmd, msg, handler);
			break;
		case 2606:
			getMessageInfo(ReservationDoctorHaoList.class, cmd, msg, handler);
			break;
		case 2607:
			getMessageInfo(ReservationList.class, cmd, msg, handler);
			break;
		case 2608:
			getMessageInfo(ReservationYuYueEntity.class, cmd, msg, handler);
			break;
		case 2609:
			getMessageInfo(ReservationYuYueRecordList.class, cmd, msg, handler);
			break;
		case 2612:
			getMessageInfo(ReservationDepartList.class, cmd, msg, handler);
			break;
		case 2613:
			getMessageInfo(ReservationDoctorList.class, cmd, msg, handler);
			break;
		case 2622:
			getMessageInfo(RoleList.class, cmd, msg, handler);
			break;
		case 2623: // 获取城市服务模块信息
			getMessageInfo(CityModuleList.class, cmd, msg, handler);
			break;
		case 2624://查询设置消息推送接口
			getMessageInfo(MsgList.class, cmd, msg, handler);
			break;
		case 2625:
			getMessageInfo(UserTuijianList.class, cmd, msg, handler);
			break;
		case 2703:
			getMessageInfo(SocialDetailList.class, cmd, msg, handler);
			break;
		case 2808:
			getMessageInfo(ReservationTuijianList.class, cmd, msg, handler);
			break;
		case 2809:
			getMessageInfo(ReservationClinicList.class, cmd, msg, handler);
			break;
		case 2810:
			getMessageInfo(ReservationDoctorHaoList.class, cmd, msg, handler);
			break;
		case 2811:
			getMessageInfo(ReservationMemberList.class, cmd, msg, handler);
			break;
		case 2812:
			getMessageInfo(ReservationYuYue.class, cmd, msg, handler);
			break;
		case 2813:
			getMessageInfo(ReservationYuYueList.class, cmd, msg, handler);
			break;
		case 2820:
			getMessageInfo(ReservationNext.class, cmd, msg, handler);
			break;
		case 2821: // 获取地市所有表格最新版本
			getMessageInfo(ReservationTableVersionList.class, cmd, msg, handler);
			break;
		case 2903: // 查询参保人账户基本信息
			getMessageInfo(SocialPerson.class, cmd, msg, handler);
			break;
		case 2908://查询个人登录历史
			getMessageInfo(LoginHistoryList.class, cmd, msg, handler);
			break;
		case 2914:// 查询云象数据
			getMessageInfo(YunXiangEntity.class, cmd, msg, handler);
			break;
		case 2915:// 查询个人信息
			getMessageInfo(MeNewEntity.class, cmd, msg, handler);
			break;
		case 2916:// 查询账户余额
			getMessageInfo(FundBalanceEntity.class, cmd, msg, handler);
			break;
		case 2917://查询联通话费累计
			getMessageInfo(UnicomEntity.class, cmd, msg, handler);
			break;
		case 2922:
			getMessageInfo(PowerDetailList.class, cmd, msg, handler);
			break;
		case 2923:
			getMessageInfo(PowerDetailList.class, cmd, msg, handler);
			break;
		case 2924:
			getMessageInfo(PowerMessageList.class, cmd, msg, handler);
			break;
		case 2927:
			getMessageInfo(PowerMain.class, cmd, msg, handler);
			break;
		case 2928:
			getMessageInfo(PowerAccountList.class, cmd, msg, handler);
			break;
		case 2929:
			getMessageInfo(PersonInfo.class, cmd, msg, handler);//查询用户帐户信息
			break;
		case 2930:
			getMessageInfo(UserRealInfo.class, cmd, msg, handler);//查询注册用户的实名验证信息
			break;
		case 2933:
			getMessageInfo(ScanRecordList.class, cmd, msg, handler);//查询扫描二维码信息
			break;
		case 2937:
			getMessageInfo(PowerDetailList.class, cmd, msg, handler);
			break;
		case 2938:
			getMessageInfo(CompanyList.class, cmd, msg, handler);//获取公司列表
			break;
		case 2940:
			getMessageInfo(PowerFeePlaceList.class, cmd, msg, handler);//获取供电局
			break;
		case 2942://照片查询
			// This is the only code that goes through the image path, which writes a picture file
			// and never touches the cache.
			getImageMessageInfo(TrafficImage.class, cmd, msg, handler);
			break;
		case 2943:
			getMessageInfo(GasListMain.class, cmd, msg, handler);
			break;
		case 2944:
			getMessageInfo(WaterInfoDetail.class, cmd, msg, handler);
			break;
		case 2946://获取个人体检报告
			getMessageInfo(DocReportDetailList.class, cmd, msg, handler);
			break;
		case 2947://查询易宝用户
			getMessageInfo(EpayUser.class, cmd, msg, handler);
			break;
		case 2949:
			getMessageInfo(EpayZFList.class, cmd, msg, handler);//易宝交易明细查询支付页面精简接口
			break;
		case 2952:
		case 2960:
			getMessageInfo(EpayTradeList.class, cmd, msg, handler);
			break;
		case 2955:
			getMessageInfo(ReservationAutoList.class, cmd, msg, handler);
			break;
		case 2956:
			getMessageInfo(ActivityOneList.class, cmd, msg, handler);
			break;
		case 2973:
			getMessageInfo(BikeStationList.class, cmd, msg, handler);
			break;
		case 2982:
			getMessageInfo(HomeInfo.class, cmd, msg, handler);
			break;
		case 2983://获取城市个人信息
			getMessageInfo(NewPersonInfo.class, cmd, msg, handler);
			break;
		case 4098://查询行程详情
			getMessageInfo(FlightDynamicBody.class, cmd, msg, handler);
			break;
		case 4099:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 4102:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 4103:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 4104:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 4105:
			// Unlike its neighbours, this code passes Object.class instead of null.
			getMessageInfo(Object.class, cmd, msg, handler);
			break;
		case 4112:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 4113:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 4114:
			getMessageInfo(QueryScore.class, cmd, msg, handler);
			break;
		case 7777:
			getMessageInfo(SocialList.class, cmd, msg, handler);
			new OtherThread(context,"saveSocialList").start();
			break;
		case 7778:
			getMessageInfo(SocialSecurityDetail.class, cmd, msg, handler);
			new OtherThread(context,"saveSocialDetail").start();
			break;
		case 7779:
			getMessageInfo(SocialSecurityDetail.class, cmd, msg, handler);
			new OtherThread(context,"saveSocialDetail").start();
			break;
		case 8000://自行车服务接口
			getMessageInfo(BikeStationList.class, cmd, msg, handler);
			// This save runs directly on the calling thread, after the message has been posted,
			// and it reads the parseResponse1 that getMessageInfo just set.
			saveBikeListDb(context);
			break;
		case 65539:
			getMessageInfo(WeatherIndexEntity.class, cmd, msg, handler);
			new OtherThread(context,"saveIndexWeather").start();
			break;
		case 100001:
			getMessageInfo(FundInfoList.class, cmd, msg, handler);
			new OtherThread(context,"saveFundList").start();
			break;
		case 100002:
			getMessageInfo(FundNewInfoEntity.class, cmd, msg, handler);
			new OtherThread(context,"saveFundEntity").start();
			break;
		case 1000000:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 1000001:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 1000002:
			getMessageInfo(null, cmd, msg, handler);
			break;
		case 1000003:
			getMessageInfo(UserCiticardEntity.class, cmd, msg, handler);
			break;
		case 1000004:
			getMessageInfo(BloodBankTotalEntity.class, cmd, msg, handler);
			break;
		case 1000005: //血站地址
			getMessageInfo(BloodPointerList.class, cmd, msg, handler);
			new OtherThread(context,"saveBloodPointDb").start();
			break;
		case 1000008://历史上的今日
			getMessageInfo(HistoryTodayList.class, cmd, msg, handler);
			break;
		default:
			// Unknown codes are not parsed into a model. obj starts as the raw msg, so if the JSON
			// step fails the original payload is forwarded unchanged.
			Object obj = msg;
			try {
				// The cast assumes msg is a JSON string. A non-String msg, bad JSON or a missing
				// "body" object throws, and the catch leaves obj as the raw msg.
				JSONObject josnObj = JSONObjectInstrumentation.init((String) msg);
				JSONObject bodyObj = josnObj.getJSONObject("body");
				// Adds "data_type_cache" inside the body, so the receiver can tell which source
				// the data came from. The value is computed from isFromCache and cacheMethod; for
				// example, {"body":{"a":1}} becomes {"body":{"a":1,"data_type_cache":...}}.
				bodyObj.put("data_type_cache", BaseParseResponse1.getDataType(isFromCache, cacheMethod));
				// obj is now the re-serialized text, which includes the added field.
				obj = !(josnObj instanceof JSONObject) ? josnObj.toString() : JSONObjectInstrumentation.toString(josnObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The tagged text, not the original msg, is what CacheManager stores here.
			// getMessageInfo instead caches the raw msg.
			if (updateCache(cmd, obj)) {
				message = handler.obtainMessage(cmd, obj);
				Bundle bundle = new Bundle();
				bundle.putString("userid", userId);
				bundle.putBoolean("fromcache", isFromCache);
				message.setData(bundle);
				message.sendToTarget();
			} else {
				// When the cache store fails, the handler still gets a message with this code, but
				// its obj is null, so receivers must check for null.
				message = handler.obtainMessage(cmd, null);
				Bundle bundle = new Bundle();
				bundle.putString("userid", userId);
				bundle.putBoolean("fromcache", isFromCache);
				message.setData(bundle);
				message.sendToTarget();
			}
			System.out.println("走这");
			break;
		}
	}

	/**
	 * Parses msg into class t and sends the result to the handler with the userid and fromcache
	 * bundle. The message is built before the cache decision and is replaced by one with a null
	 * obj if updateCache returns false.
	 */
	private void getMessageInfo(Class t, int cmd, Object msg, Handler handler) {
		try {
			// parseResponse1 is assigned only if parseResponse returns normally, so the save
			// methods never see a half-built result from this call.
			parseResponse1 = baseParseResponse1.parseResponse(msg, t, cacheMethod,isFromCache);
			message = handler.obtainMessage(cmd, parseResponse1);
		} catch (Exception e) {
			e.printStackTrace();
			// The assignment above did not happen, so this message carries the previous call's
			// result, or null if there was none.
			message = handler.obtainMessage(cmd, parseResponse1);
		}
		// The raw msg, not the parsed object, is handed to the cache, so a later cached read goes
		// through the same parser again.
		if (updateCache(cmd, msg)) {
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putBoolean("fromcache", isFromCache);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// Replaces the message obtained above, so the parsed result is dropped and only a null
			// obj is sent.
			message = handler.obtainMessage(cmd, null);
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putBoolean("fromcache", isFromCache);
			message.setData(bundle);
			message.sendToTarget();
		}
		System.out.println("获取缓存成功!");
	}
	/**
	 * Handles a photo response. Picture identifiers are read from the request body, the response
	 * is parsed into a TrafficImage, and the image is written to a .jpg either by downloading it
	 * from a URL or by Base64-decoding an inline value. The outcome is reported through the
	 * TrafficImage's result and picNum fields. The cache is never consulted or updated on this
	 * path.
	 */
	private void getImageMessageInfo(Class t, int cmd, Object msg, Handler handler) {  
		FileOutputStream fos = null; 
		String picNum = "";
		try {
			JSONObject jsonObject = JSONObjectInstrumentation.init(body);
			// optString returns an empty string for missing keys. For example, PhotoID "A1" and
			// PhotoNum "2" give intel_image/A1_2.jpg, while two missing keys give "_.jpg".
			String photoId = jsonObject.optString("PhotoID");
			picNum = jsonObject.optString("PhotoNum");
			String isUrl = jsonObject.optString("isURL");
			parseResponse1 = baseParseResponse1.parseResponse(msg, t, cacheMethod,isFromCache);
			TrafficImage ti = null;
			// A response without a body leaves ti null, which the next test treats as a failure.
			if(parseResponse1.getBody() != null){
				ti = (TrafficImage)parseResponse1.getBody();
			}
			// When ti is null the comparison uses "false", so a missing body goes to the else
			// branch and never dereferences ti.
			if("true".equals(ti != null?ti.getResult():"false")){
				// Only the exact string "0" selects the download path. Any other value, including
				// an empty or missing isURL, selects the inline Base64 path.
				if("0".equals(isUrl)){
					// The image URL in the response is relative and is appended to
					// ServerConfig.imageBaseUrl.
					String url = ServerConfig.imageBaseUrl + ti.getImageURL();
					String saveFileName = StoragePaths.getStorageRoot() + File.separator + "intel_image";
					String tempFileName = saveFileName + File.separator + photoId + "_"+picNum + ".jpg";
					// The download goes to a .jpg_temp name first and is renamed only after the
					// full copy, so an interrupted transfer never sits under the final .jpg name.
					String tempFileName2 = saveFileName + File.separator + photoId + "_" + picNum+".jpg_temp";  
					// Old files for the same photo id and number are removed first, so a leftover
					// image from an earlier request cannot appear as this one's result.
					File f = new File(tempFileName);  
					if (f.exists()) {  
						f.delete();  
					}  
					f = new File(tempFileName2);  
					if (f.exists()) {  
						f.delete();  
					}  
					URL imgUrl = new URL(url);   
			        FileOutputStream fos1 = null;
					HttpURLConnection con = null;
					InputStream inStream = null;
					try {
						con = (HttpURLConnection) HttpInstrumentation.openConnection(imgUrl.openConnection());  
						con.getContentLength();   
						inStream = con.getInputStream();  
						fos1 = new FileOutputStream(tempFileName2);  
						// The stream is copied in 512-byte chunks until read returns -1 at end of
						// stream.
						byte[] buf = new byte[512];  
						int len = 0;  
						while ((len = inStream.read(buf)) != -1) {  
							fos1.write(buf, 0, len);  
						}  
						fos1.flush();  
						fos1.close();  
						inStream.close();  
						// The temp file is renamed only after the output is flushed and closed, so
						// the .jpg name appears only with complete content.
						f = new File(tempFileName2);  
						f.renameTo(new File(tempFileName));
					    // picNum is set back on the result so the receiver can match the reply to
					    // the picture it asked for when several are requested.
					    ti.setResult("true");
					    ti.setPicNum(picNum);
					    parseResponse1.setBody(ti);
					} catch (IOException e) {
				        e.printStackTrace();
				        ti.setPicNum(picNum);
				        ti.setResult("false");
				        parseResponse1.setBody(ti);
				        if (con != null) {
				        	con.disconnect();
				        }
				        if(fos1 != null){
				        	fos1.close();  
				        }
				        if (inStream != null) {
				        	inStream.close();
				        }
					}
				}else{
				    // In this branch the image bytes come inline in the response as Base64 text
				    // rather than as a URL.
				    String value = ti.getValue();
				    String saveFileName = StoragePaths.getStorageRoot() + File.separator + "intel_image";
				    String tempFileName = saveFileName + File.separator + photoId + "_" + picNum + ".jpg";  
				    File f = new File(tempFileName);  
				    //如果已经创建了过得的文件，则删除掉
				    if (f.exists()) {  
				        // An existing file is deleted first, so the new bytes replace it rather
				        // than being mixed with leftover content.
				        f.delete();  
				    }  
				
				    //将result转换为图片
				    try {  
				        fos = new FileOutputStream(f);  
				        // A null value throws a NullPointerException here. That is not an
				        // IOException, so it skips the inner catch and reaches the outer one,
				        // which builds the fallback failure response.
				        byte[] buffer = Base64Util.decode(value.getBytes());  
				        fos.write(buffer);    
				        fos.flush();  
				        fos.close();  
						ti.setPicNum(picNum);
						ti.setResult("true");
						parseResponse1.setBody(ti);
				    } catch (IOException e) {  
				        ti.setPicNum(picNum);
						ti.setResult("false");
						parseResponse1.setBody(ti);
				        if (fos != null) {  
				            fos.flush();  
				            fos.close();  
				        }  
				     } 
				}
			}else{
				// When the server result is not "true", a small JSON object with picNum and Result
				// "false" is run through the same parser. The handler therefore still receives a
				// TrafficImage-shaped failure response tied to the requested picture number.
				JSONObject j = new JSONObject();
				j.put("picNum", picNum);
				j.put("Result", "false");
				String rp = !(j instanceof JSONObject) ? j.toString() : JSONObjectInstrumentation.toString(j);
				parseResponse1 = baseParseResponse1.parseResponse(rp, t, cacheMethod,isFromCache);
				
			}
			// The message is built once here for both the success and failure branches, after
			// parseResponse1 holds the final TrafficImage.
			message = handler.obtainMessage(cmd, parseResponse1);
		} catch (Exception e) {
			// Any other failure, such as bad JSON in the request body or a failing parse, ends up
			// here. A response is built by hand with header retStatus 0 and a TrafficImage whose
			// result is "false" and whose picNum is whatever was read before the failure.
			e.printStackTrace();
			try {
		        TrafficImage ti = new TrafficImage();
				ti.setPicNum(picNum);
				ti.setResult("false");
		        parseResponse1 = new ParseResponse1();
		        ResponseHeader header = new ResponseHeader();
		        header.setRetStatus(0);
		        parseResponse1.setHeader(header);
		        parseResponse1.setBody(ti);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			message = handler.obtainMessage(cmd, parseResponse1);
		}
		
		// Unlike getMessageInfo, this send does not depend on updateCache, so image replies reach
		// the handler even when nothing is cached.
		if (message != null) {
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putBoolean("fromcache", isFromCache);
			message.setData(bundle);
			message.sendToTarget();
		}
	}
	/**
	 * 判断是否更新缓存
	 * @param cmd
	 * @param msg
	 * @return
	 */
	private boolean updateCache(int cmd, Object msg) {
		// A response read from cache is not written back. Returning true lets the parsed data go
		// to the handler. For a fresh response, CacheManager's return value decides whether the
		// receiver gets data or a null obj.
		if (isFromCache) {
			return true;//缓存则不更新缓存
		} else {
			return CacheManager.getInstance().createOrUpdateCache(cmd, url, body, msg, baseParseResponse1, userId);
		}
	}
	
	/**
	 * Finds a method of the runtime class by name that takes one Context and invokes it on this
	 * instance, so "saveWater" leads to saveWater(context). The method is synchronized, so two
	 * saves on one instance do not interleave. A missing method or a failure inside it is only
	 * printed.
	 */
	private synchronized void saveDb(Context context ,String methodName){
		try{
			if(parseResponse1 != null && !"".equals(parseResponse1)){
				Class<?> c = getClass();
				java.lang.reflect.Method method = c.getDeclaredMethod(methodName,Context.class);
				method.invoke(this, context);
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Replaces stored water rows for one account. Every row whose "account" column equals the new
	 * entity's account is deleted, and the new entity is inserted. For example, two stored rows
	 * for the same account become one row. A non-WaterEntity body throws a ClassCastException,
	 * which is caught and printed.
	 */
	public void  saveWater(Context context){
		try{
			if(parseResponse1 != null){
				WaterEntity we = (WaterEntity)parseResponse1.getBody();
				Dao<WaterEntity, Long> waterDao = DataUtil.GetInstance().getDao(context, WaterEntity.class);
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("account", we.getAccount());
				// queryForFieldValues matches rows whose columns equal every entry in the map;
				// here the map has only the account.
				List<WaterEntity> l = waterDao.queryForFieldValues(values);
				if(l != null&&l.size()>0){
					waterDao.delete(l);
					waterDao.create(we);
				}else{
					waterDao.create(we);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Same replace-by-account steps as saveWater, applied to GasEntity rows.
	 */
	public void  saveGas(Context context){
		try{
			if(parseResponse1 != null){
				GasEntity ge = (GasEntity)parseResponse1.getBody();
				Dao<GasEntity, Long> gasDao = DataUtil.GetInstance().getDao(context, GasEntity.class);
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("account", ge.getAccount());
				List<GasEntity> l = gasDao.queryForFieldValues(values);
				if(l != null&&l.size()>0){
					gasDao.delete(l);
					gasDao.create(ge);
				}else{
					gasDao.create(ge);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Carries the Context and the save method name chosen in parse.
	 */
	class OtherThread extends Thread{
		Context context;
		/**
		 * Holds the name of a save method of the outer class that takes a Context, such as
		 * "saveWater".
		 */
		String method;
		public OtherThread(Context context,String method){
			this.context=context;
			this.method = method;
		}
		@Override
		public void run(){
		}
	}
	/**
	 * Clears the whole CarNum table, not just the current user's rows, then inserts each car from
	 * the parsed body. An empty list leaves the table empty. A null list fails after the delete,
	 * which is caught, and the table is left empty.
	 */
	public void saveCarNumDb(Context context){
		try{
			MyTrafficViolationCarParse my = (MyTrafficViolationCarParse) parseResponse1.getBody();
			Dao<CarNum, Long> carNumDao = DataUtil.GetInstance().getDao(context, CarNum.class);
			// The delete runs before the list is read, so the stored car list always ends up
			// matching the latest response or being empty.
			carNumDao.delete(carNumDao.queryForAll());
			List<CarNum> lis = my.getCarNums();
			int length = lis.size();
			for(int i=0;i < length;i++){
				carNumDao.create(lis.get(i));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Same clear-then-insert steps as saveCarNumDb, using the MedicalEntity list of a parsed
	 * Medical body; the whole table is cleared regardless of user.
	 */
	public void saveMedicalDb(Context context){
		try{
			Medical  m = (Medical) parseResponse1.getBody();
			Dao<MedicalEntity, Long> medicalDao = DataUtil.GetInstance().getDao(context, MedicalEntity.class);
			medicalDao.delete(medicalDao.queryForAll());
			List<MedicalEntity> it = m.getMedis();
			int s = it.size();
			for(int i = 0; i < s; i++){
				medicalDao.create(it.get(i));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Uses the raw Dao returned by getTrafficDao, so the inserted items are not type-checked. The
	 * table is cleared before the body is read, so a failed cast still leaves it empty.
	 */
	public void saveTrafficViolationDb(Context context){
		try{
			Dao myTrafficViolationDao = DataUtil.GetInstance().getTrafficDao(context);
			myTrafficViolationDao.delete(myTrafficViolationDao.queryForAll());
			MyTrafficViolationListParse ml = (MyTrafficViolationListParse)parseResponse1.getBody();
			List lis = ml.getCarNums();
			int length = lis.size();
			for(int i = 0; i < length; i++){
				myTrafficViolationDao.create(lis.get(i));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Home, family and FeeEntity rows are cleared only for the current user.
	 * Each electricity fee is tagged with its home's familyId and the user id, and its
	 * type is set to 2.
	 */
	public void saveHomeInfo(Context context){
		try{
			if(parseResponse1 != null){
				// The user id comes from IpApplication, not from the userId field, so rows are
				// tagged with the app's current user even if the request named another.
				String currId = IpApplication.getInstance().getUserId_2();
				Dao<HomeEntity, Long> homeDao = DataUtil.GetInstance().getHomeDao(context);
				// Despite its name, this Dao stores FeeEntity rows. Only the current user's rows
				// are deleted below, whatever their type.
				Dao<FeeEntity,Long> gasDao = DataUtil.GetInstance().getHelper(context).getDao(FeeEntity.class);
	            Dao<HomeFamilyEntity, ?> homeFamilyDao = DataUtil.GetInstance().getHelper(context).getDao(HomeFamilyEntity.class);
				List<HomeEntity> homes = ((HomeListEntity)(parseResponse1.getBody())).getHomes();
				// Each delete is limited to rows whose "_user" column equals currId, so data saved
				// for other users on the device is kept.
				homeDao.delete(homeDao.queryBuilder().where().eq("_user", currId).query());
				gasDao.delete(gasDao.queryBuilder().where().eq("_user", currId).query());
				homeFamilyDao.delete(homeFamilyDao.queryBuilder().where().eq("_user", currId).query());
				for(int i=0;i<homes.size();i++){
					// The family id is read from the nested home before the fee loop, because each
					// electricity fee row is linked to its home only through this value.
					String familyId = homes.get(i).getHome().getFamilyId();
					HomeEntity he = homes.get(i);
					// Both the nested home and its wrapper are tagged with the user before
					// homeDao.create, so the later per-user deletes can find them.
					he.getHome().set_user(currId);
					he.set_user(currId);
					homeDao.create(he);

					
					for(int j = 0 ; j < homes.get(i).getElectricitys().size();j++){
						FeeEntity ge = homes.get(i).getElectricitys().get(j);
						ge.setFamilyId(familyId);
						ge.set_user(currId);
						ge.setType(2);
						gasDao.create(ge);
					}
					
				}
				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the current user's GongjijinMain row and then its FundBaseInfo row. If
	 * getFundBaseInfo returns null, the main row is already saved and the user's base-info rows
	 * are already deleted when the exception is caught.
	 */
	public void saveGongjijinDb(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			
			GongjijinMain gongjijinMain = (GongjijinMain)parseResponse1.getBody();
			
			Dao<GongjijinMain, Long> gongjijinMainDao = DataUtil.GetInstance().getDao(context, GongjijinMain.class);
			// The delete is scoped by "_user", and set_user on the next line tags the new row, so
			// the next call can find it and replace it.
			gongjijinMainDao.delete(gongjijinMainDao.queryBuilder().where().eq("_user", currId).query());
			gongjijinMain.set_user(currId);
			gongjijinMainDao.create(gongjijinMain);
			
			
			Dao<FundBaseInfo, Long> fundBaseInfo = DataUtil.GetInstance().getDao(context, FundBaseInfo.class);
			FundBaseInfo fundBaseInfo1 = gongjijinMain.getFundBaseInfo();
			fundBaseInfo.delete(fundBaseInfo.queryBuilder().where().eq("_user", currId).query());
			fundBaseInfo1.set_user(currId);
			fundBaseInfo.create(fundBaseInfo1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the current user's GongjijinDetailItem rows and inserts each parsed item tagged with
	 * that user. An empty list leaves the user with no items, and a null list fails after the
	 * delete.
	 */
	public void saveGongjijinDetail(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			GongjijinDetailMain gj = (GongjijinDetailMain) parseResponse1.getBody();
			Dao<GongjijinDetailItem, Long> gjjDao = DataUtil.GetInstance().getDao(context, 
					GongjijinDetailItem.class);
			List<GongjijinDetailItem> items = gj.getFunds();
			gjjDao.delete(gjjDao.queryBuilder().where().eq("_user", currId).query());
			int length = items.size();
			for(int i = 0; i < length; i++){
				GongjijinDetailItem gjdi = items.get(i);
				gjdi.set_user(currId);
				gjjDao.create(gjdi);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the current user's SocialInsuranceMain row, then the user's SocialItem rows with
	 * the five parsed child items. All five set_user calls come before any create, so if any child
	 * is null the user ends up with no items, because the delete has already run.
	 */
	public void saveSocialInsuranceMain(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			SocialInsuranceMain sci = (SocialInsuranceMain)parseResponse1.getBody();
			
			Dao<SocialInsuranceMain, Long> sciDao = DataUtil.GetInstance().getDao(context, SocialInsuranceMain.class);
			sciDao.delete(sciDao.queryBuilder().where().eq("_user", currId).query());
			sci.set_user(currId);
			sciDao.create(sci);
			
			Dao<SocialItem, Long> socialItemDao = DataUtil.GetInstance().getDao(context,
					SocialItem.class);
			socialItemDao.delete(socialItemDao.queryBuilder().where().eq("_user", currId).query());//删除这个用户现存的所有数据
			SocialItem pension = sci.getPension();
			pension.set_user(currId);
			SocialItem medical = sci.getMedical();
			medical.set_user(currId);
			SocialItem unemployment = sci.getUnemployment();
			unemployment.set_user(currId);
			SocialItem injury = sci.getInjury();
			injury.set_user(currId);
			SocialItem bear = sci.getBear();
			bear.set_user(currId);
			socialItemDao.create(pension);
			socialItemDao.create(medical);
			socialItemDao.create(unemployment);
			socialItemDao.create(injury);
			socialItemDao.create(bear);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the current user's InsuranceDetail row, its input rows, its output rows and each
	 * output's data row. Each table's user rows are deleted before the matching list is checked,
	 * so a null or empty input or output list leaves that table with nothing for the user.
	 */
	public void saveSocilaDetail(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			InsuranceDetail socDetail = (InsuranceDetail)parseResponse1.getBody();
			
			Dao<InsuranceDetail, Long> insuranceDetailDao = DataUtil.GetInstance().getDao(context, InsuranceDetail.class);
			insuranceDetailDao.delete(insuranceDetailDao.queryBuilder().where().eq("_user", currId).query());
			socDetail.set_user(currId);
			insuranceDetailDao.create(socDetail);
			
			//input
			Dao<InsuranceInput, Long> insuranceInputDao = DataUtil.GetInstance().getDao(context, InsuranceInput.class);
			insuranceInputDao.delete(insuranceInputDao.queryBuilder().where().eq("_user", currId).query());
			List<InsuranceInput> input = socDetail.getInput();
			if(input == null || input.size() == 0){
				
			}else{
				for(int i = 0; i < socDetail.getInput().size(); i++){
					InsuranceInput insuranceInput = socDetail.getInput().get(i);
					insuranceInput.set_user(currId);
					insuranceInputDao.create(insuranceInput);
				}
			}
			//output
			Dao<InsuranceOutput, Long> insuranceOutputDao = DataUtil.GetInstance().getDao(context, InsuranceOutput.class);
			insuranceOutputDao.delete(insuranceOutputDao.queryBuilder().where().eq("_user", currId).query());
			
			Dao<InsuranceOutputData, Long> insuranceOutputDataDao = DataUtil.GetInstance().getDao(context, InsuranceOutputData.class);
			insuranceOutputDataDao.delete(insuranceOutputDataDao.queryBuilder().where().eq("_user", currId).query());
			List<InsuranceOutput> output = socDetail.getOutput();
			if(output == null || output.size() == 0){
				
			}else{
				for(int i = 0; i < output.size(); i++){
					InsuranceOutput insuranceOutput = socDetail.getOutput().get(i);
					insuranceOutput.set_user(currId);
					insuranceOutputDao.create(insuranceOutput);
					
					// Each output's data object goes into its own table, tagged with the same
					// user. A null data value throws, and the catch ends the save with only part
					// of the outputs stored.
					InsuranceOutputData socOut = socDetail.getOutput().get(i).getData();
					socOut.set_user(currId);
					insuranceOutputDataDao.create(socOut);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void saveSubwayLineList(Context context){
	}
	public void saveSubwaySiteList(Context context){
	}
	public void saveSubwaySiteExitList(Context context){
	}
	
	/**
	 * Replaces the current user's FundInfoList row and clears the user's FundNewInfoEntity and
	 * GongjijinDetailItem rows. Each parsed info entity is then stored as a new object whose
	 * string fields are passed through CryptoUtils.encrypt with "dbkey". Copying into fresh
	 * objects leaves the parsed body, which the handler received, unchanged. Detail items are only
	 * cleared here; saveFundEntity is the method that writes them.
	 */
	public void saveFundList(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			FundInfoList mink = (FundInfoList) parseResponse1.getBody();
			Dao<FundInfoList, Long> minkDao = DataUtil.GetInstance().getDao(context, FundInfoList.class);
			minkDao.delete(minkDao.queryBuilder().where().eq("_user", currId).query());
			mink.set_user(currId);
			minkDao.create(mink);
			
			Dao<FundNewInfoEntity, Long> fundNewInfoDao = DataUtil.GetInstance().getDao(
					context, FundNewInfoEntity.class);
			fundNewInfoDao.delete(fundNewInfoDao.queryBuilder().where().eq("_user", currId).query());
			Dao<GongjijinDetailItem, Long> gongjijinDetaiIItem = DataUtil.GetInstance().getDao(
					context, GongjijinDetailItem.class);
			
			gongjijinDetaiIItem.delete(gongjijinDetaiIItem.queryBuilder().where().eq("_user", currId).query());
			List<FundNewInfoEntity> index = mink.getInfoList();
			if(mink == null ||index.size()==0){
				
			}else{
				
				for(int i=0; i<index.size();i++){
					FundNewInfoEntity fun = index.get(i);
					FundNewInfoEntity fun2 = new FundNewInfoEntity();
					fun2.set_user(currId);
					fun2.setAddr(CryptoUtils.encrypt(fun.getAddr(), "dbkey"));
					fun2.setBindingId(CryptoUtils.encrypt(fun.getBindingId(), "dbkey"));
					fun2.setCreateDate(CryptoUtils.encrypt(fun.getCreateDate(), "dbkey"));
					fun2.setCurrentBalance(CryptoUtils.encrypt(fun.getCurrentBalance(), "dbkey"));
					fun2.setFundId(CryptoUtils.encrypt(fun.getFundId(), "dbkey"));
					fun2.setGender(CryptoUtils.encrypt(fun.getGender(), "dbkey"));
					fun2.setIdNumber(CryptoUtils.encrypt(fun.getIdNumber(), "dbkey"));
					fun2.setIscurr(CryptoUtils.encrypt(fun.getIscurr(), "dbkey"));
					fun2.setLastPaymentDate(CryptoUtils.encrypt(fun.getLastPaymentDate(), "dbkey"));
					fun2.setPassword(CryptoUtils.encrypt(fun.getPassword(), "dbkey"));
					fun2.setPayment(CryptoUtils.encrypt(fun.getPayment(), "dbkey"));
					fun2.setProportion(CryptoUtils.encrypt(fun.getProportion(), "dbkey"));
					fun2.setReturnflag(CryptoUtils.encrypt(fun.getReturnflag(), "dbkey"));
					fun2.setReturnMsg(CryptoUtils.encrypt(fun.getReturnMsg(), "dbkey"));
					fun2.setStatus(CryptoUtils.encrypt(fun.getStatus(), "dbkey"));
					fun2.setUserName(CryptoUtils.encrypt(fun.getUserName(), "dbkey"));
					// The ID is copied without encryption, so the stored row keeps the same
					// identifier as the parsed entity.
					fun2.setID(fun.getID());
					fundNewInfoDao.create(fun2);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores an encrypted copy of one fund entity for the current user, field by field as in
	 * saveFundList. The detail items are then read from the parsed fine and stored as encrypted
	 * copies.
	 */
	public void saveFundEntity(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			FundNewInfoEntity fine = (FundNewInfoEntity) parseResponse1.getBody();
			Dao<FundNewInfoEntity, Long> fineDao = DataUtil.GetInstance().getDao(context, FundNewInfoEntity.class);
			// All of this user's FundNewInfoEntity rows are removed, including those written by
			// saveFundList, so after this call the user has only the one entity below.
			fineDao.delete(fineDao.queryBuilder().where().eq("_user", currId).query());
			FundNewInfoEntity fin = new FundNewInfoEntity();
			fin.set_user(currId);
			fin.setAddr(CryptoUtils.encrypt(fine.getAddr(), "dbkey"));
			fin.setBindingId(CryptoUtils.encrypt(fine.getBindingId(), "dbkey"));
			fin.setCreateDate(CryptoUtils.encrypt(fine.getCreateDate(), "dbkey"));
			fin.setCurrentBalance(CryptoUtils.encrypt(fine.getCurrentBalance(), "dbkey"));
			fin.setFundId(CryptoUtils.encrypt(fine.getFundId(), "dbkey"));
			fin.setGender(CryptoUtils.encrypt(fine.getGender(), "dbkey"));
			fin.setIdNumber(CryptoUtils.encrypt(fine.getIdNumber(), "dbkey"));
			fin.setIscurr(CryptoUtils.encrypt(fine.getIscurr(), "dbkey"));
			fin.setLastPaymentDate(CryptoUtils.encrypt(fine.getLastPaymentDate(), "dbkey"));
			fin.setPassword(CryptoUtils.encrypt(fine.getPassword(), "dbkey"));
			fin.setPayment(CryptoUtils.encrypt(fine.getPayment(), "dbkey"));
			fin.setProportion(CryptoUtils.encrypt(fine.getProportion(), "dbkey"));
			fin.setReturnflag(CryptoUtils.encrypt(fine.getReturnflag(), "dbkey"));
			fin.setReturnMsg(CryptoUtils.encrypt(fine.getReturnMsg(), "dbkey"));
			fin.setStatus(CryptoUtils.encrypt(fine.getStatus(), "dbkey"));
			fin.setUserName(CryptoUtils.encrypt(fine.getUserName(), "dbkey"));
			// The ID is copied as is; only the string fields go through CryptoUtils.encrypt.
			fin.setID(fine.getID());
			fineDao.create(fin);
			Dao<GongjijinDetailItem, Long> gongjijinDetailItemDao = DataUtil.GetInstance().getDao(
					context, GongjijinDetailItem.class);
			gongjijinDetailItemDao.delete(gongjijinDetailItemDao.queryBuilder().where().eq("_user", currId).query());
			// The detail items are taken from the plain parsed entity, not the encrypted copy, and
			// each is encrypted field by field into a new object.
			List<GongjijinDetailItem> fline = fine.getFundList();
			if(fline == null ||fline.size()==0){
				
			}else{
				
				for(int j=0; j<fline.size();j++){
				   GongjijinDetailItem funData = fline.get(j);
				   GongjijinDetailItem funData2 = new GongjijinDetailItem();
				   funData2.set_user(currId);
				   funData2.setAmount(CryptoUtils.encrypt(funData.getAmount(), "dbkey"));
				   funData2.setBalance(CryptoUtils.encrypt(funData.getBalance(), "dbkey"));
				   funData2.setBizInfo(CryptoUtils.encrypt(funData.getBizInfo(), "dbkey"));
				   funData2.setBizType(CryptoUtils.encrypt(funData.getBizType(), "dbkey"));
				   funData2.setCreateDate(CryptoUtils.encrypt(funData.getCreateDate(), "dbkey"));
				   funData2.setTransactionDate(CryptoUtils.encrypt(funData.getTransactionDate(), "dbkey"));
				   funData2.setUnit(CryptoUtils.encrypt(funData.getUnit(), "dbkey"));
				   funData2.setUnitAccount(CryptoUtils.encrypt(funData.getUnitAccount(), "dbkey"));
				   funData2.setID(funData.getID());
				   gongjijinDetailItemDao.create(funData2);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the current user's SocialList row, then walks its detail list. For each detail, the
	 * detail row and its three child lists are written; the user's rows in those tables are
	 * deleted once, on the first pass.
	 */
	public void saveSocialList(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			SocialList socList = (SocialList) parseResponse1.getBody();
			// The list is read before socList is checked for null, so a null body fails here,
			// before anything is deleted.
			List<SocialSecurityDetail> socDetailist = socList.getInfoList();
			Dao<SocialList, Long> socListDao = DataUtil.GetInstance().getDao(context,
					SocialList.class);
			socListDao.delete(socListDao.queryBuilder().where().eq("_user", currId).query());
			socList.set_user(currId);
			socListDao.create(socList);
			if(socList == null ||socDetailist == null || socDetailist.size()==0){
				
			}else{
				
				for(int i=0; i<socDetailist.size();i++){
					SocialSecurityDetail socialDetail = socDetailist.get(i);
					// The Dao is looked up again on each pass. The i == 0 guard makes the per-user
					// delete happen only on the first pass, so rows inserted for earlier details
					// in this call are kept. For example, three details give one delete and three
					// inserts. An empty list deletes nothing, and the user's old details stay.
					Dao<SocialSecurityDetail, Long> socialDetailDao = DataUtil.GetInstance().getDao(
						context, SocialSecurityDetail.class);
					if(i == 0) socialDetailDao.delete(socialDetailDao.queryBuilder().where().eq("_user", currId).query());
					socialDetail.set_user(currId);
					socialDetailDao.create(socialDetail);
					
					Dao<SocialSecurityNewEntity, Long> socialSecurityNewEntityDao = DataUtil.GetInstance().getDao(
						context, SocialSecurityNewEntity.class);
					if(i == 0) socialSecurityNewEntityDao.delete(socialSecurityNewEntityDao.queryBuilder().where().eq("_user", currId).query());
					List<SocialSecurityNewEntity> ssne = socialDetail.getSocialSecurityEntity();
					// A detail with no SocialSecurityNewEntity children is skipped, and the others
					// are still written.
					if(socialDetail == null ||ssne == null || ssne.size()==0){
						
					}else{
						
						for(int j=0; j<ssne.size();j++){
							SocialSecurityNewEntity ss = ssne.get(j);
							ss.set_user(currId);
							socialSecurityNewEntityDao.create(ss);
						}
					}
					Dao<SocialSecurityInDetail, Long> socialSecurityInDetailDao = DataUtil.GetInstance().getDao(
							context, SocialSecurityInDetail.class);
					if(i == 0) socialSecurityInDetailDao.delete(socialSecurityInDetailDao.queryBuilder().where().eq("_user", currId).query());
					List<SocialSecurityInDetail> ssinde = socialDetail.getSocialSecurityInList();
					if(socialDetail == null ||ssinde == null || ssinde.size()==0){
						
					}else{
						
						for(int j=0; j<ssinde.size(); j++){
							SocialSecurityInDetail ssi = ssinde.get(j);
							ssi.set_user(currId);
							socialSecurityInDetailDao.create(ssi);
						}
					}
					Dao<SocialSecurityOutDetail, Long> socialSecurityOutDetailDao = DataUtil.GetInstance().getDao(
							context, SocialSecurityOutDetail.class);
					if(i == 0) socialSecurityOutDetailDao.delete(socialSecurityOutDetailDao.queryBuilder().where().eq("_user", currId).query());
					List<SocialSecurityOutDetail> ssode = socialDetail.getSocialSecurityOutList();
					if(socialDetail == null ||ssode == null || ssode.size()==0){
						
					}else{
						
						for(int j=0; j<ssode.size();j++){
							SocialSecurityOutDetail sso = ssode.get(j);
							sso.set_user(currId);
							socialSecurityOutDetailDao.create(sso);
						}
					}
					
				}
				
			}
					
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for two command codes, this does the same writes as one pass of saveSocialList, except
	 * that every delete runs unconditionally. A single parsed detail therefore replaces all of the
	 * user's stored details and their three child lists.
	 */
	public void saveSocialDetail(Context context){
		try{
			String currId = IpApplication.getInstance().getUserId_2();
			SocialSecurityDetail socialDetail = (SocialSecurityDetail) parseResponse1.getBody();
			Dao<SocialSecurityDetail, Long> socialDetailDao = DataUtil.GetInstance().getDao(
				context, SocialSecurityDetail.class);
			// The delete runs before the body is checked, so a null body fails at set_user after
			// the user's detail rows have already been removed.
			socialDetailDao.delete(socialDetailDao.queryBuilder().where().eq("_user", currId).query());
			socialDetail.set_user(currId);
			socialDetailDao.create(socialDetail);
			
			Dao<SocialSecurityNewEntity, Long> socialSecurityNewEntityDao = DataUtil.GetInstance().getDao(
				context, SocialSecurityNewEntity.class);
			socialSecurityNewEntityDao.delete(socialSecurityNewEntityDao.queryBuilder().where().eq("_user", currId).query());
			List<SocialSecurityNewEntity> ssne = socialDetail.getSocialSecurityEntity();
			if(socialDetail == null ||ssne == null || ssne.size()==0){
				
			}else{
				
				for(int j=0; j<ssne.size();j++){
					SocialSecurityNewEntity ss = ssne.get(j);
					ss.set_user(currId);
					socialSecurityNewEntityDao.create(ss);
				}
			}
			Dao<SocialSecurityInDetail, Long> socialSecurityInDetailDao = DataUtil.GetInstance().getDao(
					context, SocialSecurityInDetail.class);
			socialSecurityInDetailDao.delete(socialSecurityInDetailDao.queryBuilder().where().eq("_user", currId).query());
			List<SocialSecurityInDetail> ssinde = socialDetail.getSocialSecurityInList();
			if(socialDetail == null ||ssinde == null || ssinde.size()==0){
				
			}else{
				
				for(int j=0; j<ssinde.size(); j++){
					SocialSecurityInDetail ssi = ssinde.get(j);
					ssi.set_user(currId);
					socialSecurityInDetailDao.create(ssi);
				}
			}
			Dao<SocialSecurityOutDetail, Long> socialSecurityOutDetailDao = DataUtil.GetInstance().getDao(
					context, SocialSecurityOutDetail.class);
			socialSecurityOutDetailDao.delete(socialSecurityOutDetailDao.queryBuilder().where().eq("_user", currId).query());
			List<SocialSecurityOutDetail> ssode = socialDetail.getSocialSecurityOutList();
			if(socialDetail == null ||ssode == null || ssode.size()==0){
				
			}else{
				
				for(int j=0; j<ssode.size();j++){
					SocialSecurityOutDetail sso = ssode.get(j);
					sso.set_user(currId);
					socialSecurityOutDetailDao.create(sso);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the whole WeatherIndexEntity table and writes the single parsed entity, so at most
	 * one row remains after a successful save.
	 */
	public void saveIndexWeather(Context context){
		try{
			WeatherIndexEntity index = (WeatherIndexEntity) parseResponse1.getBody();
			Dao<WeatherIndexEntity, Long> indexDao = DataUtil.GetInstance().getDao(context, WeatherIndexEntity.class);
			indexDao.delete(indexDao.queryForAll());
			// createOrUpdate inserts the row, or updates an existing row with the same id, so a
			// repeated id does not fail after the table is cleared.
			indexDao.createOrUpdate(index);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void saveBusiness(Context context){
	}
	
	/**
	 * Called directly from parse rather than through a thread. It clears every stored bike station
	 * and inserts each one from the parsed list, so the table mirrors the latest response. An
	 * empty list leaves it empty.
	 */
	public void saveBikeListDb(Context context){
		try{
			BikeStationList bs = (BikeStationList) parseResponse1.getBody();
			Dao<BikeStationEntity, Long> bikeStationDao = DataUtil.GetInstance().getDao(context, BikeStationEntity.class);
			bikeStationDao.delete(bikeStationDao.queryForAll());
			List<BikeStationEntity> bikeEntity = bs.getBicycleEntities();
			int length = bikeEntity.size();
			for(int i = 0;i < length; i++){
				bikeStationDao.create(bikeEntity.get(i));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears all BloodBcpEntity rows and inserts each entry of the parsed BloodPointerList. A null
	 * list fails after the delete, which is caught, and the table is left empty.
	 */
	public void saveBloodPointDb(Context context){
		try{
			BloodPointerList bd = (BloodPointerList) parseResponse1.getBody();
			Dao<BloodBcpEntity, Long> bloodDao = DataUtil.GetInstance().getDao(context, BloodBcpEntity.class);
			bloodDao.delete(bloodDao.queryForAll());
			List<BloodBcpEntity> bloodBcPlist = bd.getBloodBcpEntityList();
			int size = bloodBcPlist.size();
			for(int i = 0; i < size; i++){
				bloodDao.create(bloodBcPlist.get(i));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
