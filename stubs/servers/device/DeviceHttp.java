/* Stand-in for the device's HTTP client behind java.net.URL: a phone's HttpURLConnection sends the
   characters a URL may not hold as they are (Chinese text, spaces) percent-encoded as UTF-8, as the
   app's station names in a chart's address; the JVM's sends their raw bytes, which a server refuses
   (400). install() (Servers.startAll calls it) makes the JVM's http URLs do as the phone's do. */
package servers.device;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

public class DeviceHttp extends URLStreamHandler {
    private static boolean installed;
    /** an address with the JVM's own http handler, which URLs made relative to it keep */
    private final URL jvm;

    private DeviceHttp(URL jvm) {
        this.jvm = jvm;
    }

    /** Once per JVM (the factory is the JVM's; see servers.Jvm). */
    public static synchronized void install() throws IOException {
        if (servers.Jvm.sandboxed(DeviceHttp.class)) {
            servers.Jvm.call(DeviceHttp.class, "install");
            return;
        }
        if (!installed) {
            DeviceHttp handler = new DeviceHttp(new URL("http://127.0.0.1/"));
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? handler : null);
            installed = true;
        }
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL(jvm, encoded(url.toExternalForm())).openConnection();
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return new URL(jvm, encoded(url.toExternalForm())).openConnection(proxy);
    }

    @Override
    protected int getDefaultPort() {
        return 80;
    }

    private static String encoded(String address) {
        StringBuilder out = new StringBuilder();
        for (byte b : address.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }
}
