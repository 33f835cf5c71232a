/*
 * Runs a three-step bank-card unbinding screen inside one inflated layout: a panel showing the
 * current card, a panel for the SMS code, and a success panel. initView parses the card passed in
 * the arguments and wires all three panels, and switchState then shows one panel at a time.
 * Entering the code step calls requestVerifyCode and starts a 60-second resend countdown driven by
 * a self-reposting Handler. The next button sends the typed code to unbindBankCard and moves to
 * the success step on status 1, where the user can go on to PWWithdrawBindBankFragment or skip and
 * finish.
 */
package com.zaltatro.android.app.pw.bindcard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.comment.topic.util.TextHighlightUtil;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankCardInfoResult;
import com.zaltatro.android.app.pw.bindcard.entity.PWunBindRequestResult;
import com.zaltatro.android.common.dialog.LoadingDialog;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtil;

import rx.functions.Action1;

@com.zaltatro.common.base.annotation.FragmentAnnotation(id = 427955944)
public class PWunBindBankFragment extends com.zaltatro.android.common.delegate.DelegateFragment {
//region property
    int countdown = 60;
    /**
     * The no-argument Handler binds to the looper of the thread running initView. Every countdown
     * tick is posted on this one instance, so a single removeCallbacksAndMessages(null) cancels
     * them all.
     */
    Handler handler;
    android.view.View unbindBankView;
    android.view.View inputCodeView;
    android.view.View succView;
    /**
     * Parsed from the KEY_CARD_INFO JSON in bindBankInfo and read later by initVerifyCode and by
     * the success panel's button, so bindBankInfo must run first.
     */
    private com.zaltatro.android.app.pw.bindcard.entity.PWBankCardInfoResult.Data bankCardInfo;
    private String realName;
    private com.zaltatro.android.common.dialog.LoadingDialog loadingDialog;
    /**
     * initVerifyCode looks this label up, and the countdown methods then set its text, color and
     * click listener.
     */
    private android.widget.TextView timeText;
    com.zaltatro.android.app.pw.bindcard.request.BankCardApi bindCardApi;

//endregion

//region override method
    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's layout_ attributes; the
        // fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.pw_withdraws_un_bind_bank_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面销毁时停止倒计时
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, so a queued
            // tick cannot write to timeText after its view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }


//endregion

//region init view

    private void initView(View view){
        bindCardApi = new com.zaltatro.android.app.pw.bindcard.request.BankCardApi();
        handler = new Handler();
        enableTitleDelegate();

        initDelegates();
        getTitleDelegate().setTitle((CharSequence) "解绑银行卡");
        getTitleDelegate().setMenuVisible(false);

        // Order matters: bindBankInfo fills bankCardInfo, and initVerifyCode reads it immediately
        // for the phone number.
        bindBankInfo();;
        initVerifyCode();
        initSuccessView();
    }


    /**
     * The dialog is created once and reused. It ignores outside touches and back presses, so every
     * request path must call hideLoading to dismiss it.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void bindBankInfo(){

        // 第一步
        try {
            // An exception anywhere in this block, such as missing arguments or JSON that Gson
            // rejects, is caught and logged below. The remaining lines are then skipped, so the
            // unbind button may be left without a listener.
            unbindBankView = findViewById(R.id.pw_withdraw_un_bind_bank_inc);
            realName = getArguments().getString("KEY_REAL_NAME");
            String infoJson = getArguments().getString("KEY_CARD_INFO");
            Gson gson = new Gson();
            bankCardInfo = gson.fromJson(infoJson, PWBankCardInfoResult.Data.class);


            TextView userName = (TextView)unbindBankView.findViewById(R.id.bank_user_name);
            TextView bankCardId = (TextView)unbindBankView.findViewById(R.id.bank_card_num_input);
            TextView bankName = (TextView)unbindBankView.findViewById(R.id.bank_select_arrow);
            TextView bankZh = (TextView)unbindBankView.findViewById(R.id.bank_address_arrow);

            userName.setText(bankCardInfo.idCardNickname);
            bankCardId.setText(bankCardInfo.bankCardId);
            bankName.setText(bankCardInfo.bankName);
            bankZh.setText(bankCardInfo.branchBankName);

            unbindBankView.findViewById(R.id.unbinding_bank_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    // The network is checked before switching because the code step immediately
                    // requests a code and starts the countdown.
                    if(!DeviceUtils.isNetworkAvailable(KGCommonApplication.getContext())){
                        ToastUtil.show(KGCommonApplication.getContext(),"无网络连接，请稍后再试");
                        return;
                    }
                    switchState(STATUS_INPUT_CODE);
                }
            });
        }catch (Exception e){
            LogUtils.logException(e);
        }

    }

    private void initVerifyCode(){
        // 第二步

        inputCodeView = findViewById(R.id.pw_withdraw_un_bind_bank_input_code);
        // The %s is filled with bankCardInfo.mobileNum exactly as it came in the card JSON, and
        // this runs during initView, before any code has been requested.
        String tips = String.format("已向原绑定手机%s，发送了一条验证码短信，请输入短信验证码进行验证",bankCardInfo.mobileNum);
        TextView tipsTv = (TextView)inputCodeView.findViewById(R.id.tips_tv);

        timeText = (TextView)inputCodeView.findViewById(R.id.time_tv);
        final EditText codeInput = (EditText)inputCodeView.findViewById(R.id.phone_verify_code_input);
        View nextBtn = inputCodeView.findViewById(R.id.next_btn);

        tipsTv.setText(tips);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if(!DeviceUtils.isNetworkAvailable(KGCommonApplication.getContext())){
                    ToastUtil.show(KGCommonApplication.getContext(),"无网络连接，请稍后再试");
                    return;
                }
                showLoading();
                bindCardApi.unbindBankCard(codeInput.getText().toString()).subscribe(new Action1<PWunBindRequestResult>() {
                    @Override
                    public void call(PWunBindRequestResult result) {
                        // Both callbacks first dismiss the non-cancelable dialog, whatever the
                        // outcome. Status 1 advances to the success panel, and 1002 and 1003 show
                        // fixed messages. Any other status shows the server's text; a status of 5,
                        // for example, displays result.msg.
                        hideLoading();
                        if(result == null){
                            showToast("请求出错，请稍候再试。");
                        }else if(result.getStatus() == 1){
                            switchState(STATUS_SUCCESS);
                        }else if(result.getStatus() == 1002){
                            showToast("银行卡解绑失败");
                        }else if(result.getStatus() == 1003){
                            showToast("验证码失败");
                        }else{
                            showToast(result.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showToast("网络繁忙，请稍候再试。");
                    }
                });
            }
        });
    }

    private void initSuccessView(){

        // 第三步

        succView = findViewById(R.id.pw_withdraw_un_bind_bank_succ);
        succView.findViewById(R.id.to_binding_bank_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                // Starts the bind flow carrying only the cardholder name under the key
                // Key_CardName. The receiving fragment must use that exact casing to read it.
                Bundle bb = new Bundle();
                String cardName = bankCardInfo.idCardNickname;
                bb.putString("Key_CardName",cardName);
                FragmentUtils.startFragment(PWWithdrawBindBankFragment.class,bb);
            }
        });
    }

//endregion


//region state switching & countdown

    private static final int STATUS_INPUT_CODE = 1;
    /**
     * Callers pass one of these two values. Any other value falls to the default branch and shows
     * the first panel again.
     */
    private static final int STATUS_SUCCESS = 2;
    private void switchState(int status){
        // All three panels and the title action view go through PlayerStatusBar.hideViews before
        // the switch. Each case then only makes its own views visible.
        PlayerStatusBar.hideViews(
                unbindBankView,
                inputCodeView,
                succView,
                getTitleDelegate().getActionTextView()
        );
        switch (status){
            case STATUS_INPUT_CODE:
                inputCodeView.setVisibility(View.VISIBLE);
                getTitleDelegate().setTitle((CharSequence) "解绑银行卡");

                // The code request and the countdown start together; the countdown does not wait
                // for requestVerifyCode to answer.
                requestVerifyCode();
                startCountdown();
                break;
            case STATUS_SUCCESS:
                succView.setVisibility(View.VISIBLE);
                getTitleDelegate().setTitle((CharSequence) "解绑成功");

                // The title's action text view is reused as a skip button. In ARGB, 0xff000000 is
                // opaque black.
                getTitleDelegate().getActionTextView().setVisibility(View.VISIBLE);
                getTitleDelegate().getActionTextView().setText("跳过");
                getTitleDelegate().getActionTextView().setTextColor(0xff000000);
                getTitleDelegate().getActionTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        finish();
                    }
                });
                break;
            default:
                unbindBankView.setVisibility(View.VISIBLE);
                getTitleDelegate().setTitle((CharSequence) "解绑银行卡");
                break;
        }
    }

    private void requestVerifyCode(){
        // Both callbacks are empty, so neither a response nor an error changes the screen.
        bindCardApi.getBankCardInfo(1).subscribe(new Action1<PWunBindRequestResult>() {
            @Override
            public void call(PWunBindRequestResult result) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Trace from countdown 60: the first call shows 60, clears the label's listener so it stays
     * inert, and queues one tick. One second later the tick shows 59. The tick that brings the
     * value to 0 calls onCountdownFinished instead of rescheduling, about 60 seconds after the
     * start.
     */
    public void startCountdown() {
        // 刷新倒计时显示，倒计时期间不可点击

        updateCountdownText();
        timeText.setOnClickListener(null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                updateCountdownText();
                if (countdown > 0) {
                    // Going back through startCountdown repaints the same value a second time and
                    // posts the next tick.
                    startCountdown();
                } else {
                    onCountdownFinished();
                }
            }
        }, 1000);
    }


    private void updateCountdownText() {
        // When countdown is 42 the text reads 重新发送(42秒), and "42" is passed to
        // TextHighlightUtil.highlight as the part to highlight.
        String text = String.format("重新发送(%s秒)",countdown);

        timeText.setText(TextHighlightUtil.highlight(text,
                String.valueOf(countdown)));
        timeText.setTextColor(getContext().getResources().getColor(R.color.skin_secondary_text));
    }

    private void onCountdownFinished() {
        // The last tick did not reschedule, so no tick is queued here. Clearing the handler still
        // drops anything else posted on it.
        handler.removeCallbacksAndMessages(null);
        timeText.setText("重新发送");
        timeText.setTextColor(getContext().getResources().getColor(R.color.skin_headline_text));

        // 添加点击事件
        timeText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if(!DeviceUtils.isNetworkAvailable(KGCommonApplication.getContext())){
                    ToastUtil.show(KGCommonApplication.getContext(),"无网络连接，请稍后再试");
                    return;
                }
                // The value is reset before startCountdown so the first repaint shows 60 rather
                // than 0.
                countdown = 60;
                requestVerifyCode();
                startCountdown();

            }
        });
    }

//endregion
}
