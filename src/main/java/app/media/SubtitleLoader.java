package app.media;

import android.net.Uri;
import android.view.View;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import ui.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles a chosen subtitle file and applies window insets to the player bars.
 */
public final class SubtitleLoader implements n0.p_2, e.b_2 {

    public final PlayerActivity activity;

    public SubtitleLoader(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void c(Object obj) {
        String mimeType;
        Uri uri = (Uri) obj;
        float[] speeds = PlayerActivity.SPEEDS;
        // A null uri does nothing.
        if (uri != null) {
            PlayerActivity playerActivity = this.activity;
            // Locale.ROOT keeps the extension check independent of the device language.
            String lowerCase = playerActivity.queryDisplayName(uri).toLowerCase(Locale.ROOT);
            f6.f_2.d(lowerCase, "toLowerCase(...)");
            if (!lowerCase.endsWith(".ass") && !lowerCase.endsWith(".ssa")) {
                if (lowerCase.endsWith(".vtt")) {
                    mimeType = "text/vtt";
                } else {
                    // Any extension not listed, including none, is treated as SubRip.
                    mimeType = (lowerCase.endsWith(".ttml") || lowerCase.endsWith(".xml") || lowerCase.endsWith(".dfxp")) ? "application/ttml+xml" : "application/x-subrip";
                }
            } else {
                mimeType = "text/x-ssa";
            }
            g1.b_2 controller = playerActivity.player;
            if (controller == null) {
                f6.f_2.g("player");
                throw null;
            }
            j1.j0_2 currentItem = controller.M0();
            // Without a current media item the file is neither recorded nor attached.
            if (currentItem != null) {
                HashMap hashMap = playerActivity.subtitleTracks;
                String mediaId = currentItem.a;
                Object tracks = hashMap.get(mediaId);
                if (tracks == null) {
                    tracks = new ArrayList();
                    hashMap.put(mediaId, tracks);
                }
                ((List) tracks).add(new ExternalSubtitle(uri, playerActivity.queryDisplayName(uri), mimeType));
                // Both subtitle delays restart at 0 for the new file.
                playerActivity.subtitleDelay = 0L;
                playerActivity.embeddedSubDelay = 0L;
                j1.h0_2 subtitleBuilder = new j1.h0_2(uri);
                subtitleBuilder.b = j1.p0_2.m(mimeType);
                subtitleBuilder.d = 1;
                subtitleBuilder.f = playerActivity.queryDisplayName(uri);
                j1.i0 subtitle = new j1.i0(subtitleBuilder);
                j1.w_2 itemBuilder = currentItem.a();
                j1.e0_2 localConfiguration = currentItem.b;
                Collection collection = localConfiguration != null ? localConfiguration.g : null;
                if (collection == null) {
                    collection = v5.n_2.k;
                }
                // Subtitle configurations already on the item are kept and the new one is appended
                // last, so earlier loaded files stay attached.
                ArrayList arrayList = new ArrayList(collection.size() + 1);
                arrayList.addAll(collection);
                arrayList.add(subtitle);
                itemBuilder.h = n5.m0_2.j(arrayList);
                j1.j0_2 updatedItem = itemBuilder.a();
                q1.g0_2 player = playerActivity.player;
                if (player == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                // Index and position are read before the item is replaced, so playback is sent
                // back to the same spot afterwards.
                int currentIndex = player.U();
                q1.g0_2 player2 = playerActivity.player;
                if (player2 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                long position = player2.J0();
                q1.g0_2 player3 = playerActivity.player;
                if (player3 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                d2.l_2 parameters = (d2.l_2) player3.u0();
                parameters.getClass();
                d2.k parametersBuilder = new d2.k(parameters);
                parametersBuilder.l(3, false);
                parametersBuilder.d(3);
                player3.x(parametersBuilder.b());
                g1.b_2 controller2 = playerActivity.player;
                if (controller2 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                controller2.B(currentIndex, updatedItem);
                g1.b_2 controller3 = playerActivity.player;
                if (controller3 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                controller3.U0(currentIndex, position, false);
                q1.g0_2 player4 = playerActivity.player;
                if (player4 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                player4.c();
                g1.b_2 controller4 = playerActivity.player;
                if (controller4 != null) {
                    controller4.P();
                    String string = playerActivity.getString(R.string.subtitle_added);
                    f6.f_2.d(string, "getString(...)");
                    playerActivity.showOverlay(string, R.drawable.ic_subtitle_w);
                    return;
                }
                f6.f_2.g("player");
                throw null;
            }
        }
    }

    @Override
    public n0.x1_2 l(View view, n0.x1_2 insets) {
        float[] speeds = PlayerActivity.SPEEDS;
        f6.f_2.e(view, "<unused var>");
        f0.c_2 bars = insets.a.f(135);
        f6.f_2.d(bars, "getInsets(...)");
        int right = bars.c;
        int left = bars.a;
        PlayerActivity playerActivity = this.activity;
        View topBar = playerActivity.topBar;
        if (topBar == null) {
            f6.f_2.g("topBar");
            throw null;
        }
        // Each side of the top bar is padded by its bar inset plus 8 dp; the bottom stays a fixed
        // 28 dp regardless of insets.
        topBar.setPadding(left + UiUtils.dp(playerActivity, 8), bars.b + UiUtils.dp(playerActivity, 8), right + UiUtils.dp(playerActivity, 8), UiUtils.dp(playerActivity, 28));
        View bottomBar = playerActivity.bottomBar;
        if (bottomBar == null) {
            f6.f_2.g("bottomBar");
            throw null;
        }
        // The bottom bar mirrors this: side insets plus 12 dp, a fixed 36 dp top, and the bottom
        // inset plus 6 dp.
        bottomBar.setPadding(left + UiUtils.dp(playerActivity, 12), UiUtils.dp(playerActivity, 36), right + UiUtils.dp(playerActivity, 12), bars.d + UiUtils.dp(playerActivity, 6));
        // Insets are returned unchanged, so other views still receive them.
        return insets;
    }
}
