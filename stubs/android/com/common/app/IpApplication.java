/* Second name of the portal's Application (com.ixlavik.intelligenceportal.IpApplication), under which
   some screens and the cloud module reach it: hands on to the one Application. */
package com.common.app;

public final class IpApplication {

	public static com.ixlavik.intelligenceportal.IpApplication getInstance() {
		return com.ixlavik.intelligenceportal.IpApplication.getInstance();
	}
}
