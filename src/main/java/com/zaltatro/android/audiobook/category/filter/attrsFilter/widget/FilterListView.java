/*
 * Drives one filter group as a horizontal RecyclerView of text options. The adapter reads the
 * options field on every bind and asks the listener whether each option is selected and whether
 * fee mode is on, so the listener owns the selection state. Clicks go to listener.onSelect; after
 * that, or after setOptions, the host calls refresh to rebind. bind must run once before refresh
 * has any effect.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter.widget;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.FilterSelectListener;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

import java.util.List;

/**
 * One filter group shown as a row of options in a horizontal list. The selected option is drawn
 * in the skin colour (the VIP colour in fee mode); a disabled group is hidden.
 */
public class FilterListView {
    private final RecyclerView listView;
    private final DelegateFragment fragment;
    private final FilterSelectListener listener;
    private List<FilterOption> options;
    private boolean enabled = true;

    public FilterListView(View view, DelegateFragment fragment, List<FilterOption> options, FilterSelectListener listener) {
        // The passed view must be a RecyclerView, otherwise this cast throws ClassCastException.
        this.listView = (RecyclerView) view;
        this.fragment = fragment;
        this.options = options;
        this.listener = listener;
    }

    public void bind() {
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Items are built in code rather than from a layout, with 10dp of padding left and
                // right and 5dp top and bottom.
                TextView text = new TextView(parent.getContext());
                int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad / 2, pad, pad / 2);
                text.setTextSize(13f);
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final FilterOption option = options.get(position);
                TextView text = (TextView) holder.itemView;
                text.setText(option.getName());
                // The selected state comes from the listener rather than option.isSelected, so a
                // rebind shows whatever the listener currently reports.
                boolean selected = listener.isSelected(option);
                text.setSelected(selected);
                // The VIP colour needs fee mode and a fragment that still has a context; when
                // detached, the skin colour is used even in fee mode.
                int selectedColor = listener.isFeeMode() && fragment != null && fragment.getContext() != null
                        ? fragment.getResources().getColor(R.color.audiobook_llbook_vip_tab_color)
                        : SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                // Unselected options always use the fixed grey, regardless of skin or mode.
                text.setTextColor(selected ? selectedColor : Color.parseColor("#666666"));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Errors from click tracking are ignored, so the selection below always
                        // reaches the listener.
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        listener.onSelect(option);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null options list shows as an empty row.
                return options == null ? 0 : options.size();
            }
        });
        // Applies any setEnabled call made before bind.
        listView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        if (listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOptions(List<FilterOption> options) {
        // The list is only swapped here; nothing is redrawn until refresh is called.
        this.options = options;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // GONE rather than INVISIBLE, so a disabled group takes up no space.
        listView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Whether the group offers the audiobook VIP option.
     */
    public boolean isVipShown() {
        // True if any current option is the fee-group VIP option (type 3, id 3); false for a null
        // or empty list.
        if (options != null) {
            for (FilterOption option : options) {
                if (option.isVip()) {
                    return true;
                }
            }
        }
        return false;
    }
}
