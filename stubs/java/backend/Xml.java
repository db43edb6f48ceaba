package backend;

import java.util.Map;

/**
 * Builds the compact replies the app parses: {@code <champ><root>...</root></champ>} on one line,
 * no whitespace between tags and no empty elements. The app reads values either at a START tag
 * with nextText() or as "the last TEXT before an END tag"; an empty element would make the second
 * style pick up a stale text, so an empty or null value is written as "N" (the protocol's
 * "nothing" value). Text is XML-escaped.
 *
 * <pre>
 * new Xml().tag("id", "000").tag("desc", "Done").toString()
 * new Xml().open("getoffers").tags(fieldMap).close("getoffers")...   // one record
 * Xml.champText("Y|Profile updated")                                 // &lt;champ&gt;TEXT&lt;/champ&gt;
 * </pre>
 */
public class Xml {

    private final StringBuilder sb = new StringBuilder();

    public Xml tag(String name, Object value) {
        sb.append('<').append(name).append('>')
                .append(escape(text(value)))
                .append("</").append(name).append('>');
        return this;
    }

    /** One tag per map entry, in the map's order. */
    public Xml tags(Map<String, ?> fields) {
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            tag(e.getKey(), e.getValue());
        }
        return this;
    }

    public Xml open(String name) {
        sb.append('<').append(name).append('>');
        return this;
    }

    public Xml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    /** A record element holding one tag per map entry. */
    public Xml record(String name, Map<String, ?> fields) {
        return open(name).tags(fields).close(name);
    }

    /** The whole reply: {@code <champ><root>…</root></champ>}. */
    @Override
    public String toString() {
        return "<champ><root>" + sb + "</root></champ>";
    }

    /** A reply whose only element is {@code <champ>TEXT</champ>} (read with nextText on champ). */
    public static String champText(String text) {
        return "<champ>" + escape(text(text)) + "</champ>";
    }

    /** The usual status reply: id (e.g. "000" OK, "001".."005" error) and desc. */
    public static String status(String id, String desc) {
        return new Xml().tag("id", id).tag("desc", desc).toString();
    }

    static String text(Object value) {
        String s = value == null ? "" : String.valueOf(value);
        return s.trim().isEmpty() ? "N" : s;
    }

    public static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
