/*
 * Forwards fixes from an external location provider to the ProxyPosition, stamped with Clock time,
 * and hands location duty back and forth with the Adapter: enabling the provider turns the
 * Adapter's own location listeners off, and disabling it turns them back on.
 */
package com.obsatro.positioning;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.obsatro.positioning.clock.Clock;

/** 
* Class to handle external location providers.
 */
public class ExternalLocationListener implements LocationListener
{
    /** The position object the locations are sent to */
    private final ProxyPosition mPosition;
    private final Adapter mAdapter;
    
    /**
     * Constructor
     * 
     * @param position
     * @param adapter
     */
    public ExternalLocationListener(final ProxyPosition position,
            final Adapter adapter)
    {
        mPosition = position;
        mAdapter = adapter;
    }
    
    @Override
    public void onLocationChanged(Location location)
    {
        mPosition.sendLocation(Clock.getTime(), location);
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        // Adapter.enable removes its listeners before re-registering, so repeated disable notices
        // do not stack registrations.
        mAdapter.enable();
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        mAdapter.disable();
        // Null properties make Position fall back to defaults; the provider name travels as the
        // version string.
        mPosition.sendLocationConfiguration(null, provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

}
