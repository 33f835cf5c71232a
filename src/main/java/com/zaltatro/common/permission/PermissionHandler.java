/*
 * Static helpers that check Android runtime permissions, ask for them, and explain a denial.
 * Requests go through the KGPermission builder, which takes permissions, an optional rationale,
 * and denied and granted actions, then runs on start(). The basic flow starts at a notice dialog,
 * passes to requestBasicPermission, and on denial ends at showBasicDeniedDialog, whose continue
 * button hands control back to the caller. Single-permission helpers for camera, contacts, storage
 * and arbitrary permissions send a denial either straight to the caller or to a dialog that opens
 * the settings page and rechecks on return. Shared state is the weak reference to the last basic
 * denied dialog, the basic-permission flag in KGCommonApplication, and a refusal timestamp in
 * CommonSettingPrefs.
 */
package com.zaltatro.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.dialog8.CommonDialog;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.CommonSettingPrefs;
import com.zaltatro.crash.CrashReporter;
import com.zaltatro.common.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Final, with only static members, so callers use it without an instance.
 */
public final class PermissionHandler {
	/**
	 * Preference key for the moment the basic notice was last refused, in milliseconds since the
	 * epoch; showBasicAcquireDialog reads and writes it.
	 */
	public static final String START_PERMISSION_DENY_TIME = "start_permission_deny_time";
	/**若超过48小时则重新弹对话框提示用户请求系统权限*/
	public static final long HOURS_48 = 2 * 24 * 60 * 60 * 1000L;

	/**
	 * Index 0 is storage and index 1 is phone state. The has* checks and requestBasicPermission
	 * pick entries by these indices, so reordering the array changes which permission each method
	 * checks.
	 */
	public static final String[] permissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	/**
	 * Single-entry array passed whole to the builder; hasReadContactsPermission reads element 0.
	 */
	public static final String[] contactsPermissions = new String[]{Manifest.permission.READ_CONTACTS};

	//存储权限
	public static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Remembers the last basic denied dialog so that a second call while it is still on screen is
	 * ignored. Being weak, it does not keep a dismissed dialog alive.
	 */
	private static WeakReference<SingleProcessPermissionDialog> dislogRef = null;

	/**
	 * 是否拥有基础必要权限
	 */
	public static boolean hasBasicPermission(Context context) {
		// Both storage and phone state must be granted; if either is missing the result is false.
		return KGPermission.hasPermissions(context, permissions[0], permissions[1]);
	}

	/**
	 * 是否拥有存储权限
	 */
	public static boolean hasStoragePermission(Context context) {
		return KGPermission.hasPermissions(context, permissions[0]);
	}

	/**
	 * 是否拥有获取IMEI权限
	 */
	public static boolean hasReadPhoneStatePermission(Context context) {
		return KGPermission.hasPermissions(context, permissions[1]);
	}

	/**
	 * 缺少读取手机状态权限时显示提示对话框，已有权限则直接回调
	 *
	 * @param context
	 * @param onNegativeListener 点击提示框继续按钮的事件
	 */

	public static void showBasicDeniedDialog(Context context, DialogInterface.OnClickListener onNegativeListener) {
		// Only phone state decides here. With it granted, the dialog is skipped even if storage is
		// missing, and the listener runs at once with a null dialog and which = -1, the value
		// Android uses for BUTTON_POSITIVE.
		if (!hasReadPhoneStatePermission(context)) {
			showBasicDeniedDialog(context, PermissionLabelUtil.getDeniedIMEIRes(), onNegativeListener);
		} else {
			try {
				// A failing listener must not break the caller's flow, so any throwable is passed
				// to CrashReporter instead of being rethrown.
				onNegativeListener.onClick(null, -1);
			} catch (Throwable t) {
				CrashReporter.reportThrowable(t);
			}
		}
	}

	private static void showBasicDeniedDialog(final Context context, String content,
			final DialogInterface.OnClickListener onNegativeListener) {
		// Guards against stacking dialogs. If the previous one is still showing, the call returns
		// without invoking onNegativeListener, so the caller's continuation then depends on the
		// earlier dialog's buttons.
		if (dislogRef != null) {
			SingleProcessPermissionDialog dialog = dislogRef.get();
			if (dialog != null && dialog.isShowing()) {
				return;
			}
		}
		// The layout is inflated without a parent; its tv_content text view carries the message.
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_acquire, null);
		TextView tips = contentView.findViewById(R.id.tv_content);
		tips.setText(content);


		// The positive button opens settings with no comeback action, so returning from settings
		// neither rechecks nor calls onNegativeListener; only the continue button reaches the
		// caller.
		SingleProcessPermissionDialog dialog = new SingleProcessPermissionDialog(context)
				.setTitleString(PermissionLabelUtil.getTitleStringRes())
				.addBodyView(contentView)
				.setPositiveTextAndListener(R.string.permission_denied_btn_left
						, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gotoPermissionSetting(context, null);
							}
						})
				.setNegativeTextAndListener(R.string.permission_denied_btn_continue
						, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (onNegativeListener != null) {
									onNegativeListener.onClick(dialog, which);
								}
							}
						});
		// Back press and outside taps are disabled, so the dialog ends only through one of its two
		// buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Stored after show(), so the guard above sees this dialog on the next call.
		dislogRef = new WeakReference<SingleProcessPermissionDialog>(dialog);
	}

	/**
	 * 申请必要权限（读取手机状态）
	 *
	 * @param context
	 * @param onPositiveClickListener 点击提示信息的确定按钮触发的事件
	 * @param onGrantedListener 申请权限成功后的回调
	 * @param onDenyListener 申请权限被拒绝或点击弹框“不允许”后的回调
	 */
	public static void showBasicAcquireDialog(final Context context,
			final Runnable onPositiveClickListener,
			final Runnable onGrantedListener,
			final DialogInterface.OnClickListener onDenyListener) {
		// Reads the stored refusal time; the window test below compares it with the current wall
		// clock.
		long lastDenyTime = CommonSettingPrefs.getInstance().getLong(START_PERMISSION_DENY_TIME);
		// Example: a refusal stored at T and a call at T + 3,600,000 ms give a difference inside
		// [0, 172,800,000), so the notice is skipped. At T + 172,800,000 or later, or when the
		// clock reads earlier than T and the difference is negative, the notice shows again.
		long currentTime = System.currentTimeMillis();
		//过去48小时内点击过“不允许”，则不再弹自定义弹窗，直接回调拒绝
		if (currentTime - lastDenyTime >= 0 && currentTime - lastDenyTime < HOURS_48) {
			// Inside the window the deny listener runs directly with a null dialog and which = -1.
			// Anything it throws is swallowed here without being reported.
			try {
				onDenyListener.onClick(null, -1);
			} catch (Throwable t) {
			}
		} else {
			// Outside the window a notice dialog explains the request before any system prompt
			// appears.
			final PWPermissionNoticeDialog permissionNoticeDialog = new PWPermissionNoticeDialog(context);
			// Runs the caller's positive action first, then starts the system request. Granted and
			// denied outcomes both pass through reportPermissionResult before reaching the caller.
			DialogInterface.OnClickListener positiveListerner = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onPositiveClickListener.run();
					requestBasicPermission(context, new Runnable() {
						@Override
						public void run() {
							reportPermissionResult(true, true);
							onGrantedListener.run();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							reportPermissionResult(true, false);
							onDenyListener.onClick(dialog, which);
						}
					});
				}
			};
			// The refusal button sets the basic-permission flag and notifies the caller, and only
			// then stores the current time, which opens the 48-hour window tested above.
			permissionNoticeDialog.setPositiveTextAndListener("允许", positiveListerner)
					.setNegativeTextAndListener("不允许",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									KGCommonApplication.setHasBasicPermission(true);
									onDenyListener.onClick(dialog, which);
									// Because the time is written after the callback, a callback
									// that throws leaves no timestamp, and the notice shows again
									// on the next call.
									CommonSettingPrefs.getInstance().putLong(START_PERMISSION_DENY_TIME, System.currentTimeMillis());
								}
							}).show();
		}
	}

	/**
	 * 授权结果上报，当前为空实现
	 */
	private static void reportPermissionResult(boolean fromSelfDialog, boolean fromSystemDialog) {
	}

	/**
	 * Requests READ_PHONE_STATE only, never storage. Every outcome sets the basic-permission flag.
	 * The denied path ends at showBasicDeniedDialog, and onExitListener runs only from that
	 * dialog's continue button.
	 */
	private static void requestBasicPermission(final Context context, final Runnable onGrantedListener,
			final DialogInterface.OnClickListener onExitListener) {
		KGPermission.with(context).runtime()
				.permission(permissions[1])//申请READ_PHONE_STATE权限
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						// The denied action rechecks the live permission state, so phone state
						// that turns out to be held is treated as a grant.
						if (hasReadPhoneStatePermission(context)) {
							KGCommonApplication.setHasBasicPermission(true);
							onGrantedListener.run();
						} else {
							// Otherwise the denied dialog is shown. Its public overload checks
							// phone state once more, and the flag is set before the caller's exit
							// listener runs.
							showBasicDeniedDialog(context, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									KGCommonApplication.setHasBasicPermission(true);
									onExitListener.onClick(dialog, which);
								}
							});
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						KGCommonApplication.setHasBasicPermission(true);
						onGrantedListener.run();
					}
				}).start();
	}

	/**
	 * Explains a denial and offers the settings page. The caller's runnables run only after the
	 * user picks a button, and either of them may be null.
	 */
	public static void showDeniedDialog(final Context context,
			final String content,
			final String permissionString,
			final Runnable onDeniedListener,
			final Runnable onGrantedListener) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_acquire, null);
		TextView tips = contentView.findViewById(R.id.tv_content);
		tips.setText(content);

		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle(PermissionLabelUtil.getTitleStringRes());
		dialog.setBodyView(contentView);
		dialog.setPositiveHint(R.string.permission_denied_btn_left);
		dialog.setNegativeHint(R.string.permission_denied_btn_right);
		dialog.setOnDialogClickListener(new DialogButtonListener() {
			@Override
			public void onPositiveClick() {
				// On return from settings, permissionString is checked again, so a grant made on
				// that page reaches onGrantedListener instead of the denied path.
				gotoPermissionSetting(context, new Setting.Action() {
					@Override
					public void onAction() {
						if (KGPermission.hasPermissions(context, permissionString)) {
							if (onGrantedListener != null) {
								onGrantedListener.run();
							}
						} else {
							if (onDeniedListener != null) {
								onDeniedListener.run();
							}
						}
					}
				});
			}

			@Override
			public void onOptionClick(DialogOption option) {

			}

			@Override
			public void onNegativeClick() {
				// Declining runs the denied runnable without opening settings.
				if (onDeniedListener != null) {
					onDeniedListener.run();
				}
			}
		});
		dialog.setButtonMode(2);
		// The dialog cannot be closed by outside taps or back press; only its two buttons end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * showDeniedDialog passes an action that rechecks the permission on return; the basic denied
	 * dialog passes null because it needs no recheck.
	 */
	private static void gotoPermissionSetting(Context context, Setting.Action callback) {

		KGPermission.with(context).runtime().setting().onComeback(callback).start();
	}

	/**
	 * 请求读取联系人的权限
	 *
	 * @param context
	 * @param onGrantedListener
	 * @param onDeniedListener
	 */
	public static void requestContactsPermission(final Context context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// The denied action rechecks READ_CONTACTS and goes to the granted runnable if it is held.
		// Neither runnable is null-checked here, so callers must pass both.
		KGPermission.with(context).runtime().permission(contactsPermissions)
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (hasReadContactsPermission(context)) {
							onGrantedListener.run();
						} else {
							onDeniedListener.run();
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						onGrantedListener.run();
					}
				})
				.start();
	}

	/**
	 * On denial, the camera explanation dialog is shown and the denied runnable runs at once,
	 * without waiting for the user's choice in that dialog. Both runnables may be null.
	 */
	public static void requestCameraPermission(Context context,
			final String dialogDescription,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		KGPermission.with(context).runtime().permission(Manifest.permission.CAMERA)
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						showCameraPermissionDialog(context, dialogDescription);
						if (onDeniedListener != null) {
							onDeniedListener.run();
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (onGrantedListener != null) {
							onGrantedListener.run();
						}
					}
				}).start();
	}

	/**
	 * 摄像头权限发起
	 *
	 * @param context
	 * @param dialogDescription  说明文案
	 * @param title              二次说明文案标题
	 * @param content            二次说明文案内容
	 * @param onGrantedListener
	 * @param onDeniedListener
	 */
	public static void requestCameraPermissionRationale(final Activity context,
			final String dialogDescription, String title, String content,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Same flow as requestCameraPermission, plus a rationale built from title and content and
		// passed to the builder. It requires an Activity.
		KGPermission.with(context).runtime()
				.permission(Manifest.permission.CAMERA)
				.rationale(KGCommonRational.newInstance(context, title, content))
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						showCameraPermissionDialog(context, dialogDescription);
						if (onDeniedListener != null) {
							onDeniedListener.run();
						}
					}
				})
				.onGranted(new Action<List<String>>() {

					@Override
					public void onAction(List<String> permissions) {
						if (onGrantedListener != null) {
							onGrantedListener.run();
						}
					}
				}).start();
	}

	/**
	 * wifi二维码扫描请求摄像头权限
	 *
	 * @param context
	 * @param dialogDescription
	 * @param onGrantedListener
	 * @param onDeniedListener
	 */
	public static void requestWifiCodeCameraPermission(final Activity context,
			final String dialogDescription,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Uses a fixed rationale about QR scanning instead of a caller-supplied title and content;
		// denial handling matches the other camera helpers.
		KGPermission.with(context).runtime()
				.permission(Manifest.permission.CAMERA)
				.rationale(KGCommonRational.newInstance(context, "允许使用您的摄像头权限？",
						"用于实现扫描二维码功能。" +
								"\n" +
								"可在手机设置->应用管理->权限中取消授予星帆该权限。"
				))
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						showCameraPermissionDialog(context, dialogDescription);
						if (onDeniedListener != null) {
							onDeniedListener.run();
						}
					}
				})
				.onGranted(new Action<List<String>>() {

					@Override
					public void onAction(List<String> permissions) {
						if (onGrantedListener != null) {
							onGrantedListener.run();
						}
					}
				}).start();
	}

	/**
	 * Fills in the default camera denial text from the permission_denied_camera string resource.
	 */
	public static void requestCameraPermission(Context context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		requestCameraPermission(context,
				context.getString(R.string.permission_denied_camera),
				onGrantedListener,
				onDeniedListener);
	}

	/***
	 * 为面对面传歌请求摄像头权限
	 */
	public static void requestCameraPermissionForFaceToFaceTrans(final Activity context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// This helper and the two after it differ only in the rationale content string; each uses
		// the default camera denial text.
		requestCameraPermissionRationale(context,
				context.getString(R.string.permission_denied_camera),
				"允许使用您的摄像头权限？",
				"用于扫描二维码，实现手机传歌到手机功能。" +
						"\n" +
						"可在手机设置->应用管理->权限中取消授予星帆该权限。",
				onGrantedListener,
				onDeniedListener);
	}

	public static void requestCameraPermissionNewDevice(final Activity context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		requestCameraPermissionRationale(context,
				context.getString(R.string.permission_denied_camera),
				"允许使用您的摄像头权限？",
				"用于扫描二维码，实现连接新的星帆设备功能。" +
						"\n" +
						"可在手机设置->应用管理->权限中取消授予星帆该权限。",
				onGrantedListener,
				onDeniedListener);
	}

	public static void requestCameraPermissionForWifiTrans(final Activity context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		requestCameraPermissionRationale(context,
				context.getString(R.string.permission_denied_camera),
				"允许使用您的摄像头权限？",
				"用于扫描二维码，实现电脑传歌到手机功能。" +
						"\n" +
						"可在手机设置->应用管理->权限中取消授予星帆该权限。",
				onGrantedListener,
				onDeniedListener);
	}

	public static void requestWifiCodeCameraPermission(final Activity context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Delegates with the default camera denial text from resources.
		requestWifiCodeCameraPermission(context,
				context.getString(R.string.permission_denied_camera),
				onGrantedListener,
				onDeniedListener);
	}

	/**
	 * Builds the body in code rather than from a layout: a 14 sp text view in the skin's primary
	 * text colour, so it follows the current skin.
	 */
	public static void showCameraPermissionDialog(Context context, String dialogDescription) {
		TextView contentView = new TextView(context);
		contentView.setTextSize(14f);
		// Adds 8 px of extra space between lines and keeps the line-height multiplier at 1.
		contentView.setLineSpacing(8.0f, 1.0f);
		contentView.setTextColor(SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
		contentView.setText(dialogDescription);

		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle("权限申请");
		dialog.setBodyView(contentView);
		dialog.setPositiveHint("去设置");
		dialog.setNegativeHint("我知道了");
		dialog.setOnDialogClickListener(new DialogButtonListener() {
			@Override
			public void onPositiveClick() {
				// Opens settings with no comeback action, and the negative button does nothing.
				// This dialog therefore reports no result; callers learn the outcome only through
				// their own runnables.
				KGPermission.with(context).runtime().setting().start();
			}

			@Override
			public void onOptionClick(DialogOption option) {

			}

			@Override
			public void onNegativeClick() {

			}
		});

		dialog.setButtonMode(2);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 手动请求权限
	 *
	 * @param context
	 * @param permissionString 需要请求的权限
	 * @param deniedString     权限获取失败文案
	 * @param onGrantedListener 获取权限成功回调
	 * @param onDeniedListener 获取权限失败回调
	 */
	public static void requestPermission(final Context context,
			final String permissionString,
			final String deniedString,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Defaults withDeniedDialog to true, so a denial shows the settings dialog.
		requestPermission(context, permissionString, deniedString, onGrantedListener, onDeniedListener, true);
	}

	/**
	 * 手动请求权限
	 *
	 * @param context
	 * @param permissionString 需要请求的权限
	 * @param deniedString     权限获取失败文案
	 * @param onGrantedListener 获取权限成功回调
	 * @param onDeniedListener 获取权限失败回调
	 * @param withDeniedDialog 是否需要弹出失败对话框
	 */
	public static void requestPermission(final Context context,
			final String permissionString,
			final String deniedString,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener,
			boolean withDeniedDialog) {
		// A grant calls onGrantedListener directly. On denial with withDeniedDialog true, both
		// runnables are handed to showDeniedDialog and run only after the user acts there; with
		// false, onDeniedListener runs at once.
		KGPermission.with(context).runtime().permission(permissionString)
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (onGrantedListener != null) {
							onGrantedListener.run();
						}
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (withDeniedDialog) {
							showDeniedDialog(context,
									deniedString,
									permissionString,
									onDeniedListener, onGrantedListener);
						} else {
							if (onDeniedListener != null) {
								onDeniedListener.run();
							}
						}
					}
				}).start();
	}

	/**
	 * 手动请求权限
	 *
	 * @param context
	 * @param permissionString 需要请求的权限
	 * @param rationaleTitle   二次说明框标题
	 * @param rationaleContent 二次说明框内容
	 * @param deniedString     权限获取失败文案
	 * @param onGrantedListener 获取权限成功回调
	 * @param onDeniedListener 获取权限失败回调
	 */
	public static void requestPermissionRationale(final Activity context,
			final String permissionString,
			String rationaleTitle,
			String rationaleContent,
			final String deniedString,

			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Like requestPermission with the denied dialog always on, plus a rationale from the given
		// title and content; it requires an Activity.
		KGPermission.with(context).runtime()
				.permission(permissionString)
				.rationale(KGCommonRational.newInstance(context, rationaleTitle, rationaleContent))
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (onGrantedListener != null) {
							onGrantedListener.run();
						}
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						showDeniedDialog(context,
								deniedString,
								permissionString,
								onDeniedListener,
								onGrantedListener);

					}
				}).start();
	}

	/**
	 * 手动请求权限
	 *
	 * @param context
	 * @param permissionString 需要请求的权限
	 * @param deniedResId      权限获取失败文案res
	 * @param onGrantedListener 获取权限成功回调
	 * @param onDeniedListener 获取权限失败回调
	 */
	public static void requestPermission(final Context context,
			final String permissionString,
			final int deniedResId,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Resolves the resource id to text before delegating, so the denied dialog is on by
		// default.
		requestPermission(context,
				permissionString,
				context.getString(deniedResId),
				onGrantedListener,
				onDeniedListener);
	}

	/**
	 * 手动请求权限
	 *
	 * @param context
	 * @param permissionString 需要请求的权限
	 * @param rationaleTitle   二次说明框标题
	 * @param rationaleContent 二次说明框内容
	 * @param deniedResId      权限获取失败文案res
	 * @param onGrantedListener 获取权限成功回调
	 * @param onDeniedListener 获取权限失败回调
	 */
	public static void requestPermissionRationale(final Activity context,
			final String permissionString,
			String rationaleTitle,
			String rationaleContent,
			final int deniedResId,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		// Resolves the resource id to text and delegates to the string overload.
		requestPermissionRationale(context,
				permissionString,
				rationaleTitle,
				rationaleContent,
				context.getString(deniedResId),
				onGrantedListener,
				onDeniedListener);
	}


	/**
	 * 判断是否有联系人读取权限
	 */
	public static boolean hasReadContactsPermission(Context context) {
		// Checks the single READ_CONTACTS entry.
		return KGPermission.hasPermissions(context, contactsPermissions[0]);
	}

	/**
	 * 获取手机状态权限 true:有权限 false:无权限
	 */
	public static boolean hasReadPhoneStatePermission() {
		// Uses the application context from KGCommonApplication, so callers without a context can
		// still check phone state.
		return KGPermission.hasPermissions(KGCommonApplication.getContext(), Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * 未获取基础启动权限时，唤起自定义弹框
	 * @param context
	 * @param onPositiveClickListener 在安卓权限框确认弹出前触发该事件
	 * @param onGrantedListener 基础权限获取成功时触发该事件
	 * @param onExitListener    拒绝授权或权限获取失败时触发该事件
	 */
	public static void showHiCarBasicAcquireDialog(final Context context,
			final Runnable onPositiveClickListener,
			final Runnable onGrantedListener,
			final DialogInterface.OnClickListener onExitListener) {
		// Shared by the notice dialog and the retain dialog, so both allow buttons start the same
		// chain: the caller's action first, then requestBasicPermission with the reporting
		// wrappers.
		final DialogInterface.OnClickListener positiveListerner = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPositiveClickListener.run();
				requestBasicPermission(context, new Runnable() {
					@Override
					public void run() {
						reportPermissionResult(true, true);
						onGrantedListener.run();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						reportPermissionResult(true, false);
						onExitListener.onClick(dialog, which);

					}
				});
			}
		};

		// Unlike showBasicAcquireDialog, there is no 48-hour window and no stored refusal time.
		// The notice always shows, and refusing opens a second dialog instead of ending the flow.
		HiCarPermissionNoticeDialog permissionNoticeDialog = new HiCarPermissionNoticeDialog(context);
		permissionNoticeDialog.setPositiveTextAndListener("去授权", positiveListerner);
		permissionNoticeDialog.setNegativeTextAndListener("暂不授权", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A second chance: its allow button reuses the same listener, and only its
				// continue button sets the basic-permission flag and calls onExitListener.
				new PermissionRetainDialog(context)
						.setPositiveTextAndListener("授权", positiveListerner)
						.setNegativeTextAndListener("仍然继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								KGCommonApplication.setHasBasicPermission(true);
								onExitListener.onClick(dialog, which);
							}
						})
						.show();
			}
		});
		permissionNoticeDialog.show();
	}

	/**
	 * Same shape as requestContactsPermission: a denial is rechecked against the live storage
	 * state, and both runnables must be non-null.
	 */
	public static void requestStoragePermission(final Context context,
			final Runnable onGrantedListener,
			final Runnable onDeniedListener) {
		KGPermission.with(context).runtime().permission(storagePermissions)
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (hasStoragePermission(context)) {
							onGrantedListener.run();
						} else {
							onDeniedListener.run();
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						onGrantedListener.run();
					}
				})
				.start();
	}

	/**
	 * 判断是否有存储权限，没有时可选择发起请求
	 *
	 * @param context
	 * @param showDialog 没有权限时是否发起请求
	 * @param deniedTip  请求被拒绝时的提示
	 */
	public static boolean hasStoragePermission(final Context context, boolean showDialog, final String deniedTip) {
		// The returned value is the state before any request. The request started below finishes
		// later, so a grant from it is not reflected in this return value.
		final boolean result = hasStoragePermission(context);
		if (!result) {
			if (showDialog) {
				// withDeniedDialog is false, so a denial shows deniedTip as a toast instead of the
				// settings dialog, and a grant does nothing further.
				requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, deniedTip,
						new Runnable() {
							@Override
							public void run() {

							}
						},
						new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, deniedTip);
							}
						}, false);
			}
		}
		return result;
	}
}
