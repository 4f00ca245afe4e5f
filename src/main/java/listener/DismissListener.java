/*
 * A one-method callback, so a lambda works; the picker arrives as Object.
 */
package listener;

/**
 * Told when a picker has finished closing and its view is removed.
 */
public interface DismissListener {
    void onDismiss(Object picker);
}
