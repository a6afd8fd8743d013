package com.lorlatec.wuye.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorlatec.wuye.R;

/**
 * 两项操作弹窗。A list dialog with two options and a cancel button. A tap on an option closes the
 * dialog and reports which = ITEM_CACHE for the first option or ITEM_TOOLS for the second; cancel
 * reports nothing.
 */
public class CacheToolsDialog {

    /** The first option (for example "check cache" or "take a photo"). */
    public static final int ITEM_CACHE = 0;
    /** The second option (for example "switch tools" or "describe in text"). */
    public static final int ITEM_TOOLS = 1;

    private final Context context;
    private CharSequence[] items;
    private DialogInterface.OnClickListener listener;
    private Dialog dialog;

    public CacheToolsDialog(Context context) {
        this.context = context;
    }

    /**
     * Sets the two option labels and the listener that receives ITEM_CACHE or ITEM_TOOLS.
     */
    public void setItems(int first, int second, DialogInterface.OnClickListener listener) {
        this.items = new CharSequence[]{context.getString(first), context.getString(second)};
        this.listener = listener;
    }

    /**
     * Builds a new dialog from the options set so far; {@link #getDialog()} returns it afterwards.
     */
    public Dialog create() {
        dialog = new AlertDialog.Builder(context)
                .setItems(items, listener)
                .setNegativeButton(R.string.cancel, null)
                .create();
        return dialog;
    }

    /**
     * The dialog made by the last {@link #create()}, which is called first if there is none yet.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            create();
        }
        return dialog;
    }
}
