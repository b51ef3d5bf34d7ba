/*
 * Writes a boolean to one iSetting2 setting and confirms it by reading the Report reply. The
 * constructor stores the value and registers an inner listener. On activation, that listener wraps
 * the value as a boolean setting value, takes a request id and calls Set. The Report handler
 * checks the reply step by step: request id, key, value type, then the value itself. Only when all
 * of these agree does it call onApplied and cleanup; any mismatch other than the id goes to
 * onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * - SetListener.onFail() in case of Reflection/GUI error.<br>
 * - SetListener.onFail() in case of wrong reported value.<br>
 * - SetListener.onApplied() if requested value was successfully Set and validated.<br>
 */
public class Task_SetPrivateDataUsageConsentSetting extends BaseTask<SetListener> {
    /**
     * Inner object registered in the constructor and removed in unregister.
     */
    private final Setting2Male setting2Male = new Setting2Male();

    /**
     * Requested value, compared later with the value in the Report reply.
     */
    private final boolean value;


    public Task_SetPrivateDataUsageConsentSetting(final ReflectionListenerRegistry reflectionListenerRegistry, final boolean value) {
        // Delegates with a listener that ignores both outcomes.
        this(
                reflectionListenerRegistry,
                value,
                new SetListener() {
                    @Override
                    public void onApplied() {
                    }

                    @Override
                    public void onFail(String errorText) {
                    }
                }
        );
    }

    public Task_SetPrivateDataUsageConsentSetting(final ReflectionListenerRegistry reflectionListenerRegistry, final boolean value, final SetListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("setPrivateDataUsageConsentSetting (value = %b)",  value);

        this.value = value;

        // Hands the inner object to the registry.
        reflectionListenerRegistry.addListener(setting2Male);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(setting2Male);
    }

    private class Setting2Male implements ReflectionListener, iSetting2Male {
        /**
         * Id of the Set request; Report messages with other ids are skipped.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iSetting2Female setting2Female = (iSetting2Female) reflectionHandler;

            // Prepare to 'Set' the value..

            final iSetting2.TiSetting2Value parameterVALUE = iSetting2.TiSetting2Value.EiSetting2ValueTypeBool(value);

            try {
                // A fresh id is taken on each activation, before Set, so the Report can be matched
                // to this request.
                requestId = reflectionListenerRegistry.getWrappingUniqueId(this);

                // 251 is the key of the private data usage consent setting
                setting2Female.Set(requestId, 251L, parameterVALUE);
            }
            catch (ReflectionBadParameterException exception) {
                // Caught from the send; the task fails without waiting for a Report.
                onFail("ReflectionBadParameterException");
            }
            catch (ReflectionMarshalFailureException exception) {
                onFail("ReflectionMarshalFailureException");
            }
            catch (ReflectionChannelFailureException exception) {
                onFail("ReflectionChannelFailureException");
            }
            catch (OutOfUniqueIdsException exception) {
                onFail("Out of request IDs for iSetting2, please restart the application");
            }

        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("Interface deactivated");
        }

        @Override
        public void Report(short requestId, long key, iSetting2.TiSetting2Value value) {
            // A different id means the Report answers another request, so return without failing.
            if (this.requestId != requestId) {
                return;
            }

            // A reply for this request with a different key is treated as a failure, not as
            // something to wait past.
            if (key != 251L) {
                onFail("Reported key is wrong. Requested key: 251, reported: " + key);
                return;
            }

            // Discriminator 1 marks a boolean setting value
            if (value == null || value.discriminator != 1) {
                // A null value is rejected here, before the getter is called on it.
                onFail("Invalid value reported");

                return;
            }

            final boolean receivedValue;

            try {
                // The getter can still throw, so that failure is reported through onFail rather
                // than propagated.
                receivedValue = value.getEiSetting2ValueTypeBool();
            }
            catch (ReflectionBadParameterException exception) {
                Timber.e(exception, "ReflectionBadParameterException: ");

                onFail("Could not determine reported setting value");

                return;
            }

            // Example: requested true and reported false gives onFail "Reported value is wrong.
            // Requested value: true, reported: false".
            if (Task_SetPrivateDataUsageConsentSetting.this.value == receivedValue) {
                Timber.v("onApplied()");

                listener.onApplied();

                cleanup();
            }
            else {
                onFail("Reported value is wrong. Requested value: " + Task_SetPrivateDataUsageConsentSetting.this.value + ", reported: " + receivedValue);
            }
        }

        /**
         * A reset to factory defaults does not end this task.
         */
        @Override
        public void ReportResetToFactoryDefault() {
        }
    }
}
