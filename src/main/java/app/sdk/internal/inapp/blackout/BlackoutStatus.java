package app.sdk.internal.inapp.blackout;

/**
 * Whether a campaign may show now: no rule given, a malformed rule, blocked, or allowed.
 */
public enum BlackoutStatus {
    UNSPECIFIED,
    INVALID,
    BLOCK,
    ALLOW
}
