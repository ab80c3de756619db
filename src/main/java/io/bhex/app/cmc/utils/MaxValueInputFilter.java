/*
 * Rejects any edit whose resulting text does not parse as a long or exceeds maxValue.
 */
package io.bhex.app.cmc.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter {

    private long maxValue;

    public MaxValueInputFilter(long maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 拼接输入后的文本内容
        String input = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

        try {
            // 将输入的文本转换为整数
            long value = Long.parseLong(input);

            // 检查值是否超过最大值
            if (value > maxValue) {
                // Returning "" drops the inserted characters; with maxValue 100, typing "5" after
                // "10" gives "105", which is dropped.
                return "";
            }
        } catch (NumberFormatException e) {
            // A lone "-" also fails to parse and is rejected here.
            return "";
        }

        return null; // 返回null表示接受输入
    }
}
