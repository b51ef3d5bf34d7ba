/*
 * Runs an Operation that sends a TrackPlayRequest and finishes when renderer events or the request
 * result show an outcome. execute attaches a renderer listener and then queues the request, twice
 * when sendTwice is set. The operation completes when the renderer stops, when the reported offset
 * drops below the stored position, when a renderer update arrives after an unplayable-file error,
 * or on request success when finishOnError is set. onComplete detaches the listener. HTTP errors
 * fail the operation unless the request reports an unplayable file; in that case a ShortToast with
 * the source url is queued instead.
 */
package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.request.playback.TrackPlayRequest;
import vwg.vw.prerelease.app4entry.popup.ShortToast;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;

/**
 * handles sending of the request for playing a track.
 */

public class RendererWatcher extends Operation {

    private TrackPlayRequest currentItem;

    // <editor-fold defaultstate="collapsed" desc="field">

    private static final String TAG = "i0";
    private int trackIndex;
    private String sourceUrl;
    private long position;
    private boolean finishOnError;
    boolean sendTwice;

    // </editor-fold>

    public RendererWatcher(boolean sendTwice, boolean finishOnError, int position, String sourceURL, long trackIndex) {
        // The int argument becomes the track index sent in the request, and the long argument
        // becomes the offset threshold used by onPosition.
        this.sourceUrl = sourceURL;
        this.trackIndex = position;
        this.sendTwice  = sendTwice;
        this.position = trackIndex;
        this.finishOnError = finishOnError;
    }

    private RendererController.RendererListener rendererListener = new RendererController.RendererListener() {
        @Override
        public void onPosition(long position) {
            // An offset below the stored position completes the operation; e.g., with position
            // 120000, a report of 500 completes it and 130000 does not.
            if (position < RendererWatcher.this.position) {
                complete();
            }
        }

        @Override
        public void onRendererChanged(MediaRenderer mediaRenderer) {
            // A renderer change completes the operation only after the error handler has recorded
            // a request that reports an unplayable file.
            if (currentItem != null && currentItem.isUnplayableFile()) {
                complete();
            }
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
            complete();
        }
    };

    // <editor-fold defaultstate="collapsed" desc="private">

    private void attachListener() {
        RendererController controller = ServiceLocator.get(RendererController.class);
        controller.addRendererListener(rendererListener);
    }

    private void detachListener() {
        RendererController controller = ServiceLocator.get(RendererController.class);
        controller.removeRendererListener(rendererListener);
    }

    private void startPlayback() {
        ActionExecutor actionExecutor = ServiceLocator.get(ActionExecutor.class);
        final TrackPlayRequest playRequest = new TrackPlayRequest(trackIndex);
        playRequest.setListener(new HttpAction.ActionListener() {
            @Override
            public void onError(HttpAction action, AppException exception) {

                // The cast holds because this listener is only attached to the TrackPlayRequest
                // built above.
                currentItem = (TrackPlayRequest)action;
                // Errors other than an invalid HTTP status fail the operation directly.
                if (exception.getCode() ==  AppException.ErrorCode.INVALID_HTTP_RESPONSE_STATUS_CODE) {

                    // An unplayable file does not fail the operation; it shows a toast, and the
                    // next renderer change completes the operation.
                    if (currentItem.isUnplayableFile()) {
                        ShortToast shortToast = new ShortToast(sourceUrl);
                        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
                        taskQueue.enqueue(shortToast);
                    } else {
                        fail(exception);
                    }
                } else {
                    fail(exception);
                }
            }

            @Override
            public void onSuccess(HttpAction action) {
                // Without the flag, success leaves completion to the renderer events.
                if (finishOnError) {
                    complete();
                }
            }
        });
        actionExecutor.submitQueued(playRequest);
        // The same request object, with the same listener, is queued a second time.
        if (sendTwice) {
            actionExecutor.submitQueued(playRequest);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="overridden">

    @Override
    protected void onComplete() {
        detachListener();
    }

    @Override
    protected void execute() {
        // The listener is attached before the request is queued, so renderer events caused by the
        // request cannot be missed.
        attachListener();
        startPlayback();
    }

    // </editor-fold>
}
