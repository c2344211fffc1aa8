package com.nj.childhospital.model;

/**
 * The user's card holders changed.
 */
public class PatCardChangeEvent {
}
