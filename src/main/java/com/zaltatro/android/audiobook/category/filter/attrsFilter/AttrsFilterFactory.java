/*
 * Creates the option lists for each filter group and the default or reset entries of a
 * FilterSelection. Each option is built from an id, a label, a selected flag and its group type (0
 * sort, 1 tag, 2 state, 3 fee). That group type is also the key it is stored under in
 * FilterSelection. Every call returns new lists and new option objects.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.TagOption;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AttrsFilterFactory {
    /**
     * Three sort choices, the first one selected by default.
     */
    public static List<FilterOption> getSortOptions() {
        List<FilterOption> sortOptions = new ArrayList<>();
        sortOptions.add(new FilterOption(0, "综合排序",true, 0));
        sortOptions.add(new FilterOption(1, "播放最多",false, 0));
        sortOptions.add(new FilterOption(2, "最近更新",false, 0));
        return sortOptions;
    }

    public static List<FilterOption> getStateOptions() {
        List<FilterOption> stateOptions = new ArrayList<>();
        stateOptions.add(new FilterOption(0, "全部状态",true, 2));
        stateOptions.add(new FilterOption(1, "连载中",false, 2));
        stateOptions.add(new FilterOption(2,"已完结",false, 2));
        return stateOptions;
    }

    public static List<FilterOption> getFeeOptions(boolean isVip) {
        return buildFeeOptions(isVip,0);
    }

    /**
     * filterIndex is the id of the fee option to mark as selected. Options are listed in id order
     * 0, 2, 1, and id 3 is appended only when isVip. A requested id 3 without VIP falls back to 0,
     * so buildFeeOptions(false, 3) selects the id 0 entry; an id outside 0 to 3 leaves nothing
     * selected.
     */
    public static List<FilterOption> buildFeeOptions(boolean isVip, int filterIndex) {
        List<FilterOption> options = new ArrayList<>();
        if (!isVip && filterIndex == 3) {
            filterIndex = 0;
        }

        options.add(new FilterOption(0,"不限", filterIndex == 0, 3));
        options.add(new FilterOption(2,"付费", filterIndex == 2, 3));
        options.add(new FilterOption(1,"免费", filterIndex == 1, 3));
        if (isVip) {
            options.add(new FilterOption(3,"听书VIP", filterIndex == 3, 3));
        }
        return options;
    }

    /**
     * Makes one TagOption per tag bean, carrying its VIP and audio-novel flags. The first entry is
     * renamed to the catch-all label and selected, keeping its own tag id. Null or empty input
     * gives an empty list.
     */
    public static List<FilterOption> buildTagOptions(List<ProgramPartitionsContentBean.ProgramTagsBean> tagsBeanList) {
        List<FilterOption> options = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tagsBeanList)){
            for (ProgramPartitionsContentBean.ProgramTagsBean tagBean : tagsBeanList) {
                options.add(new TagOption(tagBean.getTag_id(), tagBean.getTag_name(),false, 1)
                .setShowVip(tagBean.getShow_vip()).setAudioNovel(tagBean.getIs_audio_novel()));
            }
            if (CollectionUtils.isNotEmpty(options)) {
                options.get(0).setName("全部内容");
                options.get(0).setSelected(true);
            }
        }
        return options;
    }

    /**
     * Returns the first option flagged selected, or null when none is flagged or the list is
     * empty.
     */
    public static FilterOption findSelectedOption(List<FilterOption> options) {
        if (CollectionUtils.isNotEmpty(options)) {
            for (FilterOption option : options) {
                if (option.isSelected()) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Default selection: the first option of each group, with the given tag id on the tag entry;
     * the type field stays 0.
     */
    public static FilterSelection buildFilterSelection(int tagId) {
        FilterSelection selection = null;
        if (selection == null) {
            selection = new FilterSelection();
        }

        selection.setOption(0,new FilterOption(0, "综合排序",true, 0));
        selection.setOption(1,new FilterOption(tagId, "全部内容",true, 1).setSelected(true));
        selection.setOption(2,new FilterOption(0, "全部状态",true, 2));
        selection.setOption(3,new FilterOption(0, "不限",true, 3));

        return selection;
    }

    public static void resetStateSelection(FilterSelection selection) {
        if (selection == null) {
            return;
        }
        selection.setOption(2,new FilterOption(0, "全部状态",true, 2));
    }

    /**
     * Falls back to 0, the unrestricted fee id, when there is no selection or no fee option.
     */
    public static int getSelectedFeeId(FilterSelection selection) {
        return selection == null || selection.getOption(3) == null ? 0
                : selection.getOption(3).getId();
    }

    public static void resetFeeSelection(FilterSelection selection) {
        if (selection == null) {
            return;
        }
        selection.setOption(3,new FilterOption(0, "不限",true, 3));
    }
}
