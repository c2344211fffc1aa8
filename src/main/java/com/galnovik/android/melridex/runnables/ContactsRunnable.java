/*
 * Runs one contact job picked by the bundle's "action" value: 0 asks the server how many contacts
 * changed since the stored sync time, and 1 runs a full two-way sync. The sync goes through fixed
 * stages in order. ContactCompare diffs the phone against stored snapshots, and remote contacts
 * are downloaded when needed. compareData then pairs local changes with remote contacts,
 * ContactRemoteSync applies the unpaired remote ones to the phone, and ContactTrans pushes
 * deletions, uploads and photos. The counters, remoteContacts and lastTime are fields shared by
 * these stages, and progress goes to the AbstractItemOperate given at construction.
 */
package com.galnovik.android.melridex.runnables;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.contact.ContactDB;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.operate.AbstractItemOperate;
import com.galnovik.android.melridex.operate.contact.ContactCompare;
import com.galnovik.android.melridex.operate.contact.ContactRemoteSync;
import com.galnovik.android.melridex.operate.contact.ContactTrans;
import com.galnovik.android.melridex.operate.contact.bean.ContactBean;
import com.galnovik.android.melridex.operate.contact.bean.ContactSnapBean;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.StringUtils;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact Runnabel
 *
 */
public class ContactsRunnable extends AbstractOperation {

    public static final String DEFAULT_SORT_ORDER = "id DESC";

    /**
     * Newest server update time seen in a sync pass. Only a nonzero value at the end is written as
     * the new sync time.
     */
    private long lastTime = 0l;
    private Context cxt = MelridexContext.cxt;
    /**
     * 0 runs getContactsCount and 1 runs syncContacts. Any other value only logs and puts the
     * action into extras.
     */
    private int action;
    
    private int localCount;
    private int remoteCount;
    private int remoteMod;
    private int remotePhoto;
    private final Integer UPLOAD_LIMIT = 100;
   
    AbstractItemOperate pro;
    
    /**
     * Changes applied to the phone. compareData subtracts one per paired snapshot before
     * ContactRemoteSync's counts are added, so these can dip below zero partway through.
     */
    Integer localAddCount = 0;   //新增数
    Integer localDeleteCount = 0; //删除数
    Integer localModifyCount = 0; //修改数
    
    /**
     * Copied from ContactCompare's counts, not reset in run, and overwritten on each sync.
     */
    Integer serverAddCount = 0;  //新增数
    Integer serverDeleteCount = 0;  //删除数
    Integer serverModifyCount = 0; //修改数
    
    /**
     * Filled only when the download condition in syncContacts holds. compareData removes paired
     * entries, so ContactRemoteSync receives only unpaired contacts, and the list is cleared at
     * the end of each sync.
     */
    List<MelridexAPI.Contact> remoteContacts; //第一次同步获得 远程联系人 但为修改联系人 重复去请求
    
    Integer totalCount = 0;
    
    /**
     * Number of contacts downloaded, reported as the fourth result value. It stays 0 when no
     * download happens.
     */
    private int remoteQueryCount = 0; //请求服务器查询数量
    
    public ContactsRunnable(Bundle mDate, OperationListener mResult, AbstractItemOperate pro) {
        super(22, mDate, mResult);
        setData(mDate, pro);
    }

    /**
     * Every key defaults to 0, so a bundle without "action" gives a count-only run.
     */
    public void setData(Bundle mDate, AbstractItemOperate pro) {
        this.action = mDate.getInt("action", 0);
        this.localCount = mDate.getInt("localCount", 0);
        // A remoteCount of 0 makes syncContacts wipe the snapshot table. A positive remoteMod
        // forces a full download.
        this.remoteCount = mDate.getInt("remoteCount", 0);
        this.remoteMod = mDate.getInt("remoteMod", 0);
        this.remotePhoto = mDate.getInt("remotePhoto", 0);

        this.pro  = pro;
    }
    
    /**
     * Overrides run directly, so the empty handleOperation below is never reached through this
     * class.
     */
    @Override
    public void run() {
        this.localAddCount = 0;   
        this.localDeleteCount = 0; 
        this.localModifyCount = 0; 
        this.totalCount = 0;
        this.remoteQueryCount = 0;
        
        lastTime = 0l;
        MLog.d(getClass().getSimpleName(), "## start contactsStart" + new Date().toString());
        // Copies the action into extras so the listener can tell a count result from a sync
        // result.
        extras.putInt("action", action);
        if(action == 0){ //获得服务器数量
            getContactsCount();
        }else if(action == 1){ // 具体同步过程
            try {
                syncContacts();
                // Result layout: local add, modify, delete, downloaded count, then server add,
                // modify, delete. The listener must read it in this order.
                int[] arrays = new int[7];
                arrays[0] = this.localAddCount;
                arrays[1] = this.localModifyCount;
                arrays[2] = this.localDeleteCount;
                arrays[3] = this.remoteQueryCount; //请求服务器查询数量
                arrays[4] = this.serverAddCount;
                arrays[5] = this.serverModifyCount;
                arrays[6] = this.serverDeleteCount;
                sendSuccessMsg("", arrays);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                sendExceptionMsg(e, mService.getString(R.string.net_error));
            }
        }
        MLog.d(getClass().getSimpleName(), "end contactsStart" + new Date().toString());
    }


    /**
     * Passes the stored sync time so the server counts from that point. Any exception, not only
     * network ones, is reported as a network error.
     */
    private void getContactsCount() {
        try {
            sendSuccessMsg(null, MelridexContext.mApi.contactsCount(MelridexContext.mSystemInfo.getSyncContactsTime()));
        } catch (Exception e) {
            e.printStackTrace();
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## restoreStart is wronging info: " + e.getMessage());
        }
        
    }


    /**
     * 主要判断手机联系人与服务器数据消息变化 看是否进行合并操作
     * @throws InterruptedException
     */
    private void syncContacts() throws InterruptedException {
        // Stage keys for the progress listener: index 0 at start, 1 after the local compare, 3
        // before download and before upload, 4 after comparing and at the end, and 2 before the
        // server sync.
        final String[] arrays = new String[]{"LOCAL","PULLCLOUD","SYNCCLOUD","DOROUND","STOPROUND"};
        pro.onMessage(arrays[0]); 
        pro.onMessage(cxt.getString(R.string.lw_contacts_status_local_tip));
        pro.onProgress(0,1);
        // With no remote contacts, old snapshots and the sync time are dropped so every local
        // contact is treated as new.
        if(remoteCount == 0){
            ContactDB.clearSpapContact(cxt); //对象存储表清空
            MelridexContext.mSystemInfo.setSyncContactsTime(0l);
        }
        ContactCompare dataFusion = new ContactCompare(cxt, Integer.MAX_VALUE, 0);
        dataFusion.setPro(pro);
        // compare must run before contactsUpload, contactsDelete and the count fields are read,
        // since they return its results.
        dataFusion.compare();
        LinkedHashMap<Integer, ContactSnapBean> uploadSnap = dataFusion.contactsUpload();
        List<Integer> deletedContacts = dataFusion.contactsDelete();
        
        this.serverAddCount = dataFusion.addCount;
        this.serverModifyCount = dataFusion.modifyCount;
        this.serverDeleteCount = dataFusion.deleteCount;
        
        pro.onMessage(arrays[1]);

        //基本信息快照为空时重置同步时间
        if(dataFusion.getSnapCount() == 0){
            // A zero sync time also forces the full download in the next condition.
            MelridexContext.mSystemInfo.setSyncContactsTime(0l);
        }
        pro.onMessage(arrays[3]);
        pro.onMessage(cxt.getString(R.string.lw_contact_down_server));
        //把所有服务器端联系人基本信息下载下来
        System.err.println(new Date().toString());
        // Example: remoteMod 0, five local contacts and a nonzero sync time skip the download.
        // remoteContacts then keeps the emptied list from the previous pass, and remoteQueryCount
        // stays 0.
        if(remoteMod > 0 || dataFusion.getTotalCount() == 0 || 
            MelridexContext.mSystemInfo.getSyncContactsTime() == 0l){
            ContactRemoteSync contactsSync = new ContactRemoteSync(cxt);
            remoteContacts = contactsSync.getRemoteContact();
            remoteQueryCount = (remoteContacts == null) ? 0 : remoteContacts.size();
        }
        System.err.println(new Date().toString());
        ContactTrans phoneContactsTrans = new ContactTrans(cxt); //客户端集合传输
        List<MelridexAPI.Contact> uploadContacts = new ArrayList<MelridexAPI.Contact>();
        List<ContactSnapBean> mapToUploadSnap = new ArrayList<ContactSnapBean>();
        //进行相关比较操作 首次同步是拿远程API 联系人和本地联系人进行相关比较
        compareData(phoneContactsTrans, uploadSnap,uploadContacts,  mapToUploadSnap);
        System.err.println(new Date().toString());
        pro.onMessage(arrays[4]);
        pro.onMessage(cxt.getString(R.string.lw_contact_compare_server));
        totalCount = dataFusion.getTotalCount();
        // Only contacts left unpaired by compareData reach the phone here. A failed remote sync
        // zeroes lastTime, though ContactTrans's time can still raise it below.
        if(remoteContacts != null && remoteContacts.size() > 0){
            ContactRemoteSync contactsSync = new ContactRemoteSync(cxt);
            contactsSync.setPro(pro);
            contactsSync.syncRemoteContact(remoteContacts);
            this.localAddCount +=  contactsSync.getAddCount();
            this.localModifyCount +=  contactsSync.getModifyCount();
            this.localDeleteCount +=  contactsSync.getDeleteCount();
            if(contactsSync.isSyncRemoteTrue()){
                if(contactsSync.getLastTime() > lastTime){
                    lastTime =  contactsSync.getLastTime();
                }
            }
            if(!contactsSync.isSyncRemoteTrue()){
                lastTime  = 0l;
            }
        }
        pro.onMessage(arrays[2]);
        pro.onMessage(arrays[3]);
        pro.onMessage(cxt.getString(R.string.lw_contacts_sync_server));
        //封装删除联系人Json对象
        deleteContactOperate(phoneContactsTrans, deletedContacts);//服务器删除联系人操作
        
        phoneContactsTrans.uploadContact(uploadContacts,  mapToUploadSnap); //联系人基本信息 更新

        phoneContactsTrans.uploadPhoto();//图片联系人信息上传服务器
        
        if(phoneContactsTrans.getLastTime() > lastTime){
            lastTime = phoneContactsTrans.getLastTime();
        }
        
        // The sync time goes both to the database and to system info, and only when some stage
        // produced a time.
        if(lastTime != 0l){
            ContactDB.updateContactsSyncTime(cxt, lastTime);
            MelridexContext.mSystemInfo.setSyncContactsTime(lastTime);
        }
        if(remoteContacts != null){
            remoteContacts.clear();
        }
        pro.onMessage(arrays[4]);
        pro.onProgress(1, 1);//任务结束
    }

    /**
     * For each snapshot to upload, loads the phone contact, gives it the snapshot's remote id and
     * looks for a remote match. A live match is recorded as a paired snapshot and removed from
     * remoteContacts. A match marked deleted is neither uploaded nor saved. With no match or no
     * remote list, the contact and its snapshot are queued at the same index in the two output
     * lists. Nothing happens when both the snapshots and the remote list are empty.
     */
    public void compareData(ContactTrans phoneContactsTrans, 
        LinkedHashMap<Integer, ContactSnapBean> uploadSnap
        , List<MelridexAPI.Contact> uploadContacts, List<ContactSnapBean> mapToUploadSnap) {
        if(uploadSnap.size() > 0 || (remoteContacts != null && remoteContacts.size() > 0)){
            List<ContactBean> contactBeans = new ArrayList<ContactBean>();
            
            //判断是新增还是更新操作
            Integer ii = 0 ;
            for (Iterator<Map.Entry<Integer, ContactSnapBean>> ci = uploadSnap.entrySet().iterator(); ci.hasNext();) {
                ii++;
                Map.Entry<Integer, ContactSnapBean> entry = ci.next();
                Integer key = entry.getKey();
                ContactSnapBean map = entry.getValue();
                MelridexAPI.Contact snapContact = ContactDB.getContacts(cxt, key, map.getRawId(), null);
                snapContact.id = map.getRemoteId(); //快照ID值
                if(remoteContacts!=null && remoteContacts.size()>0){
                    MelridexAPI.Contact remoteContact = compare(snapContact);
                    if(remoteContact != null){
                        ContactBean cb = new ContactBean();
                        cb.setLocalId(map.getLocalId());
                        cb.setRawID(map.getRawId());
                        cb.setRemoteID(remoteContact.id);
                        cb.setFirstName(snapContact.firstName);
                        cb.setLastName(snapContact.lastName);
                        cb.setVersion(map.getVersion());
                        if(remoteContact.photo != null){
                            cb.setPhotoPath(remoteContact.photo.getPhoto());
                            cb.setPhotoHash(remoteContact.photo.getHash());
                        }
                        // Raised before the deleted check, so a deleted match still moves lastTime
                        // forward.
                        if(remoteContact.updatedAt > lastTime){
                            lastTime = remoteContact.updatedAt;
                        }
                        if(!remoteContact.isDeleted){
                            contactBeans.add(cb);
                            // Removing the match keeps ContactRemoteSync from applying this
                            // contact a second time.
                            remoteContacts.remove(remoteContact); 
                            // Status 0 undoes one local add and status 1 one local modify. Any
                            // other status changes neither.
                            if(map.getStatus()==0){
                                localAddCount--;
                            }else if(map.getStatus()==1){
                                localModifyCount--;
                            }
                        }
                    }else{
                        //联系人向服务器添加
                        uploadContacts.add(snapContact);
                        mapToUploadSnap.add(map); //联系人更新都向服务器添加
                    }
                }else{
                    uploadContacts.add(snapContact);
                    mapToUploadSnap.add(map); //联系人更新都向服务器添加
                }
                     
            }
            // Saves only the paired beans. Queued uploads get their snapshots through
            // ContactTrans.
            ContactDB.comperaInsertContacts(cxt, contactBeans);//保存快照
        }
    }
    
    /**
     * 比较操作
     */
    public MelridexAPI.Contact compare(MelridexAPI.Contact cl){
        for(Iterator<MelridexAPI.Contact> ci = remoteContacts.iterator(); ci.hasNext(); ){ 
            MelridexAPI.Contact c =(MelridexAPI.Contact) ci.next();
            StringBuffer key = new StringBuffer();
            StringBuffer keyRemote = new StringBuffer();
            StringUtils.append(key, cl.firstName);
            StringUtils.append(key, ";");
            StringUtils.append(key, cl.lastName);
            StringUtils.append(keyRemote, c.firstName);
            StringUtils.append(keyRemote, ";");
            StringUtils.append(keyRemote, c.lastName);
            if(cl.id > 0 && cl.id == c.id || StringUtils.stringEquale(key.toString(),keyRemote.toString()))
                return c;
        }
        return null;
    }
    /*
     * 服务器选取的设备ID
     */
    public int getLocalId(List<MelridexAPI.Contact.ClientUID> uids){
        for (MelridexAPI.Contact.ClientUID ele : uids) {
            if(MelridexContext.mSystemInfo.getDeviceInfo().equals(ele.getKey())){
                return ele.getValue();
            }
        }
        return 0;
    }
    
    public void deleteContactOperate(ContactTrans phoneContactsTrans, List<Integer> deleteContactIds){
        phoneContactsTrans.deleteContact(deleteContactIds);
    }

    @Override
    protected void handleOperation() {
        
    }
}
