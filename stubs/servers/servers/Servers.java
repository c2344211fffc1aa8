/* Starts the stand-in servers (each one stands in for a server the app talks to) on this machine and
   points the app's server settings at them. The start command and the tests call startAll(). */
package servers;

public class Servers {
    private static boolean started;

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // each part's stand-in server starts here and sets the system property its app config reads
        servers.hospital.HospitalServer.start();
        servers.traffic.TrafficServer.start();
        servers.galtaria.BestPayServer.start();
        servers.speech.SpeechServer.start();
        servers.dalravia.FloodRoadServer.start();
        servers.cloud.CloudServer.start();
        servers.portal.Portal.start();
        servers.portal.GynjUpload.start();
    }
}
