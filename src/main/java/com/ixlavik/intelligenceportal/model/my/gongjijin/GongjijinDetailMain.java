package com.ixlavik.intelligenceportal.model.my.gongjijin;

import java.util.List;

public class GongjijinDetailMain {
    private List<GongjijinDetailItem> funds;

    public List<GongjijinDetailItem> getFunds() {
        return funds;
    }
}
