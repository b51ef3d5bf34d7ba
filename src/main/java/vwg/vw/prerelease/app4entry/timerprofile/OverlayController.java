package vwg.vw.prerelease.app4entry.timerprofile;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.browse.source.ContactAddressSource;
import vwg.vw.prerelease.app4entry.browse.source.HomeAddressSource;
import vwg.vw.prerelease.app4entry.browse.source.PlaceItemSource;
import vwg.vw.prerelease.app4entry.browse.source.RecentPlaceSource;
import vwg.vw.prerelease.app4entry.browse.source.UserAddressItemSource;
import vwg.vw.prerelease.app4entry.core.repository.search.SearchManager;
import vwg.vw.prerelease.app4entry.platformglue.ControllerPointSearch;
import vwg.vw.prerelease.app4entry.platformglue.MapSearchClient;
import vwg.vw.prerelease.app4entry.platformglue.NavigationPointProvider;

/**
 * A controller which runs a search over a configurable set of item sources.
 */
public class OverlayController {

    /**
     * The handler passed on to the search manager.
     */
    private final UiHandler handler;

    /**
     * The event handler for callbacks.
     */
    private final Handler h = new Handler();

    /**
     * The search manager which runs the search over the registered sources.
     */
    private SearchManager player;

    /**
     * The item source last delivered by the search manager.
     */
    private ItemSource stateSource;

    /**
     * The sources which are registered with the search manager on start.
     */
    private final List<SearchProvider> pendingTasks = new ArrayList<>();

    /**
     * A listener to receive status updates about the search.
     */
    private ControllerListener listener;

    /**
     * Constructor of the class.
     *
     * @param handler The handler passed on to the search manager.
     */
    public OverlayController(UiHandler handler) {
        this.handler = handler;
    }

    /**
     * Creates a new search manager.
     */
    private void createPlayer() {
        // The manager reports results through onStateLoaded, so a restart replaces the previous
        // manager's callback target.
        player = new SearchManager(this::onStateLoaded, handler);
    }

    /**
     * Pushes the current item source to the listener.
     */
    private void pushState() {
        // Runs only from the delayed post in onStateLoaded; detach and dispose remove pending
        // posts, so this does not run after the listener is cleared there.
        listener.onStateChanged(stateSource);
    }

    /**
     * Called when the search manager delivers an item source.
     *
     * @param src The current item source.
     */
    private void onStateLoaded(ItemSource src) {
        stateSource = src;
        if (listener != null) {
            // Debounce: each new item source cancels the pending push, so only the latest source
            // reached within 200 ms of quiet is delivered.
            h.removeCallbacksAndMessages(null);
            // Example: results at 0, 150 and 300 ms produce one push at 500 ms carrying the third
            // result.
            h.postDelayed(this::pushState, 200);
        }
    }

    /**
     * Calls onOpen on the controller listener, if any.
     */
    private void notifyOpen() {
        ControllerListener listener = this.listener;
        if (listener != null) {
            listener.onOpen();
        }
    }

    /**
     * Calls onClose on the controller listener, if any.
     */
    private void notifyClose() {
        ControllerListener listener = this.listener;
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Starts the controller and passes the search criteria to a new search manager.
     *
     * @param criteria The search criteria to pass to the search manager.
     * @param listener The listener called for controller updates.
     */
    public void start(SearchCriteria criteria, ControllerListener listener) {
        // Clears pushes still pending from a previous run so they cannot reach the new listener.
        h.removeCallbacksAndMessages(null);
        this.listener = listener;
        if (player != null) {
            player.shutdown();
        }
        createPlayer();
        // Sources added after start are not registered until the next start.
        for (SearchProvider task : pendingTasks) {
            player.register(task);
        }
        // onClose is the start notification, matching the listener interface docs.
        notifyClose();
        player.search(criteria);
    }

    /**
     * Clears the list of sources.
     */
    public void clearPending() {
        h.removeCallbacksAndMessages(null);
        // Already running managers keep their registered sources; this only affects the next
        // start.
        pendingTasks.clear();
    }

    /**
     * Stops processing callbacks and detaches the current listener.
     */
    public void detach() {
        h.removeCallbacksAndMessages(null);
        listener = null;
    }

    /**
     * Adds a place item source.
     */
    public void addPrimaryTask() {
        pendingTasks.add(new PlaceItemSource(new MapSearchClient()));
    }

    /**
     * Adds a user address source.
     */
    public void addSecondaryTask() {
        pendingTasks.add(new UserAddressItemSource(new NavigationPointProvider()));
    }

    /**
     * Adds a contact address source which includes details.
     */
    public void addTimerTask() {
        ContactAddressSource task = new ContactAddressSource();
        task.setWithDetails(true);
        pendingTasks.add(task);
    }

    /**
     * Adds a recent place source.
     */
    public void addTertiaryTask() {
        pendingTasks.add(new RecentPlaceSource(new ControllerPointSearch()));
    }

    /**
     * Adds a home address source.
     */
    public void addQuaternaryTask() {
        pendingTasks.add(new HomeAddressSource(new NavigationPointProvider()));
    }

    /**
     * Shuts down a running search manager and notifies the listener.
     */
    public void dispose() {
        // Without a running manager dispose does nothing and onOpen is not called.
        if (player != null) {
            player.shutdown();
            player = null;
            h.removeCallbacksAndMessages(null);
            // onOpen is the dispose notification, matching the listener interface docs.
            notifyOpen();
        }
    }

    /**
     * The listener interface used to receive controller updates.
     */
    public interface ControllerListener {

        /**
         * Delivers the current item source.
         *
         * @param src The item source containing the state data.
         */
        void onStateChanged(ItemSource src);

        /**
         * Called when the controller is disposed.
         */
        void onOpen();

        /**
         * Called when the controller is started.
         */
        void onClose();
    }
}
