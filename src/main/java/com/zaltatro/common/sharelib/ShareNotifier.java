/*
 * The sink that scanners report to: each scanner registers itself first, then queues entries in
 * batches of one or more.
 */
package com.zaltatro.common.sharelib;

import com.zaltatro.common.sharelib.scan.ScanResult;

/**
 * What the scanners tell the share library: the scanner that runs, and the entries it found.
 */
public interface ShareNotifier {
    void queueEntities(ShareEntry[] entities);

    void registerScanner(ScanResult scanner);
}
