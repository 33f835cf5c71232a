/*
 * Runs a one-key login screen: it reads a stored account on an io thread and shows its avatar and
 * nickname, and the login button starts the one-key login through a ThirdLoginView once the
 * agreement is checked. A LoginEvent from EventBus supplies a name and token. onEventMainThread
 * then picks the verify parameters and calls doLogin, whose AccountLoginRequest reports back
 * through loginCallback. loginCallback turns each outcome into message 3, 4 or 6 on LoginHandler,
 * which runs on the main looper and drives toasts, dialogs, follow-up screens and finishing the
 * activity. EventBus registration and the broadcast receiver are set up while the view is created
 * and both are released in onDestroy.
 */
package com.zaltatro.common.useraccount.app.pwapp.onekeylogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.login.LoginStatus;
import com.zaltatro.common.useraccount.AccountHelper;
import com.zaltatro.common.useraccount.AccountNavigator;
import com.zaltatro.common.useraccount.LoginSecondVerifyActivity;
import com.zaltatro.common.useraccount.app.CloudLoginFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.app.LoginCompleteEvent;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.ThirdLoginView;
import com.zaltatro.common.useraccount.app.pwapp.QuickLoginManager;
import com.zaltatro.common.useraccount.app.pwapp.LoginEvent;
import com.zaltatro.common.useraccount.entity.LoginExtra;
import com.zaltatro.common.useraccount.entity.LoginInfo;
import com.zaltatro.common.useraccount.entity.LoginParams;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.AccountLoginRequest;
import com.zaltatro.common.useraccount.protocol.CheckCodeProtocol;
import com.zaltatro.common.useraccount.utils.CheckCodeTask;
import com.zaltatro.common.useraccount.utils.LoginDialog;
import com.zaltatro.common.useraccount.utils.LoginUtils;
import com.zaltatro.common.useraccount.utils.SecurityCenterHelper;
import com.zaltatro.common.userinfo.ModifyPasswordActivity;
import com.zaltatro.common.userinfo.PhoneBindUtils;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.cache.UserAccountCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.common.web.login.WebLoginHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageId(id = 832930643)
public class OneKeyLoginKugouFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    /**
     * Volatile, so that loginCallback sees the instance set on the main thread even when the
     * request calls back from another thread; it must exist before any login starts.
     */
    private volatile LoginHandler handler;
    private ThirdLoginView thirdLoginView;
    /**
     * Only read here: when it is showing and holds an entered code, its LoginParams replace the
     * empty ones in onEventMainThread, and it is dismissed after success or most errors.
     */
    LoginDialog loginDialog;
    /**
     * Reloaded from the cache on every handleArguments call, then reordered so the requested first
     * account comes first.
     */
    private List<String> accountList;
    private TextView userNameView;
    private ImageView userImageView;
    private TextView loginButton;
    private WebLoginHelper webHelper;
    /**
     * Read from the "from_first" argument; when true the third-login container stays hidden and a
     * successful login also posts a LoginCompleteEvent with no partner.
     */
    private boolean fromFirst;
    private boolean loginWithH5Checker;
    /**
     * Recomputed by every doLogin call from whether the token equals the cached flag for the
     * account; it selects the login mode.
     */
    private boolean isSameAccount = false;
    /**
     * Any value above zero makes the success path post a second LoginCompleteEvent carrying this
     * id.
     */
    private int partnerId;
    private String source;
    /**
     * Taken from the activity intent; when true, onLoginSuccess opens ModifyPasswordActivity and
     * skips the bind-phone check.
     */
    private boolean goToModifyPassword;
    /**
     * Name from the latest LoginEvent, passed as the "mobile" extra when error 34175 opens the
     * second-verify screen.
     */
    private String accountName;
    /**
     * Stays at its previous value unless the bundle has "from_bind_view", so a value from an
     * earlier bundle carries over to later handleArguments calls.
     */
    private int loginType;
    /**
     * Cleared by doLogin and set by loginCallback.onError and by message 4; null or "0" sends
     * message 4 to the generic message branch instead of the code table.
     */
    private String lastErrorCode = "";
    /**
     * Created on errors 30709 and 30791; a later LoginEvent copies its verify fields once it is
     * verified and then releases it, so each result is used for one login only.
     */
    CheckCodeTask checkCodeTask;
    private LinearLayout thirdContainer;
    /**
     * Read from the intent in initThirdLogin; gates the web-helper notification in onLoginSuccess.
     */
    private boolean fromFlexoWeb;
    private boolean fromGuide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kq_com_onekey_login_sub_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initViews, because initThirdLogin hands this handler to the
        // ThirdLoginView constructor.
        handler = new LoginHandler(this);
        // Enables onEventMainThread(LoginEvent); the matching unregister is in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initTitleBar();
        initViews(view);
        // Runs on an io thread, so the name and avatar appear only after the read completes.
        loadLoginInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has built thirdLoginView, so the loginType branches in
        // handleArguments can call into it.
        handleArguments(getArguments());
    }

    private void initViews(View view) {
        loginButton = (TextView) view.findViewById(R.id.kq_onekey_login);
        loginButton.setOnClickListener(this);
        TextView otherLoginType = (TextView) view.findViewById(R.id.kq_onekey_other_logintype);
        otherLoginType.setOnClickListener(this);
        userNameView = (TextView) view.findViewById(R.id.kq_onekey_user_name);
        userImageView = (ImageView) view.findViewById(R.id.kq_onekey_user_img);

        // The arguments are read before initThirdLogin, because that method passes source on to
        // the ThirdLoginView.
        if (getArguments() != null) {
            fromFirst = getArguments().getBoolean("from_first", false);
            partnerId = getArguments().getInt(LoginCompleteEvent.ARGUMENT_KEY, 0);
            source = getArguments().getString("source", "");
            fromGuide = getArguments().getBoolean("from_guide", false);
            loginWithH5Checker = getArguments().getBoolean("login_with_h5_checker", false);
        }
        goToModifyPassword = getActivity().getIntent().getBooleanExtra("go_to_modify_password", false);
        initThirdLogin();
        registerReceiver();
    }

    private void initThirdLogin() {
        if (thirdLoginView == null) {
            // Built only once per fragment; later calls skip creation and only refresh its
            // settings.
            thirdLoginView = new ThirdLoginView(this, handler, mContext.getString(R.string.love_login_open_account), "手动登录");
            thirdLoginView.setmSource(source);
            thirdContainer = (LinearLayout) findViewById(R.id.comm_third);
            thirdContainer.setVisibility(View.GONE);
            // The container is hidden first, and the view is added in a task posted to the main
            // looper after the current work; addThirdLoginView then shows the container unless
            // fromFirst is set.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addThirdLoginView();
                }
            });

            thirdLoginView.initOneKeyLogin();
        }
        // This partner id comes from the literal "partnerid" key, while the partnerId field uses
        // LoginCompleteEvent.ARGUMENT_KEY.
        if (getArguments() != null)
            thirdLoginView.setPartnerid(getArguments().getInt("partnerid", 0));
        ((KgUserLoginAndRegActivity) getActivity()).setActivityResultHandler(1, thirdLoginView.getOnActivityResult());

        String quick_login_from_web_type = getActivity().getIntent().getStringExtra("quick_login_from_web_type");
        if (thirdLoginView != null) {
            thirdLoginView.setWebType(quick_login_from_web_type);
        }

        // Kept in a field so that onLoginSuccess can report a web login to the same helper the
        // third-login view received.
        webHelper = new WebLoginHelper(getActivity());

        if (getActivity() != null && getActivity().getIntent() != null) {
            fromFlexoWeb = getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
            thirdLoginView.setFromWeb(fromFlexoWeb, webHelper);
        }
        // Refreshes only after the source, partner id, web type and web flag have all been
        // applied.
        thirdLoginView.refreshLoginViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (thirdLoginView != null) {
            thirdLoginView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the null checks in addThirdLoginView and onResume skip the
        // destroyed view.
        if (thirdLoginView != null) {
            thirdLoginView.onDestroy();
            thirdLoginView = null;
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver, which initViews calls.
        BroadcastHelper.unregisterReceiver(loginReceiver);
    }

    private void addThirdLoginView() {
        // The null check covers the posted task running after onDestroy has cleared the view.
        if (thirdLoginView != null)
            thirdContainer.addView(thirdLoginView);
        if (!fromFirst)
            thirdContainer.setVisibility(View.VISIBLE);
    }

    private void loadLoginInfo() {
        // just("") emits one item, so readAccountData runs once on the io scheduler and its result
        // is delivered on the main thread.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, QuickLoginManager.LoginResult>() {
            @Override
            public QuickLoginManager.LoginResult call(String string) {
                return QuickLoginManager.getInstance().readAccountData();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<QuickLoginManager.LoginResult>() {
            @Override
            public void call(QuickLoginManager.LoginResult loginResult) {
                // Skips the UI update when the fragment is no longer alive by the time the
                // background read returns.
                if (isAlive()) {
                    // On success the displayed data comes from the QuickLoginManager singleton,
                    // not from loginResult; on failure only its message is shown.
                    if (loginResult.success) {
                        showAccountInfo();
                    } else {
                        showToast(loginResult.message);
                    }
                }

            }
        });
    }

    private void showAccountInfo() {
        // A null account info leaves both views with their layout defaults.
        QuickLoginManager.KugouAccountInfo accountInfo = QuickLoginManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            // An empty image URL keeps the current image, but the nickname is set either way.
            if (!TextUtils.isEmpty(accountInfo.imageUrl)) {
                KuqunManager.loadImage(userImageView, accountInfo.imageUrl, R.dimen.kq_app_onekey_img_size);
            }
            userNameView.setText(accountInfo.nickname);
        }
    }

    private void initTitleBar() {
        // The title delegates are set up before the back button is looked up in the title bar.
        enableTitleDelegate();
        initDelegates();
        ImageView backBtn = (ImageView) findViewById(R.id.kg_login_title_bar_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tracking failure is swallowed so that the back press still hides the keyboard
                // and finishes the activity.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                hideSoftInput();
                getActivity().finish();
            }
        });
        backBtn.setColorFilter(getResources().getColor(R.color.kq_top_bar_title), PorterDuff.Mode.SRC_IN);
    }


    /**
     * The login button does nothing but show a toast until the agreement is checked; the other
     * button acts only when the host is a KgUserLoginAndRegActivity.
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.kq_onekey_login) {
            if (!isAgreementChecked()) {
                ToastUtil.show(getContext(), R.string.login_enable_kugou_copyright);
                return;
            }
            thirdLoginView.startOneKeyLogin();
        } else if (view.getId() == R.id.kq_onekey_other_logintype) {
            if (getActivity() instanceof KgUserLoginAndRegActivity)
                ((KgUserLoginAndRegActivity) getActivity()).showOtherLoginTypes();
        }

    }

    /**
     * Called from onActivityCreated and from onNewBundle. Example: with first_account "a",
     * loginType 0 and a cached list [b, a], the list becomes [a, b]; types 2, 3 and 4 start a
     * third-party login instead.
     */
    private void handleArguments(Bundle arguments) {
        accountList = UserAccountCache.getInstance().getAccountList();
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("first_account"))) {
            String account = arguments.getString("first_account");
            if (arguments.getBoolean("from_bind_view")) {
                loginType = UserAccountCache.getInstance().getAccountType(account);
            }
            if (!TextUtils.isEmpty(account)) {
                if (loginType == 0) {
                    // An account missing from the cached list is not inserted; only existing
                    // entries move to the front.
                    if (accountList != null && accountList.contains(account)) {
                        accountList.remove(account);
                        accountList.add(0, account);
                    }
                } else if (loginType == 3) {
                    if (thirdLoginView != null)
                        thirdLoginView.loginByRenren();
                } else if (loginType == 2) {
                    if (thirdLoginView != null)
                        thirdLoginView.loginByWechat();
                } else if (loginType == 4) {
                    if (thirdLoginView != null)
                        thirdLoginView.loginByTencent();
                }
            }
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        handleArguments(args);
    }

    private void registerReceiver() {
        // loginReceiver acts on register-success, finish_login and user_login_success by finishing
        // the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_love");
        filter.addAction(ACTION_REGISTER);
        filter.addAction(ACTION_REGISTER_SUCCESS);
        filter.addAction("com.zaltatro.android.action.finish_login");
        filter.addAction("com.zaltatro.android.user_login_success");
        BroadcastHelper.registerReceiver(loginReceiver, filter);
    }

    /**
     * Called on the main thread, where it shows the loading state; building the parameters and the
     * request happen in the UiWorker task.
     */
    public void onEventMainThread(final LoginEvent event) {
        accountName = event.name;
        showLoading();
        UiWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final LoginInfo info = new LoginInfo();
                info.setToken(event.token);
                info.setAccountName(event.name);
                LoginParams param = new LoginParams();
                // A verified check-code result takes precedence over a code typed into the dialog;
                // without either, the login goes out with empty LoginParams.
                if (checkCodeTask != null && checkCodeTask.isVerified()) {
                    param.verifyKey = checkCodeTask.getResult().verifyKey;
                    param.verifyCode = checkCodeTask.getResult().verifyCode;
                    param.verifyExtra = checkCodeTask.getResult().verifyExtra;
                    releaseCheckTask();
                } else if (loginDialog != null && loginDialog.isShowing() && loginDialog.hasInputCode()) {
                    param = loginDialog.getLoginParams();
                }
                // The account name and token are read back from the LoginInfo they were just
                // stored in; the login extra is whatever LoginInfo provides by default.
                doLogin(info.getAccountName(), info.getToken(), param, info.getLoginExtra(), getActivity());
            }
        });
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive, and drops every
     * message once the fragment is gone or not alive. It also implements LoginCallback by mapping
     * errors to message 4, success to 6 and failure to 3.
     */
    static class LoginHandler extends Handler implements AccountLoginRequest.LoginCallback {
        private final WeakReference<OneKeyLoginKugouFragment> fragmentRef;

        public LoginHandler(OneKeyLoginKugouFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<OneKeyLoginKugouFragment>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            OneKeyLoginKugouFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAlive()) {
                switch (msg.what) {
                    // Success path: it dismisses the dialog and loading, sets result 20 when
                    // "from_net_list" is set, broadcasts finish_login with result_login true,
                    // posts the completion events, may open a phone-binding screen and finishes
                    // the activity.
                    case 6: {
                        fragment.dismissLoginDialog();
                        fragment.hideLoading();
                        if (fragment.getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
                            fragment.getActivity().setResult(20);
                        }
                        BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true));
                        ToastUtil.show(fragment.mContext, true, "登录成功");
                        if (fragment.fromFirst) {
                            de.greenrobot.event.EventBus.getDefault().post(new LoginCompleteEvent());
                        }
                        if (fragment.partnerId > 0)
                            de.greenrobot.event.EventBus.getDefault().post(new LoginCompleteEvent(fragment.partnerId));
                        // A Boolean obj is negated, and anything else counts as true. Example:
                        // LoginHandler.onSuccess with a valid status and no security URL sends obj
                        // false, arg1 3 and arg2 1, which leads to guideBindPhone. onLoginSuccess
                        // sends an empty message with arg1 0, so this block is skipped.
                        boolean hasPhone = msg.obj instanceof Boolean ? !(Boolean) msg.obj : true;
                        if (hasPhone && msg.arg1 == 3) {
                            // Here arg2 is 2 when the status was not valid; that case opens
                            // SetOrBindPhoneActivity only if PhoneBindUtils.needBindPhone() is
                            // true.
                            if (msg.arg2 == 2) {
                                if (PhoneBindUtils.needBindPhone()) {
                                    SetOrBindPhoneActivity.start(fragment.getActivity(), true, "is_from_third_login");
                                }
                            } else {
                                AccountNavigator.guideBindPhone(fragment.getActivity(), false);
                            }
                        }
                        fragment.getActivity().finish();
                        break;
                    }
                    case 3: {
                        fragment.hideLoading();
                        fragment.showToast("登录失败，请重试");
                        break;
                    }
                    // Takes the error code from a UserData obj when one is present; otherwise it
                    // keeps the lastErrorCode that loginCallback.onError stored, which is empty
                    // when that callback had no UserData.
                    case 4: {
                        fragment.hideLoading();
                        boolean showToggle = true;
                        UserData userData = msg.obj instanceof UserData ? (UserData) msg.obj : null;
                        String errorMessage = null;
                        if (userData != null) {
                            fragment.lastErrorCode = String.valueOf(userData.getErrorCode());
                            errorMessage = userData.getErrorMessage();
                        }

                        String customErrorMessage;
                        // Codes other than null and "0" go through the table below, where the
                        // first matching branch chooses a single reaction; the others fall to the
                        // server message or the fixed fallback in the else branch.
                        if (fragment.lastErrorCode != null && !"0".equals(fragment.lastErrorCode)) {
                            customErrorMessage = LoginUtils.buildErrorMessage(fragment.lastErrorCode, errorMessage);
                            if (userData != null && !TextUtils.isEmpty(userData.getSecurityUrl()) && fragment.lastErrorCode.equals("34180")) {
                                SecurityCenterHelper.openSecurityCenter(fragment.getContext(), "帐号安全中心", userData.getSecurityUrl(), fragment.loginWithH5Checker);
                            } else if (fragment.lastErrorCode.equals("invalid username.") || fragment.lastErrorCode.equals("30703")) {
                                fragment.showToast("用户名错误");
                            } else if (fragment.lastErrorCode.equals("10404") || fragment.lastErrorCode.equals("30704") || fragment.lastErrorCode.equals("30705")) {
                                fragment.showToast("网络环境不佳，请稍后再试");
                            } else if (fragment.lastErrorCode.equals("20001") || fragment.lastErrorCode.equals("20008") || fragment.lastErrorCode.equals("20010")) {
                                fragment.showToast("系统错误，请稍后重试");
                            } else if (fragment.lastErrorCode.equals("20006")) {
                                fragment.showToast("接口验证失败，请检查");
                            } else if (fragment.lastErrorCode.equals("20014")) {
                                fragment.showToast("当前网络环境登录次数过多，请更换网络环境后重试");
                            } else if (fragment.lastErrorCode.equals("20017") || fragment.lastErrorCode.equals("20018")) {
                                fragment.showToast("密码失效，请重新登录");
                            } else if (fragment.lastErrorCode.equals("30702")) {
                                fragment.showToast("用户名或密码错误，请重新输入");
                            } else if (fragment.lastErrorCode.equals("30709") || fragment.lastErrorCode.equals("30791")) {
                                // Keeps the login dialog open, because showToggle is cleared,
                                // while the check-code task runs; its verified result is applied
                                // by the next LoginEvent.
                                fragment.startCheckCodeTask(fragment.lastErrorCode);
                                showToggle = false;
                            } else if (fragment.lastErrorCode.equals("20020") || fragment.lastErrorCode.equals("20021")) {
                                fragment.showToast("验证码无效，请重试");
                            } else if (fragment.lastErrorCode.equals("20015")) {
                                ToastUtil.showLong(fragment.getContext(), "您今天的验证次数用光了，请明天重试");
                            } else if (fragment.lastErrorCode.equals(String.valueOf(30768))) {
                                if (userData != null && !TextUtils.isEmpty(userData.getErrorMessage())) {
                                    Intent intent = new Intent(fragment.getActivity(), LoginSecondVerifyActivity.class);
                                    intent.putExtra("login_suc_can_jump_h5", fragment.loginWithH5Checker);
                                    intent.putExtra("mobile", userData.getErrorMessage());
                                    intent.putExtra("from_guide", fragment.fromGuide);
                                    intent.putExtras(fragment.getArguments());
                                    fragment.getActivity().startActivity(intent);
                                } else {
                                    fragment.showToast("接口参数异常");
                                }
                            } else if (fragment.lastErrorCode.equals("30704") || fragment.lastErrorCode.equals("30705")) {
                                fragment.showToast("网络环境不佳，请稍后再试");
                            } else if (fragment.lastErrorCode.equals("30706")) {
                                fragment.showToast("登录失败次数太多，请明天重试");
                            } else if (fragment.lastErrorCode.equals("30707")) {
                                fragment.showToast("第三方帐号服务接口问题");
                            } else if (fragment.lastErrorCode.equals("30715")) {
                                fragment.showToast("当前网络环境注册次数过多，请更换网络环境后重试");
                            } else if (fragment.lastErrorCode.equals("30795") && userData != null && !TextUtils.isEmpty(userData.getErrorMessage())) {
                                // Messages longer than 25 characters go to a one-button PopDialog
                                // and shorter ones to a toast; a 30-character message, for
                                // example, opens the dialog.
                                if (userData.getErrorMessage().length() > 25) {
                                    new PopDialog.Builder(fragment.mContext).setTitle("提示").setMessage(userData.getErrorMessage()).setButtonText("知道了").setButtonMode(1).build().show();
                                } else {
                                    fragment.showToast(userData.getErrorMessage());
                                }
                            } else if (fragment.lastErrorCode.equals("34175")) {
                                // Unlike the 30768 case, the mobile extra here is the name from
                                // the last LoginEvent, and from_type is 2.
                                Intent intent = new Intent(fragment.getActivity(), LoginSecondVerifyActivity.class);
                                intent.putExtra("login_suc_can_jump_h5", fragment.loginWithH5Checker);
                                intent.putExtra("mobile", fragment.accountName);
                                intent.putExtra("from_guide", fragment.fromGuide);
                                intent.putExtra("from_type", 2);
                                intent.putExtras(fragment.getArguments());
                                fragment.getActivity().startActivity(intent);
                            } else if (fragment.lastErrorCode.equals("30798")) {
                                fragment.showToast("登录错误，请使用普通方式登录");

                            } else if (fragment.lastErrorCode.equals("30710")) {
                                fragment.showToast("登录错误，请使用普通方式登录");
                            } else if (!TextUtils.isEmpty(LoginUtils.getDisplayMessage(customErrorMessage))) {
                                if (customErrorMessage.length() > 25) {
                                    new PopDialog.Builder(fragment.getContext()).setTitle("提示").setMessage(customErrorMessage).setButtonText("知道了").setButtonMode(1).build().show();
                                } else {
                                    fragment.showToastLong(customErrorMessage);
                                }

                            }
                        } else {
                            // With no usable code, the server message is shown, or the fixed
                            // fallback text when that message is empty.
                            customErrorMessage = TextUtils.isEmpty(errorMessage) ? "系统错误，请稍后重试" : errorMessage;
                            if (customErrorMessage.length() > 25) {
                                new PopDialog.Builder(fragment.getContext()).setTitle("提示").setMessage(customErrorMessage).setButtonText("知道了").setButtonMode(1).build().show();
                            } else {
                                fragment.showToast(customErrorMessage);
                            }
                        }
                        // Every case except the check-code case dismisses the dialog.
                        if (showToggle)
                            fragment.dismissLoginDialog();
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(UserData userData, LoginStatus status) {
            // Removing queued messages with the same what first means that only the newest error
            // waiting in the queue is handled.
            removeMessages(4);
            obtainMessage(4, userData).sendToTarget();
        }

        @Override
        public void onSuccess(UserData userData, int fetchImpent, LoginStatus status) {
            boolean hasSecurityUrl = userData != null && !TextUtils.isEmpty(userData.getSecurityUrl());
            // Packs arg1 = 3, arg2 = 1 for a valid status or 2 otherwise, and obj = whether a
            // security URL exists, which case 6 reads back.
            obtainMessage(6, 3, (status.isValid() ? 1 : 2), hasSecurityUrl).sendToTarget();
        }

        @Override
        public void onThirdInfo(boolean counts, String invite, String typeName, String nickName, String imagePath, LoginStatus status) {
        }

        @Override
        public void onFailure(LoginStatus status) {
            removeMessages(3);
            obtainMessage(3).sendToTarget();
        }

    }

    /**
     * Clears the previous error code, then picks the login mode. Example: if the cache holds flag
     * "x" for the account and the token is "x", it calls mode 2 with the cached account status as
     * text; any other token uses mode 1 with the login extra. The flag must be non-null because
     * equals is called on it.
     */
    private void doLogin(String account, String flag, LoginParams params, LoginExtra loginExtra, Activity activity) {
        lastErrorCode = "";
        AccountLoginRequest request = new AccountLoginRequest("手动登录");
        request.setCallback(loginCallback);
        request.setAutoLogin(false);
        request.setRememberPassword(false);
        request.setSource(source);
        request.setLoginParams(params);
        if (flag.equals(UserAccountCache.getInstance().getAccountFlag(account))) {
            isSameAccount = true;
        } else {
            isSameAccount = false;
        }

        if (isSameAccount) {
            request.login(false, 2, account, String.valueOf(UserAccountCache.getInstance().getAccountStatus(account)), flag, activity);
        } else {
            request.login(false, 1, account, "", flag, loginExtra, activity);
        }
    }

    /**
     * Routes every request outcome onto handler messages, so all UI work runs on the main looper.
     */
    private AccountLoginRequest.LoginCallback loginCallback = new AccountLoginRequest.LoginCallback() {

        @Override
        public void onFailure(LoginStatus status) {
            handler.removeMessages(3);
            handler.obtainMessage(3).sendToTarget();
        }

        @Override
        public void onError(UserData userData, LoginStatus status) {
            // The code is stored before the message is sent, so case 4 still has a code when it
            // cannot read one from the message.
            String code = userData == null ? "" : String.valueOf(userData.getErrorCode());
            lastErrorCode = code;
            Message msg = Message.obtain();
            msg.obj = userData;
            msg.what = 4;
            handler.removeMessages(4);
            handler.sendMessage(msg);
        }

        @Override
        public void onSuccess(UserData userData, int fetchImpent, LoginStatus status) {
            // A success counts only with a non-zero user id, a non-empty user name and a non-empty
            // token; anything less is reported as failure message 3.
            if (userData != null && userData.getUserId() != 0 && !TextUtils.isEmpty(userData.getUserName()) && !TextUtils.isEmpty(userData.getToken()))
                onLoginSuccess(userData);
            else {
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onThirdInfo(boolean counts, String invite, String typeName, String nickName, String imagePath, LoginStatus status) {
        }
    };


    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing())
            loginDialog.dismiss();
    }

    /**
     * Clearing the reference makes the isVerified check in onEventMainThread fail until a new task
     * is started.
     */
    private void releaseCheckTask() {
        if (checkCodeTask != null) {
            checkCodeTask.release();
            checkCodeTask = null;
        }
    }

    /**
     * The loading state is shown before the task starts; the verify page opens with
     * CloudLoginFragment.CHECK_CODE_REQUEST, and both error callbacks hide the loading again.
     */
    private void startCheckCodeTask(String errCode) {
        checkCodeTask = new CheckCodeTask("LoginCheckCode", errCode);
        checkCodeTask.setListener(new CheckCodeTask.Listener() {
            @Override
            public void onOpenVerifyPage(String checkToken) {
                AccountHelper.openCheckCodePage(getActivity(), checkToken, CloudLoginFragment.CHECK_CODE_REQUEST);
            }

            @Override
            public void onVerifyError(CheckCodeProtocol.ErrorInfo error) {
                showLoginError(error);
                hideLoading();
            }

            @Override
            public void onNetworkError(int errCode) {
                showToast("网络异常，请稍后重试");
                hideLoading();
            }
        });
        showLoading(R.string.loading_tips);
        checkCodeTask.start(getActivity());
    }

    /**
     * Shows the same fixed toast whatever the ErrorInfo contains.
     */
    private void showLoginError(CheckCodeProtocol.ErrorInfo error) {
        showToast("登录失败，请使用普通方式登录");
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A register success also broadcasts finish_login with result_login true before
            // finishing; the other two handled actions only finish.
            if (RegBaseFragment.ACTION_REGISTER_SUCCESS.equals(action)) {
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true));
                getActivity().finish();
            } else if ("com.zaltatro.android.action.finish_login".equals(action)) {
                getActivity().finish();
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                getActivity().finish();
            }
        }
    };

    /**
     * Reports to the web helper only when the user name lacks "kgopen" and the screen was opened
     * from the web flag. Message 6 is sent empty, so its phone block is skipped and the
     * modify-password or bind-phone check happens here, started before the queued message finishes
     * the activity.
     */
    private void onLoginSuccess(UserData data) {

        if (!data.getUserName().contains("kgopen") && getActivity() != null && getActivity().getIntent()!= null&& fromFlexoWeb){
            if (LogUtils.DEBUG)
                LogUtils.d("ChenHX", "内嵌页登录成功");

            String title= getActivity().getIntent().getStringExtra("title_from_flexoweb_key");
            webHelper.onLoginSuccess(title);
        }

        handler.sendEmptyMessage(6);
        if (goToModifyPassword)
            startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
        // Counts as having a phone when the security URL is non-empty; checkBindPhone runs only
        // when neither that nor goToModifyPassword holds.
        boolean hasPhone = !TextUtils.isEmpty(data.getSecurityUrl());
        if (!goToModifyPassword && !hasPhone)
            AccountNavigator.checkBindPhone(getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        // A tracking failure is swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

}
