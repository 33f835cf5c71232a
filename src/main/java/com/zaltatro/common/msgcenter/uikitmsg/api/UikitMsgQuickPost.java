/*
 * A Gson-filled answer with two phrase lists under data, greetings and refusal, each null when its
 * key is missing.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import java.util.List;

/**
 * Quick reply phrases: greetings and refusals.
 */
public class UikitMsgQuickPost extends BaseApiResult implements NoProguard {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The field names are the JSON keys, so renaming one breaks parsing.
     */
    public static class Data implements NoProguard {
        private List<String> greetings;
        private List<String> refusal;

        public List<String> getGreetings() {
            return greetings;
        }

        public List<String> getRefusal() {
            return refusal;
        }
    }
}
