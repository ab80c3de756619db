/*
 * Builder-style helper that applies Android text spans to one shared SpannableStringBuilder and
 * then pushes it into a TextView. getInstance(source) replaces the static text and returns a
 * single shared instance. A caller must therefore call getInstance before any setter, apply its
 * spans, then call setText before the next getInstance call discards them. Range setters are
 * checked by isPrevention and only log when out of bounds. Pattern setters compile the string as a
 * regex and put a span on every match.
 */
package io.bhex.app.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import io.bhex.baselib.utils.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutilStyleTextUtils {

    /**
     * The static text is shared by all callers of the single instance. Spans from two users
     * interleaving between getInstance and setText end up on whichever text is current.
     */
    private static SpannableStringBuilder text;
    private static MutilStyleTextUtils instance;
    private final String TAG = "MutilStyleTextUtils";

    /**
     * This only logs when no text exists yet; getInstance assigns the text before it constructs
     * the instance.
     */
    public MutilStyleTextUtils() {
        if (text == null) {
            DebugLog.i(TAG, "-------请初始化!-------");
        }
    }

    public static MutilStyleTextUtils getInstance(String source) {
        // Every call replaces the text, even when the instance already exists, so spans applied
        // earlier and not yet shown are lost.
        text = new SpannableStringBuilder(source);
        if (instance == null) {
            instance = new MutilStyleTextUtils();
        }
        return instance;
    }

    public void setText(TextView view) {
        view.setText(text);
        // LinkMovementMethod is what lets URLSpan and Clickable spans receive taps in the view.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getText() {
        // This returns only the characters; all spans are dropped.
        return String.valueOf(text);
    }

    private Matcher getLocation(String character) {
        // The argument is compiled as a regular expression, so "1.5" also matches "125". A
        // malformed pattern throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(character);
        Matcher matcher = pattern.matcher(text);
        return matcher;
    }

    private boolean isPrevention(int start, int end) {
        // Each bound is checked against 0..length, but their order is not checked, so start
        // greater than end still passes.
        if (start >= 0 && start <= text.length() && end >= 0 && end <= text.length()) {
            return true;
        }
        return false;
    }


    private void showLog() {
        DebugLog.i(TAG, "-------脚标越界！-------");
    }

    /**
     * 插入文字
     *
     * @param where
     * @param value
     */
    public void setInsert(int where, String value) {
        // where may equal the length, which appends at the end.
        if (where >= 0 && where <= text.length()) {
            text = text.insert(where, value);
        } else {
            showLog();
        }
    }

    /**
     * 截取文字
     *
     * @param start
     * @param end
     */
    public void setIntercept(int start, int end) {
        if (isPrevention(start, end) == true) {
            String content = getText();
            // The text is rebuilt from a plain string, so every span applied before the cut is
            // lost; cut first, then style.
            String cut = content.substring(start, end);
            text = new SpannableStringBuilder(cut);
        } else {
            showLog();
        }
    }

    /**
     * 修改指定字符颜色（多个）
     *
     * @param color
     * @param character
     */
    public void setTextColor(int color, String[] character) {
        // Each array entry is compiled as its own pattern. Spans from different patterns may
        // overlap, and all of them are kept.
        for (int i = 0; i < character.length; i++) {
            Pattern pattern = Pattern.compile(character[i]);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                //颜色
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of a match is
                // not covered by the span.
                text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * 修改指定字符颜色（单个）
     *
     * @param color
     * @param character
     */
    public void setTextColor(int color, String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            //颜色
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 修改颜色
     *
     * @param color
     * @param start
     * @param end
     */
    public void setTextColor(int color, int start, int end) {
        if (isPrevention(start, end) == true) {
            //颜色
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    /**
     * 调整字体大小
     *
     * @param size      大小
     * @param character 字符
     */
    public void setZoomTypeface(float size, String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // RelativeSizeSpan scales the match relative to the view's text size; 1.5f gives 150%.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
            text.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 调整字体大小（像素）
     *
     * @param size
     * @param start
     * @param end
     */
    public void setZoomTypeface(float size, int start, int end) {
        if (isPrevention(start, end) == true) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
            text.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    /**
     * 调整字体大小
     *
     * @param size      大小
     * @param character 字符
     */
    public void setZoomTypeface(int size, String character) {
        // An int argument selects this overload instead of the float one, so 2 means an absolute
        // size of 2 px, not double size.
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            text.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 调整字体大小（像素）
     *
     * @param size
     * @param start
     * @param end
     */
    public void setZoomTypeface(int size, int start, int end) {
        if (isPrevention(start, end) == true) {
            // AbsoluteSizeSpan built from an int alone takes the size in pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            text.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    /**
     * 添加删除线
     *
     * @param character
     */
    public void setStrikeSpan(String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            StrikethroughSpan span = new StrikethroughSpan();
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 添加删除线（像素）
     *
     * @param start
     * @param end
     */
    public void setStrikeSpan(int start, int end) {
        if (isPrevention(start, end) == true) {
            StrikethroughSpan strikeSpan = new StrikethroughSpan();
            text.setSpan(strikeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    public void setHttp(String character, String value) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Tapping the URLSpan opens value; this works only after setText has installed
            // LinkMovementMethod.
            URLSpan url = new URLSpan(value);
            text.setSpan(url, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setHttp(String value, int start, int end) {
        if (isPrevention(start, end) == true) {
            URLSpan url = new URLSpan(value);
            text.setSpan(url, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    public void setHttp(int start, int end, View.OnClickListener listener) {
        if (isPrevention(start, end) == true) {
            // A Clickable wraps the listener, and a tap in the text calls its onClick with the
            // TextView.
            Clickable clickable = new Clickable(listener);
            text.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    public void setHttp(String character, View.OnClickListener listener) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Each match gets its own Clickable, and all of them share the same listener.
            Clickable clickable = new Clickable(listener);
            text.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The one onClick satisfies both ClickableSpan and View.OnClickListener, and it forwards the
     * tap to the wrapped listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
    }

    /**
     * 设置字体背影色
     *
     * @param color
     * @param character
     */
    public void setBackground(int color, String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            BackgroundColorSpan span = new BackgroundColorSpan(color);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 选择背景色
     *
     * @param color
     * @param start
     * @param end
     */
    public void setBackground(int color, int start, int end) {
        if (isPrevention(start, end) == true) {
            BackgroundColorSpan span = new BackgroundColorSpan(color);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    /**
     * 修改字体
     *
     * @param size
     * @param character
     */
    public void setTextTypeface(int size, String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The int is handed to StyleSpan as a style, so it takes Typeface style constants such
            // as Typeface.BOLD.
            StyleSpan span = new StyleSpan(size);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 修改字体（像素）
     *
     * @param size
     * @param start
     * @param end
     */
    public void setTextTypeface(int size, int start, int end) {
        if (isPrevention(start, end) == true) {
            StyleSpan span = new StyleSpan(size);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    /**
     * 添加下划线
     */
    public void setUnderline(int start, int end) {
        if (isPrevention(start, end) == true) {
            UnderlineSpan span = new UnderlineSpan();
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    /**
     * 添加下划线
     */
    public void setUnderline(String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            UnderlineSpan span = new UnderlineSpan();
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 添加图片
     *
     * @param span
     * @param start
     * @param end
     */
    public void setImage(ImageSpan span, int start, int end) {
        if (isPrevention(start, end) == true) {
            // When drawn, the ImageSpan's drawable replaces the characters between start and end.
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            showLog();
        }
    }

    public void setImage(ImageSpan span, String character) {
        Matcher matcher = getLocation(character);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The same span object is set on every match. Setting a span already attached to the
            // text moves it, so only the last match keeps the image.
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
