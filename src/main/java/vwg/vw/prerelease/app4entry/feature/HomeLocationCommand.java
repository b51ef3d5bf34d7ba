/*
 * Sets or reads the stored home location through favourite tasks on the reflection context.
 * SET_HOME_LOCATION starts an AddLocationTask whose listener does nothing, so no success or
 * failure is reported. GET_HOME_LOCATION starts a LocationLookupTask that passes its result to the
 * callback in the params. execute itself always returns EMPTY. observeHomeLocation wraps the same
 * lookup in an Observable that emits one Poi or one error for each subscription.
 */
package vwg.vw.prerelease.app4entry.feature;

import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.favourite.AddLocationTask;
import vwg.vw.prerelease.app4entry.favourite.LocationLookupTask;

public class HomeLocationCommand extends Command<HomeLocationParams, CommandResult> {


    private static final String TAG = "d";

    /**
     * Forwards both outcomes of the lookup to the given callback without changing them.
     */
    private void fetchHomeLocation(final HomeLocationParams.HomeLocationCallback callback) {
        new LocationLookupTask(getReflectionContext().getReflectionListenerRegistry(),
                new LocationLookupTask.LocationLookupListener() {
                    @Override
                    public void onLocationReady(Poi location) {
                        callback.onSuccess(location);
                    }

                    @Override
                    public void onFail(String cause) {
                        callback.onFail(cause);
                    }
                });
    }

    /**
     * All three listener methods are empty, so the caller never learns whether the add worked or
     * which handle it got.
     */
    private void addHomeLocation(Poi poi) {
        LocationHandleListener locationHandleListener = new LocationHandleListener() {
            @Override
            public void onFail(String s) {
            }

            @Override
            public void onLocationHandle(long l) {
            }

            @Override
            public void onNoLocationHandle() {
            }
        };
        new AddLocationTask(getReflectionContext().getReflectionListenerRegistry(), locationHandleListener, poi);
    }

    @Override
    public CommandResult execute(final CommandType commandType, final HomeLocationParams homeLocationParams) {
        // Without a reflection context the call returns at once. In that case even unsupported
        // types return EMPTY instead of throwing.
        if (getReflectionContext() == null) {
            return CommandResult.EMPTY;
        }

        switch (commandType) {
            case SET_HOME_LOCATION:
                // HomeLocationParams.of(poi) is enough here, because the callback is not used.
                Poi locationToSet = homeLocationParams.location;
                addHomeLocation(locationToSet);
                break;
            case GET_HOME_LOCATION:
                // Here the callback must be set; params built with of() carry a null callback.
                fetchHomeLocation(homeLocationParams.callback);
                break;
            default:
                // unsupported always throws, so the break after it is never reached.
                super.unsupported(commandType);
                break;
        }

        return CommandResult.EMPTY;
    }

    /**
     * Each subscription starts a new lookup, because fetchHomeLocation runs inside call. Unlike
     * execute, there is no check for a missing reflection context.
     */
    public rx.Observable<Poi> observeHomeLocation() {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Poi>() {
            @Override
            public void call(final rx.Subscriber<? super Poi> subscriber) {
                fetchHomeLocation(new HomeLocationParams.HomeLocationCallback() {
                    @Override
                    public void onSuccess(Poi location) {
                        // Results that arrive after the subscriber has unsubscribed are dropped.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onNext(location);
                        // Success emits exactly one Poi and then completes.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(String cause) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // The failure text is wrapped in an Exception, because onError needs a
                        // Throwable.
                        subscriber.onError(new Exception(cause));
                    }
                });
            }
        });
    }

}
