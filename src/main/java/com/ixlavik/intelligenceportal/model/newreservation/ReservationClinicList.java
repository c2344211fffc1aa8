package com.ixlavik.intelligenceportal.model.newreservation;

import java.util.List;

public class ReservationClinicList {
    private String isSeg;
    private List<ReservationDoctor> doctorList;
    private List<ReservationDoctorHao> departZkList;

    public String getIsSeg() {
        return isSeg;
    }

    public List<ReservationDoctor> getDoctorList() {
        return doctorList;
    }

    public List<ReservationDoctorHao> getDepartZkList() {
        return departZkList;
    }
}
