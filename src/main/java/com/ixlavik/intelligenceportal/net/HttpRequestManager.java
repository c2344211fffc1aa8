/*
 * Builds and sends the app's server requests: it turns a numeric request id into an endpoint URL,
 * wraps parameters with a shared header, and hands the work either to HttpClient2 or to a
 * CacheAwareRequest posted on the supplied Handler. sendEncryptedRequest serialises
 * getCommonHeaders() and an AES128CBC-encrypted body into one JSON object and POSTs it to
 * getUrl(requestType), and sendDownloadRequest packs its body the same way for the id 508 URL.
 * sendRequest and postRequest queue a CacheAwareRequest on the handler and return at once. In
 * postRequest and sendEncryptedRequest, every id except 37 first passes its params to
 * IpApplication.setTokenMap. The static helpers getUrl and getCommonHeaders read shared
 * ServerConfig and IpApplication state on every call, and getUrl also rewrites several
 * ServerConfig fields.
 */
package com.ixlavik.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.listener.RequestListener;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.model.ParseResponse1;
import com.ixlavik.intelligenceportal.utils.AES128CBC;
import com.ixlavik.intelligenceportal.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Context, one Handler and an optional listener, and reuses them for every request it
 * sends. The direct-send methods each build a fresh HttpClient2, so one manager can send many
 * requests in a row.
 */
public final class HttpRequestManager {
	/**
	 * Passed to every HttpClient2 this class creates, so it must stay valid for as long as
	 * requests are running.
	 */
	final Context context;
	/**
	 * Receives the queued CacheAwareRequest in postRequest and is handed to HttpClient2 in every
	 * other send method. Results therefore come back through whatever thread this Handler is bound
	 * to.
	 */
	final Handler handler;

	/**
	 * Stays null when the two-argument constructor is used. sendEncryptedRequest and
	 * sendDownloadRequest pass it to HttpClient2 unchanged. uploadPicture, sendUrlRequest and
	 * searchImage never pass it on.
	 */
	RequestListener listener;
	/**
	 * Replaced by a new HttpClient2 at the start of sendEncryptedRequest, uploadPicture,
	 * sendUrlRequest, sendDownloadRequest and searchImage, so it only ever refers to the most
	 * recent client. postRequest does not touch it.
	 */
	HttpClient2 httpClient;
	/**
	 * Passed as the second constructor argument of HttpClient2 in sendEncryptedRequest,
	 * uploadPicture and sendUrlRequest. sendDownloadRequest and searchImage use the one-argument
	 * constructor, so this value does not reach them.
	 */
	int timeout = 4;
	ParseResponse1 parseResponse = null;
	BaseParseResponse1 baseParseResponse = new BaseParseResponse1();
	boolean loading = false;

	/**
	 * Leaves listener null. Use this form only for callers that do not need a RequestListener, or
	 * that only use postRequest, uploadPicture, sendUrlRequest or searchImage.
	 */
	public HttpRequestManager(Context mContext, Handler mHandler) {
		this.context = mContext;
		this.handler = mHandler;
	}

	/**
	 * Sets the listener that sendEncryptedRequest and sendDownloadRequest forward to HttpClient2.
	 */
	public HttpRequestManager(Context context, Handler handler,
			RequestListener listener) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * 普通的request基础方法
	 */
	public final void sendRequest(int requestType, Map params,
			boolean isEncrypt) {
		LogUtil.debug("", "httpRequest");
		// The debug line pairs the request id with the current user id from IpApplication, so log
		// entries can be matched to the account that sent them.
		LogUtil.debug("requestType", requestType + "" + "   "
				+ IpApplication.getInstance().getUserId_2());
		// The boolean becomes the integer handed to postRequest as useCache: true gives 2 and
		// false gives 4. For example, sendRequest(4, p, true) ends up as postRequest(4, p, 2).
		postRequest(requestType, params, isEncrypt ? 2 : 4);
	};

	/**
	 * Does not perform the request itself. It prepares the token map, logs the call and queues a
	 * CacheAwareRequest on the handler, then returns before any network work starts. The useCache
	 * value is forwarded untouched; sendRequest only ever produces 2 or 4, but direct callers may
	 * pass any int.
	 */
	public final void postRequest(int requestType, Map params,
			final int useCache) {
		// 登录之外的请求都需要设置tokenMap
		if (requestType != 37) {
			// Login (id 37, user/userLogin.action in getUrl) is the only id that skips this call.
			// setTokenMap receives the same params map that is then queued. It runs here, before
			// handler.post, so whatever it does is done before the queued request can start.
			IpApplication.getInstance().setTokenMap(requestType, params);
		}
		LogUtil.debug("", "httpRequest");
		LogUtil.debug("requestType", requestType + "" + "   "
				+ IpApplication.getInstance().getUserId_2());

		// The runnable gets this manager together with useCache, the id and the params map. It
		// runs later on the handler's thread, so postRequest has always returned by the time it
		// executes, and any exception it throws surfaces there rather than to this caller.
		handler.post(
				new CacheAwareRequest(this, useCache,
						requestType, params));

	}

	/**
	 * 加密的request方法
	 *
	 * @param requestType
	 *            请求id
	 * @param params
	 *            参数
	 */
	public final void sendEncryptedRequest(int requestType, Map params) {
		// 登录之外的请求都需要设置tokenMap
		if (requestType != 37) {
			// Same rule as in postRequest: every id except 37 goes through setTokenMap. Here it
			// runs before the body is serialised, so the params that get encrypted are the ones
			// present after that call.
			IpApplication.getInstance().setTokenMap(requestType, params);
		}
		LogUtil.debug("requestType", requestType + "" + "   "
				+ IpApplication.getInstance().getUserId_2());
		// A new Gson per call. It serialises both the header map and the params, and then the
		// outer request map.
		Gson gson = new Gson();
		// Overwrites the httpClient field. If an earlier request from this manager is still
		// running, the field no longer points at that client.
		httpClient = new HttpClient2(context, timeout);

		// 将header和body打成一个包
		Map<String, String> request = new HashMap<String, String>();
		// The header is stored as a JSON string, not as a nested object, so in the final body it
		// appears escaped. For example, a header of devType=1 gives "header":"{\"devType\":\"1\"}"
		// in the outer JSON.
		request.put("header",
				gson.toJson(getCommonHeaders()));

		// 这几个请求加密的是参数的toString原文，其余加密json
		if (requestType == 2804 || requestType == 2902 || requestType == 2713
				|| requestType == 2977) {
			// For these four ids the body is the Map's own toString text, not the Gson output. For
			// example, a map holding a=1 and b=2 encrypts "{a=1, b=2}", and the entry order
			// follows the map's iteration order. A null params map throws NullPointerException
			// here, before any request is made.
			request.put("body", AES128CBC.encrypt(
					params.toString(), ServerConfig.encryptKey));
		} else {
			// All other ids encrypt Gson's JSON form of params. A map holding a=1 as an Integer
			// encrypts {"a":1} here, compared with {a=1} on the toString branch above. The same
			// key from ServerConfig.encryptKey is used for the header's userId field.
			request.put("body", AES128CBC.encrypt(
					gson.toJson(params), ServerConfig.encryptKey));
		}

		// Produces the wire body: a JSON object with exactly two string fields, header and body.
		// The map is a HashMap, so the order of those two keys in the text is not fixed.
		String postBody = gson.toJson(request);

		// Always a POST to the URL getUrl maps for this id. An id with no case in getUrl is sent
		// to ServerConfig.FALLBACK_URL, and ids 510 and 511 are sent with an empty URL. The id
		// itself is passed alongside the URL, because many ids share one endpoint.
		httpClient.request(requestType, handler,
				getUrl(requestType), "POST", postBody, listener);
	}

	/**
	 * 上传图片
	 * 
	 * @param map
	 *            存放上传信息
	 */
	public final void uploadPicture(Map<String, Object> map) {
		// Uses the configured timeout like the other direct sends. No token map, common header or
		// encryption is applied here; the map goes to HttpClient2.upload exactly as given.
		httpClient = new HttpClient2(context, timeout);

		// Always targets id 2901, commons/uploadPicXianXia.action under ServerConfig.baseUrl. The
		// caller's map alone decides what is uploaded.
		httpClient.upload(handler, getUrl(2901),
				map);
	}

	/**
	 * url的request方法
	 * 
	 * @param requestType
	 *            请求id
	 * @param params
	 *            参数
	 */
	public final void sendUrlRequest(int requestType, Map<String, Object> params) {
		// Unlike sendEncryptedRequest, this path neither calls setTokenMap nor adds
		// getCommonHeaders(). The params map is passed straight to requestWithParams, and no
		// listener is supplied.
		httpClient = new HttpClient2(context, timeout);
		// The URL still comes from getUrl, so the same id table applies. An unmapped id reaches
		// FALLBACK_URL.
		httpClient.requestWithParams(requestType, handler,
				getUrl(requestType), params);
	}

	/**
	 * 下载
	 */
	public final void sendDownloadRequest(Map params) {
		// Does not call setTokenMap. The header's accessToken, read in getCommonHeaders, is the
		// only token sent on this path.
		LogUtil.debug("", "httpRequest");
		// Built without the timeout field, so whatever default the one-argument HttpClient2
		// constructor applies is used for downloads.
		httpClient = new HttpClient2(context);
		Gson gson = new Gson();

		// 将header和body打成一个包
		Map<String, String> request = new HashMap<String, String>();
		// Same header packing as sendEncryptedRequest: a JSON string nested inside the outer
		// object.
		request.put("header",
				gson.toJson(getCommonHeaders()));
		// Downloads always encrypt the Gson form of params; the toString rule in sendEncryptedRequest
		// does not apply here.
		request.put("body", AES128CBC.encrypt(
				gson.toJson(params), ServerConfig.encryptKey));
		// Produces the same two-field header/body JSON shape as the encrypted request path.
		String postBody = gson.toJson(request);

		// The endpoint is fixed to id 508, ServerConfig.baseUrl plus commons/download. The other
		// ids that map to commons/download (80, 99, 100, 121, 330, 660, 8002) are not used here.
		httpClient.download(handler,
				getUrl(508), "POST", postBody, listener);
	}

	/**
	 * 搜索图片
	 */
	public final void searchImage(String url, String filePath) {
		LogUtil.debug("", "sendSearchImgRequest");
		// Also uses the one-argument HttpClient2 constructor, so the timeout field does not apply.
		httpClient = new HttpClient2(context);
		// The caller supplies the full URL, so getUrl, the common header and encryption are all
		// bypassed. The method is fixed to GET, and filePath is forwarded untouched.
		httpClient.search(handler, url, "GET",filePath);
	}

	/**
	 * Static, so it can be called without a manager. Each call also writes ServerConfig.uploadUrl,
	 * uploadPicUrl and baseUrl, deriving them again from ServerConfig.SERVER. Because of that, a
	 * change to SERVER shows up in the next URL built, and calling this method alone is enough to
	 * refresh those three fields.
	 */
	public static String getUrl(int requestType) {

		// 图片服务器
		ServerConfig.uploadUrl = ServerConfig.SERVER
				+ "commons/upload.action";

		// 线下图片服务器
		ServerConfig.uploadPicUrl = ServerConfig.SERVER
				+ "commons/uploadPicXianXia.action";

		// The assignment just above copies ServerConfig.SERVER into baseUrl, and almost every case
		// appends a relative path to that value. The paths carry no leading separator except for
		// ids 544, 2911 and 2813, so SERVER is expected to end in one.
		String url;
		// 服务器地址
		ServerConfig.baseUrl = ServerConfig.SERVER;
		// A plain lookup with no validation: every listed id returns a string, and any other int,
		// negative values included, ends in the default branch. Several ids fall through to share
		// one path, and many separate cases repeat the same path. The URL alone therefore does not
		// tell those ids apart; callers keep the id and pass it on.
		switch (requestType) {
		case 1:
			url = ServerConfig.baseUrl + "me/me.action";
			break;
		case 2:
			url = ServerConfig.baseUrl + "fund/fund.action";
			break;
		case 3:
			url = ServerConfig.baseUrl + "fund/fundDetail.action";
			break;
		case 4:
			url = ServerConfig.baseUrl + "home/home.action";
			break;
		case 5:
			url = ServerConfig.baseUrl + "water/water.action";
			break;
		case 6:
			url = ServerConfig.baseUrl + "water/waterDetail.action";
			break;
		case 7:
			url = ServerConfig.baseUrl + "power/power.action";
			break;
		case 8:
			url = ServerConfig.baseUrl + "power/powerDetail.action";
			break;
		case 9:
			url = ServerConfig.baseUrl + "tax/personTaxDetPerMon.action";
			break;
		case 10:
			url = ServerConfig.baseUrl + "gas/gas.action";
			break;
		case 11:
			url = ServerConfig.baseUrl + "gas/gasDetail.action";
			break;
		case 12:
			url = ServerConfig.baseUrl + "calendar/addCalendarTask.action";
			break;
		case 13:
			url = ServerConfig.baseUrl + "calendar/queryTaskDetail.action";
			break;
		case 14:
			url = ServerConfig.baseUrl + "calendar/updateCalendarTask.action";
			break;
		case 15:
			url = ServerConfig.baseUrl + "calendar/deleteCalendarTask.action";
			break;
		case 16:
			url = ServerConfig.baseUrl
					+ "calendar/queryCommonTaskDetail.action";
			break;
		case 17:
			url = ServerConfig.baseUrl
					+ "calendar/queryCommCalTaskByDay.action";
			break;
		case 18:
			url = ServerConfig.baseUrl + "calendar/changeCommToMyCal.action";
			break;
		case 19:
			url = ServerConfig.baseUrl
					+ "calendar/setMyRemindCalendarTask.action";
			break;
		case 20:
			url = ServerConfig.baseUrl
					+ "calendar/queryMyCalendarByMonth.action";
			break;
		case 21:
			url = ServerConfig.baseUrl
					+ "calendar/queryMyCalendarByDay.action";
			break;
		case 22:
			url = ServerConfig.baseUrl + "me/socialSecurity/queryAll.action";
			break;
		case 23:
			url = ServerConfig.baseUrl + "me/socialSecurity/query.action";
			break;
		case 24:
			url = ServerConfig.baseUrl + "me/peccancy/queryCarInfo.action";
			break;
		case 25:
			url = ServerConfig.baseUrl
					+ "me/peccancy/queryPeccancyInfo.action";
			break;
		case 26:
			url = ServerConfig.baseUrl + "community/service.action";
			break;
		case 27:
			url = ServerConfig.baseUrl + "community/station.action";
			break;
		case 28:
			url = ServerConfig.baseUrl + "community/property.action";
			break;
		case 29:
			url = ServerConfig.baseUrl + "community/social.action";
			break;
		case 30:
			url = ServerConfig.baseUrl + "community/volunteer.action";
			break;
		case 31:
			url = ServerConfig.baseUrl + "speechContent/parse.action";
			break;
		case 32:
			url = ServerConfig.baseUrl + "home/getNotBandBizs.action";
			break;
		case 33:
			url = ServerConfig.baseUrl
					+ "city/mediprice/queryMediPrice.action";
			break;
		case 34:
			url = ServerConfig.baseUrl + "city/agritainment/query.action";
			break;
		case 35:
			url = ServerConfig.baseUrl + "city/weather/queryWeaAndAqi.action";
			break;
		case 36:
			url = ServerConfig.baseUrl + "user/registerUser.action";
			break;
		// 登录
		case 37:
			// Id 37 is the login endpoint, and it is the one id that postRequest and
			// sendEncryptedRequest send without calling setTokenMap first.
			url = ServerConfig.baseUrl + "user/userLogin.action";
			break;
		case 38:
			url = ServerConfig.baseUrl + "user/sendSms.action";
			break;
		case 39:
			url = ServerConfig.baseUrl + "user/createUserRealname.action";
			break;
		case 40:
			url = ServerConfig.baseUrl + "user/queryRegUserForModify.action";
			break;
		case 41:
			url = ServerConfig.baseUrl + "user/modifyUserPassword.action";
			break;
		case 42:
			url = ServerConfig.baseUrl
					+ "home/guard/deleteAlarmScope.action";
			break;
		case 49:
			url = ServerConfig.baseUrl + "home/guard/getAlarmScope.action";
			break;
		case 57:
			url = ServerConfig.baseUrl + "home/guard/getPath2.action";
			break;
		case 58:
			url = ServerConfig.baseUrl
					+ "home/guard/insertAlarmScope.action";
			break;
		case 59:
			url = ServerConfig.baseUrl + "home/guard/getLocate.action";
			break;
		case 61:
			url = ServerConfig.baseUrl + "home/move.action";
			break;
		case 62:
			url = ServerConfig.baseUrl + "home/addFamily.action";
			break;
		case 63:
			url = ServerConfig.baseUrl + "home/modifyFamily.action";
			break;
		case 64:
			url = ServerConfig.baseUrl + "home/deleteFamily.action";
			break;
		case 65:
			url = ServerConfig.baseUrl + "home/addBandBiz.action";
			break;
		case 66:
			url = ServerConfig.baseUrl + "city/agritainment/queryDetail.action";
			break;
		case 67:
			url = ServerConfig.baseUrl + "home/deleteBandBiz.action";
			break;
		case 80:
			// Eight ids map to this same commons/download path: 80, 99, 100, 121, 330, 508, 660
			// and 8002. Only 508 is hard-wired, in sendDownloadRequest; the others are reached
			// through ids the callers pass in.
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 81:
			url = ServerConfig.baseUrl
					+ "me/peccancy/queryPeccancyPics.action";
			break;
		case 88:
			url = ServerConfig.baseUrl + "city/agritainment/addFaver.action";
			break;
		case 99:
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 100:
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 103:
			url = ServerConfig.baseUrl + "home/health/queryMember.action";
			break;
		case 104:
			url = ServerConfig.baseUrl + "home/health/deleteMember.action";
			break;
		case 105:
			url = ServerConfig.baseUrl + "home/health/createMember.action";
			break;
		// Ids 106 to 109 and 111 all resolve to home/health/queryHealthInfo.action, so responses
		// can only be told apart by the id the caller keeps.
		case 106:
			url = ServerConfig.baseUrl + "home/health/queryHealthInfo.action";
			break;
		case 107:
			url = ServerConfig.baseUrl + "home/health/queryHealthInfo.action";
			break;
		case 108:
			url = ServerConfig.baseUrl + "home/health/queryHealthInfo.action";
			break;
		case 109:
			url = ServerConfig.baseUrl + "home/health/queryHealthInfo.action";
			break;
		case 110:
			url = ServerConfig.baseUrl + "city/wharf/queryAllWharf.action";
			break;
		case 111:
			url = ServerConfig.baseUrl + "home/health/queryHealthInfo.action";
			break;
		case 112:
			url = ServerConfig.baseUrl + "home/health/modifyMember.action";
			break;
		case 118:
			url = ServerConfig.baseUrl
					+ "dLicense/queryDriverCarByUserId.action";
			break;
		case 119:
			url = ServerConfig.baseUrl + "dLicense/queryPeccancyList.action";
			break;
		case 121:
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 122:
			url = ServerConfig.baseUrl + "school/districts.action";
			break;
		case 123:
			url = ServerConfig.baseUrl + "school/queryDistrict.action";
			break;
		case 124:
			url = ServerConfig.baseUrl + "school/queryDistrict.action";
			break;
		case 125:
			url = ServerConfig.baseUrl + "school/queryDistrict.action";
			break;
		case 126:
			// Shares its path with id 62. Both resolve to home/addFamily.action.
			url = ServerConfig.baseUrl + "home/addFamily.action";
			break;
		case 127:
			// Ids 127 to 130, 135 to 148, 304, 305 and 77756 to 77770 all resolve to this same
			// sendReqToEpoint path.
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 128:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 129:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 130:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 131:
			// Same endpoint as id 39, user/createUserRealname.action.
			url = ServerConfig.baseUrl + "user/createUserRealname.action";
			break;
		case 132:
			url = ServerConfig.baseUrl + "user/unbindUserRealname.action";
			break;
		case 133:
			// Same endpoint as id 118, dLicense/queryDriverCarByUserId.action.
			url = ServerConfig.baseUrl
					+ "dLicense/queryDriverCarByUserId.action";
			break;
		case 134:
			url = ServerConfig.baseUrl + "dLicense/queryDLicenseById.action";
			break;
		case 135:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 136:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 137:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 138:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 139:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 140:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 141:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 142:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 143:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 144:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 145:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 146:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 147:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 148:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 149:
			// Same speech-parsing endpoint as id 31.
			url = ServerConfig.baseUrl + "speechContent/parse.action";
			break;
		case 150:
			url = ServerConfig.baseUrl + "speechContent/queryCatagory.action";
			break;
		case 151:
			// Same endpoint as id 11, gas/gasDetail.action.
			url = ServerConfig.baseUrl + "gas/gasDetail.action";
			break;
		case 152:
			url = ServerConfig.baseUrl
					+ "city/mediprice/queryMedi.action";
			break;
		case 153:
			url = ServerConfig.baseUrl
					+ "city/mediprice/queryMediHot.action";
			break;
		case 154:
			url = ServerConfig.baseUrl + "commons/queryPicList.action";
			break;
		case 155:
			url = ServerConfig.baseUrl + "score/inserVoiceUserScore.action";
			break;
		case 156:
			url = ServerConfig.baseUrl + "gas/gasList.action";
			break;
		case 157:
			url = ServerConfig.baseUrl + "log/addLogByClient.action";
			break;
		case 220:
			url = ServerConfig.baseUrl
					+ "city/wharf/queryWharfDetailById.action";
			break;
		case 263:
			url = ServerConfig.baseUrl + "hotspot/queryHotspotList.action";
			break;
		case 264:
			url = ServerConfig.baseUrl
					+ "hotspot/queryHotspotDetail.action";
			break;
		case 272:
			url = ServerConfig.baseUrl + "home/guard/createProtected.action";
			break;
		case 273:
			url = ServerConfig.baseUrl + "home/guard/deleteProtected.action";
			break;
		case 274:
			url = ServerConfig.baseUrl + "home/guard/updateProtected.action";
			break;
		// 地铁
		case 275:
			url = ServerConfig.baseUrl + "subway/queryAllSubwayLine.action";
			break;
		case 276:
			url = ServerConfig.baseUrl + "subway/querySubwayLineById.action";
			break;
		case 277:
			url = ServerConfig.baseUrl + "subway/querySubwaySiteById.action";
			break;
		case 278:
			url = ServerConfig.baseUrl + "subway/querySubwayExportById.action";
			break;
		case 279:
			url = ServerConfig.baseUrl+ "subway/queryAllSubwayLineBySiteid.action";
			break;
		case 280:
			url = ServerConfig.baseUrl + "subway/querySubwaySiteByName.action";
			break;
		case 288:
			url = ServerConfig.baseUrl + "home/queryAllWeather.action";
			break;
		case 289:
			url = ServerConfig.baseUrl + "home/queryHomeWeather.action";
			break;
		case 290:
			url = ServerConfig.baseUrl + "home/queryWeatherMes.action";
			break;
		case 291:
			url = ServerConfig.baseUrl + "user/modifyUserPwd.action";
			break;
		case 292:
			url = ServerConfig.baseUrl + "user/createFeedback.action";
			break;
		case 293:
			url = ServerConfig.baseUrl + "home/deleteWeatherBiz.action";
			break;
		case 294:
			url = ServerConfig.baseUrl
					+ "dLicense/queryDLicenseList.action";
			break;
		case 295:
			url = ServerConfig.baseUrl
					+ "dLicense/queryDriverCarList.action";
			break;
		case 296:
			url = ServerConfig.baseUrl+"home/modifyHomeWeather.action";
			break;
		case 297:
			url = ServerConfig.baseUrl + "user/modifyUserNickName.action";
			break;
		case 304:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 305:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 306:
			url = ServerConfig.baseUrl + "medicare/queryMedicareByName.action";
			break;
		case 307:
			url = ServerConfig.baseUrl + "medicare/uploadMedicare.action";
			break;
		case 308:
			url = ServerConfig.baseUrl + "config/queryConfig.action";
			break;
		case 309:
			url = ServerConfig.baseUrl + "city/weather/getAqiForYear.action";
			break;
		case 310:
			url = ServerConfig.baseUrl + "city/weather/getAqiFor24.action";
			break;
		case 330:
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 500:
			url = ServerConfig.baseUrl + "user/checkRealname.action";
			break;
		case 501:
			url = ServerConfig.baseUrl + "user/registerUserNew.action";
			break;
		case 502:
			url = ServerConfig.baseUrl + "user/checkRandom.action";
			break;
		case 503:
			url = ServerConfig.baseUrl + "user/sendSmsNew.action";
			break;
		case 504:
			url = ServerConfig.baseUrl + "user/userLoginForsmk.action";
			break;
		case 505:
			url = ServerConfig.baseUrl + "user/checkQuickAccount.action";
			break;
		case 506:
			url = ServerConfig.baseUrl + "user/checkSmsAndLogin.action";
			break;
		case 507:
			url = ServerConfig.baseUrl + "user/checkSmsAndRealname.action";
			break;
		// 下载
		case 508:
			// Id 508 is the one sendDownloadRequest always uses, whatever params it is given.
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 509:
			url = ServerConfig.baseUrl + "water/water.action";
			break;
		case 510:
			// Ids 510 and 511 return an empty string rather than the fallback URL, so HttpClient2
			// receives "" as the URL for them.
			url = "";
			break;
		case 511:
			url = "";
			break;
		// 获取版本信息
		case 512:
			url = ServerConfig.baseUrl + "version/getPlugVersion.action";
			break;
		case 513:
			url = ServerConfig.baseUrl + "water/waterDetail.action";
			break;
		case 544:
		case 2911:
			// Ids 544 and 2911 fall through to one path. Unlike most entries, that path starts
			// with a separator, and it is appended to baseUrl as is.
			url = ServerConfig.baseUrl + "/version/getCurVersionByType.action";
			break;
		case 545:
			url = ServerConfig.baseUrl + "home/queryFamilyIsBand.action";
			break;
		case 546:
			url = ServerConfig.baseUrl + "me/bandMeMap.action";
			break;
		case 660:
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 800:
			url = ServerConfig.baseUrl + "home/guard/getProtected.action";
			break;
		case 1024:
			url = ServerConfig.baseUrl + "me/meIOS.action";
			break;
		// 公积金
		case 1500:
			url = ServerConfig.baseUrl + "fund/fundList.action";
			break;
		case 1501:
			url = ServerConfig.baseUrl + "fund/queryFundBypas.action";
			break;
		case 1502:
			url = ServerConfig.baseUrl + "fund/findFundDetail.action";
			break;
		case 1503:
			url = ServerConfig.baseUrl + "fund/queryFundLoan.action";
			break;
		case 1504:
			url = ServerConfig.baseUrl + "fund/queryFundLoanList.action";
			break;
		case 2048:
			url = ServerConfig.baseUrl + "user/queryFeedback.action";
			break;

		// 挂号相关
		case 2600:
			url = ServerConfig.baseUrl
					+ "reservation/queryReservationBind.action";
			break;
		case 2601:
		// Ids 2601 and 2802 share createReservationBind.action through fall-through, not through
		// two separate cases.
		case 2802:
			url = ServerConfig.baseUrl
					+ "reservation/createReservationBind.action";
			break;
		case 2602:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForAdd.action";
			break;
		case 2603:
			url = ServerConfig.baseUrl + "reservation/queryAllHospital.action";
			break;
		case 2604:
			url = ServerConfig.baseUrl
					+ "reservation/queryHospitalDepart.action";
			break;
		case 2605:
			url = ServerConfig.baseUrl
					+ "reservation/queryHospitalDoctor.action";
			break;
		case 2606:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForDoctor.action";
			break;
		case 2607:
			url = ServerConfig.baseUrl
					+ "reservation/queryAllReservationBind.action";
			break;
		case 2608:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForYuYue.action";
			break;
		case 2609:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForYuYueRecord.action";
			break;
		case 2610:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForcancle.action";
			break;
		case 2611:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForaddPrice.action";
			break;
		case 2612:
			url = ServerConfig.baseUrl
					+ "reservation/queryKeepDepart.action";
			break;
		case 2613:
			url = ServerConfig.baseUrl
					+ "reservation/queryKeepDoctor.action";
			break;
		case 2614:
			url = ServerConfig.baseUrl
					+ "reservation/createHospitalKeep.action";
			break;
		case 2615:
			url = ServerConfig.baseUrl
					+ "reservation/modifyHospitalKeep.action";
			break;
		case 2616:
			url = ServerConfig.baseUrl + "log/modifyLogStatus.action";
			break;
		case 2617:
			url = ServerConfig.baseUrl + "user/underLineSms.action";
			break;
		case 2618:
			url = ServerConfig.baseUrl + "me/yungui.action";
			break;
		case 2619:
			url = ServerConfig.baseUrl + "user/registerUserForActivation.action";
			break;
		case 2620:
			url = ServerConfig.baseUrl + "user/activeUser.action";
			break;
		case 2621:
			url = ServerConfig.baseUrl + "user/validateActive.action";
			break;
		case 2622:
			url = ServerConfig.baseUrl + "user/queryRoleList.action";
			break;
		case 2623:
			url = ServerConfig.baseUrl + "menu/queryMenuList.action";
			break;
		case 2624:
			url = ServerConfig.baseUrl + "user/queryUserMsg.action";
			break;
		case 2625:
			url = ServerConfig.baseUrl + "user/queryUserTuijian.action";
			break;
		case 2626:
			url = ServerConfig.baseUrl + "city/comunication/getCatalogue.action";
			break;
		case 2627:
			url = ServerConfig.baseUrl + "city/comunication/getSiteList.action";
			break;
		case 2628:
			url = ServerConfig.baseUrl + "city/comunication/getPersonList.action";
			break;
		case 2629:
			url = ServerConfig.baseUrl + "city/comunication/getContactList.action";
			break;
		case 2630:
			url = ServerConfig.baseUrl + "city/comunication/searchPerson.action";
			break;
		case 2700:
			url = ServerConfig.baseUrl + "spjk/queryAllSpjk.action";
			break;
		case 2701:
			url = ServerConfig.baseUrl + "spjk/queryAllSpjkDetail.action";
			break;
		case 2702:
			url = ServerConfig.baseUrl
					+ "me/socialSecurity/querySocialInfo.action";
			break;
		case 2703:
			url = ServerConfig.baseUrl
					+ "me/socialSecurity/querySocialDetailNew.action";
			break;
		case 2704:
			url = ServerConfig.baseUrl + "reservation/modifyReservationBind.action";
			break;
		case 2705:
			url = ServerConfig.baseUrl + "gynj/createGyPic.action";
			break;
		case 2706:
			url = ServerConfig.baseUrl + "gynj/createGyShare.action";
			break;
		case 2707:
			url = ServerConfig.baseUrl + "config/queryFundConfig.action";
			break;
		case 2708:
			url = ServerConfig.baseUrl + "infoUpload/createInfoUpload.action";
			break;
		case 2709:
			url = ServerConfig.baseUrl + "user/modifyUserMobile.action";
			break;
		case 2710:
			url = ServerConfig.baseUrl + "user/queryBankRecord.action";
			break;
		case 2711:
			url = ServerConfig.baseUrl + "user/mobileAuthentication.action";
			break;
		case 2712:
			url = ServerConfig.baseUrl + "user/sendSmsUpdateMobile.action";
			break;
		case 2713:
			// Id 2713 is one of the four ids whose body sendEncryptedRequest encrypts from
			// params.toString() instead of Gson JSON.
			url = ServerConfig.baseUrl + "infoUpload/createInfoUploads.action";
			break;
		case 2801:
			url = ServerConfig.baseUrl
					+ "reservation/queryReservationBind.action";
			break;
		case 2803:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForAdd.action";
			break;
		case 2804:
			// Id 2804 is also on the toString list in sendEncryptedRequest, so a caller sending it
			// must expect the map's toString text on the wire.
			url = ServerConfig.baseUrl
					+ "reservation/queryUpdateDate.action";
			break;
		case 2808:
			url = ServerConfig.baseUrl
					+ "reservation/queryDocTuijian.action";
			break;
		case 2809:
			url = ServerConfig.baseUrl
					+ "reservation/queryDepartDoctor.action";
			break;
		case 2810:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForDoctor.action";
			break;
		case 2811:
		// Ids 2811 and 2841 share one path by fall-through. Id 2607 maps to the same path in a
		// separate case.
		case 2841:
			url = ServerConfig.baseUrl
					+ "reservation/queryAllReservationBind.action";
			break;
		case 2812:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForYuYue.action";
			break;
		case 2813:
			url = ServerConfig.baseUrl
					+ "/reservation/callReservationForYuYueRecord.action";
			break;
		case 2814:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForcancle.action";
			break;
		case 2816:
			url = ServerConfig.baseUrl
					+ "reservation/modifyReservationBind.action";
			break;
		case 2818:
			url = ServerConfig.baseUrl
					+ "reservation/queryHosByName.action";
			break;
		case 2819:
			url = ServerConfig.baseUrl
					+ "reservation/createAutoYuyue.action";
			break;
		case 2820:
			url = ServerConfig.baseUrl
					+ "reservation/yuueDoctorNext.action";
			break;
		case 2821:
			url = ServerConfig.baseUrl
					+ "reservation/queryNewTabVersion.action";
			break;
		case 2822:
			url = ServerConfig.baseUrl
					+ "reservation/callReservationForModify.action";
			break;
		case 2823:
			url = ServerConfig.baseUrl
					+ "reservation/createReservationCheck.action";
			break;
		case 2824:
			url = ServerConfig.baseUrl
					+ "reservation/queryTotalYuYueCount.action";
			break;
		case 2825:
			url = ServerConfig.baseUrl
					+ "reservation/queryYuYueCountById.action";
			break;
		// 线下图片上传
		case 2901:
			// This is the id uploadPicture always uses, and it gives the same address that the
			// assignment at the top writes into ServerConfig.uploadPicUrl.
			url = ServerConfig.baseUrl + "commons/uploadPicXianXia.action";
			break;
		case 2902:
			// Id 2902 is on the toString-body list in sendEncryptedRequest.
			url = ServerConfig.baseUrl + "dLicense/insertTrafficFee.action";
			break;
		case 2903:
			url = ServerConfig.baseUrl + "me/socialSecurity/querySocialRycbxz.action";
			break;
		case 2904:
			url = ServerConfig.baseUrl + "me/socialSecurity/querySocialNewPay.action";
			break;
		case 2905:
			url = ServerConfig.baseUrl + "me/socialSecurity/querySocialShow.action";
			break;
		case 2906:
			url = ServerConfig.baseUrl + "user/querySsoRecord.action";
			break;
		case 2907:
			url = ServerConfig.baseUrl + "config/queryShareConfig.action";
			break;
		case 2908:
			url = ServerConfig.baseUrl + "log/queryLoginHistory.action";
			break;
		case 2909:
			url = ServerConfig.baseUrl + "user/modifyUserMsg.action";
			break;
		case 2910:
			url = ServerConfig.baseUrl + "user/queryUserNotReadMsg.action";
			break;
		case 2912:
			url = ServerConfig.baseUrl + "config/getShareScore.action";
			break;
		case 2913:
			url = ServerConfig.baseUrl + "config/addShareRecord.action";
			break;
		case 2914:
			url = ServerConfig.baseUrl + "me/yuxiang.action";
			break;
		case 2915:
			url = ServerConfig.baseUrl + "me/meNew.action";
			break;
		case 2916:
			url = ServerConfig.baseUrl + "fund/queryFundBanlance.action";
			break;
		case 2917:
			url = ServerConfig.baseUrl + "me/lianTong.action";
			break;
		case 2918:
			url = ServerConfig.baseUrl + "user/updateSquaredSwitch.action";
			break;
		case 2919:
			url = ServerConfig.baseUrl + "dimension/updateQR.action";
			break;
		case 2920:
			url = ServerConfig.baseUrl
					+ "power/bindingPowerCard.action";
			break;
		case 2921:
			url = ServerConfig.baseUrl
					+ "power/unBundlingPowerCard.action";
			break;
		case 2922:
			url = ServerConfig.baseUrl
					+ "power/showPowerDetail.action";
			break;
		case 2923:
			url = ServerConfig.baseUrl
					+ "power/payPowerHistory.action";
			break;
		case 2924:
			url = ServerConfig.baseUrl
					+ "power/receiveMessageList.action";
			break;
		case 2925:
			url = ServerConfig.baseUrl
					+ "power/receiveMessageDetail.action";
			break;
		case 2926:
			url = ServerConfig.baseUrl
					+ "power/setDefaultPowerCard.action";
			break;
		case 2927:
			url = ServerConfig.baseUrl
					+ "power/getDefaultPower.action";
			break;
		case 2928:
			url = ServerConfig.baseUrl
					+ "power/listBindingPowerCard.action";
			break;
		case 2929:
			url = ServerConfig.baseUrl + "me/queryPersonalInfo.action";
			break;
		case 2930:
			url = ServerConfig.baseUrl + "me/queryUserRealInfo.action";
			break;
		case 2931:
			url = ServerConfig.baseUrl + "me/updateUserRealInfo.action";
			break;
		case 2932:
			url = ServerConfig.baseUrl + "dimension/createQR.action";
			break;
		case 2933:
			url = ServerConfig.baseUrl + "dimension/queryQrUse.action";
			break;
		case 2934:
			url = ServerConfig.baseUrl+"power/getReceiveMessageCount.action";
			break;
		case 2935:
			url = ServerConfig.baseUrl + "push/bindUser.action";
			break;
		case 2936:
			url = ServerConfig.baseUrl
					+ "power/querytPowerStatus.action";
			break;
		case 2937:
			url = ServerConfig.baseUrl
					+ "power/querytPowerDetailStatus.action";
			break;
		case 2938:
			url = ServerConfig.baseUrl + "config/queryDictionaryConfig.action";
			break;
		case 2939:
			url = ServerConfig.baseUrl + "setting/setUserSettings.action";
			break;
		case 2940:
			url = ServerConfig.baseUrl
					+ "power/queryPlaceList.action";
			break;
		case 2941:
			url = ServerConfig.baseUrl + "log/queryLoginHistoryCount.action";
			break;
		case 2942:
			url = ServerConfig.baseUrl
					+ "dLicense/queryDLicensePic.action";
			break;
		case 2943:
			url = ServerConfig.baseUrl + "gas/gasFeeList.action";
			break;
		case 2944:
			url = ServerConfig.baseUrl + "water/waterInfo.action";
			break;
		case 2945:
			url = ServerConfig.baseUrl + "bloodRec/queryBloodRecNew.action";
			break;
		case 2946:
			url = ServerConfig.baseUrl
					+ "medicare/queryMedicareByNameNew.action";
			break;
		case 2947:
			url = ServerConfig.baseUrl + "tuxedo/queryEpayBindRealName.action";
			break;
		case 2948:
			url = ServerConfig.baseUrl + "tuxedo/addBandEpay.action";
			break;
		case 2949:
			url = ServerConfig.baseUrl + "tuxedo/queryFeeResult.action";
			break;
		case 2950:
			url = ServerConfig.baseUrl + "tuxedo/createFeeResult.action";
			break;
		case 2951:
			url = ServerConfig.baseUrl + "epay/recharge.action";
			break;
		case 2952:
			url = ServerConfig.baseUrl + "tuxedo/queryEpayHistoricalRecords.action";
			break;
		case 2953:
			url = ServerConfig.baseUrl + "tuxedo/epayPasswordReset.action";
			break;
		case 2954:
			url = ServerConfig.baseUrl + "reservation/querydjzCount.action";
			break;
		case 2955:
			url = ServerConfig.baseUrl + "reservation/queryAutoList.action";
			break;
		case 2956:
			url = ServerConfig.baseUrl + "tuxedo/queryEpayUserActivityList.action";
			break;
		case 2957:
			url = ServerConfig.baseUrl + "tuxedo/epayAccnbrPayment.action";
			break;
		case 2958:
			url = ServerConfig.baseUrl + "tuxedo/queryEpayUserIsPayment.action";
			break;
		case 2959:
			url = ServerConfig.baseUrl + "dfunctip/queryTip.action";
			break;
		case 2960:
			url = ServerConfig.baseUrl + "tuxedo/queryEpayTodayRecords.action";
			break;
		case 2961:
			url = ServerConfig.baseUrl + "tuxedo/addBandEpayFormyNj.action";
			break;
		case 2962:
			url = ServerConfig.baseUrl + "fund/loanableFundCalculator.action";
			break;
		case 2963:
			url = ServerConfig.baseUrl + "fund/providentFundCalculator.action";
			break;
		case 2964:
			url = ServerConfig.baseUrl + "user/alipayAuthentication.action";
			break;
		case 2965:
			url = ServerConfig.baseUrl + "user/checkUserInfoForAlipay.action";
			break;
		case 2966:
			url = ServerConfig.baseUrl + "alipay/queryAlipayzmxy.action";
			break;
		case 2967:
			url = ServerConfig.baseUrl + "chinaums/queryMyCredit.action";
			break;
		case 2968:
			url = ServerConfig.baseUrl + "chinaums/openMyCredit.action";
			break;
		case 2969:
			url = ServerConfig.baseUrl + "chinaums/queryJptInfo.action";
			break;
		case 2971:
			url = ServerConfig.baseUrl + "thirdPayment/querykeyAndSavePayRecords.action";
			break;
		case 2972:
			url = ServerConfig.baseUrl + "thirdPayment/userAuthorization.action";
			break;
		case 2973:
			url = ServerConfig.baseUrl + "bicycle/queryBicyleCount.action";
			break;
		case 2974:
			url = ServerConfig.baseUrl + "score/queryUserRank.action";
			break;
		case 2975:
			url = ServerConfig.baseUrl + "score/queryUserRankV2.action";
			break;
		case 2976:
			url = ServerConfig.baseUrl + "config/queryHomeData.action";
			break;
		case 2977:
			// Id 2977 is the last of the four toString-body ids checked in sendEncryptedRequest.
			url = ServerConfig.baseUrl + "log/uploadClientLog.action";
			break;
		case 2981:
		case 2984:
			// Three fall-through pairs follow: 2981/2984, 2982/2985 and 2983/2986. In each pair
			// the two ids share an endpoint.
			url = ServerConfig.baseUrl + "configure/getAllConfig.action";
			break;
		case 2982:
		case 2985:
			url = ServerConfig.baseUrl + "data/getHomeInfo.action";
			break;
		case 2983:
		case 2986:
			url = ServerConfig.baseUrl + "data/getPersonInfo.action";
			break;
		case 2987:
			url = ServerConfig.baseUrl + "template/getHomeTemplate.action";
			break;
		case 2988:
			url = ServerConfig.baseUrl + "template/getPersonTemplate.action";
			break;
		case 2989:
			url = ServerConfig.baseUrl + "dimension/scanQR.action";
			break;
		case 2990:
			url = ServerConfig.baseUrl + "user/guestUserLogin.action";
			break;
		case 2992:
			url = ServerConfig.baseUrl + "message/uploadUserApp.action";
			break;
		case 2993:
			url = ServerConfig.baseUrl + "message/getUnreadMsgNumber.action";
			break;
		case 2994:
			url = ServerConfig.baseUrl + "message/getDecryptedData.action";
			break;
		case 4097:
			url = ServerConfig.baseUrl + "commonPhone/queryCommonPhone.action";
			break;
		case 4098:
			url = ServerConfig.baseUrl + "city/flight/queryLeftArrive.action";
			break;
		case 4099:
			url = ServerConfig.baseUrl + "home/addBandBizRemote.action";
			break;
		case 4100:
			url = ServerConfig.baseUrl + "tax/personTaxDetPerMon2.action";
			break;
		case 4101:
			url = ServerConfig.baseUrl + "tax/findTaxList.action";
			break;
		case 4102:
			url = ServerConfig.baseUrl + "smart/querySTBCode.action";
			break;
		case 4103:
			url = ServerConfig.baseUrl + "remote/channels.action";
			break;
		case 4104:
			url = ServerConfig.baseUrl + "remote/programsForDay.action";
			break;
		case 4105:
			url = ServerConfig.baseUrl + "smart/smartController.action";
			break;
		case 4112:
			url = ServerConfig.baseUrl + "remote/modifyChannelByUserId.action";
			break;
		case 4113:
			url = ServerConfig.baseUrl + "home/deleteBandBiz.action";
			break;
		case 4114:
			url = ServerConfig.baseUrl + "score/queryUserScore.action";
			break;
		case 4115:
			url = ServerConfig.baseUrl + "score/inserUserScore.action";
			break;
		case 4129:
			url = ServerConfig.baseUrl + "user/squaredUpdate.action";
			break;
		case 4130:
			url = ServerConfig.baseUrl+"city/agritainment/queryCode.action";
			break;
		case 4131:
			url = ServerConfig.baseUrl + "city/agritainment/queryComments.action";
			break;
		case 4132:
			url = ServerConfig.baseUrl+"city/agritainment/addGoodlv.action";
			break;
		// 视频监控
		case 4352:
			url = ServerConfig.baseUrl + "videoSurv/devAdapter.action";
			break;
		case 4353:
			url = ServerConfig.baseUrl + "videoSurv/userLogin.action";
			break;
		case 4354:
			url = ServerConfig.baseUrl + "videoSurv/getDevUrl.action";
			break;
		case 7775:
			url = ServerConfig.baseUrl + "user/checkRandomAndBind.action";
			break;
		case 7777:
			url = ServerConfig.baseUrl
					+ "me/socialSecurity/querySocialList.action";
			break;
		case 7778:
			url = ServerConfig.baseUrl
					+ "me/socialSecurity/querySocialDetail.action";
			break;
		case 7779:
			url = ServerConfig.baseUrl
					+ "me/socialSecurity/querySingleSocial.action";
			break;
		case 8000:
			url = ServerConfig.baseUrl + "bicycle/queryPublicStations.action";
			break;
		case 8001:
			url = ServerConfig.baseUrl
					+ "bicycle/queryPublicStationById.action";
			break;
		case 8002:
			url = ServerConfig.baseUrl + "commons/download";
			break;
		case 8885:
			url = ServerConfig.baseUrl + "identity/queryIdentity.action";
			break;

		// 百度地图逆地理编码
		case 8888:
			// The only case that does not start from baseUrl: a full external reverse-geocoding
			// URL. It reads ServerConfig.latitude and longitude at call time, so they must be set
			// before this id is used. For example, latitude 32.06 and longitude 118.79 give
			// "location=32.06,118.79" in the query.
			url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&callback=renderReverse&location="+ServerConfig.latitude+","+ServerConfig.longitude+"&output=json&pois=0";
			break;

		// 航班
		case 65537:
			url = ServerConfig.baseUrl + "city/flight/query.action";
			break;
		case 65538:
			url = ServerConfig.baseUrl + "city/flight/queryCity.action";
			break;
		case 65539:
			url = ServerConfig.baseUrl + "city/weather/queryWeaAndAqi2.action";
			break;
		case 65540:
			url = ServerConfig.baseUrl + "city/module/list.action";
			break;
		case 77756:
			// Ids 77756 to 77770 repeat the sendReqToEpoint mapping of 127 to 148, so each of
			// these ids reaches the same endpoint.
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77757:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77758:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77759:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77760:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77761:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77762:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77763:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77764:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77765:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77766:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77767:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77768:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77769:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77770:
			url = ServerConfig.baseUrl + "home/community/sendReqToEpoint.action";
			break;
		case 77771:
			url = ServerConfig.baseUrl + "identity/queryName.action";
			break;
		case 77772:
			url = ServerConfig.baseUrl + "city/tip/queryTipDetail.action";
			break;
		case 77773:
			url = ServerConfig.baseUrl + "city/tip/queryTip.action";
			break;
		case 77774:
			url = ServerConfig.baseUrl + "city/tip/queryColumn.action";
			break;
		case 88885:
			url = ServerConfig.baseUrl
					+ "home/guard/updateAlarmScope.action";
			break;
		case 88888:
			url = ServerConfig.baseUrl + "me/socialSecurity/querySocial.action";
			break;
		case 1000000:
			url = ServerConfig.baseUrl+"school/districts.action";
			break;
		case 1000001:
			url = ServerConfig.baseUrl+"school/schools.action";
			break;
		case 1000002:
			url = ServerConfig.baseUrl+"school/queryDetailBySchoolId.action";
			break;
		case 1000003:
			url = ServerConfig.baseUrl + "user/queryUserCiticardEntity.action";
			break;
		case 1000004:
			url = ServerConfig.baseUrl + "bloodRec/queryBloodBankTotalEntity.action";
			break;
		case 1000005:
			url = ServerConfig.baseUrl + "bloodRec/queryBloodBcpEntity.action";
			break;
		case 1000006:
			url = ServerConfig.baseUrl + "bloodRec/queryBloodRecPhone.action";
			break;
		case 1000007:
			url = ServerConfig.baseUrl + "bloodRec/queryBloodRec.action";
			break;
		case 1000008:
			url = ServerConfig.baseUrl + "calendar/queryHistiryTodayByDay.action";
			break;
		default:
			// Any id with no case above, such as 0, 43 or 9999, resolves to
			// ServerConfig.FALLBACK_URL, so an id left out of the table still produces a non-null
			// URL.
			url = ServerConfig.FALLBACK_URL;
			break;
		}

		// The value returned is built afresh from the current ServerConfig fields; the result is
		// not stored anywhere.
		return url;
	}

	/**
	 * 获取公共头部
	 * 
	 * @return Map
	 */
	public static Map<String, String> getCommonHeaders() {
		// A fresh HashMap per call, so the header reflects current IpApplication state on every
		// request, and its key order in the JSON is not fixed.
		Map<String, String> headerData = new HashMap<String, String>();
		// The same IpApplication instance supplies the device id, realname state, user id,
		// versions, device model and the stored token below.
		IpApplication instance = IpApplication.getInstance();

		// 返回状态
		headerData.put("retStatus", "");
		// 返回信息
		headerData.put("retMessage", "");
		// 设备id
		headerData.put("devId", instance.getDeviceId_2());
		// 设备类型
		headerData.put("devType", "1");
		// 用户类型
		headerData.put("userType", instance.getRealNameState());
		// appId
		headerData.put("appId", "");
		// retStatus, retMessage, appId and funcId are always sent as empty strings, and devType is
		// always "1". Only the remaining fields vary per device, user and build.
		headerData.put("funcId", "");
		// 加密后的用户id
		headerData
				.put("userId", AES128CBC.encrypt(instance.getUserId_2(), ServerConfig.encryptKey));
		// 所在区县的应用名
		String uAppName = "";
		// The checks run in order, so if both isGaoChun and isPuKou were true, "gaochun" would be
		// sent. If neither is true, appName stays the empty string.
		if (IpApplication.getInstance().isGaoChun()) {
			uAppName = "gaochun";
		} else if (IpApplication.getInstance().isPuKou()){
			uAppName = "pukou";
		}
		headerData.put("appName", uAppName);
		// The version and model fields are copied as IpApplication returns them, with no
		// formatting applied here.
		headerData.put("appVersion",
				instance.getAppVersion());
		headerData.put("osVersion", instance.getOsVersion());
		// 设备型号
		headerData.put("deviceModel",
				instance.getDeviceModel());
		// 认证唯一标示
		headerData.put(
				"accessToken",
				instance.getSPData("verifyToken"));

		// The caller owns the returned map; sendEncryptedRequest and sendDownloadRequest only pass
		// it to Gson. The userId field holds the AES128CBC output of getUserId_2(), made with the
		// same ServerConfig.encryptKey as the request body. accessToken is read from the stored
		// "verifyToken" value on each call.
		return headerData;
	}

}
