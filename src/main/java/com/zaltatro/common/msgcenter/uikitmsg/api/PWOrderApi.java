/*
 * Static helpers that call the order and skill endpoints of one HTTP service through Retrofit.
 * Each builds a fresh Retrofit instance with a Gson converter and the RxJava call adapter, creates
 * the matching interface and returns an Observable. Query parameters come from
 * RequestParamsBuilder. POST bodies are JSON strings built with JSONObject, and that same string
 * is passed to signBody. Every public method maps an error to a single null emission, so
 * subscribers get onNext(null) instead of onError and must check for null.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWSkillDataInfo;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class PWOrderApi {
    /**
     * Sends a GET with the common parameters plus user_id; signBody gets null because there is no
     * body. No subscribeOn is applied, so the request runs on whatever thread subscribes, and the
     * result is delivered on that thread.
     */
    public static Observable<PwSkillInfoResult> fetchSkills(String userId) {
        return new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(SkillApi.class)
                .getSkillList(RequestParamsBuilder.create().withCommonParams().put("user_id", userId).signBody(null).build())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * Every map entry becomes a query parameter, and the Host header is set explicitly on top of
     * the base URL.
     */
    interface SkillApi {
        @GET("v1/peiwan_user_skill/get_list")
        @Headers("Host:api.example")
        Observable<PwSkillInfoResult> getSkillList(@QueryMap Map<String, String> params);
    }

    public static class PwSkillInfoResult extends BaseApiResult implements NoProguard {
        private PWSkillDataInfo data;

        public PWSkillDataInfo getData() {
            return data;
        }

        public void setData(PWSkillDataInfo data) {
            this.data = data;
        }
    }

    /**
     * Like fetchSkills, but it also sends kugouid and clienttoken from the current session, so
     * user_id names the user being asked about and kugouid carries the current user's id. No
     * scheduler is set here either.
     */
    public static Observable<PWDoingOrderInfoResult> fetchDoingOrder(String userId) {
        return new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(DoingOrderApi.class)
                .getDoingOrder(RequestParamsBuilder.create().withCommonParams().put("user_id", userId).put("kugouid", EnvironmentUtils.getUserId())
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .signBody(null).build())
                .onErrorResumeNext(Observable.just(null));
    }

    interface DoingOrderApi {
        @GET("v1/order/get_doing_from_user")
        @Headers("Host:api.example")
        Observable<PWDoingOrderInfoResult> getDoingOrder(@QueryMap Map<String, String> params);
    }

    public static class PWDoingOrderInfoResult extends BaseApiResult implements NoProguard {
        private PWOrderInfoData data;

        public PWOrderInfoData getData() {
            return data;
        }

        public void setData(PWOrderInfoData data) {
            this.data = data;
        }
    }

    public static class PWOrderInfoData implements NoProguard {
        @SerializedName("is_have_doing_order")
        private int haveDoingOrder;

        @SerializedName("msg")
        private String msg;

        @SerializedName("order_info")
        private PWOrderInfo orderInfo;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getHaveDoingOrder() {
            return haveDoingOrder;
        }

        public void setHaveDoingOrder(int haveDoingOrder) {
            this.haveDoingOrder = haveDoingOrder;
        }

        public PWOrderInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(PWOrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }
    }

    /**
     * Fetches one order by order_no with the session's kugouid and clienttoken. The delay holds
     * each successful result for 1000 ms on RxJava's computation scheduler, so subscribers receive
     * it on that thread unless they switch.
     */
    public static Observable<PWOrderInfoResult> fetchOrder(String orderNo, boolean getSubOrder) {
        return new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(OrderGetApi.class)
                .getOrder(RequestParamsBuilder.create().withCommonParams().put("order_no", orderNo)
                        .put("kugouid", EnvironmentUtils.getUserId())
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .signBody(null).build())
                .delay(1000, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(Observable.just(null));
    }

    interface OrderGetApi {
        @GET("v1/order/get")
        @Headers("Host:api.example")
        Observable<PWOrderInfoResult> getOrder(@QueryMap Map<String, String> params);
    }

    /**
     * Here data is the PWOrderInfo itself, unlike PWDoingOrderInfoResult, where the order sits
     * under order_info.
     */
    public static class PWOrderInfoResult extends BaseApiResult implements NoProguard {
        private PWOrderInfo data;

        public PWOrderInfo getData() {
            return data;
        }

        public void setData(PWOrderInfo data) {
            this.data = data;
        }
    }

    /**
     * Builds the service and then the JSON body; for orderNo "A1" and reason "late" the body is
     * {"order_no":"A1","reason":"late"}. The query holds only kugouid and clienttoken, without
     * withCommonParams. The call is subscribed on the IO scheduler and delivers on the Android
     * main thread.
     */
    public static Observable<BaseApiResult> cancelOrder(String orderNo, String reason) {
        OrderCancelApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(OrderCancelApi.class);
        JSONObject object = new JSONObject();
        try {
            object.put("order_no", orderNo);
            object.put("reason", reason);
        } catch (JSONException e) {
            // If a put fails, only the stack trace is printed, and the request still goes out with
            // the keys added before the failure.
            e.printStackTrace();
        }
        // This one string is both signed and sent as the body, so both are built from the same
        // text.
        String json = object.toString();

        return api.cancelWaitConfirm(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json).build(), RequestBody.create(MediaType.parse("application/json"), json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * POST whose query map carries the signed parameters and whose body is the raw JSON, sent as
     * application/json.
     */
    interface OrderCancelApi {
        @Headers("Host:api.example")
        @POST("v1/order/cancel_wait_confirm_order")
        Observable<BaseApiResult> cancelWaitConfirm(@QueryMap Map<String, String> params, @Body RequestBody body);
    }


    /**
     * Posts {"order_no":…} to the done endpoint. Unlike cancelOrder, the query includes the common
     * parameters along with clienttoken and kugouid.
     */
    public static Observable<BaseApiResult> finishOrder(String orderNo) {
        OrderActionApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(OrderActionApi.class);
        JSONObject object = new JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();

        return api.finishOrder(
                RequestParamsBuilder.create().withCommonParams()
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .put("kugouid", EnvironmentUtils.getUserId())
                        .signBody(json).build(),
                RequestBody.create(MediaType.parse("application/json"), json)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * Same request shape as finishOrder, but it is sent to the confirm endpoint through
     * confirmOrder.
     */
    public static Observable<BaseApiResult> acceptOrder(String orderNo) {
        OrderActionApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(OrderActionApi.class);
        JSONObject object = new JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();

        return api.confirmOrder(
                RequestParamsBuilder.create().withCommonParams()
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .put("kugouid", EnvironmentUtils.getUserId())
                        .signBody(json).build(),
                RequestBody.create(MediaType.parse("application/json"), json)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * Both methods take the signed query map and a JSON body; only the path differs.
     */
    interface OrderActionApi {
        @Headers("Host:api.example")
        @POST("v1/order/done")
        Observable<BaseApiResult> finishOrder(@QueryMap Map<String, String> params, @Body RequestBody body);

        @Headers("Host:api.example")
        @POST("v1/order/confirm")
        Observable<BaseApiResult> confirmOrder(@QueryMap Map<String, String> params, @Body RequestBody body);

    }
}
