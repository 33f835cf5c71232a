/*
 * Shows the signed-in user's friends in a list with a follow button per row and a follow-all
 * control, driven by InviteFriendPresenter through the InviteContract.View callbacks. The
 * presenter is attached and asked to load once the views exist. setData replaces the rows and then
 * asks the presenter for follow states, which come back through setFollowStates and update each
 * row's flags before a redraw. showState and showLoading post their work to the UI thread, while
 * the other callbacks touch views directly and so expect to be called on it.
 */
package com.zaltatro.android.userCenter.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.entity.UserRelation;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.friend.InviteFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The invite-friends page: the user's friends, each with a follow button, and "follow all".
 */
public class InviteFriendFragment extends DelegateFragment implements InviteContract.View {
    /**
     * Created with the fragment and kept across view rebuilds; it is attached in onViewCreated and
     * detached in onDestroyView.
     */
    private final InviteFriendPresenter presenter = new InviteFriendPresenter();
    /**
     * Backing list of the adapter; every change to it is followed by notifyDataSetChanged so the
     * ListView never reads a stale size.
     */
    private final List<InviteFriend> items = new ArrayList<>();
    private ListView listView;
    private TextView stateView;
    private View loadingView;
    private View followAllView;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when deleteItemById removes a row.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: only a null convertView inflates a new layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_friend_item, parent, false);
            }
            final InviteFriend item = items.get(position);
            ((TextView) convertView.findViewById(R.id.invite_friend_name)).setText(item.getDisplayName());
            TextView follow = (TextView) convertView.findViewById(R.id.invite_friend_follow);
            boolean followed = item.getUser().isFollowed();
            follow.setText(followed ? R.string.invite_followed : R.string.invite_follow);
            // A followed row shows the followed label and a disabled button, so it can't be
            // followed twice from the row.
            follow.setEnabled(!followed);
            // Reports the state on every bind, so a row scrolled back into view is reported again.
            presenter.sendFollowState(position, followed ? 1 : 0);
            // The listener captures this binding's item and position; a recycled view gets a new
            // listener on its next bind.
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onFollowChanged(item, position);
                }
            });
            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invite_friend_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(getString(R.string.invite_title));
        listView = (ListView) view.findViewById(R.id.invite_friend_list);
        stateView = (TextView) view.findViewById(R.id.invite_friend_state);
        loadingView = view.findViewById(R.id.invite_friend_loading);
        followAllView = view.findViewById(R.id.invite_friend_follow_all);
        listView.setAdapter(adapter);
        followAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over a copy, so later changes to items don't alter the list the presenter
                // received.
                presenter.traceFollowedIds(new ArrayList<>(items));
            }
        });
        // Attached before loadData so the presenter's callbacks find a view.
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        // Detached before the views are torn down so the presenter stops calling into them.
        presenter.detachView();
        super.onDestroyView();
    }

    void refreshItem(InviteFriend item) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Always hides the spinner; a text resource of 0 hides the state text, any other shows it with
     * that text, as setData does with 0 to clear an earlier error.
     */
    private void showState(final int textRes) {
        ConnectionState.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                if (textRes != 0) {
                    stateView.setText(textRes);
                }
                stateView.setVisibility(textRes == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void deleteItemById(int position) {
        // A position outside 0 to size-1 is ignored rather than thrown on.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        ConnectionState.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showEmptyView() {
        showState(R.string.invite_empty);
    }

    @Override
    public void showBottomView() {
        followAllView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        showState(R.string.invite_failed);
    }

    @Override
    public void setData(List<InviteFriend> data) {
        showState(0);
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        followAllView.setVisibility(View.VISIBLE);
        // Follow states are asked for only after the rows are in place, because setFollowStates
        // updates existing items.
        presenter.loadFollowState(data);
    }

    /**
     * Follows every friend not followed yet.
     */
    @Override
    public void onFollowAllStart() {
        // Each friend not yet followed is passed with its current index; rows already followed are
        // skipped.
        loadingView.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getUser().isFollowed()) {
                presenter.onFollowChanged(items.get(i), i);
            }
        }
    }

    @Override
    public void setFollowStates(HashMap<Integer, UserRelation> states) {
        for (InviteFriend item : items) {
            // Users missing from the map keep the flags they had.
            UserRelation relation = states.get(item.getUser().getUserId());
            if (relation != null) {
                item.getUser().setFollowed(relation.followed == 1);
                // Friend means both ways: followed 1 with fans 1 gives friend true, while followed
                // 1 with fans 0 gives followed true but friend false.
                item.getUser().setFriend(relation.followed == 1 && relation.fans == 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAccountChanged() {
        presenter.refresh();
    }

    @Override
    public void showOfflineTip() {
        ToastUtil.show(getActivity(), getString(R.string.invite_offline));
    }
}
