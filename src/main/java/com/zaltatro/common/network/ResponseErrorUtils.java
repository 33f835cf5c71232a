/*
 * Maps a Retrofit response to an ApmErrorInfo for performance records.
 */
package com.zaltatro.common.network;

import com.zaltatro.common.apm.core.entity.ApmErrorInfo;

import retrofit2.Response;

/**
 * How a server's answer counts for performance records.
 */
public class ResponseErrorUtils {

    /** An HTTP failure is error type E2 with the HTTP code; a success has no error. */
    public static ApmErrorInfo toErrorInfo(Response<?> response) {
        if (response.isSuccessful()) {
            return new ApmErrorInfo("", "", 0);
        }
        // A 404 gives ("E2", "404", 1); isSuccessful covers codes 200 to 299.
        return new ApmErrorInfo("E2", String.valueOf(response.code()), 1);
    }
}
