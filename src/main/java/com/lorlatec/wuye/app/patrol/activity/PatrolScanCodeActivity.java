package com.lorlatec.wuye.app.patrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.lorlatec.wuye.app.scan_code.ScanCodeActivity;

/**
 * Scans a patrol checkpoint's code with the shared scan screen and returns the code's text, the
 * checkpoint's tag (facility) id, as "data_key" with RESULT_OK. The patrol home also passes
 * "data_key" and "is_request_location"; it reads no result, and no check-in request is named, so
 * nothing is sent from here.
 */
public class PatrolScanCodeActivity extends ScanCodeActivity {

    @Override
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        super.handleDecodeResult(rawResult, barcode);
        String code = rawResult.getText();
        if (code.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("data_key", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
