package com.ixlavik.intelligenceportal.model.city.bike;

import java.util.List;

public class BikeStationList {
    private List<BikeStationEntity> bicycleEntities;

    public List<BikeStationEntity> getBicycleEntities() {
        return bicycleEntities;
    }

    public void setBicycleEntities(List<BikeStationEntity> bicycleEntities) {
        this.bicycleEntities = bicycleEntities;
    }

    /**
     * Copies the bike and free-dock counts of a count response (2973) onto the stations of this
     * list with the same station name. Stations the response leaves out keep their counts.
     */
    public void attachCountInfo(BikeStationList counts) {
        if (bicycleEntities == null || counts == null || counts.getBicycleEntities() == null) {
            return;
        }
        for (BikeStationEntity count : counts.getBicycleEntities()) {
            for (BikeStationEntity station : bicycleEntities) {
                if (station.getStationName() != null && station.getStationName().equals(count.getStationName())) {
                    station.setArailableCount(count.getArailableCount());
                    station.setVacanciesCount(count.getVacanciesCount());
                }
            }
        }
    }
}
