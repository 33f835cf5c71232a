/*
 * Shows a list of privacy and related switches and lets the user change them, in one of two modes
 * chosen by the "enter_type" extra. In "setting" mode the list is rebuilt from PrivacyItems on
 * every resume; in "privacy_setting" mode the activity also loads the user-info, social and
 * recent-week states. The activity owns an insertion-ordered map of PrivacyItem by integer key,
 * and PrivacyAdapter copies the visible entries of that map into a list and binds each row by its
 * integer state. Load results arrive through onResult and the RecentWeekHelper callback, which
 * update states, refresh the list and then try handleBlackSplash; that method proceeds only after
 * every load has reported. Switch taps set change flags, and onPause turns those flags into
 * PrivacyProtocol calls and a stored JSON record.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.mymusic.playlist.airec.AiRecSwitchHelper;
import com.zaltatro.android.recentweek.RecentWeekCallback;
import com.zaltatro.android.recentweek.util.RecentWeekHelper;
import com.zaltatro.android.recentweek.util.RecentWeekUtil;
import com.zaltatro.android.setting.activity.privacy.ResultCallback;
import com.zaltatro.android.settings.helper.SystemSettingsHelper;
import com.zaltatro.android.userCenter.privacy.PrivacyProtocol;
import com.zaltatro.android.userCenter.privacy.PrivacyResult;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.choice.SingleChoiceDialog;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.player.cache.PreferencesProvider;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PreferencesHelper;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.setting.SocialPrivacyEvent;
import com.zaltatro.framework.setting.UserInfoPrivacyEvent;
import com.zaltatro.ktv.android.common.user.KtvUserHelper;
import com.zaltatro.ktv.stat.KtvRelationSettingHelper;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Implements ResultCallback, and onResult is where the loaded user-info and social privacy values
 * are applied to the rows; the presenter receives this activity in onCreate.
 */
@FragmentAnnotation(id = 528178838)
public class PrivacySettingsActivity extends KGSwipeBackActivity implements ResultCallback {
    /**
     * Text compared with a row's title in handleBlackSplash to confirm that a found view is the
     * user-info row; it is read once, when the class loads, from the application's resources.
     */
    private static final String userInfoValue =
            KGApplication.getContext().getResources().getString(R.string.st_message_privacy_userinfo_value);
    private RecyclerView recyclerView;

    /**
     * Package-visible because the adapter's own click handlers and the activity's load callbacks
     * both refresh it.
     */
    PrivacyAdapter adapter;

    /**
     * Insertion-ordered, so visible row order follows the order PrivacyItems built the entries.
     * Keys such as 11, 12 and 13 are looked up directly and may be absent from a given build,
     * which is why every lookup is null-checked before setState.
     */
    private LinkedHashMap<Integer, PrivacyItem> settingItems;

    /**
     * 两种入口 setting, privacy_setting
     */
    private String enterType;
    /**
     * Created in onCreate with this activity and released in onDestroy; loadUserInfo is only
     * requested in "privacy_setting" mode.
     */
    private PrivacyPresenter reporter;

    /**
     * Holds the user-info value as a string, either the loaded value from onResult or the mapped
     * report value from the dialog; onPause parses it for updateRelationPrivacy.
     */
    String userInfoOption = null;

    /**
     * Set from the social dialog's choice as the same mapped report value.
     */
    String socialOption = null;

    /**
     * Read once in onCreate; it gates the recent-week query, the presenter's onStart call and the
     * recent-week update in onPause.
     */
    private boolean recentWeekEnabled;

    private RecentWeekHelper recentWeekHelper;

    /**
     * Set just before the delayed row lookup is posted, so the lookup runs at most once per
     * activity even though several callbacks call handleBlackSplash.
     */
    private boolean blackSplashHandled = false;
    /**
     * Set after the recent-week state is known, either from the query callback or from the local
     * fallback in loadPrivacyState.
     */
    private boolean switchStateChecked = false;
    /**
     * This flag and userInfoDone are both set in onResult, together, whether or not the loaded
     * values were in range.
     */
    private boolean userInfoAndSocialDone = false;
    private boolean userInfoDone = false;

    /**
     * Posts to the RecyclerView's queue so the rebuild runs on the UI thread. updateItems rebuilds
     * the visible list, which is what makes a changed hideFriendItems take effect;
     * notifyDataSetChanged alone keeps the old list. It does nothing if called before onCreate has
     * set recyclerView.
     */
    final void refreshAdapter() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {

                @Override
                public void run() {
                    adapter.updateItems(settingItems);
                }
            });
        }

    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (getTitleDelegate() != null) {
            getTitleDelegate().refreshSkin();
        }
    }

    /**
     * Works out the recent-week switch state for row key 12 and marks that step as done for
     * handleBlackSplash; it is called only from onCreate in "privacy_setting" mode.
     */
    private void loadPrivacyState(final Context context) {

        UiWorker.getInstance().post(new Runnable() {

            @Override
            public void run() {

                // When both the feature flag and the check pass, the real state comes later
                // through onRecentWeekChanged, which also sets switchStateChecked; otherwise the
                // local recentWeekFlag is shown directly.
                if (recentWeekEnabled && RecentWeekUtil.checkEnabled(context, false)) {
                    getRecentWeekHelper().queryRecentWeek(EnvironmentUtils.getUserId());
                } else {
                    // State 3 shows the switch on and 4 shows it off; with the default
                    // recentWeekFlag of true the row gets 3.
                    if (settingItems.get(12) != null) {
                        if (recentWeekFlag) {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12).setState(3);
                            }
                        } else {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12).setState(4);
                            }
                        }
                        // Only the row state changed and the list membership stayed the same, so a
                        // rebind is enough here.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Marks the recent-week step done even when the query was skipped, so
                    // handleBlackSplash is not blocked waiting for a callback that will never
                    // come.
                    switchStateChecked = true;
                    handleBlackSplash(getIntent());
                }
            }
        });
    }

    @Override
    public void onResult(final PrivacyResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean needRefresh = false;
                if (result.userInfoPrivacy >= 0 && result.userInfoPrivacy <= 2) {
                    // 第一项
                    switch (result.userInfoPrivacy) {
                        case 0:
                            if (settingItems.get(11) != null) {
                                settingItems.get(11).setState(7);
                            }
                            // A user-info value of 0 hides the friend rows, but only once
                            // updateItems runs again; here that happens through refreshAdapter,
                            // and only when needRefresh becomes true.
                            adapter.setHideFriendItems(true);
                            break;
                        case 1:
                            if (settingItems.get(11) != null) {
                                settingItems.get(11).setState(5);
                            }
                            break;
                        case 2:
                            if (settingItems.get(11) != null) {
                                settingItems.get(11).setState(6);
                            }
                            break;
                        default:
                            break;
                    }

                    // The social value is applied only inside the valid user-info branch.
                    if (result.socialPrivacy >= 0 && result.socialPrivacy <= 2) {
                        // 第2项
                        switch (result.socialPrivacy) {
                            case 0:
                                if (settingItems.get(13) != null) {
                                    settingItems.get(13).setState(7);
                                }
                                break;
                            case 1:
                                if (settingItems.get(13) != null) {
                                    settingItems.get(13).setState(5);
                                }
                                break;
                            case 2:
                                if (settingItems.get(13) != null) {
                                    settingItems.get(13).setState(6);
                                }
                                break;
                            default:
                                break;
                        }
                        // The refresh waits for both rows to exist. For example, user info 0 with
                        // social 1 and both rows present gives states 7 and 5, and the rebuild
                        // drops keys 12 and 15 from the visible list.
                        if (settingItems.get(11) != null && settingItems.get(13) != null) {
                            needRefresh = true;
                        }

                    }
                    if (needRefresh) {
                        refreshAdapter();
                    }
                    // Stores the loaded value unmapped, for example "2" for friends, which is the
                    // same encoding mapSwitchToOption produces for a dialog choice.
                    userInfoOption = "" + result.userInfoPrivacy;
                }
                // Both flags are set in every case so the splash step is never left waiting on an
                // out-of-range result.
                userInfoDone = true;
                userInfoAndSocialDone = true;
                handleBlackSplash(getIntent());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_setting_activity);

        // The presenter is built with this activity so it can report back through onResult.
        reporter = new PrivacyPresenter(this);
        reporter.onStop();
        // Reads the mode extra, which may be absent (null). Null falls into the non-"setting"
        // branches below.
        enterType = getIntent().getStringExtra("enter_type");
        recentWeekEnabled = EnvironmentUtils.isRecentWeekEnabled();

        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setOptionButtonVisible(false);
        getTitleDelegate().setExtraButtonVisible(false);

        recyclerView = (RecyclerView) findViewById(R.id.privacy_setting_recyclerview);
        // Only "setting" uses the no-argument createItems; any other value, including null and
        // "privacy_setting", gets the recent-week-aware build and the other title.
        if (TextUtils.equals(enterType, "setting")) {
            getTitleDelegate().setTitle((CharSequence) "隐私设置");
            settingItems = PrivacyItems.createItems();
        } else {
            getTitleDelegate().setTitle((CharSequence) "其他设置");
            settingItems = PrivacyItems.createItems(recentWeekEnabled);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The constructor fills the visible list at once. hideFriendItems is still false at that
        // point, so every entry starts visible.
        adapter = new PrivacyAdapter(settingItems);
        recyclerView.setAdapter(adapter);

        // Remote states are loaded only in this mode. In any other mode nothing here sets the
        // flags handleBlackSplash needs.
        if (TextUtils.equals(enterType, "privacy_setting")) {

            reporter.loadUserInfo();

            // The presenter's onStart is called only when the recent-week feature is enabled.
            if (recentWeekEnabled) {
                reporter.onStart();
            }

            loadPrivacyState(this);
        }
    }

    /**
     * Uses the "extra_key_black_splash_actiontype" extra as a settingItems key and locates that
     * row's view after a delay. It returns early when the extra is missing or negative, when the
     * lookup has already run, or while any of the three load steps is unfinished. Each load
     * callback calls this method, so whichever finishes last lets it pass.
     */
    private void handleBlackSplash(Intent intent) {
        if (intent.getIntExtra("extra_key_black_splash_actiontype", -1) >= 0) {
            final int actionType = intent.getIntExtra("extra_key_black_splash_actiontype", -1);
            if (blackSplashHandled) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PrivacySettingActivity_blackSplash", "haveHandleBlackSplash");
                }
                return;
            }
            if (!switchStateChecked) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PrivacySettingActivity_blackSplash", "return because checkSwitchState false");
                }
                return;
            }
            if (!userInfoAndSocialDone) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PrivacySettingActivity_blackSplash", "return because userInfoAndSocialPrivacyDone false");
                }
                return;
            }
            if (!userInfoDone) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PrivacySettingActivity_blackSplash", "return because userInfoDone false");
                }
                return;
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("PrivacySettingActivity_blackSplash", "blackSplashStart1 ts" + System.currentTimeMillis());
            }
            // Set before posting so any callback arriving during the 300 ms delay returns at the
            // first check.
            blackSplashHandled = true;
            // The delay gives the posted list refreshes time to lay out rebound rows before child
            // views are read.
            ConnectionState.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyBlackSplash();
                }

                private void applyBlackSplash() {
                    // A missing key stops the lookup with a log line.
                    PrivacyItem item = settingItems.get(actionType);
                    if (item == null) {
                        LogUtils.debug("PrivacySettingActivity_blackSplash", "handleBlackSplash return because mainPagePsb null");
                        return;
                    }
                    // This is the position in the filtered visible list. It is -1 when the item is
                    // not shown, for example key 12 while hideFriendItems is true.
                    int index = adapter.indexOfItem(item);
                    if (index < 0) {
                        LogUtils.debug("PrivacySettingActivity_blackSplash", "handleBlackSplash return because index <0 ");
                        return;
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug("PrivacySettingActivity_blackSplash", "mPrivacySettingBeanList:" + settingItems);
                        LogUtils.debug("PrivacySettingActivity_blackSplash", "index:" + index);
                    }
                    // Two lookups of the same index, one through the RecyclerView and one through
                    // its layout manager. Both count from the first attached child, and either may
                    // be null.
                    View view1 = recyclerView.getChildAt(index);
                    View view2 = recyclerView.getLayoutManager().getChildAt(index);
                    if (view1 == null && view2 == null) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("PrivacySettingActivity_blackSplash", "handleBlackSplash return because view null");
                        }
                        return;
                    }
                    // view1 is kept only when its title TextView reads exactly userInfoValue;
                    // otherwise it is cleared and view2 is checked against the same text.
                    if (view1 != null && view1.findViewById(R.id.title) instanceof TextView) {
                        String title = ((TextView) view1.findViewById(R.id.title)).getText().toString();
                        if (!userInfoValue.equals(title)) {
                            view1 = null;
                        } else {
                            if (LogUtils.isDebug) {
                                LogUtils.debug("PrivacySettingActivity_blackSplash", "use view1");
                            }
                        }
                    } else {
                        view1 = null;
                    }
                    if (view1 == null && view2 != null && view2.findViewById(R.id.title) instanceof TextView) {
                        String title = ((TextView) view2.findViewById(R.id.title)).getText().toString();
                        if (userInfoValue.equals(title)) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug("PrivacySettingActivity_blackSplash", "use view2");
                            }
                        }
                    }
                }
            }, 300L);
        }
    }


    // 隐私状态 6/7 对应对话框选项 1/2，其余为 0
    private int mapUserInfoToOption(int useinfoValue) {
        // Gives the dialog's preselected position from a row state. State 5 gives 0 ("所有人"), 6
        // gives "好友" and 7 gives "仅自己"; a switch state such as 3 also gives 0.
        int option = 0;
        switch (useinfoValue) {
            case 6:
                option = 1;
                break;
            case 7:
                option = 2;
                break;
            default:
                break;
        }
        return option;
    }

    // 对话框选项 0/1 对应上报值 1/2，其余为 0
    private int mapSwitchToOption(int switchValue) {
        // Dialog position 2 ("仅自己") falls to the default and reports 0, which matches onResult,
        // where a loaded 0 means state 7. Position 0 reports 1 (state 5) and position 1 reports 2
        // (state 6).
        int option = 0;
        switch (switchValue) {
            case 0:
                option = 1;
                break;
            case 1:
                option = 2;
                break;
            default:
                break;
        }
        return option;
    }

    /**
     * Receives the tapped position, 0 to 2, in the order of the three labels that showOptionDialog
     * shows.
     */
    interface OptionSelectListener {
        void onOptionSelected(int option);
    }


    /**
     * Shows a single-choice dialog with the three audience labels, with checkedOption preselected,
     * and hands the tapped position to the listener.
     */
    private void showOptionDialog(String title, int checkedOption, final OptionSelectListener listener) {
        final SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity(), new String[] {
                "所有人", "好友", "仅自己"
        }, null, checkedOption);
        dialog.setTitleText(title);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView view, View view1, int position, long id) {
                try {
                    // Click tracking is wrapped so any failure in it cannot stop the selection
                    // from being handled.
                    DataCollector.getInstance().trackItemClick(view, view1, position, id);
                } catch (Throwable e) {
                }

                handleItemSelected(view, view1, position, id);
            }

            private void handleItemSelected(AdapterView<?> view, View view1, int position, long id) {
                // The listener runs before the dismiss, so a reselected option still closes the
                // dialog without other effects.
                listener.onOptionSelected(position);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        dialog.show();
    }

    /**
     * Row positions index visibleItems, a filtered copy of the map's values, not the map keys; key
     * 12 can be at different positions depending on hideFriendItems.
     */
    class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<PrivacyItem> visibleItems = new ArrayList<PrivacyItem>();

        /**
         * Returns -1 when the item is not in the current visible list.
         */
        public int indexOfItem(PrivacyItem item) {
            return visibleItems.indexOf(item);
        }

        private boolean hideFriendItems;

        /**
         * Only read by updateItems, so a change shows only after the next rebuild.
         */
        public void setHideFriendItems(boolean isNone) {
            this.hideFriendItems = isNone;
        }

        PrivacyAdapter(LinkedHashMap<Integer, PrivacyItem> datas) {
            updateItems(datas);
        }

        /**
         * Clears the list and refills it in the map's key order, skipping keys 12 and 15 while
         * hideFriendItems is set. For example, keys [11, 12, 13, 15] give visible items [11, 13]
         * when hidden and all four otherwise.
         */
        public void updateItems(LinkedHashMap<Integer, PrivacyItem> datas) {
            visibleItems.clear();
            Set<Integer> keys = datas.keySet();
            for (int key : keys) {
                if (hideFriendItems) {
                    if (key == 12) {
                        continue;
                    }
                    if (key == 15) {
                        continue;
                    }
                }
                PrivacyItem item = datas.get(key);
                visibleItems.add(item);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 100 uses the sign layout bound by ContentViewHolder; every other type gets the
            // setting row layout.
            if (viewType == 100) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.privacy_setting_adapter_sign_item, null);
                return new ContentViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.privacy_setting_adapter_item, null);
                return new SettingViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's own type, so onCreateViewHolder's 100 check depends on
            // items built with that type.
            PrivacyItem item = visibleItems.get(position);
            return item.getType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PrivacyItem item = visibleItems.get(position);
            if (holder instanceof SettingViewHolder) {
                final SettingViewHolder settingHolder = (SettingViewHolder) holder;
                settingHolder.titleView.setText(item.getTitle());

                settingHolder.contentView.setText(item.getSummary());

                // The divider is hidden only under the last visible row.
                if (position == visibleItems.size() - 1) {
                    settingHolder.hintLine.setVisibility(View.GONE);
                } else {
                    settingHolder.hintLine.setVisibility(View.VISIBLE);
                }

                // The row's visibility follows the plain summary, while the text set just after it
                // comes from buildSummary, which adds the item's link part.
                if (TextUtils.isEmpty(item.getSummary())) {
                    settingHolder.contentView.setVisibility(View.GONE);
                } else {
                    settingHolder.contentView.setVisibility(View.VISIBLE);
                }

                SpannableStringBuilder ssb = buildSummary(item);
                settingHolder.contentView.setText(ssb);
                // Needed so taps on the PrivacyLinkSpan part of the text reach the span.
                settingHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

                // States: 0 opened, 1 closed, 2 go to settings, each shown as action text; 3 and 4
                // show the switch on or off; 5 to 7 show who may see (everyone, friends, only
                // me). Any other state, including 8, hides the whole row.
                switch (item.getState()) {
                    case 0:
                        settingHolder.actionTextLayout.setVisibility(View.VISIBLE);
                        settingHolder.checkbox.setVisibility(View.INVISIBLE);
                        settingHolder.actionText.setText(R.string.have_been_opened);
                        break;
                    case 1:
                        settingHolder.actionTextLayout.setVisibility(View.VISIBLE);
                        settingHolder.checkbox.setVisibility(View.INVISIBLE);
                        settingHolder.actionText.setText(R.string.have_been_closed);
                        break;
                    case 2:
                        settingHolder.actionTextLayout.setVisibility(View.VISIBLE);
                        settingHolder.checkbox.setVisibility(View.INVISIBLE);
                        settingHolder.actionText.setText(R.string.friend_list_go_for_setting);
                        break;
                    case 3:
                        settingHolder.actionTextLayout.setVisibility(View.INVISIBLE);
                        settingHolder.checkbox.setVisibility(View.VISIBLE);
                        showSwitchOn(settingHolder);
                        break;
                    case 4:
                        settingHolder.actionTextLayout.setVisibility(View.INVISIBLE);
                        settingHolder.checkbox.setVisibility(View.VISIBLE);
                        showSwitchOff(settingHolder);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        settingHolder.actionTextLayout.setVisibility(View.VISIBLE);
                        settingHolder.checkbox.setVisibility(View.INVISIBLE);
                        settingHolder.actionText.setText(new String[]{"所有人", "好友", "仅自己"}[item.getState() - 5]);
                        break;
                    case 8:
                        settingHolder.itemView.setVisibility(View.GONE);
                        break;
                    default:
                        settingHolder.itemView.setVisibility(View.GONE);
                        break;
                }

                // Listeners are replaced on every bind, so they always capture this row's current
                // item and holder.
                settingHolder.actionTextLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable e) {
                        }
                        handleItemClick(view);
                    }

                    private void handleItemClick(View view) {
                        // Dispatches on the item's type, not on its map key.
                        switch (item.getType()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 14:
                                // Types 1 to 5 and 14 all open the system settings screen through
                                // the helper.
                                SystemSettingsHelper.open(PrivacySettingsActivity.this);
                                break;
                            case 6: {
                                // Type 6 opens another instance of this activity in
                                // "privacy_setting" mode, which loads the remote states.
                                Intent intent = new Intent(PrivacySettingsActivity.this, PrivacySettingsActivity.class);
                                intent.putExtra("enter_type", "privacy_setting");
                                startActivity(intent);
                                break;
                            }
                            case 11:
                                // Type 11 needs a network; without one the tap does nothing
                                // visible.
                                if (NetworkUtils.isConnected(activityContext)) {
                                    final int option = mapUserInfoToOption(item.getState());
                                    showOptionDialog(item.getTitle(), option, new OptionSelectListener() {

                                        @Override
                                        public void onOptionSelected(int selected) {
                                            // Choosing the already selected audience returns
                                            // without reporting or posting anything.
                                            if (selected == option) {
                                                return;
                                            }
                                            // For example, choosing "好友" (position 1) stores "2",
                                            // sends 2 through PrivacyProtocol and posts a
                                            // UserInfoPrivacyEvent carrying "2".
                                            userInfoOption = "" + mapSwitchToOption(selected);
                                            PrivacyProtocol.updateUserInfoPrivacy(mapSwitchToOption(selected));
                                            EventBus.getDefault().post(
                                                    new UserInfoPrivacyEvent("" + mapSwitchToOption(selected)));
                                            // 第一项
                                            switch (selected) {
                                                case 0:
                                                    item.setState(5);
                                                    adapter.setHideFriendItems(false);
                                                    break;
                                                case 1:
                                                    item.setState(6);
                                                    adapter.setHideFriendItems(false);
                                                    break;
                                                case 2:
                                                    item.setState(7);
                                                    // Only "仅自己" hides the friend rows. refreshAdapter
                                                    // rebuilds the list so rows 12 and 15 disappear, or
                                                    // reappear for the other two choices.
                                                    adapter.setHideFriendItems(true);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            refreshAdapter();
                                        }
                                    });
                                }

                                break;
                            // Type 13 uses the same state-to-position mapping as type 11. It posts
                            // a SocialPrivacyEvent but makes no PrivacyProtocol call here, and it
                            // never changes hideFriendItems.
                            case 13:
                                if (NetworkUtils.isConnected(activityContext)) {
                                    final int option = mapUserInfoToOption(item.getState());
                                    showOptionDialog(item.getTitle(), option, new OptionSelectListener() {

                                        @Override
                                        public void onOptionSelected(int selected) {
                                            if (selected == option) {
                                                return;
                                            }
                                            socialOption = "" + mapSwitchToOption(selected);
                                            EventBus.getDefault().post(
                                                    new SocialPrivacyEvent("" + mapSwitchToOption(selected)));
                                            switch (selected) {
                                                case 0:
                                                    item.setState(5);
                                                    break;
                                                case 1:
                                                    item.setState(6);
                                                    break;
                                                case 2:
                                                    item.setState(7);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // A rebind is enough here because visibility of rows
                                            // does not change.
                                            notifyDataSetChanged();
                                        }
                                    });
                                }

                                break;

                            default:
                                break;
                        }

                    }
                });

                settingHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    String offValue = "0";
                    String onValue = "1";

                    @Override
                    public void onClick(View view) {

                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable e) {
                        }

                        handleSwitchClick(view);
                    }

                    private void handleSwitchClick(View view) {
                        switch (item.getType()) {
                            case 12:
                                // Type 12 toggles only if the check passes. The new value is sent
                                // in onPause, guarded by recentWeekChanged.
                                if (RecentWeekUtil.checkEnabled(getActivity(), true)) {
                                    recentWeekFlag = !recentWeekFlag;
                                    recentWeekChanged = true;
                                    item.setState(recentWeekFlag ? 3 : 4);
                                    if (recentWeekFlag) {
                                        showSwitchOn(settingHolder);
                                    } else {
                                        showSwitchOff(settingHolder);
                                    }
                                }

                                break;
                            case 9:
                                // Types 9 and 10 flip state 3 to 4 and anything else to 3; the
                                // change is sent in onPause.
                                if (NetworkUtils.isConnected(activityContext)) {
                                    findFriendChanged = true;
                                    int state = item.getState();
                                    state = (state == 3) ? 4 : 3;
                                    item.setState(state);
                                    adapter.notifyDataSetChanged();

                                    KtvRelationSettingHelper.onChanged(getActivity());
                                    // matchFriend is true when the row is now on. The statistic
                                    // reports "2" for on and "1" for off.
                                    matchFriend = (item.getState() == 3 ? true : false);
                                    KtvStatistics.onEvent(getActivity(),
                                            "kugou_relationshipsetting_findfriend_click",
                                            (!matchFriend ? "1" : "2"));
                                }
                                break;

                            case 10:
                                if (NetworkUtils.isConnected(activityContext)) {
                                    foundByOtherChanged = true;
                                    int state = item.getState();
                                    state = (state == 3) ? 4 : 3;
                                    item.setState(state);
                                    adapter.notifyDataSetChanged();

                                    // Same encoding as type 9: lookForMe is true when the row is
                                    // on, and the statistic reports "2" for on and "1" for off.
                                    lookForMe = (item.getState() == 3 ? true : false);
                                    KtvRelationSettingHelper.onChanged(getActivity());
                                    KtvStatistics.onEvent(getActivity(),
                                            "kugou_relationshipsetting_foundbyother_click",
                                            (!lookForMe ? "1" : "2"));
                                }

                                break;
                            case 15:
                                if (NetworkUtils.isConnected(activityContext)) {
                                    // Type 15 flips the activity field lookForMeEnabled, which
                                    // starts at true, rather than reading the row's state, and
                                    // then writes the row's state from that field.
                                    relationChanged = true;
                                    lookForMeEnabled = !lookForMeEnabled;
                                    item.setState(lookForMeEnabled ? 3 : 4);
                                    if (lookForMeEnabled) {
                                        showSwitchOn(settingHolder);
                                    } else {
                                        showSwitchOff(settingHolder);
                                    }

                                }

                                break;
                            case 8:
                                // Type 8 writes the config right away and updates the switch;
                                // states other than 3 and 4 are left unchanged.
                                int state = item.getState();
                                if (state == 3) {
                                    ConfigManager.getInstance().setProgramAppointmentEnabled(false);
                                    showSwitchOff(settingHolder);
                                    item.setState(4);
                                } else if (state == 4) {
                                    ConfigManager.getInstance().setProgramAppointmentEnabled(true);
                                    showSwitchOn(settingHolder);
                                    item.setState(3);
                                }
                                break;
                            case 7:
                                int state1 = item.getState();
                                // Turning type 7 off asks for confirmation first. The negative
                                // button, labeled "确认", turns it off; the positive button, labeled
                                // "取消", does nothing. Turning it on applies at once without a
                                // dialog.
                                if (state1 == 3) {
                                    // 关闭前先弹窗确认
                                    PopDialog popDialog = new PopDialog(PrivacySettingsActivity.this);
                                    popDialog.setTitleVisible(false);
                                    popDialog.setButtonMode(2);
                                    popDialog.setPositiveHint("取消");
                                    popDialog.setNegativeHint("确认");
                                    popDialog.show();
                                    popDialog.setOnDialogClickListener(new DialogButtonListener() {
                                        @Override
                                        public void onPositiveClick() {
                                        }

                                        @Override
                                        public void onOptionClick(DialogOption option) {
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            ConfigManager.getInstance().setMusicianRemindEnabled(false);
                                            showSwitchOff(settingHolder);
                                            item.setState(4);
                                            AiRecSwitchHelper.onSwitchChanged(11, false);
                                        }
                                    });
                                } else if (state1 == 4) {
                                    ConfigManager.getInstance().setMusicianRemindEnabled(true);
                                    showSwitchOn(settingHolder);
                                    item.setState(3);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            // Content rows show their title when in state 100, hide it in state 101, and leave the
            // view as it is for any other state.
            if (holder instanceof ContentViewHolder) {
                final ContentViewHolder contentHolder = (ContentViewHolder) holder;
                switch (item.getState()) {
                    case 100:
                        contentHolder.contentView.setVisibility(View.VISIBLE);
                        contentHolder.contentView.setText(item.getTitle());
                        break;
                    case 101:
                        contentHolder.contentView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }

        private void showSwitchOn(final SettingViewHolder settingHolder) {
            // Checks the switch and then redraws it.
            settingHolder.checkbox.setChecked(true);
            settingHolder.checkbox.refresh();
        }

        private void showSwitchOff(final SettingViewHolder settingHolder) {
            // Sets the unchecked background drawable before refresh so the off look is drawn.
            settingHolder.checkbox.setChecked(false);
            settingHolder.checkbox
                    .setNormalDb(getResources().getDrawable(R.drawable.kg_listen_slide_menu_switch_uncheck_light_bg));
            settingHolder.checkbox.refresh();
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }
    }



    /**
     * 拼接文字和链接部分
     */
    private SpannableStringBuilder buildSummary(final PrivacyItem item) {
        // Appends the item's extra text to its summary and styles only the appended part as a
        // link. For example, summary "abc" (length 3) plus extra "xy" gives "abcxy", and all three
        // spans cover positions 3 to 5.
        String summary = item.getSummary();
        String link = item.getExtra();
        String text = summary + link;
        SpannableStringBuilder ssb = new SpannableStringBuilder(summary + link);
        ssb.setSpan(new PrivacyLinkSpan(item, activityContext), summary.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.NORMAL), summary.length(), text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_headline_text)),
                summary.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Starts true and is replaced by the queried value in onRecentWeekChanged, or flipped by the
     * type 12 switch.
     */
    boolean recentWeekFlag = true;

    /**
     * Set by the type 12 switch and read in onPause before the recent-week update is sent.
     */
    boolean recentWeekChanged = false;
    /**
     * matchFriend and lookForMe start false and are set only by the type 9 and 10 switches. The
     * two change flags are cleared after onPause sends them.
     */
    boolean matchFriend;
    boolean foundByOtherChanged;
    boolean findFriendChanged;
    boolean lookForMe;
    /**
     * Set by the type 15 switch; lookForMeEnabled, which starts true, is sent as 1 or 0 in
     * onPause.
     */
    boolean relationChanged = false;
    boolean lookForMeEnabled = true;

    @Override
    protected void onPause() {
        super.onPause();

        // Pending changes are sent only in the "privacy_setting" mode, and only while the check
        // (signed in, with a network) passes; the recent-week change also needs that feature on.
        if (TextUtils.equals(enterType, "privacy_setting")) {
            if (RecentWeekUtil.checkEnabled(PrivacySettingsActivity.this, false)) {
                if (recentWeekEnabled && recentWeekChanged) {
                    // Sends the current flag for the signed-in user id.
                    getRecentWeekHelper().applyRecentWeek(recentWeekFlag, EnvironmentUtils.getUserId());
                }
                if (relationChanged) {
                    // Sends the stored user-info value with 1 or 0 for lookForMeEnabled.
                    PrivacyProtocol.updateRelationPrivacy(StringUtil.parseInt(userInfoOption, 1), lookForMeEnabled ? 1 : 0);
                }
                if (findFriendChanged || foundByOtherChanged) {
                    // The flags are sent inverted, with on as 0 and off as 1. For example,
                    // matchFriend true and lookForMe false sends (0, 1).
                    PrivacyProtocol.updateFriendPrivacy(EnvironmentUtils.getUserId(), (matchFriend ? 0 : 1),
                            (lookForMe ? 0 : 1), 0);
                    // Cleared after sending so later pauses resend only after another toggle.
                    findFriendChanged = false;
                    foundByOtherChanged = false;
                    // The per-user name, built from the user id plus a suffix, is used both as the
                    // preferences file and as the entry key. An existing JSON object is kept and
                    // only its two fields are overwritten.
                    String kugou_ktv_relationsetting_foundbyother_click = KtvUserHelper.getUserId() + "_CannotBeAccessedUsers";
                    PreferencesHelper mPreferencesHelper = PreferencesProvider.obtain(KGCommonApplication.getContext(), kugou_ktv_relationsetting_foundbyother_click);
                    if (mPreferencesHelper != null) {
                        JSONObject json = mPreferencesHelper.getJson(kugou_ktv_relationsetting_foundbyother_click);
                        if (json == null) {
                            json = new JSONObject();
                        }
                        try {
                            json.put("isMatchFriend", matchFriend ? 0 : 1);
                            json.put("isLookForMe", lookForMe ? 0 : 1);
                            mPreferencesHelper.putString(kugou_ktv_relationsetting_foundbyother_click, json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerView != null && adapter != null) {
            if (TextUtils.equals(enterType, "setting")) {
                adapter.updateItems(PrivacyItems.createItems());
            }
        }
    }

    /**
     * Created on first use and then reused. Its callbacks write row 12's state and feed the
     * handleBlackSplash gate.
     */
    private RecentWeekHelper getRecentWeekHelper() {
        if (recentWeekHelper == null) {
            recentWeekHelper = new RecentWeekHelper(this, new RecentWeekCallback() {
                @Override
                public void onRecentWeekChanged(boolean filterOn) {
                    // Both branches give row 12 state 3 when filterOn is true and 4 otherwise.
                    // recentWeekFlag is also updated, so a later tap on the switch starts from the
                    // queried value.
                    final boolean newChatOn = ConfigManager.getInstance().isNewChatOn();
                    recentWeekFlag = filterOn;
                    if (newChatOn) {
                        if (filterOn) {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12)
                                        .setState(3);
                            }
                        } else {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12)
                                        .setState(4);
                            }

                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (recentWeekFlag) {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12)
                                        .setState(3);
                            }
                        } else {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12)
                                        .setState(4);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Marks the recent-week step done and tries the delayed row lookup.
                    switchStateChecked = true;
                    handleBlackSplash(getIntent());
                }

                @Override
                public void onRecentWeekAction(int result) {
                    // Only result 1 resyncs row 12 from recentWeekFlag; any other result leaves
                    // the row as it is.
                    if (result == 1) {
                        if (recentWeekFlag) {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12)
                                        .setState(3);
                            }
                        } else {
                            if (settingItems.get(12) != null) {
                                settingItems.get(12)
                                        .setState(4);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            });
        }
        return recentWeekHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate.
        reporter.onDestroy();
    }

}
