/*
 * Turns an already decoded response map into a typed result: the top-level code and msg, then one
 * VoiceTrafficItemParse per entry of objlist. Each value is read by its exact key and cast, so the
 * case of the keys matters. Lowercase pic and uppercase PIC are two separate keys, copied into two
 * separate setters.
 */
package com.ixlavik.intelligenceportal.model.pronunciation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceTrafficListParse {

    private int code;
    private String msg;

    private List<VoiceTrafficItemParse> objlist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<VoiceTrafficItemParse> getObjlist() {
        return objlist;
    }

    public void setObjlist(List<VoiceTrafficItemParse> objlist) {
        this.objlist = objlist;
    }

    /**
     * The map must hold code as an Integer and objlist as a list of maps. A missing objlist or
     * code throws NullPointerException, since a null code is unboxed into the int setter. A value
     * of another type throws ClassCastException, and all of these reach the caller.
     */
    public static VoiceTrafficListParse parse(Map<String, Object> map) throws Exception {
        VoiceTrafficListParse voiceTrafficListParse = new VoiceTrafficListParse();
        voiceTrafficListParse.setCode((Integer)map.get("code"));
        voiceTrafficListParse.setMsg((String) map.get("msg"));
        List<Map<String, Object>> array = (List<Map<String, Object>>) map.get("objlist");
        List<VoiceTrafficItemParse> list = new ArrayList<VoiceTrafficItemParse>();
        // Items keep the order of objlist, and an empty objlist yields an empty, non-null list.
        for (int i = 0; i < array.size(); i++) {
            VoiceTrafficItemParse voiceTrafficItemParse = new VoiceTrafficItemParse();
            Map<String, Object> voiceParseMap = array.get(i);

            voiceTrafficItemParse.setDISPLAY_NAME((String)voiceParseMap.get("DISPLAY_NAME"));
            voiceTrafficItemParse.setDIRECTION((String)voiceParseMap.get("DIRECTION"));
            voiceTrafficItemParse.setPOINT_NO((String)voiceParseMap.get("POINT_NO"));
            voiceTrafficItemParse.setPic((String)voiceParseMap.get("pic"));
            voiceTrafficItemParse.setPIC((String)voiceParseMap.get("PIC"));
            voiceTrafficItemParse.setPOINT_NAME((String)voiceParseMap.get("POINT_NAME"));
            voiceTrafficItemParse.setPOINTLEVEL((String)voiceParseMap.get("POINTLEVEL"));
            voiceTrafficItemParse.setINSTANT_SPEED((String)voiceParseMap.get("INSTANT_SPEED"));
            // Only SPEED is read through toString, so it may arrive as a number or a string.
            // Unlike the other keys, which may be absent and come through as null, it must be
            // present.
            voiceTrafficItemParse.setSPEED(voiceParseMap.get("SPEED").toString());
            voiceTrafficItemParse.setROAD_NAME((String)voiceParseMap.get("ROAD_NAME"));
            voiceTrafficItemParse.setLATITUDE((String)voiceParseMap.get("LATITUDE"));
            voiceTrafficItemParse.setLONGITUDE((String)voiceParseMap.get("LONGITUDE"));
            voiceTrafficItemParse.setUPDATETIME((String)voiceParseMap.get("UPDATETIME"));
            voiceTrafficItemParse.setCONG_LEVEL((String)voiceParseMap.get("CONG_LEVEL"));
            voiceTrafficItemParse.setSEGMENT_ID((String)voiceParseMap.get("SEGMENT_ID"));
            list.add(voiceTrafficItemParse);
        }
        voiceTrafficListParse.setObjlist(list);
        return voiceTrafficListParse;
    }

}
