package com.ixlavik.intelligenceportal.model.city.reservation;

public class ReservationHostpitalList {
}
