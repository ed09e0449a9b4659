package app.media;

import android.content.SharedPreferences;

import com.melnefen.reel.PlayerActivity;

import f6.Intrinsics;
import u5.Unit;

/**
 * Actions 0 and 1 override track selection to entry index of a group, calling l with 1 and with 3.
 * Action 2 moves to playlist item index.
 */
public final class PlayerSeekTask implements e6.a_2 {
    public final int action;
    public final PlayerActivity activity;
    public final Object item;
    public final int index;

    public PlayerSeekTask(PlayerActivity playerActivity, int index, j1.j0_2 mediaItem) {
        this.action = 2;
        this.activity = playerActivity;
        this.index = index;
        this.item = mediaItem;
    }

    @Override // e6.a_2
    public final Object b() {
        int action = this.action;
        Object item = this.item;
        int index = this.index;
        PlayerActivity playerActivity = this.activity;
        switch (action) {
            case 0: {
                j1.q1_2 group = (j1.q1_2) item;
                q1.g0_2 player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                d2.l_2 parameters = (d2.l_2) player.u0();
                parameters.getClass();
                d2.k builder = new d2.k(parameters);
                builder.l(1, false);
                builder.h(new j1.l1_2(group.b, index));
                player.x(builder.b());
                break;
            }
            case 1: {
                j1.q1_2 group = (j1.q1_2) item;
                q1.g0_2 player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                d2.l_2 parameters = (d2.l_2) player.u0();
                parameters.getClass();
                d2.k builder = new d2.k(parameters);
                builder.l(3, false);
                builder.h(new j1.l1_2(group.b, index));
                player.x(builder.b());
                break;
            }
            default: {
                j1.j0_2 mediaItem = (j1.j0_2) item;
                float[] speeds = PlayerActivity.SPEEDS;
                // The position of the item being left is saved before the seek, so it is not lost.
                playerActivity.saveResumePosition();
                g1.b_2 player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                SharedPreferences sharedPreferences = playerActivity.getSharedPreferences(u3.u_2.a(playerActivity), 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                long position = 0;
                // With the resume setting on (default true), the new item starts at its position
                // stored under "pos:" plus mediaId. Otherwise it starts at 0.
                if (sharedPreferences.getBoolean("resume", true)) {
                    String mediaId = mediaItem.a;
                    Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
                    position = playerActivity.getSharedPreferences("resume", 0).getLong("pos:".concat(mediaId), 0L);
                }
                player.U0(index, position, false);
                // player is read again after the seek and throws if it is unset.
                g1.b_2 currentPlayer = playerActivity.player;
                if (currentPlayer != null) {
                    currentPlayer.P();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * action must be 0 or 1 here, because the default branch casts item to j1.j0_2.
     */
    public PlayerSeekTask(PlayerActivity playerActivity, j1.q1_2 group, int index, int action) {
        this.action = action;
        this.activity = playerActivity;
        this.item = group;
        this.index = index;
    }
}
