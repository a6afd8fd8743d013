package version;

/**
 * A newer version of the app as the server describes it: what is new, and the full address of
 * its package.
 */
public class UpdateInfo {
    private final String message;
    private final String downloadUrl;

    public UpdateInfo(String message, String downloadUrl) {
        this.message = message;
        this.downloadUrl = downloadUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
