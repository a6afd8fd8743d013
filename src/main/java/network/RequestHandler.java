/*
 * Runs an ApiRequest through RequestParamsFactory and turns the factory's callbacks into calls on
 * one RequestCallback. The download-only hooks reach the callback only when it implements
 * DownloadCallback. A loading dialog is shown in onStart and dismissed in onComplete when the
 * request asks for one. A pull-to-refresh view, if given, is told its refresh has finished half a
 * second after completion, file delivery or finish. The dialog, refresh view and callback are
 * shared by every request sent through one handler.
 */
package network;

import util.FileResponseCallback;
import util.RequestParamsFactory;
import util.StringResponseCallback;
import dialog.LoadingDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class RequestHandler {
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * delayed refresh-complete runnables run there.
	 */
	private Handler handler = new Handler();
	public RequestCallback callback;
	protected Activity activity;
	private LoadingDialog dialog;
	private DialogInterface.OnKeyListener keyListener;
	private PullToRefreshBase refreshView;

	public RequestHandler(Activity activity, RequestCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public RequestHandler(Activity activity, RequestCallback callback, PullToRefreshBase refreshView) {
		this.activity = activity;
		this.callback = callback;
		this.refreshView = refreshView;
	}

	private void notifyFileReady(File file) {
		if (callback != null && callback instanceof RequestCallback.DownloadCallback) {
			((RequestCallback.DownloadCallback) callback).onFileReady(file);
		}

		if (refreshView != null && refreshView.isRefreshing()) {
			// The 500 ms delay is posted only while a refresh is running.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			}, 500);
		}
	}

	private void showDialog() {
		if (activity != null && !activity.isFinishing()) {
			// The dialog is created once and reused for later requests, and is never shown for a
			// finishing activity.
			if (dialog == null) {
				dialog = new LoadingDialog(activity);
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
			// The key listener is re-applied on each show, so a listener set after the first show
			// still takes effect.
			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}
		}
	}

	private void notifySuccess(ApiRequest request, String data) {
		if (callback != null) {
			callback.onSuccess(request, data);
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void notifyStart(ApiRequest request) {
		if (callback != null && callback instanceof RequestCallback.DownloadCallback) {
			((RequestCallback.DownloadCallback) callback).onStart(request);
		}
	}

	private void notifyComplete(ApiRequest request) {
		if (callback != null && callback instanceof RequestCallback.DownloadCallback) {
			((RequestCallback.DownloadCallback) callback).onComplete(request);
		}
		if (refreshView != null && refreshView.isRefreshing()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			}, 500);
		}
	}

	protected void notifyFinished() {
		if (callback != null && callback instanceof RequestCallback.DownloadCallback) {
			((RequestCallback.DownloadCallback) callback).onFinish();
		}
		if (refreshView != null && refreshView.isRefreshing()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			}, 500);
		}
	}

	protected void notifyProgress(float progress, int position) {
		if (callback != null && callback instanceof RequestCallback.DownloadCallback) {
			((RequestCallback.DownloadCallback) callback).onProgress(progress, position);
		}
	}

	public void setTimeout(int timeout) {
		// The timeout is passed to a static method of RequestParamsFactory rather than stored on
		// this handler.
		RequestParamsFactory.setTimeout(timeout);
	}

	/**
	 * 下载文件
	 */
	public void download(final ApiRequest request) {
		// A null or empty save path starts no request and triggers no callback; isValid is not
		// checked on this path.
		if (request.savePath != null && request.savePath.length() > 0) {
			// 将保存路径拆分为目录和文件名
			int index = request.savePath.lastIndexOf("/") + 1;

			String path = request.savePath.substring(0, index - 1);

			String fileName = request.savePath.substring(index);
			RequestParamsFactory.request(activity, request.url, request.params, new FileResponseCallback(path, fileName) {
				@Override
				public void onFinish() {
					notifyFinished();
				}

				@Override
				public void onDownloaded(File file) {
					super.onDownloaded(file);
					notifyFileReady(file);
				}

				@Override
				public void inProgress(float progress, long total) {
					// Downloads have no list position, so -1 is passed.
					notifyProgress(progress, -1);
				}

				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);
					notifyFailure(request, e.getMessage());
				}

				@Override
				public void onResponse(Object response) {
					// The parsed File is sent through onDownloaded, so the parent handling and
					// notifyFileReady both run.
					onDownloaded((File) response);
				}

				@Override
				public File parseNetworkResponse(Response response) throws Exception {
					// The content length is reported before the body is saved.
					notifyContentLength(response);
					return saveFile(response);
				}

			});
		}
	}

	public void sendWithPosition(final ApiRequest request, final int position) {
		// Like send, but progress reports carry the caller's position instead of -1.
		if (request.isValid()) {
			RequestParamsFactory.requestWithPosition(activity, request.url, position, request.params, new StringResponseCallback() {
				@Override
				public void onStart() {
					super.onStart();
					notifyStart(request);

					// The dialog is only shown if the request asked for it, and onComplete
					// dismisses it under the same condition.
					if (request.showDialog) {
						showDialog();
					}
				}

				@Override
				public void onSuccess(String data) {
					super.onSuccess(data);
					notifySuccess(request, data);
				}

				@Override
				public void onFailure(Call call, Exception e) {
					super.onFailure(call, e);
					notifyFailure(request, e.getMessage());
				}

				@Override
				public void onComplete() {
					super.onComplete();
					notifyComplete(request);

					if (request.showDialog) {
						dismissDialog();
					}
				}

				@Override
				public void onFinish() {
					notifyFinished();
				}

				@Override
				public void inProgress(float progress) {
					// The position is the one passed to sendWithPosition.
					notifyProgress(progress, position);
				}
			});
		}
	}

	protected void notifyFailure(ApiRequest request, String message) {
		if (callback != null) {
			callback.onFailure(request, message);
		}
	}

	public void setKeyListener(DialogInterface.OnKeyListener listener) {
		this.keyListener = listener;
	}

	public void cancelRequest(Object tag){
		// The tag is passed straight to RequestParamsFactory.cancel.
		RequestParamsFactory.cancel(tag);
	}

	protected void notifyContentLength(Response response) {
		response.body().contentLength();
		if (callback != null && callback instanceof RequestCallback.DownloadCallback) {
			((RequestCallback.DownloadCallback) callback).onContentLength(response.body().contentLength());
		}
	}

	public void send(final ApiRequest request) {
		// Invalid requests are dropped silently, so the callback never hears about them.
		if (request.isValid()) {
			RequestParamsFactory.request(activity, request.url, request.params, new StringResponseCallback() {
				@Override
				public void onStart() {
					super.onStart();
					notifyStart(request);
					if (request.showDialog) {
						showDialog();
					}
				}

				@Override
				public void onSuccess(String data) {
					super.onSuccess(data);
					notifySuccess(request, data);
				}

				@Override
				public void onFailure(Call call, Exception e) {
					super.onFailure(call, e);
					notifyFailure(request, e.getMessage());
				}

				@Override
				public void onComplete() {
					super.onComplete();
					notifyComplete(request);
					if (request.showDialog) {
						dismissDialog();
					}
				}

				@Override
				public void onFinish() {
					notifyFinished();
				}

				@Override
				public void inProgress(float progress) {
					// -1 marks progress with no list position.
					notifyProgress(progress, -1);
				}
			});
		}
	}
}
