package app.style;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextStylerTest {
    @Test
    public void turnsLettersIntoTheChosenStyleAndLeavesTheRest() {
        // the new styles come first: 0 is bold; after the nine new ones come fullwidth, circled
        assertEquals("\uD835\uDC07\uD835\uDC22 5!", TextStyler.applyTextStyle(0, "Hi 5!"));
        assertEquals("Ｈｉ 5!", TextStyler.applyTextStyle(9, "Hi 5!"));
        assertEquals("Hi 5!", TextStyler.applyTextStyle(TextStyler.getTextStyles().size(), "Hi 5!"));
        assertEquals("Hi 5!", TextStyler.applyTextStyle(-1, "Hi 5!"));
    }
}
