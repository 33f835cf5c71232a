/*
 * Drives an attribute filter panel with four option groups (sort, tag, state, fee), each shown by
 * a FilterListView that sends taps to the shared itemListener. A tap stores the option in the
 * shared FilterSelection under its group type. A tag tap may also enable or disable the state
 * group and rebuild the fee group. Registered FilterChangeListeners are then told, so they can
 * refresh lists, and a statistics event records the summary. Callers set the context, fragment and
 * tag list before onViewCreated, which builds the lists and binds the filter button that expands
 * or collapses the fixed layout; subclasses change this through isFloatMode and toggleContent.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.audiobook.category.CategoryUtils;
import com.zaltatro.android.audiobook.category.filter.FilterHelper;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterConfig;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.TagOption;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.widget.FilterListView;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.netmusic.musicstore.MusicStoreHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

import java.util.ArrayList;
import java.util.List;

public class AttrsFilterBase implements View.OnClickListener, FilterChangeListener {
    private TextView filterButtonText;
    protected ViewGroup filterButtonLayout;
    protected ViewGroup fixedLayout;

    /**
     * Built in initViews; onSelect, onItemChanged and the summary code use them, so no option
     * handling works before onViewCreated.
     */
    private FilterListView sortListView, tagListView, stateListView, feeListView;
    private List<FilterOption> sortOptions = new ArrayList<>();
    private List<FilterOption> stateOptions = new ArrayList<>();
    /**
     * tagOptions keeps one list instance, which is handed to tagListView in initViews; setTagList
     * refills it in place, while the tag group's enabled state is decided from its size only once,
     * in initViews.
     */
    private List<FilterOption> tagOptions = new ArrayList<>();
    private List<FilterOption> feeOptions = new ArrayList<>();

    private Context context;
    private DelegateFragment fragment;
    private FilterConfig config;
    /**
     * Shared by all four lists: it decides whether an option is selected and applies a tap to the
     * selection and the dependent lists.
     */
    private FilterSelectListener itemListener = new FilterSelectListener() {
        @Override
        public void onSelect(FilterOption option) {
            // Tapping a null option or the one already selected does nothing, so the same choice
            // is never reported twice.
            if (option == null || isSelected(option)) {
                return;
            }

            // Without network the tap is dropped before the selection changes.
            if (!MusicStoreHelper.isNetworkAvailable(context)) {
                return;
            }

            selection.setOption(option.getType(),option);
            // Group 1 is tags; a tag carries flags that decide whether the state group applies and
            // whether the fee group offers the VIP entry.
            if (option.getType() == 1) {
                TagOption tagItem = (TagOption) option;
                boolean isAudioNovel = FilterHelper.isAudioNovelTag(tagItem.isAudioNovel());
                // The XOR is true only when the current enabled state differs from what the tag
                // needs. E.g. the state list is disabled and an audio-novel tag is tapped: the
                // list is enabled, given a fresh option list, and the state selection is reset to
                // the id 0 entry, so a state chosen under the previous tag does not linger.
                if (stateListView.isEnabled() ^ isAudioNovel) {
                    stateListView.setEnabled(isAudioNovel);
                    stateListView.setOptions(AttrsFilterFactory.getStateOptions());
                    AttrsFilterFactory.resetStateSelection(selection);
                    stateListView.refresh();
                }

                boolean isVip = FilterHelper.isVipTag(tagItem.isShowVip());

                // Rebuilt only when VIP visibility changes, carrying over the selected fee id:
                // e.g. id 3 is selected and the new tag hides VIP, so buildFeeOptions maps 3 to 0,
                // the id 0 entry comes back selected and is stored in selection.
                if (feeListView.isVipShown() ^ isVip) {
                    List<FilterOption> options = AttrsFilterFactory.buildFeeOptions(isVip,
                            AttrsFilterFactory.getSelectedFeeId(selection));
                    FilterOption selectedOption = AttrsFilterFactory.findSelectedOption(options);

                    if (selectedOption != null) {
                        selection.setOption(selectedOption.getType(),selectedOption);
                    }else {
                        AttrsFilterFactory.resetFeeSelection(selection);
                    }
                    feeListView.setOptions(options);
                    feeListView.refresh();
                }
                // A tag tap can change how many groups are enabled, so after refreshing the tag
                // list the filter button is re-evaluated.
                tagListView.refresh();
                refreshFilterButton();
            }

            // Sort, state and fee taps refresh no list here; that happens through the registered
            // listeners' onItemChanged.
            notifyItemChanged(option);
            reportFilter(option.getName());
        }

        @Override
        public boolean isSelected(FilterOption option) {
            // Compares ids within the option's own group; false when that group has no stored
            // option.
            return (option != null) && (selection.getOption(option.getType()) != null)
                    && (option.getId() == selection.getOption(option.getType()).getId());
        }

        @Override
        public boolean isFeeMode() {
            // Fee mode follows the category: true for VIP categories.
            return CategoryUtils.isVipCategory(getConfig().categoryId);
        }
    };
    /**
     * Receives item changes and filter button toggles; addChangeListener keeps entries unique.
     */
    private List<FilterChangeListener> changeListeners = new ArrayList<>();
    /**
     * Shared with the caller and changed in place by taps and by the factory reset methods.
     */
    protected FilterSelection selection;

    public AttrsFilterBase(FilterSelection selection, FilterConfig config) {
        this.selection = selection;
        this.config = config;
    }

    /**
     * setContext, setFragment and setTagList must run first: the fragment and the tag list are
     * handed to the list views here, and the tag group's enabled state is computed here.
     */
    public void onViewCreated(View v) {
        initViews(v);

        bindFilterButton();
    }

    public void setTagList(List<ProgramPartitionsContentBean.ProgramTagsBean> tags) {
        tagOptions.clear();
        tagOptions.addAll(AttrsFilterFactory.buildTagOptions(tags));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragment(DelegateFragment fragment){
        this.fragment=fragment;
    }

    private void initViews(View v) {
        fixedLayout = v.findViewById(R.id.attrs_anim_layout);

        sortOptions = AttrsFilterFactory.getSortOptions();
        stateOptions = AttrsFilterFactory.getStateOptions();
        // The config's expanded flag is passed as getFeeOptions' isVip argument, so an expanded
        // config starts with the extra fourth fee entry.
        feeOptions = AttrsFilterFactory.getFeeOptions(isConfigExpanded());

        sortListView = new FilterListView(v.findViewById(R.id.attrs_sort_recycview),fragment, sortOptions, itemListener);
        tagListView = new FilterListView(v.findViewById(R.id.attrs_tags_recycview),fragment, tagOptions, itemListener);
        stateListView = new FilterListView(v.findViewById(R.id.attrs_state_recycview),fragment, stateOptions, itemListener);
        feeListView = new FilterListView(v.findViewById(R.id.attrs_fee_recycview),fragment, feeOptions, itemListener);

        stateListView.setEnabled(getConfig().stateFilterEnabled);
        // The tag group needs at least two tags, the first being the catch-all entry made by
        // buildTagOptions.
        tagListView.setEnabled(CollectionUtils.isNotEmpty(tagOptions) && tagOptions.size() > 1);
        // Fee filtering is turned off for VIP and free categories.
        feeListView.setEnabled(!CategoryUtils.isVipCategory(getConfig().categoryId) && !CategoryUtils.isFreeCategory(getConfig().categoryId));

        sortListView.bind();
        tagListView.bind();
        stateListView.bind();
        feeListView.bind();

        filterButtonLayout = v.findViewById(R.id.attrs_btn_filter);
        filterButtonText = v.findViewById(R.id.attrs_btn_filter_tv);

        updateFilterButton();
    }

    private void updateFilterButton() {
        // Only the non-float layout manages the button here; with two or more enabled groups the
        // options start hidden and the button shows '筛选'.
        if (!isFloatMode()) {
            if (!hasMultipleGroups()) {
                PlayerStatusBar.toggleViews(filterButtonLayout, fixedLayout);
            }else {
                fixedLayout.setVisibility(View.GONE);
                filterButtonText.setText("筛选");
            }
        }
    }

    /**
     * Like updateFilterButton, but run after a tag tap: the current expanded state is kept, the
     * button is shown, and its label matches that state, '收起' while the options are visible.
     */
    private void refreshFilterButton() {
        if (!isFloatMode()) {
            if (!hasMultipleGroups()) {
                PlayerStatusBar.toggleViews(filterButtonLayout, fixedLayout);
            }else {
                filterButtonLayout.setVisibility(View.VISIBLE);
                if (fixedLayout.getVisibility() == View.VISIBLE) {
                    filterButtonText.setText("收起");
                }else {
                    filterButtonText.setText("筛选");
                }
            }
        }
    }

    /**
     * Counts enabled groups; e.g. sort and fee enabled with tag and state disabled gives 2, so the
     * result is true.
     */
    private boolean hasMultipleGroups() {
        int availableCount = 0;
        if (sortListView.isEnabled()) {
            availableCount += 1;
        }
        if (tagListView.isEnabled()) {
            availableCount += 1;
        }
        if (stateListView.isEnabled()) {
            availableCount += 1;
        }
        if (feeListView.isEnabled()) {
            availableCount += 1;
        }
        return availableCount > 1;
    }

    private boolean isConfigExpanded() {
        return getConfig().expanded;
    }

    /**
     * The base panel is inline; AttrsFloatFilterView returns true, which turns off the button
     * handling in updateFilterButton and refreshFilterButton.
     */
    protected boolean isFloatMode() {
        return false;
    }

    /**
     * Lazily creates a default config, so this method never returns null.
     */
    protected FilterConfig getConfig() {
        if (config == null) {
            config = new FilterConfig();
        }
        return config;
    }

    private void bindFilterButton() {
        filterButtonLayout.setOnClickListener(this);
    }

    /**
     * Reacts only to the filter button id; listeners then get onFloatModeChanged with the current
     * mode.
     */
    public void handleFilterClick(View view) {
        if (view.getId() == R.id.attrs_btn_filter) {
            toggleContent();
            notifyChangeListeners();
        }
    }

    /**
     * Flips the fixed layout and keeps the button label in step with it.
     */
    protected void toggleContent() {
        if (fixedLayout.getVisibility() == View.VISIBLE) {
            fixedLayout.setVisibility(View.GONE);
            filterButtonText.setText("筛选");
        }else {
            fixedLayout.setVisibility(View.VISIBLE);
            filterButtonText.setText("收起");
        }
    }

    /**
     * Joins the sort name with the tag, state and fee names whose group is enabled and has a
     * selection, using '·' between them. E.g. sort '综合排序' and state '连载中', with the tag and fee
     * groups disabled, give '综合排序·连载中'. A null selection gives an empty string.
     */
    public String buildSummaryText(FilterSelection selection) {
        if (selection == null) {
            return "";
        }
        StringBuilder summary = new StringBuilder();
        summary.append(selection.getOption(0).getName());
        if (tagListView.isEnabled() && selection.getOption(1) != null) {
            summary.append("·").append(selection.getOption(1).getName());
        }
        if (stateListView.isEnabled() && selection.getOption(2) != null) {
            summary.append("·").append(selection.getOption(2).getName());
        }
        if (feeListView.isEnabled() && selection.getOption(3) != null) {
            summary.append("·").append(selection.getOption(3).getName());
        }
        return summary.toString();
    }

    /**
     * Records the summary of the whole current selection, the selection's type field and the
     * category tag.
     */
    private void reportFilter(String action) {
        String summary = buildSummaryText(selection);
        StatisticsEvent event = new StatisticsEvent(KGCommonApplication.getContext(), EasyTraceEvent2.AUDIOBOOK_FILTER_SELECT);
        event.setSvar1(summary).setSvar2(String.valueOf(selection.type)).setAbsSvar3(CategoryUtils.getCategoryTag(config.categoryId));
        StatisticsManager.record(event);
    }

    /**
     * Refreshes the list of the changed group; a tag change refreshes the state, fee and tag
     * lists, since onSelect may have rebuilt the first two.
     */
    @Override
    public void onItemChanged(FilterOption option) {
        if (option != null) {
            if (option.getType() == 0) {
                sortListView.refresh();
            }else if (option.getType() == 2) {
                stateListView.refresh();
            }else if (option.getType() == 3) {
                feeListView.refresh();
            }else if (option.getType() == 1){
                stateListView.refresh();
                feeListView.refresh();
                tagListView.refresh();
            }

        }
    }

    @Override
    public void onFloatModeChanged(boolean show) {

    }

    private void notifyChangeListeners() {
        boolean isFloatMode = isFloatMode();
        for (FilterChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onFloatModeChanged(isFloatMode);
            }
        }
    }

    /**
     * Duplicates are ignored, so each listener is called once per notification.
     */
    public void addChangeListener(FilterChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    private void notifyItemChanged(FilterOption option) {
        for (FilterChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onItemChanged(option);
            }
        }
    }

    public void onDetach(){
    }

    public void onAttach(){
    }

    @Override
    public void onClick(View v) {
        // Errors from click reporting are swallowed, so they cannot stop the click from being
        // handled.
        try {
            DataCollector.getInstance().reportClick(v);
        } catch (Throwable throwable) {
        }
        handleFilterClick(v);
    }
}
