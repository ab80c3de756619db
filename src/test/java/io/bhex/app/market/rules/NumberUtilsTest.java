/*
 * Checks the NumberUtils text helpers used by the market rows. Prices are cut to the decimals that
 * calNumerCount reads from a price step. Prices with long runs of zeros after the point are
 * shortened. Volumes are written with K, M or B.
 */
package io.bhex.app.market.rules;

import android.content.Context;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.bhex.app.utils.NumberUtils;

import static org.junit.Assert.assertEquals;

/**
 * How the market rows write numbers: the price cut down to the pair's price step, very small
 * prices shortened, volumes in K/M/B.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void priceIsCutDownToTheDecimalsOfThePairsPriceStep() {
        Context context = RuntimeEnvironment.getApplication();
        // The step "0.01" gives two decimals, and the third is dropped, not rounded: half up would
        // have given 43000.51.
        assertEquals("43000.50", NumberUtils.roundFormatDown("43000.509", NumberUtils.calNumerCount(context, "0.01")));
        assertEquals("43000", NumberUtils.roundFormatDown("43000.9", NumberUtils.calNumerCount(context, "1")));
        assertEquals("", NumberUtils.roundFormatDown("", 2));
        assertEquals("", NumberUtils.roundFormatDown("n/a", 2));
    }

    @Test
    public void aPriceWithFourOrMoreZerosAfterThePointShowsTheirCountInSmallDigits() {
        CharSequence shortened = NumberUtils.processPrice("0.000001234", 24);
        // Five zeros follow the point, so they become "0.0", then the count 5, then 1234. Only the
        // count carries the size span, at the size passed in.
        assertEquals("0.051234", shortened.toString());
        AbsoluteSizeSpan[] spans = ((Spanned) shortened).getSpans(0, shortened.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(24, spans[0].getSize());
        assertEquals("5", shortened.subSequence(((Spanned) shortened).getSpanStart(spans[0]),
                ((Spanned) shortened).getSpanEnd(spans[0])).toString());
        assertEquals("0.041", NumberUtils.processPrice("0.00001", 24).toString());
        // Three zeros stay written out, as do an all-zero fraction and a price whose whole part is
        // not zero.
        assertEquals("0.0001234", NumberUtils.processPrice("0.0001234", 24).toString());
        assertEquals("0.000000", NumberUtils.processPrice("0.000000", 24).toString());
        assertEquals("100.000001", NumberUtils.processPrice("100.000001", 24).toString());
        assertEquals("", NumberUtils.processPrice(null, 24).toString());
    }

    @Test
    public void volumeTakesTheLargestUnitUpToBillionsAndIsCutDown() {
        assertEquals("999.99", NumberUtils.roundFormat3("999.999", 2));
        assertEquals("1.00K", NumberUtils.roundFormat3("1000", 2));
        // -2.56 million is cut to one decimal, giving -2.5M, not -2.6M.
        assertEquals("-2.5M", NumberUtils.roundFormat3("-2560000", 1));
        assertEquals("1.99B", NumberUtils.roundFormat3("1999999999", 2));
        // B is the largest unit, so over a trillion still shows in B.
        assertEquals("1234B", NumberUtils.roundFormat3("1234567890123", 0));
        assertEquals("", NumberUtils.roundFormat3("", 2));
    }
}
