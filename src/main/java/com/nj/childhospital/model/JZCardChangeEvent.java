package com.nj.childhospital.model;

/**
 * A card holder's visit cards changed.
 */
public class JZCardChangeEvent {
}
