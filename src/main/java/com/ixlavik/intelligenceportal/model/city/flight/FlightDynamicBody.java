package com.ixlavik.intelligenceportal.model.city.flight;

import java.util.List;

public class FlightDynamicBody {
    private List<Flights> flights;

    public List<Flights> getFlights() {
        return flights;
    }
}
