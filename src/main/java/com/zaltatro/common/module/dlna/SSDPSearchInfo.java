package com.zaltatro.common.module.dlna;

/**
 * A renderer found on the local network.
 */
public class SSDPSearchInfo {
}
