package com.valnelor.common.apiclient;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ThsrcUrlBuilder extends ApiClientBase {
    public final String basePath = "/1";

    public final String getBookingUrl() {
        return this.basePath + "/thsrc/order/booking";
    }
}
