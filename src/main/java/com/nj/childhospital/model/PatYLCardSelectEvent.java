/*
 * Event object holding one PatYLCard, set by the constructor and kept in a public field.
 */
package com.nj.childhospital.model;

import com.nj.childhospital.bean.PatYLCard;

public class PatYLCardSelectEvent {
    public PatYLCard patYLCard;

    public PatYLCardSelectEvent(PatYLCard patYLCard) {
        this.patYLCard = patYLCard;
    }
}
