package com.ixlavik.intelligenceportal.model.newreservation;

import java.util.ArrayList;

public class ReservationTableVersionList {
    private ArrayList<ReservationTableVersion> tableList;

    public ArrayList<ReservationTableVersion> getTableList() {
        return tableList;
    }
}
