/*
 * Serializable type that holds only a version id and no data fields.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class BusPredicts implements Serializable{
	
	private static final long serialVersionUID = 1L;
}
