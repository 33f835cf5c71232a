/*
 * Screen for the youth-mode password, working in one of two modes chosen by the STATUS_OPEN extra.
 * It either verifies a password to switch the mode off, or sets a new one that must be entered
 * twice. Digits come from a grid-based virtual keyboard whose clicks fill up to four digit slots,
 * tracked by inputCount. When the input view reports a finished password, handlePasswordInput
 * either verifies it or runs the two-entry confirmation. Both paths encode the password, send it
 * through YouthModeApi behind a loading dialog and, on success, update YouthModeState, post a
 * YouthModeChangedEvent and finish. The screen also finishes on any CloseActivityEvent received
 * through EventBus.
 */
package com.zaltatro.android.app.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.app.setting.youthmode.YouthModeApi;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.dialog.LoadingDialog;
import com.zaltatro.android.common.event.CloseActivityEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.SignatureUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

@FragmentAnnotation(id = 104014442)
public class PWParentalPatternSettingActivity extends KGSwipeBackActivity implements PWPasswordInputView.PasswordInputFinishListener {

    PWPasswordInputView passwordInputView;
    VirtualKeyboardView keyboardView;
    Handler mainHandler;
    private TextView tipTextView;
    private TextView subTipTextView;
    /**
     * Index of the last filled digit: -1 means empty and 3 means four digits entered. The keyboard
     * handler keeps it within that range.
     */
    private int inputCount = -1;
    /**
     * Holds the first entry in setup mode; while it is empty, the next finished entry is treated
     * as the first.
     */
    private String firstPassword;
    private ArrayList<Map<String, String>> numberList;
    private RelativeLayout tipLayout;
    LoadingDialog loadingDialog;
    private boolean openFromStatus = false;
    private View appealView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_parental_pattern_setting);
        EventBus.getDefault().register(this);
        // Runs the delayed and posted UI steps below; onDestroy clears its queue so none of them
        // run after the screen is gone.
        mainHandler = new MainThreadHandler(getMainLooper());
        openFromStatus = getIntent().getBooleanExtra("STATUS_OPEN", false);
        initTitleBar();
        initViews();
        refreshTitle();
        // Must follow initViews, which assigns keyboardView.
        setupKeyboard();
    }

    private void setupKeyboard() {
        keyboardView.getGridView().setOnItemClickListener(keyItemClickListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 150 ms first-entry step so it cannot touch views after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    private void refreshTitle() {
        // The same layout serves both modes, so titles and tips are set here. Verify mode keeps
        // the appeal view visible and setup mode hides it.
        if (openFromStatus) {
            getTitleDelegate().setTitle((CharSequence) ("验证密码"));
            tipTextView.setText("关闭青少年模式");
            subTipTextView.setText(R.string.kg_common_yound_mode_setting_tips2);
        } else {
            appealView.setVisibility(View.GONE);
            getTitleDelegate().setTitle((CharSequence) ("设置密码"));
            tipTextView.setText(R.string.kg_common_yound_mode_setting_input_psw);
            subTipTextView.setText(R.string.kg_common_yound_mode_setting_tips1);
        }
    }

    private void initTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setRightText(getResources().getText(R.string.kg_common_yound_mode_setting_help));
        KGTransTextView rightTextView = getTitleDelegate().getRightTextView();
        if (rightTextView != null) {
            rightTextView.setTextColor(0xff000000);
        }
        getTitleDelegate().setRightIconVisible(false);
        getTitleDelegate().setOnRightTextClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                openCustomerService("联系客服");
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e1) {
                }
                handleClick(v);
            }
        });

        getTitleDelegate().setOnBackClickListener(new TitleDelegate.OnBackClickListener() {

            @Override
            public void onBackClick(View v) {
                hideSoftInput();
                finish();
            }

        });
        getTitleDelegate().getTitleTextView().setTextColor(0xff000000);
        getTitleDelegate().applyTitleStyle();
    }

    private void initViews() {

        tipTextView = (TextView) findViewById(R.id.parental_pattern_setting_tip);
        subTipTextView = (TextView) findViewById(R.id.parental_pattern_setting_sub_tip);
        appealView = findViewById(R.id.young_mode_appeal);
        passwordInputView = (PWPasswordInputView) findViewById(R.id.parental_pattern_setting_pwd_view);
        keyboardView = (VirtualKeyboardView) findViewById(R.id.virtual_keyboard);
        numberList = keyboardView.getValueList();
        tipLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayout.setLayoutParams(params);
        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dp2px(12f));
        textView.setPadding(DeviceUtils.dp2px(18f), DeviceUtils.dp2px(9f), 0, 0);
        tipLayout.addView(textView);
        tipLayout.setVisibility(View.GONE);
        passwordInputView.setOnPasswordInputFinishListener(this);
    }


    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();

        getTitleDelegate().applySkinStyle();
        // After a skin change the title turns white, unlike the black set in initTitleBar.
        getTitleDelegate().getTitleTextView().setTextColor(0xffffffff);
        getTitleDelegate().getBackIcon().setColorFilter(null);

    }


    private AdapterView.OnItemClickListener keyItemClickListener = new AdapterView.OnItemClickListener() {

        public void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
            // While the input is empty, any key press first clears the input view and re-enables
            // its cells. This undoes the disabled state left after a mismatch or a rejected
            // password.
            if (inputCount == -1) {
                passwordInputView.reset();
                passwordInputView.setAllTextEnable(true);
            }
            // Positions 0–8 and 10 are digit keys whose label comes from the keyboard's value
            // list. Position 9 and anything past 11 do nothing.
            if (position < 11 && position != 9) {
                // For example, starting from -1, four digit presses write slots 0, 1, 2 and 3; a
                // fifth is ignored because inputCount is already 3.
                if (inputCount >= -1 && inputCount < 3) {
                    inputCount++;
                    if (passwordInputView != null) {
                        passwordInputView.setDigitAt(inputCount, numberList.get(position).get("name"));
                    }
                }
            } else if (position == 11) { // 回退按钮
                // Clears the current slot, then steps back. At -1 nothing is cleared, so backspace
                // on an empty input has no effect.
                if (inputCount - 1 >= -1) {
                    if (passwordInputView != null) {
                        passwordInputView.setDigitAt(inputCount, "");
                    }
                    inputCount--;
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                // Tracking errors are swallowed so the key press is always handled.
                DataCollector.getInstance().trackItemClick(parent, v, position, id);
            } catch (Throwable e1) {
            }
            handleItemClick(parent, v, position, id);
        }
    };


    public void handlePasswordInput(String password) {
        if (!TextUtils.isEmpty(password)) {
            if (openFromStatus) {
                verifyPassword(password);
            } else {
                if (TextUtils.isEmpty(firstPassword)) {
                    // After a 150 ms pause, the first entry is stored and the view is cleared for
                    // the repeat, with the tip switched to the verify prompt.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PWParentalPatternSettingActivity.this.firstPassword = password;
                            passwordInputView.reset();
                            PWParentalPatternSettingActivity.this.inputCount = -1;
                            PWParentalPatternSettingActivity.this.tipTextView.setText(R.string
                                    .v8_kg_verify_password);
                        }
                    }, 150);


                } else {
                    // A match saves the password. A mismatch clears the stored entry, so the next
                    // finished entry starts setup over.
                    if (PWParentalPatternSettingActivity.this.firstPassword.equals(password)) {
                        savePassword(password);

                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PWParentalPatternSettingActivity.this.inputCount = -1;
                                // Disabled cells are re-enabled and cleared by the next key press,
                                // since inputCount is now -1.
                                PWParentalPatternSettingActivity.this.passwordInputView.setAllTextEnable(false);
                                PWParentalPatternSettingActivity.this.firstPassword = "";
                                ToastUtil.show(getActivity(), "两次密码输入不一致");
                                PWParentalPatternSettingActivity.this.tipTextView.setText(R.string
                                        .kg_common_yound_mode_setting_input_psw);
                            }
                        });
                    }
                }
            }
        }
    }


    private void showLoading(boolean show) {
        // The dialog is created lazily and reused; show and dismiss only act when its state
        // actually changes.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void verifyPassword(String password) {
        showLoading(true);
        SignatureUtils signatureUtils = new SignatureUtils();
        // The encoded form, not the raw password, is what gets sent.
        final String encryptPwd = signatureUtils.encode(password);
        // Without a network no request is sent and inputCount keeps its value.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, "根据政策要求，青少年开关信息需要同步到云端，请联网后重试");
            showLoading(false);
        } else {
            // The second argument is false here and true in savePassword. A successful response
            // clears the local state and closes the screen.
            YouthModeApi.updateYouthMode(encryptPwd, false).subscribe(new rx.functions.Action1() {

                @Override
                public void call(Object o) {
                    handleResult((CommonResponse) o);
                }

                public void handleResult(CommonResponse<String> result) {
                    showLoading(false);
                    if (result.isSuccess()) {
                        YouthModeState.disable();
                        EventBus.getDefault().post(new YouthModeChangedEvent(false));
                        finish();
                    } else {
                        // A rejected password disables the cells, and the next key press clears
                        // them because of the -1 set below.
                        passwordInputView.setAllTextEnable(false);
                        ToastUtil.show(getActivity(), result.getMessage());
                    }
                }
            }, new rx.functions.Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    showLoading(false);
                    passwordInputView.setAllTextEnable(false);
                }
            });
            // Set right after subscribing, so the reset happens whether or not the response has
            // arrived yet.
            inputCount = -1;
        }
    }

    private void savePassword(final String password) {
        showLoading(true);
        SignatureUtils signatureUtils = new SignatureUtils();
        String encryptPwd = signatureUtils.encode(password);
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, "根据政策要求，青少年开关信息需要同步到云端，请联网后重试");
            showLoading(false);
        } else {
            // On success the raw password is stored in YouthModeState, and the state screen opens
            // before this one finishes.
            YouthModeApi.updateYouthMode(encryptPwd, true).subscribe(new rx.functions.Action1() {

                @Override
                public void call(Object o) {
                    handleResult((CommonResponse) o);
                }

                public void handleResult(CommonResponse<String> result) {
                    showLoading(false);
                    if (result.isSuccess()) {
                        YouthModeState.enable(password);
                        EventBus.getDefault().post(new YouthModeChangedEvent(true));
                        PWParentalPatternStateActivity.launch(PWParentalPatternSettingActivity.this, true);
                        finish();
                    } else {
                        ToastUtil.show(getActivity(), result.getMessage());
                    }
                }
            }, new rx.functions.Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    // Errors only hide the loading dialog, leaving the entered digits and
                    // firstPassword in place.
                    showLoading(false);
                }
            });
        }


    }

    /**
     * EventBus calls this on the main thread for each CloseActivityEvent posted while the screen
     * is registered, between onCreate and onDestroy.
     */
    public void onEventMainThread(CloseActivityEvent event) {
        finish();
    }


    @Override
    public void onPasswordInputFinish(String password) {
        handlePasswordInput(password);
    }
}
