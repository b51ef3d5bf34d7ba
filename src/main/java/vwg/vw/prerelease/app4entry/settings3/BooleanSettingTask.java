/*
 * Writes a boolean to setting key 300 through the iSetting2 interface and confirms it from the
 * matching report. The constructor registers an inner report listener. When the interface
 * activates, that listener sends Set with a fresh request id. The matching Report then either
 * calls onApplied and cleanup or reports a failure, and unregister removes the listener from the
 * registry.
 */
package vwg.vw.prerelease.app4entry.settings3;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class BooleanSettingTask extends BaseTask<SetListener> {

    /**
     * A single instance is added in the constructor and removed in unregister, so both calls must
     * use this same object.
     */
    private final BooleanReportListener reportListener = new BooleanReportListener();

    private final boolean expectedValue;

    public BooleanSettingTask(final ReflectionListenerRegistry reflectionListenerRegistry, final boolean value,  final SetListener listener) {
        super(reflectionListenerRegistry, listener);
        // Serves both as the value sent in Set and as the value the report must echo back.
        expectedValue = value;
        reflectionListenerRegistry.addListener(reportListener);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(reportListener);
    }

    private class BooleanReportListener implements ReflectionListener, iSetting2Male {

        /**
         * Reassigned on each activation; Report ignores ids that differ, so only the reply to this
         * listener's latest Set is checked.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            iSetting2Female female = (iSetting2Female) reflectionHandler;

            final iSetting2.TiSetting2Value value = iSetting2.TiSetting2Value.EiSetting2ValueTypeBool(expectedValue);
            try {
                // Assigned before Set is called, so the id sent equals the one Report compares
                // against.
                requestId = reflectionListenerRegistry.getWrappingUniqueId(this);
                // 300 is the setting key written by this task
                female.Set(requestId, 300L, value);
            } catch (final ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (final ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            } catch (OutOfUniqueIdsException e) {
                onFail("Out of request IDs for iSetting2, please restart the application");
            }
        }

        @Override
        public void Report(short reqId, long key, iSetting2.TiSetting2Value value) {
            // Reports for other requests are skipped without failing the task.
            if (reqId != requestId) {
                return;
            }

            if (key == 300L) {
                // discriminator 1 denotes a boolean value
                if (value == null || value.discriminator != 1) {
                    onFail("Invalid value reported");
                } else {
                    boolean b;
                    try {
                        b = value.getEiSetting2ValueTypeBool();
                    } catch (ReflectionBadParameterException e) {
                        onFail("Could not determine reported setting value");
                        return;
                    }
                    // For example, requesting true and getting a report of false fails with both
                    // values in the message.
                    if (expectedValue == b) {
                        listener.onApplied();
                        cleanup();
                    } else {
                        onFail("Reported value is wrong. Requested value: " + expectedValue + ", reported: " + b);
                    }
                }
            } else {
                onFail("Reported key is wrong. Requested key: 300, reported: " + key);
            }
        }

        @Override
        public void ReportResetToFactoryDefault() {
            // not used
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before a matching report arrives fails the task.
            onFail("Interface deactivated");
        }
    }
}
