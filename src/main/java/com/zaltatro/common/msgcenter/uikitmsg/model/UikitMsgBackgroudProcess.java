/*
 * Runs the message handler models in the host process and bridges scene and user-info requests to
 * them from other processes. init creates the models and registers a callback per tag with
 * MsgCallbackRegistry, so incoming messages reach the owning model. It also installs the scene
 * listener that passes each new scene to every model. ProcessBridge picks HostBridge inside the
 * host process, which acts directly, or ProxyBridge elsewhere, which packs the arguments into a
 * Bundle and sends them as an IPC task that HostBridge.onTask unpacks.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zaltatro.common.msgcenter.MsgCallbackRegistry;
import com.zaltatro.common.msgcenter.entity.MsgCallbackStub;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserInfoPrefetcher;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitMsgHandler;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.remote.IpcCallback;
import com.zaltatro.framework.service.ipc.core.remote.IpcDispatcher;

import java.util.ArrayList;

public class UikitMsgBackgroudProcess {


	/**
	 * Holds the page name, tags and target user id of the screen in front, parcelled so it can
	 * cross processes. The one-argument constructor leaves tags null and targetUid 0.
	 */
	public static class CurrentScene implements Parcelable {

		private String pageName;
		private ArrayList<String> tags;
		private long targetUid;

		public CurrentScene(String pageName) {
			this.pageName = pageName;
		}

		public CurrentScene(String pageName, ArrayList<String> tags, long targetUid) {
			this.pageName = pageName;
			this.tags = tags;
			this.targetUid = targetUid;
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them; changing one order without
		 * the other corrupts the scene.
		 */
		protected CurrentScene(Parcel in) {
			pageName = in.readString();
			tags = in.createStringArrayList();
			targetUid = in.readLong();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(pageName);
			dest.writeStringList(tags);
			dest.writeLong(targetUid);
		}


		@Override
		public int describeContents() {
			return 0;
		}

		public String getPageName() {
			return pageName;
		}

		public long getTargetUid() {
			return targetUid;
		}

		public static final Creator<CurrentScene> CREATOR = new Creator<CurrentScene>() {
			@Override
			public CurrentScene createFromParcel(Parcel in) {
				return new CurrentScene(in);
			}

			@Override
			public CurrentScene[] newArray(int size) {
				return new CurrentScene[size];
			}
		};

		@Override
		public String toString() {
			return "CurrentScene{" +
					"pageName=" + pageName +
					", tag='" + tags + '\'' +
					", targetUid=" + targetUid +
					'}';
		}
	}



	public abstract static class ProcessBridge {
		public static ProcessBridge getBridge() {
			// Returns a new bridge on each call, chosen by whether this is the host process for
			// IPC id 2015.
			return IpcDispatcher.isInHostProcess(2015) ? new HostBridge() : new ProxyBridge();
		}

		/**
		 * The cast succeeds only for HostBridge, the subclass that implements IpcCallback.
		 */
		public IpcCallback asRemote() {
			return (IpcCallback) this;
		}


		public abstract void setCurrentScene(CurrentScene sence);
		public abstract void checkUserInfo(String tag, long[] userId, int mSource, boolean forceReplace);

		/**
		 * Static and set by init; until then, HostBridge drops scene updates.
		 */
		static SceneListener sceneListener;

		public static void setSceneListener(SceneListener listener) {
			sceneListener = listener;
		}

		static class ProxyBridge extends ProcessBridge {


			@Override
			public void setCurrentScene(CurrentScene sence) {
				LogUtils.info("msgc Proxy setCurrentScene " + sence);
				// Sent as task 1 with key in0; HostBridge.onTask reads the same id and key.
				Bundle bundle = new Bundle();
				bundle.putParcelable("in0", sence);
				IpcDispatcher.sendTask(2015, 1, bundle);
			}

			@Override
			public void checkUserInfo(String tag, long[] userId, int mSource, boolean forceReplace) {
				LogUtils.info("msgc Proxy checkUserInfo " + tag + " userId:" + userId + " mSource: " + mSource);
				// Sent as task 2 with keys in0 to in3, in argument order.
				Bundle bundle = new Bundle();
				bundle.putString("in0", tag);
				bundle.putLongArray("in1", userId);
				bundle.putInt("in2", mSource);
				bundle.putBoolean("in3", forceReplace);
				IpcDispatcher.sendTask(2015, 2, bundle);
			}
		}

		static class HostBridge extends ProcessBridge implements IpcCallback {

			@Override
			public void onTask(int taskId, Bundle params) {
				// Unknown task ids are ignored.
				if (taskId == 1) {
					setCurrentScene((CurrentScene) params.getParcelable("in0"));
				}
				if (taskId == 2) {
					checkUserInfo(params.getString("in0"), params.getLongArray("in1"), params.getInt("in2"), params.getBoolean("in3"));
				}
			}

			@Override
			public void setCurrentScene(CurrentScene sence) {
				LogUtils.info("msgc Host setCurrentScene " + sence);
				if (sceneListener != null) {
					sceneListener.setCurrentScene(sence);
				}
			}

			@Override
			public void checkUserInfo(String tag, long[] userId, int mSource, boolean forceReplace) {
				UserInfoPrefetcher.prefetchUserInfo(tag, userId, mSource, forceReplace);
			}
		}
	}

	interface SceneListener {
		void setCurrentScene(CurrentScene sence);
	}



	private static class InstanceHolder {
		static UikitMsgBackgroudProcess INSTANCE = new UikitMsgBackgroudProcess();
	}

	public static UikitMsgBackgroudProcess getInstance() {
		return InstanceHolder.INSTANCE;
	}


	private ArrayList<UikitMsgHandler> models = new ArrayList<>();

	/**
	 * Returns the first model whose tags include this exact tag, or null for unknown tags or
	 * before init.
	 */
	public UikitMsgHandler findModel(String tag) {
		UikitMsgHandler model = null;
		for (UikitMsgHandler msgModel : models) {
			if (msgModel.getTags().contains(tag)) {
				model = msgModel;
				break;
			}
		}
		return  model;
	}

	/**
	 * Models are created before their tags are registered, and a tag's messages reach its model
	 * through ModelMsgCallback.
	 */
	public void init() {
		registerModels();
		registerAllTags();

		ProcessBridge.setSceneListener(new SceneListener() {


			@Override
			public void setCurrentScene(CurrentScene sence) {
				LogUtils.info("msgc UikitMsgBackgroudProcess onsetScene " + sence);
				dispatchScene(sence);
			}
		});
	}

	private void dispatchScene(CurrentScene sence) {
		for (UikitMsgHandler handler : models) {
			handler.setCurrentScene(sence);
		}
	}


	/**
	 * PwMessageModel is the only model registered.
	 */
	private void registerModels() {
		models.add(new PwMessageModel());
	}


	private void registerAllTags() {
		for (UikitMsgHandler handler : models) {
			registerTags(handler);
		}
	}

	private void registerTags(UikitMsgHandler model) {
		for (String tag : model.getTags()) {
			MsgCallbackRegistry.register(tag, new ModelMsgCallback(tag, model));
		}

	}

	private static class ModelMsgCallback extends MsgCallbackStub {

		private String tag;
		private UikitMsgHandler model;

		ModelMsgCallback(String tag, UikitMsgHandler model) {
			this.tag = tag;
			this.model = model;
		}

		/**
		 * Forwards the tag this callback was registered for, so a model that owns several tags
		 * learns which one the batch came from.
		 */
		@Override
		public int onMsgReceived(MsgEntity[] latestEntities, boolean isOffline, int from) throws RemoteException {
			return model.onNewMsgs(tag, latestEntities, isOffline, from);
		}

	}



}
