/*
 * Keeps a local SQLite log of user activity in table recordinfo, plus a sequence counter in table
 * recordinfonum, through one shared instance created on first use. Each add method inserts one row
 * inside a transaction. The row is stamped with the current time, the current user id and a
 * sequence number from getLogNum, which bumps the counter in the same transaction. queryRecord
 * hands out up to 100 rows of the current user for upload, and deleteRecord removes rows by id
 * once they are sent. checkMax drops the oldest rows when the table grows past 8000.
 */
package com.ixlavik.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavik.intelligenceportal.IpApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordManager {

	private String tableName;
	/**
	 * Holds the row whose logNumber is the last sequence number given out.
	 */
	private String tableNameNum;
	/**
	 * Set by the first getInstance call and reused afterwards, together with its context and open
	 * database.
	 */
	private static RecordManager mRecordManager;
	private SQLiteDatabase db;
	/**
	 * Row limit kept by checkMax; rows beyond it are removed oldest first.
	 */
	public static final int MaxNum = 8000;
	/**
	 * Cap on the rows one queryRecord call returns, so one upload carries at most 100 rows.
	 */
	public static final int SelectMaxNum = 100;
	public Context mContext;

	public RecordManager(Context mContext) {
		this.mContext = mContext;
		tableName = "recordinfo";
		tableNameNum = "recordinfonum";
		// Opened once here and shared by every method; no method closes it.
		db = RecordHelper.getInstance(mContext).getWritableDatabase();
	}

	public static RecordManager getInstance(Context mContext) {
		// Later calls return the first instance and ignore their context argument.
		if (mRecordManager == null) {
			mRecordManager = new RecordManager(mContext);
		}
		return mRecordManager;
	}

	/**
	 * The zero-padded year-to-second pattern makes timeStamp strings sort as text in time order,
	 * which the ascending order in checkMax relies on.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String getCurDate() {
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * @方法说明 追加记录
	 * @param logClass
	 *            日志类型
	 * 
	 * @param userId
	 *            用户ID
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param moduleId
	 *            模块ID
	 * @param moduleIdExt
	 *            模块二级ID
	 * @param operator
	 *            操作符
	 * @param description
	 *            描述
	 * @param exceptionInfo
	 *            异常信息
	 */
	public void addRecord(String logClass, String userId, String longitude,
			String latitude, String moduleId, String moduleIdExt,
			String operator, String description, String exceptionInfo) {
		db.beginTransaction();
		try {
			// The null goes into id. The eleven values are positional, so they must follow the
			// table's column order: logClass, timeStamp, userId, longitude, latitude, logNumber,
			// moduleId, moduleIdExt, operator, description, exceptionInfo.
			db.execSQL("insert into " + tableName + " values(null,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { logClass, getCurDate(), userId, longitude,
							latitude, getLogNum(), moduleId, moduleIdExt,
							operator, description, exceptionInfo });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Failures are only printed. Without setTransactionSuccessful, the endTransaction
			// below rolls the insert back and the caller sees no error.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void addLogin(String operator, String description) {
		db.beginTransaction();
		try {
			// Same layout as addRecord, with empty location, module and exception fields.
			db.execSQL("insert into " + tableName + " values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "", "",getLogNum(), "", "",operator, description, "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Location rows use LogClass_Location. addException uses LogClass_Exception, and every other
	 * add method uses LogClass_Operator.
	 */
	public void addLocation(String longitude, String latitude) {
		db.beginTransaction();
		try {
			// Stores the coordinates with a fixed description and an empty operator.
			db.execSQL("insert into "+tableName+" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Location, getCurDate(),IpApplication.getInstance().getUserId_2(), longitude, latitude,getLogNum(), "", "","", "定位", "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void addModuleInOrOut(boolean isModuleIn,String moduleId, String moduleIdExt,String description) {
		System.out.println("Constants.ModuleCode.MODULE_WO_GJJ == "+moduleId);
		db.beginTransaction();
		try {
			// The two branches differ only in the operator, moduleIn or moduleOut.
			if(isModuleIn){
				db.execSQL("insert into "+tableName+" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "","", getLogNum(), moduleId, moduleIdExt,"moduleIn", description, "" });}
			else{
				db.execSQL("insert into "+tableName+" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "","", getLogNum(), moduleId, moduleIdExt,"moduleOut", description, "" });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void addException(String exceptionInfo) {
		db.beginTransaction();
		try {
			db.execSQL("insert into "+tableName +" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Exception, getCurDate(),IpApplication.getInstance().getUserId_2(), "", "", getLogNum(), "", "", "","异常", exceptionInfo });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void addToBehindOrFront(boolean isBehind) {
		System.out.println("record  userID = "+ IpApplication.getInstance().getUserId_2());
		db.beginTransaction();
		try {
			// Writes operator toBehind or toFront, each with its own fixed description.
			if(isBehind){
				db.execSQL("insert into "+tableName +" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "", "",getLogNum(), "", "","toBehind", "Home键退至后台日志", "" });
			}else{
				db.execSQL("insert into "+tableName +" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "", "",getLogNum(), "", "","toFront", "从后台启动日志", "" });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void addOperator(String operator, String description) {
		db.beginTransaction();
		try {
			db.execSQL("insert into "+tableName +" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "", "",getLogNum(), "", "", operator,description, "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void add3PartLogin(String description) {
		db.beginTransaction();
		try {
			// The operator is the fixed tag The3PartLogin; only the description varies.
			db.execSQL("insert into "+tableName +" values(null,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { RecordDict.LogClass_Operator, getCurDate(),IpApplication.getInstance().getUserId_2(), "", "",getLogNum(), "", "", "The3PartLogin", description, "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public List<RecordEntity> queryRecord() {
		// There is no order by clause, so SQLite decides which 100 rows come back; rows of other
		// user ids are never returned.
		Cursor cursor = db.rawQuery("select * from " + tableName +" where userId=? limit " + SelectMaxNum,
				new String[] { String.valueOf(IpApplication.getInstance().getUserId_2()) });
		List<RecordEntity> list = getList(cursor);
		cursor.close();
		return list;
	}

	public void deleteRecord(List<RecordEntity> list) {
		if (list == null) {
			return;
		}
		db.beginTransaction();
		try {
			// Each entity is deleted by its id within one transaction, so an exception part way
			// rolls back every delete of the batch.
			for (int i = 0; i < list.size(); i++) {
				db.delete(tableName, "id = ?",new String[] { String.valueOf(list.get(i).getId()) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void checkMax() {
		Cursor cursor = db.rawQuery("select count(*) from " + tableName, null);
		long count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getLong(0);
		}
		// Example: with 8050 rows the limit is 50, so the 50 rows with the earliest timeStamp are
		// deleted; at exactly 8000 rows nothing is removed.
		if (count > MaxNum) {
			Cursor rawQuery = db.rawQuery("select * from " + tableName + "  order by timeStamp asc limit " + (count - MaxNum), null);

			// deleteRecord runs its own transaction, so the trim commits on its own.
			deleteRecord(getList(rawQuery));

			rawQuery.close();
		}
		cursor.close();
	}

	/**
	 * Reads every remaining cursor row by column name, so it works for select * whatever the
	 * column order; the caller closes the cursor.
	 */
	private List<RecordEntity> getList(Cursor cursor) {
		List<RecordEntity> list = new ArrayList<RecordEntity>();
		while (cursor.moveToNext()) {
			RecordEntity record = new RecordEntity();
			record.setId(cursor.getInt(cursor.getColumnIndex("id")));
			record.setLogClass(cursor.getString(cursor.getColumnIndex("logClass")));
			record.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
			record.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			record.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			record.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			record.setLogNumber(cursor.getString(cursor.getColumnIndex("logNumber")));
			record.setModuleId(cursor.getString(cursor.getColumnIndex("moduleId")));
			record.setModuleIdExt(cursor.getString(cursor.getColumnIndex("moduleIdExt")));
			record.setOperator(cursor.getString(cursor.getColumnIndex("operator")));
			record.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			record.setExceptionInfo(cursor.getString(cursor .getColumnIndex("exceptionInfo")));
			list.add(record);
		}
		return list;
	}

	private int getLogNumTable() {
		int logNum = 0;
		Cursor cursor = db.rawQuery("select * from " + tableNameNum, null);
		// Keeps the value from the last row read; an empty table gives 0.
		while (cursor.moveToNext()) {
			logNum = cursor.getInt(cursor.getColumnIndex("logNumber"));
		}
		cursor.close();
		return logNum;
	}

	/**
	 * Inserts the first counter row if the table is empty, otherwise overwrites logNumber in every
	 * row.
	 */
	private void addLogNum(int logNum) {
		// This runs inside the add methods' transactions, so it is nested. If it is not marked
		// successful, Android rolls back the outer insert as well.
		db.beginTransaction();
		try {
			int count = 0;
			Cursor cursor = db.rawQuery("select count(*) from " + tableNameNum, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
			if (count == 0) {
				db.execSQL("insert into " + tableNameNum + " values(?)",new Object[] { logNum });
				db.setTransactionSuccessful();
			} else {
				db.execSQL("update " + tableNameNum+ " set logNumber = ?", new Object[] { logNum });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Example: with a stored counter of 41 and a non-empty user id, the row gets "42" and the
	 * counter becomes 42. With an empty user id the counter is reset to 0 and the row gets "0", so
	 * numbering restarts from 1 on the next row of a signed-in user.
	 */
	private String getLogNum() {
		int logNum = 0;
		System.out.println("record UserId =  "+IpApplication.getInstance().getUserId_2());
		if(!"".equals(IpApplication.getInstance().getUserId_2())){
			try {
				logNum = getLogNumTable() + 1;
				addLogNum(logNum);
				System.out.println("record logNum =  "+logNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}else{
			addLogNum(0);
		}
		return String.valueOf(logNum);
	}

}
