package com.melridex.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's contact book: its revision and the contacts in it (vCard text with the local and
 * remote ids); each contact is an LContact too.
 */
public class LContact extends BaseModel {
    public int rev;
    public List<LContact> contents;
    public int cid;
    public int rid;
    public String vcard;
    public String vhash;
    public int action;
    public int ignore;
    public int clientVer;

    public LContact() {
    }

    @SuppressWarnings("unchecked")
    public LContact(Map<String, Object> map) {
        rev = (int) getFromMapAsLong(map, "rev");
        cid = (int) getFromMapAsLong(map, "cid");
        rid = (int) getFromMapAsLong(map, "rid");
        vcard = getFromMapAsString(map, "vcard");
        vhash = getFromMapAsString(map, "vhash");
        action = (int) getFromMapAsLong(map, "action");
        ignore = (int) getFromMapAsLong(map, "ignore");
        clientVer = (int) getFromMapAsLong(map, "client_ver");
        Object tmp = map.get("contents");
        if (tmp instanceof List) {
            contents = new ArrayList<LContact>();
            for (Object obj : (List<Object>) tmp) {
                if (obj instanceof Map) {
                    contents.add(new LContact((Map<String, Object>) obj));
                }
            }
        }
    }
}
