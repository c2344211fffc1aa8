/* Stand-in for the operators' SMS network, which the stand-in servers send their texts through (the
   portal's codes, the hospital's captcha): each text reaches the phone that is on (servers.cloud.Phone,
   which connects when it is installed) as a received message from its sender. One network runs per JVM
   (see Jvm): a server sends from whichever class loader holds it, and the phone of the running sandbox
   takes the texts. */
package servers;

import java.util.function.Consumer;

public final class SmsGateway {
    /** the phone that takes the texts: {sender, recipient, body} */
    private static volatile Consumer<String[]> phone;

    private SmsGateway() {
    }

    /** The phone now on, in place of the one before. */
    public static void connect(Consumer<String[]> taker) {
        if (Jvm.sandboxed(SmsGateway.class)) {
            Jvm.call(SmsGateway.class, "connect", taker);
            return;
        }
        phone = taker;
    }

    /** Sends a text from the sender to the number; no phone on, no text. */
    public static void send(String from, String to, String body) {
        if (Jvm.sandboxed(SmsGateway.class)) {
            Jvm.call(SmsGateway.class, "send", from, to, body);
            return;
        }
        Consumer<String[]> taker = phone;
        if (taker != null) {
            taker.accept(new String[] {from, to, body});
        }
    }
}
