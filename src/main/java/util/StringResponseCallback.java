package util;

import okhttp3.Call;

/**
 * Text reply of a request made by RequestParamsFactory. Every method runs on the main thread:
 * onStart, then onSuccess with the body or onFailure, then onComplete and onFinish.
 */
public abstract class StringResponseCallback {

    public void onStart() {
    }

    public void onSuccess(String data) {
    }

    public void onFailure(Call call, Exception e) {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }

    /**
     * Upload progress from 0 to 1.
     */
    public void inProgress(float progress) {
    }
}
