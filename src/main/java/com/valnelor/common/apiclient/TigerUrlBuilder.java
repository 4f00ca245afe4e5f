package com.valnelor.common.apiclient;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class TigerUrlBuilder {
    public final String basePath = "/1";

    public final String getRegistrationUrl() {
        return this.basePath + "/tiger/registration";
    }

    public final String getTigerHomeUrl() {
        return this.basePath + "/tiger/home";
    }

    public final String getCoinHistoryUrl() {
        return this.basePath + "/tiger/coinHistory";
    }

    public final String getExchangeUrl() {
        return this.basePath + "/tiger/exchange";
    }
}
