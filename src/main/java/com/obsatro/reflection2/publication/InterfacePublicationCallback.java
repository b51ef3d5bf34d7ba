package com.obsatro.reflection2.publication;

    /**
     * Interface definition to get the information at the female side of the publication interface.
     * Overriding the function will allow tracking all active interfaces.
     * 
     */
    public interface InterfacePublicationCallback
    {
        /**
         * Callback information related to the published interfaces.
         * Implementing this interface will allow for tracking all active interfaces.
         * 
         * @param clientInterfaces       Integer array containing the interfaces of the Server.
         *                               Note: The array can be empty
         * @param serverInterfaces       Integer array containing the interfaces of the client.
         *                               Note: The array can be empty
         */
        public void onPublishInterfaces(int[] clientInterfaces, int[] serverInterfaces);
    };
