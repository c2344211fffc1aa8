/*
 * Keeps a local SQLite copy of hospital, department and department-type reference data, plus a
 * small key/result cache, and runs the version bookkeeping used to refresh that data from a
 * server. Each public method gets its own handle from the helper, runs its statements and closes
 * the handle before returning, so no connection is held between calls. Read methods turn cursors
 * into model lists through the copy*FromCursor methods. A refresh usually runs in this order:
 * checkTableVersion makes sure version rows exist, updateVersionFromNet stores the server
 * versions, isTableHasNewVersion compares them with the local ones, insertDataFromSqlString or
 * insertDataFromDataList clears and refills a table, and finishUpdateTable then records the server
 * version as the local one. Every query and statement goes through SQLiteInstrumentation when the
 * handle passes the instanceof test.
 */
package com.ixlavik.intelligenceportal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepartType;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTableVersion;
import com.ixlavik.intelligenceportal.net.Cache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Instances keep only the helper, the table names and a timing value, so separate instances built
 * on the same Context work on the same database file and do not share any state held in memory.
 */
public class ReservationDataService {
    /**
     * 科室相关的数据表名
     */
    public static final String TABLENAME_DEPART = "depart";
    /**
     * 科室类型相关的数据表名
     */
    public static final String TABLENAME_DEPARTTYPE = "departType";
    /**
     * 医院相关的数据表名
     */
    public static final String TABLENAME_HOSPITAL = "hospital";
    /**
     * 服务端更新数据的分隔符类型
     */
    public static final String SPLIT = "S-@-P-@-L-@-I-@-T";
    /**
     * 服务端拼接数据的分隔符
     */
    public static final String SPLIT_ITEM = "###";

    /**
     * Start time of the most recent insertDataFromSqlString call, in epoch milliseconds; it is
     * read only to print the elapsed time at the end of that call.
     */
    long time;

    /**
     * Source of every database handle this class uses; each method asks it for a handle and closes
     * that handle itself.
     */
    private ReservationDataHelper dbOpenHelper;
    private SQLiteDatabase readAbleDatabase;

    /**
     * These table names are set once in the constructor and pasted straight into SQL text; they
     * are not bound parameters, so they must stay plain identifiers.
     */
    private String tableHospital;

    private String tableDepartment;

    private String tableDepartmentType;

    private String tableTableVersion;

    private String tableCache;

    /**
     * Only stores the helper and the table names; no database is opened until the first query or
     * statement runs.
     */
    public ReservationDataService(Context context) {
        dbOpenHelper = new ReservationDataHelper(context);
        tableHospital = "T_ZNMH_HOSPITAL";
        tableDepartment = "T_ZNMH_HOSPITAL_DEPART";
        tableDepartmentType = "T_ZNMH_HOS_DEPART_TYPE";
        tableTableVersion = "T_ZNMH_RESERVATION_TBLVERSION";
        tableCache = "CACHE";
    }

    /**
     * @param cursor
     * @Title: copyHospitalFromCursor
     * @Description: 根据Cursor封装成ReservationHospital列表，并返回
     * @return List<ReservationHospital>
     */
    public List<ReservationHospital> copyHospitalFromCursor(Cursor cursor) {
        // Reads from the cursor's current position to its end, so a fresh rawQuery cursor, which
        // starts before the first row, yields every row; an empty result yields an empty list,
        // never null. The caller still owns the cursor and must close it.
        List<ReservationHospital> tHospitals = new ArrayList<ReservationHospital>();
        while (cursor.moveToNext()) {
            ReservationHospital tHospital = new ReservationHospital();
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            String hosCode = cursor.getString(cursor.getColumnIndex("HOSCODE"));
            String hosName = cursor.getString(cursor.getColumnIndex("HOSNAME"));
            String hosType = cursor.getString(cursor.getColumnIndex("HOSTYPE"));
            String hosTraffic = cursor.getString(cursor.getColumnIndex("HOSTRAFFIC"));
            String hosFlag = cursor.getString(cursor.getColumnIndex("HOSFLAG"));
            String forcePay = cursor.getString(cursor.getColumnIndex("FORCEPAY"));
            String fetchTime = cursor.getString(cursor.getColumnIndex("FETCHTIME"));
            String imgUrl = cursor.getString(cursor.getColumnIndex("IMGURL"));
            String supplyTime = cursor.getString(cursor.getColumnIndex("SUPPLYTIME"));
            String stopTime = cursor.getString(cursor.getColumnIndex("STOPTIME"));
            String resCycle = cursor.getString(cursor.getColumnIndex("RESCYCLE"));
            String cancelTime = cursor.getString(cursor.getColumnIndex("CANCELTIME"));
            String longitude = cursor.getString(cursor.getColumnIndex("LONGITUDE"));
            String latitude = cursor.getString(cursor.getColumnIndex("LATITUDE"));
            // HOSSEQUE is read as an int; getAllHospital sorts on this column in descending order.
            int hosSeque = cursor.getInt(cursor.getColumnIndex("HOSSEQUE"));
            String isSeg = cursor.getString(cursor.getColumnIndex("ISSEG"));
            tHospital.setId(id);
            tHospital.setHosCode(hosCode);
            tHospital.setHosName(hosName);
            tHospital.setForcePay(forcePay);
            tHospital.setImgUrl(imgUrl);
            tHospital.setHosType(hosType);
            tHospital.setHosTraffic(hosTraffic);
            tHospital.setHosFlag(hosFlag);
            tHospital.setSupplyTime(supplyTime);
            tHospital.setResCycle(resCycle);
            tHospital.setStopTime(stopTime);
            tHospital.setCancelTime(cancelTime);
            tHospital.setFetchTime(fetchTime);
            tHospital.setLongitude(longitude);
            tHospital.setLatitude(latitude);
            tHospital.setHosSeque(hosSeque);
            tHospital.setIsSeg(isSeg);
            tHospitals.add(tHospital);
        }
        return tHospitals;
    }

    /**
     * @param cursor
     * @Title: copyDepartFromCursor
     * @Description: 根据cursor构造科室资料对象列表，并返回
     * @return List<ReservationDepart>
     */
    public List<ReservationDepart> copyDepartFromCursor(Cursor cursor) {
        // Same pattern as copyHospitalFromCursor: every remaining row becomes one
        // ReservationDepart, and the columns are found by name, so joined queries that return
        // extra columns still map.
        List<ReservationDepart> tReservationDeparts = new ArrayList<ReservationDepart>();
        while (cursor.moveToNext()) {
            ReservationDepart tReservationDepart = new ReservationDepart();
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            String hosCode = cursor.getString(cursor.getColumnIndex("HOSCODE"));
            String hosName = cursor.getString(cursor.getColumnIndex("HOSNAME"));
            String hosFlag = cursor.getString(cursor.getColumnIndex("HOSFLAG"));
            String depId = cursor.getString(cursor.getColumnIndex("DEPID"));
            String depName = cursor.getString(cursor.getColumnIndex("DEPNAME"));
            String isZj = cursor.getString(cursor.getColumnIndex("ISZJ"));
            String isZk = cursor.getString(cursor.getColumnIndex("ISZK"));
            String depType = cursor.getString(cursor.getColumnIndex("DEPTYPE"));
            String depTypeName = cursor.getString(cursor.getColumnIndex("DEPTYPENAME"));
            // DEPSEQUE is the sort key that getDepartByHosCodeAndDepType orders by, highest first.
            int depSeque = cursor.getInt(cursor.getColumnIndex("DEPSEQUE"));
            tReservationDepart.setHosCode(hosCode);
            tReservationDepart.setHosName(hosName);
            tReservationDepart.setHosFlag(hosFlag);
            tReservationDepart.setDepId(depId);
            tReservationDepart.setDepName(depName);
            tReservationDepart.setIsZj(isZj);
            tReservationDepart.setIsZk(isZk);
            tReservationDepart.setDepType(depType);
            tReservationDepart.setDepTypeName(depTypeName);
            tReservationDepart.setDepSeque(depSeque);
            tReservationDeparts.add(tReservationDepart);
        }
        return tReservationDeparts;
    }

    /**
     * @param cursor
     * @Title: copyDepartTypeFromCursor
     * @Description: 根据Cursor 封装ReservationDepartType List
     * @return List<ReservationDepartType>
     */
    public List<ReservationDepartType> copyDepartTypeFromCursor(Cursor cursor) {
        // Maps every remaining row of a department-type query, including the audit columns, using
        // the column spellings exactly as the table defines them.
        List<ReservationDepartType> tDepartType = new ArrayList<ReservationDepartType>();
        while (cursor.moveToNext()) {
            ReservationDepartType tReservationDepartType = new ReservationDepartType();
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            String createTime = cursor.getString(cursor.getColumnIndex("CREATETIME"));
            String upateTime = cursor.getString(cursor.getColumnIndex("UPATETIME"));
            String createUser = cursor.getString(cursor.getColumnIndex("CREATE_USER"));
            String updateUser = cursor.getString(cursor.getColumnIndex("UPDATE_USER"));
            String delFlag = cursor.getString(cursor.getColumnIndex("DELFLAG"));
            String depType = cursor.getString(cursor.getColumnIndex("DEPTYPE"));
            String deptypeName = cursor.getString(cursor.getColumnIndex("DEPTYPENAME"));
            tReservationDepartType.setId(id);
            tReservationDepartType.setCreateTime(createTime);
            tReservationDepartType.setUpateTime(upateTime);
            tReservationDepartType.setCreate_user(createUser);
            tReservationDepartType.setUpdate_user(updateUser);
            tReservationDepartType.setDelFlag(delFlag);
            tReservationDepartType.setDepType(depType);
            tReservationDepartType.setDeptypeName(deptypeName);
            tDepartType.add(tReservationDepartType);
        }
        return tDepartType;
    }

    /**
     * @param cursor
     * @Title: copyCacheFromCursor
     * @Description: 根据Cursor 封装Cache List
     * @return List<Cache>
     */
    public List<Cache> copyCacheFromCursor(Cursor cursor) {
        // The cache table uses lowercase column names, unlike the upper-case reservation tables
        // above.
        List<Cache> tCache = new ArrayList<Cache>();
        while (cursor.moveToNext()) {
            Cache tCacheItem = new Cache();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String key = cursor.getString(cursor.getColumnIndex("key"));
            String result = cursor.getString(cursor.getColumnIndex("result"));
            // The time column holds the System.currentTimeMillis value written by
            // createOrUpdateCache.
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            tCacheItem.setId(id);
            tCacheItem.setKey(key);
            tCacheItem.setResult(result);
            tCacheItem.setTime(time);
            tCache.add(tCacheItem);
        }
        return tCache;
    }

    /**
     * @param cursor
     * @Title: copyTblVersionFromCursor
     * @Description: 根据Cursor 封装 ReservationTableVersion List
     * @return List<ReservationTableVersion>
     */
    public List<ReservationTableVersion> copyTblVersionFromCursor(Cursor cursor) {
        // Maps version rows; getTableVersion and isTableHasNewVersion use only the first element
        // of the result.
        List<ReservationTableVersion> tTableVersion = new ArrayList<ReservationTableVersion>();
        while (cursor.moveToNext()) {
            ReservationTableVersion tReservationTableVersion = new ReservationTableVersion();
            String tableName = cursor.getString(cursor.getColumnIndex("TABLENAME"));
            String tableVersion = cursor.getString(cursor.getColumnIndex("TABLEVERSION"));
            String localVersion = cursor.getString(cursor.getColumnIndex("LOCALVERSION"));
            String checkTime = cursor.getString(cursor.getColumnIndex("CHECKTIME"));
            String updateTime = cursor.getString(cursor.getColumnIndex("UPDATETIME"));
            tReservationTableVersion.setTableName(tableName);
            tReservationTableVersion.setTableVersion(tableVersion);
            tReservationTableVersion.setLocalVersion(localVersion);
            tReservationTableVersion.setCheckTime(checkTime);
            tReservationTableVersion.setUpdateTime(updateTime);
            tTableVersion.add(tReservationTableVersion);
        }
        return tTableVersion;
    }

    /**
     * Produces a 19-character local timestamp in the form year-month-day then
     * hours:minutes:seconds on a 24-hour clock, using the default time zone. It is stored in
     * CHECKTIME and UPDATETIME. A new formatter is built on each call, so no formatter instance is
     * shared between threads.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        return formatter.format(c.getTime());
    }

    /**
     * @return
     * @Title: getAllHospital
     * @Description: 查询本地的医院信息表的全部数据 , 包含排序SQL
     */
    public List<ReservationHospital> getAllHospital() {
        List<ReservationHospital> tHospital = new ArrayList<ReservationHospital>();
        // The handle is opened per call and closed before returning, after the cursor has been
        // read completely.
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "select * from " + tableHospital + " ORDER BY HOSSEQUE DESC";
        // Because the variable's static type is SQLiteDatabase, the instanceof test holds for any
        // non-null handle, so the query goes through SQLiteInstrumentation.rawQuery; the plain
        // rawQuery branch is kept only as the alternative.
        Cursor cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, null)
                : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, null);
        tHospital = copyHospitalFromCursor(cursor);
        // The cursor is closed before the database it came from; the list is already filled, so
        // closing either one does not affect the returned data.
        cursor.close();
        tHospitalInfoDatabase.close();
        return tHospital;
    }

    /**
     * @return
     * @Title: getAllDepart
     * @Description: 获取全部的科室
     */
    public List<ReservationDepart> getAllDepart() {
        List<ReservationDepart> tDeparts = new ArrayList<ReservationDepart>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "select * from " + tableDepartment;
        Cursor cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, null)
                : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, null);
        tDeparts = copyDepartFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        return tDeparts;
    }

    /**
     * @return
     * @Title: getAllDepartTypes
     * @Description: 获得全部的科室类型列表
     */
    public List<ReservationDepartType> getAllDepartTypes() {
        List<ReservationDepartType> tDepartTypes = new ArrayList<ReservationDepartType>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "select * from " + tableDepartmentType;
        Cursor cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, null)
                : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, null);
        tDepartTypes = copyDepartTypeFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        return tDepartTypes;
    }

    /**
     * @return
     * @Title: getHospitalCount
     * @Description: 获取Hospital表的条数
     */
    public int getHospitalCount() {
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "SELECT count(*) FROM " + tableHospital;
        Cursor cursor = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery(sql, null) : SQLiteInstrumentation
                .rawQuery(readableDatabase, sql, null);
        // A count(*) query always returns exactly one row, even on an empty table, so moveToFirst
        // succeeds and column 0 holds the count (0 when the table is empty).
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        readableDatabase.close();
        return count;
    }

    /**
     * @return
     * @Title: getDepartCount
     * @Description: 获得科室表的条数
     */
    public int getDepartCount() {
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "SELECT count(*) FROM " + tableDepartment;
        Cursor cursor = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery(sql, null) : SQLiteInstrumentation
                .rawQuery(readableDatabase, sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        readableDatabase.close();
        return count;
    }

    /**
     * @return
     * @Title: getDepartTypeCount
     * @Description: 获得科室类型表的条数
     */
    public int getDepartTypeCount() {
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "SELECT count(*) FROM " + tableDepartmentType;
        Cursor cursor = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery(sql, null) : SQLiteInstrumentation
                .rawQuery(readableDatabase, sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        readableDatabase.close();
        return count;
    }

    /**
     * @param hoscode 为null时不按医院筛选
     * @return
     * @Title: getDepartByHospitalCodeDistinctDepartType
     * @Description: 根据医院代码获取该医院下的科室，每种科室类型一条
     */
    public List<ReservationDepart> getDepartByHospitalCodeDistinctDepartType(String hoscode) {
        List<ReservationDepart> tDeparts = new ArrayList<ReservationDepart>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        String sql;
        Cursor cursor;
        // The two branches differ only in the HOSCODE filter and whether a bound argument is
        // passed.
        if (hoscode != null) {
            // The inner query left-joins each department to its type and drops rows whose
            // department DEPTYPE is empty; a NULL DEPTYPE is also dropped, because NOT NULL = ''
            // is not true. GROUP BY on the type table's DEPTYPE collapses the rows to one per
            // type, with SQLite taking the other columns from one row of each group. Departments
            // with no matching type all share a NULL group key and so come out as a single row.
            // The outer query then orders by DEPTYPEORDER, highest first.
            sql = "SELECT * FROM" + "(SELECT * FROM " + tableDepartment + " LEFT "
                    + " JOIN " + tableDepartmentType + " ON " + tableDepartment + ".DEPTYPE=" + tableDepartmentType
                    + ".DEPTYPE WHERE HOSCODE = ? AND NOT " + tableDepartment + ".DEPTYPE ='' "
                    + "GROUP BY " + tableDepartmentType + ".DEPTYPE)"
                    + " ORDER BY DEPTYPEORDER DESC";
            String[] args = {hoscode};
            cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                    : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        } else {
            sql = "SELECT * FROM" + "(SELECT * FROM " + tableDepartment + " LEFT "
                    + " JOIN " + tableDepartmentType + " ON " + tableDepartment + ".DEPTYPE=" + tableDepartmentType
                    + ".DEPTYPE WHERE  NOT " + tableDepartment + ".DEPTYPE ='' "
                    + "GROUP BY " + tableDepartmentType + ".DEPTYPE)"
                    + " ORDER BY DEPTYPEORDER DESC";
            // An empty argument array matches the query, which has no placeholders.
            String[] args = {};
            cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                    : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        }
        tDeparts = copyDepartFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        return tDeparts;
    }

    /**
     * @param hoscode
     * @return
     * @Title: getDepartByHospitalCode
     * @Description: 根据医院代码获取该医院下所有的科室
     */
    public List<ReservationDepart> getDepartByHospitalCode(String hoscode) {
        List<ReservationDepart> tDeparts = new ArrayList<ReservationDepart>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        // Unlike the distinct variant, this query applies no ordering, so rows come back in
        // whatever order SQLite returns them.
        String sql = "select * from " + tableDepartment + " where HOSCODE=?";
        String[] args = {hoscode};
        Cursor cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        tDeparts = copyDepartFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        return tDeparts;
    }

    /**
     * @param hoscode 为null时只按科室类型查询
     * @param dep_type
     * @return
     * @Title: getDepartByHosCodeAndDepType
     * @Description: 根据医院代码和科室类型获取科室
     */
    public List<ReservationDepart> getDepartByHosCodeAndDepType(String hoscode, String dep_type) {
        List<ReservationDepart> tDeparts = new ArrayList<ReservationDepart>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        String sql;
        Cursor cursor;
        // A null hoscode selects the type-only query; any non-null value, including an empty
        // string, is bound as an exact HOSCODE match.
        if (hoscode == null) {
            sql = "SELECT * FROM " + tableDepartment + " WHERE DEPTYPE=? ORDER BY DEPSEQUE"
                    + " DESC";
            String[] args = {dep_type};
            cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                    : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        } else {
            sql = "SELECT * FROM " + tableDepartment + " WHERE DEPTYPE=? AND HOSCODE"
                    + "=? ORDER BY DEPSEQUE DESC";
            // The order of the bound values follows the placeholders: dep_type fills the DEPTYPE
            // placeholder first, then hoscode fills HOSCODE.
            String[] args = {dep_type, hoscode};
            cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                    : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        }
        tDeparts = copyDepartFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        return tDeparts;
    }

    /**
     * @param depid
     * @return
     * @Title: getDepartByDepId
     * @Description: 根据科室代码，获取科室相关数据
     */
    public ReservationDepart getDepartByDepId(String depid) {
        List<ReservationDepart> tDeparts = new ArrayList<ReservationDepart>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "SELECT * " + " FROM " + tableDepartment + " WHERE DEPID=?";
        String[] args = {depid};
        Cursor cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        tDeparts = copyDepartFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        // If several rows share the DEPID, only the first one the cursor returns is kept; no match
        // gives null rather than an empty object.
        return tDeparts.size() > 0 ? tDeparts.get(0) : null;
    }

    public List<ReservationHospital> getHospitalByDepartType(String depType) {
        List<ReservationHospital> tHospital = new ArrayList<ReservationHospital>();
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getReadableDatabase();
        // Joins hospitals to T_ZNMH_HOSPITAL_DEPART_INFO on HOSCODE and keeps the rows whose
        // DEPTYPE equals the argument; a hospital linked to several matching rows appears once per
        // row.
        String sql = "SELECT * FROM " + tableHospital + " LEFT JOIN T_ZNMH_HOSPITAL_DEPART_INFO ON "
                + tableHospital + ".HOSCODE=T_ZNMH_HOSPITAL_DEPART_INFO."
                + "HOSCODE WHERE DEPTYPE=?";
        String[] args = {depType};
        Cursor cursor = !(tHospitalInfoDatabase instanceof SQLiteDatabase) ? tHospitalInfoDatabase.rawQuery(sql, args)
                : SQLiteInstrumentation.rawQuery(tHospitalInfoDatabase, sql, args);
        tHospital = copyHospitalFromCursor(cursor);
        cursor.close();
        tHospitalInfoDatabase.close();
        return tHospital;
    }

    /**
     * 通过科室ID查找医院列表，目前始终返回空列表
     *
     * @param departIds 科室ID列表
     */
    public List<ReservationHospital> getHospitalByDepartIds(List<String> departIds) {
        return new ArrayList<ReservationHospital>();
    }

    /**
     * 通过科室名称查找医院列表
     *
     * @param departName 科室列表的名称
     */
    public List<ReservationHospital> getHospitalByDepartName(String departName) {
        List<ReservationHospital> tHospital = new ArrayList<ReservationHospital>();
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        // The query starts from the department table and groups by the hospital code, so each
        // hospital that has a department with this exact name is returned once. Departments whose
        // HOSCODE matches no hospital all fall into one group with NULL hospital columns.
        String sql = "SELECT * from " + tableDepartment + " LEFT  JOIN " + tableHospital
                + " ON " + tableHospital + ".HOSCODE="
                + tableDepartment + ".HOSCODE WHERE DEPNAME"
                + "=? GROUP BY " + tableHospital + ".HOSCODE";
        String[] args = {departName};
        Cursor cursor = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery(sql, args)
                : SQLiteInstrumentation.rawQuery(readableDatabase, sql, args);
        tHospital = copyHospitalFromCursor(cursor);
        cursor.close();
        readableDatabase.close();
        return tHospital;
    }

    /**
     * 联合科室信息表，查询医院下科室类型为1的科室
     *
     * @param hosCode 医院代码
     */
    public List<ReservationDepart> getDepartByHosCodeUseJoin(String hosCode) {
        List<ReservationDepart> tReservationDeparts = new ArrayList<ReservationDepart>();
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        // Because the WHERE clause tests columns of the joined info table, departments with no
        // matching info row are filtered out, so the LEFT JOIN behaves like an inner join here.
        String sql = "select * from " + tableDepartment + " LEFT JOIN T_ZNMH_HOSPITAL_DEPART_INFO ON "
                + tableDepartment + ".DEPID=T_ZNMH_HOSPITAL_DEPART_INFO."
                + "DEPID where T_ZNMH_HOSPITAL_DEPART_INFO.DEPTYPE"
                + "=1 and T_ZNMH_HOSPITAL_DEPART_INFO.HOSCODE=?";
        String[] args = {hosCode};
        Cursor cursor = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery(sql, args) : SQLiteInstrumentation
                .rawQuery(readableDatabase, sql, args);
        tReservationDeparts = copyDepartFromCursor(cursor);
        cursor.close();
        readableDatabase.close();
        return tReservationDeparts;
    }

    /**
     * @param hospitals
     * @Title: insertHospital
     * @Description: 把医院的list 插入sql中
     */
    public void insertHospital(List<ReservationHospital> hospitals) {

        // Each model's toSql output runs as its own statement with no explicit transaction; an
        // exception from any statement stops the loop and leaves the handle open. An empty list
        // just opens and closes the database.
        SQLiteDatabase tHospitalInfoDatabase = dbOpenHelper.getWritableDatabase();
        for (int i = 0; i < hospitals.size(); i++) {
            String tSql = hospitals.get(i).toSql();
            if (tHospitalInfoDatabase instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(tHospitalInfoDatabase, tSql);
            } else {
                tHospitalInfoDatabase.execSQL(tSql);
            }
        }
        tHospitalInfoDatabase.close();
    }

    /**
     * 插入科室表
     *
     * @param maps
     */
    public void insertDepart(List<ReservationDepart> maps) {
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        // Same flow as insertHospital, applied to department models.
        for (int i = 0; i < maps.size(); i++) {
            String tSql = maps.get(i).toSql();
            if (writableDatabase instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(writableDatabase, tSql);
            } else {
                writableDatabase.execSQL(tSql);
            }
        }
        writableDatabase.close();
    }

    /**
     * 更新 服务端返回的列表信息
     *
     * @param infos
     * @return
     */
    public boolean updateVersionFromNet(List<ReservationTableVersion> infos) {
        boolean result;
        try {
            // Runs first so that a version row exists for depart, departType and hospital; an
            // UPDATE aimed at a missing row would otherwise change nothing.
            checkTableVersion();
            SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
            for (int i = 0; i < infos.size(); i++) {
                // Each entry has its own try, so one failing row is printed and skipped while the
                // rest are still written; such failures leave the overall result true.
                try {
                    ReservationTableVersion version = infos.get(i);
                    String sql = "UPDATE  T_ZNMH_RESERVATION_TBLVERSION SET TABLEVERSION=?,"
                            + "CHECKTIME=? WHERE TABLENAME=?";
                    // Appending "" turns the version value into a string for binding. CHECKTIME
                    // records when the server version was last seen, and LOCALVERSION is left
                    // unchanged until finishUpdateTable.
                    String[] args = {version.getTableVersion() + "", getCurrentTime(), version.getTableName()};
                    if (writableDatabase instanceof SQLiteDatabase) {
                        SQLiteInstrumentation.execSQL(writableDatabase, sql, args);
                    } else {
                        writableDatabase.execSQL(sql, args);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            writableDatabase.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Reads on a handle owned by the caller and does not close it, which lets finishUpdateTable
     * call it on the handle it is about to write with. With no row for the table it returns 0;
     * otherwise it returns the stored server version from the first row.
     */
    public int getTableVersion(String tableName, SQLiteDatabase database) {
        String sql = "SELECT * from " + tableTableVersion + " WHERE TABLENAME=?";
        String[] args = {tableName};
        Cursor rawQuery = !(database instanceof SQLiteDatabase) ? database.rawQuery(sql, args) : SQLiteInstrumentation
                .rawQuery(database, sql, args);
        List<ReservationTableVersion> infos = copyTblVersionFromCursor(rawQuery);
        rawQuery.close();
        if (infos.size() > 0) {
            return infos.get(0).getTableVersion();
        }
        return 0;
    }

    /**
     * <p>描述：是否含有新版本的数据表</p>
     */
    public boolean isTableHasNewVersion(String tableName) {
        // Makes sure the row exists first, so a table that has never been synced gets a row with
        // its version columns left at their defaults.
        checkTableVersion();
        SQLiteDatabase writableDatabase = dbOpenHelper.getReadableDatabase();
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?";
        String[] args = {tableName};
        Cursor rawQuery = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery(sql, args) : SQLiteInstrumentation
                .rawQuery(readableDatabase, sql, args);
        List<ReservationTableVersion> infos = copyTblVersionFromCursor(rawQuery);
        rawQuery.close();
        writableDatabase.close();
        // When a row exists, the result is whether the stored server version differs from the
        // local one; for example server 5 and local 4 gives true, and 5 and 5 gives false. With no
        // row at all the method also returns true.
        if (infos.size() > 0) {
            ReservationTableVersion versionInfo = infos.get(0);
            if (versionInfo.getLocalVersion() != versionInfo.getTableVersion()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 更新完成后，把本地版本记为服务端版本
     */
    public boolean finishUpdateTable(String tableName) {
        // Seeds the version rows so the UPDATE below has a row to change.
        checkTableVersion();
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        boolean result = false;
        try {
            String sql = "UPDATE  T_ZNMH_RESERVATION_TBLVERSION SET LOCALVERSION=?,"
                    + "UPDATETIME=? WHERE TABLENAME=?";
            // The argument list is built before the statement runs, so the current server version
            // is read on the same open handle; that value is then written as LOCALVERSION, which
            // makes isTableHasNewVersion return false for this table until a new server version
            // arrives.
            String[] args = {getTableVersion(tableName, writableDatabase) + "", getCurrentTime(), tableName};
            if (writableDatabase instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(writableDatabase, sql, args);
            } else {
                writableDatabase.execSQL(sql, args);
            }
            // result is set to true before the handle is closed, so the method reports success
            // even if the close throws.
            result = true;
            writableDatabase.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 检查数据表的更新信息，缺少的版本记录会被补上
     */
    public void checkTableVersion() {
        // Declared outside the try so the finally block can close a handle that is still open when
        // a later step throws.
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbOpenHelper.getWritableDatabase();
            // The three names checked below equal TABLENAME_DEPART, TABLENAME_DEPARTTYPE and
            // TABLENAME_HOSPITAL, the keys the other version methods look up.
            String str_depart = "depart";

            String queryStringsql = "SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?";
            String[] args = {str_depart};
            Cursor rawQuery3 = !(writableDatabase instanceof SQLiteDatabase) ? writableDatabase
                    .rawQuery(queryStringsql, args) : SQLiteInstrumentation
                    .rawQuery(writableDatabase, queryStringsql, args);
            // A row is inserted only when none exists, so repeated calls add nothing; only
            // TABLENAME is filled, and the version and time columns keep whatever defaults the
            // table defines.
            if (rawQuery3.getCount() == 0) {
                String insertSql = "INSERT INTO T_ZNMH_RESERVATION_TBLVERSION (TABLENAME)values(?)";
                String[] args2 = {str_depart};
                if (writableDatabase instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(writableDatabase, insertSql, args2);
                } else {
                    writableDatabase.execSQL(insertSql, args2);
                }
            }
            rawQuery3.close();
            String countDepartType = "departType";
            String queryStringsql2 = "SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?";
            String[] args3 = {countDepartType};
            Cursor rawQuery = !(writableDatabase instanceof SQLiteDatabase) ? writableDatabase.rawQuery(queryStringsql2, args3)
                    : SQLiteInstrumentation.rawQuery(writableDatabase, queryStringsql2, args3);
            if (rawQuery.getCount() == 0) {
                String insertSql = "INSERT INTO T_ZNMH_RESERVATION_TBLVERSION (TABLENAME)values(?)";
                String[] args2 = {countDepartType};
                if (writableDatabase instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(writableDatabase, insertSql, args2);
                } else {
                    writableDatabase.execSQL(insertSql, args2);
                }
            }
            rawQuery.close();
            String hosptialStr = "hospital";
            String queryStringsql5 = "SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?";
            String[] args4 = {hosptialStr};
            Cursor rawQuery2 = !(writableDatabase instanceof SQLiteDatabase) ? writableDatabase.rawQuery(queryStringsql5, args4)
                    : SQLiteInstrumentation.rawQuery(writableDatabase, queryStringsql5, args4);
            if (rawQuery2.getCount() == 0) {
                String insertSql = "INSERT INTO T_ZNMH_RESERVATION_TBLVERSION (TABLENAME)values(?)";
                String[] args2 = {hosptialStr};
                if (writableDatabase instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(writableDatabase, insertSql, args2);
                } else {
                    writableDatabase.execSQL(insertSql, args2);
                }
            }
            rawQuery2.close();
            // Closing here on success means the finally block's isOpen check sees a closed handle
            // and does not close it again.
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writableDatabase != null && writableDatabase.isOpen()) {
                writableDatabase.close();
            }
        }
    }

    public void clearDepartmentVersionData() {
        // Deletes every version row; the next checkTableVersion re-creates the three rows, so each
        // table then reads as having a new version.
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String replaceSql = "delete from " + tableTableVersion;
        Object[] args = {};
        if (writableDatabase instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(writableDatabase, replaceSql, args);
        } else {
            writableDatabase.execSQL(replaceSql, args);
        }
        writableDatabase.close();
    }

    public void clearDepartmentData() {
        // Removes every department row without a transaction; callers refill the table afterwards.
        ReservationUtil.log("清除科室数据");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String replaceSql = "delete from " + tableDepartment;
        Object[] args = {};
        if (writableDatabase instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(writableDatabase, replaceSql, args);
        } else {
            writableDatabase.execSQL(replaceSql, args);
        }
        writableDatabase.close();
    }

    public void clearDepartmentTypeData() {
        ReservationUtil.log("清除科室类型数据");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String replaceSql = "delete from " + tableDepartmentType;
        Object[] args = {};
        if (writableDatabase instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(writableDatabase, replaceSql, args);
        } else {
            writableDatabase.execSQL(replaceSql, args);
        }
        writableDatabase.close();
    }

    public void clearHospitalData() {
        ReservationUtil.log("清除医院数据");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String replaceSql = "delete from " + tableHospital;
        Object[] args = {};
        if (writableDatabase instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(writableDatabase, replaceSql, args);
        } else {
            writableDatabase.execSQL(replaceSql, args);
        }
        writableDatabase.close();
    }

    /**
     * 更新服务端全部的数据表[通过拼接的 SQL语句]
     *
     * @param tableName
     * @param sql
     * @return
     */
    public boolean insertDataFromSqlString(String tableName, String sql) {
        // Stored in the field so the closing print can report how long the whole refresh took.
        time = System.currentTimeMillis();
        System.out.println("---updatetable--start--");
        boolean result = false;
        int error = 0;

        try {

            // Only the three known table names clear a table; any other name still runs the
            // statements but neither clears a table nor finishes a version.
            if (tableName.equals(TABLENAME_DEPART)) {
                clearDepartmentData();
            } else if (tableName.equals(TABLENAME_DEPARTTYPE)) {
                clearDepartmentTypeData();
            } else if (tableName.equals(TABLENAME_HOSPITAL)) {
                clearHospitalData();
            }
            // String.split reads SPLIT as a regular expression, but its hyphens and at signs have
            // no special meaning outside brackets, so it matches literally. Trailing empty pieces
            // are dropped.
            String[] sqlArray = sql.split(SPLIT);
            SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
            // Each piece runs as a full SQL statement on its own; a failing piece is counted and
            // skipped, so a partly failed load still finishes the version and returns true.
            for (int i = 0; i < sqlArray.length; i++) {
                try {
                    String sqlItem = sqlArray[i];
                    if (writableDatabase instanceof SQLiteDatabase) {
                        SQLiteInstrumentation.execSQL(writableDatabase, sqlItem);
                    } else {
                        writableDatabase.execSQL(sqlItem);
                    }
                } catch (Exception e) {
                    error++;
                    e.printStackTrace();
                }
            }
            writableDatabase.close();
            // The version is marked finished only after every statement has been tried and the
            // handle closed, because finishUpdateTable opens its own handle.
            if (tableName.equals(TABLENAME_DEPART)) {
                finishUpdateTable(TABLENAME_DEPART);
            } else if (tableName.equals(TABLENAME_DEPARTTYPE)) {
                finishUpdateTable(TABLENAME_DEPARTTYPE);
            } else if (tableName.equals(TABLENAME_HOSPITAL)) {
                finishUpdateTable(TABLENAME_HOSPITAL);
            }
            result = true;
        } catch (Exception e) {
            // Reaching here means the clear, the split, opening the database or the finish step
            // threw, so the method returns false and the error counter gains one more.
            error++;
            e.printStackTrace();
            result = false;
        }
        System.out.println("---updatetable---time:" + (System.currentTimeMillis() - time) + "length:" + sql.length() + "error:" + error);
        return result;
    }

    /**
     * 解析服务端数据列表并写入对应的数据表，第一段数据不写入
     *
     * @param flag 数据表名
     * @param data 用SPLIT分隔的数据
     */
    public void insertDataFromDataList(String flag, String data) {
        // Unlike insertDataFromSqlString, the segments here are data records rather than SQL; each
        // record is parsed into a model and turned into an insert statement. An unknown flag does
        // nothing.
        if (flag.equals(TABLENAME_DEPART)) {
            ReservationUtil.log("parseDepartStart");
            String[] arr = data.split(SPLIT);
            List<String> sqls = new ArrayList<String>();
            ReservationDepart tReservationDepart = new ReservationDepart();
            // Starting at index 1 skips the first piece; for data that splits into three pieces,
            // only pieces 1 and 2 become statements.
            for (int i = 1; i < arr.length; i++) {
                // One model object is reused for all rows; toSql is called right after each parse,
                // so each stored string reflects that row before the object is overwritten.
                tReservationDepart.fromDataList(null, arr[i]);
                sqls.add(tReservationDepart.toSql());
            }
            ReservationUtil.log("parseDepartFinish");
            // updateDepart clears the table before inserting, so the whole table is replaced; the
            // later log compares the parsed count with the row count read back from the table.
            updateDepart(sqls);
            finishUpdateTable(TABLENAME_DEPART);
            ReservationUtil.log("insertDepartFinish:total" + sqls.size() + "actual:" + getAllDepart().size());
        } else if (flag.equals(TABLENAME_DEPARTTYPE)) {
            ReservationUtil.log("parseDeparttypeStart");
            String[] arr = data.split(SPLIT);
            List<String> sqls = new ArrayList<String>();
            ReservationDepartType tReservationDepartType = new ReservationDepartType();
            for (int i = 1; i < arr.length; i++) {
                tReservationDepartType.fromDataList(null, arr[i]);
                sqls.add(tReservationDepartType.toSql());
            }
            ReservationUtil.log("parseDeparttypeFinish");
            updateDepartType(sqls);
            finishUpdateTable(TABLENAME_DEPARTTYPE);
            ReservationUtil.log("inserDepartttypefinish");
        } else if (flag.equals(TABLENAME_HOSPITAL)) {
            ReservationUtil.log("parseHospitalStart");
            String[] arr = data.split(SPLIT);
            List<String> sqls = new ArrayList<String>();
            ReservationHospital tReservationHospital = new ReservationHospital();
            for (int i = 1; i < arr.length; i++) {
                tReservationHospital.fromDataList(null, arr[i]);
                sqls.add(tReservationHospital.toSql());
            }
            ReservationUtil.log("parseHospitalFinish");
            updateHospital(sqls);
            finishUpdateTable(TABLENAME_HOSPITAL);
            ReservationUtil.log("insertHospitalFinish");
        }
    }

    /**
     * Replaces every hospital row: the clear runs first, then each statement runs through execAll.
     */
    public void updateHospital(List<String> info) {
        clearHospitalData();
        execAll(info);
    }

    /** Runs each statement on one write-ahead-logged connection, closed even when one fails. */
    private void execAll(List<String> info) {
        SQLiteDatabase writableDatabase;
        writableDatabase = dbOpenHelper.getWritableDatabase();
        // enableWriteAheadLogging is available only from API 11 (HONEYCOMB), so older devices run
        // the statements without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            writableDatabase.enableWriteAheadLogging();
        }
        try {
            // Unlike updateDepart, a failing statement ends the loop and the exception reaches the
            // caller; the finally block still closes the handle.
            for (int i = 0; i < info.size(); i++) {
                String sql = info.get(i);
                if (writableDatabase instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(writableDatabase, sql);
                } else {
                    writableDatabase.execSQL(sql);
                }
            }
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Replaces every department row. Each statement has its own try, so a bad statement is logged
     * and the loop moves on.
     */
    public void updateDepart(List<String> info) {
        clearDepartmentData();
        SQLiteDatabase writableDatabase;
        writableDatabase = dbOpenHelper.getWritableDatabase();
        // Errors from enabling write-ahead logging are ignored here, so the inserts still run
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                writableDatabase.enableWriteAheadLogging();
            } catch (Exception e) {
            }
        }
        for (int i = 0; i < info.size(); i++) {
            try {
                String sql = info.get(i);
                if (writableDatabase instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(writableDatabase, sql);
                } else {
                    writableDatabase.execSQL(sql);
                }
                // Because 0 % 200 is 0, the handle is closed and reopened after the first
                // statement and then after every 200th; for 450 statements that happens after
                // indices 0, 200 and 400, each time logging the row count.
                if (i % 200 == 0) {
                    writableDatabase.close();
                    // getDepartCount opens and closes its own handle, so the count is read while
                    // this method's handle is closed, and write-ahead logging is turned on again
                    // on the new handle.
                    int departCount = getDepartCount();
                    ReservationUtil.log("已插入科室信息" + departCount + "条");
                    writableDatabase = dbOpenHelper.getWritableDatabase();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        writableDatabase.enableWriteAheadLogging();
                    }
                }
            } catch (Exception e) {
                ReservationUtil.log("插入科室信息出错");
                e.printStackTrace();
            }
        }
        // A failed reopen inside the loop can leave the handle closed or unchanged, so it is
        // closed only if it is still open.
        if (writableDatabase != null && writableDatabase.isOpen()) {
            writableDatabase.close();
        }
    }

    /**
     * Same flow as updateHospital, for the department-type table.
     */
    public void updateDepartType(List<String> info) {
        clearDepartmentTypeData();
        execAll(info);
    }

    /**
     * 获得缓存
     *
     * @param key
     * @return
     */
    public Cache getCache(String key) {
        List<Cache> results = new ArrayList<Cache>();
        SQLiteDatabase writableDatabase = dbOpenHelper.getReadableDatabase();
        // Looks up the key through the query helper with the key bound, not pasted into the SQL; a
        // null key would be passed into the bind arguments as is.
        Cursor rawQuery = !(writableDatabase instanceof SQLiteDatabase) ? writableDatabase.query(tableCache, null, "key =?",
                new String[]{key}, null, null, null) : SQLiteInstrumentation.query(writableDatabase, tableCache, null, "key =?",
                new String[]{key}, null, null, null);
        results = copyCacheFromCursor(rawQuery);
        rawQuery.close();
        writableDatabase.close();
        // No ordering is applied, so when several rows share a key the first one the cursor
        // returns is used; a missing key gives null.
        return results.size() > 0 ? results.get(0) : null;
    }

    /**
     * 获取全部的缓存数据库
     *
     * @return
     */
    public List<Cache> getAllCache() {
        List<Cache> results = new ArrayList<Cache>();
        SQLiteDatabase writableDatabase = dbOpenHelper.getReadableDatabase();
        // Passing null for the columns and every filter returns all columns of every cache row, in
        // no set order.
        Cursor query = !(writableDatabase instanceof SQLiteDatabase) ? writableDatabase.query(tableCache, null, null, null, null, null, null)
                : SQLiteInstrumentation.query(writableDatabase, tableCache, null, null, null, null, null, null);
        results = copyCacheFromCursor(query);
        query.close();
        writableDatabase.close();
        return results;
    }

    /**
     * <p>描述：创建或更新缓存</p>
     *
     * @param key
     * @param json 缓存的结果字符串
     */
    public void createOrUpdateCache(String key, String json) {
        // Whether a row already exists decides between UPDATE and INSERT; the check and the write
        // use separate handles with no transaction between them.
        if (haveCache(key)) {
            SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
            String sql = "UPDATE " + tableCache + " SET result=?,time=? WHERE key=?";
            // The time is stored as epoch milliseconds, which copyCacheFromCursor reads back as a
            // long; the argument order must match the placeholders result, time, key.
            Object[] args = {json, System.currentTimeMillis(), key};
            if (readableDatabase instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(readableDatabase, sql, args);
            } else {
                readableDatabase.execSQL(sql, args);
            }
            readableDatabase.close();
        } else {
            SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
            // Only result, time and key are given, so id is left for the table to assign.
            String sql = "INSERT INTO " + tableCache + " (result,time,key)values(?,?,?)";
            Object[] args = {json, System.currentTimeMillis(), key};
            if (readableDatabase instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(readableDatabase, sql, args);
            } else {
                readableDatabase.execSQL(sql, args);
            }
            readableDatabase.close();
        }
    }

    /**
     * 查询是否有
     *
     * @param key
     * @return
     */
    public boolean haveCache(String key) {
        SQLiteDatabase writableDatabase = dbOpenHelper.getReadableDatabase();

        // Only the row count is used, so the TIME DESC ordering does not change the result; any
        // count above zero means the key is present.
        Cursor rawQuery = !(writableDatabase instanceof SQLiteDatabase) ? writableDatabase.query(tableCache, null, "key =?",
                new String[]{key}, null, null, "TIME DESC") : SQLiteInstrumentation.query(writableDatabase,
                tableCache, null, "key =?", new String[]{key}, null, null, "TIME DESC");
        boolean have = false;
        have = rawQuery.getCount() > 0;
        rawQuery.close();
        writableDatabase.close();
        return have;
    }

}
