package com.ixlavik.intelligenceportal.model.newreservation;

import java.util.List;

public class ReservationTuijianList {
    private List<ReservationDoctor> docTuijianList;

    public List<ReservationDoctor> getDocTuijianList() {
        return docTuijianList;
    }
}
