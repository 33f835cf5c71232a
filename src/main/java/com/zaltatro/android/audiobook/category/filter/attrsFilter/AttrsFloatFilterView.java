/*
 * Floating variant of the filter that sits over a list. When the list scrolls past its first item,
 * a float bar appears collapsed to a one-line summary, and it hides again at the top. Tapping the
 * summary expands the full option content, and toggling the content switches between the expanded
 * panel and the summary. It reuses the base option handling by pointing fixedLayout at its own
 * content layout, and it rewrites the summary whenever onItemChanged runs.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.audiobook.category.CategoryUtils;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterConfig;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;
import com.zaltatro.android.common.utils.RecyclerScrollListener;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public class AttrsFloatFilterView extends AttrsFilterBase{
    private ViewGroup floatFilterLayout;
    private ViewGroup miniLayout;
    private ViewGroup contentLayout;
    private TextView miniText;
    private ImageView miniIcon;

    private KGRecyclerView recyclerView;
    private Animation animation = null;

    /**
     * The float bar is hidden while the first item is visible and shown otherwise; each
     * showFloatView call collapses the bar to the summary, so scrolling away from the top folds up
     * an expanded panel.
     */
    private RecyclerScrollListener scrollListener = new RecyclerScrollListener() {
        @Override
        public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onListScrolled(recyclerView, dx, dy);
            if (AttrsFloatFilterView.this.recyclerView.getLinearLayoutManager().findFirstVisibleItemPosition() == 0) {
                hideFloatView();
            }else {
                showFloatView();
            }
        }

    };

    public AttrsFloatFilterView(FilterSelection selection, FilterConfig config) {
        super(selection, config);
    }

    @Override
    public void onViewCreated(View rootView) {
        // Base setup runs first; then fixedLayout is redirected to the content layout, so the base
        // toggle acts on the float content.
        super.onViewCreated(rootView);

        floatFilterLayout = rootView.findViewById(R.id.float_filter_view);
        miniLayout = rootView.findViewById(R.id.attrs_mini_layout);
        contentLayout = rootView.findViewById(R.id.attrs_content_layout);
        fixedLayout = contentLayout;

        miniText = rootView.findViewById(R.id.attrs_mini_tv);
        miniIcon = rootView.findViewById(R.id.attrs_mini_icon);

        // The list is looked up in the parent of rootView, so this view must sit beside a
        // KGRecyclerView with the id android.R.id.list.
        recyclerView = ((ViewGroup)rootView.getParent()).findViewById(android.R.id.list);
        miniLayout.setOnClickListener(this);
        floatFilterLayout.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        // Float mode uses the mini bar instead of the base filter button.
        filterButtonLayout.setVisibility(View.GONE);

        // Applies the summary text and icon colors for the category.
        onDetach();
    }

    @Override
    protected boolean isFloatMode() {
        return true;
    }

    /**
     * super.onClick reports the click and passes it to the base handler; a tap on the mini bar
     * then expands the content.
     */
    public void handleMiniClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.attrs_mini_layout) {
            expandContent();
        }
    }

    @Override
    protected void toggleContent() {
        // After the base toggle, the float bar is hidden when the content is now shown, and
        // collapsed to the summary when the content is now hidden.
        super.toggleContent();
        if (fixedLayout.getVisibility() == View.VISIBLE) {
            hideFloatView();
        }else {
            showFloatView();
        }
    }

    @Override
    public void onItemChanged(FilterOption option) {
        super.onItemChanged(option);
        updateMiniText();
    }

    /**
     * Collapses to the summary only when the float bar is showing with its content expanded.
     */
    public void collapseFloatContent() {
        if (floatFilterLayout != null && floatFilterLayout.getVisibility() == View.VISIBLE) {
            if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
                showFloatView();
            }
        }
    }

    private void expandContent() {
        miniLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setFloatAlpha(1.0f);
    }

    private void collapseToMini() {
        contentLayout.setVisibility(View.GONE);
        miniLayout.setVisibility(View.VISIBLE);
        updateMiniText();

        setFloatAlpha(0.9f);
    }

    /**
     * Maps the 0 to 1 range onto 0 to 255; e.g. 0.9 gives (int) 229.5 = 229.
     */
    private void setFloatAlpha(float alpha) {
        if (floatFilterLayout != null && floatFilterLayout.getBackground() != null) {
            floatFilterLayout.getBackground().setAlpha((int)(255 * alpha));
        }
    }

    private void showFloatView() {
        floatFilterLayout.setVisibility(View.VISIBLE);
        collapseToMini();
    }

    private void hideFloatView() {
        floatFilterLayout.setVisibility(View.GONE);
    }

    /**
     * Starts with the sort name and appends, with '·', each of tag, state and fee whose selected
     * id is above 0; a tag flagged VIP is left out. E.g. sort '最近更新', state id 1 '连载中' and fee id
     * 0 give '最近更新·连载中'.
     */
    private void updateMiniText() {
        StringBuilder summary = new StringBuilder();
        summary.append(selection.getOption(0).getName());
        int statVal = FilterSelection.getTypeOf(selection.getOption(1));
        if (statVal > 0) {
            if (!FilterSelection.isSelectedVip(selection.getOption(1))) {
                summary.append("·").append(selection.getOption(1).getName());
            }

        }

        statVal = FilterSelection.getTypeOf(selection.getOption(2));

        if (statVal > 0) {
            summary.append("·").append(selection.getOption(2).getName());
        }

        statVal = FilterSelection.getTypeOf(selection.getOption(3));
        if (statVal > 0) {
            summary.append("·").append(selection.getOption(3).getName());
        }

        miniText.setText(summary.toString());
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if (miniText !=null){
            if (CategoryUtils.isVipCategory(getConfig().categoryId)){
                miniText.setTextColor(KGCommonApplication.getContext().getResources().getColor(R.color.audiobook_llbook_vip_tab_color));
                miniIcon.setColorFilter(KGCommonApplication.getContext().getResources().getColor(R.color.audiobook_llbook_vip_tab_color));
            }else {
                miniText.setTextColor(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
                miniIcon.setColorFilter(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            }
        }
    }

    @Override
    public void onAttach(){
        super.onAttach();

    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().reportClick(v);
        } catch (Throwable throwable) {
        }
        handleMiniClick(v);
    }
}
