package vwg.vw.prerelease.app4entry.command;

/**
 * The result is wrapped in an Observable of U, so the work runs when the caller subscribes to it.
 */
public abstract class ObservableCommand<T extends CommandParams, U> extends Command<T, rx.Observable<U>> {
}
