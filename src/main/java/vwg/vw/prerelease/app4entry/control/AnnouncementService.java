/*
 * Keeps the known radio announcements and turns active ALARM announcements into a single queued
 * alarm task. Announcements arrive through setAnnouncements or addAnnouncement, and each store
 * informs the change listeners. The default listener then requests an alarm observer subscription
 * for each stored ALARM announcement. handleAnnouncement enqueues an AlarmCriteria task on the
 * TaskQueue for an active announcement and removes it when an inactive update with the same URI
 * arrives, with pendingAlarm holding that task. Starting the presenter registers the default
 * listener, which also requests the announcements subscription once, and stopping it cancels the
 * pending alarm.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import vwg.vw.prerelease.app4entry.viwi.action.announcement.ToggleAnnouncementAction;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.criteria.AlarmCriteria;
import vwg.vw.prerelease.app4entry.subscription.AlarmAnnouncementObserver;
import vwg.vw.prerelease.app4entry.subscription.AnnouncementsSubscription;
import vwg.vw.prerelease.app4entry.subscription.TrafficAnnouncementSubscription;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;
import vwg.vw.prerelease.app4entry.model.radio.Announcement.Type;

public class AnnouncementService extends BasePresenter {

    /**
     * The alarm task last enqueued by startAlarm, or null. It is the only task that stopAlarm
     * removes.
     */
    private AlarmCriteria pendingAlarm;
    private ChangeListener defaultListener;
    private final HashSet<ChangeListener> changeListeners;
    private final HashSet<AnnouncementListener> announcementListeners;
    private final HashSet<TrafficAnnouncementSubscription> subscriptions;
    private final Collection<Announcement> announcements;
    /**
     * Non-null once the announcements subscription has been requested. resetState clears it so
     * that the next addChangeListener requests a new one.
     */
    private AnnouncementsSubscription alarmSubscriber;

    public interface AnnouncementCriteria {
        boolean matches(Announcement announcement);
    }

    public interface AnnouncementListener {
        void onAnnouncement(Announcement announcement);
    }

    public interface ChangeListener {
        void onChanged();
    }

    public AnnouncementService() {
        this.defaultListener = new DefaultChangeListener();
        this.changeListeners = new HashSet<>();
        this.announcementListeners = new HashSet<>();
        this.subscriptions = new HashSet<>();
        this.announcements = new HashSet<>();
    }

    /**
     * Serves as both change listener and criteria. On each change it finds the stored ALARM
     * announcements, using itself as the filter, and requests one AlarmAnnouncementObserver
     * subscription per announcement.
     */
    static class DefaultChangeListener implements ChangeListener, AnnouncementCriteria {
        DefaultChangeListener() {
        }

        @Override
        public void onChanged() {
            for (Announcement a : ServiceLocator.get(AnnouncementService.class).findAnnouncements(this)) {
                SubscriptionPresenter subscriptionPresenter = ServiceLocator.get(SubscriptionPresenter.class);
                AlarmAnnouncementObserver observer = new AlarmAnnouncementObserver(a.uri);
                subscriptionPresenter.requestSubscription(observer);
            }
        }

        @Override
        public boolean matches(Announcement announcement) {
            return announcement.type != null && announcement.type == Announcement.Type.ALARM;
        }

        @Deprecated
        public void stopAlarms() {
            ServiceLocator.get(TaskQueue.class).remove(AlarmCriteria.ANY_VALUE);
        }
    }

    /**
     * Returns null for any type other than ALARM, so startAlarm enqueues nothing for traffic or
     * other announcements.
     */
    private BaseEvent createAlarmTask(Announcement a) {
        if (a.type == Announcement.Type.ALARM) {
            return new AlarmCriteria(a.getStationName(), a.uri, a.id);
        }
        return null;
    }

    public static boolean isTrafficAnnouncement(Announcement a) {
        // Requires both the TRAFFIC type and a name equal, ignoring case, to "fm" or "traffic
        // announcement".
        return ("fm".equalsIgnoreCase(a.name) || "traffic announcement".equalsIgnoreCase(a.name)) && a.type == Type.TRAFFIC;
    }

    private void startAlarm(TaskQueue taskQueue, Announcement a) {
        BaseEvent task = createAlarmTask(a);
        // At most one task of this class is queued at a time. A second active alarm arriving while
        // one is queued is ignored, and pendingAlarm keeps the first.
        if (task != null && !taskQueue.contains(task.getClass())) {
            taskQueue.enqueue(task);
            if (task.getClass() == AlarmCriteria.class) {
                this.pendingAlarm = (AlarmCriteria) task;
            }
        }
    }

    private void stopAlarm(TaskQueue taskQueue) {
        taskQueue.remove(this.pendingAlarm);
        this.pendingAlarm = null;
    }

    private void stopActiveAlarm() {
        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
        if (this.pendingAlarm != null) {
            stopAlarm(taskQueue);
        }
    }

    /**
     * Only a pending alarm whose URI equals the announcement's URI is stopped; an update for a
     * different alarm leaves it running.
     */
    private void stopAlarmFor(TaskQueue taskQueue, Announcement a) {
        if (this.pendingAlarm != null && this.pendingAlarm.uri.equals(a.uri)) {
            stopAlarm(taskQueue);
        }
    }

    private boolean isAlarmPlaying(Type type) {
        return type == Type.ALARM && this.pendingAlarm != null;
    }

    private boolean isActiveAnnouncement(Announcement a, Type type) {
        // An announcement counts as active only when it is non-null, of the requested type,
        // active, enabled and has a station.
        return (a == null || a.type != type || !a.active || !a.enabled || a.station == null) ? false : true;
    }

    /**
     * HashSet.add keeps an existing equal element, so the old one is removed first to make the
     * newer object's fields the stored ones.
     */
    private void storeAnnouncement(Announcement a) {
        if (this.announcements.contains(a)) {
            this.announcements.remove(a);
        }
        this.announcements.add(a);
        if (!this.announcements.isEmpty()) {
            for (ChangeListener listener : this.changeListeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * Forgets the subscription bookkeeping so that subscriptions are requested again after a
     * restart.
     */
    @Override
    protected void resetState() {
        this.subscriptions.clear();
        this.alarmSubscriber = null;
    }

    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);
        if (running) {
            registerChangeListener();
            return;
        }
        // When stopped, the pending alarm task, if any, is removed from the queue.
        stopActiveAlarm();
    }

    public void addChangeListener(ChangeListener changeListener) {
        this.changeListeners.add(changeListener);
        if (this.alarmSubscriber == null) {
            this.alarmSubscriber = new AnnouncementsSubscription();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.alarmSubscriber);
        }
    }

    /**
     * Returns true only when exactly one traffic announcement is stored and it is enabled. None,
     * or several, give false.
     */
    public boolean isTrafficEnabled() {
        List<Announcement> found = findAnnouncements(new AnnouncementCriteria() {
            public boolean matches(Announcement a) {
                return AnnouncementService.isTrafficAnnouncement(a);
            }
        });
        return found.size() == 1 && found.get(0).enabled;
    }

    /**
     * Returns a new list in the set's unspecified iteration order. A null criteria throws
     * IllegalArgumentException.
     */
    public List<Announcement> findAnnouncements(AnnouncementCriteria criteria) {
        if (criteria == null) {
            throw new IllegalArgumentException("AnnouncementCriteria cannot be null!");
        }
        List<Announcement> found = new ArrayList<>();
        for (Announcement a : this.announcements) {
            if (criteria.matches(a)) {
                found.add(a);
            }
        }
        return found;
    }

    public void addAnnouncement(Announcement a) {
        // A null announcement is neither stored nor passed to the listeners.
        if (a != null) {
            storeAnnouncement(a);
            for (AnnouncementListener l : this.announcementListeners) {
                l.onAnnouncement(a);
            }
        }
    }

    @Deprecated
    public void stopAlarms() {
        ((DefaultChangeListener) this.defaultListener).stopAlarms();
    }

    /**
     * Acts only when type is TRAFFIC. Each stored traffic announcement gets a queued
     * ToggleAnnouncementAction carrying its URI and the requested state. The stored copy itself is
     * not changed here.
     */
    public void setAnnouncementEnabled(final Type type, final boolean enabled) {
        for (Announcement a : findAnnouncements(new AnnouncementCriteria() {
            public boolean matches(Announcement a) {
                return a.type == type && type == Type.TRAFFIC && AnnouncementService.isTrafficAnnouncement(a);
            }
        })) {
            ToggleAnnouncementAction toggleAnnouncementAction = new ToggleAnnouncementAction(a.uri, enabled);
            ServiceLocator.get(ActionExecutor.class).submitQueued(toggleAnnouncementAction);
        }
    }

    /**
     * Replaces the whole set. An empty list clears it without notifying the change listeners.
     */
    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements.clear();
        this.announcements.addAll(announcements);
        if (!this.announcements.isEmpty()) {
            for (ChangeListener listener : this.changeListeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * Example: an active, enabled ALARM with a station queues an AlarmCriteria if none is queued
     * yet. A later inactive ALARM update with the same URI removes it, while an inactive TRAFFIC
     * update does nothing.
     */
    public void handleAnnouncement(Announcement a, Type type) {
        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
        if (isActiveAnnouncement(a, type)) {
            startAlarm(taskQueue, a);
        } else if (isAlarmPlaying(type)) {
            stopAlarmFor(taskQueue, a);
        }
    }

    public void registerChangeListener() {
        addChangeListener(this.defaultListener);
    }
}
