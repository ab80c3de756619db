/*
 * A login text field built from an inflated layout that combines an EditText, an error label, a
 * clear icon and a show-password checkbox. setInputMode switches the behaviour between phone-style
 * entry, account entry limited by a character filter, and masked password entry. An inner
 * TextWatcher clears the error on every edit and forwards text to the registered listener in
 * account and password modes. In account mode it also shows the clear icon only while the field
 * has text. setError pairs the error label with a matching background that also depends on night
 * mode.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.StarPasswordTransformationMethod;

public class LoginInputView extends LinearLayout implements View.OnClickListener {

    public static final int NORMALMODE = 0;
    public static final int ACCOUNTMODE = 1;
    public static final int PASSWORDMODE = 2;

    private int mMode = 0;
    private Context mContext;
    private EditText mInputEd;
    private TextView errorTxt;
    private ImageView mInputClear;
    private CheckBox mInputShow;
    private LinearLayout mInputAction;
    private String hint;


    public interface onTextChangedListener{
        void onTextChange(CharSequence s);
    }

    private onTextChangedListener mListener;

    public LoginInputView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public LoginInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoginInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginInputView);
        // The hint is read from attribute index 1 and applied to the inner EditText once the views
        // are bound.
        hint = ta.getString(1);
        // Attached directly to this layout, so the lookups in initView search the inflated
        // children.
        LayoutInflater.from(context)
                .inflate(R.layout.view_input_edittext_login_layout, this, true);
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView() {
        mInputEd = (EditText) this.findViewById(R.id.input_edit);
        errorTxt = (TextView) this.findViewById(R.id.error_text);
        mInputAction = (LinearLayout) this.findViewById(R.id.input_action);
        mInputClear = (ImageView) this.findViewById(R.id.input_clear);
        mInputShow = (CheckBox) this.findViewById(R.id.input_show);
        mInputClear.setOnClickListener(this);
        mInputShow.setOnClickListener(this);
        mInputEd.addTextChangedListener(new inputChangeListener());
        // Checked shows plain text by removing the transformation. Unchecked restores the password
        // input type and star masking.
        mInputShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mInputEd.setTransformationMethod(null);
            } else {
                mInputEd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mInputEd.setTransformationMethod(new StarPasswordTransformationMethod());
            }
        });
        setInputHint(hint);
    }

    public void setInputType(int inputType) {
        mInputEd.setInputType(inputType);
    }

    /**
     * Call this after construction. The mode also controls which events the inner watcher forwards
     * and when the clear icon appears.
     */
    public void setInputMode(int mode) {
        this.mMode = mode;
        switch(mode) {
            case NORMALMODE: {
                mInputEd.setInputType(3);
                mInputShow.setVisibility(View.GONE);
                break;
            }
            case ACCOUNTMODE: {
                mInputShow.setVisibility(View.GONE);
                // The clear icon starts hidden here. afterTextChanged shows it once the account
                // field has text.
                mInputClear.setVisibility(View.GONE);
                mInputEd.setFilters(new InputFilter[]{inputFilter});
                break;
            }
            case PASSWORDMODE: {
                mInputShow.setVisibility(View.VISIBLE);
                mInputEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mInputEd.setInputType(InputType.TYPE_CLASS_TEXT);
                // Replaces the transformation set two lines above, so the star method is the one
                // that stays in effect.
                mInputEd.setTransformationMethod(new StarPasswordTransformationMethod());
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Builds the text as it would look after the edit: the prefix of dest, then source, then the
     * rest of dest. A null return accepts the edit and an empty string rejects it. For example,
     * appending "a" to "+86" gives "+86a", which fails the phone pattern but passes the email
     * character set. Appending "#" fails both patterns and is dropped.
     */
    InputFilter inputFilter= (source, start, end, dest, dstart, dend) -> {
        String destStr = dest.subSequence(0,dstart)+source.toString()+dest.subSequence(dend,dest.length());
        if (isPhoneInput(destStr) || isEmailInput(destStr)){
            return null;
        }
        return "";
    };

    private boolean isPhoneInput(String s){
        // Optional leading plus, then up to 15 digits. The empty string also matches, so deleting
        // everything is allowed.
        return s.matches("^\\+?[0-9]{0,15}$");
    }

    private boolean isEmailInput(String s){
        return s.matches("^[a-zA-Z0-9_.@+-]*$");
    }

    public void setError(String errorStr) {
        // The error only appears when both the message and the field are non-empty. An empty field
        // always gets the normal state and background.
        if (!TextUtils.isEmpty(errorStr) && !TextUtils.isEmpty(mInputEd.getText().toString())) {
            errorTxt.setVisibility(View.VISIBLE);
            errorTxt.setText(errorStr);
            mInputEd.setBackground(getContext().getResources().getDrawable(
                    CommonUtil.isBlackMode() ? R.drawable.input_bg_login_error_night : R.drawable.input_bg_login_error));
        } else {
            errorTxt.setText("");
            errorTxt.setVisibility(View.GONE);
            mInputEd.setBackground(getContext().getResources().getDrawable(
                    CommonUtil.isBlackMode() ? R.drawable.input_bg_login_night : R.drawable.input_bg_login));
        }
    }

    public void setInputTextSize(float size) {
        mInputEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setInputHint(String hint) {
        mInputEd.setHint(hint);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        mInputEd.setOnFocusChangeListener(l);
    }


    public void setPaddingLeft(int left) {
        mInputEd.setPadding(left, mInputEd.getPaddingTop(), mInputEd.getPaddingRight(), mInputEd.getPaddingBottom());
    }

    public void setPaddingRight(int right) {
        // The extra 30dp on the right padding keeps typed text clear of the action icons. The
        // container's layout params must be RelativeLayout.LayoutParams, or the cast throws. At
        // density 2, right=20 gives a padding of 80px and a margin of 30px.
        int originway = PixelUtils.dp2px(getContext(), 30);
        mInputEd.setPadding(mInputEd.getPaddingLeft(), mInputEd.getPaddingTop(), right + originway, mInputEd.getPaddingBottom());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInputAction.getLayoutParams();
        lp.rightMargin = right + PixelUtils.dp2px(getContext(), 5);
        mInputAction.setLayoutParams(lp);
    }

    public void addTextWatch(TextWatcher w) {
        mInputEd.addTextChangedListener(w);
    }

    public EditText getEditText() {
        return mInputEd;
    }

    public String getInputString() {
        return mInputEd.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_clear) {
            // Clearing the text also triggers the watcher, which resets the error. The explicit
            // setError call below covers the same state directly.
            mInputEd.setText("");
            mInputClear.setVisibility(View.GONE);
            this.setError("");
        }
    }

    public void setListener(onTextChangedListener listener){
        this.mListener = listener;
    }

    private class inputChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only account and password modes notify the listener. Normal mode edits are not
            // forwarded.
            if (mMode == ACCOUNTMODE && mListener != null){
                mListener.onTextChange(s);
            }
            if (mMode == PASSWORDMODE && mListener != null){
                mListener.onTextChange(s);
            }
            // Any edit removes a visible error, so errors last only until the user types.
            setError("");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mMode == ACCOUNTMODE) {
                if (TextUtils.isEmpty(s.toString())) {
                    mInputClear.setVisibility(View.GONE);
                } else {
                    mInputClear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setText(String string) {
        mInputEd.setText(string);
    }
}
