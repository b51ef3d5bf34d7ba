/*
 * Holds the vehicle's charging timers, timer profiles and power providers as received from
 * subscription handlers, and notifies TimerListeners after each change. When the presenter starts
 * running, it posts the current UTC date and time to the car URI and requests five subscriptions
 * through SubscriptionPresenter, creating each handler only if its field is null. resetState
 * clears the lists and those fields, so the next start subscribes again. Profiles and providers
 * are paired by list index. Battery charges in an aborted state become ChargeErrorNotification
 * tasks on the TaskQueue, and getTimersByDate projects active timers onto concrete upcoming dates.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.viwi.action.event.FetchBatteryChargesAction;
import vwg.vw.prerelease.app4entry.core.request.car.SimplePostAction;
import vwg.vw.prerelease.app4entry.json.ETimerParser;
import vwg.vw.prerelease.app4entry.popup.ChargeErrorNotification;
import vwg.vw.prerelease.app4entry.subscription.BatteryClimateHandler;
import vwg.vw.prerelease.app4entry.subscription.TimerHandler;
import vwg.vw.prerelease.app4entry.subscription.TimerPowerProviderHandler;
import vwg.vw.prerelease.app4entry.subscription.TimerProfileHandler;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.ViwiObject;
import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;

public class TimerPresenter extends BasePresenter {

    public interface TimerListener {
        void onTimersChanged(List<ETimer> timers);

        void onPowerProvidersChanged(List<ETimerPowerProvider> providers);

        void onProfilesChanged(List<ETimerProfile> profiles);

        void onProfileSubsetChanged(List<ETimerProfile> profiles);
    }


    /**
     * Each handler field stays null until its ensure method creates and subscribes it, so a
     * non-null field means that subscription was already requested.
     */
    private TimerProfileHandler sceneRendererState;
    private TimerPowerProviderHandler vehicleInfoState;
    private TimerHandler batteryState;
    private BatteryClimateHandler trackingState;
    protected FetchBatteryChargesAction mediaState;

    /**
     * After setTimers this holds only timers that have a profile. The list is replaced as a whole
     * there, so a caller still holding an earlier getTimers result keeps the old list.
     */
    List<ETimer> timers = new ArrayList<>();

    private Set<TimerListener> listeners = new CopyOnWriteArraySet<>();

    private List<ETimerProfile> profiles = new CopyOnWriteArrayList<>();

    /**
     * After setProfileSubset this is a subList view of the profiles list without its first
     * element.
     */
    private List<ETimerProfile> profileSubset = new CopyOnWriteArrayList<>();

    /**
     * Index-aligned with profiles: the provider at index i belongs to the profile at index i.
     */
    private List<ETimerPowerProvider> powerProviders = new CopyOnWriteArrayList<>();


    public TimerPresenter() {

    }

    private void clearServices() {
        vehicleInfoState = null;
        sceneRendererState = null;
        batteryState = null;
        trackingState = null;
        mediaState = null;

    }

    /**
     * Timers without a profile are dropped from the returned copy; the argument list is left
     * unchanged.
     */
    private List<ETimer> filterValidTimers(List<ETimer> timers) {
        List<ETimer> validTimers = new ArrayList<>(timers.size());
        for (ETimer timer : timers) {
            if (timer.hasProfile()) {
                validTimers.add(timer);
            } else {
                String message = "Invalid timer - will be removed: " + timer;
            }
        }

        return validTimers;
    }

    /**
     * Runs only when both lists have the same nonzero size, and edits the profile objects in
     * place. Example: profiles [P0 holding UNKNOWN_ID, P1 holding an id] with providers [A, B]
     * gives P0 the id of A and leaves P1 alone. setProfiles and setPowerProviders both call this,
     * so the pairing completes whichever list arrives second.
     */
    private void matchProfilesToProviders() {
        if (profiles.size() == powerProviders.size() && powerProviders.size() != 0) {
            for (int index = 0; index < profiles.size(); index++) {
                ETimerProfile p = profiles.get(index);
                // Only profiles still holding UNKNOWN_ID are filled in, each with the id of the
                // provider at the same index.
                if (p.powerProviderId.equals(DefaultValues.UNKNOWN_ID)) {
                    p.powerProviderId = powerProviders.get(index).id;
                }
            }

        } else {
            String.format("To match profile with power provider there should be the same number of those objects. Currently profiles:%d providers:%d", profiles.size(), powerProviders.size());
        }


    }

    /**
     * Listeners receive the live list, not a copy.
     */
    private void notifyTimersChanged() {
        for (TimerListener l : listeners) {
            l.onTimersChanged(timers);
        }
    }

    private void notifyProvidersChanged() {
        for (TimerListener l : listeners) {
            l.onPowerProvidersChanged(powerProviders);
        }
    }

    private void notifyProfilesChanged() {
        for (TimerListener l : listeners) {
            l.onProfilesChanged(profiles);
        }
    }

    private void notifyProfileSubsetChanged() {
        for (TimerListener l : listeners) {
            l.onProfileSubsetChanged(profileSubset);
        }
    }

    /**
     * profileSubset is replaced here by an empty list until setProfileSubset runs again.
     */
    @Override
    protected void resetState() {
        // profiles and powerProviders are cleared in place, and since the setters keep the
        // caller's list, this empties the list that was passed to setProfiles and
        // setPowerProviders.
        timers.clear();
        profiles.clear();
        profileSubset = new CopyOnWriteArrayList<>();
        powerProviders.clear();

        // Fields are nulled without unsubscribing, so the next applyRunning(true) builds and
        // requests fresh handlers.
        clearServices();
    }


    private void ensureTrackingService() {
        if (trackingState == null) {
            trackingState = new BatteryClimateHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(trackingState);
        }
    }

    private void ensureVehicleService() {
        if (vehicleInfoState == null) {
            vehicleInfoState = new TimerPowerProviderHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(vehicleInfoState);
        }
    }


    private void ensureSceneService() {
        if (sceneRendererState == null) {
            sceneRendererState = new TimerProfileHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(sceneRendererState);
        }
    }

    private void ensureBatteryService() {
        if (batteryState == null) {
            batteryState = new TimerHandler(new ETimerParser());
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(batteryState);
        }
    }

    public void ensureMediaService() {
        if (mediaState == null) {
            mediaState = new FetchBatteryChargesAction();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(mediaState);
        }
    }

    /**
     * Sends the current date and time to the vehicle.
     */
    private void registerVehicleDateTime() {
        // Both posts go through the queued executor with the date submitted before the time.
        final ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
        ViwiObject v = ServiceLocator.get(CarDataManager.class).getCarInfo();

        // The date and the time are both sent in UTC.
        final SimplePostAction dateUpdate = new SimplePostAction(v.uri, TimeUtils.currentDateString(TimeUtils.utcTimeZone()), "vehicleDate");
        final SimplePostAction timeUpdate = new SimplePostAction(v.uri, TimeUtils.currentTimeString(TimeUtils.utcTimeZone()), "vehicleTime");

        executor.submitQueued(dateUpdate);
        executor.submitQueued(timeUpdate);
    }


    @Override
    protected void applyRunning(boolean running) {
        // The superclass runs first, then the date and time are sent before the five subscriptions
        // are requested.
        super.applyRunning(running);
        if (running) {
            registerVehicleDateTime();
            ensureBatteryService();
            ensureSceneService();
            ensureVehicleService();
            ensureTrackingService();
            ensureMediaService();
        }
    }

    public void addListener(TimerListener listener) {
        this.listeners.add(listener);
    }

    public List<ETimer> getTimers() {
        return timers;
    }

    /**
     * Skips idle timers and timers without a time. A repeating timer gives one entry per planning
     * day, each compared against Calendar.DAY_OF_WEEK. Example: today is Wednesday (4) and the day
     * is Monday (2); since 2 < 4 it becomes 9, diffDay is 5, and the entry lands next Monday at
     * the timer's hour and minute. If the day is today but the time has passed, one week is added.
     * A one-shot timer is kept only if its date and time are still ahead. Seconds and milliseconds
     * keep the current clock values.
     */
    public SortedMap<Date, ETimer> getTimersByDate() {
        SortedMap<Date, ETimer> mapTimerByDate = new TreeMap<>();
        for (ETimer timer : timers){
            if (timer.state == ETimer.State.IDLE || timer.timerTime == null) {
                continue;
            }
            if (timer.isRepeat){
                for (int day : timer.timerPlanningDay){
                    int diffDay = 0;
                    Calendar dateTimer = Calendar.getInstance();
                    int today = dateTimer.get(Calendar.DAY_OF_WEEK);

                    if (day < today){
                        day = day + 7;
                    }
                    diffDay = day -today;

                    dateTimer.add(Calendar.DAY_OF_YEAR, diffDay);
                    dateTimer.set(Calendar.HOUR_OF_DAY, timer.timerTime.hour);
                    dateTimer.set(Calendar.MINUTE, timer.timerTime.minute);

                    //Test if timer is in the past
                    if (dateTimer.before(Calendar.getInstance())){
                        dateTimer.add(Calendar.DAY_OF_YEAR, 7);
                    }
                    mapTimerByDate.put(dateTimer.getTime(), timer);
                }
            } else {
                Calendar dateTimer = (Calendar)timer.timerPlanningDate.clone();
                dateTimer.set(Calendar.HOUR_OF_DAY, timer.timerTime.hour);
                dateTimer.set(Calendar.MINUTE, timer.timerTime.minute);

                //Test if timer is in the past
                if (dateTimer.after(Calendar.getInstance())){
                    mapTimerByDate.put(dateTimer.getTime(), timer);
                }
            }

        }
        return mapTimerByDate;
    }

    public ETimerPowerProvider getPowerProvider() {
        // Falls back to the ETimerPowerProvider.NULL object, while getProfile falls back to null.
        return powerProviders.size() > 0 ? powerProviders.get(0) : ETimerPowerProvider.NULL;
    }

    public ETimerProfile getProfile() {
        return profiles.size() > 0 ? profiles.get(0) : null;

    }

    /**
     * Returns the first timer whose id equals the argument, or null.
     */
    public ETimer findTimerById(String id) {
        for (ETimer t : timers) {
            if (t.id.equals(id)) {
                return t;
            }
        }

        return null;
    }

    public List<ETimer> getTimersForProfile(String profileId) {
        ArrayList<ETimer> result = new ArrayList<>();

        for (ETimer t : timers) {
            if (profileId.equals(t.profileId)) {
                result.add(t);
            }
        }

        return result;
    }

    /**
     * Pairs by index, so this needs equal list sizes. ETimerPowerProvider.NULL is returned when
     * the sizes differ or when no profile equals p.
     */
    public ETimerPowerProvider findProviderForProfile(ETimerProfile p) {
        if (powerProviders.size() == profiles.size()) {
            for (int index = 0; index < profiles.size(); index++) {
                ETimerProfile pr = profiles.get(index);
                if (pr.equals(p)) {
                    return powerProviders.get(index);
                }
            }
            String message = "Could not find power provider for profile: " + p;
        } else {
            String.format("To match profile with power provider there should be the same number of those objects. Currently profiles:%d providers:%d", profiles.size(), powerProviders.size());
        }

        return ETimerPowerProvider.NULL;
    }

    public List<ETimerPowerProvider> getPowerProviders() {
        return this.powerProviders;
    }

    public ETimerProfile findProfileById(String id) {
        for (ETimerProfile p : profiles) {
            if (p.id.equals(id)) {
                return p;
            }
        }

        return null;
    }

    public ETimerProfile findProfileForTimer(ETimer t) {
        String profileId = t.profileId;
        for (ETimerProfile p : profiles) {
            if (p.id.equals(profileId)) {
                return p;
            }
        }

        return null;
    }

    public List<ETimerProfile> getProfiles() {
        return profiles;
    }


    public List<ETimerProfile> getProfileSubset() {
        return profileSubset;
    }

    /**
     * Only the three aborted states count as errors, and a null charge is not an error.
     */
    protected boolean isChargeError(BatteryCharge ev) {
        boolean result = false;
        if (ev != null) {
            BatteryCharge.State chargingState = ev.state;
            result = (chargingState == BatteryCharge.State.ABORTED_BATTERY_TEMP_LOW ||
                    chargingState == BatteryCharge.State.ABORTED_GENERAL_CONTROL_DEVICE_ERROR ||
                    chargingState == BatteryCharge.State.ABORTED_POWER_SUPPLY_NOT_AVAILABLE);
        }

        return result;
    }

    public void removeListener(TimerListener listener) {
        this.listeners.remove(listener);
    }


    /**
     * After a removal the two lists usually differ in size, so findProviderForProfile returns
     * ETimerPowerProvider.NULL until the counts match again. The subset listeners are notified
     * before the profile listeners.
     */
    public void removeProfile(ETimerProfile p) {
        this.profiles.remove(p);
        setProfileSubset(this.profiles);
        notifyProfilesChanged();
    }

    public void onChargesReceived(List<BatteryCharge> charges) {
        for (BatteryCharge charge : charges) {
            if (isChargeError(charge)) {
                String message = "Has charging error for : " + charge;
                showChargeError(charge);
            }
        }
    }

    /**
     * Replaces the first timer with the same id. Listeners are notified even when no id matched
     * and nothing changed.
     */
    public void updateTimer(ETimer value) {
        for (int i = 0; i < timers.size(); i++) {
            ETimer t = timers.get(i);
            if (t.id.equals(value.id)) {
                this.timers.set(i, value);
                break;
            }
        }

        notifyTimersChanged();

    }

    public void setTimers(List<ETimer> timers) {
        String message = "setETimers: " + timers.toString();
        this.timers = filterValidTimers(timers);
        notifyTimersChanged();
    }

    /**
     * The given list is stored as-is, and pairing with the profiles happens before listeners are
     * told.
     */
    public void setPowerProviders(List<ETimerPowerProvider> providers) {
        this.powerProviders = providers;
        matchProfilesToProviders();
        notifyProvidersChanged();
    }

    public void setProfiles(List<ETimerProfile> profiles) {
        // The given list is stored as-is, then paired with the providers and cut into the subset
        // before the profile listeners are told.
        this.profiles = profiles;
        matchProfilesToProviders();
        setProfileSubset(this.profiles);
        notifyProfilesChanged();
    }

    /**
     * Example: [P0, P1, P2] gives a view of [P1, P2], and a single profile gives an empty view. An
     * empty argument is kept as the same list. The view is backed by the argument.
     */
    public void setProfileSubset(List<ETimerProfile> profiles) {
        this.profileSubset = (!profiles.isEmpty()) ? profiles.subList(1, profiles.size()) : profiles;
        notifyProfileSubsetChanged();
    }

    protected boolean shouldShowNotification(ChargeErrorNotification notification) {
        // Relies on TaskQueue.contains(BaseEvent), so an equal notification that is already
        // pending or current blocks a duplicate.
        return !ServiceLocator.get(TaskQueue.class).contains(notification);
    }

    protected void showChargeError(BatteryCharge ev) {
        ChargeErrorNotification notification = new ChargeErrorNotification(ev);
        if (shouldShowNotification(notification)) {
            String message = "Showing notification for charing error: " + notification;
            ServiceLocator.get(TaskQueue.class).enqueue(notification);
        }
    }

    /**
     * Matches with equals and notifies only when a match was replaced.
     */
    public void updateProvider(ETimerPowerProvider provider) {
        for (int i = 0; i < powerProviders.size(); i++) {
            if (powerProviders.get(i).equals(provider)) {
                powerProviders.set(i, provider);
                notifyProvidersChanged();
                break;
            }
        }
    }

    /**
     * Matches with equals and notifies only when a match was replaced.
     */
    public void updateProfile(ETimerProfile p) {
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).equals(p)) {
                profiles.set(i, p);
                notifyProfilesChanged();
                break;
            }
        }
    }

}
