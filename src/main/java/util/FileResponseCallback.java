package util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Download reply of a request made by RequestParamsFactory. parseNetworkResponse runs on the
 * network thread; onResponse with its result, onError and onFinish run on the main thread.
 */
public abstract class FileResponseCallback {
    private final String destDir;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileResponseCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public File parseNetworkResponse(Response response) throws Exception {
        return saveFile(response);
    }

    public abstract void onResponse(Object response);

    public void onDownloaded(File file) {
    }

    public void onError(Call call, Exception e) {
    }

    public void onFinish() {
    }

    /**
     * Share of the body written so far, from 0 to 1, and the body's length (-1 when unknown).
     */
    public abstract void inProgress(float progress, long total);

    /**
     * Writes the body to destDir/fileName, creating destDir, and reports progress on the main
     * thread as it goes.
     */
    public File saveFile(Response response) throws IOException {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        File file = new File(dir, fileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                final float progress = total > 0 ? written * 1.0f / total : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
