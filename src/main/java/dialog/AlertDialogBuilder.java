package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 提示对话框。A message dialog with one or two buttons, built over the support AlertDialog.
 * The click listener does not get the framework's BUTTON_* codes: which is 1 for the first button
 * given and 2 for the second, whatever their order on screen. The first of two buttons sits on the
 * left, the second on the right; a single button sits on the right.
 * <p>
 * Two ways to use it: as a builder ({@code new AlertDialogBuilder(context)}, the setters, then
 * {@code create().show()}), or through {@link #getInstance()} and one of the {@code show} calls,
 * which build and show a dialog in one step.
 */
public class AlertDialogBuilder {

    private static final AlertDialogBuilder INSTANCE = new AlertDialogBuilder(null);

    /** Null only for the shared instance, which is used for the show calls alone. */
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence firstButton;
    private CharSequence secondButton;
    private DialogInterface.OnClickListener listener;
    private boolean cancelable = true;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The shared instance for the one-step show calls; its builder setters must not be used.
     */
    public static AlertDialogBuilder getInstance() {
        return INSTANCE;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(int titleRes) {
        this.title = context.getString(titleRes);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageRes) {
        this.message = context.getString(messageRes);
        return this;
    }

    /**
     * Two buttons; a click reports which = 1 for {@code first} and 2 for {@code second}.
     */
    public AlertDialogBuilder setButtons(int first, int second, DialogInterface.OnClickListener listener) {
        this.firstButton = context.getString(first);
        this.secondButton = context.getString(second);
        this.listener = listener;
        return this;
    }

    /**
     * A single button; a click reports which = 1.
     */
    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.firstButton = text;
        this.secondButton = null;
        this.listener = listener;
        return this;
    }

    /**
     * When false, back and a tap outside do not close the dialog, so a button must be chosen.
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Builds a new dialog from the values set so far. Every button closes the dialog after the
     * listener has run.
     */
    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        DialogInterface.OnClickListener translator = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener == null) {
                    return;
                }
                if (secondButton == null) {
                    listener.onClick(dialog, 1);
                } else {
                    listener.onClick(dialog, which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2);
                }
            }
        };
        if (secondButton == null) {
            if (firstButton != null) {
                builder.setPositiveButton(firstButton, translator);
            }
        } else {
            builder.setNegativeButton(firstButton, translator);
            builder.setPositiveButton(secondButton, translator);
        }
        return builder.create();
    }

    /**
     * Title, message and two buttons (which = 1 for {@code first}, 2 for {@code second}).
     */
    public void show(Context context, String title, String message, String first, String second,
                     DialogInterface.OnClickListener listener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context).setTitle(title).setMessage(message);
        builder.firstButton = first;
        builder.secondButton = second;
        builder.listener = listener;
        builder.create().show();
    }

    /**
     * Message and two buttons, no title.
     */
    public void show(Context context, String message, String first, String second,
                     DialogInterface.OnClickListener listener) {
        show(context, null, message, first, second, listener);
    }

    /**
     * As the String form, with string resources.
     */
    public void show(Context context, int title, int message, int first, int second,
                     DialogInterface.OnClickListener listener) {
        new AlertDialogBuilder(context).setTitle(title).setMessage(message)
                .setButtons(first, second, listener).create().show();
    }

    /**
     * Title, message and one button (which = 1); key presses reach {@code keyListener} first.
     */
    public void show(Context context, String title, String message, String button,
                     DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
        Dialog dialog = new AlertDialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).create();
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }
}
