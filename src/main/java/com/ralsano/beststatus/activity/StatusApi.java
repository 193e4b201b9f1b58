package com.ralsano.beststatus.activity;

import c.d0;

import com.ralsano.beststatus.model.RemoteConfig;
import com.ralsano.beststatus.model.StatusResponse;

import e.b_2;
import e.w.c_2;
import e.w.e_2;
import e.w.f;
import e.w.o;

public interface StatusApi {
    @e_2
    @o("send_status_ugc.php")
    b_2<d0> sendStatus(
            @c_2("token_key") String tokenKey,
            @c_2("status") String status,
            @c_2("tag") String tag
    );

    @e_2
    @o("get_status_daily.php")
    b_2<d0> getDailyStatus(
            @c_2("token_key") String tokenKey
    );

    @e_2
    @o("get_status_daily.php")
    b_2<StatusResponse> getDailyStatusList(
            @c_2("token_key") String tokenKey
    );

    @f("check_version.php")
    b_2<RemoteConfig> checkVersion();

}
