/*
 * Declares the status server's endpoints for Retrofit. Each POST call sends form-encoded fields
 * and carries the app signature hash as token_key.
 */
package com.ralsano.beststatus.activity;

import okhttp3.ResponseBody;

import com.ralsano.beststatus.model.RemoteConfig;
import com.ralsano.beststatus.model.StatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface StatusApi {
    @FormUrlEncoded
    @POST("send_status_ugc.php")
    Call<ResponseBody> sendStatus(
            @Field("token_key") String tokenKey,
            @Field("status") String status,
            @Field("tag") String tag
    );

    @FormUrlEncoded
    @POST("get_status_daily.php")
    Call<ResponseBody> getDailyStatus(
            @Field("token_key") String tokenKey
    );

    /**
     * Calls the same endpoint as getDailyStatus, but Gson converts the reply into a StatusResponse
     * instead of returning the raw body.
     */
    @FormUrlEncoded
    @POST("get_status_daily.php")
    Call<StatusResponse> getDailyStatusList(
            @Field("token_key") String tokenKey
    );

    /**
     * A plain GET with no fields; Gson converts the reply into a RemoteConfig.
     */
    @GET("check_version.php")
    Call<RemoteConfig> checkVersion();

}
