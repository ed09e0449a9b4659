/*
 * Gathers several MainActivity callbacks in one object. It splits the system bar insets between
 * the root view and the bottom navigation, and it reloads media after an activity result or a
 * pull-to-refresh. It also switches the media tab and stores the choice. All of these act on the
 * single activity passed in.
 */
package app.media;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;
import util.Prefs;

public final class MainInsetsListener implements ActivityResultCallback, OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener, NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {
    public final MainActivity activity;

    public MainInsetsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(view, "v");
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        // Left, top and right insets pad this view, and its bottom padding is zero because the
        // bottom inset goes to the nav view below.
        view.setPadding(insets.left, insets.top, insets.right, 0);
        View nav = mainActivity.nav;
        if (nav != null) {
            nav.setPadding(0, 0, 0, insets.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        }
        // This line is reached only if nav was never assigned, and it throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("nav");
        throw null;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object grants) {
        // The result value is ignored, so media is reloaded whatever the result holds.
        this.activity.reloadMedia();
    }

    /** Pull-to-refresh: load the media again. */
    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.activity.reloadMedia();
    }

    /** Bottom navigation: switch between the Videos (0) and Music (1) tabs and remember the choice. */
    @Override // NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity mainActivity = this.activity;
        // Any item other than nav_music selects 0, and the choice is saved under "tab2".
        mainActivity.mediaType = item.getItemId() == R.id.nav_music ? 1 : 0;
        Prefs.putInt(mainActivity, "tab2", mainActivity.mediaType);
        // A tab starts at its folder list, scrolled to the top, with nothing selected.
        mainActivity.openFolder(null);
        return true;
    }

    /** Tapping the current tab again goes back to its folder list. */
    @Override // NavigationBarView.OnItemReselectedListener
    public final void onNavigationItemReselected(MenuItem item) {
        this.activity.openFolder(null);
    }
}
