package com.obsatro.reflection2.publication;

import com.obsatro.reflection2.IReflectionInterfaceListObserver;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemale;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMale;
import com.obsatro.reflection2.log.ReflectionLogger;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/*
* Interface publication provides support for:
* - Enabling interfaces
* - Disabling interfaces
* - Registering a publication callback.
*
* A male interface publication instance can publish their provided 
* interfaces to a female interface publication instance. The interface
* publication instance will enable all the connected interfaces.
* 
* Female interface publication publishes the received connected client
* interfaces to the user (male) code. 
*/

    public class InterfacePublication extends ReflectionHandler implements IReflectionInterfaceListObserver, 
                                                                           iInterfacePublicationFemale, 
                                                                           iInterfacePublicationMale
{
    /**
     * This flag is never read within this class.
     */
    private static boolean                      debugEnabled;

    protected iInterfacePublicationFemale       mFemale;
    
    private SortedSet                           primaryInterfaces = new TreeSet();
    private SortedSet                           secondaryInterfaces = new TreeSet();

    private String                              logTag = "InterfacePublication";
    /**
     * This flag is set while syncing, because activate and deactivate calls can trigger
     * interfaceListChanged. That prevents a reentrant sync. It is volatile so the flag is visible
     * across threads.
     */
    private volatile boolean                    updating = false;
    private InterfacePublicationCallback        callback = null;

    public InterfacePublication(ReflectionFramework pFramework)
    {       
        super(pFramework);

        mFramework.addInterfaceListObserver(this);        
    }

    private void syncInterfaces()
    {
        try
        {
            updating = true;
        
            Iterator it;

                        /*
                * Obtain both the primary and the secondary connected
                * interface list.
                */
            Set activePrimaryInterfaces = mFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_PENDING, ReflectionFramework.INTERFACE_SIDE_MALE);
            Set activeSecondaryInterfaces = mFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_PENDING, ReflectionFramework.INTERFACE_SIDE_FEMALE);

            // The loops iterate over copies, so a reentrant PublishInterfaces that clears the sets
            // cannot break the iteration.
            SortedSet primaryInterfacesClone = (SortedSet)(((TreeSet)primaryInterfaces).clone());
            SortedSet secondaryInterfacesClone = (SortedSet)(((TreeSet)secondaryInterfaces).clone());
        
            /*
            * Enable all local interfaces which are connected on the server.
            */
            for(it = primaryInterfacesClone.iterator(); it.hasNext();)
            {
                int interfaceHandle = ((Integer)it.next()).intValue();
        
                // A published primary interface is activated on the female side only when it is
                // pending there. The secondary loop below does the same on the male side.
                if(activeSecondaryInterfaces.contains(interfaceHandle))
                {
                    mFramework.activateInterface(interfaceHandle, ReflectionFramework.INTERFACE_SIDE_FEMALE);
                }
            }
            
            for(it = secondaryInterfacesClone.iterator(); it.hasNext();)
            {
                int interfaceHandle = ((Integer)it.next()).intValue();
                
                if(activePrimaryInterfaces.contains(interfaceHandle))
                {
                    mFramework.activateInterface(interfaceHandle, ReflectionFramework.INTERFACE_SIDE_MALE);
                }
            }
            
            /*
            * Disable all interfaces which are not published
            * by the female counterpart. Except for the publication
            * interface itself.
            */
            Set activeLocalSecondaryInterfaces = mFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_MALE);
            Set activeLocalPrimaryInterfaces = mFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_FEMALE);

            for(it = activeLocalSecondaryInterfaces.iterator(); it.hasNext();)
            {
                int interfaceHandle = ((Integer)it.next()).intValue();
                
                // The publication interface itself is never deactivated here.
                if((interfaceHandle != ReflectionFramework.IID_INTERFACEPUBLICATION) && (secondaryInterfacesClone.contains(interfaceHandle) == false))
                {
                    mFramework.deactivateInterface(interfaceHandle, ReflectionFramework.INTERFACE_SIDE_MALE);
                }
            }
            
            for(it = activeLocalPrimaryInterfaces.iterator(); it.hasNext();)
            {
                int interfaceHandle = ((Integer)it.next()).intValue();
                
                if((interfaceHandle != ReflectionFramework.IID_INTERFACEPUBLICATION) && (primaryInterfacesClone.contains(interfaceHandle) == false))
                {
                    mFramework.deactivateInterface(interfaceHandle, ReflectionFramework.INTERFACE_SIDE_FEMALE);
                }
            }
        }
        finally
        {
            updating = false;
        }        
    }
    
        /*
    * Publish interfaces is the only function within this interface. The 
    * function will allow a male interface publication to publish the provided
    * interface to the female interface publication.
    * 
    *   @param serverInterfaces             Contains the interfaces which are advertised by the 
    *                                       remote/server as ones which can be enabled shortly there 
    *                                       after.
    *   @param clientInterfaces             Contains the interfaces which this local/client provides
    *                                       to be enabled on the server.
    */
    @Override
    public void PublishInterfaces(int[] serverInterfaces, int[] clientInterfaces)
    {
        // Each publication replaces the previous sets completely. An empty array therefore leads
        // to deactivation of every local interface except handle 1.
        primaryInterfaces.clear();
        secondaryInterfaces.clear();
        
        for(int lcv=0; lcv<serverInterfaces.length;lcv++)
        {
            primaryInterfaces.add(serverInterfaces[lcv]);
        }
        
        for(int lcv=0; lcv<clientInterfaces.length;lcv++)
        {
            secondaryInterfaces.add(clientInterfaces[lcv]);
        }
        
                /*
        * Update the local interfaces domain published as 
        * soon as possible.
        */
        syncInterfaces();
                
        // The callback is copied into a local first, so an unregister that happens between the
        // check and the call cannot cause a null call.
        InterfacePublicationCallback    cb = callback;
        if(cb != null)
            cb.onPublishInterfaces(serverInterfaces,clientInterfaces);
    }
    
    @Override
    public void __bindPeer (ReflectionHandler pHandler) 
    {
        if(iInterfacePublicationFemale.class.isInstance(pHandler))
        {
            mFemale = (iInterfacePublicationFemale)pHandler;
        }

        // A null peer means the binding was removed, so the published sets are cleared. mFemale
        // itself keeps its old value.
        if(pHandler == null)
        {
            primaryInterfaces.clear();
            secondaryInterfaces.clear();    
        }
    }

    @Override
    protected boolean __deactivateInterface()
    {
        primaryInterfaces.clear();
        secondaryInterfaces.clear();    

        return true;
    }

    @Override
    public void interfaceListChanged(ReflectionFramework framework)
    {
        // Changes caused by our own syncInterfaces are ignored to avoid recursion.
        if(updating == false)
        {
            syncInterfaces();  

            if(this.mFemale != null)
            {
                Set serverInterfaces = this.mFramework.getInterfaceList(6, ReflectionFramework.INTERFACE_SIDE_MALE);
                Set clientInterfaces = this.mFramework.getInterfaceList(6, ReflectionFramework.INTERFACE_SIDE_FEMALE);
            
                // Nothing is sent when both lists are empty or they equal the last published sets.
                // This avoids repeating the same publication to the female side.
                if((serverInterfaces.isEmpty() && clientInterfaces.isEmpty()) ||
                        (serverInterfaces.equals(this.primaryInterfaces) && clientInterfaces.equals(this.secondaryInterfaces)))
                {
                    /*
                    *       Client/Server interfaces are not changed or there are
                    *       no interfaces at all.
                    */
                    return;
                }
                
                int clientInterfacesOfServer[] = new int[serverInterfaces.size()];
                int clientInterfacesOfClient[] = new int[clientInterfaces.size()];
                
                Iterator it;
                int lcv = 0;
                for(it = serverInterfaces.iterator(); it.hasNext();)
                {
                    clientInterfacesOfServer[lcv++] = ((Integer)it.next()).intValue();
                }
                
                lcv = 0;
                for(it = clientInterfaces.iterator(); it.hasNext();)
                {
                    clientInterfacesOfClient[lcv++] = ((Integer)it.next()).intValue();
                }
                
                try
                {
                    this.mFemale.PublishInterfaces(clientInterfacesOfServer, clientInterfacesOfClient);
                }
                catch(ReflectionException e)
                {
                    // A failed publish is only logged; the next list change will try again.
                    ReflectionLogger.getLogger().e(logTag, "Error in communication: " + e.getMessage());
                }
            }
        }
    }

    /*
    * Registers the callback which are related to this interface.
    * If there is already a callback registration there is no registration made.
    * 
    *       @param cb       Interface callback instance
    *       @result         Boolean indicating if the callback was registered. True indicates
    *                       the callback was registered. False indicates there already was
    *                       a registered callback
    */
    public boolean registerCallback(InterfacePublicationCallback cb)
    {
        boolean     retVal = false;
        
        // Only one callback is kept. A second registration is refused instead of replacing the
        // first.
        if(callback == null)
        {
            callback = cb;
            retVal = true;
        }
        
        return retVal;
    }
    
    /*
    * Unregister the current active callback if there is one.
    * If there is no registered callback there is nothing done
    * 
    *       @result         Boolean indicating if the callback was unregistered. True indicates
    *                       the callback was unregistered. False indicates there was no
    *                       registered callback.
    */
    public boolean unregisterCallback()
    {
        boolean     retVal = false;
        
        if(callback != null)
        {
            callback = null;
            retVal = true;
        }
        
        return retVal;
    }
}
