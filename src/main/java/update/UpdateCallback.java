package update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import util.RequestParamsFactory;
import util.ToastUtils;

import java.io.File;

/**
 * What UpdateChecker found; startDownload fetches a new package and hands it to the platform's
 * installer.
 */
public abstract class UpdateCallback {

    /** The installed version is the newest. */
    public abstract void onLatest();

    /** versionInfo is the JSON of the newer version. */
    public abstract void onNewVersion(String versionInfo);

    /**
     * Downloads the package to the external DownLoad folder, replacing an earlier one, and opens
     * it with ACTION_VIEW.
     */
    public static void startDownload(final Activity activity, String downloadUrl) {
        File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "DownLoad" + File.separator + "update_jzyManage.apk");
        apk.getParentFile().mkdirs();
        if (apk.exists()) {
            apk.delete();
        }
        new RequestHandler(activity, new RequestCallback.DownloadCallback() {
            @Override
            public void onFileReady(File file) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(install);
            }

            @Override
            public void onFailure(ApiRequest request, String message) {
                ToastUtils.show(activity, "下载升级包失败");
            }

            @Override
            public void onSuccess(ApiRequest request, String data) {
            }

            @Override
            public void onStart(ApiRequest request) {
            }

            @Override
            public void onProgress(float progress, int position) {
            }

            @Override
            public void onContentLength(long contentLength) {
            }

            @Override
            public void onComplete(ApiRequest request) {
            }

            @Override
            public void onFinish() {
            }
        }).download(new ApiRequest(downloadUrl, apk.getAbsolutePath(), RequestParamsFactory.create(activity), false));
    }
}
