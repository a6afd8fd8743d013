package callback;

/**
 * 单选回调。Reports the position the user chose in a choice widget or dialog; it has nothing to
 * do with HTTP (the response callback is network.RequestCallback).
 */
public interface HttpCallback {
    void onSelected(int position);
}
