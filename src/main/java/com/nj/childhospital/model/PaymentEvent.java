/*
 * Event object with two public strings, DEAL_STATES and DEAL_TYPE, which the no-argument
 * constructor leaves null.
 */
package com.nj.childhospital.model;

public class PaymentEvent {
    public String DEAL_STATES;
    public String DEAL_TYPE;

    public PaymentEvent() {
    }

    public PaymentEvent(String DEAL_STATES, String DEAL_TYPE) {
        this.DEAL_STATES = DEAL_STATES;
        this.DEAL_TYPE = DEAL_TYPE;
    }
}
