/* The manifest's Application on the phone (servers.cloud.Phone) of the start and the tests: Robolectric
   creates this Test-named class in its place, and the phone is installed before the app's own onCreate, as
   a phone's SD card and the rest are there before any app starts (StoragePaths fixes its folders on the
   card when first loaded). The app's code is the manifest's class, unchanged. */
package com.ixlavik.intelligenceportal;

public class TestIpApplication extends IpApplication {
    @Override
    public void onCreate() {
        try {
            servers.cloud.Phone.install();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
