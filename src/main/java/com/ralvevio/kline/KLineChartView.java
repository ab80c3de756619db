/*
 * Draws the candle chart directly on a canvas each frame, reading candles from the adapter and the
 * indicator values DataHelper stored in them. The view's state is a zoom factor and a scroll
 * offset counted in candles back from the newest. Together with the view width, these decide which
 * index range is visible, and every coordinate is derived from that range. A scale detector
 * handles pinches and a gesture detector handles drags and long presses; the adapter's observer
 * clamps the scroll when the data changes. Older candles are requested once per refresh cycle,
 * which ends with refreshComplete or refreshEnd.
 */
package com.ralvevio.kline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.draw.Status;
import com.ralvevio.kline.formatter.DateFormatter;
import com.ralvevio.kline.indicator.IndicatorManager;
import com.ralvevio.kline.indicator.IndicatorParameter;

import java.util.Date;
import java.util.List;

/**
 * The candle chart: candles (or a line of the closes), the main indicator (MA or BOLL), volume,
 * and one sub indicator (MACD, KDJ, RSI or WR) of the adapter's candles, with a grid, price and
 * time labels and the current price. Dragging scrolls (reaching the oldest candle asks the
 * refresh listener for more), pinching zooms, a long press shows the candle under the finger.
 */
public class KLineChartView extends View {

    /** Asked for older candles when the chart is scrolled to its oldest one. */
    public interface KChartRefreshListener {
        void onLoadMoreBegin(KLineChartView chart);
    }

    /** Formats prices on the axis and in the selection box. */
    public interface ValueFormatter {
        String format(float value);
    }

    /**
     * Codes for childDraw; any other value of 0 or more falls through to WR in drawChild.
     */
    private static final int[] SUB_TYPES = {0, 1, 2, 3}; // MACD, KDJ, RSI, WR

    private KLineChartAdapter adapter;
    private KChartRefreshListener refreshListener;
    private DateFormatter dateFormatter = new DateFormatter();
    /**
     * Two decimals in the default locale by default, e.g. 1234.5 shows as 1234.50.
     */
    private ValueFormatter valueFormatter = value -> String.format("%.2f", value);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int upColor = Color.GREEN;
    private int downColor = Color.RED;
    private int textColor = Color.GRAY;
    /**
     * Colour of the highest and lowest price labels; textColor is used for the times and the
     * loading text.
     */
    private int mTextColor = Color.GRAY;
    private int gridColor = Color.LTGRAY;
    private int selectPointColor = Color.GRAY;
    private int selectorFrameColor = Color.GRAY;
    private int selectedXLineColor = Color.GRAY;
    private int selectorBackgroundColor = Color.WHITE;
    private int selectTextColor = Color.BLACK;
    private int currentPriceTextColor = Color.WHITE;
    private int currentPriceBackgroundColor = Color.GRAY;
    private int currentPriceFrameColor = Color.GRAY;
    /**
     * Six colours from resources, used in order by MA lines that have no parameter, the BOLL
     * lines, the close line and the sub chart lines.
     */
    private final int[] lineColors;

    private int gridRows = 4;
    private Status mainStatus = Status.MA;
    /**
     * Starts at 0, so MACD shows until changed; a negative value hides the sub chart.
     */
    private int childDraw = 0;
    private boolean mainDrawLine;
    /**
     * NaN means no current price line is drawn.
     */
    private float currentPrice = Float.NaN;
    /**
     * loading draws its text only while there are no candles. refreshing blocks further load
     * requests until refreshComplete. loadMoreEnd blocks them until resetLoadMoreEnd.
     */
    private boolean loading;
    private boolean loadMoreEnd;
    private boolean refreshing;
    private boolean longPress;
    /**
     * -1, or any index outside the visible range, draws no selection.
     */
    private int selectedIndex = -1;
    private Bitmap waterMark;

    private float scale = 1f;
    /** Candles scrolled from the newest one towards older ones. */
    private float scrollCandles;
    private final float density;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Initialised before any drawing, because onDraw and DataHelper read their parameters from
        // the manager.
        IndicatorManager.init(context.getApplicationContext());
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        lineColors = new int[]{
                ContextCompat.getColor(context, R.color.chart_accessory_0),
                ContextCompat.getColor(context, R.color.chart_accessory_1),
                ContextCompat.getColor(context, R.color.chart_accessory_2),
                ContextCompat.getColor(context, R.color.chart_accessory_3),
                ContextCompat.getColor(context, R.color.chart_accessory_4),
                ContextCompat.getColor(context, R.color.chart_accessory_5)};
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report scrolls and
                // long presses.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (longPress) {
                    selectAt(e2.getX());
                } else {
                    // distanceX is the finger's movement reversed, so a drag to the right gives a
                    // negative value and moves towards older candles. Dividing by the candle width
                    // turns pixels into candles, e.g. 48 px at 24 px a candle scrolls two candles.
                    scrollBy(-distanceX / candleWidth());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPress = true;
                selectAt(e.getX());
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Kept between 0.5 and 3, so a candle is 4 to 24 dp wide.
                scale = Math.max(0.5f, Math.min(3f, scale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag can work in the same gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Moves the selection on every move while a long press is held, whatever the gesture
        // detector reports.
        if (longPress && event.getAction() == MotionEvent.ACTION_MOVE) {
            selectAt(event.getX());
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger ends the long press, but the selected candle stays drawn until
            // hideSelectData.
            longPress = false;
        }
        return true;
    }

    public void setAdapter(KLineChartAdapter adapter) {
        this.adapter = adapter;
        // Runs when the data changes. It clears loading, pulls the scroll back when fewer candles
        // remain than the current offset allows, and resets the scroll and selection when the list
        // is empty.
        adapter.setObserver(() -> {
            loading = false;
            scrollCandles = Math.min(scrollCandles, Math.max(0, adapter.getCount() - visibleCount()));
            if (adapter.getCount() == 0) {
                scrollCandles = 0;
                selectedIndex = -1;
            }
            postInvalidate();
        });
        invalidate();
    }

    public KLineChartAdapter getAdapter() {
        return adapter;
    }

    public void setRefreshListener(KChartRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setDateTimeFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        this.gridRows = gridRows;
        invalidate();
    }

    /** The sub chart: 0 MACD, 1 KDJ, 2 RSI, 3 WR; below 0 hides it. */
    public void setChildDraw(int childDraw) {
        this.childDraw = childDraw;
        invalidate();
    }

    public void hideChildDraw() {
        setChildDraw(-1);
    }

    public void changeMainDrawType(Status status) {
        mainStatus = status;
        invalidate();
    }

    public Status getMainStatus() {
        return mainStatus;
    }

    public int getChildDraw() {
        return childDraw;
    }

    /** Draws the closes as a line (time-share) instead of candles. */
    public void setMainDrawLine(boolean mainDrawLine) {
        this.mainDrawLine = mainDrawLine;
        invalidate();
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
        invalidate();
    }

    public boolean isLongPress() {
        return longPress;
    }

    public void hideSelectData() {
        longPress = false;
        selectedIndex = -1;
        invalidate();
    }

    /** Shows "loading" over the chart until the adapter changes. */
    public void justShowLoading() {
        loading = true;
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    /** A request for older candles finished. */
    public void refreshComplete() {
        refreshing = false;
        loading = false;
        invalidate();
    }

    /** There are no older candles: scrolling to the oldest one asks for no more. */
    public void refreshEnd() {
        loadMoreEnd = true;
        refreshComplete();
    }

    public void resetLoadMoreEnd() {
        loadMoreEnd = false;
    }

    /** Computes the indicators again with the current settings and redraws. */
    public void reloadIndicator() {
        if (adapter != null) {
            // Writes into the adapter's candles in place. Candles added later get indicator values
            // only when this or DataHelper.calculate runs again.
            DataHelper.calculate(adapter.getData());
        }
        invalidate();
    }

    public void setWaterMark(Bitmap waterMark) {
        this.waterMark = waterMark;
        postInvalidate();
    }

    /**
     * The colour setters store the value without a redraw; the new colour shows on the next
     * invalidate.
     */
    public void setCandleUpColor(int color) {
        upColor = color;
    }

    public void setCandleDownColor(int color) {
        downColor = color;
    }

    public void setMTextColor(int color) {
        mTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSelectPointColor(int color) {
        selectPointColor = color;
    }

    public void setSelectorFramePaint(int color) {
        selectorFrameColor = color;
    }

    public void setSelectedXLineColor(int color) {
        selectedXLineColor = color;
    }

    public void setSelectorBackgroundColor(int color) {
        selectorBackgroundColor = color;
    }

    public void setGridLineColor(int color) {
        gridColor = color;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setCurrentPriceTextColor(int color) {
        currentPriceTextColor = color;
    }

    public void setCurrentPriceBackgroundColor(int color) {
        currentPriceBackgroundColor = color;
    }

    public void setCurrentPriceFrameColor(int color) {
        currentPriceFrameColor = color;
    }

    private float candleWidth() {
        // 8 dp at zoom 1, e.g. 24 px at a density of 3.
        return 8 * density * scale;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int visibleCount() {
        // The number of candles that fit after leaving 50 dp for the labels, and at least 1. A
        // 1080 px view at density 3 fits (1080 - 150)/24 = 38.
        return Math.max(1, (int) ((getWidth() - 50 * density) / candleWidth()));
    }

    private void scrollBy(float candles) {
        // The largest offset, which puts the oldest candle at the left edge; with 100 candles and
        // 38 visible it is 62.
        int max = Math.max(0, count() - visibleCount());
        scrollCandles = Math.max(0, Math.min(max, scrollCandles + candles));
        invalidate();
        // Asks for older candles once on reaching the oldest candle. refreshing stays set until
        // refreshComplete, so further drags there do not repeat the request; a list that fits the
        // screen (max 0) never asks.
        if (scrollCandles >= max && max > 0 && !loadMoreEnd && !refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onLoadMoreBegin(this);
        }
    }

    /** Index of the newest visible candle. */
    private int endIndex() {
        // With 100 candles and scrollCandles 0 this is 99, the newest candle.
        return count() - 1 - (int) scrollCandles;
    }

    private int startIndex() {
        // Never below 0, so with fewer candles than fit, drawing starts at the left edge with the
        // first candle.
        return Math.max(0, endIndex() - visibleCount() + 1);
    }

    private float xOf(int index) {
        // The centre of the candle's slot: the first visible candle sits half a width from the
        // left edge.
        return (index - startIndex() + 0.5f) * candleWidth();
    }

    private void selectAt(float x) {
        if (count() == 0) {
            return;
        }
        // Takes the slot under the finger and clamps it to the visible range, so a touch past the
        // last candle selects the newest visible one.
        int index = startIndex() + (int) (x / candleWidth());
        selectedIndex = Math.max(startIndex(), Math.min(endIndex(), index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float dateHeight = 14 * density;
        boolean child = childDraw >= 0;
        // Heights are shares of the area above the time labels. With the sub chart, the main chart
        // takes 60%, volume runs to 75% and the sub chart to the end; without it, the main chart
        // takes 80% and volume the rest. For 600 px at density 3 the area is 558 px, so the main
        // chart ends at 334.8 px.
        float mainBottom = (height - dateHeight) * (child ? 0.6f : 0.8f);
        float volBottom = (height - dateHeight) * (child ? 0.75f : 1f);
        float childBottom = height - dateHeight;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(gridColor);
        // gridRows + 1 lines split the main area evenly, from its top edge down to its bottom.
        for (int i = 0; i <= gridRows; i++) {
            float y = mainBottom * i / gridRows;
            canvas.drawLine(0, y, width, y, paint);
        }
        canvas.drawLine(0, volBottom, width, volBottom, paint);
        canvas.drawLine(0, childBottom, width, childBottom, paint);
        if (waterMark != null) {
            canvas.drawBitmap(waterMark, (width - waterMark.getWidth()) / 2, (mainBottom - waterMark.getHeight()) / 2, null);
        }
        // Without candles, only the grid and watermark are drawn; this is the only place the
        // loading text shows.
        if (count() == 0) {
            if (loading) {
                textPaint.setColor(textColor);
                canvas.drawText("Loading...", width / 2 - textPaint.measureText("Loading...") / 2, mainBottom / 2, textPaint);
            }
            return;
        }
        int start = startIndex();
        int end = endIndex();
        // The MA parameters are read here only for their line colours.
        List<IndicatorParameter> maParams = mainStatus == Status.MA
                ? IndicatorManager.getInstance().loadParameterByIndicator(INDEX_TYPE.INDEX_MA.mName) : null;

        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        float maxVol = 0;
        for (int i = start; i <= end; i++) {
            KLineEntity e = adapter.getItem(i);
            // The price range covers the visible candles and the shown main indicator; the line
            // mode uses closes only.
            max = Math.max(max, mainDrawLine ? e.Close : e.High);
            min = Math.min(min, mainDrawLine ? e.Close : e.Low);
            if (mainStatus == Status.MA) {
                for (float v : e.ma) {
                    if (!Float.isNaN(v)) {
                        max = Math.max(max, v);
                        min = Math.min(min, v);
                    }
                }
            } else if (mainStatus == Status.BOLL && !Float.isNaN(e.bollUp)) {
                max = Math.max(max, e.bollUp);
                min = Math.min(min, e.bollDn);
            }
            maxVol = Math.max(maxVol, e.Volume);
        }
        // Widens a flat range so that mainScale never divides by zero: 100 to 100 becomes 99 to
        // 101.
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float top = 12 * density;
        // Pixels per price unit, leaving top free at both ends. Max 110, min 100, a main area of
        // 334.8 px and top of 36 px give 26.28 px a unit, so a price of 105 lies at y 167.4.
        float mainScale = (mainBottom - 2 * top) / (max - min);
        float cw = candleWidth();

        // candles or the line of closes
        Path closeLine = new Path();
        for (int i = start; i <= end; i++) {
            KLineEntity e = adapter.getItem(i);
            float x = xOf(i);
            if (mainDrawLine) {
                float y = top + (max - e.Close) * mainScale;
                if (i == start) {
                    closeLine.moveTo(x, y);
                } else {
                    closeLine.lineTo(x, y);
                }
                continue;
            }
            boolean up = e.Close >= e.Open;
            paint.setColor(up ? upColor : downColor);
            paint.setStyle(Paint.Style.FILL);
            float yOpen = top + (max - e.Open) * mainScale;
            float yClose = top + (max - e.Close) * mainScale;
            canvas.drawLine(x, top + (max - e.High) * mainScale, x, top + (max - e.Low) * mainScale, paint);
            // The body is 70% of the slot wide and at least 1 px high, so a candle whose open
            // equals its close still shows.
            canvas.drawRect(x - cw * 0.35f, Math.min(yOpen, yClose), x + cw * 0.35f,
                    Math.max(Math.max(yOpen, yClose), Math.min(yOpen, yClose) + 1), paint);
        }
        if (mainDrawLine) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(lineColors[0]);
            canvas.drawPath(closeLine, paint);
        }
        // main indicator
        if (mainStatus == Status.MA) {
            for (int p = 0; p < 6; p++) {
                // Each MA line takes its parameter's colour when one exists, otherwise the default
                // colour of that slot. Lines switched off are all NaN and draw nothing.
                int color = maParams != null && p < maParams.size() ? maParams.get(p).borderColor : lineColors[p];
                final int line = p;
                drawLine(canvas, start, end, color, e -> e.ma[line], top, max, mainScale);
            }
        } else if (mainStatus == Status.BOLL) {
            drawLine(canvas, start, end, lineColors[0], e -> e.bollMb, top, max, mainScale);
            drawLine(canvas, start, end, lineColors[1], e -> e.bollUp, top, max, mainScale);
            drawLine(canvas, start, end, lineColors[2], e -> e.bollDn, top, max, mainScale);
        }
        // volume
        float volTop = mainBottom + top;
        for (int i = start; i <= end && maxVol > 0; i++) {
            KLineEntity e = adapter.getItem(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(e.Close >= e.Open ? upColor : downColor);
            float x = xOf(i);
            canvas.drawRect(x - cw * 0.35f, volBottom - (volBottom - volTop) * e.Volume / maxVol, x + cw * 0.35f, volBottom, paint);
        }
        // sub indicator
        if (child) {
            drawChild(canvas, start, end, volBottom + top, childBottom);
        }
        // labels: highest and lowest price, times
        textPaint.setColor(mTextColor);
        // The labels show the range the scale uses, which includes the indicator lines and the
        // widening of a flat range.
        canvas.drawText(valueFormatter.format(max), width - textPaint.measureText(valueFormatter.format(max)) - 2, top, textPaint);
        canvas.drawText(valueFormatter.format(min), width - textPaint.measureText(valueFormatter.format(min)) - 2, mainBottom - 2, textPaint);
        textPaint.setColor(textColor);
        String first = dateFormatter.format(new Date(adapter.getItem(start).msec));
        String last = dateFormatter.format(new Date(adapter.getItem(end).msec));
        canvas.drawText(first, 2, height - 3, textPaint);
        // The newest time ends at the newest candle's centre but never starts before the left
        // edge.
        canvas.drawText(last, Math.max(0, xOf(end) - textPaint.measureText(last)), height - 3, textPaint);
        // current price
        if (!Float.isNaN(currentPrice)) {
            // Kept inside the main area, so a price outside the visible range is drawn at the
            // nearest edge.
            float y = Math.max(top, Math.min(mainBottom - 2, top + (max - currentPrice) * mainScale));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(currentPriceFrameColor);
            canvas.drawLine(0, y, width, y, paint);
            String text = valueFormatter.format(currentPrice);
            float tw = textPaint.measureText(text);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(currentPriceBackgroundColor);
            // A box 14 dp tall, centred on the line and just wider than the text.
            canvas.drawRect(width - tw - 8, y - 7 * density, width, y + 7 * density, paint);
            textPaint.setColor(currentPriceTextColor);
            canvas.drawText(text, width - tw - 4, y + 4 * density, textPaint);
        }
        // selection
        if (selectedIndex >= start && selectedIndex <= end) {
            KLineEntity e = adapter.getItem(selectedIndex);
            float x = xOf(selectedIndex);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selectedXLineColor);
            canvas.drawLine(x, 0, x, childBottom, paint);
            float y = top + (max - e.Close) * mainScale;
            paint.setColor(selectPointColor);
            canvas.drawLine(0, y, width, y, paint);
            String[] lines = {dateFormatter.format(new Date(e.msec)), valueFormatter.format(e.Open),
                    valueFormatter.format(e.High), valueFormatter.format(e.Low), valueFormatter.format(e.Close)};
            float boxWidth = 0;
            for (String line : lines) {
                boxWidth = Math.max(boxWidth, textPaint.measureText(line));
            }
            // The box goes to the side away from the selected candle: to the right when the candle
            // is in the left half, otherwise to the left.
            float left = x < width / 2 ? width - boxWidth - 12 : 4;
            float lineHeight = 12 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selectorBackgroundColor);
            canvas.drawRect(left, top, left + boxWidth + 8, top + lineHeight * lines.length + 4, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selectorFrameColor);
            canvas.drawRect(left, top, left + boxWidth + 8, top + lineHeight * lines.length + 4, paint);
            textPaint.setColor(selectTextColor);
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], left + 4, top + lineHeight * (i + 1), textPaint);
            }
        }
    }

    private interface Value {
        float of(KLineEntity entity);
    }

    /**
     * Connects consecutive values; a NaN breaks the line, so windows still filling and lines
     * switched off leave gaps. The stroke is 1 dp while drawing and is set back to 1 px
     * afterwards.
     */
    private void drawLine(Canvas canvas, int start, int end, int color, Value value, float top, float max, float yScale) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(density);
        float lastX = Float.NaN;
        float lastY = Float.NaN;
        for (int i = start; i <= end; i++) {
            float v = value.of(adapter.getItem(i));
            if (Float.isNaN(v)) {
                lastX = Float.NaN;
                continue;
            }
            float x = xOf(i);
            float y = top + (max - v) * yScale;
            if (!Float.isNaN(lastX)) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
        paint.setStrokeWidth(1);
    }

    private void drawChild(Canvas canvas, int start, int end, float top, float bottom) {
        Value[] values;
        // childDraw 0, 1 and 2 pick MACD, KDJ and RSI; every other value picks WR.
        if (childDraw == SUB_TYPES[0]) {
            values = new Value[]{e -> e.dif, e -> e.dea};
        } else if (childDraw == SUB_TYPES[1]) {
            values = new Value[]{e -> e.k, e -> e.d, e -> e.j};
        } else if (childDraw == SUB_TYPES[2]) {
            values = new Value[]{e -> e.rsi[0], e -> e.rsi[1], e -> e.rsi[2]};
        } else {
            values = new Value[]{e -> e.wr[0], e -> e.wr[1], e -> e.wr[2]};
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            KLineEntity e = adapter.getItem(i);
            for (Value value : values) {
                float v = value.of(e);
                if (!Float.isNaN(v)) {
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                }
            }
            // The MACD bars count towards the range so that they fit alongside the lines.
            if (childDraw == SUB_TYPES[0] && !Float.isNaN(e.macd)) {
                max = Math.max(max, e.macd);
                min = Math.min(min, e.macd);
            }
        }
        // With no value in view (all NaN), nothing is drawn.
        if (max < min) {
            return;
        }
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float yScale = (bottom - top) / (max - min);
        if (childDraw == SUB_TYPES[0]) {
            // The y of value 0 under this scale; the MACD bars grow up or down from it.
            float zero = top + max * yScale;
            float cw = candleWidth();
            paint.setStyle(Paint.Style.FILL);
            for (int i = start; i <= end; i++) {
                float macd = adapter.getItem(i).macd;
                if (Float.isNaN(macd)) {
                    continue;
                }
                paint.setColor(macd >= 0 ? upColor : downColor);
                float y = top + (max - macd) * yScale;
                float x = xOf(i);
                canvas.drawRect(x - cw * 0.35f, Math.min(y, zero), x + cw * 0.35f, Math.max(y, zero), paint);
            }
        }
        for (int v = 0; v < values.length; v++) {
            // The lines take the default colours in order, starting with the first.
            drawLine(canvas, start, end, lineColors[v], values[v], top, max, yScale);
        }
    }
}
