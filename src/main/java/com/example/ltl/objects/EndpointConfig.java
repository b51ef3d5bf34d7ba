package com.example.ltl.objects;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**Object Config for Endpoint
 *
 */

public class EndpointConfig {

    private String endpoint;
    private String endpointId;
    private Set <TextIds> textIds;

    public EndpointConfig() {
    }

    public EndpointConfig(String endpoint, String endpointId, Set<TextIds> textIds) {
        this.endpoint = endpoint;
        this.endpointId = endpointId;
        // Copies keep insertion order and isolate the internal set; a null argument throws a
        // NullPointerException.
        this.textIds = new LinkedHashSet<> ( textIds );
    }

    /**Get Endpoint String
     *
     * @return String link
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**Get Endpoint Id
     *
     * @return String Id
     */
    public String getEndpointId() {
        return endpointId;
    }

    /**Get TextIds for the Endpoint
     *
     * @return Set Containing each TextIds
     */
    public Set<TextIds> getTextIds() {
        return new LinkedHashSet<> ( textIds );
    }

    /** Set Endpoint
     *
     * @param endpoint endpoint String
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Set EndpointId
     *
     * @param endpointId String
     */
    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    /** Set Text Ids
     *
     * @param textIds Set of textIds objects
     */
    public void setTextIds(Set<TextIds> textIds) {
        this.textIds = new LinkedHashSet<> ( textIds );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        EndpointConfig endpoint = (EndpointConfig) o;
        // The textIds comparison does not depend on order and relies on TextIds.equals. It throws
        // if this object's fields are unset, for example after the no-argument constructor.
        return (this.endpoint.equals ( endpoint.getEndpoint () )
                && this.endpointId.equals ( endpoint.getEndpointId () )
                && this.textIds.size () == endpoint.getTextIds ().size ()) &&
                new ArrayList<> ( this.textIds ).containsAll ( endpoint.getTextIds () );
    }

    @Override
    public int hashCode() {
        // Identity hashCode does not agree with equals, so ConfigFile's containsAll on a
        // LinkedHashSet may not find equal endpoints by hash.
        return super.hashCode ();
    }
}
