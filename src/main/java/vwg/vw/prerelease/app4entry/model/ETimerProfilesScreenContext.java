/*
 * Screen context for the timer profiles screen, constructed with an empty Bundle so it starts with
 * a non-null parameter.
 */
package vwg.vw.prerelease.app4entry.model;

import android.os.Bundle;

public class ETimerProfilesScreenContext extends ScreenContext {
    private static final String E_TIMER_ID = "eTimerId";

    public ETimerProfilesScreenContext(){
        super(ContextType.E_TIMER_PROFILES);
        setParameter(new Bundle());
    }
}
