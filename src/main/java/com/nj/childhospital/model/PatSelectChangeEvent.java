package com.nj.childhospital.model;

/**
 * The chosen card holder changed.
 */
public class PatSelectChangeEvent {
}
