package com.ixlavik.intelligenceportal.model.city.reservation;

import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctorHao;

import java.util.List;

public class ReservationDoctorHaoList {
    private String doctorState;
    private String isSeg;
    private List<ReservationDoctorHao> reservationDoctorHaoList;

    public String getDoctorState() {
        return doctorState;
    }

    public String getIsSeg() {
        return isSeg;
    }

    public List<ReservationDoctorHao> getReservationDoctorHaoList() {
        return reservationDoctorHaoList;
    }
}
