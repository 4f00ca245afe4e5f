package app.sdk.internal.inapp.blackout;

/**
 * A blackout window whose JSON does not follow the schema of BlackoutWindow.
 */
public class BlackoutSchemaException extends Exception {
    public BlackoutSchemaException(String message) {
        super(message);
    }
}
