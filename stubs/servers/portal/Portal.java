/* Starts the portal stand-in server (PortalServer) and points the app's two portal addresses at it:
   portal.server (the front server's base) and portal.fallback (the address of unlisted request ids),
   and the JPush stand-in's push service (jpush.server) at its push area.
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
        try {
            server.key = (String) Class.forName("com.ixlavik.intelligenceportal.config.ServerConfig")
                    .getField("encryptKey").get(null);
        } catch (ClassNotFoundException e) {
            // the portal is not in this build: its server has no client
        }
    }
}
