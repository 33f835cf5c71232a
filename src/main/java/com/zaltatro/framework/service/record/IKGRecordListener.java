/*
 * Marks a RecordListener as one a page hands to the playback service; Stub gives an abstract class
 * to extend.
 */
package com.zaltatro.framework.service.record;

import com.zaltatro.framework.service.callback.RecordListener;

/**
 * The recorder listener as a page hands it to the playback service.
 */
public interface IKGRecordListener extends RecordListener {

    abstract class Stub implements IKGRecordListener {
    }
}
