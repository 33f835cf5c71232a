/*
 * Backs a list of boot sounds built from three separately set lists and binds each row's title,
 * badge, play, loading and delete controls. Rows run downloaded sounds first, then built-in, then
 * recent, and getItem's index mapping is what every other method relies on. A row is selected when
 * its path equals the boot sound path read from ConfigManager, and downloading when
 * DownloadTracker reports its path. Taps are forwarded with the row index to a
 * SoundActionListener; the list setters do not refresh the view, so callers call
 * notifyDataSetChanged after them.
 */
package com.zaltatro.android.setting.bootsound.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.eq.download.DownloadTracker;
import com.zaltatro.android.setting.bootsound.entity.BootSound;
import com.zaltatro.android.setting.bootsound.event.BootSoundSetEvent;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.LoadingImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BootSoundAdapter extends BaseAdapter {
    private Context context;
    private String savedPath;
    private ArrayList<BootSound> builtInSounds = new ArrayList();//内置
    private ArrayList<BootSound> downloadedSounds = new ArrayList();//已下载
    private ArrayList<BootSound> recentSounds = new ArrayList();//最近设置的
    /**
     * Index that removeSelectedSound acts on; it stays -1 until setSelectedPosition is called, and
     * at -1 getItem returns null.
     */
    private int selectedPosition = -1;
    /**
     * Screen width in pixels minus 137dp, measured once at construction; computeTitleWidth
     * subtracts the widths of visible controls from it.
     */
    private int titleMaxWidthBase;
    private DownloadTracker downloadChecker;
    private String pendingPath;

    public BootSoundAdapter(Context context, DownloadTracker downloadChecker) {
        this.context = context;
        this.downloadChecker = downloadChecker;
        loadSavedPath();
        titleMaxWidthBase = DeviceUtils.getScreenSize(this.context)[0] - DeviceUtils.dipToPx(this.context, 137.0F);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list
     * object do not alter the rows.
     */
    public void setBuiltInSounds(ArrayList<BootSound> builtInSounds) {
        this.builtInSounds.clear();
        this.builtInSounds.addAll(builtInSounds);
    }

    public void setDownloadedSounds(ArrayList<BootSound> downloadedSounds) {
        this.downloadedSounds.clear();
        this.downloadedSounds.addAll(downloadedSounds);
    }

    public void setRecentSounds(ArrayList<BootSound> recentSounds) {
        this.recentSounds.clear();
        this.recentSounds.addAll(recentSounds);
    }

    @Override
    public int getCount() {
        return this.builtInSounds.size() + this.downloadedSounds.size() + this.recentSounds.size();
    }

    /**
     * Example with 2 downloaded, 3 built-in and 1 recent sound: indices 0-1 give downloaded, 2-4
     * give built-in (index 3 gives built-in item 1), and 5 gives recent item 0; anything outside
     * 0..5 yields null.
     */
    @Override
    public Object getItem(int i) {
        if ((i >= 0) && (i < this.downloadedSounds.size())) {
            return this.downloadedSounds.get(i);
        }
        if ((i >= this.downloadedSounds.size()) && (i < this.downloadedSounds.size() + this.builtInSounds.size())) {
            return this.builtInSounds.get(i - this.downloadedSounds.size());
        }
        if ((i >= this.downloadedSounds.size() + this.builtInSounds.size()) && (i < getCount())) {
            return this.recentSounds.get(i - (this.downloadedSounds.size() + this.builtInSounds.size()));
        }
        return null;
    }

    public BootSound getSoundAt(int index) {
        return (BootSound) getItem(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A recycled row reuses its SoundItemHolder; only a fresh inflate looks up views and attaches
     * the shared click listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoundItemHolder holder;
        if (convertView == null) {
            holder = new BootSoundAdapter.SoundItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.kg_boot_sound_list_item_layout, null, false);

            holder.mainLayout = convertView.findViewById(R.id.boot_sound_list_item_main_layout);
            holder.playButton = ((ImageButton) convertView.findViewById(R.id.boot_sounds_play_icon));
            holder.titleView = ((TextView) convertView.findViewById(R.id.boot_sounds_title));
            holder.hotNewIcon = ((KGImageView) convertView.findViewById(R.id.sounds_hot_new));
            holder.loadingView = ((LoadingImageView) convertView.findViewById(R.id.sounds_loading));
            holder.deleteButton = ((ImageButton) convertView.findViewById(R.id.boot_sounds_delete));
            holder.useView = ((TextView) convertView.findViewById(R.id.boot_sounds_use));
            holder.divider = convertView.findViewById(R.id.line);

            holder.mainLayout.setOnClickListener(this.itemClickListener);
            holder.playButton.setOnClickListener(this.itemClickListener);
            holder.deleteButton.setOnClickListener(this.deleteClickListener);

            convertView.setTag(holder);
        } else {
            holder = ((SoundItemHolder) convertView.getTag());
        }
        BootSound sound = (BootSound) getItem(position);

        boolean isSelected = isSelected(sound);
        convertView.setContentDescription((isSelected ? "已选中" : "") + sound.getName());

        // Each clickable view is tagged with the current position, which the shared listeners read
        // to know which row was tapped.
        holder.deleteButton.setTag(Integer.valueOf(position));
        holder.mainLayout.setTag(Integer.valueOf(position));
        holder.playButton.setTag(Integer.valueOf(position));
        // While downloading, the loading view replaces the play button; otherwise play shows only
        // on the selected row, and INVISIBLE keeps its space on the other rows.
        if (isDownloading(sound)) {
            holder.playButton.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            holder.playButton.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
        holder.deleteButton.setVisibility((sound.isDownloaded()) && (sound.isDeletable()) ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(checkLastPosition(position) ? View.GONE : View.VISIBLE);
        setHotNewBadge(holder.hotNewIcon, sound.getBadge());
        holder.titleView.setText(sound.getName());
        // Must run after every visibility above is set, since the width depends on which controls
        // are visible right now.
        updateTitleWidth(holder);

        return convertView;
    }

    private void updateTitleWidth(SoundItemHolder holder) {
        int maxWidth = computeTitleWidth(holder);
        // TextView.getMaxWidth exists only from API 16, so older devices set the width every time
        // instead of skipping an unchanged value.
        if (DeviceUtils.getSdkInt() >= 16) {
            if (holder.titleView.getMaxWidth() != maxWidth)
                holder.titleView.setMaxWidth(maxWidth);
        } else
            holder.titleView.setMaxWidth(maxWidth);
    }

    /**
     * Example: a 1080px screen at 3x density gives 1080 - 411 = 669px; with delete and badge
     * visible the title gets 669 - 120 - 132 = 417px.
     */
    public int computeTitleWidth(SoundItemHolder holder) {
        int maxWidth = this.titleMaxWidthBase;
        if (holder.deleteButton.getVisibility() == View.VISIBLE)
            maxWidth -= DeviceUtils.dipToPx(this.context, 40.0F);
        if (holder.loadingView.getVisibility() == View.VISIBLE)
            maxWidth -= DeviceUtils.dipToPx(this.context, 28.0F);
        if (holder.hotNewIcon.getVisibility() == View.VISIBLE)
            maxWidth -= DeviceUtils.dipToPx(this.context, 44.0F);
        return maxWidth;
    }

    private boolean isDownloading(BootSound sound) {
        return (!TextUtils.isEmpty(sound.getPath())) && (this.downloadChecker.isDownloading(sound.getPath()));
    }

    /**
     * With no saved path no row is selected; savedPath changes only through loadSavedPath, so
     * callers reload it after the boot sound changes.
     */
    private boolean isSelected(BootSound sound) {
        if (!TextUtils.isEmpty(this.savedPath)) {
            return (!TextUtils.isEmpty(sound.getPath())) && (sound.getPath().equals(this.savedPath));
        }
        return false;
    }

    /**
     * Binding the last row posts BootSoundSetEvent(297, false) on the default EventBus each time
     * that row is bound, so subscribers may get it many times.
     */
    private boolean checkLastPosition(int position) {
        boolean lastPosition = position + 1 == getCount();

        if (lastPosition) {
            EventBus.getDefault().post(new BootSoundSetEvent(297, false));
        }
        return lastPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPendingPath(String pendingPath) {
        this.pendingPath = pendingPath;
    }

    public String getPendingPath() {
        return this.pendingPath;
    }

    public void loadSavedPath() {
        this.savedPath = ConfigManager.getInstance().getBootSoundPath();
    }

    /**
     * Only a sound in the downloaded list is removed, its file deleted and its path returned;
     * built-in or recent sounds, or position -1, return an empty string. The view is refreshed in
     * every case.
     */
    public String removeSelectedSound(int lastSelectedIndex) {
        String mp3Path = "";
        BootSound sound = getSoundAt(this.selectedPosition);
        if (this.downloadedSounds.contains(sound)) {
            this.downloadedSounds.remove(sound);
            FileUtils.deleteFile(sound.getPath(), lastSelectedIndex);
            mp3Path = sound.getPath();
        }

        notifyDataSetChanged();
        return mp3Path;
    }

    public void setSoundActionListener(SoundActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist before any
     * getView call.
     */
    private BootSoundAdapter.SoundActionListener actionListener;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().collectClick(v);
            } catch (Throwable e) {
            }
            // Reads the row index tagged in getView, and needs actionListener set before any tap.
            BootSoundAdapter.this.actionListener.onItemClicked(((Integer) v.getTag()).intValue());
        }
    };
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().collectClick(v);
            } catch (Throwable e) {
            }
            BootSoundAdapter.this.actionListener.onDeleteRequested(((Integer) v.getTag()).intValue());
        }
    };

    /**
     * Badge 1 shows the new drawable and 2 the hot one; any other value hides the icon, which also
     * widens the title in computeTitleWidth.
     */
    private void setHotNewBadge(KGImageView hotNewIcon, int badge) {
        if (badge == 1) {
            hotNewIcon.setImageResource(R.drawable.kg_eq_viper_mask_new);
            hotNewIcon.setVisibility(View.VISIBLE);
        } else if (badge == 2) {
            hotNewIcon.setImageResource(R.drawable.kg_eq_viper_mask_hot);
            hotNewIcon.setVisibility(View.VISIBLE);
        } else {
            hotNewIcon.setVisibility(View.GONE);
        }
    }

    public static abstract interface SoundActionListener {
        public abstract void onDeleteRequested(int position);

        public abstract void onItemClicked(int position);
    }

    class SoundItemHolder {
        View mainLayout;
        ImageButton playButton;
        TextView titleView;
        KGImageView hotNewIcon;
        LoadingImageView loadingView;
        ImageButton deleteButton;
        TextView useView;
        View divider;

        SoundItemHolder() {
        }
    }
}
