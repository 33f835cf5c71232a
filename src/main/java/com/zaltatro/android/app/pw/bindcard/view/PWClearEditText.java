/*
 * Search box layout whose inner EditText and clear button are inflated by the first getEditText
 * call, which also attaches the focus, text and click listeners; until then both are null. The
 * clear button shows only while the text is non-empty and the field is focused or
 * alwaysShowDelIcon is set. Tapping it records the click and empties the text. The empty text then
 * makes afterTextChanged call the OnTextCleanListener.
 */
package com.zaltatro.android.app.pw.bindcard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

/**
 * 模块名称：提现 - 搜索
 */
public class PWClearEditText extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private View clearButton;
    private EditText editText;
    private OnTextCleanListener cleanListener;
    private boolean focused;
    private Context context;
    private boolean hideDivider = false;
    private boolean alwaysShowDelIcon = false;

    /**
     * Inflation waits for getEditText, so that call must come before the clear button or clearText
     * is used.
     */
    public PWClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.pw_search_edit_text_layout, this);
        clearButton = findViewById(R.id.ktv_search_delete_btn);
        editText = (EditText) findViewById(R.id.ktv_et_search);
        editText.setTextColor(SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        setupListeners();
    }

    public static interface OnTextCleanListener {
        public void onTextClean();
    }

    /**
     * Starts with the button hidden; each call adds this view as a text watcher again.
     */
    public void setupListeners() {

        setClearIconVisible(false);

        if (editText != null) {
            editText.setOnFocusChangeListener(this);
            editText.addTextChangedListener(this);
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // With alwaysShowDelIcon set, the button keeps following the text length even after focus
        // is lost.
        if (hasFocus || alwaysShowDelIcon) {
            setClearIconVisible(editText.getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        if (clearButton != null) {
            clearButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnTextCleanListener(OnTextCleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus and without alwaysShowDelIcon, text changes leave the button as it is.
        if (focused || alwaysShowDelIcon) {
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for any change that leaves the field empty, including the user deleting the last
        // character, not only a tap on the clear button.
        if (TextUtils.isEmpty(getEditText().getText().toString()) && cleanListener != null) {
            cleanListener.onTextClean();
        }
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    public void setAlwaysShowDelIcon(boolean alwaysShowDelIcon) {
        this.alwaysShowDelIcon = alwaysShowDelIcon;
    }

    public EditText getEditText() {
        if (editText == null) {
            initView();
        }
        return editText;
    }

    public View getClearDrawable() {
        return clearButton;
    }

    public void clearText(View view) {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so that a failed click report never stops the text from
        // clearing.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        clearText(v);
    }

}
