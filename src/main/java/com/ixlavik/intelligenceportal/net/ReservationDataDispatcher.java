/*
 * Runs local database requests chosen by negative request codes: location records through
 * SQLiteUtils, hospital and department lookups and table-version updates through
 * ReservationDataService, and cache writes. Each case reads its inputs from params by fixed keys
 * and returns an Object, which callers must cast to the type that case produces. Every case
 * swallows its own exceptions. A failed lookup, a missing parameter or a wrong type therefore all
 * yield null, the same as an unknown code.
 */
package com.ixlavik.intelligenceportal.net;

import android.app.Application;
import android.content.Context;

import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.db.ReservationDataService;
import com.ixlavik.intelligenceportal.db.SQLiteUtils;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTableVersion;
import com.ixlavik.intelligenceportal.utils.CrashLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ReservationDataDispatcher {
	private Context context;
	private ReservationDataService loadReservationData;
    /**
     * Only the application context is kept, so the dispatcher holds no activity or service
     * context. The one ReservationDataService made here is reused by every dispatch.
     */
    public ReservationDataDispatcher(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        loadReservationData = new ReservationDataService(this.context);
    }

    /**
     * params may be null only for codes that read nothing from it (-1001, -1012, -1015 and -1016).
     * Any other code then fails inside its try and returns null.
     */
    public final Object dispatch(int requestCode, Map<String, Object> params) {
        Object result = null;
        switch (requestCode) {
            // 本地存储定位信息
            case -1014:
                // All five location values are cast to String, so a non-string value in params
                // makes this case return null.
                try {
                    String latitude = (String) params
                            .get("latitude");
                    String longitude = (String) params
                            .get("longitude");
                    String userid = (String) params.get("userid");
                    String moudlekey = (String) params
                            .get("moudlekey");
                    String uploadType = (String) params
                            .get("uploadtype");

                    SQLiteUtils sqLiteUtils = SQLiteUtils.GetInstance();
                    result = sqLiteUtils.addLocation(context, latitude, longitude,
                            userid, moudlekey, uploadType);

                } catch (Exception e) {
                }
                break;
            // 本地查询定位信息
            case -1015:
                try {
                    SQLiteUtils sqLiteUtils = SQLiteUtils.GetInstance();
                    result = sqLiteUtils.queryAllLocation(context);

                } catch (Exception e) {
                }
                break;

            // 清空就信息
            case -1016:
                try {
                    SQLiteUtils sqLiteUtils = SQLiteUtils.GetInstance();
                    result = sqLiteUtils.clearAllLocation(context);
                } catch (Exception e) {
                }
                break;
            case -1001:
                try {
                    // The hospital list passes through ReservationUtil.fillDisntance before it is
                    // returned.
                    result = ReservationUtil.fillDisntance(loadReservationData.getAllHospital());
                } catch (Exception e) {
                }
                break;
            case -1002:
                try {
                    String hospitalCode = (String) params.get("hosCode");
                    result = loadReservationData.getDepartByHospitalCodeDistinctDepartType(hospitalCode);
                } catch (Exception e) {
                }
                break;
            case -1003:
                try {
                    String hospitalCode = (String) params.get("hosCode");
                    String departType = (String) params.get("depType");
                    result = loadReservationData.getDepartByHosCodeAndDepType(hospitalCode, departType);
                } catch (Exception e) {
                }
                break;
            case -1004:
                try {
                    String departId = (String) params.get("depId");
                    result = loadReservationData.getDepartByDepId(departId);
                } catch (Exception e) {
                }
                break;
            case -1005:
                try {
                    String departName = (String) params.get("depName");
                    result = loadReservationData.getHospitalByDepartName(departName);
                } catch (Exception e) {
                }
                break;
            case -1012:
                try {
                    // The three tables are checked in a fixed order: depart, departType, hospital.
                    // An empty list means none has a newer version, while null means a check
                    // threw.
                    List<String> tables = new ArrayList<>();
                    if (loadReservationData.isTableHasNewVersion("depart")) {
                        tables.add("depart");
                    }
                    if (loadReservationData.isTableHasNewVersion("departType")) {
                        tables.add("departType");
                    }
                    if (loadReservationData.isTableHasNewVersion("hospital")) {
                        tables.add("hospital");
                    }
                    result = tables;
                } catch (Exception e) {
                }
                break;
            case -1006:
                try {
                    // This cast is unchecked, so the list elements are not type-checked here.
                    List<ReservationTableVersion> versions = (List<ReservationTableVersion>) params.get("versions");
                    result = loadReservationData.updateVersionFromNet(versions);
                } catch (Exception e) {
                }
                break;
            case -1007:
                try {
                    String tableName = (String) params.get("tableName");
                    result = loadReservationData.isTableHasNewVersion(tableName);
                } catch (Exception e) {
                }
                break;
            case -1010:
                try {
                    String tableName = (String) params.get("tableName");
                    String sql = (String) params.get("sql");
                    result = loadReservationData.insertDataFromSqlString(tableName, sql);
                } catch (Exception e) {
                }
                break;

            case -1008:
                try {
                    String tableName = (String) params.get("tableName");
                    result = loadReservationData.finishUpdateTable(tableName);
                } catch (Exception e) {
                }
                break;

            case -1011:
                try {
                    // Only the first table key found is inserted, checked in the order depart,
                    // departType, hospital, and any other keys in the same JSON are ignored. This
                    // case always returns null.
                    JSONObject json = (JSONObject) params
                            .get("sqlJson");
                    if (json.has("depart")) {
                        loadReservationData.insertDataFromSqlString("depart",
                                json.optString("depart"));
                    } else if (json.has("departType")) {
                        loadReservationData.insertDataFromSqlString("departType",
                                json.optString("departType"));
                    } else if (json.has("hospital")) {
                        loadReservationData.insertDataFromSqlString("hospital",
                                json.optString("hospital"));
                    }
                    System.out.println("--updateFinished-");
                } catch (Exception e) {
                }
                break;


            case -1013:
                try {
                    ReservationUtil.log("insertDataStart");
                    // Unlike -1011, every one of the three keys that is present is inserted,
                    // through insertDataFromDataList. This case also returns null.
                    JSONObject json = (JSONObject) params
                            .get("sqlJson");
                    if (json.has("depart")) {
                        loadReservationData.insertDataFromDataList("depart",
                                json.optString("depart"));
                    }
                    if (json.has("departType")) {
                        loadReservationData.insertDataFromDataList("departType",
                                json.optString("departType"));
                    }
                    if (json.has("hospital")) {
                        loadReservationData.insertDataFromDataList("hospital",
                                json.optString("hospital"));
                    }
                    ReservationUtil.log("insertDatafinished");
                    ReservationUtil.log("--updatedatafinished--",true);
                } catch (Exception e) {
                }
                break;

            case -2001:
                try {
                    // Reads the map posted by CacheManager: "key" holds the already hashed cache
                    // key and "responseResult" the response text. A failed write is logged under
                    // CacheManager, and the case returns null either way.
                    HashMap map = (HashMap) params.get("map");
                    String url = (String) map.get("key");
                    String body = (String) map.get("responseResult");
                    try {
                        loadReservationData.createOrUpdateCache(url, body);
                    }catch (Exception e){
                        CrashLogger.logError(e,CacheManager.class,"create or update cache error");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
                break;

            default:
                result = null;
                break;
        }
        return result;
    }
}
