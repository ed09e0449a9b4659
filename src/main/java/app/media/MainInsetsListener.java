package app.media;

import android.view.View;

import com.melnefen.reel.MainActivity;

import java.util.Map;

import f6.Intrinsics;
import n0.x1_2;

public final class MainInsetsListener implements e.b_2, n0.p_2, b4.j, z4.i_2, z4.h_2 {
    public final MainActivity activity;

    public MainInsetsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // n0.p_2
    public final x1_2 l(View view, x1_2 windowInsets) {
        int defaultIndex = MainActivity.defaultIndex;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(view, "v");
        // The top and side insets pad this view, and the bottom inset goes to nav instead, so this
        // view gets zero bottom padding.
        f0.c_2 insets = windowInsets.a.f(7);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        view.setPadding(insets.a, insets.b, insets.c, 0);
        View nav = mainActivity.nav;
        if (nav != null) {
            nav.setPadding(0, 0, 0, insets.d);
            return windowInsets;
        }
        // This is reached only if nav was never assigned, and it throws.
        Intrinsics.throwUninitializedPropertyAccessException("nav");
        throw null;
    }

    @Override // e.b_2
    public final void c(Object obj) {
        Map map = (Map) obj;
        int defaultIndex = MainActivity.defaultIndex;
        this.activity.loadMedia();
    }
}
