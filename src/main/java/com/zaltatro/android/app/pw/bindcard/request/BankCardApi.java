package com.zaltatro.android.app.pw.bindcard.request;

import c.c.o;
import c.t;

import com.zaltatro.android.app.pw.bindcard.entity.PWBindingBankResult;
import com.zaltatro.android.app.pw.bindcard.entity.PWunBindRequestResult;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.HeaderParams;
import com.zaltatro.fanxing.allinone.utils.JsonUtil;
import com.zaltatro.ktv.android.protocol.core.ProtocolCallback;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;

import d.u;
import d.z;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.e_2;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BankCardApi {

    public void bindBankCard(long pid, String bankCard, String bankName, String province,
                             String city, String branchBankName, final BindBankCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bankCard", bankCard.trim().replaceAll(" ",""));
        params.put("bankName", bankName);
        params.put("province", province);
        params.put("city", city);
        params.put("branchBankName", branchBankName);
        BankCardService service = new t.a()
                .b("bindBank")
                .a("https://ktv.api.example/sing7/recharge/json/v3/center/withdraw/binding_bank_card/")
                .a(c.b.a.a.a())
                .a(c.a.a.i.a())
                .b()
                .a(BankCardService.class);
        service.bindBank(HeaderParams.create().withKeys(new String[0])
                        .put("pid", EnvironmentUtils.getPid())
                        .withBody(JsonUtil.toJson(params)).build(),
                z.a(u.a("application/json"), JsonUtil.toJson(params)))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .a(new Action1<PWBindingBankResult>() {
                    @Override
                    public void call(PWBindingBankResult bindingBankResult) {
                        if (callback != null)
                            callback.onSuccess(bindingBankResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null)
                            callback.onFail(-1,"", ProtocolError.client);
                    }
                });
    }

    public e_2<PWunBindRequestResult> getBankCardInfo(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        BankCardService service = new t.a()
                .b("BankCardInfo")
                .a("https://ktv.api.example/sing7/recharge/json/v3/center/withdraw/change_byMoblie/")
                .a(c.b.a.a.a())
                .a(c.a.a.i.a())
                .b()
                .a(BankCardService.class);
        return service.changeByMobile(HeaderParams.create().withKeys(new String[0])
                        .put("pid", EnvironmentUtils.getPid())
                        .withBody(JsonUtil.toJson(params)).build(),
                z.a(u.a("application/json"), JsonUtil.toJson(params)))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public e_2<PWunBindRequestResult> unbindBankCard(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        BankCardService service = new t.a()
                .b("BankCardInfo")
                .a("https://ktv.api.example/sing7/recharge/json/v3/center/withdraw/unbindling_bank_card/")
                .a(c.b.a.a.a())
                .a(c.a.a.i.a())
                .b()
                .a(BankCardService.class);
        return service.unbindBank(HeaderParams.create().withKeys(new String[0])
                        .put("pid", EnvironmentUtils.getPid())
                        .withBody(JsonUtil.toJson(params)).build(),
                z.a(u.a("application/json"), JsonUtil.toJson(params)))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    interface BankCardService {
        @o
        e_2<PWBindingBankResult> bindBank(@c.c.u Map<String, String> headers,
                                          @c.c.a z bodyParamJson);

        @o
        e_2<PWunBindRequestResult> changeByMobile(@c.c.u Map<String, String> headers,
                                                  @c.c.a z bodyParamJson);

        @o
        e_2<PWunBindRequestResult> unbindBank(@c.c.u Map<String, String> headers,
                                              @c.c.a z bodyParamJson);
    }

    public interface BindBankCallback extends ProtocolCallback<PWBindingBankResult> {
    }



}
