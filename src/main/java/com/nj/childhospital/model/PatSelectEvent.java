package com.nj.childhospital.model;

/**
 * A card holder was picked from the list, by its position.
 */
public class PatSelectEvent {
    public int position;

    public PatSelectEvent(int position) {
        this.position = position;
    }
}
