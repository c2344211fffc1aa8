package com.ixlavik.intelligenceportal.model.city;

import java.util.List;

public class DocReportDetailList {
    private List<DocReportDetailItem> medicareList;

    public List<DocReportDetailItem> getMedicareList() {
        return medicareList;
    }
}
