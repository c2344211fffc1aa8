/*
 * Keeps the app's local SQLite state behind one cached instance. That state covers the signed-in
 * account, a tree of file records keyed by path, the settings row, one server entry, recorded
 * locations, and photo-backup records with their key/value metadata. The constructor creates the
 * tables, runs column changes gated on the stored schema version, stamps the current version and
 * closes the file. Afterwards each public data method opens the file into the shared db field and
 * does its work, often through private helpers that expect db to be open already. It then closes
 * the handle before returning. getInstance must be called first, because it is the only place that
 * stores the Context the other methods open the file with.
 */
package com.galnovik.android.melridex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * getInstance caches one instance; calling the public constructor directly repeats the whole
 * schema set-up and leaves the static ctx unassigned.
 */
public class EboxDB
{
  /**
   * Cached by getInstance on its first call and never cleared in this class, so Context arguments
   * passed to later calls are ignored.
   */
  protected static EboxDB sInstance;
  /**
   * Context used by every method after construction; it is assigned only in getInstance, after the
   * constructor returns, so inside the constructor the name ctx refers to the parameter instead.
   */
  protected static Context ctx                              = null;
  /**
   * Shared handle that each public method reassigns by opening the file. Helpers such as
   * queryExist, addDetail and updateDetails read it without opening it, so they work only while a
   * public caller holds it open. The synchronized methods keep another synchronized call from
   * replacing it mid-way.
   */
  protected SQLiteDatabase db                               = null;

  /**
   * Both values are read from MelridexContext when the instance is built. mSystemInfo must
   * therefore be set before the first getInstance call.
   */
  protected final int      DATABASE_VERSION                 = MelridexContext.mSystemInfo.getDBVersion();
  /**
   * Used as the file name in every openOrCreateDatabase call, so a different app name value makes
   * the class open a different, initially empty database file.
   */
  protected final String   DATABASE_NAME                    = MelridexContext.mSystemInfo.getAppName();

  /**
   * Table names are shared by the CREATE and ALTER strings below and by the query methods;
   * CONTACTS_TABLE is the only one visible outside the class.
   */
  private static final String ACCOUNTS_TABLE  = "accounts";
  private static final String DETAILS_TABLE  = "details";
  private static final String CONFIGS_TABLE  = "configs";
  private static final String SERVERS_TABLE = "servers";

  public static final String CONTACTS_TABLE  = "contacts";
  private static final String LOCATIONS_TABLE="locations";
  private static final String BACKUP_META_TABLE = "backup_metas";
  private static final String BACKUP_INFO_TABLE = "backup_infos";

  /**
   * Column additions that the constructor applies to older schemas. Each one runs inside a try
   * whose empty catch ignores failures, such as adding a column that the current CREATE statement
   * already defines.
   */
  private static final String ALTER_DETAILS_OP                = "alter table "
                                                                  + DETAILS_TABLE
                                                                  + " add object_path text";
  /**
   * Run by the constructor when the stored version is below 10; any error it raises is dropped by
   * the surrounding catch.
   */
  private static final String ALTER_DETAILS_ICON               = "alter table "
          + DETAILS_TABLE
          + " alter icon varchar(32)";

  /**
   * Run when the stored version is below 6; existing rows receive 0 through the DEFAULT, so
   * sort-based ordering still works on old records.
   */
  private static final String ALTER_DETAILS_SORT               = "alter table "
      + DETAILS_TABLE
      + " add sort integer DEFAULT 0 NOT NULL";
  /**
   * Run together with ALTER_DETAILS_OP when the stored version is below 4.
   */
  private static final String ALTER_CONFIGS_BS                = "alter table "
                                                                  + CONFIGS_TABLE
                                                                  + " add block_size float DEFAULT 0.0 NOT NULL";
  private static final String ALTER_DETAILS_REMARK                = "alter table "
                                                                  + DETAILS_TABLE
                                                                  + " ADD remark text DEFAULT \"\"";
  private static final String ALTER_CONFIG_SIGN_TIME                = "ALTER TABLE "
                                                                  + CONFIGS_TABLE
                                                                  + " ADD sign_time text";    
  /**
   * Both account column additions run in one try when the stored version is below 9.
   */
  private static final String ALTER_ACCOUNT_SITE_ID =  "ALTER TABLE " + ACCOUNTS_TABLE + " ADD siteid text";
  private static final String ALTER_ACCOUNT_OBJECT_PATH =  "ALTER TABLE " + ACCOUNTS_TABLE+ " ADD object_path text";

  /**
   * getAccount reads only the first row and addAccount empties the table before inserting. The two
   * update methods use no where clause, so they touch every row present.
   */
  private static final String CREATE_TABLE_ACCOUNTS   = "create table if not exists "
                                                          + ACCOUNTS_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + "device_name text, "
                                                          + "device_info text, "
                                                          + "team_name text, "
                                                          + "user_name text, "
                                                          + "password text, "
                                                          + "nick text, "
                                                          + "phone text, "
                                                          + "email text, "
                                                          + "team_uuid text, "
                                                          + "user_uuid text, "
                                                          + "device_uuid text, "
                                                          + "is_admin  integer DEFAULT 0 NOT NULL, "
                                                          + "current_size float DEFAULT 0.0 NOT NULL, "
                                                          + "space_size float DEFAULT 0.0 NOT NULL, "
                                                          + "token text, " + "secret text);";

  /**
   * path is the key that insertSomeDetail, moveDetails, updateDetails and the delete methods match
   * on, and UNIQUE(path) makes a second insert for the same path fail. The sort column is not in
   * this statement; ALTER_DETAILS_SORT adds it whenever the stored version is below 6, which
   * includes a fresh file at version 0.
   */
  private static final String CREATE_TABLE_DETAILS    = "create table if not exists "
                                                          + DETAILS_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + "parent_id integer, "
                                                          + "path text, "
                                                          + "root text, "
                                                          + "hash verchar(64), "
                                                          + "version verchar(11), "
                                                          + "size bigint(64), "
                                                          + "icon integer, "
                                                          + "type integer DEFAULT 0 NOT NULL, "
                                                          + "is_delete integer DEFAULT 0 NOT NULL, "
                                                          + "mime_type verchar(255), "
                                                          + "thumbnail verchar(255), "
                                                          + "exist integer DEFAULT 0 NOT NULL, "
                                                          + "status integer DEFAULT 0 NOT NULL, "
                                                          + "object_path text, "
                                                          + "latitude text, "
                                                          + "longitude text, "
                                                          + "update_time bigint(64), "
                                                          + "thumb_exists integer DEFAULT 0 NOT NULL, "
                                                          + "remark text DEFAULT \"\", "
                                                          + "UNIQUE(path));";

  /**
   * Settings live in one row seeded by INSERT_CONFIGS. updateConfigs writes with no where clause
   * and getConfig reads the first row, so extra rows would all be updated but only one read.
   */
  private static final String CREATE_TABLE_CONFIGS    = "create table if not exists "
                                                          + CONFIGS_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + "last_time integer DEFAULT 0 NOT NULL, "
                                                          + "auto_update integer DEFAULT 1 NOT NULL, "
                                                          + "auto_login integer DEFAULT 1 NOT NULL, "
                                                          + "offline_login integer DEFAULT 0 NOT NULL, "
                                                          + "notify_info integer DEFAULT 1 NOT NULL, "
                                                          + "update_freq integer DEFAULT 0 NOT NULL, "
                                                          + "sync_contacts_time text, "
                                                          + "sign_time text, "
                                                          + "sync_news_time text, "
                                                          + "block_size float DEFAULT 0.0 NOT NULL);";
  /**
   * Holds the server entry that updateServers writes after clearing the table; port defaults to 80
   * when not given.
   */
  private static final String CREATE_TABLE_SERVERS    = "create table if not exists "
                                                          + SERVERS_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + "idd verchar(255), "
                                                          + "name verchar(255), "
                                                          + "ip verchar(255), "
                                                          + "pc verchar(255), "
                                                          + "port integer DEFAULT 80 NOT NULL, "
                                                          + "status integer DEFAULT 0 NOT NULL);";
  /**
   * Unlike the four tables above, this one is created only inside the constructor's first-run
   * branch, when the stored version is 0 or below.
   */
  private static final String CREATE_TABLE_CONTACTS    = "create table if not exists "
                                                          + CONTACTS_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + " remote_id integer DEFAULT 0 NOT NULL, "
                                                          + "local_id integer, "
                                                          + "raw_id integer, "
                                                          + "first_name varchar(40), "
                                                          + "last_name varchar(40), "
                                                          + "photo varchar(500), "
                                                          + "hash varchar(255), "
                                                          + "version integer DEFAULT 0 NOT NULL, "
                                                          + "status integer DEFAULT 0 NOT NULL "
                                                          + ");";

  /**
   * Run when the stored version is below DATABASE_VERSION, so every file record is discarded on
   * each version increase.
   */
  private static final String DELETE_DETAILS          = "delete from " + DETAILS_TABLE;
  /**
   * Seeds the settings row with id 0 and update_freq 1, overriding that column's default of 0;
   * every other column takes its DEFAULT or stays null.
   */
  private static final String INSERT_CONFIGS          = "insert into " + CONFIGS_TABLE
                                                          + " (id,update_freq) values (0,1)";


  /**
   * insertLocations appends rows here and getLastLocation reads back the one with the highest id.
   */
  private static final String CREATE_TABLE_LOCATION_SOURCE = "create table if not exists "
                                                                       + LOCATIONS_TABLE+" ("
                                                                       + "id integer primary key autoincrement, "
                                                                       + "latitude text, "
                                                                       + "longitude text, "
                                                                       + "name text, "
                                                                       + "create_time text);";
 /**
  * 创建新照片备份信息表
  *  
  */  

  private static final String CREAT_TABLE_BACKUP_META = "create table if not exists " 
                                                          + BACKUP_META_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + "meta_key varchar(255), "
                                                          + "meta_value text, "
                                                          + "updated_time bigint(64), "
                                                          + "created_time bigint(64))";
  /**
   * Repeats the details columns, with icon as text and sort included, and adds upload_type and
   * show_status. queryAllBackUpExistInfo selects all 23 columns, so setDetail also reads these
   * last two.
   */
  private static final String CREAT_TABLE_BACKUP_INFO = "create table if not exists "
                                                          + BACKUP_INFO_TABLE
                                                          + " ("
                                                          + "id integer primary key autoincrement, "
                                                          + "parent_id integer, "
                                                          + "path text, "
                                                          + "root text, "
                                                          + "hash verchar(64), "
                                                          + "version verchar(11), "
                                                          + "size bigint(64), "
                                                          + "icon varchar(32), "
                                                          + "type integer DEFAULT 0 NOT NULL, "
                                                          + "is_delete integer DEFAULT 0 NOT NULL, "
                                                          + "mime_type verchar(255), "
                                                          + "thumbnail verchar(255), "
                                                          + "exist integer DEFAULT 0 NOT NULL, "
                                                          + "status integer DEFAULT 0 NOT NULL, "
                                                          + "object_path text, "
                                                          + "latitude text, "
                                                          + "longitude text, "
                                                          + "update_time bigint(64), "
                                                          + "thumb_exists integer DEFAULT 0 NOT NULL, "
                                                          + "sort integer DEFAULT 0 NOT NULL, "
                                                          + "remark text DEFAULT \"\", "
                                                          + "upload_type integer DEFAULT 0 NOT NULL, "
                                                          + "show_status integer DEFAULT 0 NOT NULL, "
                                                          + "UNIQUE(path))";

  /**
   * Opens the file, creates the base tables, applies the version-gated upgrades in ascending
   * order, clears file records and stamps DATABASE_VERSION when behind, then closes the file.
   * Trace with a stored version of 5 and a DATABASE_VERSION of 12: the first-run and below-4
   * blocks are skipped. The code then adds sort and the two account columns, tries the icon change
   * and creates both backup tables. Finally it empties details and sets the version to 12.
   */
  public EboxDB(Context ctx)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    // When the instanceof check passes, the statement goes through SQLiteInstrumentation,
    // otherwise straight to db. The same two-branch pattern wraps most statement calls in this
    // class, and any new call is written with both branches.
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .execSQL(db,
                   CREATE_TABLE_ACCOUNTS); // 创建账号表
    }
    else
    {
      db.execSQL(CREATE_TABLE_ACCOUNTS); // 创建账号表
    }
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .execSQL(db,
                   CREATE_TABLE_DETAILS); // 创建文件详细信息表
    }
    else
    {
      db.execSQL(CREATE_TABLE_DETAILS); // 创建文件详细信息表
    }
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .execSQL(db,
                   CREATE_TABLE_CONFIGS); // 创建配置表
    }
    else
    {
      db.execSQL(CREATE_TABLE_CONFIGS); // 创建配置表
    }
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .execSQL(db,
                   CREATE_TABLE_SERVERS); // 创建服务器表
    }
    else
    {
      db.execSQL(CREATE_TABLE_SERVERS); // 创建服务器表
    }

    // getVersion reads SQLite's user_version, which is 0 for a newly created file and also after
    // setFirst. This branch therefore marks the first run, reseeds the settings row and creates
    // the contacts table.
    if (db.getVersion() <= 0)
    {
      // Raised before any upgrade step, so MelridexContext reports a first run even if a later
      // step fails.
      MelridexContext.mSystemInfo.setFirst(true);
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation
            .delete(db,
                    CONFIGS_TABLE, null, null); // 清空配置表
      }
      else
      {
        db.delete(CONFIGS_TABLE, null, null); // 清空配置表
      }
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation
            .execSQL(db,
                     INSERT_CONFIGS); // 初始化配置表
      }
      else
      {
        db.execSQL(INSERT_CONFIGS); // 初始化配置表
      }

      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation
            .execSQL(db,
                     CREATE_TABLE_CONTACTS); // 创建联系人表
      }
      else
      {
        db.execSQL(CREATE_TABLE_CONTACTS); // 创建联系人表
      }
    }

    // Both ALTERs share one try, so if ALTER_CONFIGS_BS fails, ALTER_DETAILS_OP is not attempted.
    // On a fresh file block_size already exists from CREATE_TABLE_CONFIGS, so the first statement
    // fails there and the second is skipped.
    if (db.getVersion() < 4)
    {
      try
      {
        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation
              .execSQL(db,
                       ALTER_CONFIGS_BS);
        }
        else
        {
          db.execSQL(ALTER_CONFIGS_BS);
        }

        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation
              .execSQL(db,
                       ALTER_DETAILS_OP);
        }
        else
        {
          db.execSQL(ALTER_DETAILS_OP);
        }
      }
      catch (Exception e)
      {
      }
    }
    // Alone in its try, so its outcome does not depend on the earlier blocks; a fresh file reaches
    // it as well, since 0 is below 6.
    if (db.getVersion() < 6)
    {
      try
      {
        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation.execSQL(db, ALTER_DETAILS_SORT);
        }
        else
        {
          db.execSQL(ALTER_DETAILS_SORT);
        }
        
      }
      catch (Exception e)
      {
      }
    }
    
    // As in the below-4 block, a failure adding siteid means the object_path column is not
    // attempted.
    if (db.getVersion() < 9)
    {
      try
      {
        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation.execSQL(db, ALTER_ACCOUNT_SITE_ID);
        }
        else
        {
          db.execSQL(ALTER_ACCOUNT_SITE_ID);
        }

        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation.execSQL(db, ALTER_ACCOUNT_OBJECT_PATH);
        }
        else
        {
          db.execSQL(ALTER_ACCOUNT_OBJECT_PATH);
        }
        
      }
      catch (Exception e)
      {
      }
    }
    
    // Errors from this statement are dropped by the empty catch, and the version check that
    // follows runs regardless.
    if (db.getVersion() < 10)
    {
      try
      {
        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation.execSQL(db, ALTER_DETAILS_ICON);
        }
        else
        {
          db.execSQL(ALTER_DETAILS_ICON);
        }
      }
      catch (Exception e)
      {
      }
    }
    // CREATE IF NOT EXISTS makes this block safe to repeat; an error creating backup_metas skips
    // backup_infos because both share the try.
    if(db.getVersion()<12){
        /**备份信息表和备份信息元数据表*/ 
        try
        {
          if (db instanceof SQLiteDatabase)
          {
            SQLiteInstrumentation
                .execSQL(db,CREAT_TABLE_BACKUP_META);
          }
          else
          {
            db.execSQL(CREAT_TABLE_BACKUP_META);
          }
         
          if(db instanceof SQLiteDatabase)
          {
            SQLiteInstrumentation.execSQL(db,CREAT_TABLE_BACKUP_INFO);
          }
          else
          {
            db.execSQL(CREAT_TABLE_BACKUP_INFO);
          }
        }
        catch (Exception e)
        {
        }
      }
    
    // Also taken by a fresh file, since 0 is below any positive DATABASE_VERSION. The update flag
    // is raised and file records cleared before setVersion, so if a step throws first, the stored
    // version stays old and the next construction repeats the upgrade.
    if (db.getVersion() < DATABASE_VERSION)
    {
      MelridexContext.mSystemInfo.setUpdate(true);
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.execSQL(db, DELETE_DETAILS); // 清空明细表
      }
      else
      {
        db.execSQL(DELETE_DETAILS); // 清空明细表
      }
      // Stamped last, so the gated steps above compare against the old version throughout this
      // run.
      db.setVersion(DATABASE_VERSION);
    }

    // The handle opened at the top is released here, and later methods reopen the file with the
    // static ctx.
    db.close();
  }

  /**
   * Builds the instance on the first call and records that call's Context in ctx; later calls
   * return the cached instance and do not touch ctx.
   */
  public static EboxDB getInstance(Context paramContext)
  {
    if (sInstance == null)
    {
      sInstance = new EboxDB(paramContext);
      ctx = paramContext;
    }
    return sInstance;
  }

  /**
   * Resets user_version to 0, so the next construction takes the first-run branch, reseeds configs
   * and re-applies every version-gated step.
   */
  public void setFirst()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    db.setVersion(0);

    db.close();
  }

  /**
   * Clears the first-run flag and stamps DATABASE_VERSION directly, without the table clearing or
   * upgrade steps the constructor would run.
   */
  public void atFirst()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    MelridexContext.mSystemInfo.setFirst(false);
    db.setVersion(DATABASE_VERSION);

    db.close();
  }

  /**
   * Replaces the account: the table is emptied first, so at most one row remains after the insert.
   * The result is true when the insert reports a row id above 0, and SQLiteDatabase.insert reports
   * failure as -1. phone and is_admin are not written here, so they stay null and 0 until
   * updateUserInfos runs.
   */
  public synchronized boolean addAccount(String deviceName, String deviceInfo,
                                         String teamName, String userName, String passWord, String nick, String email, String token, String secret, String userUuid, String deviceUuid, String objectPath, String siteID, double current, double space)
  {
    boolean mAdd = true;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    // Clearing first means a failed insert leaves no account at all rather than the previous one.
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  ACCOUNTS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(ACCOUNTS_TABLE, null, null); // 先清空该表
    }

    ContentValues values = new ContentValues(); // 构造插入值
    values.put("device_name", deviceName);
    values.put("device_info", deviceInfo);
    values.put("team_name", teamName);
    values.put("user_name", userName);
    values.put("password", passWord);
    values.put("nick", nick);
    values.put("email", email);
    values.put("token", token);
    values.put("secret", secret);
    values.put("user_uuid", userUuid);
    values.put("current_size", current);
    values.put("space_size", space);
    values.put("device_uuid", deviceUuid);
    values.put("object_path", objectPath);
    // The siteid and object_path columns come from the version-9 ALTERs; on a file where those
    // failed, this insert names columns the table lacks.
    values.put("siteid", siteID);

    if(db instanceof SQLiteDatabase)
    {
      mAdd = SQLiteInstrumentation.insert(db, ACCOUNTS_TABLE, null, values)>0;
    }
    else
    {
      mAdd = db.insert(ACCOUNTS_TABLE, null, values)>0;
    }
    
    db.close();
    return mAdd;
  }

  /**
   * Reads the first account row into a map with camelCase keys. It returns null when the table is
   * empty, when the id column is null, or when a column read throws.
   */
  public synchronized HashMap<String, Object> getAccount()
  {
    HashMap<String, Object> account = null;
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    
    Cursor localCursor;
    if (db instanceof SQLiteDatabase)
    {
      // The projection order fixes the indices read below (0 id, 1 team_name, 2 user_name, 3
      // password … 13 user_uuid, 14 object_path, 15 siteid), so a new column has to be added in
      // both places and in both branches.
      localCursor = SQLiteInstrumentation.query(db,
			 "accounts", 
			 new String[]{"id", "team_name", "user_name", "password", "device_name", "device_info", "nick", "email", "token", "secret", "current_size", "space_size", "is_admin", "user_uuid", "object_path", "siteid"},
			 null,
			 null, 
			 null, 
			 null, 
			 null);
    }
    else {
        localCursor = db.query(ACCOUNTS_TABLE,
							 new String[]{"id", "team_name", "user_name", "password", "device_name", "device_info", "nick", "email", "token", "secret", "current_size", "space_size", "is_admin", "user_uuid", "object_path", "siteid"},
							 null,
							 null, 
							 null, 
							 null,
							 null);
    }
    try
    {
      // Only the first row is read; with addAccount keeping the table to one row, that is the
      // current account.
      if (localCursor.getCount() > 0)
      {
          localCursor.moveToFirst();

        String filed4 = localCursor.getString(0);
        String filed0 = localCursor.getString(1); // TeamName
        String filed1 = localCursor.getString(2); // UserName
        String filed2 = localCursor.getString(3); // PassWord
        String filed5 = localCursor.getString(4); // DeviceName
        String filed6 = localCursor.getString(5); // deviceInfo
        String filed7 = localCursor.getString(6); // NickName
        String filed8 = localCursor.getString(7); // Email
        String filed9 = localCursor.getString(8); // Token
        String filed10 = localCursor.getString(9); // Secret
        double filed11 = localCursor.getDouble(10); // 当前大小
        double filed12 = localCursor.getDouble(11); // 空间大小
        int filed13 = localCursor.getInt(12); // 是否管理员
        String userUuid = localCursor.getString(13); //用户UUID
        String objectPath = localCursor.getString(14);
        String siteID = localCursor.getString(15);

        // id is the autoincrement key, so this check holds for any stored row; it decides whether
        // a map is returned at all.
        if (filed4 != null)
        {
          account = new HashMap<String, Object>();
          account.put("teamName", filed0);
          account.put("userName", filed1);
          account.put("passWord", filed2);
          account.put("deviceName", filed5);
          account.put("deviceInfo", filed6);
          account.put("nick", filed7);
          account.put("email", filed8);
          account.put("token", filed9);
          account.put("secret", filed10);
          account.put("userUuid", userUuid);
          account.put("currentSize", filed11);
          account.put("spaceSize", filed12);
          // isAdmin is stored as the raw integer column, 0 when never set, not as a boolean.
          account.put("isAdmin", filed13);
          account.put("objectPath",objectPath);
          account.put("siteID",siteID);
        }

      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    localCursor.close();
    db.close();

    return account;
  }

  /**
   * Clears token and secret on every account row while keeping the rest of the account. It returns
   * true when at least one row changed, so false when no account is stored.
   */
  public synchronized boolean updateAccountToken()
  {
    boolean mUpdate = true;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    ContentValues values = new ContentValues(); // 构造插入值
    values.putNull("token");
    values.putNull("secret");

    if (db instanceof SQLiteDatabase)
    {
      mUpdate = SQLiteInstrumentation.update(db,
                                 ACCOUNTS_TABLE, values, null,
                                 null) > 0;
    }
    else
    {
      mUpdate = db.update(ACCOUNTS_TABLE, values, null, null) > 0;
    }
    db.close();
    return mUpdate;
  }

  /**
   * Overwrites the profile and quota columns on every account row, as no where clause is given; it
   * returns false when no account row exists, since nothing is inserted.
   */
  public synchronized boolean updateUserInfos(String nick, String phone,
                                              String email, double currentSize,
                                              double spaceSize,
                                              int isAdmin)
  {
    boolean mUpdate = true;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    ContentValues values = new ContentValues(); // 构造插入值
    values.put("nick", nick);
    values.put("phone", phone);
    values.put("email", email);

    values.put("current_size", currentSize);
    values.put("space_size", spaceSize);
    values.put("is_admin", isAdmin);

    if (db instanceof SQLiteDatabase)
    {
      mUpdate = SQLiteInstrumentation.update(db, ACCOUNTS_TABLE, values, null, null) > 0;
    }
    else
    {
      mUpdate = db.update(ACCOUNTS_TABLE, values, null, null) > 0;
    }
    db.close();
    return mUpdate;
  }

  /**
   * Empties accounts without reseeding, so getAccount returns null afterwards.
   */
  public synchronized void reSetAccounts()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  ACCOUNTS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(ACCOUNTS_TABLE, null, null); // 先清空该表
    }
    db.close();
  }

  /**
   * Removes every file record; the tab ids that isSpecialID placed in MelridexContext are not
   * reset here.
   */
  public synchronized void reSetDetails()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  DETAILS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(DETAILS_TABLE, null, null); // 先清空该表
    }
    db.close();
  }

  /**
   * Empties accounts, contacts, details, configs and both backup tables, but not servers or
   * locations. configs is left without a row, so updateConfigs changes nothing and getConfig
   * returns null until reSetConfigs reseeds it.
   */
  public synchronized void clearAllTables()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  ACCOUNTS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(ACCOUNTS_TABLE, null, null); // 先清空该表
    }
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  CONTACTS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(CONTACTS_TABLE, null, null); // 先清空该表
    }

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  DETAILS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(DETAILS_TABLE, null, null); // 先清空该表
    }
    
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation
          .delete(db,
                  CONFIGS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(CONFIGS_TABLE, null, null); // 先清空该表
    }
    if(db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db,BACKUP_META_TABLE,null,null);
    }
    else
    {
      db.delete(BACKUP_META_TABLE,null,null);
    }
    
    if(db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db,BACKUP_INFO_TABLE,null,null);
    }
    else
    {
      db.delete(BACKUP_INFO_TABLE,null,null);
    }
    db.close();
  }

  /**
   * Searches file records whose path contains name, then keeps only those whose Details name also
   * contains it. LIMIT is applied in SQL before that second check, so a page can hold fewer than
   * pageSize records even when later rows would match.
   */
  public synchronized ArrayList<Details> queryDetailsByName(String name,
                                                            boolean isSpecial,
                                                            int pageNo,
                                                            int pageSize,
                                                            String sort)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    Cursor localCursor = null;
    ArrayList<Details> localList = new ArrayList<Details>();
    // SQLite reads "a,b" in LIMIT as offset a then count b, so pageNo is a row offset, not a page
    // index. pageNo 20 with pageSize 10 gives "20,10", the 21st to 30th matching rows.
    String limit = new StringBuilder(String.valueOf(pageNo)).append(",")
        .append(pageSize).toString();
    String selection = "path like ?";
    // % and _ inside name also act as LIKE wildcards, and SQLite's LIKE ignores ASCII case by
    // default, while the indexOf check below is case-sensitive. For example, "Doc" matches "/docs"
    // in SQL but is then dropped.
    String[] selectionArgs = new String[] { "%" + name + "%" };
    // type desc always leads, so rows with a higher type sort first. A non-null sort is appended
    // as a raw ORDER BY term, for example "update_time desc" gives "type desc,update_time desc".
    String orderBy = "type desc";
    if (sort != null)
    {
      orderBy = new StringBuilder(String.valueOf(orderBy)).append(",")
          .append(sort).toString();
    }

    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
                 DETAILS_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort","remark" },
                 selection, selectionArgs, null, null,
                 orderBy, limit);
    }
    else
    {
      localCursor = db
          .query(DETAILS_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists",
                                              "sort","remark"},
                 selection, selectionArgs, null,
                 null, orderBy, limit);
    }

    try
    {
      // The do-while reads the first row before testing moveToNext, so it is entered only when the
      // count is positive.
      if (localCursor.getCount() > 0)
      {
        localCursor.moveToFirst();
        do
        {
          Details localDetails = setDetail(localCursor);
          // For example, name "doc" with path "/docs/a.txt" passes the SQL match but stays in the
          // list only if the record's name also contains "doc".
          if(localDetails.getName().indexOf(name)>=0){
            localDetails.setSpecial(isSpecial);
            // Unlike setDetails, the return value is ignored here, so special top-level records
            // stay in the result; the call still publishes their ids to MelridexContext.
            isSpecialID(localDetails, localDetails.getID());
            localList.add(localDetails);
          }
          
        }
        while (localCursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    localCursor.close();

    db.close();
    return localList;
  }

  /**
   * Returns one page of the direct children of parentID with status above 0, built by setDetails,
   * which leaves out records flagged special.
   */
  public synchronized ArrayList<Details> queryDetailsByParentID(int parentID,
                                                                boolean isSpecial,
                                                                int pageNo,
                                                                int pageSize, boolean show,
                                                                String sort)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    Cursor localCursor = null;
    ArrayList<Details> localList = new ArrayList<Details>();
    String limit = new StringBuilder(String.valueOf(pageNo)).append(",")
        .append(pageSize).toString();
    
    // With sort "update_time desc" the order is "type desc,update_time desc". When show is true it
    // is replaced by "type desc, sort asc, update_time desc", which puts the manual sort column
    // ahead of the caller's order.
    StringBuilder orderBy = new StringBuilder("type desc");
    if (sort != null)
    {
      orderBy.append(",").append(sort);
    }
    if(show){
      orderBy = new StringBuilder("type desc, sort asc, "+sort);
    }

    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
                 DETAILS_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort","remark" },
                 "parent_id=? and status>0",
                 new String[] { Integer.toString(parentID) }, null,
                 null, orderBy.toString(), limit);
    }
    else
    {
      localCursor = db
          .query(DETAILS_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists",
                                              "sort","remark" },
                 "parent_id=? and status>0",
                 new String[] { Integer.toString(parentID) }, null,
                 null, orderBy.toString(), limit);
    }

    try
    {
      if (localCursor.getCount() > 0)
      {
        // setDetails reads the first row without checking, which the count test above makes valid.
        setDetails(localList, localCursor, isSpecial);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    localCursor.close();

    db.close();
    return localList;
  }

  /**
   * Returns one page of records with type 0 and status above 0 that also satisfy filter. filter is
   * joined into the selection as raw SQL with no arguments, so it must be a complete expression
   * with its own quoting, such as "mime_type like 'image/%'".
   */
  public synchronized ArrayList<Details> queryAllDetailsByFilter(String filter,
      boolean isSpecial, int pageNo, int pageSize, boolean show, String sort)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
        null);

    Cursor localCursor = null;
    ArrayList<Details> localList = new ArrayList<Details>();
    String limit = new StringBuilder(String.valueOf(pageNo)).append(",")
        .append(pageSize).toString();
    // Ordering follows the same rules as queryDetailsByParentID, including the full replacement
    // when show is true.
    StringBuilder orderBy = new StringBuilder("type desc");
    if (sort != null)
    {
      orderBy.append(",").append(sort);
    }
    if(show){
      orderBy = new StringBuilder("type desc, sort asc, "+sort);
    }

    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
                 DETAILS_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort","remark" },
                 "type = 0 and status > 0"+" and "+filter, null, null,
                 null, orderBy.toString(), limit);
    }
    else
    {
      localCursor = db
          .query(DETAILS_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists",
                                              "sort","remark" },
									  "type = 0 and status > 0"+" and "+filter, null, null,
                 null, orderBy.toString(), limit);
    }

    try
    {
      if (localCursor.getCount() > 0)
      {
        setDetails(localList, localCursor, isSpecial);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    localCursor.close();

    db.close();
    return localList;
  }

  /**
   * Writes type, status and sort to each record matched by path, giving all of them the same
   * status. The result reflects only the last list item, and an empty list returns false.
   */
  public synchronized boolean updateSomeDetail(List<Details> paramList, int status)
  {
    boolean update = false;
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    for (Details localDetails : paramList)
    {
      // getSort is narrowed to int here because updateMoreDetails takes an int sort.
      update = updateMoreDetails(localDetails.getPath(),
                                 localDetails.getFileType(),
                                 (int) localDetails.getSort(),status);
    }

    db.close();
    return update;
  }

  /**
   * Holds the file open around moveDetails, which rewrites the record found by the current path of
   * details so that it sits at paramString.
   */
  public synchronized boolean moveDetail(Details details, String paramString)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    // 检查数据库是否被加锁了
    db.isDbLockedByOtherThreads();
    
    boolean mBool = moveDetails(details, paramString);
    
    db.close();
    
    return mBool;
  }

  /**
   * Holds the file open around updateDetails; paramInt 0 matches by path and also writes
   * parent_id, path and sort, while any other value matches by hash, or by id when hash is null.
   */
  public synchronized boolean updateDetail(Details details, int paramInt)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    // 检查数据库是否被加锁了
    db.isDbLockedByOtherThreads();
    
    boolean mBool = updateDetails(details, paramInt);
    
    db.close();
    
    return mBool;
  }

  /**
   * Sets exist to status and nulls thumbnail and object_path on three sets of rows: the record at
   * path, records whose object_path equals objectPath, and every descendant of path. Only the last
   * update decides the result, so a path with no descendants returns false even when the first two
   * updates changed rows.
   */
  public synchronized boolean updateDetail(String path, String objectPath, int status) 
  {
    ContentValues cv = new ContentValues();
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    cv.put("exist", Integer.valueOf(status ));
    cv.putNull("thumbnail");
    cv.putNull("object_path");

    boolean mBool = true;
    
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.update(db, DETAILS_TABLE, cv, "path=?",
                                   new String[] { path });
    }
    else
    {
      db.update(DETAILS_TABLE, cv, "path=?",
                                   new String[] { path });
    }
    

    // The object_path update is skipped only for an empty path; objectPath itself is not checked,
    // and String.valueOf is not applied to it.
    if (!"".equals(path))
    {
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.update(db, DETAILS_TABLE, cv,
                                     "object_path=?",
                                     new String[] { objectPath });
      }
      else
      {
        db.update(DETAILS_TABLE, cv,
                     "object_path=?",
                     new String[] { objectPath });
      }
       
    }
    
    String selection = "path like ?";
    // Example: path "/a" matches "/a/b" and "/a/b/c" but not "/ab", because the pattern keeps the
    // slash.
    String[] selectionArgs = new String[] { path + "/%" };
    
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, DETAILS_TABLE, cv, selection,
                                 selectionArgs) > 0;
    }
    else
    {
      mBool = db.update(DETAILS_TABLE, cv, selection,
                                 selectionArgs) > 0;
    }
    
    db.close();
    return mBool;
  }

  /**
   * Stores thumbnailPath as the thumbnail of the record whose path equals that same string, and
   * returns true when such a record exists.
   */
  public synchronized boolean updateDetailThumbnail(String thumbnailPath)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    ContentValues localContentValues = new ContentValues();
    localContentValues.put("thumbnail", thumbnailPath);
    
    boolean mBool;
    
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, DETAILS_TABLE,localContentValues,
                                "path=?",
                                new String[] { thumbnailPath }) > 0;
    }
    else
    {
      mBool = db.update(DETAILS_TABLE,localContentValues,
                                "path=?",
                                new String[] { thumbnailPath }) > 0;
    }
    
    db.close();
    
    return mBool;
  }
  
  /**
   * Clears every thumbnail value that begins with "/" and leaves the other values in place; it
   * returns true when any row changed.
   */
  public synchronized boolean updateDetailThumbnailNull()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    ContentValues localContentValues = new ContentValues();
	localContentValues.putNull("thumbnail");
    
    boolean mBool;
    
    if (db instanceof SQLiteDatabase)
    {
      mBool= SQLiteInstrumentation.update(db, DETAILS_TABLE,localContentValues,
                                "thumbnail like \"/%\"",
                                null) > 0;
    }
    else
    {
      mBool= db.update(DETAILS_TABLE,localContentValues,
                                "thumbnail like \"/%\"",
                                null) > 0;
    }
    
    db.close();
    return mBool;
  }

  /**
   * Copies icon, thumbnail, coordinates, update time and object path from the first record with
   * the same hash and exist=1 into details, and marks details successful. When none matches it
   * returns false and leaves details unchanged.
   */
  public synchronized boolean getThumbnailByHash(Details details)
  {
    boolean success = false;
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    String selection = "hash=? and exist=1";
    // String.valueOf turns a null hash into the text "null", so a null hash searches for that
    // literal.
    String[] selectionArgs = new String[] { String.valueOf(details.getHash()) };
    String columns[] = new String[] { "icon",
                                     "thumbnail",
                                     "latitude",
                                     "longitude",
                                     "update_time",
                                     "object_path" };
    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, DETAILS_TABLE,columns, selection, selectionArgs, null, null, null);
    }
    else
    {
      localCursor = db.query(DETAILS_TABLE, columns, selection, selectionArgs, null, null, null);
    }
    
    
    try
    {
      if (localCursor.getCount() > 0)
      {
        // When several records share the hash, only the first one the query returns is used, as no
        // order is given.
        localCursor.moveToFirst();
        success = true;

        details.setIcon(localCursor.getString(0)); // Icon
        details.setThumbnail(localCursor.getString(1)); // Path
        details.setLatitude(localCursor.getString(2)); // latitude
        details.setLongitude(localCursor.getString(3)); // longitude
        details.setModifyTime(localCursor.getLong(4)); // Modify
        details.setObjectPath(localCursor.getString(5));
        details.setSuccess(true);
      }
      else
      {
        success = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
    
        // Closed in finally, so both the cursor and the handle are released on the exception path
        // too.
        localCursor.close();
        db.close();
    }
    

    return success;
  }

  /**
   * Inserts every column of details except id, which autoincrement assigns. It returns the insert
   * result: a new row id on success, and -1 from SQLiteDatabase.insert on failure, such as a
   * duplicate path under UNIQUE(path). db must already be open.
   */
  private synchronized long addDetail(Details details)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("parent_id", details.getParentID()); // ParentID
    localContentValues.put("path", details.getPath()); // Path
    localContentValues.put("root", details.getRoot());
    localContentValues.put("hash", details.getHash()); // HASH
    localContentValues.put("icon", details.getIcon()); // Icon
    localContentValues.put("version", details.getVersion());
    localContentValues.put("size", Long.valueOf(details.getSize())); // Size
    localContentValues.put("type", Long.valueOf(details.getFileType())); // Type
    localContentValues.put("is_delete", Integer.valueOf(details.isDelete() ? 1 : 0));
    localContentValues.put("mime_type", details.getMimeType()); // MimeType
    localContentValues.put("exist", Integer.valueOf(details.hasSuccess() ? 1 : 0));
    localContentValues.put("thumb_exists", Integer.valueOf(details.isThumbExists() ? 1 : 0));
    localContentValues.put("thumbnail", details.getThumbnail()); // Path
    localContentValues.put("latitude", details.getLatitude()); // latitude
    localContentValues.put("longitude", details.getLongitude()); // longitude
    localContentValues.put("update_time", Long.valueOf(details.getModifyTime())); // Modify
    localContentValues.put("status", Integer.valueOf(details.getStatus())); // status
    localContentValues.put("object_path", details.getObjectPath());
    localContentValues.put("sort", Long.valueOf(details.getSort()));
    localContentValues.put("remark", details.getRemark()); 
    
    long mLong;
    
    if (db instanceof SQLiteDatabase)
    {
      mLong = SQLiteInstrumentation.insert(db, DETAILS_TABLE, null,
                       localContentValues);
    }
    else
    {
      mLong = db.insert(DETAILS_TABLE, null,
                       localContentValues);
    }
    
    return mLong;
    
  }

  /**
   * Updates type, status and sort on the record at path and returns true when one matched; db must
   * already be open.
   */
  private synchronized boolean updateMoreDetails(String path, long typeinfo, int sort, int status)
  {
    
    ContentValues localContentValues = new ContentValues();
    boolean mBool;
    
    localContentValues.put("type", Long.valueOf(typeinfo)); // Type
    localContentValues.put("status", Integer.valueOf(status)); // status
    localContentValues.put("sort", Integer.valueOf(sort)); 
    
    if (db instanceof SQLiteDatabase)
    {
      mBool= SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues,
                 "path=?", new String[] { path }) > 0;
    }
    else
    {
      mBool= db.update(DETAILS_TABLE, localContentValues,
                                 "path=?", new String[] { path }) > 0;
    }
    
    return mBool;
  }

  /**
   * Finds the record by the current path of details and overwrites its path with reNamePath, along
   * with the other columns taken from details. Descendant records are not moved. db must already
   * be open.
   */
  private synchronized boolean moveDetails(Details details, String reNamePath)
  {
    String selection = "path=?";
    String[] selectionArgs = new String[] { String.valueOf(details.getPath()) };

    ContentValues localContentValues = new ContentValues();
    localContentValues.put("parent_id", details.getParentID()); // ParentID
    localContentValues.put("path", reNamePath); // Path
    localContentValues.put("sort", details.getSort()); // sort

    // A null remark is written as an empty string, so this update leaves remark non-null.
    String remark = details.getRemark() == null ? "" : details.getRemark();

    localContentValues.put("root", details.getRoot());
    localContentValues.put("hash", details.getHash()); // HASH
    localContentValues.put("version", details.getVersion());
    localContentValues.put("size", Long.valueOf(details.getSize())); // Size
    localContentValues.put("icon", details.getIcon()); // Icon
    localContentValues.put("type", Long.valueOf(details.getFileType())); // Type
    localContentValues.put("is_delete", Integer.valueOf(details.isDelete() ? 1 : 0));
    localContentValues.put("mime_type", details.getMimeType()); // MimeType
    localContentValues.put("exist", Integer.valueOf(details.hasSuccess() ? 1 : 0));
    localContentValues.put("thumbnail", details.getThumbnail()); // Path
    localContentValues.put("latitude", details.getLatitude()); // latitude
    localContentValues.put("longitude", details.getLongitude()); // longitude
    localContentValues.put("update_time", Long.valueOf(details.getModifyTime())); // Modify
    localContentValues.put("status", Integer.valueOf(details.getStatus())); // status
    localContentValues.put("object_path", details.getObjectPath());
    localContentValues.put("thumb_exists", Integer.valueOf(details.isThumbExists() ? 1 : 0));
    localContentValues.put("remark", remark); // remark

    boolean mBool;
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues,
                                selection, selectionArgs) > 0;
    }
    else
    {
      mBool = db.update(DETAILS_TABLE, localContentValues,
                                selection, selectionArgs) > 0;
    }
    return mBool;
  }
  
  /**
   * 更新明细表信息
   */
  private synchronized boolean updateDetails(Details details, int paramInt)
  {
    // paramInt 0 targets the record by path and rewrites its parent, path and sort. Any other
    // value targets it by hash, or by id when hash is null, and leaves parent, path and sort
    // untouched. Matching by hash rewrites every record sharing that hash. db must already be
    // open.
    String where = "";
    String[] whereArgs = null;
    
    ContentValues localContentValues = new ContentValues();
    
    if (paramInt == 0)
    {
      localContentValues.put("parent_id", details.getParentID()); // ParentID
      localContentValues.put("path", details.getPath()); // Path
      localContentValues.put("sort", Long.valueOf(details.getSort())); 
      where = "path=?";
      whereArgs = new String[] { String.valueOf(details.getPath()) };
    }
    else
    {
      if (details.getHash() == null)
      {
        where = "id=?";
        whereArgs = new String[] { String.valueOf(details.getID()) };
      }
      else
      {
        where = "hash=?";
        whereArgs = new String[] { details.getHash() };
      }

    }
    
    // Writing "" in place of null keeps remark non-null after this update, matching the column's
    // empty-string default.
    String remark = details.getRemark() == null ? "" : details.getRemark();


    localContentValues.put("root", details.getRoot());
    localContentValues.put("hash", details.getHash()); // HASH
    localContentValues.put("version", details.getVersion());
    localContentValues.put("size", Long.valueOf(details.getSize())); // Size
    localContentValues.put("icon", details.getIcon()); // Icon
    localContentValues.put("type", Long.valueOf(details.getFileType())); // Type
    localContentValues.put("is_delete", Integer.valueOf(details.isDelete() ? 1 : 0));
    localContentValues.put("mime_type", details.getMimeType()); // MimeType
    localContentValues.put("exist", Integer.valueOf(details.hasSuccess() ? 1 : 0));
    localContentValues.put("thumbnail", details.getThumbnail()); // Path
    localContentValues.put("latitude", details.getLatitude()); // latitude
    localContentValues.put("longitude", details.getLongitude()); // longitude
    localContentValues.put("update_time", Long.valueOf(details.getModifyTime())); // Modify
    localContentValues.put("status", Integer.valueOf(details.getStatus())); // status
    localContentValues.put("object_path", details.getObjectPath());
    localContentValues.put("thumb_exists", Integer.valueOf(details.isThumbExists() ? 1 : 0));
    localContentValues.put("remark", remark); // remark

    boolean mBool;
    
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues,
                                where, whereArgs) > 0;
    }
    else
    {
      mBool = db.update(DETAILS_TABLE, localContentValues,
                                where, whereArgs) > 0;
    }
    
    return mBool;
  }

  /**
   * Upserts each record by path and returns the id of the last one handled, or 0 for an empty
   * list. A new path is inserted; an existing record gets its id copied into the Details and is
   * updated by hash or id when its type is 0, otherwise by path. Each record is then passed to
   * isSpecialID with the id just used. Example: a new record inserted as row 31 followed by an
   * existing row 7 returns 7.
   */
  public synchronized long insertSomeDetail(List<Details> paramList,
                                            boolean isSpecial)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    long id = 0;
    for (Details details : paramList)
    {
      // queryExist returns the row id or 0, so 0 doubles as "not present"; autoincrement ids start
      // at 1, which keeps the two apart.
      int mId = queryExist(details.getPath());

      if (mId == 0)
      {
        id = addDetail(details);
      }
      else
      {
        // The stored id is copied into details so the id-based match in updateDetails and the ids
        // published by isSpecialID use the real row.
        id = mId;
        details.setID(mId);

        // Type 0 records go through the hash branch, so other records with the same hash are
        // rewritten too; the other types are matched by path only.
        if (details.getFileType() == 0)
        {
          updateDetails(details, 1);
        }
        else
        {
          updateDetails(details, 0);
        }
      }
      // isSpecial is applied first, and isSpecialID may then override it: it clears it for
      // children outside the department folder and sets it for the top-level tabs.
      details.setSpecial(isSpecial);

      isSpecialID(details, id);
    }

    db.close();

    return id;
  }

  /**
   * Returns false for a null or empty path without opening the file; otherwise it returns true
   * whatever was removed.
   */
  public synchronized boolean delDetails(String path, boolean isPartialDelete)
  {
    if (path == null || path.equals(""))
      return false;

    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

    String where = "path=?";
    String[] whereArgs = new String[] { path };

    // Partial delete removes the record at path, then below removes every descendant matching path
    // + "/%". For example, "/a" removes "/a", "/a/x" and "/a/x/y" but not "/ab".
    if (isPartialDelete)
    {
      where = "path=?";
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.delete(db, DETAILS_TABLE, where, whereArgs);
      }
      else
      {
        db.delete(DETAILS_TABLE, where, whereArgs);
      }

      where = "path like ?";
      whereArgs = new String[] { path + "/%" };
    }
    else
    {
      // Full delete first detaches records whose object_path equals path, nulling object_path and
      // thumbnail and setting exist to 0. It then deletes only the record at path, so its
      // descendants remain.
      ContentValues localContentValues = new ContentValues();
      localContentValues.putNull("object_path");
      localContentValues.putNull("thumbnail");
      localContentValues.put("exist", Integer.valueOf(0));
      
      String objectWhere = "object_path=?";
      
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues, objectWhere, new String[] { path });
      }
      else 
      {
        db.update(DETAILS_TABLE, localContentValues, objectWhere, new String[] { path });
      }
      
    }

    // Runs in both modes with whichever where was chosen: the descendant pattern after a partial
    // delete, or the exact path otherwise.
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, DETAILS_TABLE, where, whereArgs);
    }
    else
    {
      db.delete(DETAILS_TABLE, where, whereArgs);
    }
    db.close();

    return true;
  }

  /**
   * The old path is read from getMsg and the new one from getPath. The record at the old path gets
   * the new path, status 1, the chosen thumbnail and the update time, plus a local object_path
   * when isContainsSubDir. A record with type above 0 then has every descendant's path prefix
   * swapped; otherwise, with isContainsSubDir, other records sharing its hash and old object_path
   * are repointed. Returns whether the first update matched a record.
   */
  public synchronized boolean reNameDetails(Details details, boolean isContainsSubDir)
  { // 在修改名称时使用
    
    boolean mBool = true;
    String path = details.getMsg();
    String reNamePath = details.getPath();
    long type = details.getFileType();
    long updateTime = details.getModifyTime();
    String hash = details.getHash();
    String thumbnail = details.getThumbnail();
    String objectPath = details.getObjectPath();

    // A missing thumbnail, or one starting with "/", is replaced by the new path, and any other
    // value is kept as it is.
    if (thumbnail == null || thumbnail.startsWith("/"))
    {
      thumbnail = reNamePath;
    }

    // Checked after the fields are read but before the file is opened, so an empty old path
    // returns false with nothing opened.
    if (path == null || path.equals(""))
    {
      return false;
    }

    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    ContentValues localContentValues = new ContentValues();
    localContentValues.put("path", reNamePath);
    if (isContainsSubDir)
    {
      // The local object path is the user SD path followed by the new path; "/sd" and "/b" give
      // "/sd/b".
      localContentValues
          .put("object_path",
               new StringBuilder(String.valueOf(MelridexContext.mSystemInfo.getUserSdPath())).append(reNamePath).toString());
    }
    localContentValues.put("status", Integer.valueOf(1));
    localContentValues.put("thumbnail", thumbnail);
    localContentValues.put("update_time", Long.valueOf(updateTime));
    
    String where = "path=?";
    
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues,
                                where, new String[] { path }) > 0;
    }
    else
    {
      mBool = db.update(DETAILS_TABLE, localContentValues,
                                where, new String[] { path }) > 0;
    }

    
    
    // Descendants are found by the old prefix, which they still carry because only the parent
    // record has been changed at this point.
    if (type > 0) // 修改子目录或子文件的路径
    {
      // just rename the path and the object_path in ContentValues
      for (Details localChildDetail : queryAllByPath(path))
      {
        localContentValues = new ContentValues();

        String fileName = localChildDetail.getPath();
        // Example: old "/a", new "/b", child "/a/c.txt" gives suffix "/c.txt" and new path
        // "/b/c.txt".
        String suffix = fileName.substring(path.length());
        String newpath = new StringBuilder(String.valueOf(reNamePath)).append(suffix).toString();
        String childObjectPath = localChildDetail.getObjectPath();
        if (childObjectPath != null)
        {
          String tempObjectPathR = "";
          // An object path stored relative to the old prefix moves to the new prefix the same way
          // as the record path.
          if (childObjectPath.startsWith(path))
          {
            tempObjectPathR = new StringBuilder(String.valueOf(reNamePath)).append(childObjectPath.substring(path.length())).toString();
          }
          else if (childObjectPath.startsWith(new StringBuilder(String.valueOf(MelridexContext.mSystemInfo.getUserSdPath())).append(path).toString()))
          {
            // Example with SD path "/sd": "/sd/a/c.txt" loses the SD prefix to become "/a/c.txt",
            // its old prefix is replaced, and the result is "/sd/b/c.txt".
            tempObjectPathR = childObjectPath.substring(MelridexContext.mSystemInfo.getUserSdPath().length());
            tempObjectPathR = new StringBuilder(String.valueOf(MelridexContext.mSystemInfo.getUserSdPath())).append(reNamePath)
                .append(tempObjectPathR.substring(path.length())).toString();
          }
          else
          {
            // A child whose object_path fits neither form is skipped entirely, so its path also
            // keeps the old prefix.
            continue;
          }
          localContentValues.put("object_path", tempObjectPathR);
        }
        
        // Children whose object_path is null skip the block above and only get the new path.
        localContentValues.put("path", newpath);
        
        String localContentWhere = "path=?";
        String[] localContentWhereArgs = new String[] { localChildDetail.getPath() };
        
        if (db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues,
                       localContentWhere, localContentWhereArgs);
        }
        else
        {
          db.update(DETAILS_TABLE, localContentValues,
              localContentWhere, localContentWhereArgs);           
        }
      }
    }
    else if (isContainsSubDir)
    {
      localContentValues = new ContentValues();
      localContentValues.put("thumbnail", thumbnail);
      localContentValues
          .put("object_path",
               new StringBuilder(String.valueOf(MelridexContext.mSystemInfo.getUserSdPath())).append(reNamePath).toString());
      
      // Matches only records whose hash and object_path equal the renamed record's original values
      // and whose path differs from the old path; a null hash or objectPath is bound as the text
      // "null".
      String secondWhere = "path!=? and hash=? and object_path=?";
      String[] secondWhereArgs = new String[] { path, String.valueOf(hash), String.valueOf(objectPath) };
      
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.update(db, DETAILS_TABLE, localContentValues,
                          secondWhere,
                          secondWhereArgs);
      }
      else
      {
        db.update(DETAILS_TABLE, localContentValues,
            secondWhere,
            secondWhereArgs);
      }
    }
    db.close();

    return mBool;
  }

  /**
   * Returns true when no record has this path, and false when one does.
   */
  public synchronized boolean queryExistByPath(String path)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    int mId = queryExist(path);

    db.close();

    return mId == 0;
  }

  /**
   * Returns the id of the first record at path, or 0 when there is none. The row count is stored
   * first and then replaced by the id, so one row with id 42 gives 42. db must already be open;
   * only the cursor is closed here.
   */
  private int queryExist(String path) // 判断父目录路径是否存在
  {
    int mId = 0;

    String selection = "path=?";
    String[] selectionArgs = new String[] { String.valueOf(path) };

    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, DETAILS_TABLE, new String[] { "id" }, selection, selectionArgs, null, null, null);
    }
    else
    {
      localCursor = db.query(DETAILS_TABLE, new String[] { "id" }, selection, selectionArgs, null, null, null);
    }
    
    
    try
    {
      mId = localCursor.getCount();
      if (mId > 0)
      {
        localCursor.moveToFirst();
        mId = localCursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    finally 
    {
        localCursor.close();
    }


    return mId;
  }

  /**
   * Returns the first record with this hash and exist=1. It returns null when none matches or
   * reading fails, and the early return still runs the finally that closes cursor and handle.
   */
  public synchronized Details queryDetailsByHash(String hash)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    String[] whereArgs = new String[] { hash };

    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
                 DETAILS_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort", "remark" },
                 "hash=? and exist=1", whereArgs, null, null, null);
    }
    else
    {
      localCursor = db
          .query(DETAILS_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists", "sort", "remark" },
	              "hash=? and exist=1", whereArgs, null, null, null);
    }
    
    Details details = null;
    
    try
    {
      if (localCursor.getCount() == 0)
      {
        return null;
      }
        
      localCursor.moveToFirst();
      details = setDetail(localCursor);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      details = null;
    }
    finally 
    {
        localCursor.close();
        db.close();
    }

    return details;
  }

  /**
   * Returns the record when exactly one row has this path. When several do, all of them are
   * deleted and null is returned; no rows also gives null.
   */
  public synchronized Details queryDetailsByPath(String path)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    Details details = null;

    String selection = "path=?";
    String[] selectionArgs = new String[] { String.valueOf(path) };

    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, DETAILS_TABLE, new String[] { "id",
                                               "parent_id",
                                               "path",
                                               "root",
                                               "hash",
                                               "version",
                                               "size",
                                               "icon",
                                               "type",
                                               "is_delete",
                                               "mime_type",
                                               "thumbnail",
                                               "exist",
                                               "status",
                                               "object_path",
                                               "latitude",
                                               "longitude",
                                               "update_time",
                                               "thumb_exists", "sort", "remark" }, selection, selectionArgs, null, null,
                 null);
    }
    else
    {
      localCursor = db.query(DETAILS_TABLE, new String[] { "id",
              "parent_id",
              "path",
              "root",
              "hash",
              "version",
              "size",
              "icon",
              "type",
              "is_delete",
              "mime_type",
              "thumbnail",
              "exist",
              "status",
              "object_path",
              "latitude",
              "longitude",
              "update_time",
              "thumb_exists", "sort", "remark" }, selection, selectionArgs, null, null,
              null);
    }
    

    try
    {
      int nums = localCursor.getCount();
      if (nums == 1)
      {
        localCursor.moveToFirst();
        details = setDetail(localCursor);
      }
      else if (nums > 1)
      {
        // Every record sharing the path is removed, not just the extras, so a later insert for
        // this path starts from a single new row.
        selection = "path=?";
        if(db instanceof SQLiteDatabase)
        {
          SQLiteInstrumentation.delete(db, DETAILS_TABLE, selection, selectionArgs);
        }
        else
        {
          db.delete(DETAILS_TABLE, selection, selectionArgs);
        }
       
        details = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      details = null;
    }
    localCursor.close();

    db.close();

    return details;
  }

  /**
   * Lists every descendant of path, matched as path + "/%", without paging or ordering. It runs on
   * the already open db and leaves it open for reNameDetails.
   */
  private ArrayList<Details> queryAllByPath(String path)
  {
    String where = "path like ?";
    String[] whereArgs = new String[] { path + "/%" };
    
    Cursor localCursor;
    
    ArrayList<Details> localList = new ArrayList<Details>();
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, DETAILS_TABLE,
                 new String[] { "id", "parent_id", "path", "root", "hash",
                               "version", "size", "icon", "type", "is_delete",
                               "mime_type", "thumbnail", "exist", "status",
                               "object_path", "latitude", "longitude",
                               "update_time", "thumb_exists", "sort",
                               "remark" },
                               where, whereArgs, null, null, null);
    }
    else
    {
      localCursor = db.query(DETAILS_TABLE,
              new String[] { "id", "parent_id", "path", "root", "hash",
              "version", "size", "icon", "type", "is_delete",
              "mime_type", "thumbnail", "exist", "status",
              "object_path", "latitude", "longitude",
              "update_time", "thumb_exists", "sort",
              "remark" },
              where, whereArgs, null, null, null);
    }
    

    try
    {
      if (localCursor.getCount() > 0)
      {
        // false is only the starting flag; setDetails still leaves out records that isSpecialID
        // marks special.
        setDetails(localList, localCursor, false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    localCursor.close();

    return localList;
  }
  
  /**
   * Lists every record whose status is negative except -2, highest sort first, with no paging.
   */
  public synchronized ArrayList<Details> queryUploadMulitDetails()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    ArrayList<Details> localList = new ArrayList<Details>();
    String where = "status < 0 and status != -2";
    String orderBy = "sort desc";

    Cursor localCursor;
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
                 DETAILS_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort", "remark" },
                 where, null, null, null, orderBy);
    }
    else
    {
      localCursor = db
          .query(DETAILS_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists", "sort", "remark" },
                 where, null, null, null, orderBy);
    }
    
    try
    {
      if (localCursor.getCount() > 0)
      {
        setDetails(localList, localCursor, false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    localCursor.close();

    db.close();
    return localList;
  }

  /**
   * Replaces the settings with the single seeded row, so every column returns to its default
   * except update_freq, which INSERT_CONFIGS sets to 1.
   */
  public synchronized void reSetConfigs()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, CONFIGS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(CONFIGS_TABLE, null, null); // 先清空该表
    }
    
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.execSQL(db, INSERT_CONFIGS);
    }
    else
    {
      db.execSQL(INSERT_CONFIGS);
    }
    
    
    db.close();
  }

  /**
   * Each argument is written only when it differs from its skip marker: 0 for last_time_refresh,
   * -1 for the int flags and block_size, and null for the strings. Example: (0, 1, -1, -1, -1, -1,
   * null, null, null, -1) changes auto_login alone. The update has no where clause and returns
   * true when any settings row changed.
   */
  public synchronized boolean updateConfigs(long last_time_refresh,
                                            int auto_login_bool,
                                            int offline_login_bool,
                                            int notify_info_bool,
                                            int auto_update_bool,
                                            int update_freq_int,
                                            String sync_contacts_time,
                                            String sync_news_time,
                                            String sign_time,
                                            long block_size)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    ContentValues localContentValues = new ContentValues();
    if (last_time_refresh != 0)
      localContentValues.put("last_time", Long.valueOf(last_time_refresh));

    if (auto_update_bool != -1)
      localContentValues.put("auto_update", auto_update_bool);

    if (auto_login_bool != -1)
      localContentValues.put("auto_login", auto_login_bool);

    if (offline_login_bool != -1)
      localContentValues.put("offline_login", offline_login_bool);

    if (notify_info_bool != -1)
      localContentValues.put("notify_info", notify_info_bool);

    if (update_freq_int != -1)
      localContentValues.put("update_freq", update_freq_int);

    if (sync_contacts_time != null)
      localContentValues.put("sync_contacts_time", sync_contacts_time);

    if (sign_time != null)
      localContentValues.put("sign_time", sign_time);

    if (sync_news_time != null)
      localContentValues.put("sync_news_time", sync_news_time);

    // block_size arrives as a long and is stored through Long.valueOf into the float column.
    if (block_size != -1)
      localContentValues.put("block_size", Long.valueOf(block_size));

    boolean mBool;
    if(db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, CONFIGS_TABLE,localContentValues, null, null) > 0;
    }
    else
    {
      mBool = db.update(CONFIGS_TABLE,localContentValues, null, null) > 0;
    }
    db.close();

    return mBool;
  }

  /**
   * Reads the first settings row into a map keyed by column name; returns null when configs is
   * empty, for example after clearAllTables.
   */
  public synchronized HashMap<String, Object> getConfig()
  {
    HashMap<String, Object> config_list = null;

    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, CONFIGS_TABLE, new String[] {
                                               "last_time",
                                               "auto_update",
                                               "auto_login",
                                               "offline_login",
                                               "notify_info",
                                               "update_freq",
                                               "sync_contacts_time",
                                               "sync_news_time", 
                                               "sign_time",
                                               "block_size" }, 
                        null,
                        null, 
                        null, 
                        null, 
                        null, 
                        null);
    }
    else
    {
      localCursor = db.query(CONFIGS_TABLE,
                 new String[] { 
                               "last_time",
                               "auto_update",
                               "auto_login",
                               "offline_login",
                               "notify_info",
                               "update_freq",
                               "sync_contacts_time",
                               "sync_news_time", 
                               "sign_time",
                               "block_size" },
                 null,
                 null, 
                 null, 
                 null,
                 null);
    }

    try
    {
      if (localCursor.getCount() > 0)
      {
        localCursor.moveToFirst();
        // Indices follow the projection order, from 0 last_time to 9 block_size; the getLong and
        // getInt calls here decide the value types placed in the map.
        long filed4 = localCursor.getLong(0);
        int filed0 = localCursor.getInt(1);
        int filed1 = localCursor.getInt(2);
        int filed2 = localCursor.getInt(3);
        int filed5 = localCursor.getInt(4);
        int filed6 = localCursor.getInt(5);
        long filed7 = localCursor.getLong(6);
        long filed8 = localCursor.getLong(7);
        long filed9 = localCursor.getLong(8);
        long filed10 = localCursor.getLong(9);

        config_list = new HashMap<String, Object>();
        config_list.put("last_time", filed4);
        config_list.put("auto_update", filed0);
        config_list.put("auto_login", filed1);
        config_list.put("offline_login", filed2);
        config_list.put("notify_info", filed5);
        config_list.put("update_freq", filed6);
        config_list.put("sync_contacts_time", filed7);
        config_list.put("sync_news_time", filed8);
        config_list.put("sign_time", filed9);
        config_list.put("block_size", filed10);

      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    localCursor.close();
    db.close();

    return config_list;
  }

  /**
   * Empties the servers table, so getServer returns null until updateServers writes an entry.
   */
  public synchronized void reSetServers()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, SERVERS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(SERVERS_TABLE, null, null); // 先清空该表
    }
    
    db.close();
  }

  /**
   * Clears the table and inserts one entry, so at most one server is stored; returns true when the
   * insert yields a row id above 0.
   */
  public synchronized boolean updateServers(String idd, String name,
                                            String ip, String pc, int port,
                                            int status)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, SERVERS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(SERVERS_TABLE, null, null); // 先清空该表
    }
    

    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", name);
    localContentValues.put("ip", ip);
    localContentValues.put("pc", pc);
    localContentValues.put("port", port);
    localContentValues.put("status", status);
    localContentValues.put("idd", idd);

    boolean mBool;
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.insert(db,
                         SERVERS_TABLE, null,
                         localContentValues) > 0;
    }
    else
    {
      mBool = db.insert(SERVERS_TABLE, null,
                         localContentValues) > 0;
    }
    db.close();
    return mBool;
  }

  /**
   * Reads the first server row and returns the idd column under the key "id"; returns null when
   * the table is empty.
   */
  public synchronized HashMap<String, Object> getServer()
  {
    HashMap<String, Object> server_list = null;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, SERVERS_TABLE, new String[] {
                                               "idd",
                                               "name", 
                                               "ip", 
                                               "pc", 
                                               "port",
                                               "status" }, 
                 null, 
                 null, 
                 null, 
                 null,
                 null, 
                 null);
    }
    else
    {
      localCursor = db.query(SERVERS_TABLE, new String[] {
              "idd",
              "name", 
              "ip", 
              "pc", 
              "port",
              "status" }, 
              null, 
              null, 
              null, 
              null,
              null, 
              null);
    }
    

    try
    {
      if (localCursor.getCount() > 0)
      {
        localCursor.moveToFirst();
        String filed0 = localCursor.getString(0);
        String filed1 = localCursor.getString(1);
        String filed2 = localCursor.getString(2);
        String filed3 = localCursor.getString(3);
        int filed4 = localCursor.getInt(4);
        int filed5 = localCursor.getInt(5);

        server_list = new HashMap<String, Object>();
        // Callers read this map under "id", not "idd", even though the column is named idd.
        server_list.put("id", filed0);
        server_list.put("name", filed1);
        server_list.put("ip", filed2);
        server_list.put("pc", filed3);
        server_list.put("port", filed4);
        server_list.put("status", filed5);

      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    localCursor.close();

    db.close();
    return server_list;
  }

  /**
   * Empties the contacts table, which the constructor creates only on a first run.
   */
  public synchronized void reSetContacts()
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, CONTACTS_TABLE, null, null); // 先清空该表
    }
    else
    {
      db.delete(CONTACTS_TABLE, null, null); // 先清空该表
    }
    
    
    db.close();
  }

  /**
   * Returns the row count of the named table via count(*), or 0 when reading the result throws.
   * The finally closes cursor and handle on both the return and the fallback path.
   */
  public synchronized int getCount(String table)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    
    
    String sql = "select count(*) from " + table;
    
    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.rawQuery(db, sql, null);
    }
    else
    {
      localCursor = db.rawQuery(sql, null);
    }
    
    
    try
    {
      localCursor.moveToFirst();
      return localCursor.getInt(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
        db.close();
    }

    return 0;
  }
  /**
   * 插入上次定位的数值
   */
  public synchronized boolean insertLocations(String latitude,String longitude,String name,String create_time){
    // Only non-null arguments are written, so a null leaves that column null in the new row;
    // returns true when the insert yields a row id above 0.
    boolean mBool = false;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    ContentValues values = new ContentValues();
    
    if(latitude != null)
      values.put("latitude", latitude);
    if(longitude != null)
      values.put("longitude", longitude);
    if(name != null)
      values.put("name", name);
    if(create_time != null)
      values.put("create_time", create_time);
    
    if (db instanceof SQLiteDatabase)
    {
      mBool = (SQLiteInstrumentation.insert(db, LOCATIONS_TABLE, null, values)>0);
    }
    else
    {
      mBool = (db.insert(LOCATIONS_TABLE, null, values)>0);
    }
    
    db.close();
    
    return mBool;
  }
  
  /**
   * Returns the most recent location, the one with the highest id, or null when none is stored.
   */
  public synchronized HashMap<String,String> getLastLocation(){
    HashMap<String,String> map = null;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    Cursor localCursor;
    
    String orderby = "id desc";
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, LOCATIONS_TABLE, new String[] {"id", "latitude", "longitude", "name", "create_time"}, null, null, null, null, orderby);
    }
    else
    {
      localCursor = db.query(LOCATIONS_TABLE, new String[] {"id", "latitude", "longitude", "name", "create_time"}, null, null, null, null, orderby);
    }
    
    try
    {
      if(localCursor.getCount() != 0)
      {
          localCursor.moveToFirst();
         
          map = new HashMap<String,String>();
          map.put("latitude", localCursor.getString(1));
          map.put("longitude", localCursor.getString(2));
          map.put("name", localCursor.getString(3));
          // create_time is stored under the key "create_tome", so readers of this map must use
          // that exact spelling.
          map.put("create_tome", localCursor.getString(4));
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    localCursor.close();
    db.close();
    
    return map;
  }
  
  /**
   * Removes every stored location, after which getLastLocation returns null.
   */
  public synchronized void reSetLocatoins() {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    if(db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, LOCATIONS_TABLE, null, null);
    }
    else
    {
      db.delete(LOCATIONS_TABLE, null, null);
    }
    
    db.close();
  }

  /**
   * The cursor must hold at least one row, because the do-while reads the first row before
   * checking moveToNext. Records that isSpecialID reports as special are still built and have
   * their ids published, but they are not added to the list.
   */
  private void setDetails(ArrayList<Details> paramList,
                          Cursor paramCursor, boolean isSpecial)
  {
    paramCursor.moveToFirst();
    do
    {
      Details details = setDetail(paramCursor);
      details.setSpecial(isSpecial);
      if (!isSpecialID(details, details.getID()))
      {
        paramList.add(details);
      }
    }
    while (paramCursor.moveToNext());
  }

  /**
   * Reads by position, so each projection must list id, parent_id, path, root, hash, version,
   * size, icon, type, is_delete, mime_type, thumbnail, exist, status, object_path, latitude,
   * longitude, update_time, thumb_exists, sort and remark in that order. The backup projections
   * add upload_type and show_status as columns 21 and 22.
   */
  private Details setDetail(Cursor paramCursor)
  {
    Details details = new Details();

    details.setID(paramCursor.getInt(0)); // ID
    details.setParentID(paramCursor.getInt(1)); // ParentID
    details.setPath(paramCursor.getString(2)); // Path
    details.setRoot(paramCursor.getString(3)); // Root
    details.setHash(paramCursor.getString(4)); // HASH
    details.setVersion(paramCursor.getString(5)); // Version
    details.setSize(paramCursor.getLong(6)); // Size
    details.setIcon(paramCursor.getString(7));// Icon
    details.setFileType(paramCursor.getInt(8)); // Type
    details.setDelete(paramCursor.getInt(9) == 1); // isDelete
    details.setMimeType(paramCursor.getString(10)); // MimeType
    details.setThumbnail(paramCursor.getString(11)); // ThumbnailPath
    details.setSuccess(paramCursor.getInt(12) == 1); // Success
    details.setStatus(paramCursor.getInt(13)); // status
    // The same status value is stored as both current and old status, so the two start equal for
    // every record read.
    details.setOldStatus(paramCursor.getInt(13)); // oldStatus
    details.setObjectPath(paramCursor.getString(14));
    details.setLatitude(paramCursor.getString(15)); // Latitude
    details.setLongitude(paramCursor.getString(16)); // Longitude
    details.setModifyTime(paramCursor.getLong(17)); // Modify
    details.setThumbExists(paramCursor.getInt(18) == 1); // thumbnail exists
    // setNameByPath runs after setPath has been given this row's path.
    details.setNameByPath();
    details.setSort(paramCursor.getInt(19));
    details.setRemark(paramCursor.getString(20));
    // The details projections have 21 columns, so these two reads happen only for the backup_infos
    // projections.
    if (paramCursor.getColumnCount()>=22)
    {
      details.setUploadType(paramCursor.getInt(21));
    }
    if (paramCursor.getColumnCount()>=23)
    {
      details.setShowStatus(paramCursor.getInt(22));
    }

    return details;
  }

  private boolean isSpecialID(Details details, long id)
  {
    boolean isSpecial = false;
    // Only top-level rows (parentID <= 0) of type 16 whose name equals one of the localized tab
    // strings count as special. Their id is published to MelridexContext. Child rows always return
    // false.
    if (details.getParentID() > 0)
    {
      // 子项只在部门目录下保留特殊标记
      if (details.getParentID() == MelridexContext.mSystemInfo.getDepartmentID())
      {
        // Children of the department folder keep whatever special flag the caller set; only the
        // return value is false, so setDetails still lists them.
        isSpecial = false;
      }
      else
      {
        // Any other child has its flag cleared.
        details.setSpecial(false);
      }
    }
    else
    {
      // Each tab check compares the record's name with a localized string fetched through ctx, so
      // ctx must already have been set by getInstance.
      if (details.getFileType() == 16
          && ctx.getString(R.string.project_tab).equals(details.getName()))
      {
        isSpecial = true;
        details.setSpecial(isSpecial);
        // The id argument, not details.getID, is published and written back, so a record just
        // inserted by insertSomeDetail gets its new row id here.
        MelridexContext.mSystemInfo.setProjectID((int) id);
        details.setID((int) id);

      }
      else if (details.getFileType() == 16
          && ctx.getString(R.string.department_tab).equals(details.getName()))
      {
        isSpecial = true;
        details.setSpecial(isSpecial);
        MelridexContext.mSystemInfo.setDepartmentID((int) id);
        details.setID((int) id);
      }
      else if (details.getFileType() == 16
          && ctx.getString(R.string.company_tab).equals(details.getName()))
      {
        isSpecial = true;
        details.setSpecial(isSpecial);
        MelridexContext.mSystemInfo.setCompanyID((int) id);
        details.setID((int) id);
      }
    }

    return isSpecial;
  }
  /**保存备份信息的元数据*/
  public synchronized long replaceBackUpMeta(String key,String[] values) {
    
    // Stores the values joined by commas under key. It inserts when no row has that key and
    // updates the existing row otherwise.
    long mId = 0;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);
    String metaValue = new String();
    for (String value:values)
    {
      // Each value is prefixed with a comma and the leading comma is removed below, so ["a","b"]
      // gives ",a,b" and then "a,b". An empty array leaves an empty string, and substring(1) on it
      // throws StringIndexOutOfBoundsException.
      metaValue = new StringBuilder(String.valueOf(metaValue)).append(",").append(value).toString();
    }
    
    ContentValues localContentValues = new ContentValues();

    localContentValues.put("meta_key",key);
    localContentValues.put("meta_value",metaValue.substring(1));
     // The return value differs by branch: the new row id after an insert, and the number of
     // updated rows after an update.
     if (queryExistMeta(key) == 0)
    {
       if (db instanceof SQLiteDatabase)
       {
         mId = SQLiteInstrumentation.insert(db, BACKUP_META_TABLE, null,
                         localContentValues);
       }
       else
       {
        mId = db.insert(BACKUP_META_TABLE, null,
            localContentValues);
       }
    }
    else
    {
      if (db instanceof SQLiteDatabase)
      {
        mId = SQLiteInstrumentation.update(db, BACKUP_META_TABLE, localContentValues, "meta_key=?", new String[]{key});
      }
      else
      {
        mId = db.update(BACKUP_META_TABLE, localContentValues, "meta_key=?", new String[]{key});
      }
    
    }
    db.close();
    
    return mId;
  }
  /**保存备份信息的元数据*/
  public synchronized long replaceBackUpMeta(String key,String values) {
    
    // Same insert-or-update as the array overload, but values is stored exactly as given,
    // including null.
    long mId = 0;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);
    
    ContentValues localContentValues = new ContentValues();

    localContentValues.put("meta_key",key);
    localContentValues.put("meta_value",values);
     if (queryExistMeta(key) == 0)
    {
       if (db instanceof SQLiteDatabase)
       {
         mId = SQLiteInstrumentation.insert(db, BACKUP_META_TABLE, null,
                         localContentValues);
       }
       else
       {
        mId = db.insert(BACKUP_META_TABLE, null,
            localContentValues);
       }
    }
    else
    {
      if (db instanceof SQLiteDatabase)
      {
        mId = SQLiteInstrumentation.update(db, BACKUP_META_TABLE, localContentValues, "meta_key=?", new String[]{key});
      }
      else
      {
        mId = db.update(BACKUP_META_TABLE, localContentValues, "meta_key=?", new String[]{key});
      }
    
    }
    db.close();
    
    return mId;
  }
  
  /**
   * Returns the id of the first meta row with metaKey, or 0 when none; db must already be open.
   */
  private synchronized int queryExistMeta(String metaKey) // 判断数据是否存在
  {
    int mId = 0;

    String selection = "meta_key=?";

    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, BACKUP_META_TABLE, new String[] { "id" }, selection, new String[]{metaKey}, null, null, null);
    }
    else
    {
      localCursor = db.query(BACKUP_META_TABLE, new String[] { "id" }, selection, new String[]{metaKey}, null, null, null);
    }
    
    
    try
    {
      mId = localCursor.getCount();
      if (mId > 0)
      {
        localCursor.moveToFirst();
        mId = localCursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
    }

    return mId;
  }
  
  /**
   * Upserts backup records by path in the same way as insertSomeDetail, but without the
   * special-tab checks. It returns the id of the last record handled, or 0 for an empty list.
   */
  public synchronized long replaceBackUpInfo(List<Details> details)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);

    long id = 0;
    for (Details detail : details)
    {
      int mId = queryExistInfo(detail.getPath());

      if (mId == 0)
      {
        id = addBackUpInfo(detail);
      }
      else
      {
        id = mId;
        detail.setID(mId);

        // Type 0 records are matched by hash or id, so other backup records with the same hash are
        // rewritten too; the other types are matched by path.
        if (detail.getFileType() == 0)
        {
          updateBackUp(detail, 1);
        }
        else
        {
          updateBackUp(detail, 0);
        }
      }
    }

    db.close();
    return id;
  }
  
  /**
   * Inserts a backup record from details, including upload_type and show_status. remark is not
   * written, so it takes the column default; db must already be open.
   */
  private synchronized long addBackUpInfo(Details details)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("parent_id", details.getParentID()); // ParentID
    localContentValues.put("path", details.getPath()); // Path
    localContentValues.put("root", details.getRoot());
    localContentValues.put("hash", details.getHash()); // HASH
    localContentValues.put("icon", details.getIcon()); // Icon
    localContentValues.put("version", details.getVersion());
    localContentValues.put("size", Long.valueOf(details.getSize())); // Size
    localContentValues.put("type", Long.valueOf(details.getFileType())); // Type
    localContentValues.put("is_delete", Integer.valueOf(details.isDelete() ? 1 : 0));
    localContentValues.put("mime_type", details.getMimeType()); // MimeType
    localContentValues.put("exist", Integer.valueOf(details.hasSuccess() ? 1 : 0));
    localContentValues.put("thumb_exists", Integer.valueOf(details.isThumbExists() ? 1 : 0));
    localContentValues.put("thumbnail", details.getThumbnail()); // Path
    localContentValues.put("latitude", details.getLatitude()); // latitude
    localContentValues.put("longitude", details.getLongitude()); // longitude
    localContentValues.put("update_time", Long.valueOf(details.getModifyTime())); // Modify
    localContentValues.put("status", Integer.valueOf(details.getStatus())); // status
    localContentValues.put("object_path", details.getObjectPath());
    localContentValues.put("sort", Long.valueOf(details.getSort()));
    localContentValues.put("upload_type", Integer.valueOf(details.getUploadType()));
    localContentValues.put("show_status", Integer.valueOf(details.getShowStatus()));
 
    long mLong;
    if (db instanceof SQLiteDatabase)
    {
      mLong = SQLiteInstrumentation.insert(db, BACKUP_INFO_TABLE, null,localContentValues);
    }
    else
    {
      mLong = db.insert(BACKUP_INFO_TABLE, null,localContentValues);
    }

    return mLong;
    
  }
  
  /**
   * Uses the same matching rules as updateDetails, applied to backup_infos. remark is not written,
   * and db must already be open.
   */
  private synchronized boolean updateBackUp(Details details, int paramInt)
  {
    String where = "";
    String[] whereArgs = null;
    
    ContentValues localContentValues = new ContentValues();
    
    if (paramInt == 0)
    {
      localContentValues.put("parent_id", details.getParentID()); // ParentID
      localContentValues.put("path", details.getPath()); // Path
      localContentValues.put("sort", Long.valueOf(details.getSort())); 
      where = "path=?";
      whereArgs = new String[] { String.valueOf(details.getPath()) };
    }
    else
    {
      if (details.getHash() == null)
      {
        where = "id=?";
        whereArgs = new String[] { String.valueOf(details.getID()) };
      }
      else
      {
        where = "hash=?";
        whereArgs = new String[] { details.getHash() };
      }

    }

    localContentValues.put("root", details.getRoot());
    localContentValues.put("hash", details.getHash()); // HASH
    localContentValues.put("version", details.getVersion());
    localContentValues.put("size", Long.valueOf(details.getSize())); // Size
    localContentValues.put("icon", details.getIcon()); // Icon
    localContentValues.put("type", Long.valueOf(details.getFileType())); // Type
    localContentValues.put("is_delete", Integer.valueOf(details.isDelete() ? 1 : 0));
    localContentValues.put("mime_type", details.getMimeType()); // MimeType
    localContentValues.put("exist", Integer.valueOf(details.hasSuccess() ? 1 : 0));
    localContentValues.put("thumbnail", details.getThumbnail()); // Path
    localContentValues.put("latitude", details.getLatitude()); // latitude
    localContentValues.put("longitude", details.getLongitude()); // longitude
    localContentValues.put("update_time", Long.valueOf(details.getModifyTime())); // Modify
    // status is always written as 1 here, whatever the status of details, so any matched record
    // ends with status 1.
    localContentValues.put("status", Integer.valueOf(1)); // status
    localContentValues.put("object_path", details.getObjectPath());
    localContentValues.put("thumb_exists", Integer.valueOf(details.isThumbExists() ? 1 : 0));
    localContentValues.put("upload_type", Integer.valueOf(details.getUploadType()));
    localContentValues.put("show_status", Integer.valueOf(details.getShowStatus()));

    boolean mBool;
    if (db instanceof SQLiteDatabase)
    {
      mBool = SQLiteInstrumentation.update(db, BACKUP_INFO_TABLE, localContentValues,where, whereArgs) > 0;
    }
    else
    {
      mBool = db.update(BACKUP_INFO_TABLE, localContentValues,where, whereArgs) > 0;
    }
    return mBool;
  }
  
  /**
   * Applies the two modes of delDetails to backup_infos. Partial delete removes the record and its
   * descendants; otherwise records whose object_path equals path are detached and only the record
   * at path is deleted. Returns true for any non-empty path.
   */
  public synchronized boolean delBackUpInfo(String path, boolean isPartialDelete)
  {
    if (path == null || path.equals(""))
      return false;

    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

    String where = "path=?";
    String[] whereArgs = new String[] { path };

    if (isPartialDelete)
    {
      where = "path=?";
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.delete(db, BACKUP_INFO_TABLE, where, whereArgs);
      }
      else
      {
        db.delete(BACKUP_INFO_TABLE, where, whereArgs);
      }

      where = "path like ?";
      whereArgs = new String[] { path + "/%" };
    }
    else
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.putNull("object_path");
      localContentValues.putNull("thumbnail");
      localContentValues.put("exist", Integer.valueOf(0));
      
      String objectWhere = "object_path=?";
      
      if (db instanceof SQLiteDatabase)
      {
        SQLiteInstrumentation.update(db, BACKUP_INFO_TABLE, localContentValues, objectWhere, new String[] { path });
      }
      else 
      {
        db.update(BACKUP_INFO_TABLE, localContentValues, objectWhere, new String[] { path });
      }
      
    }

    if (db instanceof SQLiteDatabase)
    {
      SQLiteInstrumentation.delete(db, BACKUP_INFO_TABLE, where, whereArgs);
    }
    else
    {
      db.delete(BACKUP_INFO_TABLE, where, whereArgs);
    }
    db.close();

    return true;
  }
  
  /**
   * Returns the id of the first backup record at path, or 0 when none; db must already be open.
   */
  private synchronized int queryExistInfo(String path) // 判断数据是否存在
  {
    int mId = 0;

    String selection = "path=?";
    String[] selectionArgs = new String[] { String.valueOf(path) };

    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, BACKUP_INFO_TABLE, new String[] { "id" }, selection, selectionArgs, null, null, null);
    }
    else
    {
      localCursor = db.query(BACKUP_INFO_TABLE, new String[] { "id" }, selection, selectionArgs, null, null, null);
    }
    
    
    try
    {
      mId = localCursor.getCount();
      if (mId > 0)
      {
        localCursor.moveToFirst();
        mId = localCursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
    }

    return mId;
  }
  /**
   * Pages through all backup records with no where clause. The 23-column projection lets setDetail
   * also fill upload type and show status.
   */
  public synchronized ArrayList<Details> queryAllBackUpExistInfo(int pageNo,int pageSize,boolean isSort,String sort)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                                  null);

    Cursor localCursor = null;
    ArrayList<Details> localList = new ArrayList<Details>();
    // pageNo is a row offset, as in queryDetailsByName: pageNo 40 with pageSize 20 gives "40,20".
    String limit = new StringBuilder(String.valueOf(pageNo)).append(",").append(pageSize).toString();
    StringBuilder orderBy = new StringBuilder("type desc");
    if (sort != null)
    {
      orderBy.append(",").append(sort);
    }
    if(isSort){
      // With isSort true the caller's sort follows "type desc, sort asc" and replaces the order
      // built above.
      orderBy = new StringBuilder("type desc, sort asc, "+sort);
    }

    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
              BACKUP_INFO_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort","remark","upload_type","show_status" },
                 null, null, null, null, orderBy.toString(), limit);
    }
    else
    {
      localCursor = db
          .query(BACKUP_INFO_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists",
                                              "sort","remark","upload_type","show_status" },
                 null, null, null, null, orderBy.toString(), limit);
    }
    try
    {
      if (localCursor.getCount() > 0)
      {
        setDetails(localList, localCursor, false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
        db.close();
        
    }
    return localList;
  }
  /**
   * where is passed as raw SQL with no arguments, so it must be a complete expression with its own
   * quoting; ordering follows the same rules as the other overload.
   */
  public synchronized ArrayList<Details> queryAllBackUpExistInfo(int pageNo,int pageSize,String where,boolean isSort,String sort)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);

    Cursor localCursor = null;
    ArrayList<Details> localList = new ArrayList<Details>();
    String limit = new StringBuilder(String.valueOf(pageNo)).append(",").append(pageSize).toString();
    String orderBy = "type desc";
    if (sort != null)
    {
      orderBy = new StringBuilder(String.valueOf(orderBy)).append(",").append(sort).toString();
    }
    if(isSort){
      orderBy = "type desc, sort asc, "+sort;
    }

    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
              BACKUP_INFO_TABLE, new String[] { "id", "parent_id", "path",
                                              "root", "hash", "version",
                                              "size", "icon", "type",
                                              "is_delete", "mime_type",
                                              "thumbnail", "exist", "status",
                                              "object_path", "latitude",
                                              "longitude", "update_time",
                                              "thumb_exists", "sort","remark","upload_type","show_status" },
                                              where, null, null, null, orderBy, limit);
    }
    else
    {
      localCursor = db
          .query(BACKUP_INFO_TABLE, new String[] {
                                              "id",
                                              "parent_id",
                                              "path",
                                              "root",
                                              "hash",
                                              "version",
                                              "size",
                                              "icon",
                                              "type",
                                              "is_delete",
                                              "mime_type",
                                              "thumbnail",
                                              "exist",
                                              "status",
                                              "object_path",
                                              "latitude",
                                              "longitude",
                                              "update_time",
                                              "thumb_exists",
                                              "sort","remark","upload_type","show_status" },
              where, null, null, null, orderBy, limit);
    }
    try
    {
      if (localCursor.getCount() > 0)
      {
        setDetails(localList, localCursor, false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
      localCursor.close();
      db.close();
    }
    
    return localList;
  }
  /**按object_path查询是否存在记录*/
  public synchronized int queryBackUpExistInfo(String objectPath ) {
    // Returns the id of the first backup record with this object_path, or 0 when none; a null
    // objectPath is bound as the text "null".
    int mId = 0;
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);
    String selection = "object_path=?";
    String[] selectionArgs = new String[] { String.valueOf(objectPath) };
    
    Cursor localCursor ;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
              .query(db,
                      BACKUP_INFO_TABLE,
                      new String[] { "id" },
                      selection,
                      selectionArgs,
                      null,
                      null,
                      null);
    }
    else
    {
      localCursor = db
          .query(BACKUP_INFO_TABLE,
                 new String[] { "id" },
                 selection,
                 selectionArgs,
                 null,
                 null,
                 null);
    }
    
    try
    {
      mId = localCursor.getCount();
      if (mId > 0)
      {
        localCursor.moveToFirst();
        mId = localCursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
        db.close();
    }

    return mId;
  }
  /**按object_path和上传类型查询是否存在记录*/
  public synchronized int queryBackUpExistInfo(String objectPath ,int uploadType) {
    // Returns the id of the first backup record with this object_path and upload type, or 0.
    // uploadType is appended to the where text as an int, while objectPath goes through a bound
    // argument.
    int mId = 0;
    
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);
    
    String where = "object_path=? and upload_type=" + uploadType;
    String[] whereArgs = new String[] { String.valueOf(objectPath) };
    
    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation
          .query(db,
                 BACKUP_INFO_TABLE,
                 new String[] { "id" },
                 where,
                 whereArgs,
                 null,
                 null,
                 null);
    }
    else
    {
      localCursor = db
          .query(BACKUP_INFO_TABLE,
                 new String[] { "id" },
                 where,
                 whereArgs,
                 null,
                 null,
                 null);
    }
    
    try
    {
      mId = localCursor.getCount();
      if (mId > 0)
      {
        localCursor.moveToFirst();
        mId = localCursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
        db.close();
    }

    return mId;
  }
  /**
   * Returns the stored meta_value for key, or null when missing; values saved through the array
   * overload come back in their comma-joined form.
   */
  public synchronized String getBackupMeta(String key)
  {
    db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);
    String value = null;
    String selection = "meta_key = ?";
    
    Cursor localCursor;
    
    if (db instanceof SQLiteDatabase)
    {
      localCursor = SQLiteInstrumentation.query(db, BACKUP_META_TABLE, new String[] { "meta_value" }, selection, new String[]{key}, null, null, null);
    }
    else
    {
      localCursor = db.query(BACKUP_META_TABLE, new String[] { "meta_value" }, selection, new String[]{key}, null, null, null);
    }
    
    try
    {
      if (localCursor.getCount() > 0)
      {
        localCursor.moveToFirst();
        value = localCursor.getString(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
        localCursor.close();
        db.close();
    }

    return value;
  }
}
