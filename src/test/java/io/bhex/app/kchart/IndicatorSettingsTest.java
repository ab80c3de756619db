package io.bhex.app.kchart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.KLineChartView;
import com.ralvevio.kline.KLineEntity;
import com.ralvevio.kline.indicator.IndicatorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.kchart.ui.KlineSettingActivity;
import io.bhex.app.kchart.ui.activity.KChartIndexActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The indicator settings, opened from the chart's "More" menu: a changed period is what the chart
 * computes with when it comes back; an emptied field turns its line off, and a lone "0" is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorSettingsTest {

    @After
    public void restoreTheDefaults() {
        TestServer.settle();
        IndicatorManager manager = IndicatorManager.getInstance();
        manager.saveParameterByIndicator(INDEX_TYPE.INDEX_MA.mName,
                manager.getMap().get(INDEX_TYPE.INDEX_MA.mName).defaultParams());
    }

    @Test
    public void aChangedPeriodIsUsedByTheChart() throws Exception {
        KChartIndexActivity chart = ChartScreenTest.openChart(TestServer.start().state.symbol("BTCUSDT"));
        KLineChartView chartView = chart.findViewById(R.id.chartView);
        TestServer.waitFor(() -> chartView.getAdapter().getCount() > 0);

        chart.findViewById(R.id.layout_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_index_set).performClick();
        KlineSettingActivity settings = TestServer.nextStarted(KlineSettingActivity.class);
        TestServer.layout(settings);
        View ma = ((RecyclerView) settings.findViewById(R.id.rcv_main)).getChildAt(0);
        assertEquals(INDEX_TYPE.INDEX_MA.mName, ((TextView) ma.findViewById(R.id.tv_indicator_title)).getText().toString());
        ViewGroup params = ma.findViewById(R.id.gl_indicator);
        TextView summary = ma.findViewById(R.id.tv_indicator_set_value);

        int period = 7;
        value(params, 0).setText(String.valueOf(period));
        String m2 = value(params, 1).getText().toString();
        String m3 = value(params, 2).getText().toString();
        assertEquals("M1-" + period + " M2-" + m2 + " M3-" + m3 + " ", summary.getText().toString());

        value(params, 1).setText("");
        assertFalse(checkBox(params, 1).isChecked());
        assertEquals("M1-" + period + " M3-" + m3 + " ", summary.getText().toString());

        value(params, 2).setText("0");
        assertEquals("", value(params, 2).getText().toString());
        assertFalse(checkBox(params, 2).isChecked());
        assertTrue(checkBox(params, 0).isChecked());
        assertEquals("M1-" + period + " ", summary.getText().toString());

        settings.finish();
        shadowOf(chart).receiveResult(new Intent(chart, KlineSettingActivity.class), Activity.RESULT_CANCELED, null);
        TestServer.idle();
        List<KLineEntity> candles = chartView.getAdapter().getData();
        KLineEntity last = candles.get(candles.size() - 1);
        float sum = 0;
        for (int i = candles.size() - period; i < candles.size(); i++) {
            sum += candles.get(i).Close;
        }
        assertEquals(sum / period, last.ma[0], 0.01f);
        assertTrue(Float.isNaN(last.ma[1]));
        assertTrue(Float.isNaN(last.ma[2]));
    }

    private static EditText value(ViewGroup params, int index) {
        return params.getChildAt(index).findViewById(R.id.et_indicator_value);
    }

    private static CheckBox checkBox(ViewGroup params, int index) {
        return params.getChildAt(index).findViewById(R.id.cb_can_show);
    }
}
