/*
 * Edit text that shows its content in groups of dividerLength characters joined by a separator,
 * for example "1234 5678 9" with the defaults of 4 and a space. Each constructor adds a
 * TextWatcher that regroups the text after certain edits and then places the cursor. The watcher
 * detaches itself around setText so the change does not re-enter it. getTextContent returns the
 * text with separators stripped.
 */
package com.zaltatro.android.app.pw.bindcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.base.KugouEditText;

public class DividerInputEditText extends KugouEditText {
    /**
     * Characters per group. The attributes default it to 4, and a value of 0 or less becomes
     * Integer.MAX_VALUE, so the text is kept as one group.
     */
    private int dividerLength;

    private String separator;


    public DividerInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public DividerInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ktv_SeparateEditText);
        if (typedArray != null) {
            dividerLength = typedArray.getInteger(0, 4);
            if (dividerLength <= 0) {
                dividerLength = Integer.MAX_VALUE;
            }
            separator = typedArray.getString(1);
            if (TextUtils.isEmpty(separator)) {
                separator = " ";
            }
            typedArray.recycle();
        }
        addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }

            // Text longer than one group with missing or misplaced separators, such as a pasted
            // "12345678", is first regrouped into a local copy; the checks below then use that
            // copy's length.
            if (s.length() > dividerLength && !isFormatted(s)) {
                s = addSeparators(s);
            }

            // True when the change ended before the end of the text: a deletion or insertion in
            // the middle, or a paste that addSeparators lengthened. Pasting "12345678" into an
            // empty field gives start 0 and count 8 against "1234 5678" of length 9, so it counts.
            boolean isBackSpace = start + count < s.length();//是否是执行back操作
            // Typing at the end regroups once the length becomes a multiple of dividerLength+1:
            // typing 9 after "1234 5678" gives length 10, and the text becomes "1234 5678 9".
            boolean lengthReached = !isBackSpace && s.length() > 0 && s.length() % (dividerLength + 1) == 0;

            if (isBackSpace || lengthReached) {
                String text = s.toString().replace(separator, "");

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < text.length(); i = i + dividerLength) {
                    if (i > 0) {
                        stringBuilder.append(separator);
                    }
                    if (i + dividerLength <= text.length()) {
                        stringBuilder.append(text.substring(i, i + dividerLength));
                    } else {
                        stringBuilder.append(text.substring(i, text.length()));
                    }
                }


                // Detached so that setText does not call this watcher again.
                removeTextChangedListener(textWatcher);
                setText(stringBuilder);
                // Typing at the end, or a change of more than one character, puts the cursor at
                // the end.
                if (!isBackSpace || count > 1) {
                    setSelection(stringBuilder.length());
                } else {
                    boolean delete = count == 0;
                    if (isBackSpace) {
                        if (delete) {
                            // Deleting the character right after a separator, such as '5' at index
                            // 5 of "1234 5678", moves the cursor to 4, before the separator. Other
                            // deletions put it at start - before + 1, capped at the length.
                            if ((start - before + 1) % (dividerLength + 1) == 0) {
                                setSelection((start - before) > 0 ? (start - before) : 0);
                            } else {
                                setSelection((start - before + 1) > stringBuilder.length() ? stringBuilder.length() : (start - before + 1));
                            }
                        } else {
                            // An insertion that ends where a separator now sits moves the cursor
                            // one place further, past the separator.
                            if ((start - before + count) % (dividerLength + 1) == 0) {//这里须考虑count增量超过“dividerLength+1”的情况
                                setSelection((start + count - before + 1) < stringBuilder.length() ?
                                        (start + count - before + 1) : stringBuilder.length());
                            } else {
                                setSelection(start + count - before);
                            }
                        }
                    }
                }

                addTextChangedListener(textWatcher);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 判断字符串中是否包含分隔符，以及分隔符的位置，是否后期格式化
     */
    private boolean isFormatted(CharSequence s) {
        // Returns true only when the trimmed text has a separator and each one sits at 1-based
        // position dividerLength*k+1. "1234 5678" passes (space at 5); "12 345" and text without
        // separators fail.
        if (s != null) {
            String str = s.toString().trim();
            if (!TextUtils.isEmpty(str) && str.contains(separator)) {
                for (int i = 1; i <= str.length(); i++) {
                    if (str.substring(i - 1, i).equals(separator)) {
                        int times = (str.length() - 1) / dividerLength; //计算整数倍

                        boolean isFormatted = false;
                        for (int k = 1; k <= times && !isFormatted; k++) {
                            if (i == dividerLength * k + 1) {
                                isFormatted = true;
                            }
                        }

                        if (!isFormatted) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    private CharSequence addSeparators(CharSequence s) {
        if (s != null) {
            // Strips separators and regroups from the start; trim drops leading and trailing
            // whitespace first.
            String str = s.toString().trim().replaceAll(separator, "");

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < str.length(); i = i + dividerLength) {
                if (i > 0) {
                    stringBuilder.append(separator);
                }
                if (i + dividerLength <= str.length()) {
                    stringBuilder.append(str.substring(i, i + dividerLength));
                } else {
                    stringBuilder.append(str.substring(i, str.length()));
                }

            }


            return stringBuilder;
        }

        return null;
    }

    /**
     * 设置分隔符
     */
    public void setSperator(String sperator) {
        separator = sperator;
    }

    /**
     * 设置分隔符分隔的长度
     * > 0
     */
    public void setDividerLength(int dividerLength) {
        // Stored as given, without the mapping of 0 or less that the attribute path applies.
        this.dividerLength = dividerLength;
    }

    /**
     * 获取原始内容，该内容去除了分隔符的部分
     */
    public String getTextContent() {
        return getText().toString().trim().replace(separator, "");
    }
}
