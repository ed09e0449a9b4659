package app.media;

import android.content.DialogInterface;

import com.melnefen.reel.MainActivity;

/**
 * Every button of the dialog, whatever its index i, calls complete on the MediaFileTask.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final MediaFileTask dialog;

    public DialogButtonListener(MediaFileTask mediaFileTask) {
        this.dialog = mediaFileTask;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MainActivity.defaultIndex;
        this.dialog.invoke();
    }
}
