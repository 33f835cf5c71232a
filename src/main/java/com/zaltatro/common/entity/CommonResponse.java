/*
 * Gson fills the three fields from the JSON keys status, error_msg and data. isSuccess holds only
 * when status is exactly 1, so any other value counts as failure, including the 0 an absent status
 * leaves.
 */
package com.zaltatro.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: status 1 is success, with the data and a message.
 */
public class CommonResponse<T> {
    @SerializedName("status")
    private int status;
    @SerializedName("error_msg")
    private String message;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return status == 1;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
