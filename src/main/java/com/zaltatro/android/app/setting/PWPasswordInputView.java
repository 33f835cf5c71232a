/*
 * Displays a four-slot PIN entry and reports the finished PIN. The caller fills one slot at a time
 * through setDigitAt, which moves the selected highlight to the next slot to fill. When the fourth
 * slot gets a single character, a watcher on it joins the trimmed text of all four slots and hands
 * it to the listener. reset empties every slot and puts the highlight back on the first.
 */
package com.zaltatro.android.app.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;

public class PWPasswordInputView extends RelativeLayout {
    /**
     * Slots in entry order, filled by bindPinViews; the other methods assume init has run.
     */
    private TextView[] pinViews;
    private Context context;
    private PasswordInputFinishListener finishListener;

    public PWPasswordInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PWPasswordInputView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        View view = View.inflate(context, R.layout.pw_password_layout, null);
        bindPinViews(view);
        addTextWatcher();
        this.addView(view);
    }

    private void bindPinViews(View view){
        pinViews = new TextView[4];
        pinViews[0]= (TextView) view.findViewById(R.id.ktv_tv_pass1);
        pinViews[1]= (TextView) view.findViewById(R.id.ktv_tv_pass2);
        pinViews[2]= (TextView) view.findViewById(R.id.ktv_tv_pass3);
        pinViews[3]= (TextView) view.findViewById(R.id.ktv_tv_pass4);
        // The first slot starts highlighted as the place for the first digit.
        pinViews[0].setSelected(true);
    }

    private void addTextWatcher(){
        pinViews[3].addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reports only when the fourth slot holds exactly one character, so clearing it or
                // longer text does not report. Empty earlier slots drop out of the join: slots
                // "1", "", "3", "4" give "134".
                if (s.toString().length() == 1) {
                    String password = "";
                    // The last digit was entered: collect all digits
                    for (int i = 0; i < pinViews.length; i++) {
                        password += pinViews[i].getText().toString().trim();
                    }
                    if (finishListener != null) {
                        finishListener.onPasswordInputFinish(password);
                    }
                }

            }

        });
    }

    /**
     * The highlight moves before setText, so it is in place when the watcher reports. Example:
     * setDigitAt(1, "3") selects slot 2; setDigitAt(3, "7") keeps slot 3 selected, as there is no
     * next slot, and triggers the report. Empty text selects the same index for re-entry. An index
     * of 4 or more changes nothing but re-enabling the slots.
     */
    public void setDigitAt(int index, String text) {
        setAllTextEnable(true);

        if (pinViews != null && pinViews.length > index) {
            clearSelection();

            if (TextUtils.isEmpty(text)) {
                pinViews[index].setSelected(true);
            } else {
                if (index + 1 < pinViews.length) {
                    pinViews[index + 1].setSelected(true);
                } else {
                    pinViews[index].setSelected(true);
                }
            }
            pinViews[index].setText(text);
        }
    }

    public void clearSelection(){
        for(TextView tv : pinViews){
            tv.setSelected(false);
        }
    }

    public void setAllTextEnable(boolean e) {
        for (TextView tv : pinViews) {
            tv.setEnabled(e);
        }
    }

    public void reset() {
        // Slot 3 becomes empty, so the watcher sees length 0 and does not report.
        for (int i = 3; i >= 0; i--) {
            pinViews[i].setText("");
        }
        clearSelection();
        pinViews[0].setSelected(true);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops reports.
     */
    public void setOnPasswordInputFinishListener(PasswordInputFinishListener finishListener){
        this.finishListener = finishListener;
    }

    public interface PasswordInputFinishListener{
        public void onPasswordInputFinish(String password);
    }
}
