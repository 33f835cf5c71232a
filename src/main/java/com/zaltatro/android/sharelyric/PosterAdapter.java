/*
 * Shows a strip of poster choices, including a blurred default background, a letterhead, custom
 * and picked photos, and downloadable posters, and tracks which one is selected. onBoundViewHolder
 * picks a bitmap source for each item type: the bitmap already on the item, a bundled resource, a
 * local file, a poster file already saved under the posters directory, or a Glide load. It stores
 * the result back on the PosterItem so later binds reuse it. A poster not yet on disk gets a click
 * handler that runs downloadPoster, which loads the full image, saves it as a JPEG on an io
 * thread, records the path in cachedPaths and then selects the item. selectItem rebinds the old
 * and new rows and posts a PosterEvent on the default EventBus, and every asynchronous callback
 * checks the holder's boundItem before touching views because holders are recycled.
 */
package com.zaltatro.android.sharelyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.setting.storage.StoragePath;
import com.zaltatro.android.sharelyric.entity.VipLyricPosterResult;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.common.widget.TopCropRoundedImageView;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class PosterAdapter extends AbstractKGRecyclerAdapter<PosterAdapter.PosterItem> {
    /**
     * Adapter position of the highlighted item, starting at the first item. selectItem may store a
     * position past the end of the list, and then no row is highlighted until the list grows that
     * far.
     */
    private int selectedIndex = 0;
    Context context;

    /**
     * Paths of poster files already saved to disk. The constructor seeds it from the directory
     * listing and downloadPoster appends to it. Binds test it with contains(), so a match needs
     * the exact string that getPosterPath builds.
     */
    private ArrayList<String> cachedPaths = new ArrayList<>();

    PosterAdapter(Context context,List<PosterItem> datas) {
        super(datas);
        this.context = context;
        // The null and length checks leave cachedPaths empty when the listing returns nothing.
        File[] pars = FileUtils.listFiles(getPosterDir(context));
        if(pars != null && pars.length > 0){
            for (File f:pars) {
                cachedPaths.add(f.getPath());
            }
        }
    }

    private String getPosterDir(Context context){
        String storageDir = StoragePath.getStorageDir(context);
        // Null when the storage directory is unknown. getPosterPath then returns "" and the
        // constructor lists nothing.
        return storageDir != null ? storageDir + "/.posters/" : null;
    }

    private String getPosterPath(Context context, VipLyricPosterResult.DataBean.Poster posterModel){
        if(posterModel != null){
            String dir = getPosterDir(context);
            if(dir != null){
                return dir +  Uri.encode(posterModel.getPoster_id() + posterModel.getImage()) + ".jpg";
            }
        }
        // An empty path misses the cachedPaths lookup, so the poster is treated as not downloaded.
        return "";
    }



    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType) {
         return new PosterViewHolder(LayoutInflater.from(context).inflate(R.layout.share_lyric_siger_pic_item,parent,false));
    }

    @Override public void onBoundViewHolder(KGRecyclerView.ViewHolder holder, final int position) {
        final PosterViewHolder vh = (PosterViewHolder) holder;

        final PosterItem item = mDatas.get(position);
        // Recorded so Glide and Rx callbacks that finish after this holder has been rebound to
        // another item leave its views alone.
        vh.boundItem = item;
        // The default click only selects. For posters not yet downloaded, the branch below
        // replaces this listener with one that downloads.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // tracking errors are ignored
                }
                if(selectedIndex != position){
                    selectItem(position);
                }
            }
        });
        // Hides every optional view on each bind because holders are reused. Each type branch
        // shows only the views it needs.
        PlayerStatusBar.hideViews(vh.loadingProgress,vh.vipTag,vh.downloadView,vh.maxImage);
        if(selectedIndex == position){
            vh.selectedMark.setVisibility(View.VISIBLE);
        }else {
            vh.selectedMark.setVisibility(View.INVISIBLE);
        }
        vh.titleView.setText(item.title);
        vh.itemView.setSelected(selectedIndex == position);
        // A black placeholder that stays until a bitmap is decoded or loaded.
        final Drawable loadingDrawable = new ColorDrawable(Color.BLACK);
        Bitmap cacheBtm = item.bitmap;
        if (cacheBtm != null) {
            vh.posterImage.setImageBitmap(cacheBtm);
        } else {
            vh.posterImage.setImageDrawable(loadingDrawable);
        }

        // Letterhead items decode a bundled drawable once at 50dp square and keep it on the item.
        if (item.type == PosterItem.TYPE_LETTERHEAD) {
            if (cacheBtm == null) {
                int posterWidth = DeviceUtils.dip2px(KGCommonApplication.getContext(), 50);
                cacheBtm = PlayerStatusBar.decodeResourceBitmap(context.getResources(),R.drawable.img_letterhead_default,new int[]{posterWidth, posterWidth},false);
                item.bitmap = cacheBtm;
                vh.posterImage.setImageBitmap(cacheBtm);
            }

            // The corner label is rebuilt on every bind from the thumbnail resource, with the text
            // drawn over it by createLabelDrawable.
            Bitmap labelBtm = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_lyr_default_thumb);
            int thumbWidth = labelBtm.getWidth();
            int thumbHeight = labelBtm.getHeight();
            vh.maxImage.setVisibility(View.VISIBLE);
            vh.maxImage.setImageDrawable(createLabelDrawable("信笺",labelBtm,thumbWidth,thumbHeight));
        } else if (item.type == PosterItem.TYPE_SINGER_PIC || item.type == PosterItem.TYPE_CUSTOM) {
            if (cacheBtm == null) {
                int posterWidth = DeviceUtils.dip2px(KGCommonApplication.getContext(), 50);
                cacheBtm = PlayerStatusBar.decodeFileBitmap(item.path,new int[]{posterWidth, posterWidth} ,false);
                item.bitmap = cacheBtm;
                vh.posterImage.setImageBitmap(cacheBtm);

            }
        }else if (item.type == PosterItem.TYPE_VIP_POSTER) {
            if(item.poster != null){
                final String path = getPosterPath(context, item.poster);
                // exists decides two things: whether the thumbnail comes from the saved file or
                // from the network, and whether the download control is shown.
                boolean exists = cachedPaths.contains(path);
                if (cacheBtm == null) {
                    // A saved file is decoded locally, and item.path is repointed at it so the
                    // item now refers to the local copy.
                    if (exists) {
                        int posterWidth = DeviceUtils.dip2px(KGCommonApplication.getContext(), 50);
                        cacheBtm = PlayerStatusBar.decodeFileBitmap(path, new int[]{posterWidth, posterWidth}, false);
                        item.bitmap = cacheBtm;
                        item.path = path;
                        vh.posterImage.setImageBitmap(cacheBtm);
                    } else {
                        // Not on disk yet, so only the thumbnail URL is shown as a preview. The
                        // full image is fetched by downloadPoster.
                        Glide.with(context)
                                .load(item.poster.getThumbnail())
                                .asBitmap()
                                .placeholder(loadingDrawable)
                                .dontAnimate()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        item.bitmap = resource;
                                        if (vh.boundItem == item)
                                            vh.posterImage.setImageBitmap(resource);
                                    }
                                });
                    }
                }
                // While a download runs, rebinding keeps the spinner. Otherwise, when the file is
                // absent, the download control is shown and clicking starts a download instead of
                // selecting.
                if (item.state == PosterItem.STATE_DOWNLOADING) {
                    vh.loadingProgress.setVisibility(View.VISIBLE);
                } else if (!exists){
                    vh.downloadView.setVisibility(View.VISIBLE);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable e) {
                                // tracking errors are ignored
                            }
                            // Without a network connection the click does nothing. On a mobile
                            // network, downloadPoster is handed to the confirm dialog as its
                            // action instead of running directly.
                            if(DeviceUtils.checkNetwork(context)){
                                if(DeviceUtils.isMobileNetwork(context)){
                                    DeviceUtils.showConfirmDialog(context, "继续下载", new Runnable() {
                                        @Override public void run() {
                                            downloadPoster(position, vh, item, loadingDrawable, path);
                                        }
                                    });
                                }else{
                                    downloadPoster(position, vh, item, loadingDrawable, path);
                                }
                            }
                        }
                    });
                }
                // The VIP tag appears only when the poster's permission string is "1".
                vh.vipTag.setVisibility("1".equals(item.poster.getPermission())?View.VISIBLE:View.GONE);
            }
        } else {
            // Default items: buildItemList puts the singer name in item.path. An empty value uses
            // the bundled default background, blurred. Otherwise Glide loads item.path and the
            // result is blurred.
            if (cacheBtm == null) {
                Bitmap bitmap = null;
                if (TextUtils.isEmpty(item.path)) {
                    int posterWidth = DeviceUtils.dip2px(KGCommonApplication.getContext(), 50);
                    bitmap = PlayerStatusBar.decodeResourceBitmap(context.getResources(),R.drawable.share_lyr_default_bg,new int[]{posterWidth, posterWidth},false);
                    bitmap = blurBitmap(bitmap);
                    item.bitmap = bitmap;
                    vh.posterImage.setImageBitmap(bitmap);
                } else {
                    Glide.with(context)
                            .load(item.path)
                            .asBitmap()
                            .dontAnimate()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Only this first display applies applyAlpha(…, 50).
                                    // item.bitmap keeps the opaque blurred copy, which later binds
                                    // show as it is.
                                    resource = blurBitmap(resource);
                                    item.bitmap = resource;
                                    if (vh.boundItem == item)
                                        vh.posterImage.setImageBitmap(applyAlpha(resource, 50));
                                }
                            });
                }
            }

            Bitmap labelBtm = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_lyr_default_thumb);
            int labelWidth = labelBtm.getWidth();
            int labelHeight = labelBtm.getHeight();
            vh.maxImage.setVisibility(View.VISIBLE);
            vh.maxImage.setImageDrawable(createLabelDrawable("默认" ,labelBtm,labelWidth,labelHeight));
        }
    }

    /**
     * Shows the spinner and sets STATE_DOWNLOADING first, so a rebind during the download keeps
     * the spinner. The full image URL then goes to Glide. On success the bitmap is shown, saved,
     * recorded, and the position is selected. On failure the download control comes back.
     */
    void downloadPoster(final int position, final PosterViewHolder vh, final PosterItem item, final Drawable loadingDrawable, final String path) {
        vh.downloadView.setVisibility(View.GONE);
        vh.loadingProgress.setVisibility(View.VISIBLE);
        item.state = PosterItem.STATE_DOWNLOADING;
        Glide.with(context)
                .load(item.poster.getImage())
                .asBitmap()
                .placeholder(loadingDrawable)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        item.bitmap = resource;
                        if (vh.boundItem == item)
                            vh.posterImage.setImageBitmap(resource);
                        final Bitmap finalResource = resource;
                        // The raw Func1's call forwards to saveBitmap. That method writes
                        // finalResource, the same bitmap that was emitted, to path as a JPEG and
                        // returns null, so the subscriber receives null.
                        Observable.just(resource).subscribeOn(Schedulers.io()).map(new Func1(){
                            public Object saveBitmap(Bitmap bitmap) {
                                BitmapUtil.saveBitmap(finalResource, path, Bitmap.CompressFormat.JPEG);
                                // The contains check keeps a poster from being listed twice if it
                                // is downloaded again.
                                if(!cachedPaths.contains(path))
                                    cachedPaths.add(path);
                                return null;
                            }

                            @Override public Object call(Object t) {
                                return saveBitmap((Bitmap) t);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                            @Override public void call(Object obj) {
                                // Back on the main thread: the state is reset, and the views are
                                // hidden only if the holder still shows this item.
                                item.state = PosterItem.STATE_IDLE;
                                if (vh.boundItem == item) {
                                    vh.downloadView.setVisibility(View.GONE);
                                    vh.loadingProgress.setVisibility(View.GONE);
                                }
                                // The item now points at the local file, and the position captured
                                // at bind time is selected.
                                item.path = path;
                                selectItem(position);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The state is reset to idle so the next bind shows the download control
                        // again.
                        ToastUtil.showToast(context, "图片下载失败");
                        item.state = PosterItem.STATE_IDLE;
                        if (vh.boundItem == item) {
                            vh.downloadView.setVisibility(View.VISIBLE);
                            vh.loadingProgress.setVisibility(View.GONE);
                        }
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

    /**
     * Copies the thumbnail into a new ARGB_8888 bitmap of the same size and draws the text in
     * white at 13dp, centred both ways, then wraps it in a drawable.
     */
    private Drawable createLabelDrawable(String content ,Bitmap thumb,int thumbWidth,int thumbHeight) {

        Bitmap thumbBtm = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas thumbCanvas = new Canvas(thumbBtm);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, thumbWidth, thumbHeight);
        Rect dst = new Rect(0, 0, thumbWidth, thumbHeight);
        thumbCanvas.drawBitmap(thumb, src, dst, paint);
        // create text paint
        Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DeviceUtils.dip2px(context, 13));
        Typeface typeface = Typeface.DEFAULT;
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        float fontLen = textPaint.measureText(content);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative above the baseline and bottom is positive below it. With top -14 and
        // bottom 4, fontHeight is 10, and a 60px-high thumb puts the baseline at (60 + 10) / 2 =
        // 35.
        float fontHeight = -(fontMetrics.top + fontMetrics.bottom);

        thumbCanvas.drawText(content,
                (thumbWidth - fontLen) / 2f,
                (thumbHeight + fontHeight) / 2f,
                textPaint);

        thumbCanvas.save();
        thumbCanvas.restore();
        return new BitmapDrawable(context.getResources(), thumbBtm);
    }

    /**
     * alpha is a percentage. It is scaled to 0–255 with integer maths, so 50 gives 50 * 255 / 100
     * = 127, and each pixel keeps its RGB bytes while its alpha byte is replaced.
     */
    private static Bitmap applyAlpha(Bitmap source, int alpha) {
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(),
                0, 0, source.getWidth(), source.getHeight());

        alpha = alpha * 255 / 100;
        int mask = 0x00ffffff;
        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = ((pixels[i] & mask) | alpha << 24);
        }
        return Bitmap.createBitmap(pixels,
                source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * An invalid input is replaced by a 64x64 gray bitmap. The image is shrunk to a twentieth of
     * its size before blurring with radius 5, so a 400x400 picture is blurred at 20x20, which
     * makes the blur cheap and strong.
     */
    private Bitmap blurBitmap(Bitmap singerPicBitmap) {
        Bitmap transBitmap;
        if (ImageUtil.isBitmapValid(singerPicBitmap)) {
            transBitmap = singerPicBitmap;
        } else {
            transBitmap = BitmapUtil.createColorBitmap(Color.GRAY, 64, 64);
        }

        int radius = 5;
        Bitmap scaledFrom = Bitmap.createScaledBitmap(transBitmap,
                transBitmap.getWidth() / 20,
                transBitmap.getHeight() / 20, true);
        Bitmap blurredBitmap = BlurUtil.blur(KGCommonApplication.getContext(),
                scaledFrom, radius);
        return blurredBitmap;
    }


    /**
     * Looks up the child views once per inflated row. boundItem is set on every bind.
     */
    class PosterViewHolder extends KGRecyclerView.ViewHolder {
        TopCropRoundedImageView posterImage;
        TopCropRoundedImageView maxImage;
        ImageView selectedMark;
        TextView titleView;
        ImageView vipTag;
        View loadingProgress;
        ViewGroup downloadView;
        PosterItem boundItem;

        PosterViewHolder(View itemView) {
            super(itemView);
            posterImage = (TopCropRoundedImageView) itemView.findViewById(R.id.iv_singer_pic);
            maxImage = (TopCropRoundedImageView) itemView.findViewById(R.id.iv_singer_maxk);
            selectedMark = (ImageView) itemView.findViewById(R.id.iv_singer_pic_selected);
            titleView = (TextView) itemView.findViewById(R.id.pic_title);
            vipTag = (ImageView) itemView.findViewById(R.id.tag_svip);
            loadingProgress = itemView.findViewById(R.id.pic_loading_progress);
            downloadView = (ViewGroup) itemView.findViewById(R.id.download);
        }
    }

    public void reset() {

    }

    /**
     * Mutable per-row state shared by binds and async callbacks. The meaning of path depends on
     * type: a local file for picked and custom photos, the singer name for the default item, and
     * the thumbnail URL, later the saved file, for VIP posters.
     */
    public static class PosterItem {
        public static int STATE_IDLE = 0;
        public static int STATE_DOWNLOADING = 1;
        public static int TYPE_DEFAULT = 1;
        public static int TYPE_SINGER_PIC = 2;
        public static int TYPE_LETTERHEAD = 3;
        public static int TYPE_VIP_POSTER = 4;
        public static int TYPE_CUSTOM = 5;

        public int type;
        public String path;
        public int state = STATE_IDLE;
        public Bitmap bitmap = null;
        public String title;
        public VipLyricPosterResult.DataBean.Poster poster;

        public PosterItem(int type, String path, String title) {
            this.type = type;
            this.path = path;
            this.title = title;
        }
    }

    /**
     * In range, it notifies the old and new positions so both rows rebind with the right mark,
     * then posts ACTION_SELECT with the position and item. Out of range, it only stores the index
     * and posts no event.
     */
    public void selectItem(int position) {
        if(getDatas().size() > position){
            PosterItem item = getDatas().get(position);
            // Runs before selectedIndex changes so the previously selected row is redrawn without
            // its mark.
            notifyItemChanged(selectedIndex, false);
            selectedIndex = position;
            notifyItemChanged(selectedIndex, false);
            EventBus.getDefault().post(new ShareLyricPosterRecyclerView.PosterEvent(ShareLyricPosterRecyclerView.PosterEvent.ACTION_SELECT, position, item));
        }else{
            this.selectedIndex = position;
        }
    }

    @Override public void clearData() {
        super.clearData();

    }
}
