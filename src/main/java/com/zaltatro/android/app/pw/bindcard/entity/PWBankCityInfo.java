/*
 * Read-only city entry with its code, province and county names.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

/**
 * A city where a bank card can be opened, with its province.
 */
public class PWBankCityInfo implements INoProguard {
    private String code;
    private String provinceName;
    private String countyName;

    public String getCode() {
        return code;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCountyName() {
        return countyName;
    }

    /**
     * This returns countyName, so adapters that show toString display the county, or "null" when
     * it is missing.
     */
    @Override
    public String toString() {
        return countyName;
    }
}
