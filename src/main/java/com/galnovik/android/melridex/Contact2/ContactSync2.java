/*
 * Synchronizes the phone's contacts with a remote contact store through MelridexContext.mApi, and
 * reports progress by posting numbered messages to the handler held by the ContactStatus
 * singleton. Restore downloads the remote list, removes every local contact, inserts the remote
 * ones, and uploads their ids and versions with the is_revert flag. SyncExecute downloads the
 * remote list and matches it against local contacts, first by cid and then by vcard hash. It
 * applies the resulting inserts, updates and deletes to the phone, then uploads the merged list.
 * Both paths report simulated progress from TimerTasks that share timer_count, so that counter is
 * reset before each timed phase, and milestones are read from ContactProgressManager at each use.
 */
package com.galnovik.android.melridex.Contact2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galnovik.android.melridex.Contact2.ContactUtil.ContactInfoAndID;
import com.galnovik.android.melridex.Contact2.progress.sync.ContactProgressManager;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.operate.contact.ContactStatus;
import com.galnovik.android.melridex.util.FileUtils;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.Base64;
import com.melridex.client.exception.MelridexException;
import com.melridex.client.model.LContact;
import com.melridex.client.model.LContactCount;
import com.melridex.client.org.json.JSONArray;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.JSONObject;

/**
 * Each Restore or SyncExecute call runs on the calling thread and blocks on network and database
 * work; only the progress ticks run on Timer threads.
 */
public class ContactSync2 {
    /** The sync's log on the SD card (its root, which /sdcard names on the phone). */
    static String uploadLog() {
        // The path is rebuilt on every call, so each log write looks up the external storage
        // directory again.
        return new java.io.File(android.os.Environment.getExternalStorageDirectory(), "uploadids.log").getPath();
    }

    private static final String TAG = ContactSync2.class.getName();

    private int count = 0;   

    private Handler mHandler;

    /**
     * SyncExecute reads this before its final message, and false suppresses the end or failure
     * notice. It must not be null, because SyncExecute unboxes it in a condition.
     */
    private Boolean isSendEndHandler = true;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public Boolean getIsSendEndHandler() {
        return isSendEndHandler;
    }

   
    public void setIsSendEndHandler(Boolean isSendEndHandler) {
        this.isSendEndHandler = isSendEndHandler;
    }

    /**
     * 定时任务模拟进度时使用的计数
     */
    int timer_count = 0;

    /**
     * 同步等待进度发送
     * 
     * @param progress
     */
    public void sendProgress(final float progress) {
        // Each sender looks the handler up at call time and drops the message when none is set.
        // Code 2 carries a sync progress value as a Float obj.
        Handler ssHandler = ContactStatus.getInstance().getmHandler();
        if (null != ssHandler) {
            Message message = ssHandler.obtainMessage(2, Float.valueOf(progress));
            ssHandler.sendMessage(message);
        }

    }

    /**
     * Restore reports all of its progress with this code 97, while SyncExecute uses the code 2 of
     * sendProgress.
     */
    public void sendRestoreProgress(final float progress) {
        Handler ssHandler = ContactStatus.getInstance().getmHandler();
        if (null != ssHandler) {
            Message message = ssHandler.obtainMessage(97, Float.valueOf(progress));
            ssHandler.sendMessage(message);
        }

    }

    /**
     * 发送百分比
     * 
     * @param val
     */
    public void sendPer(final String val) {
        Handler ssHandler = ContactStatus.getInstance().getmHandler();
        if (null != ssHandler) {
            // Code 102 carries the string as obj. Restore and SyncExecute also post 102 with no
            // obj when a contacts permission is missing.
            Message message = ssHandler.obtainMessage(102, val);
            ssHandler.sendMessage(message);
        }
    }

    /**
     * 发送同步失败
     */
    public void sendFaild() {
        Handler ssHandler = ContactStatus.getInstance().getmHandler();
        if (null != ssHandler) {
            // Code 98 goes out with no obj here, while other failure paths post 98 with an Integer
            // 0 as obj.
            Message message = ssHandler.obtainMessage(98);
            ssHandler.sendMessage(message);
        }
    }

    /**
     * 发送同步结束通知
     */
    public void sendEnd() {
        Handler ssHandler = ContactStatus.getInstance().getmHandler();
        if (null != ssHandler) {
            // Code 100 carries an Integer 0 as obj, not as arg1, because obtainMessage(int,
            // Object) is the overload chosen.
            Message message = ssHandler.obtainMessage(100, 0);
            ssHandler.sendMessage(message);
        }
    }

    /**
     * 恢复
     * 
     * @param doMessage
     */
    public boolean Restore(int doMessage) {
        // Only the read permission is checked here, and a missing one ends the restore before any
        // download. False is returned whether or not a handler exists to receive 102.
        if (!Utils.hasPermission(MelridexContext.cxt, "android.permission.READ_CONTACTS")) {
            Handler ssHandler = ContactStatus.getInstance().getmHandler();
            if (null == ssHandler)
                return false;
            Message msg = ssHandler.obtainMessage(102);
            ssHandler.sendMessage(msg);
            return false;
        }

        sendRestoreProgress(ContactProgressManager.getInstance().obtainProgress().getLocalReadPercent());
        LContact contactResult = new LContact();
        try {
            // A failed download ends the restore here, before any local contact is removed.
            contactResult = download(doMessage, 1);
        } catch (MelridexException e) {
            e.printStackTrace();
            sendFaild();
            return false;
        }
        // A null list is treated as empty, so an empty server response still reaches the removal
        // of all local contacts below.
        List<LContact> contents = contactResult.contents;
        if (null == contents) {
            contents = new ArrayList<LContact>();
        }
        sendRestoreProgress(ContactProgressManager.getInstance().obtainProgress().getRemoteComparePercent());

        // This runs even when contents is empty, so restoring from an empty remote list leaves the
        // phone with no contacts.
        ContactUtil.removeAllContacts(this);
        sendRestoreProgress(ContactProgressManager.getInstance().obtainProgress().getCompareAddEnd());
        List<ContactInfoAndID> contactInfoAndIDs = new ArrayList<ContactUtil.ContactInfoAndID>();
        int listSize = contents.size();
        // gap throttles the progress messages. With 1500 contacts gap is 20, so about 75 messages
        // go out instead of 1500.
        int gap = 1;
        if (listSize > 1000) {
            gap = 20;
        } else if (listSize > 500) {
            gap = 10;
        } else if (listSize > 100) {
            gap = 5;
        }
        int index = 0;
        for (LContact localContact : contents) {
            if (index % gap == 0) {
                // index is spread over the span from getCompareAddEnd to getLocalContactAddEnd.
                // For example, with milestones of 30 and 50 and 200 contacts, index 100 reports 30
                // + 100 * 20 / 200 = 40.
                float p = (index
                        * (ContactProgressManager.getInstance().obtainProgress().getLocalContactAddEnd() - ContactProgressManager
                                .getInstance().obtainProgress().getCompareAddEnd()) / listSize)
                        + ContactProgressManager.getInstance().obtainProgress().getCompareAddEnd();
                sendRestoreProgress(p);
            }
            // Entries with action 1 are not inserted but still advance index. Ignored entries
            // leave through continue and do not advance it.
            if (localContact.action != 1) {
                // 被忽略的联系人不恢复
                if (localContact.ignore == 1) {
                    continue;
                }
                ContactInfoAndID contact = new ContactInfoAndID();
                contact.CID = String.valueOf(localContact.cid);
                contact.remote_contact_id = localContact.rid;
                // A vcard that getContact cannot parse is only printed, and the entry is still
                // added with mContactInfo as it stood.
                try {
                    contact.mContactInfo = ContactUtil.getContact(localContact.vcard);
                    Log.d(TAG, "vcard hash1 = " + localContact.vhash);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                contactInfoAndIDs.add(contact);
            }
            index++;
        }

        // 定时发送进度
        final int addContactSize = contactInfoAndIDs.size();
        // Each tick adds 15 to timer_count and maps it onto the span from getLocalContactAddEnd to
        // getInsertDbEnd. With 60 contacts, four ticks reach the end of that span.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (timer_count < addContactSize) {
                    timer_count += 15;
                    Float p = Float
                            .valueOf(((ContactProgressManager.getInstance().obtainProgress().getInsertDbEnd() - ContactProgressManager
                                    .getInstance().obtainProgress().getLocalContactAddEnd())
                                    * timer_count / addContactSize));
                    sendRestoreProgress(p + ContactProgressManager.getInstance().obtainProgress()
                            .getLocalContactAddEnd());
                }
            }
        };
        Timer timer = new Timer();

        // The counter is reset before the insert so that the tick arithmetic starts from the lower
        // milestone.
        timer_count = 0;
        boolean insertSuccess = ContactUtil.insertContactToDB(contactInfoAndIDs, this);
        sendRestoreProgress(ContactProgressManager.getInstance().obtainProgress().getInsertDbEnd());
        // 联系人添加完成或没有需要添加的联系人
        if (addContactSize > 15) {
            timerTask.cancel();
        }
        timer.cancel();

        timer_count = 0;
        int insertVersionRev = 1;
        // 添加之后回传版本到服务器
        List<LContact> remoteRevUploadContacts = new LinkedList<LContact>();
        // This array has one slot per inserted contact, in the same order as
        // remoteRevUploadContacts. RID is read only after insertContactToDB has run on these same
        // objects.
        String[] constrantAddIDs = new String[contactInfoAndIDs.size()];
        int constrantAddIDsIndex = 0;
        try {
            for (ContactInfoAndID contact : contactInfoAndIDs) {
                LContact LContact = new LContact();
                // A null CID or version becomes 0. A non-numeric value throws
                // NumberFormatException, which stops the loop and sends the restore into the
                // failure branch below.
                LContact.cid = contact.CID == null ? 0 : Integer.valueOf(contact.CID);
                LContact.rev = contact.version == null ? 0 : Integer.valueOf(contact.version);
                LContact.vcard = contact.mContactInfo.toString();
                LContact.rid = contact.remote_contact_id;

                constrantAddIDs[constrantAddIDsIndex++] = contact.RID;
                remoteRevUploadContacts.add(LContact);
            }
        } catch (NumberFormatException e) {
            insertVersionRev = 0;
            e.printStackTrace();
        }

        // SyncExecute reads changedContacts and deletedContacts through its own
        // ContactChangeListen to tell local edits and deletions apart from remote ones.
        ContactChangeListen contactChangeListen = new ContactChangeListen();
        // 清空联系人变更记录
        contactChangeListen.addedContacts.clear();
        contactChangeListen.changedContacts.clear();
        contactChangeListen.deletedContacts.clear();

        // The failure code 98 is sent here, yet the method returns true. On this path false comes
        // back only when there is no handler to receive it.
        if (!insertSuccess || insertVersionRev == 0) {
            sendRestoreProgress(ContactProgressManager.getInstance().obtainProgress().getReadVersionEnd());
            Handler ssHandler = ContactStatus.getInstance().getmHandler();
            if (null != ssHandler) {
                Message message = ssHandler.obtainMessage(98, 0);
                ssHandler.sendMessage(message);
            } else {
                return false;
            }
            return true;
        }

        // The RIDs of the inserted contacts are recorded only after both the database insert and
        // the number parsing have succeeded.
        contactChangeListen.saveIdAndVersion(this, Arrays.asList(constrantAddIDs));
        sendRestoreProgress(ContactProgressManager.getInstance().obtainProgress().getReadVersionEnd());
        final int constrantAddSize = remoteRevUploadContacts.size();
        // Each tick adds 20 to timer_count and spreads it from getReadVersionEnd up to 99, which
        // leaves 100 for the message sent after a successful upload.
        TimerTask timerTaskRSM = new TimerTask() {
            @Override
            public void run() {
                if (timer_count < constrantAddSize) {
                    timer_count += 20;
                    Float p = Float.valueOf(((99 - ContactProgressManager.getInstance().obtainProgress()
                            .getReadVersionEnd()) * timer_count / constrantAddSize));
                    sendRestoreProgress(p + ContactProgressManager.getInstance().obtainProgress()
                            .getReadVersionEnd());
                }
            }
        };

        Timer timerRSM = new Timer();
        timer_count = 0;

        // The tick interval in milliseconds grows with the list: 10 for up to 100 entries, 30
        // above 100, 60 above 500 and 100 above 1000. For example, 600 entries tick every 60 ms.
        int constrantAddExecuteTime = 10;
        if (constrantAddSize > 1000) {
            constrantAddExecuteTime = 100;

        } else if (constrantAddSize > 500) {
            constrantAddExecuteTime = 60;
        } else if (constrantAddSize > 100) {
            constrantAddExecuteTime = 30;
        }
        // This timer starts with no delay and no size threshold, unlike the SyncExecute timers,
        // which start only above 15 or 20 entries.
        timerRSM.schedule(timerTaskRSM, 0, constrantAddExecuteTime);

        // doMessage is sent as the revision, and updated is 0. The LContact overload of
        // createUploadBody adds is_revert to the body.
        boolean uploaded = upload(createUploadBody(doMessage, 0, remoteRevUploadContacts));

        String ids = "";
        // Each uploaded entry is logged as cid:rev, so 12 at version 3 appends "12:3,".
        for (LContact localContact : remoteRevUploadContacts) {
            ids += localContact.cid + ":" + localContact.rev + ",";
        }
        FileUtils.writeToFileEnd(uploadLog(), "\n The upload contact id is:" + ids);

        // The task and the Timer are cancelled before the result is checked, so ticking stops
        // ahead of the failure or 100 message.
        timerTaskRSM.cancel();
        timerRSM.cancel();
        if (!uploaded) {
            sendFaild();
            return false;
        }
        sendRestoreProgress(100f);

        return true;
    }

    /**
     * isFull skips the download and leaves contactResult as a fresh LContact. With no remote
     * contents, every local contact ends up in the upload, and updated is 1 when any exist.
     */
    public void SyncExecute(boolean isFull) {
        LContact contactResult = new LContact();
        if (!isFull) {
            try {
                // A failed download is only printed, and the sync goes on with the fresh LContact.
                contactResult = download();
            } catch (MelridexException e) {
                e.printStackTrace();
            }
        }

        int uploadAll = 0;
        ContactChangeListen contactChangeListen = new ContactChangeListen();
        // Local contacts are keyed by their integer cid. Each matched entry is removed, so the map
        // ends up holding only the contacts that no remote entry matched.
        Map<Integer, ContactInfoAndID> localContactInfoMap = ContactUtil.getPhoneContactsAndID(this, true);
        // This is the server revision from the download, sent back as rev in the upload body and
        // in each of its entries.
        int revertVersion = contactResult.rev;
        List<LContact> remoteContacts = contactResult.contents;
        if (null == remoteContacts) {
            remoteContacts = new ArrayList<LContact>();

        }

        List<String> changedContacts = contactChangeListen.changedContacts;// 修改
        List<String> deletedContacts = contactChangeListen.deletedContacts;// 删除
        // temp11 collects the remote cids for the upload log and is cleared for reuse afterward.
        String temp11 = "";
        for (LContact remoteContact : remoteContacts) {
            temp11 += remoteContact.cid + ",";
        }
        FileUtils.writeToFileEnd(uploadLog(),
                "\nThe remote contact size is:" + remoteContacts.size() + ",ids :" + temp11);
        temp11 = "";

        FileUtils.writeToFileEnd(uploadLog(),
                "\nThe remove contact size is:" + deletedContacts.size() + ",contact content is:"
                        + Arrays.toString(deletedContacts.toArray()));

        // 将要插入本地的列表
        List<ContactInfoAndID> upToLocalAddContacts = new ArrayList<ContactUtil.ContactInfoAndID>();
        // 将要删除本地的列表
        List<String> upToLocalDeleteIDs = new ArrayList<String>();
        // This list holds the local contacts whose vcard is replaced by the remote one, marked
        // with action 2.
        List<ContactInfoAndID> upToLocalChangeContacts = new ArrayList<ContactUtil.ContactInfoAndID>();
        // 需要同步删除的列表
        List<ContactInfoAndID> removeContactOnRemote = new ArrayList<ContactUtil.ContactInfoAndID>();
        // 本地没有对应cid的远端联系人
        List<LContact> remoteContactsArray = new ArrayList<LContact>();

        int remoteContactSize = remoteContacts.size();
        // Progress is throttled with the same size thresholds as Restore's gap: every 1st, 5th,
        // 10th or 20th entry.
        int percentTime = 1;
        if (remoteContactSize > 1000) {
            percentTime = 20;
        } else if (remoteContactSize > 500) {
            percentTime = 10;
        } else if (remoteContactSize > 100) {
            percentTime = 5;
        }
        int aaa = 0;
        List<ContactInfoAndID> cIds = new ArrayList<ContactUtil.ContactInfoAndID>();

        // 远端联系人遍历
        for (int i = 0; i < remoteContactSize; i++) {
            LContact remoteContact = remoteContacts.get(i);

            int remoteRCID = remoteContact.rid;
            int remoteID = remoteContact.cid;
            int ignore = remoteContact.ignore;

            // This pass fills the span from getLocalReadPercent to getRemoteComparePercent.
            if (aaa % percentTime == 0) {
                Float p = (aaa * (ContactProgressManager.getInstance().obtainProgress().getRemoteComparePercent() - ContactProgressManager
                        .getInstance().obtainProgress().getLocalReadPercent()))
                        / remoteContactSize;
                Float percent = p.floatValue();
                percent += ContactProgressManager.getInstance().obtainProgress().getLocalReadPercent();
                sendProgress(percent);
            }

            // 远端联系人cid，如果本地有，执行操作
            if (localContactInfoMap.containsKey(remoteID)) {
                ContactInfoAndID localContact = localContactInfoMap.get(remoteID);
                localContact.remote_contact_id = remoteRCID;
                // isC is true when this cid appears in changedContacts, and it decides whether the
                // local or the remote side wins.
                boolean isC = changedContacts.contains(String.valueOf(remoteID));
                // A missing vhash is computed from the vcard and stored on the remote entry, so
                // the hash pass below reuses it.
                if (remoteContact.vhash == null || "".equals(remoteContact.vhash)) {
                    remoteContact.vhash = ContactUtil.vcard2Hash(remoteContact.vcard);
                }

                boolean hashNotEquals = !localContact.mContactInfo.toHash().equals(remoteContact.vhash);
                // There are four outcomes. If the contact was deleted on the server and is
                // untouched locally, it is deleted on the phone and reported back. If it was
                // deleted on the server but edited locally, it is re-uploaded as action 0. If the
                // hash differs with no local edit, the remote vcard overwrites the local one.
                // Otherwise the contact goes into the upload unless it is ignored.
                if (remoteContact.action == 1 && !isC) {
                    localContact.action = 1;
                    localContact.ignore = remoteContact.ignore;
                    removeContactOnRemote.add(localContact);
                    upToLocalDeleteIDs.add(localContact.CID);// 服务器已删除，本地也删除
                } else if (remoteContact.action == 1 && isC) {
                    localContact.action = 0;
                    localContact.remote_contact_id = remoteRCID;
                    cIds.add(localContact);
                    uploadAll = 1;// 服务器已删除但本地有修改，重新上传
                } else {
                    if (hashNotEquals && !isC) {
                        localContact.action = 2;
                        String vcard = "";
                        try {
                            vcard = remoteContact.vcard;
                            localContact.mContactInfo = ContactUtil.getContact(vcard);
                        } catch (Exception e) {
                            // On a parse failure the contact is still queued for update, keeping
                            // its previous mContactInfo.
                            MLog.e("Exception", e);
                            e.printStackTrace();
                        }
                        upToLocalChangeContacts.add(localContact);
                    } else {
                        if (isC) {
                            uploadAll = 1;// 本地有修改
                        }
                        if (ignore == 0) {
                            cIds.add(localContact);
                        }
                    }
                }
                // Removing the matched entry lets the hash pass and the final sweep see only the
                // unmatched local contacts.
                localContactInfoMap.remove(remoteID);
            } else {
                // 远端联系人cid，如果本地没有，添加
                remoteContactsArray.add(remoteContact);
            }
            aaa++;
        }

        // 在本地剩余的联系人中按hash查找匹配的联系人
        // 剩余远端联系人
        List<LContact> restOfRemote = new ArrayList<LContact>(remoteContactsArray);
        // The throttle and the progress divisor here use the full remote count rather than the
        // number of entries that reach this pass.
        int abc1 = remoteContacts.size();
        int percentTime1 = 1;
        if (abc1 > 1000) {
            percentTime1 = 20;
        } else if (abc1 > 500) {
            percentTime1 = 10;
        } else if (abc1 > 100) {
            percentTime1 = 5;
        }

        int aa = 0;
        for (LContact remoteContact : remoteContactsArray) {
            if (aa % percentTime1 == 0) {
                Float p = (aa * (ContactProgressManager.getInstance().obtainProgress().getCompareAddEnd() - ContactProgressManager
                        .getInstance().obtainProgress().getRemoteComparePercent()))
                        / abc1;
                Float percent = p.floatValue();
                percent += ContactProgressManager.getInstance().obtainProgress().getRemoteComparePercent();
                sendProgress(percent);
            }

            // This is a linear scan of the remaining local contacts, and the first one with an
            // equal vcard hash is paired with the remote entry.
            for (ContactInfoAndID localContact : localContactInfoMap.values()) {
                if (remoteContact.vhash == null || "".equals(remoteContact.vhash)) {
                    remoteContact.vhash = ContactUtil.vcard2Hash(remoteContact.vcard);
                }
                if (localContact.mContactInfo.toHash().equals(remoteContact.vhash)) {
                    if (remoteContact.action == 1) {
                        upToLocalDeleteIDs.add(localContact.CID);
                        localContact.action = 1;
                        localContact.remote_contact_id = remoteContact.rid;
                        localContact.ignore = remoteContact.ignore;
                        removeContactOnRemote.add(localContact);
                    } else {
                        localContact.remote_contact_id = remoteContact.rid;
                        if (remoteContact.ignore == 0) {
                            cIds.add(localContact);
                        }
                    }

                    // The removal is from the copy, not from the list being iterated. The break
                    // right after the map removal ends the scan over values() before its iterator
                    // sees the change.
                    restOfRemote.remove(remoteContact);
                    // CID is parsed back to an Integer so it matches the map's key type. A
                    // non-numeric CID throws here.
                    localContactInfoMap.remove(Integer.valueOf(localContact.CID));

                    break;
                }
            }
            aa++;
        }

        // 服务器比对本地获得的联系人 -- 耗时
        List<LContact> cloneRestRemote = new ArrayList<LContact>(restOfRemote);
        // This last pass runs only over the remote entries that matched nothing by cid or hash,
        // and it fills the span from getCompareAddEnd to getLocalContactAddEnd.
        int abc = restOfRemote.size();
        int percentTime2 = 1;
        if (abc > 1000) {
            percentTime2 = 20;
        } else if (abc > 500) {
            percentTime2 = 10;
        } else if (abc > 100) {
            percentTime2 = 5;
        }

        aa = 0;

        for (LContact remoteContact : restOfRemote) {
            if (aa % percentTime2 == 0) {
                Float p = (aa * (ContactProgressManager.getInstance().obtainProgress().getLocalContactAddEnd() - ContactProgressManager
                        .getInstance().obtainProgress().getCompareAddEnd()))
                        / abc;
                Float percent = p.floatValue();
                percent += ContactProgressManager.getInstance().obtainProgress().getCompareAddEnd();
                sendProgress(percent);
            }
            // 如果服务器的联系人在本地删除列表里则同步删除
            if (deletedContacts.contains(String.valueOf(remoteContact.cid))) {
                ContactInfoAndID changeNeedDeleteContact = new ContactInfoAndID();
                changeNeedDeleteContact.action = 1;
                changeNeedDeleteContact.CID = String.valueOf(remoteContact.cid);

                try {
                    // store contact key information
                    changeNeedDeleteContact.mContactInfo = ContactUtil.getContact(remoteContact.vcard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                changeNeedDeleteContact.remote_contact_id = remoteContact.rid;
                changeNeedDeleteContact.ignore = remoteContact.ignore;
                removeContactOnRemote.add(changeNeedDeleteContact);
                // A remote entry that is still live while it sits in the local delete list sets
                // updated to 1.
                if (remoteContact.action == 0) {
                    uploadAll = 1;
                }
            } else {
                if (remoteContact.action == 1) {
                    // The contact was deleted on the server and is unknown locally, so nothing
                    // changes on the phone, but a delete entry is uploaded unless it is ignored.
                    ContactInfoAndID remoteDeleteContact = new ContactInfoAndID();
                    remoteDeleteContact.action = 1;
                    remoteDeleteContact.remote_contact_id = remoteContact.rid;
                    remoteDeleteContact.CID = String.valueOf(remoteContact.cid);
                    try {
                        // store contact key information
                        remoteDeleteContact.mContactInfo = ContactUtil.getContact(remoteContact.vcard.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (remoteContact.ignore == 0) {
                        cIds.add(remoteDeleteContact);
                    }
                } else {
                    // The contact is live on the server and unknown locally, so it is queued for
                    // insertion on the phone.
                    ContactInfoAndID addNewContact = new ContactInfoAndID();
                    addNewContact.remote_contact_id = remoteContact.rid;
                    addNewContact.CID = String.valueOf(remoteContact.cid);
                    try {
                        // store contact key information
                        addNewContact.mContactInfo = ContactUtil.getContact(remoteContact.vcard.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    upToLocalAddContacts.add(addNewContact);
                }
            }
            cloneRestRemote.remove(remoteContact);
            aa++;
        }
        // Local contacts matched by neither cid nor hash are uploaded as they are, and they force
        // updated to 1.
        cIds.addAll(localContactInfoMap.values());
        if (localContactInfoMap.size() > 0) {
            uploadAll = 1;
        }

        temp11 = "";
        for (ContactInfoAndID contactInfoAndID : upToLocalAddContacts) {
            temp11 += contactInfoAndID.CID + ",";
        }

        FileUtils.writeToFileEnd(uploadLog(),
                "\nthe local insert size is:" + upToLocalAddContacts.size() + ",contact content is:" + temp11);
        // changeSize counts every local database change and sizes both the tick arithmetic and the
        // timer interval.
        final int changeSize = upToLocalAddContacts.size() + upToLocalDeleteIDs.size()
                + upToLocalChangeContacts.size();

        // 定时发送进度
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds 15 and maps timer_count onto the span from getLocalContactAddEnd
                // to getInsertDbEnd.
                if (timer_count < changeSize) {
                    timer_count += 15;
                    Float p = Float
                            .valueOf(((ContactProgressManager.getInstance().obtainProgress().getInsertDbEnd() - ContactProgressManager
                                    .getInstance().obtainProgress().getLocalContactAddEnd())
                                    * timer_count / changeSize));
                    sendProgress(p + ContactProgressManager.getInstance().obtainProgress()
                            .getLocalContactAddEnd());
                }
            }
        };
        Timer timer = new Timer();

        // The interval follows the same 10, 30, 60 and 100 ms scale as in Restore, chosen by
        // changeSize.
        int changeSizeTime = 10;
        if (changeSize > 1000) {
            changeSizeTime = 100;
        } else if (changeSize > 500) {
            changeSizeTime = 60;
        } else if (changeSize > 100) {
            changeSizeTime = 30;
        }

        // 变更数量超过15时才用定时器发送进度
        if (changeSize > 15) {
            timer.schedule(timerTask, 0, changeSizeTime);
        }
        boolean runUpdate = true;
        boolean insertSuccess = true;
        boolean deleteSuccess = true;

        // All three database steps run before the permission check below, and their results are
        // read only when both permissions are present.
        runUpdate = ContactUtil.updateContactDB(upToLocalChangeContacts);
        insertSuccess = ContactUtil.insertContactToDB(upToLocalAddContacts, this);
        deleteSuccess = ContactUtil.deleteContactsDB(upToLocalDeleteIDs);

        // The single & evaluates both checks. A missing read or write permission posts 102, stops
        // the timer and returns without uploading and without an end or failure message.
        if (!(Utils.hasPermission(MelridexContext.cxt, "android.permission.READ_CONTACTS") & Utils
                .hasPermission(MelridexContext.cxt, "android.permission.WRITE_CONTACTS"))) {
            Handler ssHandler = ContactStatus.getInstance().getmHandler();
            if (null != ssHandler) {
                Message message = ssHandler.obtainMessage(102);
                ssHandler.sendMessage(message);
            }
            timer.cancel();
            return;
        }
        // The task is cancelled only when it was scheduled. Cancelling the Timer always ends its
        // thread.
        if (changeSize > 15) {
            timerTask.cancel();
        }
        timer.cancel();

        sendProgress(ContactProgressManager.getInstance().obtainProgress().getInsertDbEnd());

        // insertVersion turns any exception while collecting cIds into the failure branch.
        boolean insertVersion = true;
        timer_count = 0;
        // 添加之后回传版本到服务器
        try {
            // cIds now also takes every inserted and updated contact, and every remote deletion
            // not marked ignored.
            cIds.addAll(upToLocalAddContacts);
            cIds.addAll(upToLocalChangeContacts);
            for (ContactInfoAndID contact : removeContactOnRemote) {
                if (contact.ignore != 1) {
                    cIds.add(contact);
                }
            }
        } catch (Exception e) {
            insertVersion = false;
        }
        // If any database step failed or the collection threw, saving and upload are skipped, and
        // the sync ends with a failure message.
        if (insertSuccess && deleteSuccess && runUpdate && insertVersion) {
            // There is one slot per added, changed and remote-deleted contact, in that order,
            // including the ignored deletions that cIds left out.
            String[] constrantAddIDs = new String[upToLocalAddContacts.size() + upToLocalChangeContacts.size()
                    + removeContactOnRemote.size()];
            int constrantAddIDsIndex = 0;
            for (ContactInfoAndID contactInfoAndID : upToLocalAddContacts) {
                constrantAddIDs[constrantAddIDsIndex++] = contactInfoAndID.RID;
            }

            for (ContactInfoAndID updateContact : upToLocalChangeContacts) {
                constrantAddIDs[constrantAddIDsIndex++] = updateContact.RID;
            }

            for (ContactInfoAndID remoteItem : removeContactOnRemote) {
                constrantAddIDs[constrantAddIDsIndex++] = remoteItem.RID;
            }
            contactChangeListen.saveIdAndVersion(this, Arrays.asList(constrantAddIDs));
            sendProgress(ContactProgressManager.getInstance().obtainProgress().getReadVersionEnd());

            final int constrantAddSize = cIds.size();
            // Each tick adds 20 and spreads timer_count from getReadVersionEnd to
            // getCompareTotalPercent. The task is scheduled only above 20 entries.
            TimerTask timerTask333 = new TimerTask() {
                @Override
                public void run() {
                    if (timer_count < constrantAddSize) {
                        timer_count += 20;
                        Float p333 = Float
                                .valueOf(((ContactProgressManager.getInstance().obtainProgress()
                                        .getCompareTotalPercent() - ContactProgressManager.getInstance()
                                        .obtainProgress().getReadVersionEnd()) * timer_count) / constrantAddSize);
                        sendProgress(p333
                                + ContactProgressManager.getInstance().obtainProgress().getReadVersionEnd());
                    }
                }
            };

            String temp1 = "";
            // The upload log lists the CID of every entry about to be sent, in cIds order.
            for (ContactInfoAndID contactInfoAndID : cIds) {
                temp1 += contactInfoAndID.CID + ",";
            }

            FileUtils.writeToFileEnd(uploadLog(), "\n The upload contact id is:" + temp1);

            Timer timer333 = new Timer();
            timer_count = 0;

            int constranTime = 10;
            if (constrantAddSize > 1000) {
                constranTime = 100;
            } else if (constrantAddSize > 500) {
                constranTime = 60;
            } else if (constrantAddSize > 100) {
                constranTime = 30;
            }

            if (constrantAddSize > 20) {
                timer333.schedule(timerTask333, 0, constranTime);
            }

            // uploadAll goes out as updated. upload itself posts 101 or 98 before the end or
            // failure notice below.
            boolean uploaded = upload(createUploadBody(revertVersion, cIds, uploadAll));

            if (constrantAddSize > 20) {
                timerTask333.cancel();
            }
            timer333.cancel();

            sendProgress(ContactProgressManager.getInstance().obtainProgress().getSyncContactEnd());
            // 等待0.5秒后再发送结束
            try {
                Thread.sleep(500l);

            } catch (InterruptedException e) {
            }
            // When isSendEndHandler is false, only upload's own 101 or 98 message reaches the
            // handler.
            if (getIsSendEndHandler()) {
                if (uploaded) {
                    sendEnd();
                } else {
                    sendFaild();
                }
            }
        } else {
            sendProgress(ContactProgressManager.getInstance().obtainProgress().getSyncContactEnd());
            try {
                Thread.sleep(500l);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Handler ssHandler = ContactStatus.getInstance().getmHandler();
            // The handler is checked again here because sendFaild silently drops the message
            // without one.
            if (null != ssHandler && getIsSendEndHandler()) {
                sendFaild();
            }
        }
    }

    /**
     * isRestore is 1 when called from Restore and 0 from download(), and operation is Restore's
     * doMessage or 0.
     */
    public LContact download(int operation, int isRestore) throws MelridexException {
        LContact contact222 = null;
        contact222 = MelridexContext.mApi.contacts2Download(operation, isRestore);
        return contact222;
    }

    /**
     * A MelridexException from the API passes straight through to the caller.
     */
    public LContact download() throws MelridexException {
        LContact resultList = null;
        resultList = download(0, 0);
        return resultList;
    }

    /**
     * The body is Base64-encoded from its bytes in the platform default charset, then URL-encoded
     * as UTF-8. The result is false when no handler is set or an exception is caught. A rejected
     * upload sends 98, and a successful one sends 101 with the returned count as the new version.
     * A caught exception sends nothing and returns false.
     */
    public boolean upload(String body) {
        try {
            String base64Body = URLEncoder.encode(Base64.encode(body.getBytes()), "utf-8");

            LContactCount contactResult = MelridexContext.mApi.contacts2Upload(base64Body);
            Log.d(TAG, "上传通讯录结束 state=" + contactResult.state);
            if (contactResult.state) {
                // The server's count becomes obj of message 101, which is described as the new
                // version.
                int revertVersion = contactResult.count;
                Handler ssHandler = ContactStatus.getInstance().getmHandler();
                if (null == ssHandler) {
                    return false;
                }
                Message message1 = ssHandler.obtainMessage(101, revertVersion);
                ssHandler.sendMessage(message1);
            } else {
                Handler ssHandler = ContactStatus.getInstance().getmHandler();
                if (null == ssHandler) {
                    return false;
                }
                Message message1 = ssHandler.obtainMessage(98, 0);
                ssHandler.sendMessage(message1);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "upload 异常", e);
            return false;
        } catch (MelridexException e) {
            Log.e(TAG, "upload 异常", e);
            return false;
        } catch (IOException e) {
            Log.e(TAG, "upload 异常", e);
            return false;
        }
        return true;
    }

    /**
     * Each contact becomes an object with its vcard text, client_ver, cid, rid, action and the
     * same rev as the body. updated is passed through as given, which is 0 or 1 from SyncExecute.
     */
    public String createUploadBody(int remoteRev, List<ContactInfoAndID> contactInfoAndIDs, int updated) {
        JSONObject body = new JSONObject();
        JSONArray contentsArray = new JSONArray();
        for (ContactInfoAndID contactItem : contactInfoAndIDs) {
            JSONObject content = new JSONObject();
            content.put("vcard", contactItem.mContactInfo.toString());
            content.put("client_ver", contactItem.version);
            content.put("cid", contactItem.CID);
            content.put("rid", contactItem.remote_contact_id);
            content.put("rev", remoteRev);
            content.put("action", contactItem.action);
            contentsArray.put(content);
        }
        body.put("rev", remoteRev);
        body.put("updated", updated);
        body.put("contents", contentsArray);
        return body.toString();
    }

    /**
     * The parameter order differs from the other overload because both list types erase to List,
     * so the same order would not compile. This body also carries is_revert set to 1, and it takes
     * vcard and clientVer directly from each LContact.
     */
    public String createUploadBody(int remoteRev, int updated, List<LContact> contactInfoAndIDs) {
        JSONObject body = new JSONObject();
        JSONArray contentsArray = new JSONArray();
        for (LContact contactItem : contactInfoAndIDs) {
            JSONObject content = new JSONObject();
            content.put("vcard", contactItem.vcard);
            content.put("client_ver", contactItem.clientVer);
            content.put("cid", contactItem.cid);
            content.put("rid", contactItem.rid);
            content.put("rev", remoteRev);
            content.put("action", contactItem.action);
            contentsArray.put(content);
        }
        body.put("rev", remoteRev);
        body.put("is_revert", 1);
        body.put("updated", updated);
        body.put("contents", contentsArray);
        return body.toString();
    }

}
