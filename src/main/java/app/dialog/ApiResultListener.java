package app.dialog;

public interface ApiResultListener {
    /**
     * Single callback that delivers one result as a String.
     */
    void onStringResult(String result);
}
