package com.zaltatro.common.network.state;

/**
 * Whether the network is there, and the notice when it is not.
 */
public class NetworkChecker {
}
