/* Stand-in for the repackaged vCard library (see VCardEntry): collects the cards a parse finds. */
package lib.contacts.pim.vdata;

import java.util.ArrayList;
import java.util.List;

public class VCardHandler {
    public final List<VCardEntry> entries = new ArrayList<VCardEntry>();
}
