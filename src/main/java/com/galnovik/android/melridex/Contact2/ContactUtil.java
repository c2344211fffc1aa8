/*
 * Moves contacts between vCard text, in-memory ContactInfo objects and the Android contacts
 * provider. The parsing methods turn vCard strings into ContactInfo values or into
 * order-independent comparison strings, and Contact2String writes a ContactInfo back to vCard
 * text. getPhoneContactsAndID reads the whole address book in five passes (contacts, raw contacts,
 * phones, emails, organizations) into one shared map keyed by contact id, and reports progress
 * through a ContactSync2 as it goes. The insert, update and delete methods build
 * ContentProviderOperation lists and apply them in batches; inserts write provider ids and
 * versions back into the ContactInfoAndID holders. All provider access goes through the
 * ContentResolver of MelridexContext.cxt, so that context must be available before any call.
 */
package com.galnovik.android.melridex.Contact2;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import lib.contacts.pim.vdata.vcard.VCard;
import lib.contacts.pim.vdata.vcard.VCard.Email;
import lib.contacts.pim.vdata.vcard.VCard.Phone;
import lib.contacts.pim.vdata.vcard.VCardParseException;
import lib.contacts.pim.vdata.vcard.VCardParser;
import lib.contacts.pim.vdata.vcard.VCardWriter;
import lib.contacts.pim.vdata.VCardEntry;
import lib.contacts.pim.vdata.VCardHandler;

import com.galnovik.android.melridex.Contact2.ContactInfo.EmailInfo;
import com.galnovik.android.melridex.Contact2.ContactInfo.PhoneInfo;
import com.galnovik.android.melridex.Contact2.progress.sync.ContactProgressManager;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.MLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUtil {

    /**
     * Tag used by every android.util.Log call in this class; it holds the fully qualified class
     * name.
     */
    private static String TAG = ContactUtil.class.getName();

    /**
     * Orders strings so that null comes before any non-null value, two nulls compare equal, and
     * other values use String.compareTo. getContactHash depends on this because its email array
     * can hold null slots, which would make a plain natural-order sort throw. Example: {"b", null,
     * "a"} sorts to {null, "a", "b"}.
     */
    private static final Comparator<String> NULL_FIRST = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            if (a == null) {
                return b == null ? 0 : -1;
            }
            return b == null ? 1 : a.compareTo(b);
        }
    };


    /**
     * Parses vCard text and maps only its first entry to a ContactInfo, interning the copied
     * strings. Parser and IO exceptions propagate to the caller. If parsing yields no entries,
     * entries.get(0) throws IndexOutOfBoundsException.
     */
    public static ContactInfo getContact(String vcardstring) throws Exception {
        ContactInfo ci = new ContactInfo();

        VCardHandler vHandler = new VCardHandler();
        VCardParser vCardParser = VCardParser.getInstance();
        vCardParser.parse(vcardstring, "UTF-8", vHandler);
        // Only the first parsed entry is used; any further cards in the same string are ignored.
        VCard vCard = VCard.parse(vHandler.entries.get(0));

        List<Phone> pl = vCard.phones;
        List<PhoneInfo> phl = new ArrayList<PhoneInfo>();
        if (pl != null) {
            for (Phone p : pl) {
                PhoneInfo phi = new PhoneInfo();
                phi.type = p.type;
                // The null check is needed because intern() is an instance call. Interning makes
                // equal numbers and labels share one String instance.
                phi.number = p.number == null ? null : p.number.intern();
                phi.label = p.label == null ? null : p.label.intern();
                phl.add(phi);
            }
        }
        ci.setPhoneList(phl);
        ci.setName(vCard.name);

        List<Email> el = vCard.emails;
        List<EmailInfo> eil = new ArrayList<EmailInfo>();
        if (el != null) {
            for (Email e : el) {
                // Only emails whose kind equals 1 are copied; all other kinds are dropped.
                // getContacts and getContactHash use the same filter, and Contact2String writes
                // every email back with kind 1, so a round trip keeps them.
                if (1 == e.kind) {
                    EmailInfo ei = new EmailInfo();
                    ei.email = e.address == null ? null : e.address.intern();
                    ei.type = e.type;
                    eil.add(ei);
                }
            }
        }
        ci.setEmail(eil);

        // Company and title come only from the first organization in the list. When orgs is null,
        // org and title keep whatever the new ContactInfo starts with. A non-null but empty list
        // makes get(0) throw.
        if (vCard.orgs != null) {
            ci.setOrg(vCard.orgs.get(0).name == null ? null : vCard.orgs.get(0).name.intern());
            ci.setTitle(vCard.orgs.get(0).title == null ? null : vCard.orgs.get(0).title.intern());
        }

        return ci;
    }

    /**
     * Builds a comparison string from the name without spaces, the normalized phone numbers and
     * the kind-1 email addresses. Both lists are sorted, so two cards holding the same data in a
     * different order give equal strings. Returns "" when parsing throws or reports false.
     */
    public static String getContactHash(String vcardstring) {
        boolean bCon;
        VCardHandler vHandler = new VCardHandler();
        VCardParser vCardParser = VCardParser.getInstance();
        try {
            // Parse and IO failures are caught and logged here, so the method returns "" instead
            // of throwing.
            bCon = vCardParser.parse(vcardstring, "UTF-8", vHandler);
        } catch (VCardParseException e1) {
            e1.printStackTrace();
            bCon = false;
        } catch (IOException e2) {
            e2.printStackTrace();
            bCon = false;
        }
        if (bCon) {

            VCard vCard = VCard.parse(vHandler.entries.get(0));
            // Spaces are removed from the name, so "Ann Lee" and "AnnLee" give the same prefix. A
            // null name reaches the StringBuffer constructor, which throws NullPointerException
            // for null.
            StringBuffer sb = new StringBuffer(trimName(vCard.name));
            List<Phone> pl = vCard.phones;
            int pllen = pl == null ? 0 : pl.size();
            // The phone array has one slot per phone, and each slot holds the number after trim()
            // has stripped separators.
            String[] phlen = new String[pllen];
            if (pl != null) {
                for (int i = 0; i < pl.size(); i++) {
                    Phone p = pl.get(i);
                    phlen[i] = trim(p.number);
                }
            }

            List<Email> el = vCard.emails;
            int ellen = el == null ? 0 : el.size();
            // The array is sized to all emails, so each email that is not kind 1 leaves a null
            // slot. NULL_FIRST sorts these nulls first, and StringBuffer.append writes each of
            // them as the text "null".
            String[] eilen = new String[ellen];
            if (el != null) {
                for (int i = 0; i < el.size(); i++) {
                    Email email = el.get(i);
                    if (1 == email.kind) {
                        eilen[i] = email.address;
                    }
                }
            }

            // Sorting makes the result independent of the card's field order. Example: numbers
            // "123" and "0105551234" sort to "0105551234", "123", because '0' is less than '1'.
            Arrays.sort(phlen, NULL_FIRST);
            Arrays.sort(eilen, NULL_FIRST);

            // The literal markers separate the sections. Name "Ann Lee", phones "(010) 555-1234"
            // and "123", and no emails give "AnnLeephones|0105551234|123emails".
            sb.append("phones");
            for (String phone : phlen) {
                sb.append("|");
                sb.append(phone);
            }
            sb.append("emails");
            for (String email : eilen) {
                sb.append("|");
                sb.append(email);
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Parses every entry in the vCard text into its own ContactInfo, in parser order. Unlike
     * getContact, it does not intern strings, does not copy phone labels, takes the company from
     * vCard.org and sets no title. Parse and IO exceptions propagate.
     */
    public static List<ContactInfo> getContacts(String vcardstring)
            throws Exception {
        List<ContactInfo> cis = new ArrayList<ContactInfo>();

        VCardHandler vHandler = new VCardHandler();
        VCardParser vCardParser = VCardParser.getInstance();
        vCardParser.parse(vcardstring, "UTF-8", vHandler);

        for (VCardEntry e : vHandler.entries) {
            ContactInfo ci = new ContactInfo();
            VCard vCard = VCard.parse(e);
            List<Phone> pl = vCard.phones;
            List<PhoneInfo> phl = new ArrayList<PhoneInfo>();
            if (pl != null) {
                for (Phone p : pl) {
                    PhoneInfo phi = new PhoneInfo();
                    phi.type = p.type;
                    phi.number = p.number;
                    phl.add(phi);
                }
            }

            List<Email> el = vCard.emails;
            List<EmailInfo> eil = new ArrayList<EmailInfo>();
            if (el != null) {
                for (Email em : el) {
                    // The kind-1 filter matches getContact, so both readers keep the same emails
                    // from one card.
                    if (1 == em.kind) {
                        EmailInfo ei = new EmailInfo();
                        ei.email = em.address;
                        ei.type = em.type;
                        eil.add(ei);
                    }
                }
            }

            ci.setPhoneList(phl);
            ci.setName(vCard.name);
            ci.setEmail(eil);
            ci.setOrg(vCard.org);

            cis.add(ci);
        }

        return cis;
    }

    /**
     * Serializes a ContactInfo to vCard text. getPhoneList() and getEmail() must not return null,
     * because both are iterated directly. If the writer throws, the error is printed and "" is
     * returned, so callers cannot tell an empty card from a failed write.
     */
    public static String Contact2String(ContactInfo cif) {
        VCardWriter vw = new VCardWriter();
        VCard vCard = new VCard();
        vCard.name = cif.getName();

        for (PhoneInfo p : cif.getPhoneList()) {
            String label = p.label;
            // Passes the label along with type and number, so custom phone labels survive a round
            // trip through getContact.
            vCard.addPhone(p.type, p.number, label, true);
        }

        for (EmailInfo e : cif.getEmail()) {
            // Every email is written with kind 1 and an empty label, so getContact's kind filter
            // reads it back.
            vCard.addEmail(1, e.type, e.email, "", true);
        }

        vCard.org = cif.getOrg();
        vCard.title = cif.getTitle();

        String value;
        try {
            value = vw.write(vCard);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Parses with getContact and hashes with ContactInfo.toHash. Any failure in either step is
     * printed and yields "".
     */
    public static String vcard2Hash(String contactStr) {
        String hashStr = "";
        try {
            hashStr = getContact(contactStr).toHash();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashStr;
    }

    /**
     * Reads the whole device address book into a map from contact _id to a ContactInfoAndID
     * holder, in five passes that share the same map. The local flag picks sendProgress when true
     * and sendRestoreProgress when false. Returns an empty map when the contacts query gives null
     * or no rows.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, ContactInfoAndID> getPhoneContactsAndID(
            ContactSync2 sync, boolean local) {
        // Keyed by contact _id. Each later pass looks rows up by their contact-id column, so data
        // rows whose contact is not in this map are skipped.
        Map<Integer, ContactInfoAndID> mContactInfoID = new HashMap<Integer, ContactInfoAndID>();
        Cursor cursor = null;
        Cursor idcursor = null;
        Cursor phoneCursor = null;
        Cursor emailCursor = null;
        Cursor orgranizationCursor = null;
        ContentResolver cr = MelridexContext.cxt.getContentResolver();
        // Each projection asks only for the columns its reader method reads by name; the readers
        // fetch these columns with getColumnIndex.
        String[] CONTACTION_PROJECTION = new String[]{//
                ContactsContract.Contacts._ID, //
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER };

        String[] ID_PROJECTION = new String[] { ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.VERSION };

        String[] PHONES_PROJECTION = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL };

        String[] EMAIL_PROJECTION = new String[] {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE };

        String[] ORGRANIZATION_PROJECTION = new String[]{
                Data.CONTACT_ID, Organization.COMPANY, Organization.TITLE
        };
        try {
            long iTime = System.currentTimeMillis();
            Log.d(TAG, "-----------------------------  start_cur_contact :" + iTime + " ------------");
            // 获取手机联系人
            cursor = cr.query(
                    // 从这个URI进行查询
                    ContactsContract.Contacts.CONTENT_URI,
                    // 返回这些列
                    CONTACTION_PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");
            // 判断游标是否为空
            if ((cursor != null) && (cursor.getCount() != 0)) {
                // All passes are called with step 5, so each one adds at most about a fifth of
                // getLocalReadPercent. The value each pass returns becomes the base for the next,
                // so progress climbs across the five passes.
                float mPercent = readIDAndName(sync, local, mContactInfoID,
                        5, cursor);

                // All raw contacts are read unfiltered; readVersion chooses which raw row supplies
                // each contact's RID and version.
                idcursor = cr.query(
                        // 从这个URI进行查询
                        ContactsContract.RawContacts.CONTENT_URI, ID_PROJECTION,
                        null, null, null);
                mPercent = readVersion(sync, local, mContactInfoID,
                        5, idcursor, mPercent);

                // Phone rows are sorted by number, so each contact's phone list is built in that
                // order.
                phoneCursor = cr.query(
                        // 从这个URI进行查询
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
                        ContactsContract.CommonDataKinds.Phone.DATA + " ASC");
                mPercent = readPhone(sync, local, mContactInfoID,
                        5, phoneCursor, mPercent);

                emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        EMAIL_PROJECTION, null, null, ContactsContract.CommonDataKinds.Email.DATA + " ASC ");
                // mPercent is passed both as the running value and as percent_base; readMail
                // computes its progress from percent_base.
                mPercent = readMail(sync, local, mContactInfoID, 5,
                        emailCursor, mPercent, mPercent);

                // readCommpay runs its own organization query and returns the open cursor, so the
                // finally block below can close it. Its progress goes only to sync and is not
                // returned.
                orgranizationCursor = readCommpay(sync, local, mContactInfoID,
                        cr, 5,
                        ORGRANIZATION_PROJECTION, mPercent);

            }

        } finally {
            // The finally block closes every cursor that was opened, even when a reader throws
            // partway through.
            if (cursor != null) {
                cursor.close();
            }
            if (idcursor != null) {
                idcursor.close();
            }

            if (phoneCursor != null) {
                phoneCursor.close();
            }

            if (emailCursor != null) {
                emailCursor.close();
            }

            if (orgranizationCursor != null) {
                orgranizationCursor.close();
            }
        }

        return mContactInfoID;

    }

    /**
     * 删除手机通讯录
     */
    public static void removeAllContacts(ContactSync2 sync) {
        // Deletes every contact row and then every raw contact row in the provider, with no
        // selection; the sync argument is not read.
        ContentResolver cr = MelridexContext.cxt.getContentResolver();
        cr.delete(ContactsContract.Contacts.CONTENT_URI, null, null);
        cr.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
    }

    /**
     * First pass: creates one holder per contact row with its CID and display name. Returns the
     * last progress value it reported, or 0 when no row hit a report point.
     */
    private static float readIDAndName(ContactSync2 sync, boolean local,
                                       Map<Integer, ContactInfoAndID> mContactInfoID, int step, Cursor cursor) {
        float percent = 0;
        long count = 0;
        long incount = cursor.getCount();

        long incont;
        // The report interval grows with the row count to limit progress calls. Example: 600 rows
        // is more than 500 but not more than 1000, so progress is sent every 10th row; 50 rows
        // report on every row.
        if (incount > 1000)
            incont = 20;
        else if (incount > 500)
            incont = 10;
        else if (incount > 100)
            incont = 5;
        else
            incont = 1;

        // 移动到第一行
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), count++) {

            // The contact id is read from the "_id" column and boxed to Integer so it matches the
            // map key type used by every later pass.
            Integer contactId = cursor.getInt(cursor.getColumnIndex("_id"));
            // 取得联系人名字
            int nameFieldColumnIndex = cursor
                    .getColumnIndex(PhoneLookup.DISPLAY_NAME);
            ContactInfoAndID ci = new ContactInfoAndID();
            // The holder is stored before its fields are set. A duplicate _id would replace the
            // earlier holder.
            mContactInfoID.put(contactId, ci);
            mContactInfoID.get(contactId).CID = String.valueOf(contactId);
            ci.mContactInfo.setName(cursor.getString(nameFieldColumnIndex));

            // Progress is count * localReadPercent / rowCount / step. Example: row 300 of 600 with
            // a read share of 50 and step 5 gives 300*50/600/5 = 5.
            if (count % incont == 0) {
                percent = count
                        * ContactProgressManager.getInstance()
                        .obtainProgress()
                        .getLocalReadPercent()
                        / incount / step;
                if (local) {
                    sync.sendProgress(percent);
                } else {
                    sync.sendRestoreProgress(percent);
                }
            }

        }
        return percent;

    }

    /**
     * Second pass: sets each known contact's RID (raw contact _id) and version from the raw
     * contacts table, adding its progress on top of the passed percent.
     */
    private static float readVersion(ContactSync2 sync, boolean local,
                                     Map<Integer, ContactInfoAndID> mContactInfoID, int step, Cursor cursor,
                                     float percent) {
        long count = 0;
        long incount = cursor.getCount();

        long incont;
        if (incount > 1000)
            incont = 20;
        else if (incount > 500)
            incont = 10;
        else if (incount > 100)
            incont = 5;
        else
            incont = 1;
        float resultPercent = percent;
        try {

            // A JSONObject serves as a map from the contact id string to the highest version seen
            // so far for that contact.
            JSONObject jsversion = new JSONObject();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), count++) {

                Integer contactId = cursor.getInt(cursor
                        .getColumnIndex("contact_id"));
                String vers = cursor.getString(cursor
                        .getColumnIndex("version"));
                if (jsversion.has(String.valueOf(contactId))) {
                    // A raw row is skipped when an earlier row of the same contact had a higher
                    // version. Equal or higher versions overwrite. Example: versions 3 then 2 keep
                    // 3; versions 2 then 3 end with 3.
                    if (jsversion.getInt(String.valueOf(contactId)) > Integer.parseInt(vers)) {
                        continue;
                    }
                }
                // The version is recorded even for contacts absent from the map, which only
                // affects later comparisons.
                jsversion.put(String.valueOf(contactId), Integer.parseInt(vers));

                // Only contacts found by readIDAndName receive RID and version; raw rows of other
                // contacts are ignored.
                if (mContactInfoID.containsKey(contactId)) {
                    mContactInfoID.get(contactId).RID = cursor.getString(cursor
                            .getColumnIndex("_id"));
                    mContactInfoID.get(contactId).version = cursor
                            .getString(cursor.getColumnIndex("version"));
                }


                if (count % incont == 0) {
                    // The progress offset starts from the incoming percent, so this pass continues
                    // where readIDAndName stopped.
                    resultPercent = percent
                            + count
                            * ContactProgressManager.getInstance()
                            .obtainProgress()
                            .getLocalReadPercent()
                            / incount / step;
                    if (local) {
                        sync.sendProgress(resultPercent);
                    } else {
                        sync.sendRestoreProgress(resultPercent);
                    }
                }

            }

        } catch (NumberFormatException e) {
            // A null or non-numeric version makes Integer.parseInt throw. The exception ends the
            // whole pass here, leaving the remaining raw rows unread, and the last progress value
            // is returned.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultPercent;

    }


    /**
     * Third pass: appends one PhoneInfo per phone data row to its contact's phone list, with
     * number, type and label.
     */
    private static float readPhone(ContactSync2 sync, boolean local,
                                   Map<Integer, ContactInfoAndID> mContactInfoID, int step, Cursor cursor,
                                   float percent) {
        long count = 0;
        long incount = cursor.getCount();

        long incont;
        if (incount > 1000)
            incont = 20;
        else if (incount > 500)
            incont = 10;
        else if (incount > 100)
            incont = 5;
        else
            incont = 1;

        float resultPercent = percent;
        // 移动到第一行
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), count++) {

            Integer contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            if (mContactInfoID.containsKey(contactId)) {
                // The phone list is created only when the holder has none, so the rows of one
                // contact accumulate in one list.
                if (null == mContactInfoID.get(contactId).mContactInfo.getPhoneList()) {
                    mContactInfoID.get(contactId).mContactInfo.setPhoneList(new ArrayList<PhoneInfo>());
                }
                PhoneInfo mPhoneInfo = new PhoneInfo();
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                String phoneLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                mPhoneInfo.number = phoneNumber;
                mPhoneInfo.type = phoneType;
                mPhoneInfo.label = phoneLabel;

                mContactInfoID.get(contactId).mContactInfo.getPhoneList().add(mPhoneInfo);
            }


            // Same progress formula as readVersion, offset by the incoming percent.
            if (count % incont == 0) {
                resultPercent = percent + count
                        * ContactProgressManager.getInstance()
                        .obtainProgress()
                        .getLocalReadPercent()
                        / incount / step;
                if (local) {
                    sync.sendProgress(resultPercent);
                } else {
                    sync.sendRestoreProgress(resultPercent);
                }
            }

        }
        return resultPercent;

    }

    /**
     * Fourth pass: appends one EmailInfo per email data row to its contact's email list, creating
     * the list when it is null.
     */
    private static float readMail(ContactSync2 sync, boolean local,
                                  Map<Integer, ContactInfoAndID> mContactInfoID, int step, Cursor cursor,
                                  float percent, float percent_base) {
        long count = 0;
        long incount = cursor.getCount();

        long incont;
        if (incount > 1000)
            incont = 20;
        else if (incount > 500)
            incont = 10;
        else if (incount > 100)
            incont = 5;
        else
            incont = 1;
        // 移动到第一行
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), count++) {

            Integer contactId = cursor.getInt(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
            // 判断此联系人是否存储在mContactInfoID
            if (mContactInfoID.containsKey(contactId)) {
                // The email list is created only when it is null, so the rows of one contact
                // accumulate in one list.
                if (null == mContactInfoID.get(contactId).mContactInfo.getEmail()) {
                    mContactInfoID.get(contactId).mContactInfo.setEmail(new ArrayList<EmailInfo>());
                }
                EmailInfo mEmailInfo = new EmailInfo();
                int emailType = cursor.getInt(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                String email = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                mEmailInfo.type = emailType;
                mEmailInfo.email = email;
                mContactInfoID.get(contactId).mContactInfo.getEmail().add(mEmailInfo);
            }

            if (count % incont == 0) {
                // The incoming percent value is overwritten here; the result always starts from
                // percent_base. If no row reaches a report point, the incoming percent is returned
                // unchanged.
                percent = percent_base
                        + count
                        * ContactProgressManager.getInstance()
                        .obtainProgress()
                        .getLocalReadPercent()
                        / incount / step;
                if (local) {
                    sync.sendProgress(percent);
                } else {
                    sync.sendRestoreProgress(percent);
                }
            }


        }
        return percent;

    }

    /**
     * Fifth pass: queries the data table for organization rows only, using a MIMETYPE selection
     * built from the provider's constant, and sets company and title on known contacts. The cursor
     * is returned still open, and the caller must close it.
     */
    private static Cursor readCommpay(ContactSync2 sync, boolean local,
                                      Map<Integer, ContactInfoAndID> mContactInfoID,
                                      ContentResolver cr, int step,
                                      String[] ORGRANIZATION_PROJECTION, float percent) {
        Cursor orgranizationCursor = cr.query(Data.CONTENT_URI,
                ORGRANIZATION_PROJECTION, Data.MIMETYPE + "='"
                        + Organization.CONTENT_ITEM_TYPE + "'", null,
                null);
        long count = 0;
        long incount = orgranizationCursor.getCount();

        long incont;
        if (incount > 1000)
            incont = 20;
        else if (incount > 500)
            incont = 10;
        else if (incount > 100)
            incont = 5;
        else
            incont = 1;

        for (orgranizationCursor.moveToFirst(); !orgranizationCursor
                .isAfterLast(); orgranizationCursor.moveToNext(), count++) {

            Integer contactId = orgranizationCursor.getInt(orgranizationCursor
                    .getColumnIndex("contact_id"));
            // A contact with several organization rows ends up with the company and title of the
            // last row read, because each row overwrites both.
            if (mContactInfoID.containsKey(contactId)) {
                String mCompany = orgranizationCursor
                        .getString(orgranizationCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                String mJob = orgranizationCursor
                        .getString(orgranizationCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

                mContactInfoID.get(contactId).mContactInfo.setOrg(mCompany);

                mContactInfoID.get(contactId).mContactInfo.setTitle(mJob);
            }

            if (count % incont == 0) {
                // The computed progress is sent as percent plus this pass's share but is not
                // returned; no pass follows this one.
                float mPercent = count
                        * ContactProgressManager.getInstance()
                        .obtainProgress()
                        .getLocalReadPercent()
                        / incount / step;
                if (local) {
                    sync.sendProgress(percent + mPercent);
                } else {
                    sync.sendRestoreProgress(percent + mPercent);
                }
            }

        }
        return orgranizationCursor;

    }

    /**
     * Older reader that runs separate raw-contact, phone, email and organization queries for every
     * contact row. The result is keyed by raw contact id and kept in contact cursor order.
     * needProgress set to true selects sendProgress, otherwise sendRestoreProgress. Exceptions are
     * logged, and whatever was gathered so far is returned.
     */
    @Deprecated
    public static LinkedHashMap<Integer, ContactUtil.ContactInfoAndID> getPhoneContactsAndID_bak(//
                                                                                                 ContactSync2 sync,//
                                                                                                 boolean needProgress) {
        LinkedHashMap<Integer, ContactUtil.ContactInfoAndID> mContactInfoID = new LinkedHashMap<Integer, ContactUtil.ContactInfoAndID>();
        Cursor cursor = null;

        // 获取手机联系人
        try {
            ContentResolver cr = MelridexContext.cxt.getContentResolver();
            cursor = cr.query(//
                    Contacts.CONTENT_URI, // 从这个URI进行查询
                    null, // 返回这些列
                    null, //
                    null, //
                    null//
                    );
            String id;

            long count = 0;
            // The interval uses the full contact count, including contacts later skipped for
            // having no raw contact.
            long incount = cursor.getCount();

            long incont;
            if (incount > 1000)
                incont = 20;
            else if (incount > 500)
                incont = 10;
            else if (incount > 100)
                incont = 5;
            else
                incont = 1;
            // 判断游标是否为空
            if (cursor.moveToFirst()) {
                // 遍历游标
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                    Cursor fCursor = null;
                    String rid = null;
                    String versions = "0";

                    try {
                        // Only the first raw contact row of this contact supplies rid and version;
                        // any others are ignored.
                        fCursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);
                        if (fCursor.moveToFirst()) {
                            rid = fCursor.getString(fCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                            versions = fCursor.getString(fCursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception", e);
                    } finally {
                        if (fCursor != null) {
                            fCursor.close();
                        }
                    }

                    // Contacts without a raw contact row are skipped before any progress report
                    // and before count is incremented.
                    if (rid == null) {
                        continue;
                    }
                    cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                    if (count % incont == 0) {
                        // No step divisor is used here, so this single pass can reach the full
                        // local read share.
                        float mPercent = count
                                * ContactProgressManager.getInstance()
                                .obtainProgress()
                                .getLocalReadPercent()
                                / incount;
                        if (needProgress) {
                            sync.sendProgress(mPercent);
                        } else {
                            sync.sendRestoreProgress(mPercent);
                        }
                    }
                    // 取得联系人名字
                    int nameFieldColumnIndex = cursor
                            .getColumnIndex(PhoneLookup.DISPLAY_NAME);
                    ContactInfoAndID ci = new ContactInfoAndID();

                    String name = cursor.getString(nameFieldColumnIndex);
                    // CID is set to the raw contact id here, whereas getPhoneContactsAndID stores
                    // the contact _id in CID.
                    ci.CID = rid;
                    ci.version = versions;
                    // The organization defaults to "" and is overwritten only if an organization
                    // row exists.
                    ci.mContactInfo.setOrg("");
                    ci.mContactInfo.setName(name);

                    Cursor phoneCursor = null;
                    Cursor emailCursor = null;

                    // 获取该联系人手机号码(可能不止一个)
                    try {
                        phoneCursor = MelridexContext.cxt.getContentResolver().query(//
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, //
                                null, //
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, //
                                null, //
                                ContactsContract.CommonDataKinds.Phone.DATA + " ASC" //
                        );
                        Log.d(TAG, "phonesCursor count = " + phoneCursor.getCount());
                        if (phoneCursor.moveToFirst()) {
                            List<PhoneInfo> phoneInfoList = new ArrayList<PhoneInfo>();
                            // The do-while runs only after moveToFirst succeeded, so the list is
                            // set only for contacts with at least one phone row.
                            do {
                                // 遍历所有电话号码
                                String phoneNumber = phoneCursor
                                        .getString(phoneCursor
                                                .getColumnIndex(//
                                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                int phoneType = phoneCursor.getInt(phoneCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));


                                String mLabel = phoneCursor
                                        .getString(phoneCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));

                                PhoneInfo mPhoneInfo = new PhoneInfo();
                                mPhoneInfo.type = phoneType;
                                mPhoneInfo.number = phoneNumber;
                                mPhoneInfo.label = mLabel;
                                phoneInfoList.add(mPhoneInfo);

                            } while (phoneCursor.moveToNext());

                            ci.mContactInfo.setPhoneList(phoneInfoList);

                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception", e);
                    } finally {
                        if (phoneCursor != null) {
                            phoneCursor.close();
                        }
                    }

                    try {
                        // 获取该联系人邮箱
                        emailCursor = MelridexContext.cxt.getContentResolver().query(//
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI, //

                                null, //
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID //

                                        + "=" + id, //
                                null, //
                                ContactsContract.CommonDataKinds.Email.DATA + " ASC "//
                        );

                        if (emailCursor.moveToFirst()) {
                            List<EmailInfo> emailInfoList = new ArrayList<EmailInfo>();

                            do {
                                String emailAddress = emailCursor
                                        .getString(emailCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                int emailType = emailCursor.getInt(emailCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                                // 把email存在ArrayList中
                                EmailInfo mEmailInfo = new EmailInfo();
                                mEmailInfo.type = emailType;
                                mEmailInfo.email = emailAddress;
                                emailInfoList.add(mEmailInfo);
                            } while (emailCursor.moveToNext());

                            ci.mContactInfo.setEmail(emailInfoList);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception", e);
                    } finally {

                        if (emailCursor != null) {
                            emailCursor.close();
                        }

                    }
                    Cursor orgranizationCursor = null;

                    // 获取该联系人的公司和职位
                    try {
                        orgranizationCursor = MelridexContext.cxt.getContentResolver().query(//
                                ContactsContract.Data.CONTENT_URI, //
                                new String[]{//
                                        ContactsContract.Data.CONTACT_ID, //
                                        ContactsContract.Data.DATA1,//公司
                                        ContactsContract.CommonDataKinds.Organization.TITLE,//职位
                                },//
                                (ContactsContract.Data.CONTACT_ID + "=" + id + " AND " + ContactsContract.Data.MIMETYPE //
                                        + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'")//
                                , //
                                null, //
                                null//
                        );

                        if (orgranizationCursor.moveToFirst()) {
                            do {
                                String mCompany = orgranizationCursor
                                        .getString(orgranizationCursor
                                                .getColumnIndex(ContactsContract.Data.DATA1));
                                String mJob = orgranizationCursor
                                        .getString(orgranizationCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

                                // Each organization row overwrites the previous one, so the last
                                // row's company and title remain.
                                ci.mContactInfo.setOrg(mCompany);
                                ci.mContactInfo.setTitle(mJob);

                            } while (orgranizationCursor.moveToNext());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception", e);
                    } finally {

                        if (orgranizationCursor != null) {
                            orgranizationCursor.close();
                        }

                    }

                    // rid is parsed back to Integer for the key; a non-numeric raw id would throw
                    // and end the loop through the outer catch.
                    mContactInfoID.put(Integer.valueOf(rid), ci);
                    // count grows only for kept contacts, while the total includes skipped ones,
                    // so progress may stop short of the full share.
                    count++;

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mContactInfoID;

    }

    /**
     * Older reader returning holders as a list in contact cursor order, without progress reports.
     * The per-contact queries have only finally blocks, so exceptions propagate to the caller
     * after the open cursors are closed.
     */
    @Deprecated
    public static List<ContactInfoAndID> getPhoneContactsAndID2() {
        List<ContactInfoAndID> mContactInfoID = new ArrayList<ContactInfoAndID>();
        Cursor cursor = null;
        Cursor phoneCursor = null;
        Cursor emailCursor = null;

        // 获取手机联系人
        try {
            ContentResolver cr = MelridexContext.cxt.getContentResolver();
            cursor = cr.query(//
                    Contacts.CONTENT_URI, // 从这个URI进行查询
                    null, // 返回这些列
                    null, //
                    null, //
                    null//
                    );
            String id;
            String rid = "0";

            // 判断游标是否为空
            if (cursor.moveToFirst()) {
                // 遍历游标
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {

                    ContactInfoAndID ci = new ContactInfoAndID();

                    int idFieldColumnIndex = cursor.getColumnIndex(Contacts._ID);
                    // 取得联系人名字
                    int nameFieldColumnIndex = cursor
                            .getColumnIndex(PhoneLookup.DISPLAY_NAME);
                    id = cursor.getString(idFieldColumnIndex);
                    // 获取联系人的ID

                    rid = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                    // RID starts as the contact _id and is replaced below when a raw contact row
                    // exists.
                    ci.RID = rid;
                    ci.CID = id;

                    String name = cursor.getString(nameFieldColumnIndex);
                    ci.mContactInfo.setName(name);
                    // 获取该联系人电话
                    // 判断是否有电话
                    if (cursor
                            .getInt(cursor
                                    .getColumnIndex(//
                                            ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                        // Phones are queried only when HAS_PHONE_NUMBER is greater than 0, so
                        // contacts without phones keep the default phone list.
                        try {
                            // 获取该联系人电话
                            phoneCursor = MelridexContext.cxt.getContentResolver().query(//
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, //
                                    null, //
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, //
                                    null, null);

                            if (phoneCursor.moveToFirst()) {
                                List<PhoneInfo> phoneInfoList = new ArrayList<PhoneInfo>();
                                do {
                                    int phoneType = phoneCursor
                                            .getInt(phoneCursor
                                                    .getColumnIndex(//
                                                            ContactsContract.CommonDataKinds.Phone.TYPE));
                                    // 遍历所有电话号码
                                    String phoneNumber = phoneCursor
                                            .getString(phoneCursor
                                                    .getColumnIndex(//
                                                            ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    PhoneInfo mPhoneInfo = new PhoneInfo();
                                    mPhoneInfo.type = phoneType;
                                    mPhoneInfo.number = phoneNumber;
                                    phoneInfoList.add(mPhoneInfo);
                                } while (phoneCursor.moveToNext());

                                ci.mContactInfo.setPhoneList(phoneInfoList);
                            }
                        } finally {
                            if (phoneCursor != null) {
                                phoneCursor.close();
                            }
                        }
                    }
                    try {
                        // 获取该联系人邮箱
                        emailCursor = MelridexContext.cxt.getContentResolver().query(//
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI, //

                                null, //
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID //

                                        + "=" + id, //
                                null, //
                                null//
                        );

                        if (emailCursor.moveToFirst()) {
                            List<EmailInfo> emailInfoList = new ArrayList<EmailInfo>();

                            do {
                                String emailAddress = emailCursor
                                        .getString(emailCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                int emailType = emailCursor.getInt(emailCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                                // 把email存在ArrayList中
                                EmailInfo mEmailInfo = new EmailInfo();
                                mEmailInfo.type = emailType;
                                mEmailInfo.email = emailAddress;
                                emailInfoList.add(mEmailInfo);
                            } while (emailCursor.moveToNext());

                            ci.mContactInfo.setEmail(emailInfoList);
                        }
                    } finally {
                        if (emailCursor != null) {
                            emailCursor.close();
                        }
                    }

                    // Every raw contact row of this contact is visited; the last row read supplies
                    // RID and version.
                    Cursor myCursor = MelridexContext.cxt.getContentResolver()//
                            .query(//
                                    ContactsContract.RawContacts.CONTENT_URI,//
                                    null,//
                                    ContactsContract.RawContacts.CONTACT_ID + " = ?",//
                                    new String[] { id }, null);//
                    try {
                        if (myCursor.moveToFirst()) {
                            do {
                                String versions = myCursor//
                                        .getString(myCursor.//
                                                getColumnIndex(ContactsContract.RawContacts.VERSION));
                                ci.RID = myCursor.getString(myCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                                ci.version = versions;
                            } while (myCursor.moveToNext());
                        }

                    } finally {
                        if (myCursor != null) {
                            myCursor.close();
                        }
                    }
                    Cursor orgranizationCursor = null;

                    // 获取该联系人的公司和职位
                    try {
                        // Company comes from the last organization row; this reader never sets a
                        // title.
                        orgranizationCursor = MelridexContext.cxt.getContentResolver().query(//
                                ContactsContract.Data.CONTENT_URI, //
                                null, //
                                ContactsContract.Data.CONTACT_ID + "=" + id + " AND " + ContactsContract.Data.MIMETYPE //
                                        + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE //
                                        + "'"//
                                , //
                                null, //
                                null//
                        );

                        if (orgranizationCursor.moveToFirst()) {
                            do {
                                String mCompany = orgranizationCursor
                                        .getString(orgranizationCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));

                                ci.mContactInfo.setOrg(mCompany);

                            } while (orgranizationCursor.moveToNext());
                        }

                    } finally {
                        if (orgranizationCursor != null) {
                            orgranizationCursor.close();
                        }
                    }

                    mContactInfoID.add(ci);
                }

            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mContactInfoID;
    }

    /**
     * Inserts every holder as a new raw contact, applying operations after every 50 contacts and
     * once more for the rest. Returns false when any batch throws. Progress runs from
     * getInsertDbBegin to getInsertDbEnd, and each applied batch fills in the provider ids through
     * applyBatchAdd.
     */
    public static boolean insertContactToDB(List<ContactInfoAndID> allinfos,
                                            ContactSync2 sync) {
        boolean bres = true;
        float percentBegin = ContactProgressManager.getInstance()
                .obtainProgress().getInsertDbBegin();
        float percentEnd = ContactProgressManager.getInstance()
                .obtainProgress().getInsertDbEnd();
        float resultPercent = percentBegin;
        // The progress range is split into one slice per possible batch. Example: 120 contacts
        // with begin 10 and end 60 gives 50 / (2 + 1) = about 16.67 per batch, so about 26.67
        // (sent as 27) and then about 43.33 (sent as 43).
        float percent = Float.valueOf(percentEnd - percentBegin)
                / (allinfos.size() / 50 + 1);
        sync.sendProgress(resultPercent); // 发送进度
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // bindex counts from 1, so the 50th, 100th and later contacts trigger a flush right after
        // their own operations are added.
        int bindex = 1;
        int aindex = 0;
        for (ContactInfoAndID cis : allinfos) {
            addNewContacts(operations, cis);
            if (bindex > 0 && bindex % 50 == 0) {
                try {
                    // aindex is the position in allinfos of the first contact in this batch, which
                    // applyBatchAdd uses to match results to holders.
                    applyBatchAdd(operations, allinfos, aindex);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    MLog.e("insertContactToDB  Exception", e2);
                    // A failed batch returns false at once; batches already applied stay in the
                    // provider.
                    return false;
                }

                operations.clear();
                aindex += 50;
                resultPercent += percent;
                int percentStep = Math.round(resultPercent);
                // The rounded value is sent only while it stays below the end value, and these
                // reports go through sendRestoreProgress.
                if (percentStep < percentEnd) {
                    sync.sendRestoreProgress(percentStep); // 发送进度
                }
            }

            bindex++;
        }

        // Leftover operations, fewer than 50 contacts, are applied here; no progress report
        // follows them.
        if (operations.size() > 0) {
            try {
                applyBatchAdd(operations, allinfos, aindex);
            } catch (Exception e2) {
                e2.printStackTrace();
                MLog.e("insertContactToDB  Exception", e2);
                bres = false;
            }
        }

        return bres;
    }

    /**
     * Applies one batch of insert operations and copies the new raw contact id, contact id and
     * version into the matching holders. It requires that the operations were built by
     * addNewContacts for allinfos entries in order starting at aindex. Provider errors propagate
     * to the caller.
     */
    public static void applyBatchAdd(ArrayList<ContentProviderOperation> operations,
                                     List<ContactInfoAndID> allinfos, int aindex)
            throws Exception {

        ContentResolver cr = MelridexContext.cxt.getContentResolver();
        ContentProviderResult[] results = cr.applyBatch("com.android.contacts", operations);
        Map<String, ContactInfoAndID> mContactInfoID = new HashMap<String, ContactInfoAndID>();
        for (ContentProviderResult c : results) {
            // A result without a URI still advances aindex by one position.
            if (c.uri == null) {
                aindex++;
                continue;
            }
            // Only raw contact insert results advance the match; data row results from the same
            // contact do not, so each contact uses one position.
            if (c.uri.toString().startsWith(ContactsContract.RawContacts.CONTENT_URI.toString())) {
                String soid = String.valueOf(ContentUris.parseId(c.uri));
                // aindex is a local copy of the argument, so advancing it here does not change the
                // caller's counter.
                mContactInfoID.put(soid, allinfos.get(aindex));
                aindex++;
            }
        }

        String[] rawProjection = new String[] { ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.VERSION };

        // All raw contacts are queried, not only the new ones, so the work grows with the whole
        // table; rows whose id is not in the batch map are ignored.
        Cursor mycur = MelridexContext.cxt.getContentResolver()//
                .query(//
                        ContactsContract.RawContacts.CONTENT_URI,
                        rawProjection,//
                        null,//
                        null,
                        null);//
        try {
            if (null != mycur && mycur.moveToFirst()) {
                do {
                    String mrid = mycur.getString(mycur.getColumnIndex(ContactsContract.RawContacts._ID));
                    String rid = mycur.getString(mycur.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                    String vers = mycur.getString(mycur.getColumnIndex(ContactsContract.RawContacts.VERSION));
                    if (mContactInfoID.containsKey(mrid)) {
                        mContactInfoID.get(mrid).RID = mrid;
                        mContactInfoID.get(mrid).CID = rid;
                        mContactInfoID.get(mrid).version = vers;
                    }
                } while (mycur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mycur != null) {
                mycur.close();
            }
        }
    }

    /**
     * Appends the operations that create one contact: a raw contact insert, then name, phone,
     * email and optional organization rows. Phone and email lists must not be null. Phone labels
     * and the title are not written.
     */
    public static void addNewContacts(ArrayList<ContentProviderOperation> operations,
                                      ContactInfoAndID cia) {
        // Records the position of the raw contact insert before adding it. The data rows refer
        // back to that position, so all of these operations must be applied in the same batch as
        // the raw insert.
        final int rawContactInsertIndex = operations.size();

        // 开始创建rawContact
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI);
        // Account type and name are null, so the raw contact is not tied to any sync account.
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
        // Aggregation is disabled, so the provider does not merge the new raw contact with
        // existing ones.
        builder.withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
        operations.add(builder.build());

        ContactInfo cif = cia.mContactInfo;

        // 开始处理联系人名字
        builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(
                ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex);
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        // The whole name goes into FAMILY_NAME; it is not split into given and family parts.
        builder.withValue(StructuredName.FAMILY_NAME, cif.getName());
        operations.add(builder.build());

        List<PhoneInfo> phList = cif.getPhoneList();
        // 开始处理手机号码
        for (PhoneInfo phoneInfo : phList) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex);
            builder.withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            // data1 holds the number and data2 the type, as in the phone rows read by readPhone.
            builder.withValue("data1", phoneInfo.number); /* mobile_phone_num */
            builder.withValue("data2", phoneInfo.type);
            operations.add(builder.build());

        }
        List<EmailInfo> eiList = cif.getEmail();
        for (EmailInfo emailInfo : eiList) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex);
            builder.withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");
            builder.withValue("data1", emailInfo.email);
            builder.withValue("data2", emailInfo.type);
            operations.add(builder.build());

        }

        // A null organization adds no row, but an empty string still inserts an organization row
        // with an empty company.
        if (null == cif.getOrg()){
            return;
        }

        //公司信息
        ContentValues organizationValues = new ContentValues();
        organizationValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, cif.getOrg());
        organizationValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValues(organizationValues);
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex);
        operations.add(builder.build());


    }


    /**
     * Deletes raw contacts whose CONTACT_ID matches each given id, applying operations in batches
     * of up to 100. Returns false and stops at the first batch that fails; earlier batches stay
     * deleted.
     */
    public static boolean deleteContactsDB(List<String> CIDs) {
        boolean bres = true;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        int totalNumber = CIDs.size();
        int bindex = 0;
        for (String CID : CIDs) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(ContactsContract.RawContacts.CONTENT_URI);
            builder.withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(CID)});
            operations.add(builder.build());
            // 当操作数量超过100或者已经是最后一个联系人的时候，批量提交
            if (operations.size() >= 100 ||
                    (totalNumber % 100 == operations.size() && bindex == (totalNumber / 100))) {
                try {
                    // 批量执行
                    MelridexContext.cxt.getContentResolver().applyBatch("com.android.contacts", operations);
                    // 操作完后清空操作list，等待下一次的保存联系人信息
                    operations.clear();
                    bindex++;
                } catch (RemoteException e) {
                    MLog.e("deleteContactsDB  RemoteException", e);
                    bres = false;
                    break;
                } catch (OperationApplicationException e) {
                    MLog.e("deleteContactsDB  OperationApplicationException", e);
                    bres = false;
                    break;
                }
            }

        }

        return bres;

    }

    /**
     * Rewrites the phones, emails, organization and name of existing raw contacts. Batches are
     * applied while building, then once more for the rest; a failed batch stops the loop and the
     * method returns false.
     */
    public static boolean updateContactDB(List<ContactInfoAndID> allinfos) {
        boolean bres = true;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int bindex = 0; bindex < allinfos.size(); bindex++) {

            addUpdateContacts(allinfos.get(bindex), operations);
            // The first flush happens at index 100, so it holds 101 contacts; later flushes hold
            // 100 each. Example: 250 contacts flush after indexes 100 and 200, and the last 49 go
            // in the final batch.
            if (bindex > 0 && bindex % 100 == 0) {
                try {
                    ContentProviderResult[] results = MelridexContext.cxt.getContentResolver().applyBatch("com.android.contacts", operations);
                    for (ContentProviderResult c : results) {

                        // The result URIs are used only for debug logging; no holder is updated
                        // here.
                        if (c.uri == null) {
                            Log.d(TAG, "applyBatch===" + new Date().toString());
                            continue;
                        }
                        if (c.uri.toString().startsWith(ContactsContract.RawContacts.CONTENT_URI.toString())) {
                            long id = ContentUris.parseId(c.uri);
                            Log.d(TAG, "applyBatch rawID" + id + new Date().toString());
                        }
                    }
                    Log.d(TAG, "applyBatch===" + new Date().toString());
                } catch (RemoteException e) {
                    MLog.e("updateContactDB  RemoteException", e);
                    bres = false;
                    break;
                } catch (OperationApplicationException e) {
                    MLog.e("updateContactDB  OperationApplicationException", e);
                    bres = false;
                    break;
                }

                operations.clear();
            }
        }

        // Applies the operations left after the last full batch; these can remain after a failed
        // batch because the loop breaks before clearing them.
        if (operations.size() > 0) {
            try {
                for (ContentProviderResult c : (MelridexContext.cxt.getContentResolver().applyBatch("com.android.contacts", operations))) {
                    if (c.uri == null) {
                        Log.d(TAG, "applyBatch===" + new Date().toString());
                        continue;
                    }
                    if (c.uri.toString().startsWith(ContactsContract.RawContacts.CONTENT_URI.toString())) {
                        long id = ContentUris.parseId(c.uri);
                        Log.d(TAG, "applyBatch rawID" + id + new Date().toString());
                    }

                }
                Log.d(TAG, "applyBatch===" + new Date().toString());
            } catch (RemoteException | OperationApplicationException e) {
                // Failures in this final batch set the result to false without logging.
                bres = false;
            }
        }

        return bres;
    }

    /**
     * Builds update operations for one holder: it deletes the raw contact's data rows except name
     * and photo, re-inserts phones, emails and organization, and then rewrites the name row. CID
     * and RID must be numeric strings, or Integer.valueOf throws NumberFormatException.
     */
    public static void addUpdateContacts(ContactInfoAndID cia,
                                         ArrayList<ContentProviderOperation> operations) {
        int ConID = Integer.valueOf(cia.CID);
        int rawID = Integer.valueOf(cia.RID);

        ContactInfo cif = cia.mContactInfo;
        ContentProviderOperation.Builder builder = //
                ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
        // Name and photo rows are kept; every other data row of this raw contact, including the
        // old organization, is removed before the new rows are inserted.
        builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                        + ContactsContract.Data.MIMETYPE + "!=? AND "
                        + ContactsContract.Data.MIMETYPE + "!=?",
                new String[]{String.valueOf(rawID),
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE});
        operations.add(builder.build());

        List<PhoneInfo> phList = cif.getPhoneList();
        // 开始处理手机号码
        for (PhoneInfo phoneInfo : phList) {
            ContentValues phoneValues = new ContentValues();
            // Rows are tied to the existing raw id directly, so no back reference is needed,
            // unlike addNewContacts.
            phoneValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawID);
            phoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneInfo.number);
            phoneValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneInfo.type);
            // A label is stored only when the type is 0 or less and the label is non-empty.
            if (phoneInfo.type <= 0 && (phoneInfo.label != null) && !"".equals(phoneInfo.label)) {
                phoneValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, phoneInfo.label);
            }
            phoneValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    // 向data表插入电话
                    .withValues(phoneValues);
            operations.add(builder.build());
        }

        List<EmailInfo> eiList = cif.getEmail();
        for (EmailInfo emailInfo : eiList) {
            ContentValues emailValues = new ContentValues();
            emailValues.put(
                    ContactsContract.Data.RAW_CONTACT_ID, rawID);
            emailValues.put(
                    ContactsContract.CommonDataKinds.Email.DATA,
                    emailInfo.email);
            emailValues.put(ContactsContract.CommonDataKinds.Email.TYPE,
                    emailInfo.type);
            emailValues.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    // 向data表插入邮箱
                            .withValues(emailValues);
            operations.add(builder.build());
        }

        // The organization row is always inserted, even when company and title are both null.
        ContentValues organizationValues = new ContentValues();
        organizationValues.put(
                ContactsContract.Data.RAW_CONTACT_ID, rawID);
        organizationValues
                .put(ContactsContract.CommonDataKinds.Organization.COMPANY,
                        cif.getOrg());
        organizationValues
                .put(ContactsContract.CommonDataKinds.Organization.TITLE,
                        cif.getTitle());
        organizationValues
                .put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                // 向data表插入公司信息
                        .withValues(organizationValues);
        operations.add(builder.build());

        // 开始处理联系人名字
        builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                        + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{String.valueOf(rawID),
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});

        // The whole name goes into FAMILY_NAME, and the other name parts are set to null so stale
        // parts from an earlier edit do not remain.
        builder.withValue(StructuredName.FAMILY_NAME, cif.getName());
        builder.withValue(StructuredName.PREFIX, null);
        builder.withValue(StructuredName.SUFFIX, null);
        builder.withValue(StructuredName.MIDDLE_NAME, null);
        builder.withValue(StructuredName.GIVEN_NAME, null);
        builder.withValue(StructuredName.DISPLAY_NAME, null);
        operations.add(builder.build());

    }

    /**
     * Strips phone number separators, returning null or empty input unchanged. Example: "(010)
     * 555-1234" becomes "0105551234".
     */
    public static String trim(String orig) {
        if (orig == null || "".equals(orig)) {
            return orig;
        }
        // The regex removes hyphens, parentheses, tab characters, the two-character text
        // backslash-t, ASCII spaces and the ideographic full-width space.
        return orig.replaceAll("-|\\(|\\)|\\t|\\\\t| |　", "");
    }

    /**
     * Removes only ASCII spaces, and returns null or empty input unchanged.
     */
    public static String trimName(String orig) {
        if (orig == null || "".equals(orig)) {
            return orig;
        }
        return orig.replace(" ", "");
    }

    /**
     * Holder pairing a ContactInfo with provider ids and a version. The readers and applyBatchAdd
     * fill it, and updateContactDB reads CID and RID from it.
     */
    public static class ContactInfoAndID {
        /**
         * Contact id as a string. getPhoneContactsAndID and applyBatchAdd store the contact _id
         * here, while getPhoneContactsAndID_bak stores the raw contact id.
         */
        public String CID;
        /**
         * Raw contact _id as a string. addUpdateContacts parses it and uses it to select and
         * insert data rows.
         */
        public String RID;
        public int remote_contact_id = 0;
        public int action = 0;
        public int ignore = 0;

        /**
         * The raw contact VERSION column as read from the provider, kept as a string.
         */
        public String version;
        /**
         * Created eagerly, so reader passes can call setters on it without a null check.
         */
        public ContactInfo mContactInfo = new ContactInfo();

    }

    /**
     * Holder pairing an int ID and a version with a contact kept as a single string.
     */
    public static class ContactInfoStrAndID {
        public int ID;
        public String mContactInfo;
        public String version;
    }

}
