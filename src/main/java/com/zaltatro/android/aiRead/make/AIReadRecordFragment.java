/*
 * Loads every AI read record from AIReadRecordDao into a list and into an adapter of titles, kept
 * index for index, so a tapped row finds its record by position. The fragment is registered with
 * EventBus for its whole life and reloads whenever a MineListRefreshEvent arrives on the main
 * thread.
 */
package com.zaltatro.android.aiRead.make;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatro.android.aiRead.make.webreader.AIWebReaderFragment;
import com.zaltatro.android.app.minelist.MineListRefreshEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.framework.database.airead.AIReadRecordDao;
import com.zaltatro.framework.database.audiobook.AIReadRecordBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * "Recent reads": the pages the AI reader has read, the latest first. A page opens again in the
 * reader with its record, so reading it only updates the record's time.
 */
public class AIReadRecordFragment extends DelegateFragment {
    /**
     * Parallel to the adapter's rows; load rebuilds both together, so never change one without the
     * other.
     */
    private final List<AIReadRecordBean> records = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(inflater.getContext());
        // A mutable ArrayList is needed because load calls clear and add on the adapter.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes records directly because load adds the titles in record
                // order.
                AIReadRecordBean record = records.get(position);
                Bundle args = new Bundle();
                args.putString("web_url", record.getUrl());
                args.putString("web_title", record.getTitle());
                args.putParcelable("key.radio.record_title_data", record);
                startFragment(AIWebReaderFragment.class, args);
            }
        });
        // Height 0 with weight 1 makes the list fill the vertical layout's remaining space.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("最近朗读");
        // Loads only once the view exists, because load fills the adapter made in onCreateView.
        load();
    }

    /**
     * Runs on the main thread, from onViewCreated and from onEventMainThread, and the database
     * query runs there too.
     */
    private void load() {
        records.clear();
        records.addAll(AIReadRecordDao.queryAll());
        adapter.clear();
        for (AIReadRecordBean record : records) {
            adapter.add(record.getTitle());
        }
    }

    /**
     * Registration happens in onCreate, so this event can arrive before onCreateView has made the
     * adapter; it is then skipped, since onViewCreated loads anyway.
     */
    public void onEventMainThread(MineListRefreshEvent event) {
        if (adapter != null) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the fragment gets no events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
