package com.valnelor.common.apiclient;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class HotelUrlBuilder {
    public final String version = "2";

    public final String getQueryUndoneReviewUrl() {
        // '/' + String is string concatenation, giving "/2/hotel/...".
        return '/' + this.version + "/hotel/queryUndoneReview";
    }

    public final String getQueryHtlDoneReviewUrl() {
        return '/' + this.version + "/hotel/queryHtlDoneReview";
    }
}
