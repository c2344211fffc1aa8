package com.ixlavik.intelligenceportal.model.personalcenter;

import java.util.List;

public class ScanRecordList {
    private List<ScanRecord> resp;

    public List<ScanRecord> getResp() {
        return resp;
    }
}
