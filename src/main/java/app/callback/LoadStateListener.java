/*
 * Callback pair that reports whether a load finished or was cancelled.
 */
package app.callback;

public interface LoadStateListener {

    void onComplete();

    void onCancel();
}
