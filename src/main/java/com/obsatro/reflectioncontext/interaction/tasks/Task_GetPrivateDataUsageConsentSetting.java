/*
 * Reads one boolean setting through the iSetting2 interface and passes it to the listener. The
 * constructor registers an inner listener. When the registry activates it, it sends a Get for
 * setting id 251 under a wrapping request id. The matching Report is checked for that id and a
 * boolean value before the listener is called and the task is cleaned up. Every failure path ends
 * in onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.listeners.GetPrivateDataUsageConsentSettingListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_GetPrivateDataUsageConsentSetting extends BaseTask<GetPrivateDataUsageConsentSettingListener> {
    /**
     * Registered for the task's lifetime and removed again in unregister.
     */
    private final Setting2Male setting2Male;

    public Task_GetPrivateDataUsageConsentSetting(ReflectionListenerRegistry reflectionListenerRegistry, 
                                                  GetPrivateDataUsageConsentSettingListener listener) {
        super(reflectionListenerRegistry, listener);
        setting2Male = new Setting2Male();
        timber.log.Timber.v("Task_GetPrivateDataUsageConsentSetting");
        // No request is sent here; the Get waits for onInterfaceActivated.
        reflectionListenerRegistry.addListener(setting2Male);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(setting2Male);
    }

    private class Setting2Male implements ReflectionListener, iSetting2Male {
        /**
         * Id of the single Get call; Report ignores replies with any other id.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            iSetting2Female sfi = (iSetting2Female) reflectionHandler;
            String failureReason = "";
            try {
                // Obtained inside the try because getWrappingUniqueId can throw
                // OutOfUniqueIdsException; each exception type gets its own failure reason.
                requestId = reflectionListenerRegistry.getWrappingUniqueId(this);
                sfi.Get(requestId, 251L);
            } catch (ReflectionMarshalFailureException e) {
                failureReason = "ReflectionMarshalFailureException";
            } catch (ReflectionChannelFailureException e) {
                failureReason = "ReflectionChannelFailureException";
            } catch (OutOfUniqueIdsException e) {
                failureReason = "Out of request IDs for iSetting2, please restart the application";
            }

            if (failureReason.length() > 0) {
                onFail(failureReason);
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("Interface deactivated");
        }

        @Override
        public void Report(short reportedRequestId, long reportedSettingId, iSetting2.TiSetting2Value tiSetting2Value) {
            // Replies to other requests are ignored, but a matching reply for a different setting
            // id fails the task.
            if (reportedRequestId != requestId) {
                return;
            }

            if (reportedSettingId != 251L) {
                onFail("Reported key is wrong. Requested private data usage consent: 251, reported: " + reportedSettingId);
                return;
            }

            // discriminator 1 is a boolean value
            if (tiSetting2Value != null && tiSetting2Value.discriminator == 1) {
                String failureReason = "Invalid private data usage consent setting reported";
                // The listener is called and the task cleaned up only when the boolean reads
                // successfully; a read failure is logged and then reported.
                try {
                    boolean applied = tiSetting2Value.getEiSetting2ValueTypeBool();
                    timber.log.Timber.v("onSettingReceived (applied = %b)", applied);
                    listener.onSettingReceived(applied);
                    cleanup();
                    return;
                } catch (ReflectionBadParameterException e) {
                    timber.log.Timber.e(e, "ReflectionBadParameterException: ");
                    failureReason = "Could not determine reported setting value for private data usage consent";
                }
                onFail(failureReason);
            } else {
                // A null value or one that is not a boolean also fails the task.
                onFail("Invalid private data usage consent setting reported");
            }
        }

        /**
         * Factory-reset reports do not affect this request.
         */
        @Override
        public void ReportResetToFactoryDefault() {
            // no operation
        }
    }
}
