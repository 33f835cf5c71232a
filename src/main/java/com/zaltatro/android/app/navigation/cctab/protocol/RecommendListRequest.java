/*
 * Requests the recommended list: fetchRecommendList fills the parameters from the account and the
 * device, then sends them through BaseRequest.request with the recommend-list constant and the
 * caller's manager.
 */
package com.zaltatro.android.app.navigation.cctab.protocol;

import android.content.Context;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.fanxing.pro.protocol.BaseRequest;
import com.zaltatro.fanxing.pro.protocol.InviteRequestManager;

public class RecommendListRequest extends BaseRequest {

	public RecommendListRequest(Context context) {
		super(context);
	}

	public void fetchRecommendList(long userId, InviteRequestManager<?> requestManager) {
		// Account details are only sent for a logged-in user
		if (userId > 0L) {
			put("", userId);
			put("token", EnvironmentUtils.getToken());
			put("vipType", EnvironmentUtils.getVipType());
		}
		// Device id, app id, version and device info are added whatever the user id, so a call
		// with userId 0 still sends these, just without the token and VIP fields.
		put("mid", DeviceUtils.getMid(KGApplication.getContext()));
		put("appid", Long.toString(DeviceUtils.getAppId()));
		put("iVersion", 1);
		put("device", DisplayUtil.getDeviceInfo(KGCommonApplication.getContext()));

		setGetMethod(true);

		super.request(AppConstants.CC_RECOMMEND_LIST,
				"https://api.example/shortvideo/chuanchuan/recommend/list", requestManager);
	}
}
