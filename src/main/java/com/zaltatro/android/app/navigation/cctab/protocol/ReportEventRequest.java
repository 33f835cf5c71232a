/*
 * Reports one user event on an item: reportEvent collects the event and resource types, device
 * info and a fixed source value, wraps the item id in a JSON string, then sends everything through
 * BaseRequest.request.
 */
package com.zaltatro.android.app.navigation.cctab.protocol;

import android.content.Context;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.fanxing.pro.protocol.BaseRequest;
import com.zaltatro.fanxing.pro.protocol.InviteRequestManager;

import org.json.JSONObject;

public class ReportEventRequest extends BaseRequest {

	public ReportEventRequest(Context context) {
		super(context);
	}

	public void reportEvent(long userId, String lvid, int eventType,
			int resourceType, InviteRequestManager requestManager) {
		// pid is left out unless the user id is positive.
		if (userId > 0L) {
			put("pid", userId);
		}
		put("device", DisplayUtil.getDeviceInfo(KGCommonApplication.getContext()));
		put("eventType", eventType);
		put("from", 2);
		put("resourceType", resourceType);

		// If building the JSON fails, the trace is printed and the request still goes out without
		// the data field.
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("lvid", lvid);
			put("data", dataJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setGetMethod(false);
		super.request(AppConstants.CC_REPORT_EVENT,
				"http://api.example/shortvideo/chuanchuan/app/longVideo/reportEvent", requestManager);
	}
}
