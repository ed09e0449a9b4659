package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.AttachedSurfaceControl;
import android.view.KeyEvent;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import androidx.emoji2.text.EmojiCompat;
import androidx.media.MediaSessionManager;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import com.melnefen.reel.PlayerActivity;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.text.StringsKt;

import com.google.common.collect.ImmutableList;

import r3.a2_2;
import r3.e2_2;
import r3.f2_2;
import r3.q2_2;
import r3.q3;
import r3.v3_2;
import r3.w2_2;
import r3.z1;

/**
 * Runs one of several jobs chosen by mode. first, second and third are cast per mode, so the
 * arguments must match that mode's types.
 */
public final class ThumbnailTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;

    public final int mode;

    public ThumbnailTask(Object first, Object second, Object third,  int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (mode) {
		default: {
			x4.p_2 loader = (x4.p_2) this.first;
			EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
			ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
			// Any failure goes to callback, and the executor is shut down so it does not outlive
			// the failed load.
			try {
				x3.t_2 provider = t4.a_2.d((Context) loader.k);
				if (provider == null) {
					throw new RuntimeException("EmojiCompat font provider not available on this device.");
				}
				y0.o_2 fontLoader = (y0.o_2) provider.b;
				// The executor is assigned while holding fontLoader.n.
				synchronized (fontLoader.n) {
					fontLoader.p = executor;
				}
				((y0.h_2) provider.b).a(new y0.k(callback, executor));
			} catch (Throwable e) {
				callback.onFailed(e);
				executor.shutdown();
			}
			return;
		}

		case 14: {
			n5.k1_2 sync = (n5.k1_2) this.first;
			SurfaceView surfaceView = (SurfaceView) this.second;
			s1.j0_2 onSynced = (s1.j0_2) this.third;
			sync.getClass();
			AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
			// Without a root surface control nothing is synced and onSynced never runs.
			if (rootSurfaceControl != null) {
				SurfaceSyncGroup group = q1.d0_2.d();
				// The group is stored in sync.k before the surface is added to it.
				sync.k = group;
				Assertions.checkState(group.add(rootSurfaceControl, new IndexedRunnable(1)));
				onSynced.run();
				rootSurfaceControl.applyTransactionOnDraw(new SurfaceControl.Transaction());
			}
			return;
		}

		case 13: {
			t1.l_2 event = (t1.l_2) this.first;
			Object listener = this.second;
			MediaLoadData loadData = (MediaLoadData) this.third;
			((t1.m_2) listener).S(event.a, event.b, loadData);
			return;
		}

		case 12: {
			t1.l_2 event = (t1.l_2) this.first;
			Object listener = this.second;
			Exception exception = (Exception) this.third;
			((t1.m_2) listener).a(event.a, event.b, exception);
			return;
		}
		
		case 11: {
		AudioTrack track = (AudioTrack) this.first;
		Handler releaseHandler = (Handler) this.second;
		m1.t_2 onReleased = (m1.t_2) this.third;
		try {
			  track.flush();
			  track.release();
		} finally {
			// The finally block still posts onReleased and counts down when flush or release
			// throws. A handler whose thread has ended gets no post.
			if (releaseHandler.getLooper().getThread().isAlive()) {
				releaseHandler.post(new androidx.lifecycle.z_2(29, onReleased));
			}
			synchronized (s1.c0_2.p) {
				// The last pending release shuts the shared executor down
				if (--s1.c0_2.r == 0) {
					ExecutorService executorService = s1.c0_2.q;
					executorService.getClass();
					executorService.shutdown();
					s1.c0_2.q = null;
				}
			}
		}
		return;
		}
			
			case 10: {
				e2_2 session = (e2_2) this.first;
				w2_2 controller = (w2_2) this.second;
				r3.v1_2 callback = (r3.v1_2) this.third;
				// Nothing is sent once session.j() is true.
				if (!session.j()) {
					v3_2 sequencedFutureManager = session.t;
					controller.getClass();
					q3.l(sequencedFutureManager, callback);
				}
				return;
			}
			
			case 9: {
				a2_2 pending = (a2_2) this.first;
				r3.u1_2 controllerInfo = (r3.u1_2) this.second;
				KeyEvent keyEvent = (KeyEvent) this.third;
				e2_2 session = (e2_2) pending.c;
				// A controller that session.i rejects gets stub.G(1, ...) instead of the key
				// event. pending.b is cleared either way.
				if (session.i(controllerInfo)) {
					session.b(keyEvent, false, false);
				} else {
					q2_2 stub = session.h;
					MediaSessionManager.RemoteUserInfo remoteInfo = controllerInfo.a;
					remoteInfo.getClass();
					stub.getClass();
					stub.G(1, new f2_2(stub, 9), remoteInfo, true);
				}
				pending.b = null;
				return;
			}
			
			case 8: {
				r3.x_2 player = (r3.x_2) this.first;
				Bundle extras = (Bundle) this.second;
				String id = (String) this.third;
				SessionCommand button = null;
				player.U0();
				r3.w_2 controller = player.d;
				// A disconnected controller is searched through SessionCommands.EMPTY instead of its own buttons.
				Iterator iterator = (!controller.L0() ? SessionCommands.EMPTY : controller.M0()).commands.iterator();
				while (iterator.hasNext()) {
					SessionCommand next = (SessionCommand) iterator.next();
					if (next.commandCode == 0 && next.customAction.equals(id)) {
						button = next;
						break;
					}
				}
				// The command goes out only for a matching button with a == 0, or when
				// r3.b_2.n(id) accepts the id.
				if (button != null || r3.b_2.n(id)) {
					SessionCommand buttonToSend = new SessionCommand(id, extras);
					Bundle args = Bundle.EMPTY;
					player.U0();
					ListenableFuture result;
					if (controller.L0()) {
						result = controller.S0(buttonToSend);
					} else {
						// When disconnected, the result is a future built from SessionResult(-100), and
						// onDone is attached to it the same way.
						result = Futures.immediateFuture(new SessionResult(-100));
					}
					m5.k onDone = new m5.k(id, 3);
					Executor directExecutor = MoreExecutors.directExecutor();
					result.addListener(new s5.v_2(result, onDone, 0), directExecutor);
				}
				return;
			}
			
			case 7: {
				q1.e1_2 owner = (q1.e1_2) this.first;
				Pair pair = (Pair) this.second;
				Exception exception = (Exception) this.third;
				((r1.e_2) owner.l.i).a((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, exception);
				return;
			}
			
			case 6: {
				q1.e1_2 owner = (q1.e1_2) this.first;
				Pair pair = (Pair) this.second;
				MediaLoadData mediaLoadData = (MediaLoadData) this.third;
				((r1.e_2) owner.l.i).S((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, mediaLoadData);
				return;
			}
			
			case 5: {
				q1.w0_2 collector = (q1.w0_2) this.first;
				ImmutableList.Builder queue = (ImmutableList.Builder) this.second;
				MediaSource.MediaPeriodId readingPeriod = (MediaSource.MediaPeriodId) this.third;
				r1.e_2 analytics = collector.c;
				ImmutableList periods = queue.build();
				o.t_2 periodTracker = analytics.n;
				Player player = analytics.q;
				player.getClass();
				periodTracker.getClass();
				// b is replaced from the new periods, and e and f change only when that list is
				// not empty.
				periodTracker.b = ImmutableList.copyOf(periods);
				if (!periods.isEmpty()) {
					periodTracker.e = (MediaSource.MediaPeriodId) periods.get(0);
					readingPeriod.getClass();
					periodTracker.f = readingPeriod;
				}
				// d is computed once and kept on later runs.
				if (periodTracker.d == null) {
					periodTracker.d = o.t_2.d(player, (ImmutableList) periodTracker.b, (MediaSource.MediaPeriodId) periodTracker.e, (Timeline.Period) periodTracker.a);
				}
				periodTracker.i(player.getCurrentTimeline());
				return;
			}
			
			case 4: {
			s5.p_2 option = (s5.h0_2) this.first;
			z1 intent = (z1) this.second;
			SessionResult completer = (SessionResult) this.third;
			
					try {
						// When option.k already holds an s5.a_2, intent is not run.
						if (option.k instanceof s5.a_2) {
							return;
						}
						intent.run();
						option.k(completer);
					} catch (Throwable e) {
						// A throw from intent or from option.k(completer) goes to option.l.
						option.l(e);
					}
				return;
			}
			
			case 3: {
				ListenableFuture execution = (ListenableFuture) this.first;
				s5.p_2 completer = (s5.h0_2) this.second;
				AsyncFunction afterAction = (AsyncFunction) this.third;
			
					Object resultValue;
					try {
						resultValue = Futures.getDone(execution);
					} catch (CancellationException e) {
						// Cancellation cancels completer without interrupting it.
						completer.cancel(false);
						return;
					} catch (ExecutionException e) {
						// The wrapped cause is passed on, or the ExecutionException itself when it
						// has no cause.
						Throwable cause = e.getCause();
						if (cause == null) {
							cause = e;
						}
						completer.l(cause);
						return;
					} catch (RuntimeException e) {
						completer.l(e);
						return;
					} catch (Error e) {
						completer.l(e);
						return;
					}
			
					try {
						// A throw from afterAction also fails completer instead of escaping the
						// task.
						Object afterResult = afterAction.apply(resultValue);
						completer.m(afterResult);
					} catch (Throwable e) {
						completer.l(e);
					}
				return;
			}
			
			
			case 2:  {
				
				final PlayerActivity playerActivity = (PlayerActivity) first;
				final Bitmap bmp = (Bitmap) second;
				final String itemId = (String) third;
				float[] speeds = PlayerActivity.SPEEDS;
				final boolean saved = playerActivity.saveBitmap(bmp, itemId);
				// Only the boolean save result reaches the UI thread, through PlayerRunnable with
				// kind 1.
				playerActivity.runOnUiThread(new PlayerRunnable(playerActivity, saved, 1));
				
			return;
			}
			case 1:  {
				final PlayerActivity playerActivity = (PlayerActivity) first;
				final ByteArrayOutputStream outputStream = (ByteArrayOutputStream) second;
				final String itemId = (String) third;
				float[] speeds = PlayerActivity.SPEEDS;
				// Posted by mode 0 to the UI thread, and the bytes and id are set together.
				playerActivity.subtitleBytes = outputStream.toByteArray();
				playerActivity.lastMediaId = itemId;
				return;
			}
			
			case 0: {
			// Renders the artwork and hands the JPEG bytes to the UI thread
			final PlayerActivity playerActivity = (PlayerActivity) first;
			final Uri artworkUri = (Uri) second;
			final String mediaId = (String) third;
			float[] speeds = PlayerActivity.SPEEDS;
			final ArtworkCache cache = ThumbnailViewLoader.bitmapCache;
			final String lastSegment = artworkUri.getLastPathSegment();
			
			// A numeric last segment gives the id, so ".../1234" gives 1234. When toLongOrNull gives null,
			// the id stays 0.
			long mediaIdLong = 0L;
			if (lastSegment != null) {
				final Long longOrNull = StringsKt.toLongOrNull(lastSegment);
				if (longOrNull != null) {
					mediaIdLong = longOrNull;
				}
			}
			final Bitmap bmp = ThumbnailViewLoader.loadThumbnail(playerActivity, artworkUri, mediaIdLong, true);
			
			// With no bitmap nothing is posted, so subtitleBytes and lastMediaId keep their old
			// values.
			if (bmp != null) {
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
				playerActivity.runOnUiThread(new ThumbnailTask(playerActivity, outputStream, mediaId, 1));
			}
			return;
			}
        }
    }

    /**
     * Mode 8 stores extras in second and id in third, the opposite of this constructor's argument
     * order.
     */
    public ThumbnailTask(r3.o1_2 owner, r3.x_2 player, String id, Bundle extras) {
        this.mode = 8;
        this.first = player;
        this.third = id;
        this.second = extras;
    }
}
