package com.ixlavik.intelligenceportal.model.family;

import java.util.List;

public class HomeListEntity {
    private List<HomeEntity> homes;

    public List<HomeEntity> getHomes() {
        return homes;
    }
}
