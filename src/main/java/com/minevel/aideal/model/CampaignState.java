package com.minevel.aideal.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The variables of a campaign's config: the request parameters (such as cache_ttl) and the page
 * types on which the campaign stays silent.
 */
public final class CampaignState
{
    public JSONObject requestParams;
    public ArrayList<String> silencedPageTypes;

    public final JSONObject getRequestParams() {
        return requestParams;
    }

    public final ArrayList<String> getSilencedPageTypes() {
        return silencedPageTypes;
    }
}
