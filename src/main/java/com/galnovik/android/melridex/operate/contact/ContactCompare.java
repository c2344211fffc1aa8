/*
 * Compares one page of the phone's contacts with a stored snapshot table to find contacts that
 * were added, changed or removed. compare() reads the page through ContactsContract, and looks up
 * each contact's raw id and version in getRawsContact. Contacts missing from the snapshot become
 * status-0 beans, and contacts whose version differs become status-1 beans. Snapshot rows left
 * unmatched within the page's id range are collected as deletions. Results are read through
 * contactsUpload, contactsDelete and the counters, and setPro must be called before compare
 * because compare reports progress through pro.
 */
package com.galnovik.android.melridex.operate.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.contact.ContactDB;
import com.galnovik.android.melridex.operate.AbstractItemOperate;
import com.galnovik.android.melridex.operate.contact.bean.ContactSnapBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactCompare {
	public Integer addCount = 0;
	public Integer modifyCount = 0;
	public Integer deleteCount = 0;
	public Integer totalCount = 0;
	public Integer snapCount = 0;

	/**
	 * Page size and offset are appended as LIMIT/OFFSET to the sort clause of both contact
	 * queries.
	 */
	public Integer contactLimit = 10000;
	public Integer contactOffset = 0;

	/**
	 * Keyed by contact id, in cursor order; this holds both new and modified snapshot beans.
	 */
	LinkedHashMap<Integer, ContactSnapBean> listContacts = new LinkedHashMap<Integer, ContactSnapBean>();
	List<Integer> localDeleteContacts = new ArrayList<Integer>();
	
	AbstractItemOperate pro;
	Context cxt;

	/**
	 * A null limit or offset keeps the default of 10000 or 0.
	 */
	public ContactCompare(Context context, Integer limit, Integer offset) {
		cxt = context;
		if (limit != null)
			contactLimit = limit;
		if (offset != null)
			contactOffset = offset;
	}

	/**
	 * @param pro the pro to set
	 */
	public void setPro(AbstractItemOperate pro) {
		this.pro = pro;
	}

	/**
	 * 得到手机联系人
	 */
	public void compare() {
		// Resets results so that each compare() call reflects only the current run; totalCount and
		// snapCount are overwritten later.
		listContacts.clear();
		localDeleteContacts.clear();
		addCount = 0;
		modifyCount = 0;
		deleteCount = 0;
		Cursor cur = cxt.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id COLLATE LOCALIZED ASC LIMIT "+contactLimit+" OFFSET "+contactOffset);
		try {
			totalCount = cur.getCount();
			// When the page is empty, the snapshot table is cleared and the sync time is reset;
			// returning here skips the final onProgress(1, 1).
			if (totalCount == 0) {
				ContactDB.clearSpapContact(cxt);
				MelridexContext.mSystemInfo.setSyncContactsTime(0L);
				return;
			}

			Integer current = 0;
			Integer percent = 0;
			if (cur.moveToFirst()) {
				// When a contact has several raw contacts, each put overwrites the previous one,
				// so only the last raw contact in the query order is compared.
				LinkedHashMap<Integer, Integer[]> rawsContact = getRawsContact();
				HashMap<Integer, List<Integer>> snapConatcts = ContactDB.getSnapContactsRange(cxt, 0, 30000);
				snapCount = snapConatcts.size();
				int localContactId, localRawContactId = 0;
				int firstContactId = cur.getInt(cur.getColumnIndex("_id"));
				ContactSnapBean snap;
				do {
					localContactId = cur.getInt(cur.getColumnIndex("_id"));
					// Matched snapshot rows are removed, so that after the loop the map holds only
					// contacts that no longer exist locally.
					if (snapConatcts.containsKey(localContactId)) {
						snap = compareVersion(localContactId, snapConatcts.get(localContactId), rawsContact);
						if (snap != null) {
							listContacts.put(localContactId, snap);
							modifyCount++;
						}
						snapConatcts.remove(localContactId);
					} else {
						snap = createContactSnapContact(localContactId, rawsContact);
						if (snap != null) {
							listContacts.put(localContactId, snap);
							addCount++;
						}
					}
					current++;
					// This is the running row count rather than a percentage, reported against
					// totalCount, for example 3 of 40.
					percent = (current);
					pro.onProgress(percent, totalCount);
					
					try {
						Thread.sleep(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cur.moveToNext());
				
				// After the loop, localContactId holds the last row's id, and that id is the
				// page's upper bound.
				for (Map.Entry<Integer, List<Integer>> entry : snapConatcts.entrySet()) {
					// Snapshot contacts outside this page's id range belong to other pages.
					int snapContactId = entry.getKey();
					// For example, with an offset of 100 and a first id of 250, a snapshot id of
					// 200 is skipped; with a full page ending at id 900, a snapshot id of 950 is
					// skipped too.
					if ((contactOffset > 0 && snapContactId < firstContactId)
							|| (totalCount >= contactLimit && snapContactId > localContactId))
						continue;
					List<Integer> info = entry.getValue();
					// Index 2 of the snapshot entry is queued for deletion; compareVersion reads
					// the same index as the remote id.
					localRawContactId = Integer.valueOf(info.get(2));
					localDeleteContacts.add(localRawContactId);
					deleteCount++;
				}
				
				rawsContact.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null)
				cur.close();
		}
		// Reached after normal completion or a caught exception, and signals that progress has
		// finished.
		pro.onProgress(1, 1);

	}


	public LinkedHashMap<Integer, ContactSnapBean> contactsUpload() {
		return listContacts;
	}

	public List<Integer> contactsDelete() {
		return localDeleteContacts;
	}

	/**
	 * 比较snap状态
	 * @param localContactId
	 * @param snapInfos
	 * @param rawsContact
	 * @return
	 */
	public ContactSnapBean compareVersion(Integer localContactId, List<Integer> snapInfos, LinkedHashMap<Integer, Integer[]> rawsContact) {
		// Returns null when the contact has no raw row, when its version is 0, or when the version
		// matches the snapshot; for example, a local version of 5 against a snapshot of 3 gives a
		// status-1 bean with version 5.
		ContactSnapBean snap = null;
		Integer[] rawInfo = rawsContact.get(localContactId);
		if (rawInfo == null) {
			return snap;
		}
		int currentVersion = rawInfo[2];
		int snapVersion = snapInfos.get(3);
		if (currentVersion != 0 && currentVersion != snapVersion) {
			int rawContactId = rawInfo[1];
			snap = new ContactSnapBean();
			snap.setLocalId(localContactId);
			snap.setRawId(rawContactId);
			snap.setVersion(currentVersion);
			// 修改
			snap.setStatus(1);
			snap.setRemoteId(snapInfos.get(2));
		}
		return snap;
	}

	/**
	 * 创建snap
	 * @param localContactId
	 * @param rawsContact
	 * @return
	 */
	public ContactSnapBean createContactSnapContact(Integer localContactId, LinkedHashMap<Integer, Integer[]> rawsContact) {
		// Returns null when no raw row exists or the version is 0; otherwise it builds a status-0
		// bean with no remote id.
		ContactSnapBean snap = null;
		Integer[] rawInfo = rawsContact.get(localContactId);
		if (rawInfo == null) {
			return snap;
		}
		int currentVersion = rawInfo[2];
		if (currentVersion != 0) {
			int rawContactId = rawInfo[1];
			snap = new ContactSnapBean();
			snap.setLocalId(localContactId);
			snap.setRawId(rawContactId);
			snap.setVersion(currentVersion);
			// 新增
			snap.setStatus(0);
		}
		return snap;
	}

	public Integer getAddCount() {
		return addCount;
	}

	public void setAddCount(Integer addCount) {
		this.addCount = addCount;
	}

	public Integer getModifyCount() {
		return modifyCount;
	}

	public void setModifyCount(Integer modifyCount) {
		this.modifyCount = modifyCount;
	}

	public Integer getDeleteCount() {
		return deleteCount;
	}

	public void setDeleteCount(Integer deleteCount) {
		this.deleteCount = deleteCount;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getSnapCount() {
		return snapCount;
	}

	public void setSnapCount(Integer snapCount) {
		this.snapCount = snapCount;
	}

	public void getVersion() {
		String[] projection = new String[] { android.provider.ContactsContract.RawContacts.VERSION };
		Cursor cur = cxt.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, null, null, null);
		while (cur.moveToNext()) {
			cur.getString(cur.getColumnIndex(ContactsContract.RawContacts.VERSION));
		}
		cur.close();
	}


	/**
	 * Only raw contacts linked to a contact (CONTACT_ID > 0) are read; each value is {contactId,
	 * rawId, version}, keyed by contact id.
	 */
	public LinkedHashMap<Integer, Integer[]> getRawsContact() {
		LinkedHashMap<Integer, Integer[]> rawsContact = new LinkedHashMap<Integer, Integer[]>();
		Cursor cur = cxt.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID+" >  ?", new String[]{"0"}, "_id COLLATE LOCALIZED ASC LIMIT "+contactLimit+" OFFSET "+contactOffset);
		while (cur.moveToNext()) {
			int version = cur.getInt(cur.getColumnIndex(ContactsContract.RawContacts.VERSION));
			int rawId = cur.getInt(cur.getColumnIndex(ContactsContract.RawContacts._ID));
			int contactId = cur.getInt(cur.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
			Integer[] array = new Integer[3];
			array[0] = contactId;
			array[1] = rawId;
			array[2] = version;
			rawsContact.put(contactId, array);
		}
		cur.close();
		return rawsContact;
	}
}
