/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.dorvilix.traffic.app.model;

public class FavoriteInfo {

	public FavoriteInfo() {
	}

}
