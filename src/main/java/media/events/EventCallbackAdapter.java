/*
 * Packs one set of three untyped arguments so that a single object can act as whichever callback
 * the caller needs, with each interface method casting first, second and third to its own types.
 * invoke reports a position change to a PlaybackListener. accept forwards an upstream-discard
 * event. apply posts deferred session work to the session handler and returns a future at once.
 * dispatchResult runs a custom command, and buildTrackSelections turns track groups into
 * candidates. Only apply and the kind 3 constructor depend on kind, so a caller must fill the
 * fields to match the method it will invoke.
 */
package media.events;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.List;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSession.ControllerInfo;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.media.ThumbnailTask;
import concurrent.SameThreadExecutor;
import concurrent.SettableResult;
import player.PlaybackListener;
import ref.ValueRef;
import selection.TrackCandidate;
import selection.TrackSelectionFactory;
import session.ControllerTask;
import session.DeferredCall;
import session.MediaRequest;
import session.PlayerState;
import session.RequestData;
import session.SessionBinder;
import session.SessionImpl;
import session.SessionTask;
import util.HandlerUtil;
import util.ListenerEvent;

public final class EventCallbackAdapter implements ListenerEvent, TrackSelectionFactory, Consumer, ControllerTask, AsyncFunction {


    /**
     * Read only by apply: 4 selects the media-items-with-start-position branch, and any other
     * value selects the item-list branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /** The custom command that dispatchResult runs; only the kind 3 constructor sets it. */
    public final SessionCommand command;

    public EventCallbackAdapter(final SessionBinder service, final SessionCommand command,
        final Bundle data, final ResultReceiver cb) {
        kind = 3;
        first = service;
        second = data;
        third = cb;
        this.command = command;
    }

    /**
     * Leaves command null, so an instance built here is not suited to dispatchResult.
     */
    public EventCallbackAdapter(final Object first, final Object second, final Object third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.command = null;
    }


    @Override
    public void invoke(Object object) {
        // The casts throw ClassCastException if the instance was built for another purpose, so the
        // caller must pass ValueRefs holding PlayerState plus an Integer index.
        ValueRef previous = (ValueRef) first;
        ValueRef current = (ValueRef) second;
        Integer index = (Integer) third;
        PlaybackListener listener = (PlaybackListener) object;

        listener.onPositionChanged(index, ((PlayerState) previous.value).sessionPosition.position, ((PlayerState) current.value).sessionPosition.position);
    }

    @Override
    public void accept(Object listener) {
        EventDispatcher dispatcher = (EventDispatcher) first;
        MediaPeriodId mediaPeriod = (MediaPeriodId) second;
        PlaylistEntry mediaLoadData = (PlaylistEntry) third;
        
        ((MediaEventListener) listener).onUpstreamDiscarded(dispatcher.windowIndex, mediaPeriod, mediaLoadData);
    }

    @Override
    public ListenableFuture apply(Object object) {

        switch (kind) {
            case 4:
                {
                    SessionImpl sessionImpl =  (SessionImpl) first;
                    ControllerInfo controller = (ControllerInfo) second;
                    RequestData requestData = (RequestData) third;
                    MediaSession.MediaItemsWithStartPosition taskResult = (MediaSession.MediaItemsWithStartPosition) object;
        
                    Handler handler = sessionImpl.handler;
            
                    // The inner task receives the session, request data and result, and the
                    // DeferredCall ties it to the requesting controller.
                    DeferredCall call =  new DeferredCall(sessionImpl, controller, new ThumbnailTask(sessionImpl, requestData, taskResult, 10));
                    SessionResult fallback =  new SessionResult(SessionResult.RESULT_SUCCESS);
                    SettableResult future = new SettableResult();
                    HandlerUtil.postOrRun(handler, new ThumbnailTask(future, call, fallback, 4));
                    return future;
                }
            default:
                {
                    SessionImpl sessionImpl = (SessionImpl) first;
                    ControllerInfo controller = (ControllerInfo) second;
                    MediaRequest request = (MediaRequest) third;
                    List items = (List) object;
        
                    Handler handler = sessionImpl.handler;
                
                    // Here the incoming object must be a List of items rather than a
                    // MediaItemsWithStartPosition.
                    DeferredCall call = new DeferredCall(sessionImpl, controller, new SessionTask(sessionImpl, request, controller, items, 7));
                    SessionResult fallback =  new SessionResult(SessionResult.RESULT_SUCCESS);
                    SettableResult future = new SettableResult();
                    HandlerUtil.postOrRun(handler, new ThumbnailTask(future, call, fallback, 4));
                    return future;
                }
        }
    }

    @Override
    public void dispatchResult(ControllerInfo controller) {
        SessionBinder binder = (SessionBinder) first;
        Bundle args = (Bundle) second;
        ResultReceiver receiver = (ResultReceiver) third;
        SessionImpl sessionImpl = binder.sessionImpl;
    
        // A null bundle is replaced by Bundle.EMPTY, so executeFor always receives a non-null
        // argument.
        if (args == null) {
            args = Bundle.EMPTY;
        }
    
        ListenableFuture future = sessionImpl.executeFor(controller, command, args);
    
        // The receiver is optional; with none, the command still runs but nobody is told its
        // result.
        if (receiver != null) {
            // SameThreadExecutor runs the listener on whichever thread completes the future,
            // without an extra hop.
            future.addListener(new DeferredCall(future, receiver, 2), SameThreadExecutor.INSTANCE);
        }
    }

    @Override
    public ImmutableList buildTrackSelections(int mediaPeriodIndex, TrackGroup trackGroups, int[] tracks) {
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) first;
        String defaultPreferredLanguage = (String) second;
        String defaultPreferredLanguageCountry = (String) third;

        ImmutableList.Builder candidates = ImmutableList.builder();
        

        // tracks is indexed with the same i, so it needs at least trackGroups.length entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        for(int i = 0; i < trackGroups.length; i++) {
            TrackCandidate candidate = new TrackCandidate(
                mediaPeriodIndex,
                trackGroups,
                i,
                parameters,
                tracks[i],
                defaultPreferredLanguage,
                defaultPreferredLanguageCountry
            );

            candidates.add(candidate);
        }

        return candidates.build();
    }
    
}
