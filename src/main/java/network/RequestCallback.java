/*
 * Result callbacks for ApiRequest. RequestHandler calls onSuccess or onFailure for every callback,
 * and the nested download methods only when the callback implements DownloadCallback.
 */
package network;

import java.io.File;

public interface RequestCallback {
	void onFailure(ApiRequest request, String message);

	void onSuccess(ApiRequest request, String data);

	/**
	 * 下载回调接口
	 */
	interface DownloadCallback extends RequestCallback {

		/**
		 * 请求开始
		 */
		void onStart(ApiRequest request);

		/**
		 * 下载进度回调
		 */
		void onProgress(float progress, int position);

		/**
		 * 内容长度
		 */
		void onContentLength(long contentLength);

		/**
		 * 下载成功，传回文件对象
		 */
		void onFileReady(File file);

		/**
		 * 请求完成
		 */
		void onComplete(ApiRequest request);

		void onFinish();

	}
}
