package com.zaltatro.common.filemanager.entity;

/**
 * A song file the app knows: its id, hash, mix id and path.
 */
public class KGFile {
}
