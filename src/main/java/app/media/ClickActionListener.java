package app.media;

import android.view.View;

import kotlin.jvm.functions.Function1;

import t3.PlayerControlView;

/**
 * Kind 0 passes index to a callback. Any other kind applies entry index of the adapter's list to
 * the control view.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final Object payload;

    public ClickActionListener(Object payload, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(Integer.valueOf(this.index));
                break;
            default:
                t3.j adapter = (t3.j) this.payload;
                PlayerControlView playerControlView = adapter.g;
                // Picking the entry already at f skips the change, but B is still dismissed.
                if (this.index != adapter.f) {
                    PlayerControlView.b(playerControlView, adapter.e[this.index]);
                }
                playerControlView.B.dismiss();
                break;
        }
    }
}
