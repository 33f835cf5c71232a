/*
 * Requests one page of a user's favorites: fetchFavorites puts the user id, offset, page size and
 * a version field into the parameters and sends them through BaseRequest.request under the
 * favorite-list constant.
 */
package com.zaltatro.android.app.navigation.cctab.protocol;

import android.content.Context;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.fanxing.pro.protocol.BaseRequest;
import com.zaltatro.fanxing.pro.protocol.InviteRequestManager;

public class FavoriteListRequest extends BaseRequest {

	public FavoriteListRequest(Context context) {
		super(context);
	}

	public void fetchFavorites(long userId, int offset, int pageSize,
			InviteRequestManager mananger) {
		put("", userId);
		put("offset", offset);
		put("pageSize", pageSize);
		put("iVersion", 1);

		setGetMethod(true);

		super.request(AppConstants.CC_FAVORITE_LIST,
				"http://api.example/shortvideo/chuanchuan/favorite/list", mananger);
	}
}
