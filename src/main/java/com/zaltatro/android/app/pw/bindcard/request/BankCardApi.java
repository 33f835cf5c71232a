/*
 * Wraps three POST calls to the withdraw bank-card service: binding a card, fetching card info and
 * unbinding. Each call builds a fresh Retrofit instance whose base URL is the endpoint itself.
 * Each call serializes its parameters to JSON twice: once into the query parameters that
 * HeaderParams builds together with the user id, and once as the JSON body. Binding reports its
 * outcome through BindBankCallback on the main thread, while the other two return Observables that
 * the caller must subscribe to.
 */
package com.zaltatro.android.app.pw.bindcard.request;

import com.zaltatro.android.app.pw.bindcard.entity.PWBindingBankResult;
import com.zaltatro.android.app.pw.bindcard.entity.PWunBindRequestResult;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.HeaderParams;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.ktv.android.protocol.core.ProtocolCallback;
import com.zaltatro.ktv.android.protocol.core.ProtocolError;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BankCardApi {

    public void bindBankCard(long pid, String bankCard, String bankName, String province,
                             String city, String branchBankName, final BindBankCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Spaces are removed from the card number, so "6222 0000 1111" is sent as "622200001111".
        params.put("bankCard", bankCard.trim().replaceAll(" ",""));
        params.put("bankName", bankName);
        params.put("province", province);
        params.put("city", city);
        params.put("branchBankName", branchBankName);
        // The base URL ends in a slash and the method posts to ".", so the request goes to that
        // URL itself.
        BankCardService service = new Retrofit.Builder()
                .baseUrl("https://ktv.api.example/sing7/recharge/json/v3/center/withdraw/binding_bank_card/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BankCardService.class);
        // The query map is built from the same JSON string that is sent as the body, plus the
        // current user id as pid.
        service.bindBank(HeaderParams.create().withKeys(new String[0])
                        .put("pid", EnvironmentUtils.getUserId())
                        .withBody(JsonUtils.toJson(params)).build(),
                RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PWBindingBankResult>() {
                    @Override
                    public void call(PWBindingBankResult bindingBankResult) {
                        if (callback != null)
                            callback.onSuccess(bindingBankResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every error, whether from the network or from parsing, becomes code -1
                        // with an empty message and the client error type.
                        if (callback != null)
                            callback.onFail(-1,"", ProtocolError.client);
                    }
                });
    }

    public Observable<PWunBindRequestResult> getBankCardInfo(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        BankCardService service = new Retrofit.Builder()
                .baseUrl("https://ktv.api.example/sing7/recharge/json/v3/center/withdraw/change_byMoblie/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BankCardService.class);
        // Nothing is sent until the returned Observable is subscribed, and the subscriber has to
        // handle errors itself.
        return service.changeByMobile(HeaderParams.create().withKeys(new String[0])
                        .put("pid", EnvironmentUtils.getUserId())
                        .withBody(JsonUtils.toJson(params)).build(),
                RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PWunBindRequestResult> unbindBankCard(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        BankCardService service = new Retrofit.Builder()
                .baseUrl("https://ktv.api.example/sing7/recharge/json/v3/center/withdraw/unbindling_bank_card/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BankCardService.class);
        return service.unbindBank(HeaderParams.create().withKeys(new String[0])
                        .put("pid", EnvironmentUtils.getUserId())
                        .withBody(JsonUtils.toJson(params)).build(),
                RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface BankCardService {
        @POST(".")
        Observable<PWBindingBankResult> bindBank(@QueryMap Map<String, String> headers,
                                          @Body RequestBody bodyParamJson);

        @POST(".")
        Observable<PWunBindRequestResult> changeByMobile(@QueryMap Map<String, String> headers,
                                                  @Body RequestBody bodyParamJson);

        @POST(".")
        Observable<PWunBindRequestResult> unbindBank(@QueryMap Map<String, String> headers,
                                              @Body RequestBody bodyParamJson);
    }

    /**
     * Adds no methods of its own; onSuccess and onFail come from ProtocolCallback.
     */
    public interface BindBankCallback extends ProtocolCallback<PWBindingBankResult> {
    }



}
