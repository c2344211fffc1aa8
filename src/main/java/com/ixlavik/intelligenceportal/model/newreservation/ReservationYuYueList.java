package com.ixlavik.intelligenceportal.model.newreservation;

import java.util.List;

public class ReservationYuYueList {
    private String returnFlag;
    private List<ReservationYuYue> reservationYuYueList;

    public String getReturnFlag() {
        return returnFlag;
    }

    public List<ReservationYuYue> getReservationYuYueList() {
        return reservationYuYueList;
    }
}
