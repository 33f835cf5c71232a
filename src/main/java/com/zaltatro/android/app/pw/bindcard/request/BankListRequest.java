/*
 * Loads the list of banks and the provinces and cities where a card can be bound, and returns both
 * in one PWBankListResult through BankListCallback. requestBankList checks the network and posts
 * with no parameters. parseBankList turns the bank object inside data into PWBankInfo entries and
 * groups the county array by province name. Failures, including a missing field or bad JSON, are
 * reported through notifyBankListError, which does nothing when the callback is null.
 */
package com.zaltatro.android.app.pw.bindcard.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankCityInfo;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankInfo;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankListResult;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.core.BaseProtocol;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;
import com.zaltatro.ktv.framework.common.http.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListRequest extends BaseProtocol {


    public BankListRequest(Context context) {
        super(context);
    }

    public void requestBankList(final BankListCallback callback) {
        // Without a network the request is skipped, and the callback gets a client error with the
        // no-network text.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            notifyBankListError(callback, context.getString(R.string.ktv_no_network), ProtocolError.client);
            return;
        }
        String url = "https://user.api.example/VServices/UserService.UserService.getBankList/";
        if (TextUtils.isEmpty(url)) {
            notifyBankListError(callback, "", ProtocolError.client);
            return;
        }
        Hashtable<String, Object> map = new Hashtable<>();
        httpHelper.request(null, url, map, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(int httpStatus, String response) {
                parseBankList(response, callback, null);
            }

            @Override
            public void onFailure(int httpStatus, String response) {
                // Only these two status codes count as network errors; any other failure is a
                // server error.
                if (httpStatus == 1000005 ||
                        httpStatus == 1000006) {
                    notifyBankListError(callback, response, ProtocolError.network);
                } else {
                    notifyBankListError(callback, response, ProtocolError.server);
                }
            }
        });
    }

    private void parseBankList(String response, BankListCallback callback, ConfigKey which) {
        if (callback == null)
            return;
        if (TextUtils.isEmpty(response)) {
            notifyBankListError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(response);
            PWBankListResult bankListResult = new PWBankListResult();
            List<PWBankInfo> bankInfos = new ArrayList<>();

            int status = responseJson.getInt("status");
            // Any status other than 1 is a server error, and so is any exception thrown while
            // reading the JSON.
            if (status == 1) {
                String data = responseJson.optString("data");
                // 请求银行卡列表返回空的情况
                if (TextUtils.isEmpty(data)) {
                    // An empty data field still counts as success, returning a result with no bank
                    // list or city map set.
                    callback.onBankListLoaded(bankListResult);
                    // 请求不为空的情况
                } else {
                    JSONObject dataJson = new JSONObject(data);
                    // getJSONObject throws when bank is missing, and the catch turns that into a
                    // server error. Each key of the bank object is a bank id and its value is the
                    // name, so {"b1":"N"} gives one bank with id b1 and name N.
                    JSONObject bankJsonList = dataJson.getJSONObject("bank");
                    if (bankJsonList != null) {
                        for (Iterator<String> ids = bankJsonList.keys(); ids != null && ids.hasNext(); ) {
                            PWBankInfo bankInfo = new PWBankInfo();
                            bankInfo.setBankId(ids.next());
                            bankInfo.setBankName(bankJsonList.getString(bankInfo.getBankId()));
                            bankInfos.add(bankInfo);
                        }
                        bankListResult.setBankInfoList(bankInfos);
                    }
                    // The county array is optional; without it, the result carries banks but no
                    // city map.
                    JSONArray countyJsonList = dataJson.optJSONArray("county");
                    if (countyJsonList != null) {
                        // 把银行的地址解析为对象
                        PWBankListResult clist = new Gson().fromJson(data, PWBankListResult.class);
                        if (clist != null) {
                            // Cities are grouped by province name, skipping null entries and those
                            // without a province. For example, cities A and B in P and city C in Q
                            // give {P: [A, B], Q: [C]}.
                            HashMap<String, List<PWBankCityInfo>> cityMap = new HashMap<>();
                            for (PWBankCityInfo city : clist.getCounty()) {
                                // 过滤
                                if (city == null ||
                                        TextUtils.isEmpty(city.getProvinceName()))
                                    continue;
                                // 归类省份city
                                if (cityMap.containsKey(city.getProvinceName())) {
                                    cityMap.get(city.getProvinceName()).add(city);
                                } else {
                                    List<PWBankCityInfo> provinceCities = new ArrayList<>();
                                    provinceCities.add(city);
                                    cityMap.put(city.getProvinceName(), provinceCities);
                                }
                            }
                            bankListResult.setCityInfoList(cityMap);
                        }
                    }
                    callback.onBankListLoaded(bankListResult);
                }
            } else {
                notifyBankListError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
            }
        } catch (Exception error) {
            LogUtils.e(error);
            notifyBankListError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
        }

    }

    private void notifyBankListError(BankListCallback callback, String msg, ProtocolError error) {
        if (callback != null) {
            callback.onBankListFailed(msg, error);
        }
    }

    @Override
    protected boolean useCache() {
        return super.useCache();
    }

    @Override
    protected long getCacheTime() {
        // Cache lifetime of 2 * 3600 * 1000 = 7,200,000, which is two hours when read as
        // milliseconds.
        return 2 * 3600 * 1000;
    }


    public interface BankListCallback {
        void onBankListLoaded(PWBankListResult result);

        void onBankListFailed(String msg, ProtocolError error);

    }
}
