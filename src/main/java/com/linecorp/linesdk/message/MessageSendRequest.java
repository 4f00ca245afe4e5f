/*
 * Builds the JSON body of a message send call. Each static factory creates an empty request, then
 * chains setters to fill one recipient form and the message list. toJsonObject writes every field
 * into a new JSONObject, and toJsonString returns its text. Because each factory sets only one
 * recipient form, a request made by a factory never holds both "to" forms at once.
 */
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
public class MessageSendRequest {
    /**
     * The fields are public, so code can also set them directly; toJsonObject reads them as they
     * are at the time of the call.
     */
    @Nullable
    public List<LineMessageBase> messages;
    @Nullable
    public String targetUserId;
    @Nullable
    public List<String> targetUserIds;
    @Nullable
    public String token;

    /**
     * Body addressed to a list of recipient ids.
     */
    public static MessageSendRequest createMultiUserType(@NonNull List<String> recipients, @NonNull List<LineMessageBase> messages) {
        // Only targetUserIds and messages are set here; targetUserId and token stay null.
        return new MessageSendRequest().setTargetUserIds(recipients).setMessages(messages);
    }

    /**
     * Body carrying a token instead of a recipient.
     */
    public static MessageSendRequest createTokenType(@NonNull String token, @NonNull List<LineMessageBase> messages) {
        // The token replaces a recipient, so neither "to" field is set.
        return new MessageSendRequest().setToken(token).setMessages(messages);
    }

    /**
     * Body addressed to a single recipient id.
     */
    public static MessageSendRequest createSingleUserType(@NonNull String recipientId, @NonNull List<LineMessageBase> messages) {
        return new MessageSendRequest().setTargetUserId(recipientId).setMessages(messages);
    }

    @NonNull
    public String toJsonString() throws JSONException {
        // Builds a new object on each call, so setter calls made after an earlier call show in the
        // next string.
        return toJsonObject().toString();
    }

    /**
     * Final, so subclasses cannot change the body layout that toJsonString relies on.
     */
    @NonNull
    public final JSONObject toJsonObject() throws JSONException {
        // Both the string and the list are written under "to"; if both are set, whichever putter
        // writes last decides the value.
        JSONObject requestBody = new JSONObject();
        jsonutil.JsonUtils.putString(requestBody, "to", this.targetUserId);
        jsonutil.JsonUtils.putList(requestBody, "to", this.targetUserIds);
        jsonutil.JsonUtils.putString(requestBody, "token", this.token);
        jsonutil.JsonUtils.putList(requestBody, "messages", this.messages);
        return requestBody;
    }

    /**
     * Setters return this so the factories can chain them.
     */
    public final MessageSendRequest setMessages(@NonNull List<LineMessageBase> messages) {
        this.messages = messages;
        return this;
    }

    /**
     * Setting a token on a request that already has a recipient keeps both, because no setter
     * clears the other fields.
     */
    public final MessageSendRequest setToken(@NonNull String token) {
        this.token = token;
        return this;
    }

    public final MessageSendRequest setTargetUserId(@NonNull String recipientId) {
        this.targetUserId = recipientId;
        return this;
    }

    public final MessageSendRequest setTargetUserIds(@NonNull List<String> recipientIds) {
        this.targetUserIds = recipientIds;
        return this;
    }
}
