package media.events;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.List;

import app.media.BackgroundTask;
import concurrent.AsyncTransform;
import concurrent.ListenableResult;
import concurrent.PendingResult;
import concurrent.SameThreadExecutor;
import concurrent.SettableResult;
import lists.FixedList;
import lists.ListBuilder;
import lists.ReadOnlyList;
import player.PlaybackListener;
import player.TrackSet;
import ref.ValueRef;
import selection.SelectorConfig;
import selection.TrackCandidate;
import selection.TrackSelectionFactory;
import session.CommandInfo;
import session.ControllerInfo;
import session.ControllerTask;
import session.DeferredCall;
import session.DefaultResult;
import session.MediaRequest;
import session.PlayerState;
import session.RequestData;
import session.SessionBinder;
import session.SessionImpl;
import session.SessionTask;
import session.TaskResult;
import util.EventConsumer;
import util.HandlerUtil;
import util.ListenerEvent;

/**
 * One class serves several callbacks. first, second and third mean different things for each entry
 * point, and kind selects the branch in apply.
 */
public final class EventCallbackAdapter implements ListenerEvent, TrackSelectionFactory, EventConsumer, ControllerTask, AsyncTransform {


    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public EventCallbackAdapter(final SessionBinder service, final CommandInfo inputDevice,
        final Bundle data, final ResultReceiver cb) {
        kind = 3;
        first = service;
        second = data;
        third = cb;
    }

    public EventCallbackAdapter(final Object first, final Object second, final Object third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }


    @Override
    public void applyTracks(Object object) {
        // first and second hold the previous and current PlayerState, and third holds the index
        // passed to the listener.
        ValueRef previous = (ValueRef) first;
        ValueRef current = (ValueRef) second;
        Integer index = (Integer) third;
        PlaybackListener listener = (PlaybackListener) object;

        listener.onPositionChanged(index, ((PlayerState) previous.value).sessionPosition.position, ((PlayerState) current.value).sessionPosition.position);
    }

    @Override
    public void accept(Object o) {
        // MediaEventForwarder builds this with kind 0. The window index is read from the
        // dispatcher rather than stored in a slot.
        EventDispatcher dispatcher = (EventDispatcher) first;
        MediaPeriodId mediaPeriod = (MediaPeriodId) second;
        PlaylistEntry mediaLoadData = (PlaylistEntry) third;
        
        ((MediaEventListener) o).onUpstreamDiscarded(dispatcher.windowIndex, mediaPeriod, mediaLoadData);
    }

    @Override
    public PendingResult apply(Object object) {

        // Only kind 4 takes the first branch. Any other kind, including 0 and 3, falls to default,
        // which expects a MediaRequest in third and a List as object.
        switch (kind) {
            case 4:
                {
                    SessionImpl sessionImpl =  (SessionImpl) first;
                    ControllerInfo controller = (ControllerInfo) second;
                    RequestData webView = (RequestData) third;
                    TaskResult taskResult = (TaskResult) object;
        
                    Handler handler = sessionImpl.handler;
            
                    DeferredCall call =  new DeferredCall(sessionImpl, controller, new BackgroundTask(sessionImpl, webView, taskResult, 10));
                    DefaultResult fallback =  new DefaultResult(0);
                    String tag = HandlerUtil.TAG;
                    SettableResult future = new SettableResult();
                    // The future is returned at once. The task that is run on or posted to the
                    // session handler receives it together with call and fallback.
                    HandlerUtil.postOrRun(handler, new BackgroundTask(future, call, fallback, 4));
                    return future;
                }
            default:
                {
                    SessionImpl sessionImpl = (SessionImpl) first;
                    ControllerInfo controller = (ControllerInfo) second;
                    MediaRequest request = (MediaRequest) third;
                    List items = (List) object;
        
                    Handler handler = sessionImpl.handler;
                
                    DeferredCall call = new DeferredCall(sessionImpl, controller, new SessionTask(sessionImpl, request, controller, items, 7));
                    DefaultResult fallback =  new DefaultResult(0);
                    String tag = HandlerUtil.TAG;
                    SettableResult future = new SettableResult();
                    HandlerUtil.postOrRun(handler, new BackgroundTask(future, call, fallback, 4));
                    return future;
                }
        }
    }

    @Override
    public void dispatchResult(ControllerInfo result) {
        SessionBinder send = (SessionBinder) first;
        Bundle object = (Bundle) second;
        ResultReceiver arg = (ResultReceiver) third;
        SessionImpl service = send.sessionImpl;
    
        if (object == null) {
            object = Bundle.EMPTY;
        }
    
        ListenableResult future = service.executeFor(result);
    
        // Without a receiver, nothing observes the result. With one, the listener runs on
        // whichever thread completes the future.
        if (arg != null) {
            future.addListener(new DeferredCall(future, arg, 2), SameThreadExecutor.INSTANCE);
        }
    }

    @Override
    public ReadOnlyList buildTrackSelections(int mediaPeriodIndex, TrackSet trackGroups, int[] tracks) {
        SelectorConfig playerWrapper = (SelectorConfig) first;
        String defaultPreferredLanguage = (String) second;
        String defaultPreferredLanguageCountry = (String) third;

        // Builds one candidate per track group. tracks needs at least trackGroups.length entries
        // or the indexing throws. No groups gives an empty list.
        ListBuilder trackSelectionBuilder = FixedList.builder();
        

        for(int i = 0; i < trackGroups.length; i++) {
            TrackCandidate builder = new TrackCandidate(
                mediaPeriodIndex,
                trackGroups,
                i,
                playerWrapper,
                tracks[i],
                defaultPreferredLanguage,
                defaultPreferredLanguageCountry
            );

            trackSelectionBuilder.add(builder);
        }

        return trackSelectionBuilder.build();
    }
    
}
