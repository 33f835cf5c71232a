/*
 * Shows the list of banks so the user can pick the one where the account was opened, and hands the
 * choice back through the default EventBus. onViewCreated runs initView to build the title, a list
 * footer with a copyable service QQ number, the adapter and an EmptyLayout that starts out
 * loading. It then runs setListeners to wire the taps. onFragmentFirstStart sends the first
 * BankListRequest, and its callback either fills the adapter or shows the empty or error view.
 * Tapping a bank posts a PWBankInfoEvent with its name and id and closes the page.
 */
package com.zaltatro.android.app.pw.bindcard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankInfo;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankInfoEvent;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankListResult;
import com.zaltatro.android.app.pw.bindcard.request.BankListRequest;
import com.zaltatro.android.app.pw.bindcard.view.BankInfoAdapter;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.ktv.framework.common.prefs.KtvPrefs;

import de.greenrobot.event.EventBus;

import java.util.List;

@FragmentAnnotation(
  id = 427955944
)
public class PWBankListFragment extends DelegateFragment {
  private ListViewCompat bankListView;

  private EmptyLayout emptyLayout;

  /**
   * Filled by the request callback and read by position in the item click, so rows and taps always
   * refer to the same list.
   */
  private BankInfoAdapter bankAdapter;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.pw_bank_list_layout, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    // setListeners must follow initView because it uses bankListView, emptyLayout and qqNumber,
    // which are all assigned in initView; reversing the order would dereference null fields.
    setListeners();


  }

  /**
   * Set once in initView and then reused by the footer text, the copy action and the empty-state
   * message.
   */
  private String qqNumber;
  private void initView(View view) {
    enableTitleDelegate();
    initDelegates();


    getTitleDelegate().setTitle((CharSequence)"选择开户银行");
    getTitleDelegate().setMenuVisible(false);
    view.findViewById(R.id.ktv_appeal_edit).requestFocus();


    // A number stored under KEY_WITHDRAW_QQ overrides the string resource, which is used only when
    // no stored value is found.
    qqNumber =
        KtvPrefs.getString("KEY_WITHDRAW_QQ", getString(R.string.ktv_withdraw_service_qq_num));

    bankListView = (ListViewCompat) view.findViewById(R.id.ktv_bank_list);
    View footerView = LayoutInflater.from(mActivity).inflate(R.layout.pw_qq_tips_layout, null);
    TextView qqText = ((TextView) footerView.findViewById(R.id.ktv_qq_tips));
    qqText.setText(getString(R.string.ktv_select_bank_tips, qqNumber));
    footerView.findViewById(R.id.ktv_contact_copy_tv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // click reporting must never break the click itself
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        // Copies the current qqNumber to the clipboard under the clip label, then confirms with a
        // success toast.
        ClipboardManager cmb =
            (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("musicbox", qqNumber));
        ToastUtil.showSuccessToast(mActivity, "已复制");
      }
    });
    bankListView.addFooterView(footerView);


    bankAdapter = new BankInfoAdapter(mActivity);
    bankListView.setAdapter(bankAdapter);


    // EmptyLayout wraps the list and starts in its loading state, which stays until one of the
    // request callbacks replaces it.
    emptyLayout = new EmptyLayout(mActivity, bankListView);
    emptyLayout.showLoading();
  }

  private void setListeners() {

    bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          DataCollector.getInstance().trackItemClick(parent, view, position, id);
        } catch (Throwable e) {}
        // Only a non-null entry is posted; any other tap does nothing and the page stays open.
        PWBankInfo bankInfo = bankAdapter.getItemT(position);
        if (bankInfo != null) {
          EventBus.getDefault().post(new PWBankInfoEvent(bankInfo.getBankName(),bankInfo.getBankId()));
          finish();
        }
      }
    });

    emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        // Retrying only starts when a network is available; offline it shows a warning toast and
        // leaves the error view in place.
        if (DeviceUtils.isNetworkAvailable(mActivity)) {
          emptyLayout.showLoading();
          loadBankList();
        } else {
          ToastUtil.showWarningToast(mActivity, R.string.ktv_no_network);
        }
      }
    });

    // The empty state shows the same tips text as the footer, so the service number is visible
    // even when there are no banks.
    emptyLayout.setEmptyMessage(getString(R.string.ktv_select_bank_tips, qqNumber));
  }




  @Override
  public void onFragmentFirstStart() {
    super.onFragmentFirstStart();
    // The first load starts on first start rather than in onViewCreated; later loads come only
    // from the error-view retry.
    loadBankList();
  }

  private void loadBankList() {
    new BankListRequest(mActivity).requestBankList(new BankListRequest.BankListCallback() {
      @Override
      public void onBankListLoaded(PWBankListResult bankListResult) {
        // Loading is hidden before anything else. A null result leaves every state view hidden and
        // the list empty, a non-empty list goes to the adapter, and an empty list shows the empty
        // view.
        emptyLayout.hideAllView();
        if (bankListResult != null) {
          List<PWBankInfo> bankList = bankListResult.getBankInfoList();
          if (CollectionUtils.isNotEmpty(bankList)) {
            bankAdapter.setList(bankList);
          } else {
            emptyLayout.showEmpty();
          }
        }
      }

      @Override
      public void onBankListFailed(String errorMinMsg, ProtocolError error) {
        // The server's short message replaces the default error text only when it is non-empty;
        // otherwise the error view keeps its own text.
        emptyLayout.hideAllView();
        emptyLayout.showError();
        if (!TextUtils.isEmpty(errorMinMsg)) {
          emptyLayout.setErrorMessage(errorMinMsg);
        }
      }
    });
  }

  @Override
  public boolean hasMenu() {
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

}
