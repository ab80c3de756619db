package io.bhex.app.cmc.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets digit-only text below minValue through so a number can be typed one digit at a time, e.g.
 * "1" on the way to "15" when minValue is 10.
 */
public class MinMaxValueInputFilter implements InputFilter {

    private final long minValue;
    private final long maxValue;

    public MinMaxValueInputFilter(long minValue, long maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // 拼接输入的新内容
            String input = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

            // 如果输入为空，直接允许
            if (input.isEmpty()) {
                // Allowing empty text lets the user clear the field.
                return null;
            }

            // 将输入的文本转换为整数
            long value = Long.parseLong(input);

            // 检查值是否在指定范围内
            if (value >= minValue && value <= maxValue) {
                return null; // 允许输入
            }

            // Reached only when the value is out of range; digit-only text below minValue is
            // accepted, and anything too long for a long has already been rejected by the
            // parse.
            if (value < minValue && input.matches("^\\d+$")) {  // 如果输入只包含数字，允许输入
                return null; // 允许输入
            }
        } catch (NumberFormatException e) {
            // 数字格式异常，不允许输入
        }

        return ""; // 阻止无效输入
    }
}
