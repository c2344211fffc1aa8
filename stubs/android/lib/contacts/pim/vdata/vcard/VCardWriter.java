/* Stand-in for the repackaged vCard library (see lib.contacts.pim.vdata.VCardEntry): writes a card as
   vCard 3.0 text. */
package lib.contacts.pim.vdata.vcard;

public class VCardWriter {

    private static String escape(String value) {
        return value == null ? "" : value.replace(";", "\\;").replace(",", "\\,").replace("\n", " ");
    }

    public String write(VCard card) {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        String name = escape(card.name);
        sb.append("N:").append(name).append(";;;;\r\n");
        sb.append("FN:").append(name).append("\r\n");
        if (card.phones != null) {
            for (VCard.Phone phone : card.phones) {
                int type = phone.type >= 0 && phone.type < VCard.PHONE_TYPES.length ? phone.type : 0;
                sb.append("TEL;TYPE=").append(VCard.PHONE_TYPES[type].replace(";", ",")).append(':')
                        .append(escape(phone.number)).append("\r\n");
                if (phone.label != null && phone.label.length() > 0) {
                    sb.append("X-LABEL:").append(escape(phone.label)).append("\r\n");
                }
            }
        }
        if (card.emails != null) {
            for (VCard.Email email : card.emails) {
                int type = email.type >= 0 && email.type < VCard.EMAIL_TYPES.length ? email.type : 0;
                sb.append("EMAIL;TYPE=").append(VCard.EMAIL_TYPES[type]).append(':')
                        .append(escape(email.address)).append("\r\n");
            }
        }
        if (card.org != null && card.org.length() > 0) {
            sb.append("ORG:").append(escape(card.org)).append("\r\n");
        }
        if (card.title != null && card.title.length() > 0) {
            sb.append("TITLE:").append(escape(card.title)).append("\r\n");
        }
        return sb.append("END:VCARD\r\n").toString();
    }
}
