package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.operate.contact.ContactsHistoryOperate;
import com.galnovik.android.melridex.operate.contact.ContactsOperate;

/**
 * The operates of the contact screens. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class ContactsOperateFactory {
    private static ContactsOperateFactory instance;

    protected Context cxt;
    protected ItemOperateCallback callback;
    private ContactsHistoryOperate contactsHistoryOperate;
    private ContactsOperate contactsOperate;

    public static ContactsOperateFactory getInstance() {
        if (instance == null) {
            instance = new ContactsOperateFactory();
        }
        return instance;
    }

    public void setParams(Context cxt) {
        this.cxt = cxt;
    }

    public void setParams(Context cxt, ItemOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    public ContactsHistoryOperate getContactsHistoryOperate() {
        if (contactsHistoryOperate == null) {
            contactsHistoryOperate = new ContactsHistoryOperate(cxt, callback);
        }
        return contactsHistoryOperate;
    }

    public ContactsOperate getContactsOperate() {
        if (contactsOperate == null) {
            contactsOperate = new ContactsOperate(cxt, callback);
        }
        return contactsOperate;
    }

    public void destory() {
        contactsHistoryOperate = null;
        contactsOperate = null;
        instance = null;
    }
}
