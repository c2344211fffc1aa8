package com.melridex.client.model;

import java.util.Map;

/** The answer to a contact upload: whether it was taken and the new revision. */
public class LContactCount extends BaseModel {
    public boolean state;
    public int count;

    public LContactCount(Map<String, Object> map) {
        state = getFromMapAsBoolean(map, "state");
        count = (int) getFromMapAsLong(map, "count");
    }
}
