/* Stand-in for the repackaged vCard library (see lib.contacts.pim.vdata.VCardEntry): text that is no vCard. */
package lib.contacts.pim.vdata.vcard;

public class VCardParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public VCardParseException(String message) {
        super(message);
    }
}
