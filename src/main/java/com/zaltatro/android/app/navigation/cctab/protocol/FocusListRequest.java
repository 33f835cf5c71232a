/*
 * Requests a user's focus list: fetchFocusList puts the user id, the type argument and the page
 * size into the parameters and sends them through BaseRequest.request under the focus-list
 * constant.
 */
package com.zaltatro.android.app.navigation.cctab.protocol;

import android.content.Context;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.fanxing.pro.protocol.BaseRequest;
import com.zaltatro.fanxing.pro.protocol.InviteRequestManager;

public class FocusListRequest extends BaseRequest {

	public FocusListRequest(Context context) {
		super(context);
	}

	public void fetchFocusList(long userId, int type, int pageSize, InviteRequestManager requestManager) {
		put("pid", userId);
		put("offset", type);
		put("size", pageSize);

		setGetMethod(true);

		super.request(AppConstants.CC_FOCUS_LIST,
				"http://api.example/shortvideo/chuanchuan/lv/focus", requestManager);
	}
}
