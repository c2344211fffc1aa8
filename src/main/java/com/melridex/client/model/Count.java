package com.melridex.client.model;

import java.util.Map;

/** How many items of each kind the user keeps on the server. */
public class Count extends BaseModel {
    public long images;
    public long videoes;
    public long smses;
    public long contacts;
    public long files;
    public long shares;

    public Count(Map<String, Object> map) {
        images = getFromMapAsLong(map, "images");
        videoes = getFromMapAsLong(map, "videoes");
        smses = getFromMapAsLong(map, "smses");
        contacts = getFromMapAsLong(map, "contacts");
        files = getFromMapAsLong(map, "files");
        shares = getFromMapAsLong(map, "shares");
    }
}
