package com.linecorp.linesdk.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import line.message.LineMessageBase;

/**
 * Request body for a message call: a single "to" id, a "to" id list, or a token, plus the
 * messages.
 */
public class b_2 {
    @Nullable
    public List<LineMessageBase> d;
    @Nullable
    public String a;
    @Nullable
    public List<String> b;
    @Nullable
    public String c;

    /**
     * Body addressed to a list of recipient ids.
     */
    public static b_2 a(@NonNull List<String> recipients, @NonNull List<LineMessageBase> messages) {
        return new b_2().g(recipients).d(messages);
    }

    /**
     * Body carrying a token instead of a recipient.
     */
    public static b_2 b(@NonNull String token, @NonNull List<LineMessageBase> messages) {
        return new b_2().e(token).d(messages);
    }

    /**
     * Body addressed to a single recipient id.
     */
    public static b_2 c(@NonNull String recipientId, @NonNull List<LineMessageBase> messages) {
        return new b_2().f(recipientId).d(messages);
    }

    @NonNull
    public String i() throws JSONException {
        return h().toString();
    }

    @NonNull
    public final JSONObject h() throws JSONException {
        // Both the string and the list are written under "to"; if both are set, whichever putter
        // writes last decides the value.
        JSONObject requestBody = new JSONObject();
        jsonutil.JsonUtils.putString(requestBody, "to", this.a);
        jsonutil.JsonUtils.putList(requestBody, "to", this.b);
        jsonutil.JsonUtils.putString(requestBody, "token", this.c);
        jsonutil.JsonUtils.putList(requestBody, "messages", this.d);
        return requestBody;
    }

    /**
     * Setters return this so the factories can chain them.
     */
    public final b_2 d(@NonNull List<LineMessageBase> messages) {
        this.d = messages;
        return this;
    }

    public final b_2 e(@NonNull String token) {
        this.c = token;
        return this;
    }

    public final b_2 f(@NonNull String recipientId) {
        this.a = recipientId;
        return this;
    }

    public final b_2 g(@NonNull List<String> recipientIds) {
        this.b = recipientIds;
        return this;
    }
}
