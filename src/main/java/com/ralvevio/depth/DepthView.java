package com.ralvevio.depth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.ralvevio.kline.R;
import com.ralvevio.kline.utils.MiscUtil;
import com.ralvevio.tools.DebugLog;
import com.ralvevio.tools.PixelUtils;

import java.util.List;

public class DepthView extends View {
    private final String TAG = "DepthView";
    //百分比计算
    private final int mTotalCount = 100;
    private DepthData depthData;
    private float marginBottom;
    private float marginTop;
    private float marginLeft;
    private float marginRight;
    private float viewHeight;
    private float viewWidth;
    private float fontSize;
    private int fontColor;
    private int fontColorOfFinger;//手指点击时候的字体颜色
    private float marginMiddle;
    private GestureDetectorCompat gestureDetectorCompat;
    private int leftCount;
    private int rightCount;
    //canvas scale
    private float canvasScale;

    private int bgGridLineColor;//背景网格线的颜色
    private int lineColorLeft;//左侧折线的颜色
    private int lineColorRight;//右侧折线的颜色
    private int bgGradientStartColorLeft;//左侧渐变的背景色
    private int bgGradientEndColorLeft;//左侧渐变的背景色
    private int crossLineColor;//手指点击时候十字交叉点的色值
    private int bgGradientStartColorRight;//右侧渐变的背景色
    private int bgGradientEndColorRight;//右侧渐变的背景色
    private boolean isNeedGrid;//是否需要背景的网格线
    private boolean isNeedCrossLine;//是否需要十字交叉点
    private int bgGridRowNum;//纵坐标个数 //默认是2
    private int bgGridColumnNum;//横坐标个数//默认是2

    private boolean isShowXMiddleTxt;//是否显示横坐标的中间那个值，有的需要，有的不需要！
    private int decimalDigitsX;//横坐标的数据精度
    private int decimalDigitsY;//纵坐标的数据精度

    private float latitudeSpacing;//纬线的间距
    private float longitudeSpacing;//经线的间距
    private OnClickListener mClickLintener;
    private float touchX;//手指点击的X值
    private float vHeight;
    private float vWidth;
    private Bitmap mWaterBmp;
    private final Context mContext;
    private boolean mIsLongPressed = false;
    private boolean isBeyondBoundary = false;

    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DepthView(Context context) {
        super(context);
        this.mContext = context;
        initView(context, null);
    }

    public DepthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context, attrs);
    }

    public DepthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);

    }

    public DepthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DepthView);
        marginLeft = ta.getDimension(R.styleable.DepthView_marginLeft, 10f);
        marginTop = ta.getDimension(R.styleable.DepthView_marginTop, 10f);
        marginRight = ta.getDimension(R.styleable.DepthView_marginRight, 10f);
        marginBottom = ta.getDimension(R.styleable.DepthView_marginBottom, 10f);
        marginMiddle = ta.getDimension(R.styleable.DepthView_marginMiddle, 10f);
        fontSize = ta.getDimension(R.styleable.DepthView_fontSize, 10f);
        fontColor = ta.getColor(R.styleable.DepthView_fontColor, context.getResources().getColor(R.color.white));
        fontColorOfFinger = ta.getColor(R.styleable.DepthView_fontColorOfFinger, context.getResources().getColor(R.color.white));
        canvasScale = ta.getFloat(R.styleable.DepthView_scale, 1f);
        bgGridLineColor = ta.getColor(R.styleable.DepthView_bgGridLineColor, context.getResources().getColor(R.color.color_2c2c34));
        lineColorLeft = ta.getColor(R.styleable.DepthView_lineColor, context.getResources().getColor(R.color.color_528bf4));
        bgGradientStartColorLeft = ta.getColor(R.styleable.DepthView_gradientStartColor, context.getResources().getColor(R.color.color_000000));
        bgGradientEndColorLeft = ta.getColor(R.styleable.DepthView_gradientEndColor, context.getResources().getColor(R.color.color_568eff));
        crossLineColor = ta.getColor(R.styleable.DepthView_crossLineColor, context.getResources().getColor(R.color.color_568eff));
        lineColorRight = ta.getColor(R.styleable.DepthView_line2Color, context.getResources().getColor(R.color.color_528bf4));
        bgGradientStartColorRight = ta.getColor(R.styleable.DepthView_gradient2StartColor, context.getResources().getColor(R.color.color_000000));
        bgGradientEndColorRight = ta.getColor(R.styleable.DepthView_gradient2EndColor, context.getResources().getColor(R.color.color_568eff));
        isNeedGrid = ta.getBoolean(R.styleable.DepthView_isNeedGrid, false);
        isNeedCrossLine = ta.getBoolean(R.styleable.DepthView_isNeedCrossLine, false);
        bgGridRowNum = ta.getInteger(R.styleable.DepthView_bgGridRowNum, 2);
        bgGridColumnNum = ta.getInteger(R.styleable.DepthView_bgGridColumnNum, 2);
        isShowXMiddleTxt = ta.getBoolean(R.styleable.DepthView_isShowXMiddleTxt, true);

        decimalDigitsX = ta.getInteger(R.styleable.DepthView_decimalDigitsX, 2);
        decimalDigitsY = ta.getInteger(R.styleable.DepthView_decimalDigitsY, 2);

        ta.recycle();
        setWillNotDraw(false);

        //设置view的绘制方式：硬件加速部分禁用
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        depthData = new DepthData();
        depthData.setScale(canvasScale);
        depthData.setDecimalDigitsY(decimalDigitsY);
        leftPaths = new Path();
        rightPaths = new Path();
        gestureDetectorCompat = new GestureDetectorCompat(getContext(), new DepthViewGestureViewListener());

    }

    /**
     * Called at the start of every onDraw, so paths are rebuilt and the layout is recomputed from
     * the current view size on each frame; the path resets are needed because the Path objects are
     * reused.
     */
    private void init() {
        leftPaths.reset();
        rightPaths.reset();
        this.viewHeight = getHeight();
        this.viewWidth = getWidth();
        this.vHeight = viewHeight - marginTop - marginBottom;
        this.vWidth = viewWidth - marginLeft - marginRight;
        this.latitudeSpacing = (viewHeight - marginTop - marginBottom) / (float) bgGridRowNum;//纬线的间距
        this.longitudeSpacing = (viewWidth - marginLeft - marginRight) / (float) bgGridColumnNum;//经线的间距
        decimalDigitsY = depthData.getDecimalDigitsY();
        if (!depthData.getLeftDatas().isEmpty()) {
            leftCount = depthData.getLeftDatas().size();
        }
        if (!depthData.getRightDatas().isEmpty()) {
            rightCount = depthData.getRightDatas().size();
        }
        canvasScale = depthData.getScale();
        calPerXYPixel();
        handleData();
    }

    /**
     * default color，
     * {@link #initView(Context, AttributeSet)}
     *
     * @param buyColor  int Color
     * @param sellColor int Color
     */
    public void setBuySellLineColor(int buyColor, int sellColor) {
        this.lineColorLeft = buyColor;
        this.lineColorRight = sellColor;
    }

    /**
     * 设置买卖二级深度填充色
     *
     * @param buyStartColor  买入深度填色
     * @param buyEndColor    买入深度填色
     * @param sellStartColor 卖出深度填色
     * @param sellEndColor   卖出深度填色
     */
    public void setBuySellGradColor(int buyStartColor, int buyEndColor, int sellStartColor, int sellEndColor) {
        this.bgGradientStartColorLeft = buyStartColor;
        this.bgGradientEndColorLeft = buyEndColor;

        this.bgGradientStartColorRight = sellStartColor;
        this.bgGradientEndColorRight = sellEndColor;
    }

    /**
     * 内部参数字体颜色、文字等
     *
     * @param color int Color
     */
    public void setFontColor(int color) {
        this.fontColor = color;
    }

    /**
     * 手指点击时十字线的颜色
     *
     * @param crossLineColor
     */
    public void setCrossLineColor(int crossLineColor) {
        this.crossLineColor = crossLineColor;
    }

    /**
     * 手指点击，数值显示外的字体颜色
     *
     * @param color int Color
     */
    public void setFingerFontColorLineColor(int color) {
        this.fontColorOfFinger = color;
    }

    /**
     * 图形内部 网格颜色
     *
     * @param color int Color
     */
    public void setGridLineColor(int color) {
        this.bgGridLineColor = color;
    }

    /**
     * 图形内部 Line 折线条颜色
     *
     * @param buyLineColor  买入折线
     * @param sellLineColor 卖出折线
     */
    public void setBrokenLineColor(int buyLineColor, int sellLineColor) {
        this.lineColorLeft = buyLineColor;
        this.lineColorRight = sellLineColor;
    }

    /**
     * 图形 折线向下渐变色
     *
     * @param buyStartColor
     * @param buyEndColor
     * @param sellStartColor
     * @param sellEndColor
     */
    public void setGradientColor(int buyStartColor, int buyEndColor, int sellStartColor, int sellEndColor) {
        this.bgGradientStartColorLeft = buyStartColor;
        this.bgGradientEndColorLeft = buyEndColor;

        this.bgGradientStartColorRight = sellStartColor;
        this.bgGradientEndColorRight = sellEndColor;
    }

    //计算点的坐标,并且赋值
    private void handleData() {
        // Items are laid end to end from the left margin: each item's width is its x gap from the
        // previous item times perXLPiexl, so xStart of one item equals xEnd of the one before. The
        // first item's width is measured from minXOfLeft, so it is zero wide when the first item
        // holds the smallest x.
        float currentLeftX = marginLeft;
        List<DepthData.DepthItem> leftList = depthData.getLeftDatas();
        for (int index = 0; index < leftList.size(); index++) {
            DepthData.DepthItem item = leftList.get(index);
            if (index == 0) {
                // Example: minXOfLeft 10, first xData 10, second 12, perXLPiexl 30 gives item 0
                // from marginLeft to marginLeft, item 1 from marginLeft to marginLeft + 60.
                float itemWidth = (item.getxData() - minXOfLeft) * perXLPiexl;
                item.setxStart(currentLeftX);
                currentLeftX = currentLeftX + itemWidth;
                item.setxEnd(currentLeftX);
            } else {
                DepthData.DepthItem oldX = leftList.get(index - 1);
                float itemWidth = (item.getxData() - oldX.getxData()) * perXLPiexl;
                item.setxStart(currentLeftX);
                currentLeftX = currentLeftX + itemWidth;
                item.setxEnd(currentLeftX);
            }
        }
        List<DepthData.DepthItem> rightList = depthData.getRightDatas();
        // The sell side always starts at the horizontal centre of the plot area, so each side gets
        // half of vWidth no matter how many items it holds.
        float currentRightX = vWidth / 2 + marginLeft;
        for (int index = 0; index < rightList.size(); index++) {
            DepthData.DepthItem itemR = rightList.get(index);
            if (index == 0) {
                float itemWidth = (itemR.getxData() - minXOfRight) * perXRPiexl;
                itemR.setxStart(currentRightX);
                currentRightX = currentRightX + itemWidth;
                itemR.setxEnd(currentRightX);
            } else {
                DepthData.DepthItem oldX = rightList.get(index - 1);
                float itemWidth = (itemR.getxData() - oldX.getxData()) * perXRPiexl;
                itemR.setxStart(currentRightX);
                currentRightX = currentRightX + itemWidth;
                itemR.setxEnd(currentRightX);
            }
        }
    }

    private float perXLPiexl;//左边单位数值对应的像素
    private float perXRPiexl;//右边单位数值对应的像素
    private float perXPiexl;//左右边单位数值对应的像素

    float maxXOfLeft = 0;//保存最大值
    float minXOfLeft = Float.MAX_VALUE;//保存最小值

    float maxXOfRight = 0;//保存最大值
    float minXOfRight = Float.MAX_VALUE;//保存最小值

    /**
     * 计算每单位x数据对应的像素
     */
    private void calPerXYPixel() {
        maxXOfLeft = 0;//保存最大值
        minXOfLeft = Float.MAX_VALUE;//保存最小值

        maxXOfRight = 0;//保存最大值
        minXOfRight = Float.MAX_VALUE;//保存最小值
        List<DepthData.DepthItem> leftList = depthData.getLeftDatas();
        for (DepthData.DepthItem item : leftList) {
            float xData = item.getxData();
            maxXOfLeft = xData > maxXOfLeft ? xData : maxXOfLeft;
            minXOfLeft = xData < minXOfLeft ? xData : minXOfLeft;
        }

        List<DepthData.DepthItem> rightList = depthData.getRightDatas();
        for (DepthData.DepthItem item : rightList) {
            float xData = item.getxData();
            maxXOfRight = xData > maxXOfRight ? xData : maxXOfRight;
            minXOfRight = xData < minXOfRight ? xData : minXOfRight;
        }

        if (depthData.getRightDatas() != null && !depthData.getRightDatas().isEmpty()) {
            DepthData.DepthItem startItem = depthData.getRightDatas().get(0);
        }
        float max = maxXOfLeft >= maxXOfRight ? maxXOfLeft : maxXOfRight;
        float min = minXOfLeft <= minXOfRight ? minXOfLeft : minXOfRight;

        float span = max - min;
        // With fewer than two items on either side, a per-side range can be empty, so both sides
        // share one scale: half the width over the combined span, with a zero span treated as 1 so
        // the result stays finite.
        if (leftList.size() < 2 || rightList.size() < 2) {
            perXRPiexl = perXLPiexl = perXPiexl = (vWidth / 2) / (span > 0 ? span : 1);
        } else {
            perXPiexl = vWidth / (span > 0 ? span : 1);
            // Otherwise each side maps its own x range onto half the width. Example: vWidth 600
            // and left x from 10 to 20 give 300 / 10 = 30 px per unit.
            perXLPiexl = (vWidth / 2) / (float) (maxXOfLeft - minXOfLeft);
            perXRPiexl = (vWidth / 2) / (float) (maxXOfRight - minXOfRight);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateView();
    }

    private Canvas canvas;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // Saved here, so that drawFingerCross's restore gives back this state and never pops a
        // save of the framework's; restored to it at the end either way.
        int saveCount = canvas.save();
        init();
        if (isNeedGrid) {
            drawLongitudeLines(canvas);//画经线   图上面显示的是 bgGridColumnNum + 1条经线
            drawLatitudeLines(canvas);//画纬线 图上面显示的是 bgGridRowNum + 1条纬线
        }
        //背景水印
        drawWaterBitmap(canvas);

        drawLeftLines(canvas);//画左边深度线
        drawRightLines(canvas);//画右边深度线

        drawXText(canvas);//画横坐标的文字
        drawYText(canvas);//画竖坐标的文字
        if (isNeedCrossLine) {
            drawFingerCross(canvas);//手指按着画十字交叉图
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * @param canvas
     */
    private void drawYText(Canvas canvas) {
        Paint paintY = new Paint();
        paintY.setAntiAlias(true);
        paintY.setStyle(Paint.Style.FILL);
        paintY.setTextSize(fontSize);
        paintY.setColor(fontColor);

        float x = marginLeft + 8;
        // Y labels run from 0 to the data height; dividing by canvasScale matches the curve, which
        // multiplies heights by canvasScale when drawn.
        float highY = depthData.getMaxHeight() / canvasScale;
        int totalRow = bgGridRowNum + 1;
        float spaceH = highY / (float) (totalRow - 1);
        float spaceY = vHeight / (float) (totalRow - 1);
        for (int i = 0; i < totalRow; i++) {
            String item = MiscUtil.roundFormat(spaceH * i, decimalDigitsY);
            float textWidth = paintY.measureText(item);
            float y = 0;
            // The top label is placed below the top margin by one font size so its glyphs stay
            // inside the plot; the others sit 6 px above their grid line.
            if (i == (totalRow - 1)) {
                y = marginTop + fontSize + 2;
            } else {
                y = vHeight + marginTop - (float) i * spaceY - 6;
            }
            drawText(canvas, item, x, y, paintY);
        }
    }

    /**
     * @param canvas
     */
    private void drawXText(Canvas canvas) {
        Paint paintX = new Paint();
        paintX.setTextSize(fontSize);
        paintX.setStyle(Paint.Style.FILL);
        paintX.setAntiAlias(true);
        paintX.setColor(fontColor);

        List<DepthData.DepthItem> leftList = depthData.getLeftDatas();
        // Starts at a rounded Float.MAX_VALUE so any real value replaces it; an empty or null list
        // falls back to 0 for the label.
        float leftXMin = MiscUtil.roundFormatFloat(Float.MAX_VALUE, decimalDigitsX);
        if (leftList == null || leftList.size() < 1) {
            leftXMin = 0;
        }
        float leftXMax = 0;
        for (DepthData.DepthItem item : leftList) {
            float x = item.getxData();
            leftXMax = x > leftXMax ? x : leftXMax;
            leftXMin = x < leftXMin ? x : leftXMin;
        }
        List<DepthData.DepthItem> rightList = depthData.getRightDatas();
        float rightXMin = MiscUtil.roundFormatFloat(Float.MAX_VALUE, decimalDigitsX);
        if (rightList == null || rightList.size() < 1) {
            rightXMin = 0;
        }
        float rightXMax = 0;
        for (DepthData.DepthItem item : rightList) {
            float x = item.getxData();
            rightXMax = x > rightXMax ? x : rightXMax;
            rightXMin = x < rightXMin ? x : rightXMin;
        }
        //横坐标的个数额外增加（偶数加2，奇数加3），左右两侧各占一半
        int xTotal = bgGridColumnNum + (bgGridColumnNum % 2 == 0 ? 2 : 3);

        // Label step per side. With two labels per side the divisor is 1, so the labels are the
        // side's min and max.
        float leftRate = (leftXMax - leftXMin) / (float) (xTotal / 2 - 1);
        float rightRate = (rightXMax - rightXMin) / (float) (xTotal / 2 - 1);
        //单位中分段 宽度
        float unitWith = vWidth / (float) (xTotal - 2);
        float y = vHeight + marginTop + fontSize;
        for (int i = 0; i < (xTotal / 2); i++) {
            String item = MiscUtil.roundFormat(leftXMin + i * leftRate, decimalDigitsX);
            float textWidth = paintX.measureText(item);
            float x = 0;
            if (i == 0) {
                x = marginLeft + 8;
            } else if (i == (xTotal / 2 - 1)) {
                x = marginLeft + i * unitWith - textWidth - 8;
            } else {
                x = marginLeft + i * unitWith - textWidth / 2;
            }
            // The last left label and the first right label both sit at the centre; when
            // isShowXMiddleTxt is false they are skipped so the centre shows no x value.
            if (i == xTotal / 2 - 1 && xTotal / 2 > 1 && !isShowXMiddleTxt) {//不需要最后一个 不显示值，如果是就不画了
                continue;
            }
            drawText(canvas, item, x, y, paintX);
        }
        for (int i = 0; i < (xTotal / 2); i++) {
            String item = MiscUtil.roundFormat(rightXMin + i * rightRate, decimalDigitsX);
            float textWidth = paintX.measureText(item);
            float x = 0;
            if (i == 0) {
                x = marginLeft + vWidth / 2 + 8;
            } else if (i == (xTotal / 2 - 1)) {
                x = marginLeft + vWidth / 2 + i * unitWith - textWidth - 8;
            } else {
                x = marginLeft + vWidth / 2 + i * unitWith - textWidth / 2;
            }
            if (i == 0 && xTotal / 2 > 1 && !isShowXMiddleTxt) {//不需要第一个 不显示值，如果是就不画了
                continue;
            }
            drawText(canvas, item, x, y, paintX);
        }
    }

    /**
     * 画经线
     *
     * @param canvas
     */
    private void drawLongitudeLines(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(bgGridLineColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);//线条宽度
        for (int i = 0; i < bgGridColumnNum + 1; i++) {
            canvas.drawLine(marginLeft + longitudeSpacing * i, marginTop, marginLeft + longitudeSpacing * i, viewHeight - marginBottom, paint);
        }
    }

    /**
     * 画纬线
     *
     * @param canvas
     */
    private void drawLatitudeLines(Canvas canvas) {
        //背景网格线颜色,设置到配置文件中去
        Paint paint = new Paint();
        paint.setColor(bgGridLineColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        for (int i = 0; i < bgGridRowNum + 1; i++) {
            canvas.drawLine(marginLeft, marginTop + latitudeSpacing * i, viewWidth - marginRight, marginTop + latitudeSpacing * i, paint);
        }
    }


    private Path leftPaths;
    private Path rightPaths;

    /**
     * 画左边深度线
     *
     * @param canvas
     */
    private void drawLeftLines(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(lineColorLeft);
        // The fill starts at the bottom-left corner of the plot so the closed path forms an area
        // under the stepped curve.
        leftPaths.moveTo(marginLeft, viewHeight - marginBottom);

        float maxHeight = depthData.getMaxHeight();
        float canvasHeight = viewHeight - marginTop - marginBottom;
        List<DepthData.DepthItem> leftList = depthData.getLeftDatas();
        float lastX = 0;
        for (int i = 0; i < leftList.size(); i++) {
            DepthData.DepthItem item = leftList.get(i);
            if (item == null) {
                continue;
            }
            float startX = item.getxStart();
            if (i == 0) {
                // Height in pixels is yData as a fraction of getMaxHeight, times plot height and
                // canvasScale. Example: yData 50, max 200, plot height 400, scale 1 gives 100 px
                // above the bottom margin.
                float startLeft = item.getyData() / maxHeight * canvasHeight * canvasScale;
                float startTop = viewHeight - marginBottom - startLeft;
                canvas.drawLine(startX, startTop, item.getxEnd(), startTop, paint);
                leftPaths.lineTo(startX, startTop);
                leftPaths.lineTo(item.getxEnd(), startTop);
            } else {
                DepthData.DepthItem preItem = leftList.get(i - 1);
                float starLeftP = preItem.getyData() / maxHeight * canvasHeight * canvasScale;
                float startTopP = viewHeight - marginBottom - starLeftP;
                float starLeft = item.getyData() / maxHeight * canvasHeight * canvasScale;
                float startTop = viewHeight - marginBottom - starLeft;
                // Each step draws a vertical riser at the previous item's right edge, then the new
                // item's horizontal run, giving a staircase.
                canvas.drawLine(preItem.getxEnd(), startTopP, preItem.getxEnd(), startTop, paint);
                canvas.drawLine(startX, startTop, item.getxEnd(), startTop, paint);
                leftPaths.lineTo(preItem.getxEnd(), startTopP);
                leftPaths.lineTo(startX, startTop);
                if (i == leftList.size() - 1) {
                    leftPaths.lineTo(item.getxEnd(), startTop);
                }
            }
            lastX = item.getxEnd();
        }

        // Drops back to the baseline at the last item's right edge before closing, so the filled
        // area ends at the curve.
        leftPaths.lineTo(lastX, viewHeight - marginBottom);
        leftPaths.close();
        // The gradient runs bottom to top over the scaled plot height; MIRROR repeats it reflected
        // outside that span.
        paint.setShader(new LinearGradient(
                marginLeft,
                canvasHeight,
                marginLeft,
                canvasHeight * (1 - canvasScale),
                bgGradientStartColorLeft,
                bgGradientEndColorLeft,
                Shader.TileMode.MIRROR));
        canvas.drawPath(leftPaths, paint);
    }


    /**
     * 画右边深度线
     *
     * @param canvas
     */
    private void drawRightLines(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(lineColorRight);
        float maxHeight = depthData.getMaxHeight();
        float canvasHeight = viewHeight - marginTop - marginBottom;
        List<DepthData.DepthItem> rightList = depthData.getRightDatas();
        float lastX = 0;
        for (int i = 0; i < rightList.size(); i++) {
            DepthData.DepthItem item = rightList.get(i);
            if (item == null) {
                continue;
            }
            float startX = item.getxStart();
            if (i == 0) {
                float startLeft = item.getyData() / maxHeight * canvasHeight * canvasScale;
                float startTop = viewHeight - marginBottom - startLeft;
                canvas.drawLine(startX, startTop, item.getxEnd(), startTop, paint);

                // The right path starts at the baseline under the first sell item, which lies at
                // the centre line.
                rightPaths.moveTo(startX, viewHeight - marginBottom);
                rightPaths.lineTo(startX, startTop);
                rightPaths.lineTo(item.getxEnd(), startTop);
            } else {
                DepthData.DepthItem preItem = rightList.get(i - 1);
                float starLeftP = preItem.getyData() / maxHeight * canvasHeight * canvasScale;
                float startTopP = viewHeight - marginBottom - starLeftP;
                float starLeft = item.getyData() / maxHeight * canvasHeight * canvasScale;
                float startTop = viewHeight - marginBottom - starLeft;

                canvas.drawLine(preItem.getxEnd(), startTopP, preItem.getxEnd(), startTop, paint);
                canvas.drawLine(startX, startTop, item.getxEnd(), startTop, paint);
                rightPaths.lineTo(preItem.getxEnd(), startTopP);
                rightPaths.lineTo(startX, startTop);
                if (i == rightList.size() - 1) {
                    rightPaths.lineTo(item.getxEnd(), startTop);
                }
            }
            lastX = item.getxEnd();
        }

        rightPaths.lineTo(lastX, viewHeight - marginBottom);

        paint.setShader(new LinearGradient(
                viewWidth - marginRight,
                viewHeight - marginBottom,
                viewWidth - marginRight,
                canvasHeight * (1 - canvasScale) + marginTop,
                bgGradientStartColorRight,
                bgGradientEndColorRight,
                Shader.TileMode.MIRROR));
        canvas.drawPath(rightPaths, paint);
    }

    /**
     * 利用canvas 画文字
     *
     * @param canvas
     * @param text
     * @param x          文字左端
     * @param y          文字基线
     * @param textPaint
     */
    public void drawText(Canvas canvas, String text, float x, float y, Paint textPaint) {
        canvas.drawText(text, x, y, textPaint);
    }

    private void drawWaterBitmap(Canvas canvas) {
        if (mWaterBmp == null) {
            return;
        }
        // The watermark sits 10 dp inside the left margin and 10 dp above vHeight.
        canvas.drawBitmap(mWaterBmp, marginLeft + PixelUtils.dp2px(getContext(), 10f), vHeight - mWaterBmp.getHeight() - PixelUtils.dp2px(getContext(), 10f), mWaterPaint);
    }

    private float lastX = 0;
    private float lastY = 0;
    private long lastTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Down records position and time so a later move can decide whether the press lasted
            // long enough.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastTime = System.currentTimeMillis();
                isBeyondBoundary = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                long currentTime = System.currentTimeMillis();
                if (!mIsLongPressed) {
                    //判断是否为长按，通过历史点击时间
                    mIsLongPressed = isLongPressed(lastX, lastY, currentX, currentY, lastTime, currentTime, 300);
                }
                if (mIsLongPressed) {
                    touchX = currentX;
                }
                // Redraws only while touchX lies within the horizontal plot bounds.
                if (!isBeyondXBoundary(touchX)) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsLongPressed = false;
                isBeyondBoundary = false;
                drawFingerCross(canvas);//手指按着画十字交叉图
                break;
        }

        // Returns true for every event so this view keeps receiving the rest of the gesture, and
        // taps still reach the gesture detector.
        gestureDetectorCompat.onTouchEvent(event);
        /**
         * 只用return true 通过 分发机制拦截目标View处理
         */
        return true;
    }

    //判断是否是合法的Xi轴区域
    private boolean isBeyondXBoundary(float touchX) {
        // Also records isBeyondBoundary, which down and up clear.
        if (touchX < marginLeft || touchX > viewWidth - marginRight) {
            isBeyondBoundary = true;
            return true;
        }
        return false;
    }

    private boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastTime, long thisTime, long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        return (thisTime - lastTime) >= longPressTime;

    }


    /**
     * 手指按着画十字交叉图
     *
     * @param canvas
     */
    private void drawFingerCross(Canvas canvas) {
        // Draws only during a long press with the cross enabled and a touch inside the plot
        // bounds.
        if (!mIsLongPressed || !isNeedCrossLine) {
            return;
        }
        if (touchX < marginLeft || touchX > viewWidth - marginRight) {
            return;
        }
        //恢复画布状态
        canvas.restore();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(crossLineColor);
        paint.setStrokeWidth(2f);
        //防止锯齿现象
        paint.setAntiAlias(true);
        //不使用防抖动
        paint.setDither(false);
        paint.setTextSize(fontSize);

        //空白区不处理
        float leftEnd = (vWidth / 2) - (marginMiddle / 2) + marginLeft;
        float rightEnd = (vWidth / 2) + (marginMiddle / 2) + marginLeft;
        if (touchX > leftEnd && touchX < rightEnd) {
            return;
        }
        // -1 picks the buy side, 1 the sell side; 0 cannot reach the lookup because the gap
        // returns above.
        int position = touchX > leftEnd ? (touchX < rightEnd ? 0 : 1) : -1;//-1:左侧;1:右侧
        DepthData.DepthItem currentItem = position == -1 ? calCurrentItem(true, touchX) : (position == 1 ? calCurrentItem(false, touchX) : null);
        float startX = touchX;
        if (currentItem != null) {
            float b = currentItem.getyData() / depthData.getMaxHeight() * vHeight * canvasScale;
            float startY = viewHeight - marginBottom - b;
            Path borderPath = new Path();
            canvas.drawLine(startX, marginTop, startX, viewHeight - marginBottom, paint);//竖线
            canvas.drawLine(marginLeft, startY, viewWidth - marginRight, startY, paint);//横线

            //画深度图上点击的点
            if (position == -1) {
                paint.setColor(lineColorLeft);//颜色随着深度图而变化
            } else {
                paint.setColor(lineColorRight);//颜色随着深度图而变化
            }
            paint.setStrokeWidth(3f);//线条宽度
            canvas.drawCircle(startX, startY, 20f, paint);
            paint.setStrokeWidth(8f);//线条宽度
            canvas.drawPoint(startX, startY, paint);

            String finalStartX = MiscUtil.roundFormat(currentItem.getxData(), decimalDigitsX);
            float lengthX = paint.measureText(finalStartX);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(fontSize + 2);
            paint.setColor(Color.BLACK);
            //X轴下面的框
            float rectLeft = startX - lengthX / 2 > marginLeft ? startX - lengthX / 2 : marginLeft;
            float rectRight = startX + lengthX / 2 < marginLeft + lengthX ? marginLeft + lengthX : (startX + lengthX / 2 < viewWidth - marginRight ? startX + lengthX / 2 : viewWidth - marginRight);

            rectLeft = startX - lengthX / 2 > viewWidth - marginRight - lengthX ? (viewWidth - marginRight - lengthX) : rectLeft;
            //因为X轴的值 是以前断的中间为基准，所以可以需要判断X轴是否逼近左右边界，以便做位置处理。
            canvas.drawRect(rectLeft - 5, (viewHeight - marginBottom),
                    rectRight + 10, (viewHeight - marginBottom + (fontSize + 2) + 5), paint);
            float borderLeft = rectLeft < marginLeft ? marginLeft : rectLeft;
            borderLeft = borderLeft > viewWidth - marginRight - lengthX ?
                    (viewWidth - marginRight - lengthX) : borderLeft;

            paint.setColor(fontColorOfFinger);
            canvas.drawText(finalStartX, borderLeft, (viewHeight - marginBottom + (fontSize + 2)), paint);

            //--------------深度框及文字数据---------------
            //深度图Y轴，按纵坐标精度格式化
            String finalY = MiscUtil.roundFormat(currentItem.getyData(), decimalDigitsY);
            float lengthY = paint.measureText(finalY);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(fontSize + 2);
            paint.setColor(Color.BLACK);

            //Y轴数值的框
            float leftBorderX = touchX > vWidth / 2 + marginLeft ? marginLeft : viewWidth - marginRight - lengthY;
            float rightBorderX = touchX > vWidth / 2 + marginLeft ? lengthY + marginLeft : viewWidth - marginRight;
            float borderY = startY - (fontSize + 2) / 2;
            // Keeps the y value box between the top margin and the bottom axis when the point is
            // near either edge.
            borderY = startY < (fontSize + 2) / 2 + marginTop ? marginTop : borderY;
            borderY = borderY > viewHeight - marginBottom - fontSize - 2 ?
                    (viewHeight - marginBottom - fontSize - 2) : borderY;
            // startY becomes the text baseline, half a line below the point, clamped to the same
            // range.
            startY = startY - (fontSize + 2) / 2 < marginTop ? marginTop + fontSize + 2 : startY + (fontSize + 2) / 2;
            startY = startY > viewHeight - marginBottom ? (viewHeight - marginBottom) : startY;
            canvas.drawRect(leftBorderX - 5, borderY, rightBorderX + 5, borderY + (fontSize + 2) + 5, paint);
            borderLeft = leftBorderX;

            paint.setColor(fontColorOfFinger);
            canvas.drawText(finalY, borderLeft, startY, paint);
        } else {//边缘留出的盲区，不能提示数据
            Log.e(TAG, "x：" + startX + "  marginLeft:" + marginLeft + " marginRight:" + marginRight);
        }
    }

    //计算左右侧的当前值
    private DepthData.DepthItem calCurrentItem(boolean isLeftOrYes, float touchX) {
        if (isLeftOrYes) {
            List<DepthData.DepthItem> leftList = depthData.getLeftDatas();
            for (DepthData.DepthItem item :
                    leftList) {
                float left = item.getxStart();
                float right = item.getxEnd();
                if (left <= touchX && touchX < right) {
                    return item;
                }
            }
        } else {
            List<DepthData.DepthItem> rightList = depthData.getRightDatas();
            for (DepthData.DepthItem item :
                    rightList) {
                float left = item.getxStart();
                float right = item.getxEnd();
                if (left <= touchX && touchX < right) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 画买卖比率折线图
     */
    private void drawBuyAndSellRatio(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(fontSize);
        paint.setColor(fontColor);
        //画买卖盘深度左侧输数值，由深度决定
        List<DepthData.DepthItem> leftList = depthData.getLeftDatas();
        List<DepthData.DepthItem> rightList = depthData.getRightDatas();
        if (!leftList.isEmpty()) {
            String item = MiscUtil.roundFormat(leftList.get(leftList.size() - 1).getxData(), decimalDigitsX);
            float textWidth = paint.measureText(item);
            drawText(canvas, item, marginLeft + vWidth / 2 - textWidth - marginMiddle / 2, marginTop + fontSize + 5, paint);
        }
        if (!rightList.isEmpty()) {
            drawText(canvas, MiscUtil.roundFormat(rightList.get(0).getxData(), decimalDigitsX), marginLeft + vWidth / 2 + marginMiddle / 2, marginTop + fontSize + 5, paint);
        }

        //画买卖比率
        if (!leftList.isEmpty() && !rightList.isEmpty()) {
            float leftBuyX = leftList.get(leftList.size() - 1).getxData();
            float rightSellX = rightList.get(rightList.size() - 1).getxData();
            // Spread relative to the mid value of the two last prices. Example: 100 and 102 give 2
            // / 101, about 0.0198, before the division by 1000.
            float ratioX = (rightSellX - leftBuyX) / ((leftBuyX + rightSellX) / 2);
            ratioX = ratioX / 1000;//千分比
            float ratioY = 100;
            //初始化买卖比率折线图的坐标
            //第一个点（缺口的左侧第一个点）
            float xLeft1 = marginLeft + vWidth / 2;
            float yLeft1 = marginTop + ratioY;

            String text = MiscUtil.roundFormat(ratioX, 2) + "‰";
            float textWidth = paint.measureText(text);
            //第二个点（缺口的左侧第一点）
            float xLeft2 = xLeft1 - textWidth / 2 - 10;
            float yLeft2 = yLeft1;
            //第三个点（缺口的右侧第一点）
            float xLeft3 = xLeft1 + textWidth / 2 + 10;
            float yLeft3 = yLeft1;

            //缺口折线的颜色
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fontColor);

            canvas.drawLine(xLeft2, yLeft2, xLeft3, yLeft3, paint);
            canvas.drawLine(xLeft2, yLeft2 - 10, xLeft2, yLeft2, paint);
            canvas.drawLine(xLeft3, yLeft2 - 10, xLeft3, yLeft3, paint);

            paint.setColor(fontColor);
            canvas.drawText(text, xLeft2 + 10, yLeft2 - 5, paint);//文字
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://首先会开始事件分发
                // On down the parent may not intercept, so the first move reaches this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dealtX = 0;
                int dealtY = 0;
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                Log.i(TAG, "dealtX:=" + dealtX);
                Log.i(TAG, "dealtY:=" + dealtY);
                // During moves the parent may take over again unless a long press is active, so
                // ordinary drags still scroll the parent.
                getParent().requestDisallowInterceptTouchEvent(mIsLongPressed);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Releases the parent again when the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setScale(float scale) {
        depthData.setScale(scale);
        updateView();
    }

    public float getScale() {
        return canvasScale;
    }

    /**
     * Throttled: recomputes and redraws at most once per 300 ms; the first call always runs
     * because count is still 0. Calls inside the window only change data, which onDraw picks up
     * through init on the next draw.
     */
    private void updateView() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTimet > 300 || count == 0) {
            updateConfig();
            postInvalidate();
            lastTimet = currentTime;
            count++;
        }
    }

    private void updateConfig() {
        canvasScale = depthData.getScale();
        leftCount = depthData.getLeftDatas().size();
        // rightCount is the remainder of mTotalCount (100) after the buy items.
        rightCount = mTotalCount - leftCount;
        calPerXYPixel();
        handleData();
    }

    long lastTimet = System.currentTimeMillis();
    int count = 0;

    //设置X轴数据精度，设置Y轴数据精度
    public void setDecimalDigits(int decimalDigitsX, int decimalDigitsY) {
        //开发者方便设置小数点精度
        this.decimalDigitsX = decimalDigitsX;
        this.decimalDigitsY = decimalDigitsY;
        // Also sets the stored max height to 0 and passes both precisions to the data object.
        depthData.setMaxHeight(0);
        depthData.setDecimalDigitsX(decimalDigitsX);
        depthData.setDecimalDigitsY(decimalDigitsY);
    }

    public void setLeftData(List<DepthData.DepthItem> list) {
        depthData.setLeftDatas(list);
        updateView();
    }

    public void addLeftData(DepthData.DepthItem item) {
        depthData.addLeftItem(item);
        updateView();
    }

    public void addLeftDataList(List<DepthData.DepthItem> list) {
        depthData.addLeftItemList(list);
        updateView();
    }

    public void setRightData(List<DepthData.DepthItem> list) {
        depthData.setRightDatas(list);
        updateView();
    }

    public void addRightData(DepthData.DepthItem item) {
        depthData.addRightItem(item);
        updateView();
    }

    public void addRightDataList(List<DepthData.DepthItem> list) {
        depthData.addRightItemList(list);
        updateView();
    }

    public void setOnClickLintener(OnClickListener listener) {
        this.mClickLintener = listener;
    }


    public void setData(List<DepthData.DepthItem> lefts, List<DepthData.DepthItem> rights) {
        Log.e("Depth-Data", "当前时间》》》 start");
        // Replaces the whole data object instead of merging, keeping the current scale and y precision.
        depthData = new DepthData();
        depthData.setScale(canvasScale);
        depthData.setDecimalDigitsY(decimalDigitsY);
        depthData.setLeftDatas(lefts);
        depthData.setRightDatas(rights);
        updateView();
        Log.e("Depth-Data", "当前时间》》》 end");
    }

    public void setWaterBmp(Bitmap mWaterBmp) {
        this.mWaterBmp = mWaterBmp;
        DebugLog.d("DepthView=====>:setWaterBmp===");
        postInvalidate();
    }

    public void resetView() {
        // Zeroing count makes the next updateView run at once, whatever the throttle time.
        count = 0;
        depthData = new DepthData();
        init();
        updateConfig();
        postInvalidate();
    }

    /**
     * A single tap forwards to the listener set through setOnClickLintener, if any.
     */
    class DepthViewGestureViewListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mClickLintener != null) {
                mClickLintener.onClick(DepthView.this);
            }
            return true;
        }
    }

    public interface OnClickListener {
        void onClick(View view);
    }

}
