/*
 * Fetches the user's current coordinate once from the navigation task set and delivers it as an
 * RxJava Observable of Poi. execute accepts only the user-position command type and builds the
 * stream through getCurrentPosition. It moves subscription work to the computation scheduler and
 * delivery to the Android main thread. Each subscription creates a fresh CoordinateCallback that
 * holds the subscriber. That callback turns the single listener reply into one onNext plus
 * onCompleted, an error, or a bare completion.
 */
package vwg.vw.prerelease.app4entry.command.map;

import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.ObservableCommand;
import vwg.vw.prerelease.app4entry.model2.Poi;

public class CurrentPositionProvider extends ObservableCommand<CommandParams, Poi> {
    private static final String TAG = "c";


    @Override
    public Observable<Poi> execute(CommandType commandType, CommandParams params) {
        if (commandType != CommandType.GET_USER_POSITION) {
            unsupported(commandType);
        }

        // Subscription side effects, including the coordinate request, run on a computation
        // thread, while results reach subscribers on the main thread.
        return getCurrentPosition()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    public Observable<Poi> getCurrentPosition() {
        return Observable.create(new Observable.OnSubscribe<Poi>() {
            @Override
            public void call(final Subscriber<? super Poi> subscriber) {
                if (!getReflectionContext().getNavKitManager().isConnected()) {
                    subscriber.onError(new IllegalStateException("Not connected to NavKit!"));
                }

                CoordinateListener listener = new CoordinateCallback(subscriber);
                getReflectionContext().getReflectionInteraction().getTaskSet()
                        .getCurrentCoordinate(listener);
            }
        });
    }

    /**
     * Adapts the coordinate listener to one subscriber; every callback first checks
     * isUnsubscribed, so replies that arrive after cancellation are dropped.
     */
    static class CoordinateCallback implements CoordinateListener {
        private final Subscriber<? super Poi> callback;

        private CoordinateCallback(Subscriber<? super Poi> callback) {
            this.callback = callback;
        }

        @Override
        public void onCoordinateReceived(int pLatitudeMicroDegrees, int pLongitudeMicroDegrees) {
            String.format(" onCoordinateReceived [%d, %d]", pLatitudeMicroDegrees,
                    pLongitudeMicroDegrees);
            if (callback.isUnsubscribed()) {
                return;
            }
            // Coordinates pass through unchanged in micro-degrees, so a latitude of 52.52 degrees
            // arrives and is stored as 52520000.
            callback.onNext(new Poi.Builder()
                    .setLatitude(pLatitudeMicroDegrees)
                    .setLongitude(pLongitudeMicroDegrees).build());
            callback.onCompleted();
        }

        @Override
        public void onFail(String error) {
            if (callback.isUnsubscribed()) {
                return;
            }
            callback.onError(new Throwable(error));
        }

        @Override
        public void onNoCoordinateReceived() {
            if (callback.isUnsubscribed()) {
                return;
            }
            // Completes without any onNext, so downstream operators such as flatMap see an empty
            // stream rather than an error.
            callback.onCompleted();
        }
    }
}
