/*
 * Turns the coordinates of a Poi into address details through an AddressLookupTask. execute
 * returns EMPTY at once. The found Poi or the failure cause reaches the caller only through the
 * callback held in the params, so the callback must not be null.
 */
package vwg.vw.prerelease.app4entry.feature;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.location.AddressLookupTask;
import vwg.vw.prerelease.app4entry.location.LocationInfoListener;

public class CoordInfoCommand extends Command<HomeLocationParams, CommandResult> {
    @Override
    public CommandResult execute(CommandType commandType, final HomeLocationParams homeLocationParams) {
        // Any other type throws through unsupported before a lookup is started.
        if (commandType != CommandType.GET_COORD_INFO) {
            unsupported(commandType);
        }

        // Needs reflectionContext to be set. Parameters built with HomeLocationParams.of have a
        // null callback, so callers must use the two-argument constructor. The task object is not
        // kept, so the listener below is the only way the result comes back.
        new AddressLookupTask(reflectionContext.getReflectionListenerRegistry(),
                homeLocationParams.location.getLatitude(),
                homeLocationParams.location.getLongitude(),
                new LocationInfoListener() {
                    @Override
                    public void onLocationResult(Poi location) {
                        homeLocationParams.callback.onSuccess(location);
                    }

                    @Override
                    public void onFail(String cause) {
                        homeLocationParams.callback.onFail(cause);
                    }
                });

        return CommandResult.EMPTY;
    }
}
