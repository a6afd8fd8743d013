/*
 * A progress dialog that shows the app's loading string from the moment it is constructed.
 */
package dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lorlatec.wuye.R;

/**
 * 加载中对话框。Touching outside does not close it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.loading));
        // The back key can still cancel it, because only outside touches are blocked here.
        setCanceledOnTouchOutside(false);
    }
}
