/*
 * Fetches the branch list for one bank in one city and hands it to a BankBranchCallback.
 * requestBankBranches checks the network, posts the bank and city codes, and routes the HTTP
 * outcome either to parseBankBranches or to notifyBranchError. Error paths go through
 * notifyBranchError, which does nothing when the callback is null.
 */
package com.zaltatro.android.app.pw.bindcard.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankBranch;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.core.BaseProtocol;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;
import com.zaltatro.ktv.framework.common.http.HttpHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class BankBranchRequest extends BaseProtocol {


    public BankBranchRequest(Context _context) {
        super(_context);
    }

    public void requestBankBranches(String cityCode, String bankCode, final BankBranchCallback callback) {
        Hashtable<String, Object> map = new Hashtable<>();
        // Both codes go into one bracketed argument, bank first: bank code B1 and city code C9
        // give "[B1,C9]".
        String str = "[" + bankCode + "," + cityCode + "]";
        addParam("args", (Object) str);
        map.put("args", str);

        // Without a network the request is not sent, and the callback gets a client error with the
        // no-network text.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            notifyBranchError(callback, context.getString(R.string.ktv_no_network), ProtocolError.client);
            return;
        }

        String url = "https://user.api.example/UServices/UserService/UserService/getBankAddressList";
        if (TextUtils.isEmpty(url)) {
            notifyBranchError(callback, "", ProtocolError.client);
            return;
        }

        httpHelper.request(null, url, map, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(int status, String response) {
                parseBankBranches(response, callback, null);
            }

            @Override
            public void onFailure(int status, String response) {
                // These two status codes are reported as network errors; any other failure status
                // counts as a server error.
                if (status == 1000005 ||
                        status == 1000006) {
                    notifyBranchError(callback, response, ProtocolError.network);
                } else {
                    notifyBranchError(callback, response, ProtocolError.server);
                }
            }
        });
    }

    private void parseBankBranches(String response, BankBranchCallback callback, ConfigKey which) {
        // With no callback, the response is not parsed at all.
        if (callback == null)
            return;

        if (TextUtils.isEmpty(response)) {
            notifyBranchError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(response);
            List<PWBankBranch.BankBranchInfo> branchList = new ArrayList<PWBankBranch.BankBranchInfo>();

            // Only status 1 counts as success; any other status, or an exception such as a missing
            // status field, becomes a server error.
            int status = responseJson.getInt("status");
            if (status == 1) {
                
                String data = responseJson.optString("data");
                // 请求分行列表返回空的情况
                if (TextUtils.isEmpty(data)) {
                    // An empty data field yields an empty list, not an error.
                    callback.onBranchLoaded(branchList);
                // 请求不为空的情况
                } else {
                    // Gson parses the whole response, not just the data field, into PWBankBranch;
                    // a null parse result also gives an empty list.
                    PWBankBranch branches = new Gson().fromJson(response, PWBankBranch.class);
                    branchList = branches != null ? branches.getData() : new ArrayList<PWBankBranch.BankBranchInfo>();
                    callback.onBranchLoaded(branchList);
                }
            } else {
                notifyBranchError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
            }
        } catch (Exception error) {
            LogUtils.e(error);
            notifyBranchError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
        }
    }

    private void notifyBranchError(BankBranchCallback callback, String msg, ProtocolError error) {
        if (callback != null) {
            callback.onBranchError(msg, error);
        }
    }

    @Override
    protected boolean useCache() {
        return super.useCache();
    }

    @Override
    protected long getCacheTime() {
        // 2 * 3600 * 1000 = 7,200,000, which is two hours when read as milliseconds.
        return 2 * 3600 * 1000;
    }


    public interface BankBranchCallback {
        void onBranchLoaded(List<PWBankBranch.BankBranchInfo> branchList);

        void onBranchError(String msg, ProtocolError error);
    }
}
