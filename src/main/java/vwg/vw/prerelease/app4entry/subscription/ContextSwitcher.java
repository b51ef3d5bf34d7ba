/*
 * Reacts to a change of the active audio or media source by moving the screen to the matching
 * context. onActiveSourceChange first checks the current screen context. It then maps the audio
 * source to a context type, and for the media player it maps the media source instead. The chosen
 * type is submitted as a context action to the action executor's queue.
 */
package vwg.vw.prerelease.app4entry.subscription;

import vwg.vw.prerelease.app4entry.core.action.ContextAction;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ActiveSourceController;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

public class ContextSwitcher implements ActiveSourceController.ActiveSourceListener {
    @Override
    public void onActiveSourceChange(MediaSourceType activeMediaSource, AudioSourceType activeAudioSource) {
        ScreenContextManager screenContextManager = ServiceLocator.get(ScreenContextManager.class);
        ScreenContext currentScreenContext = screenContextManager.getCurrentContext();
        // With no current context there is nothing to switch from, so the change is ignored.
        if (currentScreenContext == null) {
            return;
        }
        ScreenContext.ContextType type = currentScreenContext.getType();
        // navigation and main menu keep their context
        if (type != ScreenContext.ContextType.NAVIGATION && type != ScreenContext.ContextType.MAIN_MENU) {
            switchContextForSource(activeMediaSource, activeAudioSource);
        }
    }

    private void switchContextForSource(MediaSourceType activeMediaSource, AudioSourceType activeAudioSource) {
        String msg = "Switching context activeMediaSource: " + activeMediaSource + " activeAudioSource: " + activeAudioSource;
        // Only tuner, Bluetooth and media player are mapped; any other audio source leaves the
        // context as it is. Bluetooth audio opens the media screen, the same as USB or SD
        // playback.
        switch (activeAudioSource) {
            case TUNER:
                switchContext(ScreenContext.ContextType.RADIO);
                break;
            case BLUETOOTH:
                switchContext(ScreenContext.ContextType.MEDIA);
                break;
            case MEDIA_PLAYER:
                switchContextForMedia(activeMediaSource);
                break;
        }
    }

    /**
     * For example, USB and SD both give MEDIA. A media source other than AUX, USB, SD or IPOD
     * gives no type, so no switch takes place.
     */
    private void switchContextForMedia(MediaSourceType activeMediaSource) {
        ScreenContext.ContextType type = null;
        if (activeMediaSource == MediaSourceType.AUX) {
            type = ScreenContext.ContextType.AUX;
        } else if (activeMediaSource == MediaSourceType.USB || activeMediaSource == MediaSourceType.SD) {
            type = ScreenContext.ContextType.MEDIA;
        } else if (activeMediaSource == MediaSourceType.IPOD) {
            type = ScreenContext.ContextType.IPOD;
        }
        if (type == null) {
            return;
        }
        switchContext(type);
    }

    /**
     * Each call wraps a new ScreenContext of the given type in a new ContextAction and hands it to
     * the executor's submitQueued.
     */
    private void switchContext(ScreenContext.ContextType type) {
        ContextAction action = new ContextAction(new ScreenContext(type));
        ActionExecutor actionExecutor = ServiceLocator.get(ActionExecutor.class);
        actionExecutor.submitQueued(action);
    }
}
