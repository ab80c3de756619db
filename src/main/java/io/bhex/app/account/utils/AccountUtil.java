/*
 * Validates account input and builds account-related text for the UI. checkPassword and
 * checkInputContentLegality read the text from a LoginInputView, test it against fixed rules and,
 * on failure, set an error message on that same view before returning false. Phone numbers are
 * checked against a digit-count rule looked up by area code, with a generic rule for unknown
 * codes. getAccountTypeName maps numeric account types to resource names, and the setAgreementText
 * overloads turn chosen substrings of a sentence into clickable brand-colored links.
 */
package io.bhex.app.account.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import io.bhex.app.R;
import io.bhex.app.view.LoginInputView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountUtil {

    private static final String EMAIL_REGEX = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$";

    /**
     * Keys are dialing codes without a plus sign, values regexes for an exact digit count; 86
     * needs 11 digits, 81 and 82 accept 10 or 11. The map is unmodifiable, so put throws
     * UnsupportedOperationException.
     */
    public static final Map<String, String> PHONE_LENGTH_REGEX_MAP;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("86", "^\\d{11}$");
        map.put("1", "^\\d{10}$");
        map.put("852", "^\\d{8}$");
        map.put("81", "^\\d{10,11}$");
        map.put("82", "^\\d{10,11}$");
        map.put("91","^\\d{10}$");
        map.put("44","^\\d{11}$");
        map.put("65","^\\d{8}$");
        map.put("84","^\\d{10}$");

        PHONE_LENGTH_REGEX_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Types 1, 2, 3 and 27 map to the string_account_bb, _option, _contract and _margin resources;
     * any other value returns an empty string, and a null type throws NullPointerException when
     * unboxed.
     */
    public static String getAccountTypeName(Context context, Integer accountType) {
        return accountType == 1 ? context.getResources().getString(R.string.string_account_bb) :
                accountType == 2 ? context.getResources().getString(R.string.string_account_option) :
                        accountType == 3 ? context.getResources().getString(R.string.string_account_contract) :
                                accountType == 27 ? context.getResources().getString(R.string.string_account_margin) : "";
    }

    public static boolean checkPassword(Context context, LoginInputView loginInputView) {
        String password = loginInputView.getInputString();
        if (password.isEmpty()) {
            loginInputView.setError(context.getResources().getString(R.string.string_wrong_password));
            return false;
        }

        //检查密码长度
        boolean lengthCheck = password.length() > 7 && password.length() < 21;
        //检查密码中是否包含大写字母
        boolean uppercaseCheck = password.matches(".*[A-Z].*");
        //检查密码中是否包含小写字母
        boolean lowercaseCheck = password.matches(".*[a-z].*");
        //检查密码中是否包含数字
        boolean digitCheck = password.matches(".*[0-9].*");
        // Passes only with 8 to 20 characters including an uppercase letter, a lowercase letter
        // and a digit; Abcdefg1 passes, abcdefg1 fails for lacking uppercase. Symbols are allowed
        // but not required.
        boolean result = lengthCheck && uppercaseCheck && lowercaseCheck && digitCheck;
        if (!result) {
            loginInputView.setError(context.getResources().getString(R.string.string_wrong_password));
        }
        return result;
    }

    public static boolean checkInputContentLegality(Context context, LoginInputView loginInputView, String areaCode) {
        String inputValue = loginInputView.getInputString();
        if (inputValue == null || inputValue.isEmpty()) {
            loginInputView.setError(context.getResources().getString(R.string.string_account_input_error));
            return false;
        }
        boolean checkResult;
        // Any input containing @ is checked as an email; anything else must be digits only, so
        // spaces, dashes or a leading plus fail the phone check.
        if (inputValue.contains("@")) {
            checkResult = inputValue.matches(EMAIL_REGEX);
        } else {
            // Area code 1 with 1234567890 (10 digits) passes; an unlisted code accepts 6 to 15
            // digits.
            String phoneRegex = PHONE_LENGTH_REGEX_MAP.get(areaCode);
            if (phoneRegex == null) {
                //未知国际区号的通用请求
                phoneRegex = "^\\d{6,15}$";
            }
            checkResult = inputValue.matches(phoneRegex);
        }
        if (!checkResult) {
            loginInputView.setError(context.getResources().getString(R.string.string_account_input_error));
        }
        return checkResult;
    }

    public static void setAgreementText(Context context, TextView textView, String fullText, Map<String, View.OnClickListener> userServiceAndPolicyTextMap) {
        SpannableString ss = new SpannableString(fullText);
        for (Map.Entry<String, View.OnClickListener> entry : userServiceAndPolicyTextMap.entrySet()) {
            String textToClick = entry.getKey();
            View.OnClickListener clickListener = entry.getValue();
            // Only the first occurrence of each key is linked, and a key missing from fullText is
            // skipped.
            int tos_position = fullText.indexOf(textToClick);
            if (tos_position >= 0) {
                int start = tos_position;
                int end = tos_position + textToClick.length();
                // Taps go to the caller's listener; the span is drawn in main_brand_color with no
                // underline.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        clickListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(context, R.color.main_brand_color));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ss);
        // LinkMovementMethod lets the ClickableSpans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置后，点击背景灰色透明
        textView.setHighlightColor(Color.TRANSPARENT);
        // Text stops at two lines with an ellipsis, which can cut off a link placed near the end.
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Same as the overload above, except that underline decides whether the links are underlined.
     */
    public static void setAgreementText(Context context, TextView textView, String fullText, Map<String, View.OnClickListener> userServiceAndPolicyTextMap, boolean underline) {
        SpannableString ss = new SpannableString(fullText);
        for (Map.Entry<String, View.OnClickListener> entry : userServiceAndPolicyTextMap.entrySet()) {
            String textToClick = entry.getKey();
            View.OnClickListener clickListener = entry.getValue();
            int tos_position = fullText.indexOf(textToClick);
            if (tos_position >= 0) {
                int start = tos_position;
                int end = tos_position + textToClick.length();
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        clickListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(context, R.color.main_brand_color));
                        ds.setUnderlineText(underline);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置后，点击背景灰色透明
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }


}
