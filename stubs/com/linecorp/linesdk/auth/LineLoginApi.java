/*
 * STAND-IN for the LINE SDK (com.linecorp.linesdk, not served by the registry). There is no LINE
 * app or server here, so this stand-in never signs anyone in by itself: the login intent carries
 * the request, and a result intent gives SUCCESS only when it holds an ID token that someone put
 * there (EXTRA_ID_TOKEN, e.g. a test standing in for the LINE app); no result means CANCEL.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        intent.putStringArrayListExtra(EXTRA_SCOPES, scopes);
        return intent;
    }

    /**
     * Success here depends only on a non-empty EXTRA_ID_TOKEN extra, and anything else gives
     * CANCEL; the LINE SDK reads the result of its own login screen, with a profile and
     * credential.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        String token = intent.getStringExtra(EXTRA_ID_TOKEN);
        if (token == null || token.isEmpty()) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineIdToken(token));
    }
}
