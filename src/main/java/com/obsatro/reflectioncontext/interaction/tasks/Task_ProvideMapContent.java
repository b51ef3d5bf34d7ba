package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflectioncontext.interaction.listeners.ProvideMapContentListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_ProvideMapContent extends BaseTask<ProvideMapContentListener> {
    /**
     * Registered in the constructor and removed in unregister; both calls use this one instance.
     */
    private final ContentProvisioningFemale contentProvisioningFemale = new ContentProvisioningFemale();
    private final String path;

    public Task_ProvideMapContent(ReflectionListenerRegistry reflectionListenerRegistry, String path, ProvideMapContentListener listener) {
        super(reflectionListenerRegistry, listener);
        this.path = path;
        reflectionListenerRegistry.addListener(contentProvisioningFemale);
    }

    private class ContentProvisioningFemale implements ReflectionListener, iContentProvisioningFemale {
        private iContentProvisioningMale contentProvisioningMale;
        /**
         * Held as an int because the grant callbacks carry an int id; the registry's long id is
         * narrowed with a cast when assigned.
         */
        private int requestId;

        @Override
        public void NotifyContentOwnershipTransferCompleted(int reqId, short result) {
            // not implemented
        }

        @Override
        public void NotifyLeasedContentGrantCompleted(int reqId, short result) {
            // Completions for other request ids are ignored, so only the grant this task started
            // can finish it.
            if(requestId != reqId) {
                return;
            }

            // A nonzero result code means the grant failed and is reported as a failure.
            if(result != 0) {
                onFail("Leased content grant failed with result " + result);
                return;
            }
            listener.onMapContentProvided(path);
            cleanup();
        }

        @Override
        public void NotifyLeasedContentRevocationCompleted(int reqId) {
            // not implemented
        }

        @Override
        public void ReconcileAndSubscribe(iContentProvisioning.TiContentProvisioningContentItem[] items, String[] homologated) {
            // not implemented
        }

        @Override
        public void Unsubscribe() {
            // not implemented
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler rfHandler) {
            // The handler is cast to the interface that accepts InitiateLeasedContentGrant.
            contentProvisioningMale = (iContentProvisioningMale)rfHandler;
            // The cast keeps the low 32 bits of the registry id, and
            // NotifyLeasedContentGrantCompleted compares against this narrowed value.
            requestId = (int)reflectionListenerRegistry.getUniqueId(this);

            String fileFullPath = "file://" + path;
            iContentProvisioning.TiContentProvisioningContentItem contentItem = new iContentProvisioning.TiContentProvisioningContentItem("navigation/map", fileFullPath);
            try {
                // This only starts the grant, and its outcome arrives later through
                // NotifyLeasedContentGrantCompleted; the catches below cover failures to send the
                // request itself.
                contentProvisioningMale.InitiateLeasedContentGrant(requestId, new iContentProvisioning.TiContentProvisioningContentItem[]{contentItem});
            } catch (ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // If the interface goes away before the completion arrives, the task ends as a failure
            // and the listener never gets the path.
            onFail("Interface deactivated");
        }
    }

    @Override
    protected void unregister() {
        // Removes the instance registered in the constructor so it stops receiving callbacks.
        reflectionListenerRegistry.removeListener(contentProvisioningFemale);
    }
}
