/*
 * Hosts the bank card binding form used for withdrawal, while the form itself is run by
 * BindBankCardController. onViewCreated creates the controller from this fragment and the root
 * view, passing in the card holder name from the arguments. It then registers a result listener
 * that maps the returned bind status to a toast. A success closes the page one second later.
 * showLoading and hideLoading manage a single reusable loading dialog, and onDestroyView
 * unregisters the controller from the default EventBus.
 */
package com.zaltatro.android.app.pw.bindcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBindingBankResult;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.dialog.LoadingDialog;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 提现 绑定银行卡 fragment
 *
 */
@FragmentAnnotation(
        id = 427955944
)
public class PWWithdrawBindBankFragment extends DelegateFragment {

    private BindBankCardController bindPresenter;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pw_withdraws_bind_bank_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // The result listener is set after initView because the controller is created there.
        setResultCallback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller that the view made stops receiving the picked bank and branch.
        EventBus.getDefault().unregister(bindPresenter);
    }


    /**
     * The dialog is created lazily and reused. It cannot be cancelled by touch or back, so only
     * hideLoading closes it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }

        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initView(View rootView) {
        final Bundle bundle = getArguments();

        enableTitleDelegate();
        initDelegates();

        getTitleDelegate().setTitle((CharSequence) getString(R.string.ktv_withdrawscash_bind_mode_bank_card));
        getTitleDelegate().setMenuVisible(false);

        // Arguments must be set before this runs, because getString is called on them directly.
        // The name stored under "Key_CardName" is handed to the controller.
        String userName = bundle.getString("Key_CardName");

        bindPresenter = new BindBankCardController(this, rootView);
        bindPresenter.setUserName(userName);
    }

    private void setResultCallback() {
        bindPresenter.setResultListener(new BindBankCardController.BindResultListener() {
            @Override
            public void onBindSuccess(PWBindingBankResult bindingResult) {
                hideLoading();
                // A null result only hides the loading dialog. Status 1 shows the bind-success
                // toast and closes the page; 2 shows the repeat message; 3 shows the third error
                // tip; any other value shows the generic failure text.
                if (bindingResult != null) {
                    if (bindingResult.getStatus() == 1) {
                        ToastUtil.showToast(mActivity, getString(R.string.ktv_withdraw_bind_bank_success));
                        // Closing is delayed by 1000 ms on the main looper so the success toast is
                        // seen before the page goes away.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else if (bindingResult.getStatus() == 2) {
                        ToastUtil.showToast(mActivity, getString(R.string.ktv_withdraw_bind_bank_repeat));
                    } else if(bindingResult.getStatus() == 3){
                        ToastUtil.showToast(mActivity, getString(R.string.ktv_bind_bank_error_tip3));
                    } else {
                        ToastUtil.showToast(mActivity, getString(R.string.ktv_withdraw_bind_bank_false));
                    }
                }
            }
        });
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

}
