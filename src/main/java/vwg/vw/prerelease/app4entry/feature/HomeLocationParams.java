package vwg.vw.prerelease.app4entry.feature;

import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.model2.Poi;

/**
 * Carries a Poi and an optional callback. The fields are package-private and are read directly by
 * the commands in this package.
 */
public class HomeLocationParams implements CommandParams {

    Poi location;
    HomeLocationCallback callback;

    public interface HomeLocationCallback{
        void onSuccess(Poi location);

        void onFail(String cause);
    }

    public HomeLocationParams(Poi location, HomeLocationCallback homeLocationCallback) {
        this.location = location;
        this.callback = homeLocationCallback;
    }

    /**
     * Gives a null callback, so it fits SET_HOME_LOCATION but not GET_HOME_LOCATION or
     * CoordInfoCommand.
     */
    public static HomeLocationParams of(Poi location) {
        return new HomeLocationParams(location, null);
    }

}
