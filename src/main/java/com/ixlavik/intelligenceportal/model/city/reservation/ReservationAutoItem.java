package com.ixlavik.intelligenceportal.model.city.reservation;

import java.io.Serializable;

public class ReservationAutoItem implements Serializable {
    private String hosCode;
    private String hosName;
    private String depId;
    private String depName;
    private String docId;
    private String docName;

    public String getHosCode() {
        return hosCode;
    }

    public String getHosName() {
        return hosName;
    }

    public String getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }
}
