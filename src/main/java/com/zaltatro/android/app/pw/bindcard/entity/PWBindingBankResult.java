/*
 * Read-only answer status from the bind-card call.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

/**
 * The answer to binding a withdrawal card: 1 bound, 2 already bound, 3 refused.
 */
public class PWBindingBankResult implements INoProguard {
    private int status;

    public int getStatus() {
        return status;
    }
}
