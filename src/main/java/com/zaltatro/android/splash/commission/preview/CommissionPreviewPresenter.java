/*
 * Copies a chosen startup material file into its fixed slot on a background thread, records the
 * selection for the current user, and reports the outcome on the main thread, then asks the
 * listener to finish after a delay. The material type (1, 2 or any other value) picks the target,
 * thumbnail and temp paths. Two confirmation dialogs drive the rest of the screen: the save dialog
 * stores the material in the per-user history and finishes, and the discard dialog finishes on
 * confirm. The waitingToFinish flag, set once applying succeeds, turns the discard dialog into a
 * no-op while the delayed finish is pending.
 */
package com.zaltatro.android.splash.commission.preview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.splash.commission.BitmapSaver;
import com.zaltatro.android.splash.commission.CommissionPaths;
import com.zaltatro.android.splash.commission.event.CommissionEvent;
import com.zaltatro.android.splash.commission.history.MaterialEntity;
import com.zaltatro.android.splash.commission.history.MaterialHistory;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StorageFile;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CommissionPreviewPresenter {
    private PreviewListener listener;
    private String sourcePath;
    private MaterialEntity material;
    private int materialType;
    private Subscription subscription;
    /**
     * Delay in milliseconds that both success paths wait between their toast and
     * listener.onFinish().
     */
    private long delayMillis = 1500;
    /**
     * Set only after a successful apply and never cleared here; showDiscardDialog returns early
     * while it is true.
     */
    private boolean waitingToFinish = false;
    private DelegateActivity activity;

    public CommissionPreviewPresenter(DelegateActivity activity, PreviewListener listener, String materialFilePath, int materialType) {
        this.sourcePath = materialFilePath;
        this.listener = listener;
        this.materialType = materialType;
        this.material = new MaterialEntity(materialFilePath, materialType);
        this.activity = activity;
    }

    public void applyStartupImage() {
        File dir = new StorageFile(CommonConstants.COMMISSION_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Drops any earlier apply's subscription so only the latest call's result reaches the
        // callbacks below.
        if(subscription != null)
            subscription.unsubscribe();

        activity.enableRxLifeDelegate();
        subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                File oldFile = new StorageFile(sourcePath);
                File f = null;
                File thumb = null;
                // Type 1 has its own thumbnail path, while type 2 and any other value share
                // getThumbPath(); each branch also deletes that type's temp file before copying.
                if (materialType == 1) {
                    f = new StorageFile(CommissionPaths.getType1Path());
                    thumb = new StorageFile(CommissionPaths.getType1ThumbPath());
                    new File(CommissionPaths.getType1TempPath()).delete();
                } else if (materialType == 2) {
                    f = new StorageFile(CommissionPaths.getType2Path());
                    thumb = new StorageFile(CommissionPaths.getThumbPath());
                    new File(CommissionPaths.getType2TempPath()).delete();
                } else {
                    f = new StorageFile(CommissionPaths.getType3Path());
                    thumb = new StorageFile(CommissionPaths.getThumbPath());
                    new File(CommissionPaths.getType3TempPath()).delete();
                }

                int result = -1;
                // When the source already is the target slot, nothing is copied or deleted; only
                // the selection is recorded, and the result counts as success.
                if (f.getAbsolutePath().equals(sourcePath)) {
                    SettingsStore.getInstance().setMaterialSelected(EnvironmentUtils.getUserId(), materialType);
                    result = 0;
                } else {
                    // The checks below treat 0 as success; any other value leaves the source file
                    // in place and the selection unchanged.
                    result = FileUtils.copyFile(sourcePath, f.getAbsolutePath());

                    if (materialType != 3) {

                        //save thumb
                        Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(sourcePath, 2);
                        if(createVideoThumbnail != null) {
                            BitmapSaver.save(createVideoThumbnail, thumb.getAbsolutePath());
                        }
                    }

                    // The source is deleted only after a successful copy, so a failed copy keeps
                    // the user's file.
                    if (result == 0) {
                        oldFile.delete();
                    }

                    if (result == 0) {
                        SettingsStore.getInstance().setMaterialSelected(EnvironmentUtils.getUserId(), materialType);
                    }
                }

                // Emits exactly one value, true only when result is 0, then completes.
                subscriber.onNext(result == 0);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                activity.showProgressDialog(true, false, "设置中...", null, null);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                activity.dismissProgressDialog();

                if (success) {
                    // Posts a CommissionEvent on the default EventBus so its subscribers learn
                    // that the startup material changed.
                    EventBus.getDefault().post(new CommissionEvent());
                    ToastUtil.show(KGApplication.getContext(), "设置成功，下次启动APP即可看到哦。");

                    // Set before the delayed finish is posted, so a discard request made during
                    // the delay is ignored.
                    waitingToFinish = true;

                    // new Handler() binds to the current thread's looper, which is the main thread
                    // here because of observeOn.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onFinish();
                        }
                    }, delayMillis);
                } else {
                    ToastUtil.show(KGApplication.getContext(), "设置失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors only dismiss the progress dialog and log; no toast is shown and
                // waitingToFinish stays false.
                activity.dismissProgressDialog();
                LogUtils.error(throwable);
            }
        });
    }

    /**
     * Stops delivery of a pending apply's result to its callbacks; safe to call when nothing was
     * started.
     */
    public void cancel() {
        if(subscription != null)
            subscription.unsubscribe();
    }

    /**
     * Asks whether to keep the material: Save writes it to the per-user MaterialHistory on the io
     * thread and finishes after delayMillis if that returns true, and Exit finishes at once.
     * listener must be non-null here because its context builds the dialog.
     */
    public void showSaveDialog(){

        final PopDialog dialog = new PopDialog(listener.getContext());
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否保存？");
        dialog.setPositiveHint("保存");
        dialog.setNegativeHint("退出");
        dialog.setOnDialogClickListener(new DialogButtonListener(){

            @Override
            public void onPositiveClick() {
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // saveMaterial's boolean is emitted as is; an exception thrown here
                        // reaches the error callback, which shows the failure toast.
                        subscriber.onNext(MaterialHistory.getInstance()
                                .saveMaterial(EnvironmentUtils.getUserId(), material));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            ToastUtil.show(KGApplication.getContext(), "保存成功");
                            // Reads the stored entry back only to log it.
                            LogUtils.debug("CommissionPreviewPresenter", "get materialEntity:" + MaterialHistory.getInstance().getMaterial(EnvironmentUtils.getUserId()));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(listener != null)
                                        listener.onFinish();
                                }
                            }, delayMillis);
                        } else {
                            ToastUtil.show(KGApplication.getContext(), "保存失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtil.show(KGApplication.getContext(), "保存失败！");
                    }
                });
            }

            @Override
            public void onNegativeClick() {
                if(listener != null)
                    listener.onFinish();
            }

            @Override
            public void onOptionClick(DialogOption which) {
            }
        });
        dialog.show();
    }

    /**
     * Returns without a dialog once an apply has succeeded, since the finish is already queued;
     * otherwise confirming finishes at once and cancelling only closes the dialog.
     */
    public void showDiscardDialog(){

        if (waitingToFinish) {
            LogUtils.debug("CommissionPreviewPresenter", "already waitting to finish");
            return;
        }

        // Like the save dialog, this dereferences listener to get its context.
        final PopDialog dialog = new PopDialog(listener.getContext());
        dialog.setTitle("温馨提示");
        dialog.setMessage("确定要放弃设置启动画面吗？");
        dialog.setPositiveHint("确定");
        dialog.setNegativeHint("取消");

        dialog.setOnDialogClickListener(new DialogButtonListener(){

            @Override
            public void onPositiveClick() {
                if(listener != null)
                    listener.onFinish();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onOptionClick(DialogOption which) {
            }
        });

        dialog.show();
    }

}
