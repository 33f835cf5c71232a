/*
 * Robolectric tests of the attribute filter panel above an audiobook category list. host builds a
 * page inside a real MediaActivity: a scrollable dummy list, with the inflated filter layout laid
 * over it. It gives the filter two tags and records every option change the filter reports. The
 * tests then expand the panel and lay it out again so its option lists bind rows. They tap options
 * by their visible text and check three things: the FilterSelection slots, which option rows are
 * shown, and the listener calls. The float variant is also checked against scrolling the list down
 * and back.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterConfig;
import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean.ProgramTagsBean;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttrsFilterBaseTest {
    /**
     * Options passed to onItemChanged, in the order reported; JUnit makes a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<FilterOption> changes = new ArrayList<>();

    /** The filter's layout beside the category's list, in the app's page, with the filter on it. */
    private View host(MediaActivity media, AttrsFilterBase filter) {
        FrameLayout page = new FrameLayout(media);
        KGRecyclerView list = new KGRecyclerView(media, null);
        // This id lets the float test find the list again from the filter root's parent.
        list.setId(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(media));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Thirty rows of 200 px make 6000 px of content, far taller than the 1920 px page,
                // so scrollBy(0, 1000) really moves the list.
                row.setMinimumHeight(200);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        page.addView(list);
        View root = LayoutInflater.from(media).inflate(R.layout.audiobook_attrs_filter_layout, page, false);
        page.addView(root);
        ((ViewGroup) media.findViewById(android.R.id.content)).addView(page);
        filter.setContext(media);
        // Two tags with ids 7 and 8; the tests tap the one with id 8 and expect that id in
        // selection slot 1 and in the first change.
        filter.setTagList(Arrays.asList(new ProgramTagsBean(7, "全部", 0, 0), new ProgramTagsBean(8, "悬疑", 1, 1)));
        filter.onViewCreated(root);
        filter.addChangeListener(new FilterChangeListener() {
            @Override
            public void onItemChanged(FilterOption option) {
                changes.add(option);
            }

            @Override
            public void onFloatModeChanged(boolean enable) {
            }
        });
        // Measuring and laying out the whole page is what makes the RecyclerViews create child
        // rows; before this, tap would find nothing.
        layout(page);
        return root;
    }

    /**
     * Fixed 1080 by 1920 exact measure specs, so every call lays the tree out at the same
     * phone-sized screen.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Searches only rows currently attached as children, so the list must have been laid out since
     * its data last changed. Every child is cast to TextView. A name with no matching row fails
     * the test with an AssertionError.
     */
    private static void tap(View root, int listId, String name) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void audioNovelTagEnablesStateAndVipFee() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FilterSelection selection = AttrsFilterFactory.buildFilterSelection(7);
        AttrsFilterBase filter = new AttrsFilterBase(selection, new FilterConfig());
        View root = host(media, filter);
        assertEquals(View.GONE, root.findViewById(R.id.attrs_anim_layout).getVisibility());
        // Expanding the panel changes the button label to "收起" and reveals the option lists, which
        // start out GONE.
        root.findViewById(R.id.attrs_btn_filter).performClick();
        assertEquals("收起", ((TextView) root.findViewById(R.id.attrs_btn_filter_tv)).getText().toString());
        // The lists became visible only after the last layout, so they need another pass before
        // their rows exist.
        layout(root);
        assertEquals(View.GONE, root.findViewById(R.id.attrs_state_recycview).getVisibility());
        // Before any tag is chosen, the state list is hidden and the fee list holds 3 options.
        // After tag 8 is picked, the state list shows and the fee list grows to 4.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.attrs_fee_recycview)).getAdapter().getItemCount());

        tap(root, R.id.attrs_tags_recycview, "悬疑");
        assertEquals(8, selection.getOption(1).getId());
        assertEquals(View.VISIBLE, root.findViewById(R.id.attrs_state_recycview).getVisibility());
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.attrs_fee_recycview)).getAdapter().getItemCount());
        assertEquals(8, changes.get(0).getId());

        // The fee list changed size, so it is laid out again before "听书VIP" can be found among its
        // children.
        layout(root);
        tap(root, R.id.attrs_fee_recycview, "听书VIP");
        tap(root, R.id.attrs_tags_recycview, "全部内容");
        // After a fee is chosen, going back to "全部内容" is expected to reset slot 3 to 0 and hide
        // the state list again.
        assertEquals(0, selection.getOption(3).getId());
        assertEquals(View.GONE, root.findViewById(R.id.attrs_state_recycview).getVisibility());
    }

    @Test
    public void offlineSelectionIsIgnored() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FilterSelection selection = AttrsFilterFactory.buildFilterSelection(7);
        View root = host(media, new AttrsFilterBase(selection, new FilterConfig()));
        root.findViewById(R.id.attrs_btn_filter).performClick();
        layout(root);
        // With no active network, the sort tap must leave slot 0 at id 0 and notify no listener.
        shadowOf((ConnectivityManager) media.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(root, R.id.attrs_sort_recycview, "播放最多");
        assertEquals(0, selection.getOption(0).getId());
        assertTrue(changes.isEmpty());
    }

    @Test
    public void floatFilterShowsOnceTheListScrollsAndExpandsOnTap() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FilterSelection selection = AttrsFilterFactory.buildFilterSelection(7);
        AttrsFloatFilterView filter = new AttrsFloatFilterView(selection, new FilterConfig());
        View root = host(media, filter);
        // A sort option is chosen first so the compact summary has a non-default value to show.
        tap(root, R.id.attrs_sort_recycview, "最近更新");
        RecyclerView list = ((ViewGroup) root.getParent()).findViewById(android.R.id.list);
        // Scrolling 1000 px down is expected to show the float bar collapsed. Its summary joins
        // the sort and tag choices with "·".
        list.scrollBy(0, 1000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.float_filter_view).getVisibility());
        assertEquals("最近更新·全部内容", ((TextView) root.findViewById(R.id.attrs_mini_tv)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.attrs_content_layout).getVisibility());

        // Tapping the compact bar expands the content; scrolling back to the top hides the float
        // bar again.
        root.findViewById(R.id.attrs_mini_layout).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.attrs_content_layout).getVisibility());
        list.scrollBy(0, -1000);
        assertEquals(View.GONE, root.findViewById(R.id.float_filter_view).getVisibility());
    }
}
