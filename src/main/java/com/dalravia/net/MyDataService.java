/*
 * Issues the app's data requests. Each public getter checks connectivity and, if there is none,
 * shows a toast and returns without contacting the Handler. Otherwise it builds a URL on a
 * configured server and starts an asynchronous GET with a DataHandler holding its own KEY_
 * constant and result class. The constructor's Handler later gets a Message whose what names the
 * request and whose obj is that parsed class.
 */
package com.dalravia.net;

import android.content.Context;
import android.os.Handler;

import com.dalravia.fangxun.R;
import com.dalravia.fangxun.element.CommonListInfo;
import com.dalravia.fangxun.element.DefensiveAreaInfo;
import com.dalravia.fangxun.element.FloodListInfo;
import com.dalravia.fangxun.element.HazardousSectionInfo;
import com.dalravia.fangxun.element.HomeListInfo;
import com.dalravia.fangxun.element.KeyProjectListInfo;
import com.dalravia.fangxun.element.MaterialListInfo;
import com.dalravia.fangxun.element.RainListInfo;
import com.dalravia.fangxun.element.StorageInfo;
import com.dalravia.fangxun.element.WaterListInfo;
import com.dalravia.fangxun.element.WaterOutListInfo;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.THGlobal;
import com.dalravia.utils.TispToastFactory;

public class MyDataService extends DataService {

	/**
	 * Receivers switch on Message.what, so these values must stay distinct; 0x1000D is declared
	 * further down, and new keys must avoid every value here.
	 */
	public static final int KEY_FLOODINFO = 0x10001;
	public static final int KEY_RAININFO = 0x10002;
	public static final int KEY_WATERINFO = 0x10003;
	public static final int KEY_MATERIALINFO = 0x10004;
	public static final int KEY_RAININFO_INSIDE = 0x10005;
	public static final int KEY_WATERINFO_INSIDE = 0x10006;
	public static final int KEY_HAZARDOUS_SECTION_INFO = 0x10007;
	public static final int KEY_DEFENSIVE_AREA_INFO = 0x10008;
	public static final int KEY_KEY_PROJECT_INFO = 0x10009;
	public static final int KEY_KEY_STORAGE_INFO = 0x1000A;
	public static final int KEY_KEY_HOME_INFO = 0x1000B;
	public static final int KEY_KEY_ALL_RAIN_INFO = 0x1000C;
	public static final int KEY_KEY_COMMON_INFO = 0x10010;
	
	public static final int KEY_ALL_WATERINFO_INSIDE = 0x1000D;
	/**
	 * Built once at class load from WATER_SERVER; most endpoints below are appended to it.
	 */
	public static final String SERVIC_URL = THGlobal.WATER_SERVER + "/NJSWAPI/";

	/**
	 * Base for the common-info request, which goes to ROAD_SERVER instead of the water server.
	 */
	public static final String SERVIC_COMMON_URL = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/";

	public MyDataService(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * The toast text comes from the err_msg_not_network string resource.
	 */
	private void showNoNetBox(Context context) {
		String msg = context.getResources().getString(R.string.err_msg_not_network);
		TispToastFactory.getToast(context, msg).show();
	}

	/**
	 * 获取积水点信息列表轮询
	 */
	public void getFloodInfo() {
		// This guard runs before any URL is built, so with no network only the toast appears and
		// no message is ever sent.
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "Api/GetAllWaterPoint";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_FLOODINFO, FloodListInfo.class));
	}

	/**
	 * 获取雨情信息列表轮询
	 */
	public void getRainInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "Api/GetAllYuQinZhanInfo";
		showURL(mContext, url);
	
		// The three rain requests all parse into RainListInfo and differ only in endpoint and key,
		// so receivers must use what to tell them apart.
		HttpClientUtils.get(url, new DataHandler(KEY_RAININFO, RainListInfo.class));
	}

	/*
	 * 市内雨情信息
	 */
	public void getRainInsideInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}

		String url = SERVIC_URL + "Api/GetAllCityYuQinZhanInfo";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_RAININFO_INSIDE, RainListInfo.class));
	}

	/*
	 * 郊区雨情信息
	 */
	public void getAllRainInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "Api/GetAllYuQinZhanInfo_New";
		showURL(mContext, url);
	
		HttpClientUtils.get(url, new DataHandler(KEY_KEY_ALL_RAIN_INFO, RainListInfo.class));
	}

	/**
	 * 获取水位信息列表轮询
	 */
	public void getWaterInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "Api/GetAllShuiWeiZhanInfo";
		showURL(mContext, url);
		// Only this water request parses into WaterOutListInfo; the inside and suburban water
		// requests use WaterListInfo.
		HttpClientUtils.get(url, new DataHandler(KEY_WATERINFO, WaterOutListInfo.class));
	}
	/**
	 * 获取水库库容信息
	 */
	public void getStorage(String stcd) {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		// stcd is concatenated into the query unencoded; for example "A1" gives ...?stcd=A1, and a
		// null gives stcd=null. This request goes to STORAGE_SERVER and skips showURL.
		String url = THGlobal.STORAGE_SERVER + "/WaterMonitorAp/pc/skKuRong/getKuRongByStcd?stcd="+stcd;
		HttpClientUtils.get(url, new DataHandler(KEY_KEY_STORAGE_INFO, StorageInfo.class));
	}
	
	
	/**
	 * 获取重点工程信息
	 */
	public void getKeyProject() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		// Built on WATER_SERVER directly rather than on SERVIC_URL.
		String url = THGlobal.WATER_SERVER + "/NJSWSSLK/DataInterface/GetZDGC_CameraAddress";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_KEY_PROJECT_INFO, KeyProjectListInfo.class));
	}

	/*
	 * 市内水位信息
	 */
	public void getWaterInsideInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "Api/GetAllCityShuiWeiZhanInfo";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_WATERINFO_INSIDE, WaterListInfo.class));
	}
	
	/**
	 * 郊区水位信息
	 */
	public void getAllWaterInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}

		String url = SERVIC_URL + "Api/GetAllShuiWeiZhanInfo_New";
		showURL(mContext, url);
		// Uses KEY_ALL_WATERINFO_INSIDE, the 0x1000D value declared apart from the other keys.
		HttpClientUtils.get(url, new DataHandler(KEY_ALL_WATERINFO_INSIDE, WaterListInfo.class));
	}

	/**
	 * 物资信息
	 */
	public void getMaterialInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}

		String url = SERVIC_URL + "Api/GetAllWuZi";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_MATERIALINFO, MaterialListInfo.class));
	}

	/**
	 * 险工险段信息
	 */
	public void getHazardousSectionInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
String url = SERVIC_URL + "Api/GetAllXGXD";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_HAZARDOUS_SECTION_INFO, HazardousSectionInfo.class));
	}

	/**
	 * 防汛责任人信息
	 */
	public void getDefensiveAreaInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "Api/GetAllFXZeRen";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_DEFENSIVE_AREA_INFO, DefensiveAreaInfo.class));
	}

	/**
	 * 获取登录首页信息轮询
	 */
	public void getLoginHomeInfo() {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_URL + "fangxun/getshuiwudata";
		showURL(mContext, url);
		HttpClientUtils.get(url, new DataHandler(KEY_KEY_HOME_INFO, HomeListInfo.class));
	}

	/**
	 * 获取公用信息
	 */
	public void getLoginCommonInfo(String type) {
		if (!SystemUtils.checkNetWorkStatus(mContext)) {
			showNoNetBox(mContext);
			return;
		}
		String url = SERVIC_COMMON_URL + "YC_collectCameraName";

		// The type argument travels as the userId parameter, which the client adds to the GET
		// query string.
		HttpClientUtils.get(url, Params.getParams_common(type), new DataHandler(KEY_KEY_COMMON_INFO, CommonListInfo.class));
	}

	/**
	 * The body is empty, so every showURL call in this class has no effect.
	 */
	public static void showURL(Context context, String url) {
	}
}
