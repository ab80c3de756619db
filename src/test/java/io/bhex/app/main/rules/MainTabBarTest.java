package io.bhex.app.main.rules;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.bottom.CheckableTextView;
import io.bhex.app.main.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's bottom bar: the tab tapped shows its page over the previous one, its checked
 * icon and the selected label colour; the others keep the unselected colour.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabBarTest {

    private MainActivity main;

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void anotherTabShowsItsPageAndCheckedIconAndHidesThePreviousOne() throws Exception {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = page(R.id.main_home_tab);

        tap(R.id.main_market_tab);
        Fragment market = page(R.id.main_market_tab);
        assertTrue(home.isHidden());
        assertTrue(market.isVisible());
        assertTab(R.id.main_market_tab, true, R.drawable.tab_hangqing_checked);
        assertTab(R.id.main_home_tab, false, R.drawable.tab_home);

        // Back to home: the same page again, shown rather than made anew.
        tap(R.id.main_home_tab);
        assertSame(home, page(R.id.main_home_tab));
        assertTrue(home.isVisible());
        assertTrue(market.isHidden());
        assertTab(R.id.main_home_tab, true, R.drawable.tab_home_checked);
        assertTab(R.id.main_market_tab, false, R.drawable.tab_hangqing);
    }

    private void tap(int tab) {
        main.findViewById(tab).performClick();
        TestServer.idle();
    }

    private Fragment page(int tab) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
    }

    private void assertTab(int tab, boolean checked, int icon) {
        ImageView image = main.findViewById(tab).findViewById(R.id.tab_animation_view);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        CheckableTextView label = main.findViewById(tab).findViewById(R.id.tab_name);
        assertEquals(checked, label.isChecked());
        // The bar's colours in activity_main.xml: ltl_selectColor and ltl_unselectColor.
        assertEquals(main.getColor(checked ? R.color.blue : R.color.dark), label.getCurrentTextColor());
    }
}
