package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflectioncontext.interaction.listeners.RevokeMapContentListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Revokes the leased map content at the given path in two steps: leased revocation first, then
 * ownership transfer, and reports the path once the transfer succeeds.
 */
public class Task_RevokeMapContent extends BaseTask<RevokeMapContentListener> {

    /**
     * Registered in the constructor and removed in unregister; both calls use this one instance.
     */
    private final ContentProvisioningFemale contentProvisioningFemale = new ContentProvisioningFemale();
    private final String path;

    public Task_RevokeMapContent(ReflectionListenerRegistry reflectionListenerRegistry, String path, RevokeMapContentListener listener) {
        super(reflectionListenerRegistry, listener);
        this.path = path;
        reflectionListenerRegistry.addListener(contentProvisioningFemale);
    }

    private class ContentProvisioningFemale implements ReflectionListener, iContentProvisioningFemale {
        /**
         * Kept in a field because NotifyLeasedContentRevocationCompleted needs it later to send
         * the second request.
         */
        private iContentProvisioningMale contentProvisioningMale;
        /**
         * Holds the id of whichever step is pending, first the revocation and then the ownership
         * transfer; each completion handler compares against it.
         */
        private int requestId;

        //used for InitiateContentOwnershipTransfer after leasedContentRevocation is completed
        @Override
        public void NotifyContentOwnershipTransferCompleted(int reqId, short result) {
            // Only the transfer started in NotifyLeasedContentRevocationCompleted matches here,
            // since requestId was replaced just before that call.
            if(requestId != reqId) {
                return;
            }

            // A nonzero result code means the transfer failed and is reported as a failure.
            if(result != 0) {
                onFail("Content ownership transfer failed with result " + result);
                return;
            }
            listener.onMapContentRevoked(path);
            cleanup();
        }

        //used for InitiateLeasedContentGrant
        @Override
        public void NotifyLeasedContentGrantCompleted(int reqId, short result) {
            // not implemented
        }

        @Override
        public void NotifyLeasedContentRevocationCompleted(int reqId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
            // Ignores revocation completions for other ids; this callback carries no result code,
            // so any matching completion moves on to the transfer step.
            if(requestId != reqId) {
                return;
            }

            // An empty item array is what the transfer request carries.
            iContentProvisioning.TiContentProvisioningContentItem[] contentItemList = {};

            // A new id is taken before sending so that NotifyContentOwnershipTransferCompleted can
            // match the transfer reply.
            requestId = (int)reflectionListenerRegistry.getUniqueId(this);
            // Exceptions from this call are not caught here; they leave the callback, as its
            // throws clause declares.
            contentProvisioningMale.InitiateContentOwnershipTransfer(requestId, contentItemList);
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
            contentProvisioningMale = (iContentProvisioningMale)rfHandler;
            // The registry's long id is narrowed to int to match the int ids these callbacks
            // carry.
            requestId = (int)reflectionListenerRegistry.getUniqueId(this);

            String fileFullPath = "file://" + path;
            iContentProvisioning.TiContentProvisioningContentItem contentItem = new iContentProvisioning.TiContentProvisioningContentItem("navigation/map", fileFullPath);
            try {
                // Only the first step is sent here; the second waits for
                // NotifyLeasedContentRevocationCompleted.
                contentProvisioningMale.InitiateLeasedContentRevocation(requestId, new iContentProvisioning.TiContentProvisioningContentItem[]{contentItem});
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
            // Loss of the interface at any point before the transfer completes ends the task as a
            // failure.
            onFail("Interface deactivated");
        }


    }

    @Override
    protected void unregister() {
        // Removes the instance added in the constructor so it stops receiving callbacks.
        reflectionListenerRegistry.removeListener(contentProvisioningFemale);
    }
}
