/*
 * Drives the bank-card binding form: it finds the form views, sends every click through
 * handleClick, and recomputes the button state and hint texts from the four text fields whenever
 * any of them changes. Bank and branch choices arrive through EventBus as PWBankInfoEvent. The
 * province and county come from a CityPickerDialog filled by BankListRequest, and submitting hands
 * all collected values to BankCardApi.bindBankCard. The city map and the picker dialog are kept,
 * so later address taps reuse them. Picking a bank or an address clears the branch, so the branch
 * has to be chosen last before the bind button enables.
 */
package com.zaltatro.android.app.pw.bindcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankCityInfo;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankInfoEvent;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankListResult;
import com.zaltatro.android.app.pw.bindcard.entity.PWBindingBankResult;
import com.zaltatro.android.app.pw.bindcard.request.BankCardApi;
import com.zaltatro.android.app.pw.bindcard.request.BankListRequest;
import com.zaltatro.android.app.pw.bindcard.view.CityPickerDialog;
import com.zaltatro.android.app.pw.bindcard.view.DividerInputEditText;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.ktv.utils.click.ClickChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindBankCardController implements View.OnClickListener {

    private DelegateFragment fragment;
    private Activity activity;

    private View bindBankLayout;
    private View bindAgainTips;
    private TextView userNameView;
    private DividerInputEditText cardNumInput;
    private ImageViewCompat cardNumClearButton;
    private TextView bankNameInput;
    private View bankSelectEnter;
    private TextView bankSelectArrow;
    private View addressEnter;
    private TextView addressInput;
    private TextView addressArrow;
    private View branchEnter;
    private TextView branchInput;
    private TextView branchArrow;
    private KGCommonButton bindButton;
    /**
     * Mirrors the bind button's enabled state; it starts false, so the button stays disabled until
     * inputWatcher sees a card number, a bank name and a branch.
     */
    private boolean canSubmit = false;

    private BindResultListener resultListener;
    private ProgressDialog progressDialog;

    /**
     * Provinces mapped to their cities, filled from the bank list response and reused by later
     * address taps; while it is null or empty, the next address tap fetches the list again.
     */
    private HashMap<String, List<PWBankCityInfo>> cityInfoMap;
    private CityPickerDialog cityPicker;
    /**
     * Set only when the user confirms a city in the picker; the branch entry will not open while
     * it is null, because the branch lookup needs its code.
     */
    private PWBankCityInfo selectedCity;

    /**
     * Province and county names are copied from the selected city and, together with branchName,
     * sent unchanged in the bind request.
     */
    private String provinceName;
    private String countyName;
    /**
     * Bank id from the latest bank selection event, passed to the branch page as the bank code.
     */
    private String bankId;


    private String branchName;

    public BindBankCardController(DelegateFragment fragment, View contentView) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        initViews(contentView);
        bindListeners();
        // Registering here lets onEventMainThread receive PWBankInfoEvent posts that carry the
        // chosen bank or branch.
        EventBus.getDefault().register(this);

    }

    private void initViews(View contentView) {
        bindBankLayout = contentView.findViewById(R.id.ktv_bind_bank_layout);
        bindAgainTips = contentView.findViewById(R.id.ktv_bind_again_tips);
        userNameView = (TextView) contentView.findViewById(R.id.ktv_bank_user_name);
        cardNumInput = (DividerInputEditText) contentView.findViewById(R.id.ktv_bank_card_num_input);
        cardNumClearButton = (ImageViewCompat) contentView.findViewById(R.id.ktv_bank_card_num_input_clear);

        bankNameInput = (TextView) contentView.findViewById(R.id.ktv_bank_name_input);
        bankSelectEnter = contentView.findViewById(R.id.ktv_bank_select_enter);
        bankSelectArrow = (TextView) contentView.findViewById(R.id.ktv_bank_select_arrow);

        addressEnter = contentView.findViewById(R.id.ktv_bank_address_enter);
        addressInput = (TextView) contentView.findViewById(R.id.ktv_bank_address_input);
        addressArrow = (TextView) contentView.findViewById(R.id.ktv_bank_address_arrow);

        branchEnter = contentView.findViewById(R.id.ktv_bank_branch_enter);
        branchInput = (TextView) contentView.findViewById(R.id.ktv_bank_branch_input);
        branchArrow = (TextView) contentView.findViewById(R.id.ktv_bank_branch_arrow);

        bindButton = (KGCommonButton) contentView.findViewById(R.id.ktv_binding_bank_btn);
        // The button starts disabled because canSubmit is false until inputWatcher first runs.
        bindButton.setEnabled(canSubmit);
        cardNumInput.setSelectAllOnFocus(false);
    }

    private void bindListeners() {
        addressEnter.setOnClickListener(this);
        cardNumClearButton.setOnClickListener(this);
        bankSelectEnter.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // All four fields share one watcher, so a change in any of them re-evaluates the whole
        // form.
        cardNumInput.addTextChangedListener(inputWatcher);
        bankNameInput.addTextChangedListener(inputWatcher);
        addressInput.addTextChangedListener(inputWatcher);
        branchInput.addTextChangedListener(inputWatcher);
        branchEnter.setOnClickListener(this);
        cardNumInput.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click tracking is wrapped so that a failure there never stops the click from being
        // handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }
        handleClick(v);
    }

    public void handleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ktv_bank_card_num_input_clear) {
            cardNumInput.setText("");
            cardNumInput.requestFocus();
        } else if (viewId == R.id.ktv_bank_select_enter) {
            DeviceUtils.hideSoftInput(activity);
            fragment.startFragment(PWBankListFragment.class, null);

        } else if (viewId == R.id.ktv_binding_bank_btn) {
            // A tap that ClickChecker reports as a fast click is ignored.
            if (ClickChecker.isFastClick()) {
            } else {
                if (canSubmit) {
                    String cardNumber = cardNumInput.getTextContent();
                    // The length check uses getTextContent, while the request sends the raw text,
                    // which BankCardApi strips of spaces. For example, content of 6 characters
                    // shows the toast, and content of 16 characters goes on to the request.
                    if (cardNumber.length() < 8 || cardNumber.length() > 24)
                        ToastUtil.show(activity, "请检查银行卡号是否输入正确");
                    else
                        requestBindCard(cardNumInput.getText().toString(), bankNameInput.getText().toString());
                }
            }
        } else if (viewId == R.id.ktv_bank_address_enter) {
            DeviceUtils.hideSoftInput(activity);
            onSelectAddress();

        } else if (viewId == R.id.ktv_bank_branch_enter) {
            // The branch lookup is keyed by the selected city's code, so a city must have been
            // picked first.
            if (selectedCity == null) {
                ToastUtil.show(activity, "");
            } else {
                // The branch page receives the bank name, the city code and the bank id; a
                // PWBankInfoEvent that carries a branch name is later handled as the branch
                // choice.
                Bundle args = new Bundle();
                args.putString(PWBindCardKeys.bankName, bankNameInput.getText().toString());
                args.putString(PWBindCardKeys.bankCityCode, selectedCity.getCode());
                args.putString(PWBindCardKeys.bankCode, bankId);
                fragment.startFragment(PWBankSelectBranchFragment.class, args);
            }

        } else if(viewId==R.id.ktv_bank_card_num_input){
            cardNumInput.requestFocus();
            DeviceUtils.showSoftInput(cardNumInput);

        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every run reads all four fields rather than only the edited one, so the view state
            // always reflects the whole form.
            String cardNum = cardNumInput.getText().toString();
            String bankName = bankNameInput.getText().toString();
            String bankAddress = addressInput.getText().toString();
            String bankBranch = branchInput.getText().toString();
            // The branch entry appears only once both a bank and an address are set, since the
            // branch lookup needs both.
            if(!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankAddress)){
                branchEnter.setVisibility(View.VISIBLE);
            }else {
                branchEnter.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cardNum)) {
                cardNumClearButton.setVisibility(View.VISIBLE);
            } else {
                cardNumClearButton.setVisibility(View.GONE);
            }

            // The address is not tested here; the branch entry stays hidden until an address
            // exists, and choosing an address clears the branch. For example, a new bank selection
            // empties the branch, which disables the button until a branch is picked again.
            canSubmit = !(TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(bankName)
                    || TextUtils.isEmpty(bankBranch));

            bindButton.setEnabled(canSubmit);

            // Each hint text shows only while its field is empty and is cleared once a value is
            // set.
            if (TextUtils.isEmpty(bankName)) {
                bankSelectArrow.setText(R.string.ktv_choose_bank_tips);
            } else {
                bankSelectArrow.setText("");
            }

            if (TextUtils.isEmpty(bankAddress)) {
                addressArrow.setText(R.string.ktv_choose_bank_city_tip);
            } else {
                addressArrow.setText("");

            }

            if (TextUtils.isEmpty(bankBranch)) {
                branchArrow.setText(R.string.ktv_choose_branch_tip);
            } else {
                branchArrow.setText("");
            }
        }
    };


    /**
     * The loading indicator is shown only when the host is the withdraw binding fragment.
     * Province, county and branch are taken from fields set by the picker and the event handler,
     * not from parameters.
     */
    private void requestBindCard(String bankCard, String bankName) {
        if (fragment instanceof PWWithdrawBindBankFragment)
            ((PWWithdrawBindBankFragment) fragment).showLoading();
        new BankCardApi().bindBankCard(EnvironmentUtils.getUserId(), bankCard, bankName, provinceName,
                countyName, branchName, new BankCardApi.BindBankCallback() {
                    @Override
                    public void onSuccess(PWBindingBankResult pwBindingBankResult) {
                        // The soft keyboard is hidden only for a non-null result, but the listener
                        // hears of success either way, so it must cope with a null result.
                        if (pwBindingBankResult != null)
                            DeviceUtils.hideSoftInput(activity);
                        if (resultListener != null)
                            resultListener.onBindSuccess(pwBindingBankResult);
                    }

                    @Override
                    public void onFail(int i, String s, ProtocolError protocolError) {
                        // BankCardApi reports every error with an empty message, so for those
                        // failures the user sees this fallback string resource.
                        if (fragment instanceof PWWithdrawBindBankFragment)
                            ((PWWithdrawBindBankFragment) fragment).hideLoading();
                        if(TextUtils.isEmpty(s)){
                            s=fragment.getString(R.string.ktv_withdraw_bind_bank_false);
                        }
                        ToastUtil.show(activity,s);
                    }
                });
    }

    public void onEventMainThread(PWBankInfoEvent event) {
        if (event == null)
            return;

        // Events that arrive after the fragment is no longer alive are ignored, so no detached
        // views get updated.
        if (fragment.isAlive()) {
            //处理分行信息
            if (!TextUtils.isEmpty(event.mBankBranchName)) {
                // 设置分行名称
                branchInput.setText(event.mBankBranchName);
                // An event with a branch name counts as a branch choice; any other event counts as
                // a bank choice.
                branchName = event.mBankBranchName;
            } else {
                // 设置银行名称
                bankNameInput.setText(event.mBankName);
                // Clearing the branch after a new bank is chosen keeps a branch of the previous
                // bank from being submitted.
                bankId = event.mBankId;
                // 选择银行后设置 “所在分行” 为空文本
                branchInput.setText("");
            }
        }

    }

    public void setUserName(String userName) {
        // An empty name is ignored, so any name already shown stays in place.
        if (!TextUtils.isEmpty(userName) && userNameView != null)
            userNameView.setText(userName);
    }

    public void setResultListener(BindResultListener listener) {
        this.resultListener = listener;

    }

    private void onSelectAddress() {
        // Once a fetch has filled the map, later taps open the picker straight from it.
        if (CollectionUtils.isNotEmpty(cityInfoMap)) {
            showCityPicker();
        } else {
            showProgress();
            new BankListRequest(activity).requestBankList(new BankListRequest.BankListCallback() {

                @Override
                public void onBankListLoaded(PWBankListResult result) {
                    dismissProgress();
                    // A null result only closes the progress dialog and caches nothing, so the
                    // next tap fetches again.
                    if (result != null) {
                        cityInfoMap = result.getCityInfoList();
                        showCityPicker();
                    }
                }

                @Override
                public void onBankListFailed(String msg, ProtocolError error) {
                    dismissProgress();
                    ToastUtil.show(activity, msg);
                }
            });
        }
    }

    private void showCityPicker() {
        // Returns without showing anything when the response held no county data.
        if (CollectionUtils.isEmpty(cityInfoMap))
            return;
        // Provinces are listed in the map's key order, which a HashMap does not sort.
        ArrayList<String> provinces = new ArrayList<>(cityInfoMap.keySet());
        // The dialog and its listener are built once and reused, so the dialog keeps its state
        // between openings.
        if (cityPicker == null) {
            cityPicker = new CityPickerDialog(activity, provinces, cityInfoMap);
            cityPicker.setCancelable(true);
            cityPicker.addOptionRow("");
            cityPicker.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onOptionClick(DialogOption dialogOption) {
                    selectedCity = cityPicker.getSelectedCity();
                    // 获得银行卡所在的省份 和城市名称
                    provinceName = selectedCity.getProvinceName();
                    countyName = selectedCity.getCountyName();
                    // When province and county are equal, only one is shown: "X" and "X" give "X",
                    // while "A" and "B" give "AB".
                    String addressSelected = provinceName != null && provinceName.equals(countyName)
                            ? provinceName : provinceName + countyName;
                    addressInput.setText(addressSelected);
                    // 设置所在地后，银行支行需要重置
                    branchInput.setText("");
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
        // Keeps the dialog from being shown again while it is already up.
        if (!cityPicker.isShowing())
            cityPicker.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        // Any visible dialog is closed before a new one is created, so progressDialog always
        // tracks the newest one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(activity, "", "");
        progressDialog.setCancelable(true);
    }

    /**
     * Receives the bind result on success; failures are shown as toasts inside the controller and
     * never reach this listener.
     */
    public interface BindResultListener {
        void onBindSuccess(PWBindingBankResult result);
    }
}
