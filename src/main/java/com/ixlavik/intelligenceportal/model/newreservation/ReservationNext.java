package com.ixlavik.intelligenceportal.model.newreservation;

import java.util.List;

public class ReservationNext {
    private List<ReservationDoctor> doctorList;
    private List<ReservationDoctorHao> departZkList;

    public List<ReservationDoctor> getDoctorList() {
        return doctorList;
    }

    public List<ReservationDoctorHao> getDepartZkList() {
        return departZkList;
    }
}
