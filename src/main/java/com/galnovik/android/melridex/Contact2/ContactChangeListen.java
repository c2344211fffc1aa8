/*
 * Detects which contacts changed since the last saved snapshot. It compares per-contact versions
 * read from the contacts provider against a JSON map stored in the private "contact" preferences
 * under "idAndVersion". The constructor does the comparison and fills the three public lists.
 * saveIdAndVersion rebuilds and stores the snapshot from the same query, so the next constructed
 * instance measures against it. Each pass appends its id:version pairs, or the saved snapshot, to
 * the upload log file.
 */
package com.galnovik.android.melridex.Contact2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.galnovik.android.melridex.Contact2.progress.sync.ContactProgressManager;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.FileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactChangeListen
{
    /**
     * Filled only by the constructor; an id lands in at most one of changedContacts,
     * deletedContacts and addedContacts.
     */
    public List<String> changedContacts = new ArrayList<String>();

    public List<String> deletedContacts = new LinkedList<String>();

    public List<String> addedContacts = new ArrayList<String>();

    private static final String[] PHONES_PROJECTION = new String[] {
            RawContacts._ID, RawContacts.VERSION, RawContacts.CONTACT_ID};

    public ContactChangeListen()
    {
        changedContacts.clear();
        deletedContacts.clear();
        addedContacts.clear();

        SharedPreferences shared = MelridexContext.cxt.getSharedPreferences("contact", Context.MODE_PRIVATE);
        String s = shared.getString("idAndVersion", "-1");
        Cursor phone = null;
        // A missing snapshot reads as the sentinel "-1", which marks a first run: a baseline is
        // stored and the constructor returns with all three lists empty, so nothing is reported as
        // added.
        if (s.equals("-1"))
        {
            saveIdAndVersion(null, null);
            return;
        } else
        {
            // Uses the same selection as saveIdAndVersion (not deleted, dirty), so both sides of
            // the comparison cover the same rows.
            phone = MelridexContext.cxt.getContentResolver().query(RawContacts.CONTENT_URI,
                    PHONES_PROJECTION, RawContacts.DELETED + "==0 and 1==" + RawContacts.DIRTY,
                    null, null);
        }

        String log = "";
        try
        {
            // A malformed snapshot throws JSONException here, leaving all lists empty while the
            // log entry is still written.
            JSONObject old = JSONObjectInstrumentation.init(s);
            JSONObject newOne = new JSONObject();
            // keep the highest version per contact
            while (phone.moveToNext())
            {
                String contactID = phone.getString(phone.getColumnIndex(RawContacts.CONTACT_ID));
                int version = phone.getInt(phone.getColumnIndex(RawContacts.VERSION));
                // Example: raw contacts with versions 3 and 5 under contact 7 store 5 in either
                // order, because a lower version is skipped and an equal or higher one overwrites.
                if (newOne.has(contactID))
                {
                    if (newOne.getInt(contactID) > version)
                    {
                        continue;
                    }
                }
                newOne.put(contactID, version);
            }
            Iterator<String> iditer = newOne.keys();
            while (iditer.hasNext())
            {
                String oneid = String.class.cast(iditer.next());
                int version = newOne.getInt(oneid);
                log += oneid + ":" + version + ",";
                // Matched ids are removed from old, so after this loop old holds only ids the
                // query no longer returns. Example: old {1:2, 2:4} and current {1:3, 5:1} give
                // changed [1], added [5], deleted [2].
                if (old.has(oneid))
                {
                    if (old.getInt(oneid) != version)
                    {
                        changedContacts.add(oneid);
                    }
                    old.remove(oneid);
                } else
                {
                    addedContacts.add(oneid);
                }
            }
            // whatever remains in the saved snapshot is gone now
            Iterator<String> oidIter = old.keys();
            while(oidIter.hasNext()){
            	String oneId=String.class.cast(oidIter.next());
            	deletedContacts.add(oneId);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally
        {
            if (phone != null)
            {
                phone.close();
            }
        }

        // Runs after the try, so a timestamped entry is appended even when the comparison failed;
        // it then holds only the pairs read before the error.
        FileUtils.writeToFileEnd(ContactSync2.uploadLog(),
                "\n" + Calendar.getInstance().getTimeInMillis() + "\n" + log);
        return;
    }

    /**
     * Stores one version per contact, normally the highest. With a non-null sync it reports
     * progress between the current profile's insertDbEnd and readVersionEnd. That needs
     * ContactProgressManager's progress type set first; otherwise the exception is swallowed and
     * nothing is saved. Raw ids in retryIdList get special handling.
     */
    public void saveIdAndVersion(ContactSync2 sync, List<String> retryIdList)
    {
        Cursor phone = null;
        try
        {
            phone = MelridexContext.cxt.getContentResolver().query(RawContacts.CONTENT_URI,
                    PHONES_PROJECTION, RawContacts.DELETED + "==0 and 1==" + RawContacts.DIRTY,
                    null, null);
            if (phone != null)
            {
                int count = phone.getCount();
                // how many rows between two progress updates
                long itemCount= 1;
                // Example: 300 rows fall in the over-100 band, so progress is sent every 5 rows;
                // 100 rows or fewer send on every row.
                if(count > 1000){
                	itemCount = 20;
                }else if(count > 500){
                	itemCount = 10;
                }else if(count > 100){
                	itemCount = 5;
                }
                int readBackPos = 0;
                JSONObject newOne = new JSONObject();
                while (phone.moveToNext())
                {
                    if (sync != null)
                    {
                        // Computed before readBackPos increments, so the first update equals
                        // insertDbEnd. With the default profile (85 to 90) and 200 rows, row index
                        // 100 gives 85 + 100 * 5 / 200 = 87.5.
                        if ((readBackPos % itemCount) == 0)
                        {
                            sync.sendProgress(ContactProgressManager.getInstance().obtainProgress().getInsertDbEnd()
                                    + (readBackPos * (ContactProgressManager.getInstance().obtainProgress().getReadVersionEnd()
                                                    - ContactProgressManager.getInstance().obtainProgress().getInsertDbEnd())) / count);
                        }
                    }

                    readBackPos++;
                    String rid = phone.getString(phone.getColumnIndex(RawContacts._ID));
                    String contactID = phone.getString(phone.getColumnIndex(RawContacts.CONTACT_ID));
                    int version = phone.getInt(phone.getColumnIndex(RawContacts.VERSION));
                    // A retry row overwrites whatever is stored for its contact, even a higher
                    // version; a later non-retry row of that contact still replaces it when equal
                    // or higher.
                    if (retryIdList != null && retryIdList.contains(rid))
                    {
                        newOne.put(contactID, version);
                        continue;
                    }
                    // As in the constructor, keep the highest version per contact.
                    if (!newOne.has(contactID) || newOne.getInt(contactID) <= version)
                    {
                        newOne.put(contactID, version);
                    }
                }
                SharedPreferences.Editor editor = MelridexContext.cxt.getSharedPreferences(
                        "contact", Context.MODE_PRIVATE).edit();
                editor.putString("idAndVersion", newOne instanceof JSONObject?JSONObjectInstrumentation.toString(newOne):newOne.toString());
                // commit writes synchronously, so the snapshot is persisted before the next
                // constructor can read it.
                editor.commit();
                FileUtils.writeToFileEnd(ContactSync2.uploadLog(),
                        "\nbac version is:\n"
                                + (newOne instanceof JSONObject ? JSONObjectInstrumentation.toString(newOne) : newOne.toString()));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e){
        	
        }finally
        {
            if (phone != null)
            {
                phone.close();
            }
        }
    }
}
