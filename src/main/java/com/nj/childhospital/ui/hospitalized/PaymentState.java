package com.nj.childhospital.ui.hospitalized;

/**
 * What is paid: an inpatient deposit (amount typed in) or a fixed amount (registration, bill).
 */
public enum PaymentState {
    Hospatialied, Register, OutpatientBill
}
