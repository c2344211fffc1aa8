/* Stand-in for the repackaged vCard library (see lib.contacts.pim.vdata.VCardEntry): reads vCard 2.1
   and 3.0 text (folded lines, NAME;PARAM=...:value properties, QUOTED-PRINTABLE values) into entries. */
package lib.contacts.pim.vdata.vcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lib.contacts.pim.vdata.VCardEntry;
import lib.contacts.pim.vdata.VCardHandler;

public class VCardParser {
    private static final VCardParser INSTANCE = new VCardParser();

    public static VCardParser getInstance() {
        return INSTANCE;
    }

    /** Adds each card of the text to the handler; true when at least one was found. */
    public boolean parse(String text, String charset, VCardHandler handler) throws VCardParseException, IOException {
        if (text == null) {
            throw new VCardParseException("no vCard");
        }
        List<String> lines = new ArrayList<String>();
        for (String raw : text.split("\r?\n")) {
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && !lines.isEmpty()) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + raw.substring(1));
            } else if (!lines.isEmpty() && lines.get(lines.size() - 1).endsWith("=")
                    && lines.get(lines.size() - 1).toUpperCase().contains("QUOTED-PRINTABLE")) {
                String last = lines.get(lines.size() - 1);
                lines.set(lines.size() - 1, last.substring(0, last.length() - 1) + raw);
            } else if (raw.length() > 0) {
                lines.add(raw);
            }
        }
        VCardEntry entry = null;
        int found = 0;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].toUpperCase();
            String value = line.substring(colon + 1);
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(value)) {
                entry = new VCardEntry();
            } else if ("END".equals(name) && "VCARD".equalsIgnoreCase(value)) {
                if (entry != null) {
                    handler.entries.add(entry);
                    found++;
                }
                entry = null;
            } else if (entry != null) {
                List<String> params = new ArrayList<String>();
                boolean quoted = false;
                for (int i = 1; i < head.length; i++) {
                    String param = head[i].toUpperCase();
                    if (param.contains("QUOTED-PRINTABLE")) {
                        quoted = true;
                    } else if (!param.startsWith("CHARSET")) {
                        for (String v : param.replace("TYPE=", "").split(",")) {
                            params.add(v);
                        }
                    }
                }
                entry.properties.add(new VCardEntry.Property(name, params,
                        quoted ? decodeQuoted(value, charset) : value.replace("\\,", ",").replace("\\;", ";")));
            }
        }
        if (found == 0) {
            throw new VCardParseException("no vCard in the text");
        }
        return true;
    }

    private static String decodeQuoted(String value, String charset) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length()) {
                out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), charset == null ? "UTF-8" : charset);
    }
}
