package com.zaltatro.ktv.android.protocol.core;

/**
 * Stand-in for the KTV module's request errors: where a request failed.
 */
public enum ProtocolError {
    client,
    network,
    server
}
