/*
 * Wraps each server endpoint in a static method that builds a query string, sends it through
 * HttpUtils.doGet and parses the JSON reply into an MDSResult via getMDSResult. Endpoint URLs are
 * fixed strings made from two NetUtil prefixes plus a path. The older methods concatenate
 * parameters by hand; the newer ones fill a ContentValues, join it with buildParams and call the
 * private doGet, which also logs the body. Free-text values such as place and station names are
 * Base64-encoded and passed through base64Filter so '+' and '=' survive the query string;
 * coordinates and IDs are sent unescaped.
 */
package com.dorvilix.traffic.app.net;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dorvilix.traffic.app.util.Base64;
import com.dorvilix.traffic.app.vo.MDSResult;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NetService {
	
	/**
	 * Log tag used by getMDSResult.
	 */
	private static final String TAG = NetService.class.getSimpleName();
	/**
	 * Each constant is a NetUtil prefix followed by an endpoint path, fixed when the class
	 * initializes.
	 */
	public static final String CHECK_LINE = NetUtil.HTTP_PREF + "checkline";
    public static final String COMPREHENSIVE_TRANSFER_GO = NetUtil.HTTP_GO_PREF + "transit";
    public static final String DRIVE_GO = NetUtil.HTTP_GO_PREF + "drive";
    public static final String EMPTY_COMMON_SEARCH = NetUtil.HTTP_GO_PREF + "emptyCommSearch";
    public static final String EMPTY_LINE = NetUtil.HTTP_PREF + "emptyLine";
    public static final String GET_BIKE = NetUtil.HTTP_GO_PREF + "bike";
    public static final String GET_BUS_INFO = NetUtil.HTTP_PREF + "equRealTime";
    public static final String GET_BUS_LINE_INFO_FROM_DIRECT = NetUtil.HTTP_PREF + "lineRealTime";
    public static final String GET_COMMON_LINE = NetUtil.HTTP_PREF + "commonLine";
    public static final String GET_COMMON_SEARCH = NetUtil.HTTP_GO_PREF + "commonSearch";
    public static final String GET_COMMON_USE_LINES = NetUtil.HTTP_PREF + "commonLines";
    public static final String GET_COMMON_USE_PLACE_GO = NetUtil.HTTP_GO_PREF + "commonPlace";
    public static final String GET_COMMON_USE_STATS = NetUtil.HTTP_PREF + "commonStats";
    /**
     * Resolves to the same URL as DRIVE_GO; getDrive sends the hand-built field set to it and
     * driveGo the ContentValues one.
     */
    public static final String GET_DRIVE = NetUtil.HTTP_GO_PREF + "drive";
    public static final String GET_DRIVE_STEP_GO = NetUtil.HTTP_GO_PREF + "drawStep";
    public static final String GET_LINE_ROUTE = NetUtil.HTTP_PREF + "lineRoute";
    public static final String GET_LINE_DETAIL = NetUtil.HTTP_PREF + "busRealTimePos";
    public static final String GET_LINE_DETAIL_INFO = NetUtil.HTTP_PREF + "lineDetail";
    public static final String GET_NEAR_LINE = NetUtil.HTTP_PREF + "nearLine";
    public static final String GET_RIDING = NetUtil.HTTP_GO_PREF + "riding";
	public static final String GET_STATION_ABOUT_LINES = NetUtil.HTTP_PREF + "stationLines";
	public static final String GET_STATION_INFO_LIST = NetUtil.HTTP_PREF + "stationRealTime";
    public static final String GET_SUGGEST_PLACE = NetUtil.HTTP_GO_PREF + "suggestPlace";
    public static final String GET_TRANSFERBIKE = NetUtil.HTTP_GO_PREF + "transferbike";
    public static final String SEARCH_LINE = NetUtil.HTTP_PREF + "lineName";
    public static final String SEARCH_STATION_GO = NetUtil.HTTP_GO_PREF + "statMatch";
    public static final String SEARCH_STATION_LINE = NetUtil.HTTP_PREF + "nameMatch";
	public static final String STATION_DICT = NetUtil.HTTP_PREF + "stationDict";

    /**
	 * 返回实体MDSResult
	 * 
	 * @param result
	 * @return
	 * @throws ServiceException
	 */
	public static MDSResult getMDSResult(String result) throws ServiceException {
		// Copies status, code, data, message and msg only when the key is present, so a missing
		// key leaves that MDSResult property at its default.
		MDSResult mdsResult = new MDSResult();
		try {
			// A null body, which HttpUtils.doGet returns for a non-200 status, or an empty one
			// fails here with its own message rather than as a parse error.
			if (null == result || result.equals("")) {
				throw new ServiceException("\u8bf7\u6c42\u51fa\u9519");
			} else {
				Log.d(TAG, result);
			}
			JSONObject json = JSONObjectInstrumentation.init(result);
			if (json.has("status")) {
				mdsResult.setStatus(json.getString("status"));
			}
			if (json.has("code")) {
				mdsResult.setCode(json.getString("code"));
			}
			if (json.has("data")) {
				// getString turns non-string values into text, so a nested object or array under
				// "data" arrives as JSON text for the caller to parse again.
				mdsResult.setData(json.getString("data"));
			}
			if (json.has("message")) {
				mdsResult.setMessage(json.getString("message"));
			}
			if (json.has("msg")) {
				mdsResult.setMsg(json.getString("msg"));
			}
		} catch (ServiceException e) {
			// Rethrown unchanged so its message is not replaced by the generic server-data message
			// below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as a body that is not a JSON object, is reported with the
			// server-data error message.
			throw new ServiceException("\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef");
		}
		return mdsResult;
	}

	/**
	 * 获取附近线路
	 * 
	 * @param curPosLon
	 * @param curPosLat
	 * @return
	 * @throws ServiceException
	 */
	public static MDSResult getNearLines(String curPosLon, String curPosLat,
			Context context) throws ServiceException {
		// Coordinates go into the query unescaped, so they must already be URL-safe strings.
		String result = HttpUtils.doGet(
				NetService.GET_NEAR_LINE,
				"curPosLon=" + curPosLon + "&curPosLat=" + curPosLat, context);
		return getMDSResult(result);
	}

	/**
	 * 获取常用线路
	 * 
	 * @param serialNo
	 * @return
	 * @throws ServiceException
	 */
	public static MDSResult getCommonLines(String serialNo, Context context)
			throws ServiceException {
		// serialNo is the only parameter and is sent as given.
		String result = HttpUtils.doGet(NetService.GET_COMMON_LINE, "serialNo="
				+ serialNo, context);
		return getMDSResult(result);
	}

	/**
	 * 获取单个线路详情，需要参数为serialNo:设备标识号,lineNo:分词后的城市+线路名称,curPosLon:
	 * 经度,curPosLat:纬度,suggestion:推荐站,dir：方向
	 * 
	 * @param serialNo
	 * @param lineNo
	 * @param curPosLon
	 * @param curPosLat
	 * @param suggestion
	 * @param dir:方向
	 * @return
	 * @throws ServiceException
	 */
	public static MDSResult getLineDetail(String serialNo, String lineNo,
			String curPosLon, String curPosLat, String suggestion,
			String dir, Context context) throws ServiceException {
		String result; 
		// suggestion must be non-null; an empty value leaves the suggestion field out entirely
		// rather than sending it blank.
		if(suggestion.equals("")){
			result = HttpUtils.doGet(
					NetService.GET_LINE_DETAIL,
					"serialNo=" + serialNo + "&lineNo=" + lineNo + "&curPosLon="
							+ curPosLon + "&curPosLat=" + curPosLat + "&dir="+ dir, context);
		}else{
			result = HttpUtils.doGet(
					NetService.GET_LINE_DETAIL,
					"serialNo=" + serialNo + "&lineNo=" + lineNo + "&curPosLon="
							+ curPosLon + "&curPosLat=" + curPosLat + "&suggestion="
							+ suggestion + "&dir="+ dir, context);
		}
		
		return getMDSResult(result);
	}

	/**
	 * 模糊查询线路
	 * 
	 * @param lng
	 * @param lat
	 * @param tmpString
	 * @return
	 * @throws ServiceException
	 */
	public static MDSResult searchLine(String lng, String lat,
			String tmpString, Context context) throws ServiceException {
		// Only the search name is encoded and filtered; lng and lat are sent as given. The log
		// line shows the same URL that HttpUtils.doGet will request.
		String params = "curPosLon=" + lng + "&curPosLat=" + lat + "&name=" + NetService.base64Filter(Base64.encode(tmpString));
		Log.d("searchLine_url", NetService.SEARCH_LINE + "?" + params);
		return getMDSResult(HttpUtils.doGet(NetService.SEARCH_LINE, params, context));
	}

	/**
	 * 删除常用线路 ，需要的参数serialNo:设备标识号
	 * 
	 * @param serialNo
	 * @return
	 * @throws ServiceException
	 */
	public static MDSResult deleteCommonLine(String serialNo, Context context)
			throws ServiceException {
		// Sent as a GET whose query carries _method=DELETE alongside serialNo.
		String result = HttpUtils.doGet(NetService.EMPTY_LINE,
				"serialNo=" + serialNo + "&_method=DELETE", context);
		return getMDSResult(result);
	}

    /**
     * 获取推荐的地点信息
     *
     * @param place
     * @return
     * @throws ServiceException
     */
    public static MDSResult getSuggestPlace(String place, Context context) throws ServiceException {
        // The encoded place is a path segment rather than a query value, so '/' is escaped to %2F
        // as well, and the empty params make doGet request the bare URL.
        String result = HttpUtils.doGet(NetService.GET_SUGGEST_PLACE + "/" + NetService.base64Filter(Base64.encode(place)).replace("/", "%2F"),
                "", context);
        return  getMDSResult(result);
    }

    /**
     * 获得乘公交方案
     * 
     * @param serialNo
     * @param startplace
     * @param startlon
     * @param startlat
     * @param startflag
     * @param stopplace
     * @param stoplon
     * @param stoplat
     * @param stopflag
     * @return
     * @throws ServiceException
     */
    public static MDSResult getRiding(String serialNo, String startplace,
            String startlon, String startlat, String startflag,
            String stopplace, String stoplon, String stoplat, String stopflag, Context context)
            throws ServiceException {
        // Both place names are encoded and filtered; start and stop coordinates and flags are
        // passed raw. getBike and getDrive send this same field set to their own endpoints.
        String result = HttpUtils.doGet(GET_RIDING, "serialNo=" + serialNo
                + "&startplace=" + NetService.base64Filter(Base64.encode(startplace)) + "&startlon=" + startlon
                + "&startlat=" + startlat + "&startflag=" + startflag + "&stopplace="
                + NetService.base64Filter(Base64.encode(stopplace)) + "&stoplon=" + stoplon + "&stoplat=" + stoplat
                + "&stopflag=" + stopflag + "", context);
        return getMDSResult(result);
    }

    /**
     * 获得乘自行车方案
     * 
     * @param serialNo
     * @param startplace
     * @param startlon
     * @param startlat
     * @param startflag
     * @param stopplace
     * @param stoplon
     * @param stoplat
     * @param stopflag
     * @return
     * @throws ServiceException
     */
    public static MDSResult getBike(String serialNo, String startplace,
            String startlon, String startlat, String startflag,
            String stopplace, String stoplon, String stoplat, String stopflag, Context context)
            throws ServiceException {
        String result = HttpUtils.doGet(GET_BIKE, "serialNo=" + serialNo
                + "&startplace=" + NetService.base64Filter(Base64.encode(startplace)) + "&startlon=" + startlon
                + "&startlat=" + startlat + "&startflag=" + startflag + "&stopplace="
                + NetService.base64Filter(Base64.encode(stopplace)) + "&stoplon=" + stoplon + "&stoplat=" + stoplat
                + "&stopflag=" + stopflag, context);
        return getMDSResult(result);
    }

    /**
     * 获取换乘站点信息
     * 
     * @param context
     * @param startStat
     *            换乘开始车站
     * @param destStat
     *            换乘结束车站
     * @return
     * @throws ServiceException
     */
    public static MDSResult getTransferBike(Context context, String startStat,
            String destStat) throws ServiceException {
        // startStat and destStat are sent unencoded, unlike the place names in getBike.
        String result = HttpUtils.doGet(GET_TRANSFERBIKE, "startStat="
                + startStat + "&destStat=" + destStat, context);
        return getMDSResult(result);
    }

    /**
     * 获得开车方案
     * 
     * @param serialNo
     * @param startplace
     * @param startlon
     * @param startlat
     * @param startflag
     * @param stopplace
     * @param stoplon
     * @param stoplat
     * @param stopflag
     * @return
     * @throws ServiceException
     */
    public static MDSResult getDrive(String serialNo, String startplace,
            String startlon, String startlat, String startflag,
            String stopplace, String stoplon, String stoplat, String stopflag, Context context)
    		throws ServiceException {
        String result = HttpUtils.doGet(GET_DRIVE, "serialNo=" + serialNo
                + "&startplace=" + NetService.base64Filter(Base64.encode(startplace)) + "&startlon=" + startlon
                + "&startlat=" + startlat + "&startflag=" + startflag + "&stopplace="
                + NetService.base64Filter(Base64.encode(stopplace)) + "&stoplon=" + stoplon + "&stoplat=" + stoplat
                + "&stopflag=" + stopflag + "", context);
        return getMDSResult(result);
    }

    /**
     * 获得常用搜索地点列表
     * 
     * @param serialNo
     * @return
     * @throws ServiceException
     */
    public static MDSResult getCommonSearch(String serialNo,
                                            Context context) throws ServiceException {
        // flag is fixed at 1; emptyCommonSearch sends the same two fields to its clearing
        // endpoint.
        String result = HttpUtils.doGet(GET_COMMON_SEARCH, "serialNo="
                + serialNo + "&flag=1", context);
        return getMDSResult(result);
    }

    /**
     * 清空常用地点
     * 
     * @param serialNo
     * @return
     * @throws ServiceException
     */
    public static MDSResult emptyCommonSearch(String serialNo,
                                              Context context) throws ServiceException {
        String result = HttpUtils.doGet(EMPTY_COMMON_SEARCH, "serialNo="
                + serialNo + "&flag=1", context);
        return getMDSResult(result);
    }

    /**
     * 校验站点信息
     * 
     * @param serialNo
     *            :设备标识号
     * @param action
     *            :动作标志
     * @param lineNo
     *            :分词后的城市+线路名称
     * @param direct
     *            :方向
     * @param curPosLon
     *            经度
     * @param curPosLat
     *            :纬度
     * @param statName
     *            :当前位置站点名称
     * @param statNo
     *            :当前位置站点编号
     * @param extra
     *            :未使用
     * @return
     * @throws ServiceException
     */
    public static MDSResult checkLine(String serialNo, String action,
            String lineNo, String direct, String curPosLon, String curPosLat,
            String statName, String statNo, String extra, Context context)
            throws ServiceException {
        // A null statName is encoded as an empty string; the other values, including statNo, go
        // out raw, and a fixed flag=1 is appended.
        String result = HttpUtils.doGet(CHECK_LINE, "serialNo=" + serialNo
                + "&action=" + action + "&lineNo=" + lineNo + "&direct="
                + direct + "&curPosLon=" + curPosLon + "&curPosLat="
                + curPosLat
                + "&statName="
                + NetService.base64Filter(Base64.encode(statName == null ? "" : statName)) + "&statNo="
                + statNo + "&flag=1", context);
        return getMDSResult(result);
    }

    /**
     * 维护站点词典
     * 
     * @param action
     * @param curPosLon
     * @param curPosLat
     * @param statName
     * @param statId
     * @param statNo
     * @param remark
     * @return
     * @throws ServiceException
     */
    public static MDSResult stationDict(String action, String curPosLon,
                                        String curPosLat, String statName, String statId, String statNo,
                                        String remark, Context context) throws ServiceException {
        // Unlike checkLine, statName and remark are encoded with no null substitution, so both
        // must be non-null.
        String result = HttpUtils.doGet(STATION_DICT, "action="
                + action + "&curPosLon=" + curPosLon + "&curPosLat="
                + curPosLat + "&statId=" + statId + "&statName="
                + NetService.base64Filter(Base64.encode(statName))
                + "&statNo=" + statNo + "&remark=" + NetService.base64Filter(Base64.encode(remark)), context);
        return getMDSResult(result);
    }

   /**
     * 替换特殊字符
    * @param string
    * @return
    */
    public static String base64Filter(String string) {
    	// Escapes every '+' and '=' so they stay literal in a query string, where '+' would decode
    	// as a space and '=' would split the value. Example: "ab+c==" becomes "ab%2Bc%3D%3D". '/'
    	// is left as is.
    	string = string.replaceAll("[+]","%2B");
    	string = string.replaceAll("[=]","%3D");
		return string;
	}
    
    /**
     * Common path for the ContentValues-based methods: send, log, then parse.
     */
    private static MDSResult doGet(String url, String params,
            Context context) throws ServiceException {
        String result = HttpUtils.doGet(url, params, context);
        // String.valueOf keeps a null body, from a non-200 status, from reaching Log.d as null;
        // getMDSResult then reports it.
        Log.d("HttpUtils", String.valueOf(result));
        return getMDSResult(result);
    }

    private static String buildParams(ContentValues params){
        // Joins key=value pairs with '&' in the map's iteration order, which need not match the
        // put order, and appends values as-is. params needs at least one entry, because the
        // trailing '&' is dropped with deleteCharAt(length-1). Example: lineId=7 and direct=1 give
        // "lineId=7&direct=1" or "direct=1&lineId=7".
        StringBuilder sb = new StringBuilder();
        for(String key:params.keySet()){
            sb.append(key).append("=").append(params.get(key)).append("&");
        }
        return sb.deleteCharAt(sb.length()-1).toString();
    }

	public static MDSResult searchStationLine(String name,String matchType,String curLon,String curLat,Context context) throws ServiceException{
		ContentValues params = new ContentValues();
		// The name is URL-encoded directly with URLEncoder rather than Base64-encoded as in
		// searchStationGo.
		params.put("name",URLEncoder.encode(name));
		params.put("matchType",matchType);
		params.put("curLon",curLon);
		params.put("curLat",curLat);
		return doGet(SEARCH_STATION_LINE,buildParams(params),context);
	}

	public static MDSResult getStationInfoList(String userId,String serialNo,String statId,Context context)throws ServiceException{
		// Fields are sent unescaped; the private doGet handles sending, logging and parsing.
		ContentValues params = new ContentValues();
		params.put("userId",userId);
		params.put("serialNo",serialNo);
		params.put("statId",statId);
		return doGet(GET_STATION_INFO_LIST,buildParams(params),context);
	}

	public static MDSResult getBusLineInfoFromDirect(String userId,String serialNo,String lineId,String direct,
													 String curLon,String curLat,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("userId",userId);
		params.put("serialNo",serialNo);
		params.put("lineId",lineId);
		params.put("direct",direct);
		params.put("curLon",curLon);
		params.put("curLat",curLat);
		return doGet(GET_BUS_LINE_INFO_FROM_DIRECT,buildParams(params),context);
	}

	public static MDSResult getLineDetailInfo(String lineId,String direct,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("lineId",lineId);
		params.put("direct",direct);
		return doGet(GET_LINE_DETAIL_INFO,buildParams(params),context);
	}
	public static MDSResult getStationAboutLines(String statId,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("statId",statId);
		return doGet(GET_STATION_ABOUT_LINES,buildParams(params),context);
	}

	public static MDSResult getBusInfo(String lineId,String direct,String equId,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("lineId",lineId);
		params.put("direct",direct);
		params.put("equId",equId);
		return doGet(GET_BUS_INFO,buildParams(params),context);
	}

	public static MDSResult getLineRoute(String lineId,String direct,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("lineId",lineId);
		params.put("direct",direct);
		return doGet(GET_LINE_ROUTE,buildParams(params),context);
	}

	public static MDSResult getCommonUseStats(String userId,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("userId",userId);
		return doGet(GET_COMMON_USE_STATS,buildParams(params),context);
	}

	public static MDSResult getCommonUseLines(String userId,Context context)throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("userId",userId);
		return doGet(GET_COMMON_USE_LINES,buildParams(params),context);
	}

	public static MDSResult searchStationGo(String name,Context context) throws ServiceException{
		ContentValues params = new ContentValues();
		// The station name gets the same Base64-then-base64Filter treatment as the hand-built
		// methods.
		params.put("name",base64Filter(Base64.encode(name)));
		return doGet(SEARCH_STATION_GO,buildParams(params),context);
	}

	public static MDSResult comprehensiveTransferGo(String serId,String serialNo,String startPlace,
											String startFlag,String startLon,String startLat,
											String endPlace,String endFlag,String endLon,String endLat,
											String isCommonPlace,Context context) throws ServiceException{
		// Only the two place names are encoded; the other nine fields are sent unescaped.
		ContentValues params = new ContentValues();
		params.put("serId",serId);
		params.put("serialNo",serialNo);
		params.put("startPlace",base64Filter(Base64.encode(startPlace)));
		params.put("startFlag",startFlag);
		params.put("startLon",startLon);
		params.put("startLat",startLat);
		params.put("endPlace",base64Filter(Base64.encode(endPlace)));
		params.put("endFlag",endFlag);
		params.put("endLon",endLon);
		params.put("endLat",endLat);
		params.put("isCommonPlace",isCommonPlace);
		return doGet(COMPREHENSIVE_TRANSFER_GO,buildParams(params),context);
	}

	public static MDSResult driveGo(String serId,String serialNo,String startPlace,
									String startFlag,String startLon,String startLat,
									String endPlace,String endFlag,String endLon,String endLat,
									String isCommonPlace,Context context) throws ServiceException{
		// Same eleven fields and encoding as comprehensiveTransferGo, sent to DRIVE_GO.
		ContentValues params = new ContentValues();
		params.put("serId",serId);
		params.put("serialNo",serialNo);
		params.put("startPlace",base64Filter(Base64.encode(startPlace)));
		params.put("startFlag",startFlag);
		params.put("startLon",startLon);
		params.put("startLat",startLat);
		params.put("endPlace",base64Filter(Base64.encode(endPlace)));
		params.put("endFlag",endFlag);
		params.put("endLon",endLon);
		params.put("endLat",endLat);
		params.put("isCommonPlace",isCommonPlace);
		return doGet(DRIVE_GO,buildParams(params),context);
	}

	public static MDSResult getDriveStepGo(String sectionId,String startPointId,
									String endPointId,Context context) throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("sectionId",sectionId);
		params.put("startPointId",startPointId);
		params.put("endPointId",endPointId);
		return doGet(GET_DRIVE_STEP_GO,buildParams(params),context);
	}

	/**
	 * With a single field, buildParams yields just "userId=" plus the value, with no trailing '&'.
	 */
	public static MDSResult getCommonUsePlaceGo(String userId,Context context) throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("userId",userId);
		return doGet(GET_COMMON_USE_PLACE_GO,buildParams(params),context);
	}

	public static MDSResult getOauthData(String userId,String userName,String serialNo,Context context) throws ServiceException{
		ContentValues params = new ContentValues();
		params.put("userId",userId);
		// userName is Base64-encoded and then URL-encoded with URLEncoder instead of base64Filter,
		// so '/' is escaped along with '+' and '='.
		params.put("userName",URLEncoder.encode(Base64.encode(userName)));
		params.put("serialNo",serialNo);
		// The URL comes straight from NetUtil.HTTP_OAUTH rather than from a constant of this
		// class.
		return doGet(NetUtil.HTTP_OAUTH,buildParams(params),context);
	}
}
