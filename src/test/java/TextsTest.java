/*
 * Checks that TextTable gives a locale without its own texts the English ones. Also checks that
 * form-encoding two texts separately, then decoding the joined output, returns the joined texts.
 */
import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;

import org.junit.Test;

public class TextsTest {

    @Test
    public void aLanguageWithoutItsOwnTextsGetsTheEnglishOnes() throws Exception {
        assertEquals("Default: English", TextTable.load("fr_FR").getText(1));
    }

    @Test
    public void postingEncodingIsFormEncodingAndDecodesPieceByPiece() throws Exception {
        String results = "[A|x=1 \u00e9\u001e\u20ac\n";
        String notes = "\n-_.*~" + (char) 29 + "\nRating=6";
        assertEquals("%5BA%7Cx%3D1+%C3%A9%1E%E2%82%AC%0A", TextFactory.encode(results));
        assertEquals(results + notes, URLDecoder.decode(TextFactory.encode(results) + TextFactory.encode(notes), "UTF-8"));
    }
}
