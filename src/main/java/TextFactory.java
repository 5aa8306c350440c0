/**
 * Text helpers for the results: the encoding used for posting them, and passing on the full report.
 */
final class TextFactory {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Form encoding (application/x-www-form-urlencoded), one character at a time, so that
     * encode(a) + encode(b) decodes to a + b. Letters, digits and - _ . * stay, a space becomes '+',
     * and every other character becomes %XX for each byte of its UTF-8 form.
     */
    static String encode(String text)
    {
        StringBuffer out = new StringBuffer(text.length() * 3);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0)
                out.append(c);
            else if (c == ' ')
                out.append('+');
            else if (c < 0x80)
                appendByte(out, c);
            else if (c < 0x800)
            {
                appendByte(out, 0xC0 | (c >> 6));
                appendByte(out, 0x80 | (c & 0x3F));
            }
            else
            {
                appendByte(out, 0xE0 | (c >> 12));
                appendByte(out, 0x80 | ((c >> 6) & 0x3F));
                appendByte(out, 0x80 | (c & 0x3F));
            }
        }
        return out.toString();
    }

    private static void appendByte(StringBuffer out, int b)
    {
        out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
    }

    // Pass on the full report: it goes to the device's console, as the probe's progress lines do.
    static void report(String fullreport)
    {
        System.out.println(fullreport);
    }
}
