/*
 * Also provides serve and settle to the app's tests: serve must run before any activity that
 * queries the media store or connects to the music service, and settle after any step that starts
 * work off the main thread. The start test runs the same steps, then reports and draws the
 * library.
 */
package host;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.session.MediaSessionService;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.PlaybackService;
import com.melnefen.reel.R;

import mediastore.FolderMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (README, "Start"): Robolectric plays the device. It serves the folder given
 * as -Dreel.media through the media-store stand-in, binds the music service, grants the media permissions as a
 * user would, starts MainActivity with the launcher intent, prints what the library screen shows and writes a PNG
 * of the window to -Dreel.png. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class ReelStart {
    /** The device's part: serves folder through the media-store stand-in, binds the music service, grants media access. */
    public static FolderMediaProvider serve(File folder) {
        Application app = RuntimeEnvironment.getApplication();
        FolderMediaProvider store = new FolderMediaProvider(folder.getAbsoluteFile());
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo gives the provider its context and authority before it is registered.
        store.attachInfo(app, info);
        // After this, queries to the media authority go to FolderMediaProvider over the given
        // folder.
        ShadowContentResolver.registerProviderInternal("media", store);
        // The system binds MediaController to the music service: here the host creates it and hands on its binder.
        ComponentName service = new ComponentName(app, PlaybackService.class);
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(service);
        // Each call creates a new service and keeps the binder it returns for a
        // MediaSessionService bind intent.
        IBinder binder = Robolectric.buildService(PlaybackService.class).create().get().onBind(bind);
        // Any bindService with this intent and component then receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, binder);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS);
        return store;
    }

    /** Lets work on other threads (the media load, the controller connection) finish and post back. */
    public static void settle() throws InterruptedException {
        // Always waits 50 rounds of 20 ms, about one second, and runs what has been posted after
        // each; it does not check that the work is done, so slower work can post later.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serve(new File(System.getProperty("reel.media", "samples/media")));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("title: " + toolbar.getTitle());
        System.out.println("subtitle: " + toolbar.getSubtitle());
        ViewGroup list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title), sub = row.findViewById(R.id.sub);
            // The second line is printed only when its view is visible and not empty.
            CharSequence s = sub != null && sub.getVisibility() == View.VISIBLE ? sub.getText() : null;
            System.out.println("row: " + title.getText() + (s != null && s.length() > 0 ? " | " + s : ""));
        }
        View window = activity.getWindow().getDecorView();
        // The window was laid out by setup; with 400dp × 720dp at xhdpi (2 px per dp) the image is
        // 800 × 1440 px.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File(System.getProperty("reel.png", "target/reel.png")).getAbsoluteFile();
        // Creates target or the folder given in reel.png if missing, so the write does not fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
    }
}
