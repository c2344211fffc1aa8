/*
 * Declares one callback that receives a location as two strings, longitude first.
 */
package com.dorvilix.traffic.app.callback;

public interface LocationCallback {

  void onLocation(String longitude, String lactitude);

}
