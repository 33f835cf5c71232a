/*
 * Base class for receiving share outcomes. It exposes a single ShareCallback that forwards the
 * finish, result and event callbacks to the abstract methods subclasses implement.
 */
package com.zaltatro.common.share.facade;

import com.zaltatro.common.sharesdk.ShareSdkLoader;
import com.zaltatro.common.sharesdk.platform.ShareResult;
import com.zaltatro.common.sharesdk.platform.impl.ShareCallback;

public abstract class ShareHandler {
	static {
		ShareSdkLoader.init();
	}

	/**
	 * Created once per handler, so getCallback returns the same instance on every call, tied to
	 * this handler.
	 */
	private ShareCallback callback = new ShareCallback() {

		@Override
		public void onResult(ShareResult result) {
			ShareHandler.this.onResult(result);
		}

		@Override
		public void onFinish() {
			ShareHandler.this.onFinish();
		}

		@Override
		public void onEvent(Object object) {
			ShareHandler.this.onEvent(object);
		}
	};

	public ShareCallback getCallback() {
		return callback;
	}

	public abstract void onFinish();

	public abstract void onResult(ShareResult result);
	
	public abstract void onEvent(Object data);
}
