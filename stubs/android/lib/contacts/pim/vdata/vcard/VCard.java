/* Stand-in for the repackaged vCard library (see lib.contacts.pim.vdata.VCardEntry): a contact card
   (name, phones, e-mail addresses, organization and title), read from a parsed entry or built to be
   written. Phone and e-mail types are those of Android's contacts (1 home, 2 mobile/work...). */
package lib.contacts.pim.vdata.vcard;

import java.util.ArrayList;
import java.util.List;

import lib.contacts.pim.vdata.VCardEntry;

public class VCard {
    /** Phone types by vCard name, in Android's numbering (index = type). */
    static final String[] PHONE_TYPES = {"X-CUSTOM", "HOME", "CELL", "WORK", "FAX;WORK", "FAX;HOME", "PAGER", "VOICE"};
    /** E-mail types by vCard name, in Android's numbering. */
    static final String[] EMAIL_TYPES = {"X-CUSTOM", "HOME", "WORK", "X-OTHER", "CELL"};

    public static class Phone {
        public int type;
        public String number;
        public String label;
    }

    /** kind 1 is an e-mail address. */
    public static class Email {
        public int kind;
        public int type;
        public String address;
        public String label;
    }

    public static class Org {
        public String name;
        public String title;
    }

    public String name;
    public List<Phone> phones;
    public List<Email> emails;
    public List<Org> orgs;
    public String org;
    public String title;

    public void addPhone(int type, String number, String label, boolean primary) {
        if (phones == null) {
            phones = new ArrayList<Phone>();
        }
        Phone phone = new Phone();
        phone.type = type;
        phone.number = number;
        phone.label = label;
        phones.add(phone);
    }

    public void addEmail(int kind, int type, String address, String label, boolean primary) {
        if (emails == null) {
            emails = new ArrayList<Email>();
        }
        Email email = new Email();
        email.kind = kind;
        email.type = type;
        email.address = address;
        email.label = label;
        emails.add(email);
    }

    private static int typeOf(List<String> params, String[] names) {
        for (String param : params) {
            for (int i = 1; i < names.length; i++) {
                if (names[i].startsWith(param)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static VCard parse(VCardEntry entry) {
        VCard card = new VCard();
        for (VCardEntry.Property p : entry.properties) {
            if ("FN".equals(p.name)) {
                card.name = p.value;
            } else if ("N".equals(p.name) && card.name == null) {
                String[] parts = p.value.split(";", -1);
                card.name = ((parts.length > 0 ? parts[0] : "") + (parts.length > 1 ? parts[1] : "")).trim();
            } else if ("TEL".equals(p.name)) {
                card.addPhone(typeOf(p.params, PHONE_TYPES), p.value, null, false);
            } else if ("X-LABEL".equals(p.name) && card.phones != null) {
                card.phones.get(card.phones.size() - 1).label = p.value;
            } else if ("EMAIL".equals(p.name)) {
                card.addEmail(1, typeOf(p.params, EMAIL_TYPES), p.value, null, false);
            } else if ("ORG".equals(p.name)) {
                card.org = p.value;
                if (card.orgs == null) {
                    card.orgs = new ArrayList<Org>();
                    card.orgs.add(new Org());
                }
                card.orgs.get(0).name = p.value;
            } else if ("TITLE".equals(p.name)) {
                card.title = p.value;
                if (card.orgs == null) {
                    card.orgs = new ArrayList<Org>();
                    card.orgs.add(new Org());
                }
                card.orgs.get(0).title = p.value;
            }
        }
        if (card.orgs != null) {
            Org o = card.orgs.get(0);
            o.name = o.name == null ? "" : o.name;
            o.title = o.title == null ? "" : o.title;
        }
        return card;
    }
}
