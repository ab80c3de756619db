/*
 * Draws a vertical column of index letters (A to Z unless replaced) and reports the letter under
 * the finger while it is pressed or dragged. onMeasure sizes the text so every letter row fits the
 * given height. onDraw centres each letter in its row. onTouchEvent maps the touch Y to a row with
 * the same letterHeight, so drawing and hit-testing agree once a measure pass has set letterSize
 * and letterHeight.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideIndexView extends View {
    
    public interface OnIndexChangeListener {
        void onIndexChanged(String letter);
    }
    
    private List<String> indexLetters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    private Paint paint = new Paint();
    private OnIndexChangeListener listener;
    private int selectedIndex = -1;
    private float letterHeight;
    private float letterSize;
    
    public SideIndexView(Context context) {
        this(context, null);
    }
    
    public SideIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        // Colour is read once here from the current theme, so changing CommonUtil.isBlackMode
        // later does not recolour an existing view.
        paint.setColor(ContextCompat.getColor(context, CommonUtil.isBlackMode() ? R.color.cmc_team_text_key_night : R.color.cmc_team_text_key));
        paint.setTextSize(PixelUtils.dp2px(context, 10));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }
    
    public void setIndexLetters(List<String> letters) {
        if (letters == null || letters.isEmpty()) {
            return;
        }
        
        // Copies the list, so later edits to the caller's list do not change the drawn letters;
        // null or empty input keeps the current letters.
        indexLetters = new ArrayList<>(letters);
        if (!indexLetters.isEmpty()) {
            letterSize = Math.min(getMeasuredHeight() / (float) indexLetters.size(), PixelUtils.dp2px(this.getContext(), 10));
            letterHeight = letterSize * 1.8f;
            paint.setTextSize(letterSize);
        }
        setMeasuredDimension((int)(letterSize * 1.5f), (int) (letterHeight * indexLetters.size()));
        // requestLayout leads to a new onMeasure pass, which recomputes letterSize with its own
        // formula and replaces the size set just above.
        requestLayout();
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (!indexLetters.isEmpty()) {
            // Example: measured height 500px, 26 letters and a 30px cap give 500 / (26.5 * 1.8) ≈
            // 10.48, so letterSize 10.48, letterHeight ≈ 18.87, width 15 and height ceil(18.87 *
            // 26 + 9.43) = 500; the extra half row leaves space below the last letter.
            letterSize = Math.min(getMeasuredHeight() / ((indexLetters.size() + 0.5f) * 1.8f), PixelUtils.dp2px(this.getContext(), 10));
            letterHeight = letterSize * 1.8f;
            paint.setTextSize(letterSize);
        }
    
        setMeasuredDimension( (int)(letterSize * 1.5f), (int) Math.ceil(letterHeight * indexLetters.size() + letterHeight / 2));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative, so this baseline centres the text's top-to-bottom box vertically
        // inside a row of letterHeight.
        float baseline = (letterHeight - (fm.bottom - fm.top)) / 2 - fm.top;
        
        for (int i = 0; i < indexLetters.size(); i++) {
            float y = i * letterHeight + baseline;
            canvas.drawText(indexLetters.get(i), width / 2f, y, paint);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncation picks the row: with letterHeight 18.87, y = 40 gives index 2, letter C.
        // Touches above or below the column clamp to the first or last letter.
        int index = (int) (event.getY() / (letterHeight));
        if (index < 0) index = 0;
        if (index >= indexLetters.size()) index = indexLetters.size() - 1;
        
        if (event.getAction() == MotionEvent.ACTION_DOWN || 
            event.getAction() == MotionEvent.ACTION_MOVE) {
            selectedIndex = index;
            if (listener != null) {
                // Fires on every DOWN and MOVE, so the same letter can be reported many times
                // while the finger stays in one row.
                listener.onIndexChanged(indexLetters.get(index));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            selectedIndex = -1;
        }
        
        invalidate();
        // Consumes every event so the view keeps receiving MOVE and UP for the whole gesture.
        return true;
    }
    
    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }
}
