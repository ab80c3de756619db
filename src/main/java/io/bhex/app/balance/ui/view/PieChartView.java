/*
 * Draws a donut chart whose segments come from percentage entries, with a leader line, a colored
 * dot and two text labels for each non-zero segment. setData stores the list, initData turns each
 * percentage into a start and sweep angle beginning at the top, and invalidate leads to onDraw.
 * onSizeChanged must have run first, because it sets the content size and the arc rectangle that
 * onDraw uses after moving the canvas origin to the content center. Labels sit at the left or
 * right edge depending on the quadrant of the segment's middle angle. Per-quadrant lists of placed
 * dots push overlapping labels downward.
 */
package io.bhex.app.balance.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvevio.tools.DebugLog;
import com.ralvevio.tools.PixelUtils;

import io.bhex.app.utils.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieChartView extends View {

    private Context mContext;
    private float mTotalWidth, mTotalHeight;
    /**
     * mRadius is the distance from the center where leader lines begin; it is set in initRectF.
     * While mScale is 0, onMeasure keeps the default measurement.
     */
    private float mRadius, mScale;
    private Paint mPaint, mTextPaint, mRectPaint, mLinePaint, mlinetextPaint, mcirclePaint, outterPaint;
    private RectF mRectF;
    /**
     * outerRadius and arcWidth hold dp values until initPaint converts them to pixels in place, so
     * initPaint must run exactly once per instance; each constructor calls it once.
     */
    private float outerRadius = 55;
    private float arcWidth = 30;
    public int textColor;
    /**
     * Canvas angles run clockwise in degrees from the 3 o'clock direction, so -90 points straight
     * up.
     */
    private float startAngle = -90;  //起始位置，从顶部开始
    private float distance = 0f;  //与饼状图的距离,正值：分开，负值：相交
    /**
     * xOffset, yOffset and extend are raw pixels and are not converted from dp.
     */
    private float xOffset = 40f; //水平偏移距离
    private float yOffset = 24f; // 垂直方向偏移

    private float extend = 240f;    //文字尾部水平延申长度
    private float circleRadius = 10f;    //小点半径
    /**
     * Label dots already placed during the current draw, one list per quadrant (A upper right, B
     * lower right, C lower left, D upper left); drawLineAndText clears them each pass.
     */
    private List<Map<String, Float>> drawnPointsA = new ArrayList<>();
    private List<Map<String, Float>> drawnPointsB = new ArrayList<>();
    private List<Map<String, Float>> drawnPointsC = new ArrayList<>();
    private List<Map<String, Float>> drawnPointsD = new ArrayList<>();
    private ArrayList<PieEntry1> mPieLists;

    public PieChartView(Context context) {
        super(context);
        this.mContext = context;
        initPaint();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        DebugLog.d("PieChartView===>000===");
        initPaint();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }

    /**
     * Only an AT_MOST height is replaced, by content width divided by mScale; any other height
     * mode keeps the size from super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mScale == 0) {
            return;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            float h = mTotalWidth / mScale;
            setMeasuredDimension(widthMeasureSpec, (int) h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is removed so that the chart centers inside the content area; onDraw adds the
        // left and top padding back when it translates.
        mTotalWidth = w - getPaddingStart() - getPaddingEnd();
        mTotalHeight = h - getPaddingTop() - getPaddingBottom();
        initRectF();
    }

    private void initPaint() {

        outerRadius = PixelUtils.dp2px(mContext, outerRadius);
        arcWidth = PixelUtils.dp2px(mContext, arcWidth);

        //圆弧画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(arcWidth);

        //圆矩形
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.RED);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setStrokeWidth(PixelUtils.dp2px(mContext, arcWidth));

        // Light grey full ring drawn under the colored arcs with the same stroke width, so any
        // part of the circle not covered by a segment still shows as a track.
        outterPaint = new Paint();
        outterPaint.setAntiAlias(true);
        outterPaint.setColor(Color.parseColor("#FFEDEDED"));
        outterPaint.setTextSize(PixelUtils.dp2px(mContext, 12));
        outterPaint.setStyle(Paint.Style.STROKE);
        outterPaint.setStrokeWidth(arcWidth);


        mlinetextPaint = new Paint();
        mlinetextPaint.setAntiAlias(true);
        mlinetextPaint.setColor(Color.BLACK);
        mlinetextPaint.setTextSize(PixelUtils.dp2px(mContext, 12));
        mlinetextPaint.setStyle(Paint.Style.FILL);
        mlinetextPaint.setStrokeWidth(1);

        //线画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(2);

        mcirclePaint = new Paint();
        mcirclePaint.setColor(Color.BLUE);
        mcirclePaint.setStyle(Paint.Style.FILL);
        mcirclePaint.setStrokeWidth(1);


        //文字画笔
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initRectF() {
        mRadius = PixelUtils.dp2px(mContext, 75f);
        mRectF = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries, nothing is drawn, not even the grey ring.
        if (ToolUtil.checkListIsEmpty(mPieLists)) {
            return;
        }
        canvas.translate(getPaddingLeft() + mTotalWidth / 2, getPaddingTop() + mTotalHeight / 2);
        // 绘制外圈
        canvas.drawCircle(0, 0, outerRadius, this.outterPaint);

        drawPie(canvas);
        drawLineAndText(canvas);

    }

    /**
     * Arcs are drawn with useCenter false and a STROKE paint, so each entry shows as a ring
     * segment in list order, using the angles computed by initData.
     */
    private void drawPie(Canvas canvas) {
        for (PieEntry1 item : mPieLists) {
            mPaint.setColor(item.color);
            canvas.drawArc(mRectF, item.currentStartAngle, item.sweepAngle, false, mPaint);
        }
    }

    private void drawLineAndText(Canvas canvas) {
        drawnPointsA.clear();
        drawnPointsB.clear();
        drawnPointsC.clear();
        drawnPointsD.clear();
        double pcAngle1 = Math.atan(yOffset / xOffset);
        // 记录x,y坐标值
        float x, y;
        float pcX = (float) (Math.cos(pcAngle1));
        float pcY = (float) (Math.sin(pcAngle1));

        for (PieEntry1 item : mPieLists) {
            if (item.percentage == 0) {
                continue;
            }
            // The middle angle of the segment decides both where the leader line starts and which
            // side its label goes to.
            float mAngle = item.currentStartAngle + item.sweepAngle / 2;
            float px = (float) (Math.cos(Math.toRadians(mAngle)));
            float py = (float) (Math.sin(Math.toRadians(mAngle)));
            // Anchor point on the circle of radius mRadius + distance; with distance 0 this is
            // mRadius.
            float px1 = (mRadius + distance) * px;
            float py1 = (mRadius + distance) * py;
            mPaint.setColor(item.color);
            String text = item.label;
            String abovetext = item.abovelabel;
            // Shifting by 90 maps the -90..270 range onto 0..360, so integer division gives 0 to
            // 3. Example: entries of 25 and 75 percent have middle angles -45 and 135, giving
            // quarter (int)45/90 = 0 and (int)225/90 = 2.
            int quarter =  (int) (mAngle + 90) / 90;
            switch (quarter) {
                case 0:
                    // In this quarter the sine is zero or negative, so the anchor lies above the
                    // center; the elbow then moves up by yOffset and right by xOffset.
                    float lineStartY = -Math.abs(py1);
                    x = px1 + xOffset;
                    y = lineStartY - yOffset;

                    // Dots on the right side sit 5dp inside the right content edge, and the label
                    // is right aligned so its text ends at that edge.
                    float endX = mTotalWidth / 2 - PixelUtils.dp2px(mContext, 5);   //初始 x位置
                    float endY = y;   //初始 y位置
                    mlinetextPaint.setColor(textColor);
                    mlinetextPaint.setTextAlign(Paint.Align.RIGHT);
                    mlinetextPaint.setFakeBoldText(true);
                    mcirclePaint.setColor(item.color);    //设置圆心的颜色
                    // 检查已绘制的点中是否有与当前点非常接近的点

                    for (Map<String, Float> point : this.drawnPointsA) {
                        float pointX = point.get("x");
                        float pointY = point.get("y");
                        if (arePointsClose(endX, pointX, endY, pointY)) {
                            // 如果接近，则调整当前点的y值以避免重叠
                            endY += 100;  // 增加y值，根据需要调整
                        }
                    }
                    // 绘制公共的圆点和文本
                    canvas.drawCircle(endX, endY, circleRadius, mcirclePaint);
                    // label is drawn 50px above the dot and abovelabel 10px above it, both in
                    // textColor, with abovelabel closer to the line.
                    canvas.drawText(text, endX, endY - 50, mlinetextPaint);
                    mLinePaint.setColor(item.color);
                    mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    mLinePaint.setTextSize(PixelUtils.dp2px(mContext, 12));
                    canvas.drawText(abovetext, endX, endY - 10, mlinetextPaint);
                    // 绘制公共的线
                    canvas.drawLine(px1, lineStartY, x, y, this.mLinePaint);
                    canvas.drawLine(x, y, endX, endY, this.mLinePaint);
                    // 记录当前点的位置
                    Map<String, Float> currentPointA = new HashMap<>();
                    currentPointA.put("x", endX);
                    currentPointA.put("y", endY);
                    // Recorded after any shift so that later labels in this quarter avoid the
                    // final position.
                    this.drawnPointsA.add(currentPointA);
                    break;
                case 1:
                    // Lower right quarter, where the sine is zero or positive, so the elbow moves
                    // down by yOffset and right by xOffset.
                    x = px1 + xOffset;
                    y = py1 + yOffset;

                    float endX2 = mTotalWidth / 2 - PixelUtils.dp2px(mContext, 5);   //初始 x位置
                    float endY2 = y;   //初始 y位置
                    mlinetextPaint.setColor(textColor);
                    mlinetextPaint.setTextAlign(Paint.Align.RIGHT);
                    mcirclePaint.setColor(item.color);    //设置圆心的颜色

                    // 检查已绘制的点中是否有与当前点非常接近的点
                    for (Map<String, Float> point : this.drawnPointsB) {
                        float pointX = point.get("x");
                        float pointY = point.get("y");
                        if (arePointsClose(endX2, pointX, endY2, pointY)) {
                            // 如果接近，则调整当前点的y值以避免重叠
                            endY2 += 100;  // 增加y值，根据需要调整
                        }
                    }
                    // 绘制公共的圆点和文本
                    canvas.drawCircle(endX2, endY2, circleRadius, mcirclePaint);
                    canvas.drawText(text, endX2, endY2 - 50, mlinetextPaint);
                    mLinePaint.setColor(item.color);
                    mLinePaint.setTextSize(PixelUtils.dp2px(mContext, 12));
                    canvas.drawText(abovetext, endX2, endY2 - 10, mlinetextPaint);
                    // 绘制公共的线
                    canvas.drawLine(px1, py1, x, y, this.mLinePaint);
                    canvas.drawLine(x, y, endX2, endY2, this.mLinePaint);
                    // 记录当前点的位置
                    Map<String, Float> currentPointB = new HashMap<>();
                    currentPointB.put("x", endX2);
                    currentPointB.put("y", endY2);
                    this.drawnPointsB.add(currentPointB);
                    break;
                case 2:
                    // Left-side quarters mirror the right side: the elbow moves left and dots sit
                    // 5dp inside the left edge with left-aligned text.
                    x = px1 - xOffset;
                    y = py1 + yOffset;
                    float endX3 = -mTotalWidth / 2 + PixelUtils.dp2px(mContext, 5);
                    float endY3 = y;
                    mlinetextPaint.setTextAlign(Paint.Align.LEFT);
                    mlinetextPaint.setColor(textColor);
                    mcirclePaint.setColor(item.color);    //设置圆心的颜色
                    // 检查已绘制的点中是否有与当前点非常接近的点
                    for (Map<String, Float> point : this.drawnPointsC) {
                        float pointX = point.get("x");
                        float pointY = point.get("y");
                        if (arePointsClose(endX3, pointX, endY3, pointY)) {
                            // 如果接近，则调整当前点的y值以避免重叠
                            endY3 += 100;  // 增加y值，根据需要调整
                        }
                    }
                    // 绘制公共的圆点和文本
                    canvas.drawCircle(endX3, endY3, circleRadius, mcirclePaint);
                    canvas.drawText(text, endX3, endY3 - 50, mlinetextPaint);
                    mLinePaint.setTextSize(PixelUtils.dp2px(mContext, 12));
                    mLinePaint.setColor(item.color);
                    canvas.drawText(abovetext, endX3, endY3 - 10, mlinetextPaint);
                    canvas.drawLine(px1, py1, x, y, this.mLinePaint);
                    canvas.drawLine(x, y, endX3, endY3, this.mLinePaint);
                    // 记录当前点的位置
                    Map<String, Float> currentPointC = new HashMap<>();
                    currentPointC.put("x", endX3);
                    currentPointC.put("y", endY3);
                    this.drawnPointsC.add(currentPointC);
                    break;
                case 3:
                    x = px1 - xOffset;
                    y = py1 - yOffset;
                    float endX4 = -mTotalWidth / 2 + PixelUtils.dp2px(mContext, 5);
                    float endY4 = y;
                    mlinetextPaint.setTextAlign(Paint.Align.LEFT);
                    mlinetextPaint.setColor(textColor);
                    mcirclePaint.setColor(item.color);    //设置圆心的颜色
                    // 检查已绘制的点中是否有与当前点非常接近的点
                    for (Map<String, Float> point : this.drawnPointsD) {
                        float pointX = point.get("x");
                        float pointY = point.get("y");
                        if (arePointsClose(endX4, pointX, endY4, pointY)) {
                            // 如果接近，则调整当前点的y值以避免重叠
                            endY4 += 100;  // 增加y值，根据需要调整
                        }
                    }
                    float aboveTextWidth4 = mlinetextPaint.measureText(abovetext);
                    float aboveTextWidth4b = mlinetextPaint.measureText(abovetext);
                    // 绘制公共的圆点和文本
                    canvas.drawCircle(endX4, endY4, circleRadius, mcirclePaint);
                    canvas.drawText(text, endX4, endY4 - 50, mlinetextPaint);
                    mLinePaint.setTextSize(PixelUtils.dp2px(mContext, 12));
                    mLinePaint.setColor(item.color);
                    canvas.drawText(abovetext, endX4, endY4 - 10, mlinetextPaint);
                    canvas.drawLine(px1, py1, x, y, this.mLinePaint);
                    canvas.drawLine(x, y, endX4, endY4, this.mLinePaint);
                    // 记录当前点的位置
                    Map<String, Float> currentPointD = new HashMap<>();
                    currentPointD.put("x", endX4);
                    currentPointD.put("y", endY4);
                    this.drawnPointsD.add(currentPointD);
                    break;
                // A quarter of 4 or more happens only when the middle angle reaches 270 or more,
                // for example when the percentages add up to more than 100; such a segment gets no
                // label.
                default:
                    break;
            }
        }
    }

    private void initData() {
        if (ToolUtil.checkListIsEmpty(mPieLists)) {
            return;
        }
        // Each entry starts where the previous one ended, so the segments are contiguous in list
        // order.
        float currentStartAngle = startAngle;
        for (int i = 0; i < mPieLists.size(); i++) {
            PieEntry1 pieEntry1 = mPieLists.get(i);
            pieEntry1.currentStartAngle = currentStartAngle;
            // Example: 12.5 percent gives 12.5 / 100 * 360 = 45 degrees; percentages that add up
            // to 100 close the circle exactly.
            pieEntry1.sweepAngle = pieEntry1.percentage / 100 * 360;
            currentStartAngle += pieEntry1.sweepAngle;
        }
    }

    // 检查两个点是否非常接近
    private boolean arePointsClose(float x1, float x2, float y1, float y2) {
        // 这里定义一个阈值来判断两个点是否接近，可以根据需要调整
        float threshold = 20.0f;
        // Both axes must be within 20px for the points to count as close.
        return Math.abs(x1 - x2) < threshold && Math.abs(y1 - y2) < threshold;
    }

    /**
     * The list is kept by reference and its entries get their angles written in place, so changes
     * made later by the caller show up only after another setData call.
     */
    public void setData(ArrayList<PieEntry1> datas) {
        this.mPieLists = datas;
        initData();
        invalidate();
    }

    /**
     * This does not invalidate the view; the new color is used on the next draw.
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }


    /**
     * One chart segment. percentage is in the range 0 to 100, the angle fields are filled by
     * initData, and color is an int that stays 0, which is transparent, unless it is assigned.
     */
    public static class PieEntry1 {
        public float percentage;
        public String label, abovelabel;
        public float currentStartAngle, sweepAngle;
        public int color, circleColor;

        public PieEntry1(float percentage, String label, String abovelabel) {
            this.percentage = percentage;
            this.label = label;
            this.abovelabel = abovelabel;
        }

    }
}
