/* Starts the stand-in servers (each one stands in for a server the app talks to) on this machine and
   points the app's server settings at them. The start command and the tests call startAll(). */
package servers;

public class Servers {
    private static boolean started;
    /** the settings this class loader's servers set */
    private static final java.util.Map<String, String> settings = new java.util.HashMap<>();

    public static synchronized void startAll() throws Exception {
        if (started) {
            // tests of another Robolectric configuration run in a class loader of their own, which
            // starts servers of its own and points the settings at them: point them back at ours
            for (java.util.Map.Entry<String, String> setting : settings.entrySet()) {
                System.setProperty(setting.getKey(), setting.getValue());
            }
            return;
        }
        started = true;
        java.util.Properties before = (java.util.Properties) System.getProperties().clone();
        servers.device.DeviceHttp.install();
        // each part's stand-in server starts here and sets the system property its app config reads
        servers.hospital.HospitalServer.start();
        servers.traffic.TrafficServer.start();
        servers.galtaria.BestPayServer.start();
        servers.speech.SpeechServer.start();
        servers.dalravia.FloodRoadServer.start();
        servers.cloud.CloudServer.start();
        servers.portal.Portal.start();
        servers.portal.GynjUpload.start();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (!System.getProperty(name).equals(before.getProperty(name))) {
                settings.put(name, System.getProperty(name));
            }
        }
    }
}
