/*
 * Removes one item from a user's favorites: removeFavorite sets the user id and the item id as
 * parameters and sends them through BaseRequest.request.
 */
package com.zaltatro.android.app.navigation.cctab.protocol;

import android.content.Context;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.fanxing.pro.protocol.BaseRequest;
import com.zaltatro.fanxing.pro.protocol.InviteRequestManager;

public class RemoveFavoriteRequest extends BaseRequest {

	public RemoveFavoriteRequest(Context context) {
		super(context);
	}

	public void removeFavorite(long userId, String lvid,
			InviteRequestManager requestManager) {
		put("", userId);
		put("lvid", lvid);

		// Passes false to setGetMethod, where the list fetches in this package pass true.
		setGetMethod(false);
		super.request(AppConstants.CC_FAVORITE_REMOVE, "http://api.example/shortvideo/chuanchuan/favorite/remove",
				requestManager);
	}
}
