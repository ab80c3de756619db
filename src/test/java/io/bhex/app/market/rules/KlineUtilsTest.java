/*
 * Checks two KlineUtils helpers. calRiseFallRatio turns a rate string into the percent text the
 * lists show. calRiseFallAmountFloat takes its second argument from its first and gives 0 when
 * either is empty, null or not a number.
 */
package io.bhex.app.market.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.utils.KlineUtils;

import static org.junit.Assert.assertEquals;

/**
 * The change the lists show (text from the rate m) and the rise or fall that colours it (close
 * minus open).
 */
@RunWith(RobolectricTestRunner.class)
public class KlineUtilsTest {

    @Test
    public void changeIsAPercentRoundedHalfUpToTwoDecimalsSignedOnlyWhenItRose() {
        // 0.01235 is 1.235%, which rounds half up to 1.24 and gets a plus sign because it is above
        // zero.
        assertEquals("+1.24%", KlineUtils.calRiseFallRatio("0.01235"));
        assertEquals("-0.50%", KlineUtils.calRiseFallRatio("-0.005"));
        assertEquals("0.00%", KlineUtils.calRiseFallRatio("0"));
        // Too small to show: no sign on 0.00.
        assertEquals("0.00%", KlineUtils.calRiseFallRatio("0.00004"));
        assertEquals("0.00%", KlineUtils.calRiseFallRatio(""));
    }

    @Test
    public void riseIsCloseMinusOpenAndZeroWhenEitherIsMissingOrUnreadable() {
        assertEquals(1000.5f, KlineUtils.calRiseFallAmountFloat("43000.5", "42000"), 0f);
        // 2250.2 minus 2300 is -49.8, which a float cannot hold exactly, so the check allows 0.001
        // either way.
        assertEquals(-49.8f, KlineUtils.calRiseFallAmountFloat("2250.2", "2300"), 0.001f);
        assertEquals(0f, KlineUtils.calRiseFallAmountFloat("", "2300"), 0f);
        assertEquals(0f, KlineUtils.calRiseFallAmountFloat("2250.2", null), 0f);
        assertEquals(0f, KlineUtils.calRiseFallAmountFloat("2250.2", "n/a"), 0f);
    }
}
