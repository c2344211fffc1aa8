package com.galnovik.android.melridex.Contact2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One contact as the sync sees it: name, phones, e-mail addresses, company and title. */
public class ContactInfo {

    public static class PhoneInfo {
        public int type;
        public String number;
        public String label;
    }

    public static class EmailInfo {
        public int type;
        public String email;
    }

    private String name;
    private List<PhoneInfo> phoneList;
    private List<EmailInfo> email;
    private String org;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public List<EmailInfo> getEmail() {
        return email;
    }

    public void setEmail(List<EmailInfo> email) {
        this.email = email;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A key that does not depend on the order of phones and addresses: the name without spaces,
     * "phones", each trimmed number (sorted), "emails" and each address (sorted), items after "|".
     */
    public String toHash() {
        String trimmed = ContactUtil.trimName(name);
        StringBuilder sb = new StringBuilder(trimmed == null ? "" : trimmed);
        List<String> phones = new ArrayList<String>();
        for (PhoneInfo p : phoneList == null ? new ArrayList<PhoneInfo>() : phoneList) {
            phones.add(ContactUtil.trim(p.number));
        }
        List<String> emails = new ArrayList<String>();
        for (EmailInfo e : email == null ? new ArrayList<EmailInfo>() : email) {
            emails.add(e.email);
        }
        String[] ph = phones.toArray(new String[0]);
        String[] em = emails.toArray(new String[0]);
        Arrays.sort(ph);
        Arrays.sort(em);
        sb.append("phones");
        for (String p : ph) {
            sb.append('|').append(p);
        }
        sb.append("emails");
        for (String e : em) {
            sb.append('|').append(e);
        }
        return sb.toString();
    }

    /** The contact as vCard text. */
    @Override
    public String toString() {
        if (phoneList == null) {
            phoneList = new ArrayList<PhoneInfo>();
        }
        if (email == null) {
            email = new ArrayList<EmailInfo>();
        }
        return ContactUtil.Contact2String(this);
    }
}
