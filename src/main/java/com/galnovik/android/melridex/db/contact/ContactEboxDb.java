/*
 * Keeps a local snapshot of contacts in the "contacts" table of the app's SQLite database and
 * reads, writes and compares rows by local_id, raw_id, remote_id or name. Nearly every method
 * opens the database into the shared db field through the static ctx, runs one query or a batch of
 * writes, and closes it again, so one instance's synchronized methods never share an open handle.
 * insertContact is the exception: it writes through whatever db the caller already opened, as
 * batchInsertContacts does inside its transaction. A status column moves between the integers 0 to
 * 4, set by the insert, update and bulk status methods and read back by the query methods that
 * filter on it.
 */
package com.galnovik.android.melridex.db.contact;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.EboxDB;
import com.galnovik.android.melridex.operate.contact.bean.ContactBean;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Singleton data-access class for the contacts table; the instance comes from getInstance_2, and
 * the database name, the db field and the static ctx come from EboxDB.
 */
@SuppressLint("UseSparseArrays")
public class ContactEboxDb extends EboxDB {

    /**
     * Created lazily on the first getInstance_2 call and reused afterwards; the Context passed on
     * later calls is ignored.
     */
    protected static ContactEboxDb sInstance;

    /**
     * Returns the same singleton typed as EboxDB, for callers that only need the base type.
     */
    public static EboxDB getInstance(Context ctx) {
        return ContactEboxDb.getInstance_2(ctx);
    }

    public ContactEboxDb(Context ctx) {
        super(ctx);
    }

    /**
     * Not synchronized, so two threads calling this at once can each build an instance; after the
     * first creation it just returns the stored one.
     */
    public static ContactEboxDb getInstance_2(Context ctx) {
        if (sInstance == null) {
            sInstance = new ContactEboxDb(ctx);
            // The static ctx is set only when the instance is created, so every later open uses
            // the first Context given.
            ContactEboxDb.ctx = ctx;
        }
        return sInstance;
    }

    /**
     * Both bounds are inclusive; for example 5 and 7 return up to three entries, keyed 5, 6 and 7.
     */
    public synchronized HashMap<Integer, List<Integer>> getSnapContactsRange(
            Integer localIDFrom, Integer localIDTo) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "local_id", "raw_id", "remote_id", "version"
        }, "local_id>=? and local_id<=?", new String[] {
                localIDFrom + "", localIDTo + ""
        }, null, null, null,null);
        // Keyed by local_id; each value is a four-element list in the order local_id, raw_id,
        // remote_id, version.
        HashMap<Integer, List<Integer>> contacts = new HashMap<Integer, List<Integer>>();
        try {
            // An empty range leaves the map empty instead of returning null.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    int localID = mCursor.getInt(0);
                    int rawID = mCursor.getInt(1);
                    int remoteID = mCursor.getInt(2);
                    int version = mCursor.getInt(3);
                    List<Integer> map = new ArrayList<Integer>();
                    map.add(localID);
                    map.add(rawID);
                    map.add(remoteID);
                    map.add(version);
                    contacts.put(localID, map);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            // A read error is only printed; whatever rows were already collected are still
            // returned.
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return contacts;
    }

    /**
     * Partial update of one row found by local_id: a -1 number or a null string leaves that column
     * unchanged. Returns true when at least one row changed.
     */
    public synchronized boolean updateContacts(long localID, long rawID, long remoteID, String fistName, String lastName, String oldPath, String newPath,
                                               int version, int status) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        if (rawID != -1)
            cv.put("raw_id", rawID);
        if (remoteID != -1)
            cv.put("remote_id", remoteID);

        if (fistName != null) {
            cv.put("first_name", fistName);
        }
        if (lastName != null) {
            cv.put("last_name", lastName);
        }
        if (oldPath != null) {
            // oldPath is stored in the photo column and newPath in the hash column.
            cv.put("photo", oldPath);
        }
        if (newPath != null) {
            cv.put("hash", newPath);
        }

        if (version != -1)
            cv.put("version", version);
        if (status != -1)
            cv.put("status", status);

        // The row is picked by putting localID into the SQL text; every other value goes through
        // ContentValues.
        boolean tmp = SQLiteInstrumentation.update(db, "contacts", cv, "local_id=\"" + localID + "\"", null) > 0;
        db.close();
        return tmp;
    }

    /**
     * Removes every row with this remote_id, not just the first.
     */
    public synchronized void deleteSnapContactsRemoteId(int remoteID) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        SQLiteInstrumentation.delete(db, "contacts", "remote_id=?", new String[] {
                remoteID + ""
        });
        db.close();
    }

    /**
     * Builds one row and inserts it without opening or closing the database. Missing names are
     * stored as empty strings, and status is always written, even when it is -1.
     */
    public synchronized boolean insertContact(long localID, long rawID, long remoteID, String fistName, String lastName, String oldPath, String newPath,
                                              int version, int status) {
        ContentValues cv = new ContentValues();
        if (localID != -1)
            cv.put("local_id", localID);
        if (rawID != -1)
            cv.put("raw_id", rawID);
        if (remoteID != -1)
            cv.put("remote_id", remoteID);

        if (fistName != null) {
            cv.put("first_name", fistName);
        }else{
            cv.put("first_name", "");
        }
        if (lastName != null) {
            cv.put("last_name", lastName);
        }else{
            cv.put("last_name", "");
        }
        if (oldPath != null) {
            cv.put("photo", oldPath);
        }
        if (newPath != null) {
            cv.put("hash", newPath);
        }
        if (version != -1)
            cv.put("version", version);
        cv.put("status", status);
        // uses the database opened by the caller, e.g. batchInsertContacts
        boolean tmp = SQLiteInstrumentation.insert(db, "contacts", null, cv) > 0;
        return tmp;
    }

    /**
     * All inserts run in one transaction, so they are committed together. Every row gets status 0
     * and is written through insertContact.
     */
    public synchronized void batchInsertContacts(Context context, List<ContactBean> beans) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The transaction has to start before the loop because insertContact writes through this
        // same db field.
        db.beginTransaction();
        for (ContactBean bean : beans) {
            long localId = bean.getLocalId();
            long rawId = bean.getRawID();
            long remoteId = bean.getRemoteID();
            int version = bean.getVersion();
            insertContact(localId, rawId, remoteId, bean.getFirstName(), bean.getLastName(), bean.getPhotoPath(), bean.getPhotoHash(), version, 0);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Moves the stored contacts sync time forward and never back. With a stored time of 100, 150
     * is written and cached, while 90 changes nothing and still returns true.
     */
    public synchronized boolean updateContactsConfigs(Context ctx, long syncTime) {
        boolean success = true;
        try {
            EboxDB eboxDb = EboxDB.getInstance(ctx);
            // The in-memory time is updated only after updateConfigs reports success, so the cache
            // never runs ahead of the stored value; false is returned only when an exception
            // occurs.
            if (syncTime > MelridexContext.mSystemInfo.getSyncContactsTime()
                    && eboxDb.updateConfigs(0, -1, -1, -1, -1, -1, String.valueOf(syncTime), null, null, -1)) {
                MelridexContext.mSystemInfo.setSyncContactsTime(syncTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns only the first matching row, as a map keyed by column name, or null when none
     * matches or the read fails.
     */
    public synchronized HashMap<String, Object> getSnapContactsByRemoteId(long remoteID) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "raw_id", "remote_id", "first_name",
                "last_name", "photo", "version", "status"
        }, "remote_id=?", new String[] {
                remoteID + ""
        }, null, null, null);
        HashMap<String, Object> contacts = null;
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                int rawID = mCursor.getInt(0);
                // The parameter is overwritten with the stored value and cast back to int below,
                // so the map holds an Integer under "remote_id".
                remoteID = mCursor.getInt(1);
                String first_name = mCursor.getString(2);
                String last_name = mCursor.getString(3);
                String photo = mCursor.getString(4);
                // Indexes follow the projection: status is column 6 and version is column 5.
                int status = mCursor.getInt(6);
                int version = mCursor.getInt(5);
                contacts = new HashMap<String, Object>();
                contacts.put("raw_id", rawID);
                contacts.put("remote_id", (int) remoteID);
                contacts.put("first_name", first_name);
                contacts.put("last_name", last_name);
                contacts.put("photo", photo);
                contacts.put("version", version);
                contacts.put("status", status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return contacts;
    }

    /**
     * Also returns local_id. Unlike the other lookups it has no try/finally, so a cursor error
     * propagates to the caller.
     */
    public synchronized HashMap<String, Object> getSnapContactsByRawId(long rawID) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "raw_id", "remote_id", "first_name",
                "last_name", "photo", "version", "status", "local_id"
        }, "raw_id=?", new String[] {
                rawID + ""
        }, null, null, null);
        HashMap<String, Object> contact = null;
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            // rawID is a long, so "raw_id" in this map holds a Long, while the other numeric
            // entries are Integers.
            rawID = mCursor.getInt(0);
            long remoteID = mCursor.getInt(1);
            String firstName = mCursor.getString(2);
            String lastName = mCursor.getString(3);
            String photo = mCursor.getString(4);
            int status = mCursor.getInt(6);
            int version = mCursor.getInt(5);
            int localId = mCursor.getInt(7);
            contact = new HashMap<String, Object>();
            contact.put("raw_id", rawID);
            contact.put("remote_id", (int) remoteID);
            contact.put("first_name", firstName);
            contact.put("last_name", lastName);
            contact.put("photo", photo);
            contact.put("version", version);
            contact.put("status", status);
            contact.put("local_id", localId);
        }
        mCursor.close();
        db.close();
        return contact;
    }

    /**
     * Deletes every row in the table with raw SQL.
     */
    public synchronized void clearSpapContact() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        String sql = "delete from contacts;";
        SQLiteInstrumentation.execSQL(db, sql);
        db.close();
    }

    /**
     * Collects rows whose status is 0, 1 or 3, in cursor order, each as a map of four Integers; no
     * match gives an empty Vector.
     */
    public synchronized Vector<HashMap<String, Integer>> getSnapContactsCreateAndMod() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts",
                new String[] {
                        "local_id", "raw_id","remote_id" ,"status"
                }, "status=? or status=? or status=?", new String[] {
                        0 + "", 1 + "", 3 + ""
                }, null, null, null,null);
        Vector<HashMap<String, Integer>> contacts = new Vector<HashMap<String, Integer>>();
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    int localID = mCursor.getInt(0);
                    int rawID = mCursor.getInt(1);
                    int remoteID = mCursor.getInt(2);
                    int status = mCursor.getInt(3);
                    HashMap<String, Integer> map = new HashMap<String, Integer>();
                    map.put("local_id", localID);
                    map.put("raw_id", rawID);
                    map.put("remote_id", remoteID);
                    map.put("status", status);
                    contacts.add(map);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return contacts;
    }

    /**
     * Returns the remote_ids of status-2 rows that have a remote id, as a comma list with a
     * trailing comma: ids 12 and 40 give "12,40,". Returns null when no such row exists.
     */
    public synchronized String getSnapContactsDel() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "remote_id"
        }, "status=? and remote_id!=0", new String[] {
                2 + ""
        }, null, null, null,null);
        StringBuilder sb = new StringBuilder("");
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    sb.append(mCursor.getInt(0)).append(",");
                } while (mCursor.moveToNext());
            }else{
                // Null, not an empty string, is how callers can tell that nothing is waiting for
                // deletion.
                sb=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return sb==null?null:sb.toString();
    }

    /**
     * Unlike deleteSnapContactsRemoteId, this deletes by raw_id.
     */
    public synchronized void deleteSnapContacts(int rawID) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        SQLiteInstrumentation.delete(db, "contacts", "raw_id=?", new String[] {
                rawID + ""
        });
        db.close();
    }

    /**
     * Lists status-3 rows that have a photo. Ids become strings, and the photo column is returned
     * under the key "path".
     */
    public synchronized Vector<HashMap<String, String>> getSnapContactsPhoto() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "local_id", "raw_id", "photo", "hash"
        },  "status=? and photo NOTNULL", new String[] {
                3 + ""
        }, null, null, null,null);
        Vector<HashMap<String, String>> vector = new Vector<HashMap<String, String>>();
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    int localID = mCursor.getInt(0);
                    int rawID = mCursor.getInt(1);
                    String path = mCursor.getString(2);
                    String hash = mCursor.getString(3);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("local_id", String.valueOf(localID));
                    map.put("raw_id", String.valueOf(rawID));
                    map.put("path", path);
                    map.put("hash", hash);
                    vector.add(map);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return vector;
    }

    /**
     * Matches local_id and a non-null hash. Each row overwrites the same four keys, so the last
     * row read wins; no match gives an empty map, not null.
     */
    public synchronized HashMap<String, String> getSnapContactsPhotoByID(long id) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "local_id", "raw_id", "photo", "hash"
        },  "local_id=? and hash NOTNULL", new String[] {
                id + ""
        }, null, null, null,null);
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    long localID = mCursor.getInt(0);
                    int rawID = mCursor.getInt(1);
                    String path = mCursor.getString(2);
                    String hash = mCursor.getString(3);
                    map.put("local_id", String.valueOf(localID));
                    map.put("raw_id", String.valueOf(rawID));
                    map.put("path", path);
                    map.put("hash", hash);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return map;
    }

    /**
     * Sets status 3 on every row in the table, with no filter.
     */
    public synchronized void updateContactsSync() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("status", 3);
        SQLiteInstrumentation.update(db, "contacts", cv, null, null);
        db.close();
    }

    /**
     * Moves every status-3 row to status 2 and returns how many rows changed. For example, after
     * updateContactsSync marked all rows 3, rows not changed since are counted here.
     */
    public synchronized int updateContactsSyncToDel() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("status", 2);
        int ipos = SQLiteInstrumentation.update(db, "contacts", cv, "status=?", new String[] {
                3 + ""
        });
        db.close();
        return ipos;
    }

    /**
     * Moves every status-3 row to 4, an alternative to updateContactsSyncToDel for the same rows.
     */
    public synchronized void updateContactsOK() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("status", 4);
        SQLiteInstrumentation.update(db, "contacts", cv, "status=\"3\"", null);
        db.close();
    }

    /**
     * int overload of updateContacts. It picks the row by local_id in the same way but also treats
     * empty names as "leave unchanged". Calls with int ids resolve here, long ids resolve to the
     * overload above.
     */
    public synchronized boolean updateContacts(int localID, int rawID, int remoteID, String fistName, String lastName, String oldPath, String newPath,
                                               int version, int status) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        if (rawID != -1)
            cv.put("raw_id", rawID);
        if (remoteID != -1)
            cv.put("remote_id", remoteID);

        if (fistName != null && !"".equals(fistName)) {
            cv.put("first_name", fistName);
        }
        if (lastName != null && !"".equals(lastName)) {
            cv.put("last_name", lastName);
        }
        if (oldPath != null) {
            cv.put("photo", oldPath);
        }
        if (newPath != null) {
            cv.put("hash", newPath);
        }

        if (version != -1)
            cv.put("version", version);
        if (status != -1)
            cv.put("status", status);

        boolean tmp = SQLiteInstrumentation.update(db, "contacts", cv, "local_id=\"" + localID + "\"", null) > 0;
        db.close();
        return tmp;
    }

    /**
     * Finds the row by both localID and rawID. When localID is not -1, its local_id is rewritten
     * to oldID: oldID 9, localID 5 and rawID 30 turn row (5, 30) into (9, 30). raw_id itself is
     * never changed here.
     */
    public synchronized boolean updateContactByRawID(int oldID, int localID, int rawID, int remoteID, String fistName, String lastName, String path, int version,
                                                     int status) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        // The check is on localID, but the value written is oldID.
        if (localID != -1)
            cv.put("local_id", oldID);
        if (remoteID != -1)
            cv.put("remote_id", remoteID);

        if (fistName != null) {
            cv.put("first_name", fistName);
        }
        if (lastName != null) {
            cv.put("last_name", lastName);
        }
        if (path != null) {
            cv.put("photo", path);
        }

        if (version != -1)
            cv.put("version", version);
        if (status != -1)
            cv.put("status", status);

        boolean tmp = SQLiteInstrumentation.update(db, "contacts", cv, "local_id =? and raw_id=?", new String[] {
                String.valueOf(localID), String.valueOf(rawID)
        }) > 0;
        db.close();
        return tmp;
    }

    /**
     * Opens and closes its own database, unlike insertContact. Null names are left out of the row
     * instead of stored as empty strings, and status is always written.
     */
    public synchronized boolean insertContacts(long localID, long rawID, long remoteID, String fistName, String lastName, String oldPath, String newPath,
                                               int version, int status) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        if (localID != -1)
            cv.put("local_id", localID);
        if (rawID != -1)
            cv.put("raw_id", rawID);
        if (remoteID != -1)
            cv.put("remote_id", remoteID);

        if (fistName != null) {
            cv.put("first_name", fistName);
        }
        if (lastName != null) {
            cv.put("last_name", lastName);
        }
        if (oldPath != null) {
            cv.put("photo", oldPath);
        }
        if (newPath != null) {
            cv.put("hash", newPath);
        }
        if (version != -1)
            cv.put("version", version);
        cv.put("status", status);

        boolean tmp = SQLiteInstrumentation.insert(db, "contacts", null, cv) > 0;
        db.close();
        return tmp;
    }

    /**
     * Deletes every status-2 row, the ones that updateContactsSyncToDel produces.
     */
    public synchronized void delContactsByStatus() {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        SQLiteInstrumentation.delete(db, "contacts", "status=?", new String[] {
                2 + ""
        });
        db.close();
    }

    /**
     * Looks up by local_id, so callers pass a local id here even when their variable is named
     * otherwise. Returns null when no row matches.
     */
    public synchronized HashMap<String, Object> getSnapContactsById(long localID) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts", new String[] {
                "raw_id", "remote_id", "first_name",
                "last_name", "photo", "version", "status"
        }, "local_id=?", new String[] {
                localID + ""
        }, null, null, null);
        HashMap<String, Object> contacts = null;
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                int rawID = mCursor.getInt(0);
                int remoteID = mCursor.getInt(1);
                String first_name = mCursor.getString(2);
                String last_name = mCursor.getString(3);
                String photo = mCursor.getString(4);
                int status = mCursor.getInt(6);
                int version = mCursor.getInt(5);
                contacts = new HashMap<String, Object>();
                contacts.put("raw_id", rawID);
                contacts.put("remote_id", remoteID);
                contacts.put("first_name", first_name);
                contacts.put("last_name", last_name);
                contacts.put("photo", photo);
                contacts.put("version", version);
                contacts.put("status", status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
            db.close();
        }
        return contacts;
    }

    /**
     * The argument is matched against raw_id and copied back into slot 1. The result is {local_id,
     * argument, status}, with status 0 or 4 reported as 1.
     */
    public synchronized int[] getSnapContactsByRemote(int localID) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts",
                new String[] {
                        "local_id", "status"
                }, "raw_id=?", new String[] {
                        localID + ""
                }, null, null, null);
        int[] ret = new int[3];
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                ret[0] = mCursor.getInt(0);
                ret[1] = localID;
                ret[2] = mCursor.getInt(1);
                if (ret[2] == 0 || ret[2] == 4) {
                    ret[2] = 1;
                }
            } else {
                ret[0] = 0;
                ret[1] = 0;
                ret[2] = 0;
            }
        } catch (Exception e) {
            // On a read error slot 2 becomes 4 and slot 1 keeps the argument, which separates a
            // failure from the all-zero no-match result.
            e.printStackTrace();
            ret[1] = localID;
            ret[2] = 4;
        } finally {
            mCursor.close();
            db.close();
        }
        return ret;
    }

    /**
     * Looks up a contact by remote id, or by first and last name when it has
     * no remote id yet.
     */
    public synchronized int[] getSnapContactsByRemote(int localID, String fistName, String lastName) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = SQLiteInstrumentation.query(db, "contacts",
                new String[] {
                        "local_id", "raw_id", "status"
                }, "remote_id=? or (first_name=? and last_name=? and remote_id=0)",
                new String[] {
                        localID + "", fistName, lastName
                }, null, null, null);
        int[] ret = new int[3];
        try {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                ret[0] = mCursor.getInt(0);
                ret[1] = mCursor.getInt(1);
                ret[2] = mCursor.getInt(2);
                if (ret[2] != 2) {
                    ret[2] = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret[2] = 4;
        } finally {
            mCursor.close();
            db.close();
        }
        return ret;
    }

    /**
     * For a map of remote contacts keyed by remote id, returns one array per local row whose
     * remote_id is in that key set or is 0, plus one {0, 0, 0, id} entry per remote id with no
     * local row. Each array is {local_id, raw_id, status, remote_id}, which differs from the
     * projection order.
     */
    public synchronized List<Integer[]> getSnapContactsByRemote(Map<Integer, MelridexAPI.Contact> remoteContacs) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        List<Integer[]> existRes = new ArrayList<Integer[]>();
        Cursor mCursor = null;
        List<Integer> tmpIds = new ArrayList<Integer>(remoteContacs.keySet());
        // Arrays.deepToString gives text like "[3, 8]", which becomes "3, 8" for the IN list.
        String vals = Arrays.deepToString(tmpIds.toArray());
        // strip the surrounding brackets
        vals = vals.substring(1, vals.length() - 1);
        try {
            mCursor = SQLiteInstrumentation.query(
                    db,
                    "contacts",
                    new String[] {
									"local_id", "status", "raw_id", "first_name", "last_name", "remote_id"
                    },
                    "remote_id in ("+vals+") or remote_id=0 ",
                    new String[] {

                    }, null, null, null);

            // moveToFirst on an empty cursor leaves it past the end, so the loop simply does not
            // run.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Integer localID = mCursor.getInt(0);
                Integer status = mCursor.getInt(1);
                Integer raw_id = mCursor.getInt(2);
                String first_name=mCursor.getString(3);
                String last_name=mCursor.getString(4);
                Integer remote_id =mCursor.getInt(5);
                if (status == 0 || status == 4) {
                    status = 1;
                }

                // A row with no remote id takes the id of a remote contact with the same first and
                // last name. When several match, the last one in map iteration order wins; with no
                // match it stays 0.
                if(remote_id==0){
                    for(MelridexAPI.Contact con:remoteContacs.values()){
                        if(first_name!=null&&last_name!=null&&first_name.equals(con.firstName)&&last_name.equals(con.lastName)){
                            remote_id=Long.valueOf(con.id).intValue();
                        }
                    }
                }
                // remote_id is an Integer, so this calls List.remove(Object) and removes that
                // value, not the element at that index. Ids left in tmpIds afterwards have no
                // local row.
                tmpIds.remove(remote_id);
                existRes.add(new Integer[]{localID,raw_id,status,remote_id});
                mCursor.moveToNext();
            }
            if(tmpIds.size()>0){
                for(Integer id:tmpIds){
                    existRes.add(new Integer[]{0,0,0,id});
                }
            }
        } catch (Exception e) {
            // After an error the list keeps the arrays collected before it, and the trailing {0,
            // 0, 0, id} entries are skipped.
            e.printStackTrace();
        } finally {
            if(mCursor!=null)
            mCursor.close();
            db.close();
        }
        return existRes;
    }

    /**
     * @return 是否需要上传到备份表
     */
    public boolean comperaContacts(long remote_id, long local_id, long raw_id, String fist_name,
                                   String last_name, String oldFileName, String fileName, int length, int orient) {
        HashMap<String, Object> hash = getSnapContactsById(remote_id);
        boolean reUpload=false;
        // No row: insert with status 0. Stored remote_id 0: update with status 0. Stored version
        // differs from length (for example 3 against 5): update with status 1. In all three cases
        // the method returns true.
        if (hash == null) {
            insertContacts(remote_id,local_id, raw_id, fist_name, last_name, oldFileName, fileName, length, 0);
            reUpload=true;
        } else if(hash.get("remote_id").equals(0)){
            updateContacts(remote_id, local_id, raw_id, fist_name, last_name, oldFileName, fileName, length,0);
            reUpload=true;
        }else if (!hash.get("version").equals(length)) {
            updateContacts(remote_id, local_id, raw_id, fist_name, last_name, oldFileName, fileName, length,1);
            reUpload=true;
        } else {
            // Unchanged version: the row is still rewritten, with status 4, and false is returned.
            updateContacts(remote_id, local_id, raw_id, fist_name, last_name, oldFileName, fileName, length,4);
        }
        return reUpload;
    }

    /**
     * Despite the parameter name, checks for a row whose local_id equals the argument. Returns
     * false when the query fails.
     */
    public synchronized boolean existContact(long remote_id) {
        boolean res = false;
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = null;
        try {
            mCursor = SQLiteInstrumentation.query(db, "contacts", null,"local_id=?", new String[] { remote_id + "" }, null,
                    null, null);
            if (mCursor != null) {
                res = mCursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCursor != null) {
            mCursor.close();
        }
        db.close();
        return res;
    }

    /**
     * Inserts with status 0 only when existContact finds no row with that local_id. Returns the
     * insert result, or false when the row already exists.
     */
    public boolean comperaInsertContacts(long remote_id, long local_id, long raw_id, String fist_name,
                                         String last_name, String oldFileName, String fileName, int length, int orient) {
        boolean reUpload=false;
        boolean exists = existContact(remote_id);
        if (!exists) {
            return insertContacts(remote_id,local_id, raw_id, fist_name, last_name, oldFileName, fileName, length,0);
        } else
            return reUpload;
    }

    /**
     * Inserts each ContentValues as given, inside one transaction. Returns how many inserts
     * produced a positive row id; SQLiteDatabase insert reports failure as -1.
     */
    public synchronized int comperaInsertContacts(List<ContentValues> values){
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.beginTransaction();
        int count=0;
        for(ContentValues cv:values){
            if(SQLiteInstrumentation.insert(db, "contacts", null, cv)>0){
                count++;
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return count;
    }

    /**
     * Inserts the first list and then updates with the second, all in one transaction, and returns
     * the total number of successes. For example, 2 successful inserts plus 3 updates of which 1
     * matched return 3.
     */
    public synchronized int batchsaveSpan(List<ContentValues> insets, List<ContentValues> updates) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.beginTransaction();
        int count=0;
        for(ContentValues cv:insets){
            if(SQLiteInstrumentation.insert(db, "contacts", null, cv)>0){
                count++;
            }
        }
        for(ContentValues cv:updates){
            // Each update values set must carry its own local_id and raw_id; they pick the row and
            // are written back unchanged along with the other columns.
            if(SQLiteInstrumentation.update(db, "contacts", cv, "local_id =? and raw_id=?", new String[] {cv.getAsString("local_id"), cv.getAsString("raw_id")})>0){
                count++;
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return count;
    }


}
