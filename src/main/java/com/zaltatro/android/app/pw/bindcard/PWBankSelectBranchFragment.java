/*
 * Lists the branches of one bank, lets the user narrow them by typed text and returns the chosen
 * branch through the default EventBus. initView reads the bank name and two region codes from the
 * arguments. It also adds a title button that opens a help dialog, styles the search box, and
 * builds the list footer and the EmptyLayout button, both of which copy the service QQ number.
 * onFragmentFirstStart fetches the branches, and the result is kept in branchList as the
 * unfiltered source for every search. Tapping a branch posts a PWBankInfoEvent that carries only
 * the branch address and closes the page.
 */
package com.zaltatro.android.app.pw.bindcard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.comment.topic.util.TextHighlightUtil;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankBranch;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankInfoEvent;
import com.zaltatro.android.app.pw.bindcard.request.BankBranchRequest;
import com.zaltatro.android.app.pw.bindcard.view.BankBranchAdapter;
import com.zaltatro.android.app.pw.bindcard.view.PWClearEditText;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.ktv.android.common.dialog.KtvCommonDialog;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.ktv.framework.common.prefs.KtvPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@FragmentAnnotation(
  id = 427955944
)
public class PWBankSelectBranchFragment extends DelegateFragment {
  private ListViewCompat branchListView;

  private EmptyLayout emptyLayout;

  private BankBranchAdapter branchAdapter;

  private PWClearEditText searchInput;

  private View searchLayout;

  /**
   * Built on first use in showTipsDialog and reused afterwards, so the dialog is constructed at
   * most once per fragment instance.
   */
  private KtvCommonDialog tipsDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.pw_bank_branch_list_layout, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    setListeners();
  }

  private String qqNumber;
  private EditText searchEditText;
  /**
   * Both codes default to "0" when their key is missing, stay null when there are no arguments at
   * all, and are passed unchanged to BankBranchRequest.
   */
  private String provinceId;
  private String cityId;
  private void initView(View view) {
    enableTitleDelegate();
    initDelegates();

    Bundle data = getArguments();
    if (data != null) {
      // The bank name from the arguments becomes the title, and a default text is used when none
      // was passed.
      getTitleDelegate().setTitle((CharSequence) data.getString(PWBindCardKeys.bankName,"选择支行"));
      provinceId = data.getString(PWBindCardKeys.bankCityCode,"0");
      cityId = data.getString(PWBindCardKeys.bankCode,"0");
    }


    getTitleDelegate().setMenuVisible(false);
    // The right-hand title text acts as a button that opens the help dialog.
    getTitleDelegate().setRightText((CharSequence) getString(R.string.ktv_check_bank_branch_tips));
    getTitleDelegate().getRightTextView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // click reporting must never break the click itself
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        showTipsDialog();
      }
    });
    getTitleDelegate().setRightTextVisible(true);

    searchLayout = view.findViewById(R.id.ktv_search_layout);
    searchLayout.setBackgroundDrawable(createSearchBackground());
    searchInput = (PWClearEditText) view.findViewById(R.id.ktv_search_song_edit_text);
    searchEditText = searchInput.getEditText();
    // The hint colour is an opaque grey given as an ARGB hex string.
    searchEditText.setHintTextColor(Color.parseColor("#FF888888"));
    searchEditText.setHint("请输入支行名称");
    searchEditText.requestFocus();


    qqNumber =
        KtvPrefs.getString("KEY_WITHDRAW_QQ", getString(R.string.ktv_withdraw_service_qq_num));

    branchListView = (ListViewCompat) view.findViewById(R.id.ktv_bank_list);
    View footerView = LayoutInflater.from(mActivity).inflate(R.layout.pw_qq_tips_layout, null);
    TextView qqText = ((TextView) footerView.findViewById(R.id.ktv_qq_tips));
    qqText.setText(getString(R.string.ktv_select_bank_tips, qqNumber));
    // One listener is shared by the footer link and the empty-state button, so both copy the same
    // number. When the clipboard service is null, the copy and the toast are both skipped.
    View.OnClickListener copyClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        ClipboardManager cmb =
            (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
          cmb.setPrimaryClip(ClipData.newPlainText("musicbox", qqNumber));
          ToastUtil.showSuccessToast(mActivity, "已复制");
        }
      }
    };
    footerView.findViewById(R.id.ktv_contact_copy_tv).setOnClickListener(copyClick);
    branchListView.addFooterView(footerView);


    branchAdapter = new BankBranchAdapter(mActivity);
    branchListView.setAdapter(branchAdapter);


    emptyLayout = new EmptyLayout(mActivity, branchListView);
    emptyLayout.showLoading();
    // The empty message uses the same tips text as the footer. The button below is then turned
    // into a copy button using the shared listener.
    emptyLayout.setEmptyMessage(getString(R.string.ktv_select_bank_tips, qqNumber));
    Button btn = emptyLayout.getEmptyButton();
    btn.setText("复制");
    btn.setOnClickListener(copyClick);
    // The width is fixed at 50 dp converted to pixels and the height wraps its content. This only
    // happens when the button already has layout params; otherwise it keeps its size.
    ViewGroup.LayoutParams lp = btn.getLayoutParams();
    if (lp != null) {
      lp.width = DisplayUtil.dpToPx(mActivity, 50.0F);
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      btn.setLayoutParams(lp);
    }
    btn.setVisibility(View.VISIBLE);
  }

  /**
   * Builds a solid rounded background in the current skin's bold-line colour, with a 27 dp corner
   * radius converted to pixels.
   */
  private Drawable createSearchBackground() {
    GradientDrawable solidDrawable = new GradientDrawable();
    int color = SkinColorUtil.getInstance().getColor(SkinColorKey.BOLD_LINE);
    solidDrawable.setColor(color);
    solidDrawable.setCornerRadius(DisplayUtil.dpToPx(mActivity, 27.0F));
    return solidDrawable;
  }

  /**
   * Holds the full result of the last load and stays null until the first success callback.
   * Searching filters this list and never replaces it.
   */
  private List<PWBankBranch.BankBranchInfo> branchList;
  private void setListeners() {
    branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          DataCollector.getInstance().trackItemClick(parent, view, position, id);
        } catch (Throwable e) {}
        // A tap that yields no branch entry is ignored and the page stays open.
        PWBankBranch.BankBranchInfo branch = branchAdapter.getItemT(position);
        if (branch != null) {
          // Only the address is sent, unlike the bank list, which sends a name and an id.
          EventBus.getDefault().post(new PWBankInfoEvent(branch.getAddress()));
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
        if (DeviceUtils.isNetworkAvailable(mActivity)) {
          emptyLayout.showLoading();
          loadBranches();
        } else {
          ToastUtil.showWarningToast(mActivity, R.string.ktv_no_network);
        }
      }
    });

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every edit first hides the state views, and the empty view comes back only when a
        // non-empty query matches nothing.
        emptyLayout.hideAllView();
        // Clearing the text restores the full list without highlighting.
        if (TextUtils.isEmpty(s)) {
          branchAdapter.setUseSpannyName(false);
          branchAdapter.setList(branchList);
        } else {
          branchAdapter.setUseSpannyName(true);
          String searchWord = s.toString();
          List<PWBankBranch.BankBranchInfo> searchList = new ArrayList<>();
          // Matching uses String.contains, so it is a case-sensitive substring test. For example,
          // the query "North" keeps "North Road Branch" but drops "north gate".
          for (PWBankBranch.BankBranchInfo branch : branchList) {
            String address = branch.getAddress();
            if (address != null && address.contains(searchWord)) {
              // The highlight is stored on the shared branch object, which is also held in
              // branchList. The adapter shows it only while setUseSpannyName is true, and a later
              // matching search overwrites it.
              branch.setBankNameSpanny(TextHighlightUtil.highlight(address, searchWord));
              searchList.add(branch);
            }
          }
          branchAdapter.setList(searchList);
          if (CollectionUtils.isEmpty(searchList)) {
            emptyLayout.showEmpty();
          }
        }
      }
    });

    // The clear icon shows only while the box has focus and contains text.
    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          boolean hasText = searchEditText.getText().length() > 0;
          searchInput.setClearIconVisible(hasText);
        } else {
          searchInput.setClearIconVisible(false);
        }
      }
    });

    searchInput.setOnTextCleanListener(new PWClearEditText.OnTextCleanListener() {
      @Override
      public void onTextClean() {
        // After the text is cleared, focus returns to the search box so the user can type again
        // straight away.
        searchEditText.requestFocus();
      }
    });
  }

  @Override
  public void onFragmentFirstStart() {
    super.onFragmentFirstStart();
    loadBranches();
  }

  private void loadBranches() {
    new BankBranchRequest(mActivity).requestBankBranches(provinceId, cityId,
        new BankBranchRequest.BankBranchCallback() {

          @Override
          public void onBranchLoaded(List<PWBankBranch.BankBranchInfo> branchInfoList) {
            // The result is stored even when it is null or empty, so later searches always work on
            // the latest load.
            branchList = branchInfoList;
            if (CollectionUtils.isNotEmpty(branchInfoList)) {
              branchAdapter.setList(branchList);
              emptyLayout.hideAllView();
              searchLayout.setVisibility(View.VISIBLE);
            } else {
              // The search box is hidden when there is nothing to filter, and shown again once a
              // non-empty list arrives.
              searchLayout.setVisibility(View.GONE);
              emptyLayout.showEmpty();
            }
          }

          @Override
          public void onBranchError(String errorMsg, ProtocolError error) {
            // On failure the search is hidden and the error view is shown; tapping that view
            // retries the load through setListeners.
            searchLayout.setVisibility(View.GONE);
            emptyLayout.showError();
            if (!TextUtils.isEmpty(errorMsg)) {
              emptyLayout.setErrorMessage(errorMsg);
            }
          }
        });
  }

  @Override
  public boolean hasMenu() {
    return false;
  }

  private void showTipsDialog() {
    // The content view is built in createContentView, which fills in the current qqNumber when the
    // dialog creates its content.
    if (tipsDialog == null) {
      tipsDialog = new KtvCommonDialog(getActivity()) {
        @Override
        protected View createContentView(LayoutInflater inflater) {
          LinearLayout contentView = (LinearLayout) LayoutInflater.from(PWBankSelectBranchFragment.this.getActivity())
              .inflate(R.layout.pw_select_bank_branch_tips_dialog, null);
          TextView contentText = ((TextView) contentView.findViewById(R.id.ktv_recharge_record_customer_text));
          contentText.setText(PWBankSelectBranchFragment.this.getString(R.string.ktv_withdraw_contact_tip2, qqNumber));
          return contentView;
        }
      };
      tipsDialog.setCanceledOnTouchOutside(true);
      tipsDialog.setCancelable(true);
      tipsDialog.setPositiveHint("我知道了");
      tipsDialog.setButtonMode(1);
      tipsDialog.setTitle(getString(R.string.ktv_check_bank_branch_tips));
      tipsDialog.setTitleVisible(true);
    }

    // Tapping the title button again while the dialog is open does not show it a second time.
    if (!tipsDialog.isShowing()) {
      tipsDialog.show();
    }
  }

  @Override
  public void onFragmentPause() {
    super.onFragmentPause();
    // The soft keyboard is hidden whenever the page pauses, because the search box asks for focus
    // and may have opened it.
    DeviceUtils.hideSoftInput(mActivity);
  }
}
