/* Starts the portal stand-in server (PortalServer) and points the app's two portal addresses at it:
   portal.server (the front server's base) and portal.fallback (the address of unlisted request ids),
   the JPush stand-in's push service (jpush.server) at its push area, and the city page's hot search
   word (chinaso.searchword, the search site's word of the day) at the home area.
   The AES key is the one the app's config class chose (ServerConfig.encryptKey). */
package servers.portal;

public class Portal {
    /** whether this class loader's server (whose data the tests read, as the SMS inbox does) runs */
    private static boolean started;

    public static void start() throws Exception {
        PortalServer server = new PortalServer();
        started = true;
        String base = server.start();
        // the addresses are set before the config class is first read, which fixes them
        System.setProperty("portal.server", base);
        System.setProperty("portal.fallback", base + "login/login.action");
        System.setProperty("jpush.server", base + "push/receive.action");
        System.setProperty("chinaso.searchword", base + HomeArea.SEARCH_WORD);
        try {
            server.key = (String) Class.forName("com.ixlavik.intelligenceportal.config.ServerConfig")
                    .getField("encryptKey").get(null);
        } catch (ClassNotFoundException e) {
            // the portal is not in this build: its server has no client
        }
    }

    /** Takes the data the tests change back to their seed: module visits, "my apps", the "my" records,
        bookings, fee accounts and wallet, settings and users (a test starts from it, whatever ran before). */
    public static void reset() throws Exception {
        if (!started) {
            return;
        }
        HomeArea.resetVisits();
        CityArea.myApps.clear();
        MyArea.reset();
        ReservationArea.reset();
        FeeArea.reset();
        SettingArea.reset();
    }
}
