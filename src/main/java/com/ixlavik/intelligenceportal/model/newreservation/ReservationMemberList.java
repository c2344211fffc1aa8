package com.ixlavik.intelligenceportal.model.newreservation;

import java.util.List;

public class ReservationMemberList {
    private List<ReservationMemberEntity> reservationList;

    public List<ReservationMemberEntity> getReservationList() {
        return reservationList;
    }
}
