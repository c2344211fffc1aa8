/* Stand-in for the repackaged vCard library the contact sync uses (no served jar under these names):
   one parsed vCard, as its properties in order. */
package lib.contacts.pim.vdata;

import java.util.ArrayList;
import java.util.List;

public class VCardEntry {

    /** One line of the card: its name (TEL, EMAIL...), its parameters (TYPE values) and value. */
    public static class Property {
        public final String name;
        public final List<String> params;
        public final String value;

        public Property(String name, List<String> params, String value) {
            this.name = name;
            this.params = params;
            this.value = value;
        }
    }

    public final List<Property> properties = new ArrayList<Property>();
}
