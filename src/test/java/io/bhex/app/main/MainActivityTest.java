package io.bhex.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.main.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void launcherStartsMainActivityWithFiveTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof BHexApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertSame(activity, MainActivity.getInstance());
        LottieTabLayout bar = activity.findViewById(R.id.tab_layout);
        List<String> labels = new ArrayList<>();
        for (LottieTabView tab : bar.getMenu()) {
            labels.add(((TextView) tab.findViewById(R.id.tab_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Markets", "Trade", "Contract", "Assets"), labels);
        assertTrue(((LottieTabView) activity.findViewById(R.id.main_home_tab)).isChecked());
    }
}
