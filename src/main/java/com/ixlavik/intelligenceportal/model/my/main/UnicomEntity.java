package com.ixlavik.intelligenceportal.model.my.main;

public class UnicomEntity {
    private Unicom unicom;

    public Unicom getUnicom() {
        return unicom;
    }
}
