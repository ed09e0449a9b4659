/*
 * Packs three untyped slots and a mode into one Runnable, and run() casts the slots by mode and
 * performs one task. Modes 0 to 2 serve the player screen: mode 0 renders artwork to JPEG bytes
 * and posts a mode 1 task to the UI thread to store them, and mode 2 saves a bitmap and posts the
 * outcome. Modes 3 and 4 complete settable futures, modes 5 to 7, 12 and 13 pass period and load
 * events on, modes 8 to 10 handle session commands, mode 11 releases an audio track and mode 14
 * syncs a surface. Any other mode loads emoji font metadata.
 */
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
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.audio.AudioSink;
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

import analytics.DefaultAnalyticsCollector;
import analytics.MediaPeriodQueueTracker;
import audio.DefaultAudioSink;
import audio.OnReleasedRunnable;
import concurrent.AbstractFutureState;
import concurrent.CallbackListener;
import concurrent.SetFuture;
import concurrent.SettableFutureState;
import emoji.BackgroundDefaultLoader;
import emoji.DefaultEmojiCompatConfig;
import emoji.FontRequestEmojiCompatConfig;
import emoji.FontRequestMetadataLoader;
import emoji.LoaderCallback;
import emoji.MetadataRepoLoader;
import exoplayer.ForwardingEventListener;
import exoplayer.MediaPeriodQueue;
import exoplayer.PeriodEventDispatcher;
import exoplayer.PeriodEventListener;
import session.ControllerInfo;
import session.ControllerRecord;
import session.CustomActionCheck;
import session.CustomCommandCallback;
import session.LegacyStubTask;
import session.MediaController;
import session.MediaControllerImpl;
import session.MediaNotificationManager;
import session.MediaSessionImpl;
import session.MediaSessionLegacyStub;
import session.PlayPauseKeyHandler;
import session.SequencedFutureManager;
import session.SessionTaskHelper;
import session.TaskCallback;
import ui.SurfaceSyncGroupCompat;
import ui.SurfaceSyncGroupFactory;

public final class ThumbnailTask implements Runnable {
    /**
     * The meaning of each slot depends on mode, and each case casts them, so a slot built for
     * another mode throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Selects the case in run(), and values outside 0 to 14 reach the emoji loading default.
     */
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
			BackgroundDefaultLoader loader = (BackgroundDefaultLoader) this.first;
			EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
			ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
			try {
				// The config is built from the loader's context, and both a null result and any
				// throw from here on end in the catch below.
				FontRequestEmojiCompatConfig provider = DefaultEmojiCompatConfig.create((Context) loader.context);
				if (provider == null) {
					// Throwing inside the try routes this case to callback.onFailed and to the
					// executor shutdown as well.
					throw new RuntimeException("EmojiCompat font provider not available on this device.");
				}
				FontRequestMetadataLoader fontLoader = (FontRequestMetadataLoader) provider.metadataLoader;
				// The executor is assigned while holding fontLoader.lock.
				synchronized (fontLoader.lock) {
					fontLoader.executor = executor;
				}
				((MetadataRepoLoader) provider.metadataLoader).load(new LoaderCallback(callback, executor));
			} catch (Throwable e) {
				callback.onFailed(e);
				// After a failure is reported, the executor is shut down.
				executor.shutdown();
			}
			return;
		}

		case 14: {
			SurfaceSyncGroupCompat sync = (SurfaceSyncGroupCompat) this.first;
			SurfaceView surfaceView = (SurfaceView) this.second;
			Runnable onSynced = (Runnable) this.third;
			// getClass() here and in later cases works only as a null check, throwing
			// NullPointerException before any work is done.
			sync.getClass();
			// With no root surface control, no group is made and onSynced does not run.
			AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
			if (rootSurfaceControl != null) {
				SurfaceSyncGroup group = SurfaceSyncGroupFactory.create();
				// The group is stored in sync.surfaceSyncGroup before the surface is added to it.
				sync.surfaceSyncGroup = group;
				// checkState throws IllegalStateException if the group refuses the surface.
				Assertions.checkState(group.add(rootSurfaceControl, new IndexedRunnable(1)));
				// onSynced runs after the surface joins the group, and an empty transaction is
				// then applied on the next draw.
				onSynced.run();
				rootSurfaceControl.applyTransactionOnDraw(new SurfaceControl.Transaction());
			}
			return;
		}

		case 13: {
			PeriodEventDispatcher event = (PeriodEventDispatcher) this.first;
			Object listener = this.second;
			MediaLoadData loadData = (MediaLoadData) this.third;
			((PeriodEventListener) listener).onMediaLoadData(event.windowIndex, event.mediaPeriodId, loadData);
			return;
		}

		case 12: {
			PeriodEventDispatcher event = (PeriodEventDispatcher) this.first;
			Object listener = this.second;
			Exception exception = (Exception) this.third;
			((PeriodEventListener) listener).onDrmSessionManagerError(event.windowIndex, event.mediaPeriodId, exception);
			return;
		}
		
		case 11: {
		AudioTrack track = (AudioTrack) this.first;
		Handler releaseHandler = (Handler) this.second;
		AudioSink.Listener onReleased = (AudioSink.Listener) this.third;
		try {
			  // flush() comes before release().
			  track.flush();
			  track.release();
		} finally {
			// If the handler's thread has already died, the released listener is simply not
			// notified.
			if (releaseHandler.getLooper().getThread().isAlive()) {
				releaseHandler.post(new OnReleasedRunnable(29, onReleased));
			}
			// The pending count and the executor are shared statics, so both change only under
			// releaseExecutorLock; with a count of 2, the first finished release leaves 1 and only
			// the second shuts the executor down.
			synchronized (DefaultAudioSink.releaseExecutorLock) {
				// The last pending release shuts the shared executor down
				if (--DefaultAudioSink.pendingReleaseCount == 0) {
					ExecutorService executorService = DefaultAudioSink.releaseExecutor;
					executorService.getClass();
					executorService.shutdown();
					// Setting the field to null leaves no shut-down executor behind for later
					// releases to reuse.
					DefaultAudioSink.releaseExecutor = null;
				}
			}
		}
		return;
		}
			
			case 10: {
				MediaSessionImpl session = (MediaSessionImpl) this.first;
				ControllerRecord controller = (ControllerRecord) this.second;
				TaskCallback callback = (TaskCallback) this.third;
				// Nothing is sent once session.isReleased() is true.
				if (!session.isReleased()) {
					SequencedFutureManager sequencedFutureManager = session.sequencedFutureManager;
					controller.getClass();
					// The task goes through the session's sequenced future manager, and the
					// controller record is only null-checked.
					SessionTaskHelper.dispatch(sequencedFutureManager, callback);
				}
				return;
			}
			
			case 9: {
				PlayPauseKeyHandler pending = (PlayPauseKeyHandler) this.first;
				ControllerInfo controllerInfo = (ControllerInfo) this.second;
				KeyEvent keyEvent = (KeyEvent) this.third;
				MediaSessionImpl session = (MediaSessionImpl) pending.sessionImpl;
				// A controller that session.isMediaNotificationController rejects gets stub.dispatchSessionTaskWithPlayerCommand(1, ...) instead of the key
				// event. pending.playPauseTask is cleared either way.
				if (session.isMediaNotificationController(controllerInfo)) {
					// The two false flags pass through to applyMediaButtonKeyEvent unchanged.
					session.applyMediaButtonKeyEvent(keyEvent, false, false);
				} else {
					MediaSessionLegacyStub stub = session.sessionLegacyStub;
					MediaSessionManager.RemoteUserInfo remoteInfo = controllerInfo.remoteUserInfo;
					remoteInfo.getClass();
					stub.getClass();
					// Play/pause runs as a player-command task on the legacy stub for the remote
					// user; remoteInfo and stub are null-checked first.
					stub.dispatchSessionTaskWithPlayerCommand(Player.COMMAND_PLAY_PAUSE, new LegacyStubTask(stub, 9), remoteInfo, true);
				}
				// Clearing the field marks that no play/pause task is pending anymore.
				pending.playPauseTask = null;
				return;
			}
			
			case 8: {
				MediaController player = (MediaController) this.first;
				Bundle extras = (Bundle) this.second;
				String id = (String) this.third;
				SessionCommand button = null;
				// The thread check is repeated before the send below.
				player.verifyApplicationThread();
				MediaControllerImpl controller = player.impl;
				// A disconnected controller is searched through SessionCommands.EMPTY instead of its own buttons.
				Iterator iterator = (!controller.isConnected() ? SessionCommands.EMPTY : controller.getAvailableSessionCommands()).commands.iterator();
				while (iterator.hasNext()) {
					SessionCommand next = (SessionCommand) iterator.next();
					// A match needs both the custom command code and an action string equal to id,
					// and the first match ends the search.
					if (next.commandCode == SessionCommand.COMMAND_CODE_CUSTOM && next.customAction.equals(id)) {
						button = next;
						break;
					}
				}
				// The command goes out only for a matching button with a == 0, or when
				// CustomActionCheck.isAccepted(id) accepts the id.
				if (button != null || CustomActionCheck.isAccepted(id)) {
					// The sent command is built from id and the given extras rather than from the
					// matched button, so the caller's extras go out.
					SessionCommand buttonToSend = new SessionCommand(id, extras);
					player.verifyApplicationThread();
					ListenableFuture result;
					if (controller.isConnected()) {
						result = controller.sendCustomCommand(buttonToSend);
					} else {
						// When disconnected, the result is a future built from SessionResult(-100), and
						// onDone is attached to it the same way.
						result = Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_SESSION_DISCONNECTED));
					}
					CustomCommandCallback onDone = new CustomCommandCallback(id, 3);
					Executor directExecutor = MoreExecutors.directExecutor();
					// With the direct executor, the listener runs on whichever thread completes
					// the future, or immediately if it is already done.
					result.addListener(new CallbackListener(result, onDone, 0), directExecutor);
				}
				return;
			}
			
			case 7: {
				ForwardingEventListener forwarder = (ForwardingEventListener) this.first;
				Pair pair = (Pair) this.second;
				Exception exception = (Exception) this.third;
				((DefaultAnalyticsCollector) forwarder.owner.eventListener).onDrmSessionManagerError((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, exception);
				return;
			}
			
			case 6: {
				ForwardingEventListener forwarder = (ForwardingEventListener) this.first;
				Pair pair = (Pair) this.second;
				MediaLoadData mediaLoadData = (MediaLoadData) this.third;
				((DefaultAnalyticsCollector) forwarder.owner.eventListener).onMediaLoadData((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, mediaLoadData);
				return;
			}
			
			case 5: {
				MediaPeriodQueue periodQueue = (MediaPeriodQueue) this.first;
				ImmutableList.Builder queue = (ImmutableList.Builder) this.second;
				MediaSource.MediaPeriodId readingPeriod = (MediaSource.MediaPeriodId) this.third;
				DefaultAnalyticsCollector analyticsCollector = periodQueue.analyticsCollector;
				// The builder is built once, and the tracker keeps its own copy of the result.
				ImmutableList periods = queue.build();
				MediaPeriodQueueTracker periodTracker = analyticsCollector.mediaPeriodQueueTracker;
				Player player = analyticsCollector.player;
				player.getClass();
				periodTracker.getClass();
				// mediaPeriodQueue is replaced from the new periods, and playingMediaPeriod and readingMediaPeriod change only when that list is
				// not empty.
				periodTracker.mediaPeriodQueue = ImmutableList.copyOf(periods);
				if (!periods.isEmpty()) {
					periodTracker.playingMediaPeriod = (MediaSource.MediaPeriodId) periods.get(0);
					// readingPeriod is null-checked only when the queue is non-empty, since only
					// then is it stored.
					readingPeriod.getClass();
					periodTracker.readingMediaPeriod = readingPeriod;
				}
				// currentPlayerMediaPeriod is computed once and kept on later runs.
				if (periodTracker.currentPlayerMediaPeriod == null) {
					periodTracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, (ImmutableList) periodTracker.mediaPeriodQueue, periodTracker.playingMediaPeriod, periodTracker.period);
				}
				// Timelines are refreshed on every run from the player's current timeline, whether
				// or not the queue changed.
				periodTracker.updateMediaPeriodTimelines(player.getCurrentTimeline());
				return;
			}
			
			case 4: {
			AbstractFutureState future = (SettableFutureState) this.first;
			Runnable call = (Runnable) this.second;
			SessionResult fallback = (SessionResult) this.third;
			
					try {
						// When future.value already holds a SetFuture, call is not run.
						if (future.value instanceof SetFuture) {
							// The return inside the try skips both call and set, so the future
							// keeps its chained value.
							return;
						}
						call.run();
						// The fallback result is set only after call finishes without a throw.
						future.set(fallback);
					} catch (Throwable e) {
						// A throw from call or from future.set(fallback) goes to future.setException.
						future.setException(e);
					}
				return;
			}
			
			case 3: {
				ListenableFuture execution = (ListenableFuture) this.first;
				AbstractFutureState completer = (SettableFutureState) this.second;
				AsyncFunction afterAction = (AsyncFunction) this.third;
			
					Object resultValue;
					// CancellationException is caught before RuntimeException, its superclass, so
					// a cancelled execution cancels completer instead of failing it.
					try {
						// Guava's getDone throws IllegalStateException if execution is not yet
						// done, so this task must run only after it completes.
						resultValue = Futures.getDone(execution);
					} catch (CancellationException e) {
						completer.cancel(false);
						return;
					} catch (ExecutionException e) {
						// The wrapped cause is passed on, and the ExecutionException itself is
						// used when it has no cause.
						Throwable cause = e.getCause();
						if (cause == null) {
							cause = e;
						}
						completer.setException(cause);
						return;
					} catch (RuntimeException e) {
						completer.setException(e);
						return;
					} catch (Error e) {
						completer.setException(e);
						return;
					}
			
					try {
						Object afterResult = afterAction.apply(resultValue);
						// setFuture ties completer to the future returned by afterAction, so
						// completer finishes when that future does.
						completer.setFuture(afterResult);
					} catch (Throwable e) {
						completer.setException(e);
					}
				return;
			}
			
			
			case 2:  {
				
				final PlayerActivity playerActivity = (PlayerActivity) first;
				final Bitmap bmp = (Bitmap) second;
				final String itemId = (String) third;
				// The bitmap is saved on the current thread, and only the boolean outcome reaches
				// the UI thread through PlayerRunnable kind 1.
				final boolean saved = playerActivity.saveBitmap(bmp, itemId);
				playerActivity.runOnUiThread(new PlayerRunnable(playerActivity, saved, 1));
				
			return;
			}
			case 1:  {
				final PlayerActivity playerActivity = (PlayerActivity) first;
				final ByteArrayOutputStream outputStream = (ByteArrayOutputStream) second;
				final String itemId = (String) third;
				// This runs as posted by mode 0, so the bytes and the id are stored together.
				playerActivity.subtitleBytes = outputStream.toByteArray();
				playerActivity.lastMediaId = itemId;
				return;
			}
			
			case 0: {
			// Renders the artwork and hands the JPEG bytes to the UI thread
			final PlayerActivity playerActivity = (PlayerActivity) first;
			final Uri artworkUri = (Uri) second;
			final String mediaId = (String) third;
			// The id comes from the uri's last path segment, not from the mediaId slot, which only
			// travels to mode 1.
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
			// true asks the loader to prefer embedded artwork.
			final Bitmap bmp = ThumbnailViewLoader.loadThumbnail(playerActivity, artworkUri, mediaIdLong, true);
			
			// With a null bitmap nothing is posted, and the activity keeps whatever bytes it held.
			if (bmp != null) {
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// JPEG at quality 85 is written into the stream, which mode 1 then turns into a
				// byte array.
				bmp.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
				playerActivity.runOnUiThread(new ThumbnailTask(playerActivity, outputStream, mediaId, 1));
			}
			return;
			}
        }
    }

    /**
     * The slots are filled in the order mode 8 reads them, first the player, then extras, then the
     * id.
     */
    public ThumbnailTask(MediaNotificationManager owner, MediaController player, String id, Bundle extras) {
        this.mode = 8;
        this.first = player;
        this.third = id;
        this.second = extras;
    }
}
