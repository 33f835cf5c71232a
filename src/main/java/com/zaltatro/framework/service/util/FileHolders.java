/*
 * Shared FileHolder instances, one per FileHolderType, each built from that type's id and, except
 * the last, its name, so callers can refer to a holder through a static field instead of
 * constructing one.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;

public class FileHolders {
	
	public static FileHolder listenHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_LISTEN.getId(), FileHolderType.FILE_HOLDER_TYPE_LISTEN.getName());

	public static FileHolder cacheHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_CACHE.getId(), FileHolderType.FILE_HOLDER_TYPE_CACHE.getName());

	public static FileHolder localHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_LOCAL.getId(), FileHolderType.FILE_HOLDER_TYPE_LOCAL.getName());
	
	public static FileHolder ringtoneListenHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getId(), FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getName());
	
	public static FileHolder mvPlayHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getId(), FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getName());

	/**
	 * Only this field is final and cannot be reassigned; the other holders are plain static fields
	 * that code elsewhere can replace.
	 */
	public static final FileHolder downloadHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getId(), FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getName());	
	
	/**
	 * Takes its id from the enum but passes a fixed display name instead of the type's getName().
	 */
	public static FileHolder kuqunGaojianHolder = new FileHolder(
			FileHolderType.FILE_HOLDER_TYPE_KUQUN_GAOJIAN.getId(), "酷群");
}
