/*
 * Bundles the data for the bank and region pickers: a bank list, a map from a province key to its
 * city entries, and a flat county list. Each setter stores the reference it is given, and every
 * field is null until it is set.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: PWBankListResult
 * @Description: 获取银行，城市 数据封装
 */
public class PWBankListResult implements INoProguard {
    public void setCityInfoList(HashMap<String, List<PWBankCityInfo>> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }

    /**
     * Same shape as the province-to-cities map that CityPickerDialog takes, where the key is the
     * province text that the province wheel reports.
     */
    private HashMap<String, List<PWBankCityInfo>> cityInfoList;

    private List<PWBankInfo> bankInfoList;

    private List<PWBankCityInfo> county;

    public List<PWBankInfo> getBankInfoList() {
        return bankInfoList;
    }

    public void setBankInfoList(List<PWBankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public HashMap<String, List<PWBankCityInfo>> getCityInfoList() {
        return cityInfoList;
    }

    public List<PWBankCityInfo> getCounty() {
        return county;
    }

    public void setCounty(List<PWBankCityInfo> county) {
        this.county = county;
    }

}
