package app.dialog2;

/**
 * Single-method callback signalling completion.
 */
public interface BottomSheetStatus {
    void onComplete();
}
