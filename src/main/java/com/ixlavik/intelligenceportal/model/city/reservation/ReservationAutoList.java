package com.ixlavik.intelligenceportal.model.city.reservation;

import java.util.List;

public class ReservationAutoList {
    private List<ReservationAutoItem> doctorAutoList;

    public List<ReservationAutoItem> getDoctorAutoList() {
        return doctorAutoList;
    }
}
