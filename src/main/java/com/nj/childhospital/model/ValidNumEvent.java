package com.nj.childhospital.model;

/**
 * Asks the menus to reload their counts.
 */
public class ValidNumEvent {
}
