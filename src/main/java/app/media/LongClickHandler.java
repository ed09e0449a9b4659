/*
 * Handles long presses on MainActivity rows: action 0 opens the item menu for a folder row, while
 * 1 and any other code toggle selection of a video or a song by its URI string.
 */
package app.media;

import android.view.View;

import com.melnefen.reel.MainActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int action;
    public final MainActivity activity;
    public final Object target;

    public LongClickHandler(MainActivity mainActivity, Object target, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.target = target;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Object target = this.target;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                MainActivity.showItemMenu(mainActivity, (FolderItem) target);
                // Each branch returns true, which consumes the long press so that no ordinary
                // click is delivered for it.
                return true;
            case 1: {
                String uriString = ((Video) target).getUriString();
                mainActivity.toggleSelection(uriString);
                return true;
            }
            default: {
                String uriString = ((Song) target).getUriString();
                mainActivity.toggleSelection(uriString);
                return true;
            }
        }
    }
}
