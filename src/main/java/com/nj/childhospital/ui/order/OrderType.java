package com.nj.childhospital.ui.order;

/**
 * Why the department and doctor lists are open: to book (Order*), to register (Register*), to pick a
 * department for an admission, to see the live queue (Actural*) or to search (Search*).
 */
public enum OrderType {
    OrderDept, OredeExpert, RegisterDept, RegisterExpert, SelectedHospatialized, ActuralDept, ActuralExpert,
    SearchDept, SearchDocter
}
