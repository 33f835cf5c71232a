package com.zaltatro.framework.service.util;

/**
 * Log of the service connection.
 */
public class ServiceLogger {
}
