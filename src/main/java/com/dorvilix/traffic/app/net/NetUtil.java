/*
 * Turns MDSResult server payloads into the app's model and value objects, and holds the server URL
 * prefixes. Each list parser reads getData() as JSON array text and lets Gson map each element
 * object to the target class; json2list and json2bean are the generic forms of this. The two plan
 * parsers instead read only the first array element, field by field, into a DriveLinePlan. Every
 * parser catches any exception, including the one a null MDSResult causes, and rethrows it as
 * ServiceException, so callers handle one checked type. A null payload yields an empty list, an
 * empty plan or null rather than an error.
 */
package com.dorvilix.traffic.app.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorvilix.traffic.app.model.BusInfo;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.StationInfo;
import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.BusStation;
import com.dorvilix.traffic.app.vo.CommonPlace;
import com.dorvilix.traffic.app.vo.DriveLinePlan;
import com.dorvilix.traffic.app.vo.LineDetail;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.dorvilix.traffic.app.vo.Station;
import com.dorvilix.traffic.app.vo.SuggestPoiItem;
import com.dorvilix.traffic.app.vo.TrafficPolicy;
import com.dorvilix.traffic.app.vo.VoLocStation;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtil {
    
	/**
	 * The server address (system property traffic.server). IP includes the port and feeds every URL
	 * prefix below; IP2 is the same host without the
	 * port.
	 */
	public static final String IP= System.getProperty("traffic.server", "203.0.113.10:80");
	/**
	 * Cuts at the last ':', so a value such as "host:8080" gives "host"; a value without a colon
	 * is used whole.
	 */
	public static final String IP2= IP.lastIndexOf(':') >= 0 ? IP.substring(0, IP.lastIndexOf(':')) : IP;
	/**
	 * All three URL prefixes are built once when the class loads, so traffic.server must be set
	 * before NetUtil is first used.
	 */
	public static final String HTTP_PREF = "http://"+IP+"/st/busPos/";
	public static final String HTTP_OAUTH= "http://"+IP+"/st/admin/validateUser";
	public static final String HTTP_GO_PREF = "http://"+IP+"/st/goPos/";
	public static final String TAG = NetUtil.class.getSimpleName();

	/**
	 * Logs the raw payload, then maps each array element to a LineDetail. Unlike the other list
	 * parsers it has no empty-string check, so an empty payload reaches the JSONArray constructor
	 * and comes back as ServiceException rather than as an empty list.
	 */
	public static LinkedList<LineDetail> getLineDetails(MDSResult data) throws ServiceException {
		LinkedList<LineDetail> lines = new LinkedList<LineDetail>();
		try {
			// A null MDSResult makes this call throw inside the try, so that case also ends as
			// ServiceException.
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					Log.d(TAG, "ShareRecordModel" + resultSet);
					for (int i = 0; i < array.length(); i++) {
						// getJSONObject throws for any element that is not an object, which fails
						// the whole list rather than skipping that entry.
						JSONObject object = array.getJSONObject(i);
						LineDetail line = gson.fromJson(object.toString(),
								LineDetail.class);
						lines.add(line);
					}
				}
			}
		} catch (Exception e) {
			// The cause is not passed on, so callers see only this message.
			throw new ServiceException("解析json出错");
		}

		return lines;
	}

	/**
	 * Same steps as json2list but yields a LinkedList of BusLine; an empty payload string gives an
	 * empty list.
	 */
	public static LinkedList<BusLine> getNearBusLines(MDSResult data) throws ServiceException {
		LinkedList<BusLine> lines = new LinkedList<BusLine>();
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						BusLine line = gson.fromJson(object.toString(),
								BusLine.class);
						lines.add(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}

		return lines;
	}

	

	/**
	 * Same steps and result type as getNearBusLines: each array element becomes one BusLine.
	 */
	public static LinkedList<BusLine> getLineDetail(MDSResult data) throws ServiceException {
		LinkedList<BusLine> lines = new LinkedList<BusLine>();
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						BusLine line = gson.fromJson(object.toString(),
								BusLine.class);
						lines.add(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}

		return lines;
	}

	/**
	 * Returns a new BusLine on each call, holding whatever its no-argument constructor sets.
	 */
	public static BusLine progressBusLine(){
		return new BusLine();
	}

	
	
	public static LinkedList<SuggestPoiItem> getSuggestPlaces(MDSResult data) throws ServiceException {
		LinkedList<SuggestPoiItem> suggests = new LinkedList<SuggestPoiItem>();
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						SuggestPoiItem line = gson.fromJson(object.toString(),
								SuggestPoiItem.class);
						suggests.add(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		return suggests;
	}

	/**
	 * Each element becomes one VoLocStation, kept in the order of the server array.
	 */
	public static LinkedList<VoLocStation> stationDict(MDSResult data) throws ServiceException {
		LinkedList<VoLocStation> stations = new LinkedList<VoLocStation>();
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						VoLocStation ps = gson.fromJson(object.toString(),
								VoLocStation.class);
						stations.add(ps);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}

		return stations;
	}

	public static LinkedList<CommonPlace> getCommonSearchPlaces(MDSResult data) throws ServiceException {
		LinkedList<CommonPlace> commonPlaces = new LinkedList<CommonPlace>();
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						CommonPlace item = gson.fromJson(object.toString(),
								CommonPlace.class);
						commonPlaces.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		return commonPlaces;
	}

	public static LinkedList<TrafficPolicy> getRiding(MDSResult result) throws ServiceException {
		LinkedList<TrafficPolicy> trafficPolicies = new LinkedList<TrafficPolicy>();
		try {
			if (result.getData() != null) {
				String resultSet = result.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						TrafficPolicy item = gson.fromJson(object.toString(),
								TrafficPolicy.class);
						trafficPolicies.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		return trafficPolicies;
	}
	
	/**
	 * Only element 0 of the payload array is read, and its keys are copied one by one, so a
	 * missing key leaves that field of the plan unset. An empty array makes getJSONObject(0)
	 * throw, which surfaces as ServiceException.
	 */
	public static DriveLinePlan getDriveRiding(MDSResult result) throws ServiceException {
		DriveLinePlan driveLinePlan = new DriveLinePlan();
		LinkedList<TrafficPolicy> policy = new LinkedList<TrafficPolicy>();
		try {
			if (result.getData() != null) {
				// the plan is the first element of the returned array
				JSONArray array = new JSONArray(result.getData().toString());
				JSONObject object = array.getJSONObject(0);
				
				if (object.has("startPlace")) {
					driveLinePlan.setStartPlace(object.getString("startPlace"));  
				}  
				
				if (object.has("stopPlace")) {
					driveLinePlan.setStopPlace(object.getString("stopPlace")); 
				}  
				
				if (object.has("policy")) {
					// getString returns the JSON text of the policy value, which is then parsed
					// again as an array of TrafficPolicy objects.
					String resultSet = object.getString("policy"); 
					if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
						JSONArray jArray = new JSONArray(resultSet);
						Gson gson = new Gson();
						
						for (int i = 0; i < jArray.length(); i++) { 
							JSONObject item = jArray.getJSONObject(i);
							TrafficPolicy model = gson.fromJson(item.toString(), TrafficPolicy.class);  
							policy.add(model);
						}
					} 
					// Called whenever the key exists, so an empty policy value still gives the
					// plan an empty, non-null list.
					driveLinePlan.setPolicy(policy);
				}			
				
				if (object.has("returnCode")) { 
					// A non-numeric returnCode makes getInt throw; the partly filled plan is then
					// dropped and ServiceException raised.
					driveLinePlan.setReturnCode(object.getInt("returnCode")); 
				}  
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		
		return driveLinePlan;
	}
	
	/**
	 * Same flow as getDriveRiding, plus the start and stop flags and coordinates, which are kept
	 * as the strings getString returns.
	 */
	public static DriveLinePlan getTransferBike(MDSResult result) throws ServiceException {
		DriveLinePlan driveLinePlan = new DriveLinePlan();
		LinkedList<TrafficPolicy> policy = new LinkedList<TrafficPolicy>();
		try {
			if (result.getData() != null) {
				// the plan is the first element of the returned array
				JSONArray array = new JSONArray(result.getData().toString());
				JSONObject object = array.getJSONObject(0);
				
				if (object.has("startPlace")) {
					driveLinePlan.setStartPlace(object.getString("startPlace"));  
				}  
				
				if (object.has("stopPlace")) {
					driveLinePlan.setStopPlace(object.getString("stopPlace")); 
				}    
				
				if (object.has("startFlag")) {
					driveLinePlan.setStartFlag(object.getString("startFlag")); 
				}  
				
				if (object.has("startLon")) {
					driveLinePlan.setStartLon(object.getString("startLon")); 
				}  
				
				if (object.has("startLat")) {
					driveLinePlan.setStartLat(object.getString("startLat")); 
				}  
				
				if (object.has("stopFlag")) {
					driveLinePlan.setStopFlag(object.getString("stopFlag")); 
				}  
				
				if (object.has("stopLat")) {
					driveLinePlan.setStopLat(object.getString("stopLat")); 
				}  
				
				if (object.has("stopLon")) {
					driveLinePlan.setStopLon(object.getString("stopLon")); 
				}  
				
				if (object.has("policy")) {
					String resultSet = object.getString("policy"); 
					if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
						JSONArray jArray = new JSONArray(resultSet);
						Gson gson = new Gson();
						
						for (int i = 0; i < jArray.length(); i++) { 
							JSONObject item = jArray.getJSONObject(i);
							TrafficPolicy model = gson.fromJson(item.toString(), TrafficPolicy.class);  
							policy.add(model);
						}
					} 
					driveLinePlan.setPolicy(policy);
				}			
				
				if (object.has("returnCode")) {
					driveLinePlan.setReturnCode(object.getInt("returnCode")); 
				}  
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		
		return driveLinePlan;
	}
	/**
	 * Generic form of the list parsers: maps each element of the payload array to t with Gson and
	 * returns an ArrayList in array order. A null or empty payload gives an empty list; malformed
	 * JSON or a non-object element gives ServiceException.
	 */
	static private <T> ArrayList<T> json2list(MDSResult data,Class<T> t) throws ServiceException {
		ArrayList<T> lines = new ArrayList<T>();
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					JSONArray array = new JSONArray(resultSet);
					Gson gson = new Gson();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						T line = gson.fromJson(object.toString(),
								t);
						lines.add(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		return lines;
	}
	
	/**
	 * Maps the whole payload, not an array element, to one object of type t. Returns null when the
	 * payload is null or empty, so callers such as getLineInfo and getBusInfo can receive null.
	 */
	static private <B> B json2bean(MDSResult data,Class<B> t) throws ServiceException {
		B line = null;
		try {
			if (data.getData() != null) {
				String resultSet = data.getData().toString();
				if (resultSet != null && !TextUtils.isEmpty(resultSet)) {
					Gson gson = new Gson();
					line = gson.fromJson(resultSet,
							t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("解析json出错");
		}
		return line;
	}
	
	public static ArrayList<Station> getSearchFromStation( MDSResult data ) throws ServiceException {
		return json2list(data,Station.class);
	}
    /**
     * 搜索路线上的站点 
     */
    public static ArrayList<BusStation> getSearchFromLine(  MDSResult data  ) throws ServiceException{
    	return json2list(data,BusStation.class);

    }
    /**
     * 查询线路的list
     */
    public static ArrayList<LineInfo> getLines( MDSResult data ) throws ServiceException{
    	return json2list(data,LineInfo.class);
    }

    /**
     * 查询线路详情
     */
    public static LineInfo getLineInfo( MDSResult data ) throws ServiceException{
    	// Expects the payload to be a single JSON object, not an array.
    	return json2bean(data,LineInfo.class);
    }
    /**
     * 查询公交车详细信息.
     */
    public static BusInfo getBusInfo( MDSResult data ) throws ServiceException{
    	return json2bean(data,BusInfo.class);
    }
    /**
     * Each array element becomes one StationInfo, built through json2list.
     */
    public static ArrayList<StationInfo> getCommonUseStats( MDSResult data ) throws ServiceException{
    	return json2list(data,StationInfo.class);
    }
    // escapes '+' and '=' of a Base64 string for use in a URL
    private static String base64Filter( String src ){
    	// For example "ab+c=" becomes "ab%2Bc%3D"; the brackets make '+' a literal in the regex,
    	// where it would otherwise be a quantifier.
    	return src.replaceAll("[+]", "%2B").replaceAll("[=]", "%3D");
    }
}
