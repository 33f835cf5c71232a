/*
 * Supplies one page per media item to the preview pager. Each page shows the file as an image
 * through Glide and, for videos, a play button that hands the file to an external viewer. The
 * adapter keeps its own copy of the item list, and the pager creates and removes pages through
 * instantiateItem and destroyItem.
 */
package com.zaltatro.android.gallery.preview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.setting.logging.TraceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */
public class PreviewImagesAdapter extends PagerAdapter {

    /**
     * Private copy of the items. It is never null, because setItems only clears and refills it.
     */
    private List<MediaItem> items = new ArrayList<>();
    private Context context;

    public PreviewImagesAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        if (items != null) {
            setItems(items);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<MediaItem> items) {
        // Skipped when given this same list, since clearing it first would also empty the source.
        // A null list just leaves the copy empty.
        if (this.items != items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TraceLog.log("大神陪练 ", "初始化图片 start");
        final MediaItem item = getItem(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.album_squaure_preview_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.album_square_preview_cover);
        // Files are loaded with no disk cache. Animated items go into an explicit
        // GlideDrawableImageViewTarget, and others go straight into the ImageView.
        if (item.isAnimated()) {
            Glide
                    .with(context)
                    .load(new File(item.getPath()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new GlideDrawableImageViewTarget(imageView));
        } else {
            Glide
                    .with(context)
                    .load(new File(item.getPath()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
        ImageView videoPlay = (ImageView) view.findViewById(R.id.album_square_preview_play);
        videoPlay.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is exposed through a FileProvider content URI with authority
                // packageName + ".fileprovider", and read permission is granted so the receiving
                // app can open it. If no app can handle it, an error toast is shown.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(item.getPath())), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showError(context, "无法打开");
                }
            }
        });

        container.addView(view);
        TraceLog.log("大神陪练 ", "初始化图片 end");
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem casts it back to View.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public MediaItem getItem(int position) {
        return items.get(position);
    }

}
