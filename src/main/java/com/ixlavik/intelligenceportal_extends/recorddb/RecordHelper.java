/*
 * Manages the SQLite file record.db for log records through one shared instance from getInstance.
 * SQLiteOpenHelper calls onCreate when the file is new, and onCreate creates recordinfo for log
 * rows and recordinfonum with a single integer column. When DATABASE_VERSION is above the stored
 * version, SQLiteOpenHelper calls onUpgrade, which drops both tables and recreates them, so all
 * rows are discarded. Every statement is run through SQLiteInstrumentation.
 */
package com.ixlavik.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * 数据库
 */
public class RecordHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "record" + ".db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which
     * deletes every row in both tables.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "recordinfo";

    public static final String TABLE_NAME_NUM = "recordinfonum";

    /**
     * The column names are used to build the CREATE statement. Renaming one changes the column
     * only in newly created tables, and existing databases keep the old name until onUpgrade
     * recreates them.
     */
    public static final String id = "id";

    public static final String logClass = "logClass";

    public static final String timeStamp = "timeStamp";

    public static final String userId = "userId";

    public static final String longitude = "longitude";

    public static final String latitude = "latitude";

    public static final String logNumber = "logNumber";

    public static final String moduleId = "moduleId";

    public static final String moduleIdExt = "moduleIdExt";

    public static final String operator = "operator";

    public static final String description = "description";

    /**
     * SQLite does not enforce varchar lengths such as 5000 or 20; these columns get TEXT affinity,
     * and longer strings are stored in full.
     */
    public static final String exceptionInfo = "exceptionInfo";

    /**
     * The id column autoincrements, so row ids are never reused after deletes. "if not exists"
     * makes running the statement again harmless.
     */
    String sql = "create table if not exists " + TABLE_NAME + " ("
            + id + " integer primary key autoincrement,"
            + logClass + " integer,"
            + timeStamp + " varchar(20),"
            + userId + " varchar(100),"
            + longitude + " varchar(20),"
            + latitude + " varchar(20),"
            + logNumber + " varchar(20),"
            + moduleId + " varchar(20),"
            + moduleIdExt + " varchar(20),"
            + operator + " varchar(20),"
            + description + " varchar(100),"
            + exceptionInfo + " varchar(5000))";

    /**
     * The count table has only a logNumber column and no key, so duplicate values are allowed.
     * Here logNumber is an integer, while in recordinfo it is varchar(20).
     */
    String SqlLogNum = "create table if not exists " + TABLE_NAME_NUM + " (" +
            logNumber + " integer" + ")";

    private static RecordHelper mInstance;


    /**
     * Lazily builds one helper and returns it on every later call. Only the first Context passed
     * is used, and synchronized stops two threads from each creating an instance.
     */
    public static synchronized RecordHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RecordHelper(context);

        }
        return mInstance;
    }

    public RecordHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Called by SQLiteOpenHelper only when the database file is first created. It creates
     * recordinfo, then recordinfonum.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // A non-null db makes this test false, so the statement goes through
        // SQLiteInstrumentation. Each of the following blocks follows the same pattern.
        if (!(db instanceof SQLiteDatabase)) {

            db.execSQL(sql);

        } else {

            SQLiteInstrumentation.execSQL(db, sql);
        }


        if (!(db instanceof SQLiteDatabase)) {

            db.execSQL(SqlLogNum);

        } else {

            SQLiteInstrumentation.execSQL(db, SqlLogNum);
        }
    }

    /**
     * Ignores oldVersion and newVersion. Any upgrade drops both tables and then runs the same
     * CREATE statements as onCreate, so all stored records are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (!(db instanceof SQLiteDatabase)) {


            db.execSQL("drop table if exists " + TABLE_NAME);
        } else {

            SQLiteInstrumentation.execSQL(db, "drop table if exists " + TABLE_NAME);
        }

        if (!(db instanceof SQLiteDatabase)) {

            db.execSQL("drop table if exists " + TABLE_NAME_NUM);
        } else {

            SQLiteInstrumentation.execSQL(db, "drop table if exists " + TABLE_NAME_NUM);
        }

        if (!(db instanceof SQLiteDatabase)) {

            db.execSQL(sql);
        } else {

            SQLiteInstrumentation.execSQL(db, sql);
        }


        if (!(db instanceof SQLiteDatabase)) {

            db.execSQL(SqlLogNum);
        } else {

            SQLiteInstrumentation.execSQL(db, SqlLogNum);
        }


    }


}
