/*
 * Holds one HTTP request: URL, parameters, an optional save path for downloads and a flag for the
 * loading dialog. The constructors sign the request at once, adding a timestamp and then a token
 * computed over all parameters, so params must be non-null.
 */
package network;

import util.StringUtils;
import util.TokenGenerator;

import android.os.Bundle;

public class ApiRequest {
	private Bundle extras;
	public String savePath;
	public RequestParams params;
	public boolean showDialog;
	public String url;
	/**
	 * Starts at 0 until a caller sets it.
	 */
	private int statusCode;

	public ApiRequest(String url, RequestParams params, boolean showDialog) {
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
		addSignature(params.isTestMode());
	}

	public ApiRequest(String url, String savePath, RequestParams params, boolean showDialog) {
		this.url = url;
		this.savePath = savePath;
		this.params = params;
		this.showDialog = showDialog;
		addSignature(params.isTestMode());
	}

	public static String currentTimestamp() {
		// Whole seconds since the epoch; for example 12345678 ms gives "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	// 测试模式下使用固定时间戳，再根据参数生成token
	private void addSignature(boolean testMode) {
		if (testMode) {
			// In test mode the timestamp is fixed, so the same parameters always give the same
			// token.
			params.put("timestamp", "4098873600");
		} else {
			params.put("timestamp", currentTimestamp());
		}
	
		// The token covers only the parameters present now, so anything added to params after
		// construction is not signed.
		params.put("token", TokenGenerator.generate(params.getParamString()));
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * ApiRequest中临时带入数据，如position
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}
	
	public boolean isValid() {
		// Valid needs a URL that is not empty and non-null params; RequestHandler.send skips
		// invalid requests.
		return !StringUtils.isEmpty(url) && params != null;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Bundle getExtras() {
		return extras;
	}
	
}
