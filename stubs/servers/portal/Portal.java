/* Starts the portal stand-in server (PortalServer) and points the app's two portal addresses at it:
   portal.server (the front server's base) and portal.fallback (the address of unlisted request ids),
   the JPush stand-in's push service (jpush.server) at its push area, and the city page's hot search
   word (chinaso.searchword, the search site's word of the day) at the home area.
   The AES key is the one the app's config class chose (ServerConfig.encryptKey). */
package servers.portal;

public class Portal {

    public static void start() throws Exception {
        PortalServer server = new PortalServer();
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
}
