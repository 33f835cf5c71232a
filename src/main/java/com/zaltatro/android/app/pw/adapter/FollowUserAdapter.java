/*
 * Builds the rows of a list of followed users. Each row shows a sanitized name and an avatar
 * loaded through Glide, and it shows an add time only when the list type is 0. getView hands off
 * to bindItemView. That method inflates a row once, caches its three views in a holder kept as the
 * view's tag, and refills the holder on every call, including for recycled rows. A row click is
 * first reported to the data collector, then passed with the row's user info to the listener most
 * recently given to setOnUserClickListener.
 */
package com.zaltatro.android.app.pw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWFollowUserList;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.zaltatro.glide.AvatarTransformation;

public class FollowUserAdapter extends AbstractKGAdapter<PWFollowUserList.DataBean.ListBean> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * A value of 0 shows the time column and any other value hides it. It is only assigned in the
     * constructor, so it stays the same for every row this adapter builds.
     */
    private int listType;
    /**
     * May be null, in which case a click is only tracked. It is read when the click happens, so a
     * listener set after rows are bound still receives clicks.
     */
    private OnUserClickListener listener;

    public FollowUserAdapter(Context context, int listType) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listType = listType;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        return bindItemView(position, view, parent);
    }

    private View bindItemView(final int position, View view, ViewGroup parent) {
        final FollowUserViewHolder viewHolder;
        if (view == null) {
            viewHolder = new FollowUserViewHolder();
            view = inflater.inflate(R.layout.uikit_msgc_pw_follow_user_item_layout, null);
            // 头像
            viewHolder.avatarView = view.findViewById(R.id.pw_follow_user_avatar_iv);
            // 时间
            viewHolder.timeView = view.findViewById(R.id.pw_follow_user_time_tv);
            // 昵称
            viewHolder.nameView = view.findViewById(R.id.pw_follow_user_name);
            // Visibility is set only when a row is first inflated. Recycled rows still show the
            // right state because listType never changes after construction.
            viewHolder.timeView.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FollowUserViewHolder) view.getTag();
        }
        PWFollowUserList.DataBean.ListBean user = getItem(position);
        // The item and its user info are used without null checks, so every item must carry user
        // info.
        final PWUserInfo info = user.getUser_info();

        viewHolder.nameView.setText(TextSanitizer.sanitize(info.getName()));
        Glide.with(context)
                .load(info.getPic())
                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                .transform(new AvatarTransformation(context))
                .into(viewHolder.avatarView);
        if (listType == 0) {
            viewHolder.timeView.setText(info.getAddTime());
        }
        // A fresh listener is attached on every bind and replaces the one from the row's earlier
        // position. A recycled row therefore reports the user it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (listener != null) {
                    listener.onUserClick(info);
                }
            }

            @Override
            public void onClick(View view) {
                // A failure in click tracking is swallowed so that the listener is always reached.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });
        return view;
    }

    private static class FollowUserViewHolder {
        private ImageView avatarView;
        private TextView timeView;
        private TextView nameView;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserClickListener {
        void onUserClick(PWUserInfo userInfo);
    }
}
