package network;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数。Keys are kept sorted, so the parameter string that the token signs does not depend on
 * the order of the put calls. Files are sent as parts of a multipart request and are not signed.
 */
public class RequestParams {
    private final Map<String, String> params = new TreeMap<String, String>();
    private final boolean testMode;
    private final Map<String, File> files = new TreeMap<String, File>();

    public RequestParams(boolean testMode) {
        this.testMode = testMode;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * "k1=v1&k2=v2", keys in order; a null value is written as "".
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    public boolean isTestMode() {
        return testMode;
    }

    /** A file to upload under key. */
    public void put(String key, File file) {
        files.put(key, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
