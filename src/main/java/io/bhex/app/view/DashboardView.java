/*
 * Draws a gauge: a 200° arc that opens downward from 170° clockwise to 370°, tinted by a
 * three-color sweep gradient, with a translucent wedge and a needle that show mVelocity within
 * mMin..mMax. onMeasure must run before onDraw, because it fixes the radius, center and arc bounds
 * that drawing and getCoordinatePoint read. setVelocity clamps the value and asks for a redraw.
 * onDraw turns the value into an angle and places the needle's vertices through
 * getCoordinatePoint, which uses the same clockwise, y-down angles as Canvas.drawArc.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;

public class DashboardView extends View {

    /**
     * Angles follow Canvas: 0° points right and angles grow clockwise, so 170° is just below the
     * left edge and 370° is just below the right, passing 270° at the top.
     */
    private int mStartAngle = 170;  //起始角度
    private int mSweepAngle = 200;  //扫过的角度
    private int mRadius;            //半径
    private float mCenterX;         // 中心点x和y
    private float mCenterY;         // 中心点y,同x
    private Paint mPaint;           // 画笔
    private RectF mRectFArc;        //圆所在的矩形
    /**
     * The needle's tip lies this far from the center; with mPSRadius at 0 the tail vertex is the
     * center itself.
     */
    private int mPLRadius;          //长线的长度
    private int mPSRadius;          //短线的长度
    private Path mPath;             //用来画指针的
    private int mPadding;           //边距
    private int mMin = 0;           //最小值
    private int mMax = 180;         //最大值
    private int mVelocity = 0;      //初始值

    private int[] mColors;          //颜色数组


    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化相关的参数，画笔等等
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mRectFArc = new RectF();

        mPath = new Path();

        mColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.margin_none_risk_color),
                ContextCompat.getColor(getContext(), R.color.margin_warning_risk_color),
                ContextCompat.getColor(getContext(), R.color.margin_high_risk_color)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side gets the largest padding so the circle stays centered in the square it is
        // drawn in.
        mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(mPadding, mPadding, mPadding, mPadding);

        //计算宽度
        int width = resolveSize(dp2px(260), widthMeasureSpec);
        // Example: a width of 540 px with 20 px padding gives a radius of (540-40)/2 = 250 and a
        // center at (270, 270).
        mRadius = (width - mPadding * 2) / 2;

        mCenterX = mCenterY = width / 2f;
        float sPoint[] = getCoordinatePoint(mRadius, mStartAngle);
        float ePoint[] = getCoordinatePoint(mRadius, mStartAngle + mSweepAngle);
        // Only the two arc ends fall below the center, by sin 10° of the radius, so the height
        // stops there: 270 + 0.174*250 ≈ 313, plus 40 of padding, gives 353.
        int height = (int) Math.max(sPoint[1], ePoint[1]) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);

        //确定圆的相关参数
        mCenterX = mCenterY = getMeasuredWidth() / 2f;
        // The bottom is taken from the width, so drawArc gets a true circle even though the view
        // is shorter than this square.
        mRectFArc.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredWidth() - getPaddingBottom());
        //计算长线跟刻度的长度
        mPLRadius = (int) (mRadius * 0.7);
        mPSRadius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.transparent));

        //画背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(generateSweepGradient());
        // The alpha is set after the shader and still scales it, so this wedge across the whole
        // arc is drawn at about 10% opacity.
        mPaint.setAlpha(25);
        canvas.drawArc(mRectFArc, mStartAngle, mSweepAngle, true, mPaint);

        // 画圆弧
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(PixelUtils.dp2px(getContext(), 4));
        mPaint.setShader(generateSweepGradient());
        canvas.drawArc(mRectFArc, mStartAngle, mSweepAngle, false, mPaint);

        // 画圆弧2
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(PixelUtils.dp2px(getContext(), 1));
        mPaint.setShader(generateSweepGradient());
        canvas.drawArc(new RectF(mRectFArc.left + PixelUtils.dp2px(getContext(), 6),
                mRectFArc.top + PixelUtils.dp2px(getContext(), 6),
                mRectFArc.right - PixelUtils.dp2px(getContext(), 6),
                mRectFArc.bottom - PixelUtils.dp2px(getContext(), 6)), mStartAngle,
                mSweepAngle,
                false,
                mPaint);


        // 画饼
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(generateSweepGradient());
        mPaint.setAlpha(51);
        // The math is integer, so the wedge's sweep truncates to whole degrees, and mMax must
        // exceed mMin. A velocity of 90 gives 200*90/180 = 100°.
        canvas.drawArc(mRectFArc, mStartAngle, mSweepAngle * (mVelocity - mMin) / (mMax - mMin), true, mPaint);

        //计算长针的角度
        float sweep = mStartAngle + (mSweepAngle * (mVelocity - mMin)) / (mMax - mMin);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        int pointerRadius = PixelUtils.dp2px(getContext(), 2);
        mPath.reset();

        //正方形
        float points1[] = getCoordinatePoint(pointerRadius, sweep - 90);
        mPath.moveTo(points1[0], points1[1]);

        float points2[] = getCoordinatePoint(mPLRadius, sweep);
        mPath.lineTo(points2[0], points2[1]);

        float points3[] = getCoordinatePoint(mPLRadius, sweep + 2);
        mPath.lineTo(points3[0], points3[1]);

        float points4[] = getCoordinatePoint(pointerRadius, sweep + 90);
        mPath.lineTo(points4[0], points4[1]);

        float points5[] = getCoordinatePoint(mPSRadius, sweep - 180);
        mPath.lineTo(points5[0], points5[1]);

        mPath.close();
        canvas.drawPath(mPath, mPaint);

        // The same shape is stroked so the white needle gets a blue50 border; the stroke width is
        // still the 1 dp set for the inner arc.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setShader(null);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue50));

        int pointerStrokeRadius = PixelUtils.dp2px(getContext(), 2);
        mPath.reset();

        //多边形
        float points1s[] = getCoordinatePoint(pointerStrokeRadius, sweep - 90);
        mPath.moveTo(points1s[0], points1s[1]);

        float points2s[] = getCoordinatePoint(mPLRadius, sweep);
        mPath.lineTo(points2s[0], points2s[1]);

        float points3s[] = getCoordinatePoint(mPLRadius, sweep + 2);
        mPath.lineTo(points3s[0], points3s[1]);

        float points4s[] = getCoordinatePoint(pointerStrokeRadius, sweep + 90);
        mPath.lineTo(points4s[0], points4s[1]);

        float points5s[] = getCoordinatePoint(mPSRadius, sweep - 180);
        mPath.lineTo(points5s[0], points5s[1]);

        mPath.close();
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        // 画圆心
        canvas.drawCircle(mCenterX, mCenterY, PixelUtils.dp2px(getContext(), 4), mPaint);
    }

    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    private int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 根据半径和角度获取圆弧上的点坐标
     */
    public float[] getCoordinatePoint(int radius, float degree) {
        float[] point = new float[2];
        double arc = Math.toRadians(degree);
        // Every branch yields (mCenterX + cos(degree)·radius, mCenterY + sin(degree)·radius) with
        // y growing downward. The final branch also covers angles past 360: 370° becomes an arc of
        // −10°, which lands 10° below the right side.
        if (degree < 90) {
            point[0] = (float) (mCenterX + Math.cos(arc) * radius);
            point[1] = (float) (mCenterY + Math.sin(arc) * radius);
        } else if (degree == 90) {
            point[0] = mCenterX;
            point[1] = mCenterY + radius;
        } else if (degree > 90 && degree < 180) {
            arc = Math.PI * (180 - degree) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arc) * radius);
            point[1] = (float) (mCenterY + Math.sin(arc) * radius);
        } else if (degree == 180) {
            point[0] = mCenterX - radius;
            point[1] = mCenterY;
        } else if (degree > 180 && degree < 270) {
            arc = Math.PI * (degree - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arc) * radius);
            point[1] = (float) (mCenterY - Math.sin(arc) * radius);
        } else if (degree == 270) {
            point[0] = mCenterX;
            point[1] = mCenterY - radius;
        } else {
            arc = Math.PI * (360 - degree) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arc) * radius);
            point[1] = (float) (mCenterY - Math.sin(arc) * radius);
        }
        return point;
    }

    /**
     * 获取到当前速度
     */
    public int getVelocity() {
        return mVelocity;
    }

    /**
     * 设置当前速度 超出范围按范围设置
     */
    public void setVelocity(int velocity) {
        // The equality test uses the unclamped value, so setting 200 while already at 180 still
        // passes, clamps back to 180 and redraws.
        if (mVelocity == velocity)
            return;
        if (velocity < mMin) {
            velocity = mMin;
        }
        if (velocity > mMax) {
            velocity = mMax;
        }
        mVelocity = velocity;
        postInvalidate();
    }

    private SweepGradient generateSweepGradient() {
        float[] positions = new float[3];
        positions[0] = 0;
        // The positions are fractions of a full turn, so the three colors sit at 0°, 100°
        // (0.2777778 × 360) and 200° of the gradient.
        positions[1] = 0.2777778f;
        positions[2] = mSweepAngle / 360f;
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY, mColors, positions);
        Matrix matrix = new Matrix();
        // Rotating by 150° moves those stops to 150°, 250° and 350°, so the arc starts 20° past
        // the first color.
        matrix.setRotate(mStartAngle - 20, mCenterX, mCenterY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }
}
