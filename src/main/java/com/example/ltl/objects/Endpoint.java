package com.example.ltl.objects;

/** Describe Endpoint structure
 *
 */
public class Endpoint {
    private String endpointId;
    private String appId;
    private String endpointLink;

    /** Get AppId
     *
     * @return String Value
     */
    public String getAppId() {
        return appId;
    }

    /** Get Endpoint Id
     *
     * @return String Id
     */
    public String getEndpointId() {
        return endpointId;
    }

    /** Get Endpoint String
     *
     * @return link string
     */
    public String getEndpointLink() {
        return endpointLink;
    }


    /** Set App Id String value
     *
     * @param appId value of App Id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** Set endpoint id
     *
     * @param endpointId string value
     */
    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    /** Set endpoint link
     *
     * @param endpointLink link value
     */
    public void setEndpointLink(String endpointLink) {
        this.endpointLink = endpointLink;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        Endpoint endpoint = (Endpoint) o;
        // All three fields have no initial value; equals throws a NullPointerException if any of
        // them is null on this object.
        return endpointId.equals ( endpoint.endpointId ) &&
               appId.equals ( endpoint.appId ) &&
               endpointLink.equals ( endpoint.endpointLink );
    }

    @Override
    public int hashCode() {
        // Identity hashCode does not agree with equals.
        return super.hashCode ();
    }
}
