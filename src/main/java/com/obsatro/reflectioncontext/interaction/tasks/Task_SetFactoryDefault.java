/*
 * Resets settings to their factory defaults through the iSetting2 interface and tells a
 * SetListener when that is done. The constructor registers a callback object. When the registry
 * activates the interface, that object sends ResetToFactoryDefault, and the
 * ReportResetToFactoryDefault callback then reports success. Send failures and loss of the
 * interface go to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Task for resetting the settings to their factory default values.
 */
public class Task_SetFactoryDefault extends BaseTask<SetListener> {
    private final Setting2Male setting2Male = new Setting2Male();

    /**
     * Uses a listener whose callbacks do nothing, for callers that do not need the result.
     */
    public Task_SetFactoryDefault(final ReflectionListenerRegistry reflectionListenerRegistry) {
        this(reflectionListenerRegistry, new SetListener() {
            @Override
            public void onApplied() {

            }

            @Override
            public void onFail(final String error) {

            }
        });
    }

    public Task_SetFactoryDefault(final ReflectionListenerRegistry reflectionListenerRegistry, final SetListener listener) {
        super(reflectionListenerRegistry, listener);
        timber.log.Timber.v("Task_SetFactoryDefault");
        // The reset request is sent only when the registry calls onInterfaceActivated on this
        // registered object.
        reflectionListenerRegistry.addListener(setting2Male);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(setting2Male);
    }

    /**
     * Responsible for handling callbacks from iSetting2.
     */
    private class Setting2Male implements ReflectionListener, iSetting2Male {

        @Override
        public void ReportResetToFactoryDefault() {
            timber.log.Timber.v("onApplied()");
            listener.onApplied();
            cleanup();
        }

        @Override
        public void Report(final short wrappingUniqueId, final long setting, final iSetting2.TiSetting2Value value) {
            // Not relevant for this
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            final iSetting2Female female = (iSetting2Female) reflectionHandler;
            try {
                // Failures while sending are reported at once, since no reset report will follow.
                female.ResetToFactoryDefault();
            } catch (final ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface fails the task, because the reset report can no longer arrive.
            onFail("Interface deactivated");
        }

    }
}
