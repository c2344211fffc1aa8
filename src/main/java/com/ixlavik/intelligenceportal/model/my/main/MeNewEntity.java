package com.ixlavik.intelligenceportal.model.my.main;

import com.ixlavik.intelligenceportal.model.family.HomeEntity;
import com.ixlavik.intelligenceportal.model.my.personcenter.PersonInfo;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseEntity;

import java.util.List;

public class MeNewEntity {
    private PersonInfo meInfo;
    private LicenseEntity dlicense;
    private PeccancyCount count;
    private String totalScore;
    private List<HomeEntity> homes;

    public PersonInfo getMeInfo() {
        return meInfo;
    }

    public LicenseEntity getDlicense() {
        return dlicense;
    }

    public PeccancyCount getCount() {
        return count;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public List<HomeEntity> getHomes() {
        return homes;
    }

    /** The number of traffic violations and the words shown with it. */
    public static class PeccancyCount {
        private String count;
        private String peccancyWords;

        public String getCount() {
            return count;
        }

        public String getPeccancyWords() {
            return peccancyWords;
        }
    }
}
