/*
 * Static analytics helpers for the tab's items, keeping no state between calls. Many methods send
 * one UmsReporter event plus a matching EasyTraceTask through StatisticsManager, filled from an
 * item's lvId, lvItemType and type. categoryName turns a tab or item type into a label and
 * mapSourceType turns a share source into the code sent to UmsReporter. Some reports chain others:
 * reportMenuExposure calls reportItemClick and reportOpusEvent, and reportItemClick can also act
 * on the item through CcTabActions.
 */
package com.zaltatro.android.app.navigation.cctab.stats;

import android.text.TextUtils;

import com.zaltatro.android.app.navigation.cctab.CcTabActions;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.fanxing.ums.UmsReporter;
import com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus;

public class OpusStats {
	/**
	 * Switches on item.lvItemType; the extra value joins viewType and item.type with a comma, so
	 * viewType 2 with type 1 gives "2,1". Types outside 1 to 4 send nothing, and item must not be
	 * null.
	 */
	public static void reportItemClick(SvpLvOpus.SvpLvItem item, int viewType) {
		switch (item.lvItemType) {
			case 1:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "", "", "" + item.getLvId(), viewType + "," + item.type);
				break;
			case 2:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "", "", "" + item.getLvId(), viewType + "," + item.type);
				break;
			case 3:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_follow", "", "" + item.getLvId(), viewType + "," + item.type);
				break;
			case 4:
				// Only item type 4 with viewType 1 also passes the item to CcTabActions.handleItem
				// with 3, before the event is sent.
				if (viewType == 1) {
					CcTabActions.handleItem(item, 3);
				}
				UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_recommend", "", "" + item.getLvId(), viewType + "," + item.type);
				break;
		}
	}

	/**
	 * Like reportItemClick but keyed by tab type, with the action code alone as the extra value;
	 * tab types outside 1 to 4 send nothing.
	 */
	public static void reportTabAction(int tabType, int what) {
		switch (tabType) {
			case 1:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "", "", "", what + "");
				break;
			case 2:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "", "", "", what + "");
				break;
			case 3:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_follow", "", "", what + "");
				break;
			case 4:
				UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_recommend", "", "", what + "");
				break;
		}
	}

	/**
	 * Null items and lvItemType values other than 1 and 2 send nothing. The extra value is
	 * item.type then "2" for cancel or "1" for confirm, so type 3 cancelled gives "3,2". Each
	 * matched case also sends the dialog-click trace with a count of 1.
	 */
	public static void reportDeleteDialog(SvpLvOpus.SvpLvItem item, boolean isCancel) {
		if (item != null) {
			switch (item.lvItemType) {
				case 1:
					UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_mine_del_dialog_click", "", "" + item.getLvId(), item.type + "," +
							(isCancel ? "2" : "1"));
					reportSecondaryTrace(isCancel ? "" : "", "作品单个删除", 1);
					break;
				case 2:
					UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_fav_del_dialog_click", "", "" + item.getLvId(), item.type + "," +
							(isCancel ? "2" : "1"));
					reportSecondaryTrace(isCancel ? "" : "", "喜欢单个删除", 1);
					break;
			}
		}
	}

	/**
	 * item must not be null. The UMS extra joins lvItemType, type and the mapped source, so
	 * lvItemType 4, type 1, source 8 gives "4,1,6", while the trace's ivar1 keeps the raw "8".
	 */
	public static void reportShare(SvpLvOpus.SvpLvItem item, int shareSource) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_item_share_click", "", "" + item.getLvId(), item.lvItemType + "," + item.type + "," + mapSourceType(shareSource));

		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_ITEM_SHARE_CLICK);
		traceTask.setSvar1(categoryName(item.lvItemType)).setSvar2(
				"" + item.getLvId()).setIvar1(shareSource + "").setIvarr2(item.type + "");
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * Same fields and mapping as reportShare, sent under the share-success events.
	 */
	public static void reportShareSuccess(SvpLvOpus.SvpLvItem item, int shareSource) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_item_share_success", "", "" + item.getLvId(), item.lvItemType + "," + item.type + "," + mapSourceType(shareSource));
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_ITEM_SHARE_SUCCESS);
		traceTask.setSvar1(categoryName(item.lvItemType)).setSvar2(
				"" + item.getLvId()).setIvar1(shareSource + "").setIvarr2(item.type + "");
		StatisticsManager.onEvent(traceTask);
	}

	public static void reportShareExposure(SvpLvOpus.SvpLvItem item) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_item_share_expo", "", "" + item.getLvId(), item.lvItemType + "," + item.type);
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_ITEM_SHARE_EXPOSURE);
		traceTask.setSvar1(categoryName(item.lvItemType)).setSvar2(
				"" + item.getLvId()).setIvarr2(item.type + "");
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * The menu position leads the UMS extra value and also becomes the trace's ivar1.
	 */
	public static void reportMenuClick(SvpLvOpus.SvpLvItem item, int position) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_item_menu_click", "", "" + item.getLvId(), position + "," + item.lvItemType + "," + item.type);
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_ITEM_MENU_CLICK);
		traceTask.setSvar1(categoryName(item.lvItemType)).setSvar2(
				"" + item.getLvId()).setIvar1(position + "").setIvarr2(item.type + "");
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * Sends, in order, an item-click report with viewType 2, an opus event for the item's own
	 * lvItemType with viewType 2, then the menu exposure events.
	 */
	public static void reportMenuExposure(SvpLvOpus.SvpLvItem item) {
		OpusStats.reportItemClick(item, 2);
		OpusStats.reportOpusEvent(item, item.lvItemType, 2);
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_item_menu_expo", "", "" + item.getLvId(), item.lvItemType + "," + item.type);
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_ITEM_MENU_EXPOSURE);
		traceTask.setSvar1(categoryName(item.lvItemType)).setSvar2(
				"" + item.getLvId()).setIvarr2(item.type + "");
		StatisticsManager.onEvent(traceTask);
	}

	public static void reportItemExposure(SvpLvOpus.SvpLvItem item) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_cc_item_expo", "", "" + item.getLvId(), item.lvItemType + "," + item.type);
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_ITEM_EXPOSURE);
		traceTask.setSvar1(categoryName(item.lvItemType)).setSvar2(
				"" + item.getLvId()).setIvarr2(item.type + "");
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * tabType goes to UMS as its number and to the trace as its label from categoryName; the title
	 * goes to both unchanged.
	 */
	public static void reportTitle(int tabType, String title) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_tab_title", "", "" + tabType, title);
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_TAB_TITLE);
		traceTask.setSvar1("" + categoryName(tabType)).setIvar1(title);
		StatisticsManager.onEvent(traceTask);
	}

	public static void reportBatchToggle(boolean isEdit) {
		// Sends "1" when entering edit mode and "2" otherwise.
		UmsReporter.onEvent(KGCommonApplication.getContext(), "", "", isEdit ? "1" : "2", "");
	}

	/**
	 * The item count goes into the UMS event; the trace goes through reportSvar, which skips svar2
	 * here because the value is empty.
	 */
	public static void reportManageExposure(int count) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_mgr_del_dialog_expo", "", count + "", "");
		reportSvar("");
	}

	/**
	 * A count of 0 or less leaves ivar1 out of the trace, as reportSecondaryTrace sets it only for
	 * positive values.
	 */
	public static void reportManageClick(int count, boolean isCancel) {
		UmsReporter.onEvent(KGCommonApplication.getContext(), "fx_sv_mine_cc_mgr_del_dialog_click", "", count + "", isCancel ? "2" : "1");
		reportSecondaryTrace(isCancel ? "" : "", "", count);
	}

	/**
	 * svar1 is set even when empty, while svar2 is added only when non-empty and ivar1 only when
	 * positive.
	 */
	public static void reportTrace(String keySvar1, String keySvar2, int ivar) {
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_DELETE_TRACE);
		traceTask.setSvar1(keySvar1);
		if (!TextUtils.isEmpty(keySvar2)) {
			traceTask.setSvar2(keySvar2);
		}
		if (ivar > 0) {
			traceTask.setIvar1(ivar + "");
		}
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * Sends the delete-dialog exposure trace, setting svar2 only for a non-empty value.
	 */
	public static void reportSvar(String keySvar2) {
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_DELETE_DIALOG_EXPOSURE);
		if (!TextUtils.isEmpty(keySvar2)) {
			traceTask.setSvar2(keySvar2);
		}
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * Same field rules as reportTrace under the delete-dialog click event, so an empty svar2 with
	 * ivar 0 sends only svar1.
	 */
	public static void reportSecondaryTrace(String keySvar1, String keySvar2, int ivar) {
		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_DELETE_DIALOG_CLICK);
		traceTask.setSvar1(keySvar1);
		if (!TextUtils.isEmpty(keySvar2)) {
			traceTask.setSvar2(keySvar2);
		}
		if (ivar > 0) {
			traceTask.setIvar1(ivar + "");
		}
		StatisticsManager.onEvent(traceTask);
	}

	// Maps a share source to the code used in the share statistics; unknown sources give 0
	public static int mapSourceType(int shareSource) {
		// Most listed sources keep their number, but 0 becomes 2, and 8 and 12 become 6 and 7.
		int shareSourceType = 0;
		switch (shareSource) {
			case 0:
				shareSourceType = 2;
				break;
			case 1:
				shareSourceType = 1;
				break;
			case 3:
				shareSourceType = 3;
				break;
			case 4:
				shareSourceType = 4;
				break;
			case 5:
				shareSourceType = 5;
				break;
			case 8:
				shareSourceType = 6;
				break;
			case 12:
				shareSourceType = 7;
				break;
		}
		return shareSourceType;
	}

	/**
	 * A null item is accepted: lvId and type stay empty and the trace still carries the tab label
	 * and viewType. The label comes from tabType, not the item's own type.
	 */
	public static void reportOpusEvent(SvpLvOpus.SvpLvItem item, int tabType, int viewType) {
		String lvId = "";
		String type = "";
		if (item != null) {
			lvId = item.getLvId();
			type = "" + item.type;
		}

		EasyTraceTask traceTask = new EasyTraceTask(EasyTraceEvent2.CC_OPUS_EVENT);
		String ivar1 = categoryName(tabType);
		String kvar2 = viewType + "";
		String svar2 = TextUtils.isEmpty(lvId) ? "" : lvId;
		String ivar2 = TextUtils.isEmpty(type) ? "" : type;
		traceTask.setFt("串串");
		traceTask.setSvar1(ivar1);
		traceTask.setSvar2(svar2);
		traceTask.setIvar1(kvar2);
		traceTask.setIvarr2(ivar2);
		StatisticsManager.onEvent(traceTask);
	}

	/**
	 * Only types 1 and 4 give a non-empty label; 2, 3 and any other value give an empty string.
	 */
	private static String categoryName(int tabType) {
		String str = "";
		switch (tabType) {
			case 1:
				str = "我的串串作品";
				break;
			case 2:
				str = "";
				break;
			case 3:
				str = "";
				break;
			case 4:
				str = "感兴趣的串串";
				break;
		}
		return str;
	}
}
