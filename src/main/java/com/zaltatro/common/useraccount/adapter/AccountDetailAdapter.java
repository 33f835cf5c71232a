/*
 * Lists the accounts bound to a phone number, one row per AccountInfo with avatar, nickname, a
 * listening-time line and a VIP badge, and lets the user unbind one. Each row's unbind area and
 * button share one UnbindClickListener, which opens a confirmation PopDialog. On confirm it shows
 * a progress dialog and sends either a one-key or a verification-code unbind request on an IO
 * thread. It then parses the JSON reply on the main thread. When status is 1, the row is removed
 * from the items list and the adapter refreshes. The loadingDialog field is created once and
 * reused by every unbind attempt.
 */
package com.zaltatro.common.useraccount.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.R;
import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.skinpro.util.ColorUtil;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.useraccount.protocol.UnbindOneKeyRequest;
import com.zaltatro.common.useraccount.protocol.UnbindPhoneRequest;
import com.zaltatro.common.useraccount.entity.AccountInfo;
import com.zaltatro.common.useraccount.entity.LoginInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.HashUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.fanxing.core.common.util.InviteContract;
import com.zaltatro.glide.CircleTransform;
import com.zaltatro.ktv.framework.common.util.InviteRequestManager;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {

  Context context;
  int type;
  /**
   * phone is shown masked in the confirmation message; together with type and extraInfo it is
   * passed unchanged to UnbindPhoneRequest.
   */
  String phone, extraInfo;
  /**
   * Only controls whether the unbind area is visible; click listeners are attached in either case.
   */
  private boolean canUnbind;

  /**
   * Held by reference, not copied, so a successful unbind removes the entry from the caller's list
   * as well.
   */
  List<AccountInfo> items;

  /**
   * Picks the request path and the statistics label: one-key only when non-null and isOneKeyLogin
   * is set, otherwise the verification-code path.
   */
  LoginInfo loginInfo;

  public AccountDetailAdapter(Context context, List<AccountInfo> items, int type, String phone, String extraInfo, boolean canUnbind) {
    this.context = context;
    this.type = type;
    this.phone = phone;
    this.extraInfo = extraInfo;
    this.canUnbind = canUnbind;
    setItems(items);
  }

  public void setLoginInfo(LoginInfo loginInfo) {
    this.loginInfo = loginInfo;
  }

  private void setItems(List<AccountInfo> items) {
    this.items = items;
  }

  @Override
  public Object getItem(int position) {
    return getAccount(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    // A new row is inflated only when there is no recycled view, and its holder is stored as the
    // tag so findViewById runs once per row view.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.kg_account_detail_layout, null);

      holder = new ViewHolder();

      holder.avatar = (ImageView) convertView.findViewById(R.id.user_pic);
      holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
      holder.idView = (TextView) convertView.findViewById(R.id.user_id);
      holder.unbindLayout = convertView.findViewById(R.id.unbind_ly);
      holder.unbindTip = (TextView) convertView.findViewById(R.id.unbindtip);
      holder.unbindButton = (Button) convertView.findViewById(R.id.unbind);
      holder.vipImage = (ImageView) convertView.findViewById(R.id.vip_image);
      convertView.setTag(holder);
    }

    // Read back from the tag in both cases, so the new and the recycled path bind the same way
    // below.
    holder = (ViewHolder) convertView.getTag();
    AccountInfo account = items.get(position);

    Glide.with(context)
            .load(account.getAvatarUrl())
            .dontAnimate()
            .transform(new BitmapTransformation[]{new CircleTransform(context)})
            .into(holder.avatar);

    holder.nameView.setText(account.getNickname());

    // Zero or negative minutes shows the not-listened text; for example, 30 gives the listened
    // text with 30 minutes.
    if (account.getListenMinutes() <= 0) {
      holder.idView.setVisibility(View.VISIBLE);
      holder.idView.setText("未听歌");
    } else {
      holder.idView.setVisibility(View.VISIBLE);
      holder.idView.setText("已听歌"+account.getListenMinutes()+"分钟");
    }

    // Visibility is set in both branches because a recycled row can carry the state of a previous
    // account.
    if (!canUnbind) {
      holder.unbindLayout.setVisibility(View.GONE);
    } else {
      holder.unbindLayout.setVisibility(View.VISIBLE);
    }
    // A fresh listener on every bind captures this row's current account and position; the layout
    // and the button open the same dialog.
    UnbindClickListener unbindClickListener = new UnbindClickListener(account, position);
    holder.unbindLayout.setOnClickListener(unbindClickListener);
    holder.unbindButton.setOnClickListener(unbindClickListener);
    // The button background must be a GradientDrawable for this cast; it is tinted with the skin's
    // primary text colour at 10% alpha.
    GradientDrawable background = (GradientDrawable) holder.unbindButton.getBackground();
    background.setColor(ColorUtil.applyAlpha(SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.1f));

    // vipType 1 shows the VIP sign and any other positive value shows the music-pack sign; the
    // name width is capped at 350 pixels only in this branch.
    if (account.getVipType() > 0) {
      holder.vipImage.setVisibility(View.VISIBLE);
      holder.nameView.setMaxWidth(350);
      if (account.getVipType() == 1) {
        holder.vipImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sign_vip));
      } else {
        holder.vipImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sign_music_pac));
      }
    } else {
      holder.vipImage.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Created lazily on the first showLoading and shared by all rows and all unbind attempts.
   */
  protected KGProgressDialog loadingDialog;

  public void showLoading() {
    showProgress(false, false, context.getString(R.string.waiting));
  }

  /**
   * Reuses the one dialog, updating its flags and text, and calls show only when it is not already
   * showing, so repeated calls do not stack dialogs.
   */
  private void showProgress(boolean cancelable, boolean canceledOnTouchOutside, String text) {

    if (loadingDialog == null) {
      loadingDialog = new KGProgressDialog(context);
    }

    loadingDialog.setCancelable(cancelable);
    loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    loadingDialog.setLoadingText(text);

    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  /**
   * Any exception thrown by dismiss is ignored.
   */
  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      try {
        loadingDialog.dismiss();
      } catch (Exception e) {

      }
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * No bounds check; an index outside the list throws from items.get.
   */
  public AccountInfo getAccount(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so ids shift after a row is removed.
    return position;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  public class ViewHolder {
    ImageView avatar;
    TextView nameView;
    TextView idView;
    View unbindLayout;
    TextView unbindTip;
    Button unbindButton;
    ImageView vipImage;
  }

  /**
   * Handles unbinding for one row, from the confirmation dialog through the request to the reply.
   */
  class UnbindClickListener implements View.OnClickListener {

    /**
     * Built only when the context is an AbsFrameworkActivity; when it stays null, every failure
     * message falls back to a toast.
     */
    LoadingDialog dialog = null;

    AccountInfo account;
    /**
     * Captured at bind time and used for items.remove after a successful unbind.
     */
    int position;

    public UnbindClickListener(AccountInfo account, int position) {
      this.account = account;
      this.position = position;
    }

    @Override
    public void onClick(View view) {
      // Catching Throwable means a failure in click collection never stops the dialog from
      // opening.
      try {
        DataCollector.getInstance().collectClick(view);
      }catch (Throwable e){}
      showUnbindDialog(view);
    }

    /**
     * 弹出解绑Dialog
     */
    public void showUnbindDialog(View view) {
      // phone must be non-null here; the regex masks the middle four of eleven digits, so
      // 13812345678 becomes 138****5678, and a phone that does not match is shown as is.
      PopDialog unbindDialog = new PopDialog.PopDialogBuilder(context)
              .setTitleVisible(false)
              .setMessage("解绑后，手机号".concat(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")).concat("将无法登录此帐号(")
                      .concat(account.getNickname()).concat(")，确认解绑？"))
              .setNegativeText("取消")
              .setPositiveText("解绑")
              .setCancelable(false)
              .setButtonListener(new DialogButtonListener() {
                @Override public void onPositiveClick() {
                  //点解绑
                  if (DeviceUtils.isNetworkConnected(context) && !EnvManager.isOnline()) {
                    DeviceUtils.openNetworkSettings(context);
                    return;
                  }
                  // Refuses to unbind when one or fewer accounts remain, so the last bound account
                  // always stays.
                  if (getCount() <= 1) {
                    ToastUtil.show(context, "解绑后无法登录任何帐号，再考虑考虑吧！");
                    return;
                  }
                  // This LoadingDialog is not shown here; later it is only used for showFailure or
                  // dismiss, while the visible spinner comes from showLoading.
                  if (context instanceof AbsFrameworkActivity) {
                    dialog = LoadingDialogBuilder.getInstance().with(
                            (AbsFrameworkActivity) context).build();
                  }

                  showLoading();

                  // Uses the same one-key condition as requestUnbind, so the label matches the
                  // request actually sent.
                  StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.UNBIND_ACCOUNT).setSvar1(
                          loginInfo != null && loginInfo.isOneKeyLogin ? "一键登录" : "验证码登录"));

                  // just(null) starts the chain; map runs the blocking request on the IO scheduler
                  // and the result is delivered on the main thread.
                  Observable.just((Object) null)
                          .subscribeOn(Schedulers.io())
                          .map(new rx.functions.Func1() {
                            @Override public Object call(Object o) {
                              return requestUnbind(o);
                            }

                            public String requestUnbind(Object o) {
                              ResponseBody call;
                              String where = null;
                              if (loginInfo != null && loginInfo.isOneKeyLogin) {
                                UnbindOneKeyRequest request = new UnbindOneKeyRequest();
                                // The one-key request passes the stored loginInfo fields, the
                                // encoded access token and the hashed user id of this row's
                                // account.
                                call = request.request(loginInfo.mobile, loginInfo.token, loginInfo.appId, loginInfo.operator,
                                        InviteContract.encode(loginInfo.accessToken, 2),
                                        HashUtil.hash(account.getUserId()));
                              } else {
                                UnbindPhoneRequest request = new UnbindPhoneRequest();
                                call = request.request(type, phone, extraInfo, HashUtil.hash(account.getUserId()));
                              }
                              // A null body or a failure while reading it leaves the result null,
                              // which the success handler treats as failure.
                              try {
                                where = call != null ? call.string() : null;
                              } catch (Exception e) {
                                e.printStackTrace();
                              }
                              return where;
                            }
                          })
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new rx.functions.Action1() {
                            @Override public void call(Object o) {
                              handleUnbindResponse((String) o);
                            }

                            public void handleUnbindResponse(String result) {
                              // Covers both a null and an empty reply body.
                              if (TextUtils.isEmpty(result)) {
                                if (dialog != null) {
                                  dialog.showFailure("解绑失败");
                                } else {
                                  ToastUtil.show(context, "解绑失败");
                                }
                                dismissLoading();
                                return;
                              }
                              try {
                                JSONObject json = new JSONObject(result);
                                // optInt returns 0 when status is missing, so a missing status
                                // counts as failure.
                                int status = json.optInt("status");
                                if (status == 1) {
                                  if (dialog != null) {
                                    dialog.dismiss();
                                  }
                                  ToastUtil.show(context, "解绑成功");
                                  // Removes by the captured position; notifyDataSetChanged then
                                  // rebinds the rows, so the remaining rows get listeners with
                                  // their new positions.
                                  items.remove(position);
                                  notifyDataSetChanged();
                                  StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.UNBIND_ACCOUNT_SUCCESS).setSvar1(
                                          loginInfo != null && loginInfo.isOneKeyLogin ? "一键登录" : "验证码登录"));
                                } else {
                                  // The reply's data field is shown as the error when it is
                                  // non-empty; otherwise the generic failure text is shown.
                                  String errorMessage = json.optString("data");
                                  if (!InviteRequestManager.isEmpty(errorMessage)) {
                                    if (dialog != null) {
                                      dialog.showFailure(errorMessage);
                                    } else {
                                      ToastUtil.show(context, errorMessage);
                                    }
                                  } else {
                                    if (dialog != null) {
                                      dialog.showFailure("解绑失败");
                                    } else {
                                      ToastUtil.show(context, "解绑失败");
                                    }
                                  }
                                }
                              } catch (JSONException e) {
                                e.printStackTrace();
                                if (dialog != null) {
                                  dialog.showFailure("解绑失败");
                                } else {
                                  ToastUtil.show(context, "解绑失败");
                                }
                              }
                              // Runs after success, a status failure or a JSON parse error, so the
                              // spinner closes in each case.
                              dismissLoading();
                            }
                          }, new rx.functions.Action1() {
                            @Override public void call(Object o) {
                              handleUnbindError((Throwable) o);
                            }

                            // Receives exceptions raised inside the chain, such as one thrown by
                            // the request, and reports the generic failure.
                            public void handleUnbindError(Throwable throwable) {
                              throwable.printStackTrace();
                              if (dialog != null) {
                                dialog.showFailure("解绑失败");
                              } else {
                                ToastUtil.show(context, "解绑失败");
                              }
                              dismissLoading();
                            }
                          });
                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onOptionClick(DialogOption option) {

                }
              })
              .build();
      unbindDialog.show();
    }
  }
}
