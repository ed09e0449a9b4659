package app.media;

import android.content.DialogInterface;

/**
 * Every button of the dialog, whatever its index, calls invoke on the MediaFileTask.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final MediaFileTask task;

    public DialogButtonListener(MediaFileTask task) {
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.task.invoke();
    }
}
