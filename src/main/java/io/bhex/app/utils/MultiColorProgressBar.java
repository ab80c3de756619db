/*
 * Custom view that draws a horizontal bar split into up to five coloured segments, one for each
 * entry of a fixed-length fraction array. setData copies the fractions and bumps a first or last
 * share of exactly 0.01 up to 0.02, taking the difference from the largest share. It then
 * invalidates, and onDraw lays the positive shares out left to right with rounded outer ends. Zero
 * or negative shares are skipped, and an all-empty array draws a grey rounded track.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MultiColorProgressBar extends View {
    private Paint paint = new Paint();
    /**
     * Each entry is a fraction of the view width and uses the colour at the same index. setData
     * accepts only arrays of this length.
     */
    private float[] percentages = {0, 0, 0, 0, 0};
    private int[] colors = {
            Color.parseColor("#00CBAF"),
            Color.parseColor("#F59E0B"),
            Color.parseColor("#5282FF"),
            Color.parseColor("#82C754"),
            Color.parseColor("#B599DE")
    };
    private int emptyColor = Color.parseColor("#E6E6E6");

    public MultiColorProgressBar(Context context) {
        super(context);
    }

    public MultiColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        // Three dp serves both as the corner radius and, doubled, as the minimum width for a
        // rounded segment.
        float minWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()
        );
        paint.setAntiAlias(true);

        // The first and last positive indexes decide which segments get rounded outer ends.
        int firstIndex = -1;
        int lastIndex = -1;
        boolean isAllZero = true;
        for (int i = 0; i < percentages.length; i++) {
            if (percentages[i] > 0) {
                if (firstIndex == -1) firstIndex = i;
                lastIndex = i;
                isAllZero = false;
            }
        }

        if (isAllZero) {
            paint.setColor(emptyColor);
            canvas.drawRoundRect(0, 0, width, height, minWidth, minWidth, paint);
            return;
        }

        float currentX = 0f;
        for (int i = 0; i < percentages.length; i++) {
            if (percentages[i] <= 0) continue;

            paint.setColor(colors[i]);
            // Segments sit back to back. For example, 0.25 of a 400px view gives a 100px segment
            // that starts where the previous one ended.
            float segmentWidth = percentages[i] * width;
            float segmentStart = currentX;
            float segmentEnd = currentX + segmentWidth;

            boolean isFirst = (i == firstIndex);
            boolean isLast = (i == lastIndex);
            // A segment narrower than 6dp (two radii) is drawn square, because its two corners
            // would not fit.
            boolean needRound = segmentWidth >= minWidth * 2;

            if (isFirst && isLast) {
                if (needRound) {
                    canvas.drawRoundRect(segmentStart, 0, segmentEnd, height, minWidth, minWidth, paint);
                } else {
                    canvas.drawRect(segmentStart, 0, segmentEnd, height, paint);
                }
            } else if (isFirst) {
                if (needRound) {
                    canvas.drawRoundRect(segmentStart, 0, segmentEnd, height, minWidth, minWidth, paint);
                    // The rounded rectangle rounds both sides. This plain rectangle, starting one
                    // radius in, covers the right corners so that only the outer left end stays
                    // rounded.
                    canvas.drawRect(segmentStart + minWidth, 0, segmentEnd, height, paint);
                } else {
                    canvas.drawRect(segmentStart, 0, segmentEnd, height, paint);
                }
            } else if (isLast) {
                if (needRound) {
                    canvas.drawRoundRect(segmentStart, 0, segmentEnd, height, minWidth, minWidth, paint);
                    // This mirrors the first-segment case: the plain rectangle squares the left
                    // side so that only the outer right end stays rounded.
                    canvas.drawRect(segmentStart, 0, segmentEnd - minWidth, height, paint);
                } else {
                    canvas.drawRect(segmentStart, 0, segmentEnd, height, paint);
                }
            } else {
                canvas.drawRect(segmentStart, 0, segmentEnd, height, paint);
            }

            currentX = segmentEnd;
        }
    }

    public void setData(float[] data) {
        if (data == null || data.length != percentages.length) return;

        // The array is cloned so that later changes to the caller's array do not alter the
        // drawing.
        percentages = data.clone();

        // 先处理最小0.01的问题
        float removeTotal = 0;
        int firstProportionIndex = -1;
        int lastProportionIndex = -1;

        // 粗略找到首个和最后一个有比例的索引
        for (int i = 0; i < percentages.length; i++) {
            if (percentages[i] > 0) {
                // 首个比例的索引
                if (firstProportionIndex == -1) {
                    firstProportionIndex = i;
                }
                // 最后一个比例的索引
                lastProportionIndex = i;
            }
        }
        // 最小0.01转0.02
        if (firstProportionIndex != -1 && percentages[firstProportionIndex] == 0.01f) {
            percentages[firstProportionIndex] += 0.01f;
            removeTotal += 0.01f;
        }
        // When only one share is positive, first and last are the same index, so this check stops
        // it from being bumped twice.
        if (lastProportionIndex != -1 && lastProportionIndex != firstProportionIndex && percentages[lastProportionIndex] == 0.01f) {
            percentages[lastProportionIndex] += 0.01f;
            removeTotal += 0.01f;
        }
        if (removeTotal > 0) {
            float removeRemaining = removeTotal;
            // 查找最大值并减少以保持总和为1
            float max = Float.MIN_VALUE;
            int maxIndex = -1;
            for (int i = 0; i < percentages.length; i++) {
                if (percentages[i] > max) {
                    max = percentages[i];
                    maxIndex = i;
                }
            }
            if (maxIndex != -1) { // 确保找到了最大值索引
                // If the largest share is smaller than the amount to remove, nothing is subtracted
                // and the total stays raised.
                if (percentages[maxIndex] >= removeRemaining) {
                    percentages[maxIndex] -= removeRemaining;
                }
            }
        }
        invalidate();
    }
}
