/*
 * Subscribes to hardware button and rotary-push events and routes incoming events to handlers.
 * setButtons and setRotaryPushes store the reported lists and request one subscription per new
 * button type or rotary name. resetState empties those maps so the next set call subscribes again.
 * A press goes first to the exclusive handler and reaches the registered handlers only if that
 * handler is absent or returns false. A rotary push reaches both the single rotary listener and
 * the listener list.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.subscription.RotaryPushSubscription;
import vwg.vw.prerelease.app4entry.subscription.Subscription;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button.Type;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.RotaryPush;

public class ButtonService extends BasePresenter {

    /**
     * A copy-on-write set, so a handler may add or remove handlers while a press is being
     * dispatched without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<ButtonHandler> buttonHandlers;
    private final Map<Type, Subscription> buttonSubscriptions;
    private ButtonHandler buttonHandler;
    private RotaryListener rotaryListener;
    private List<RotaryListener> rotaryListeners = new ArrayList<>();
    /**
     * Only buttons of these nine types are ever subscribed; any other type in the list is skipped.
     */
    private final Set<Type> subscribedTypes;
    private final Map<String, Subscription> rotarySubscriptions;
    private List<Button> buttons = new ArrayList<>();

    private List<RotaryPush> rotaryPushes = new ArrayList<>();

    public interface ButtonHandler {
        boolean onButton(ButtonService buttonService, Button button);
    }

    public interface RotaryListener {
        void onRotaryEvent(RotaryPush rp);
    }

    public ButtonService() {
        this.subscribedTypes = new HashSet<>();
        this.buttonSubscriptions = new HashMap<>();
        this.rotarySubscriptions = new HashMap<>();
        this.buttonHandlers = new CopyOnWriteArraySet<>();

        this.subscribedTypes.add(Type.RADIO);
        this.subscribedTypes.add(Type.MEDIA);
        this.subscribedTypes.add(Type.PHONE);
        this.subscribedTypes.add(Type.GAUGES);
        this.subscribedTypes.add(Type.CAR);
        this.subscribedTypes.add(Type.ENERGY_FLOW);
        this.subscribedTypes.add(Type.NAVIGATION);
        this.subscribedTypes.add(Type.SEARCH);
        this.subscribedTypes.add(Type.THINK_BLUE_TRAINER);
    }

    private void subscribeButtons() {
        for (Button b : this.buttons) {
            if (this.subscribedTypes.contains(b.type)) {
                // each button type is subscribed only once
                if (this.buttonSubscriptions.get(b.type) == null) {
                    // The subscription-package ButtonHandler is written in full because the nested
                    // interface of the same name shadows it here. When several buttons share a
                    // type, only the first gets a subscription.
                    Subscription subscription = new vwg.vw.prerelease.app4entry.subscription.ButtonHandler(b);
                    this.buttonSubscriptions.put(b.type, subscription);
                    ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(subscription);
                }
            }
        }
    }

    private void subscribeRotaryPushes() {
        for (RotaryPush rp : this.rotaryPushes) {
            // each rotary push is subscribed only once per name
            if (this.rotarySubscriptions.get(rp.name) == null) {
                Subscription subscription = new RotaryPushSubscription(rp.uri);
                this.rotarySubscriptions.put(rp.name, subscription);
                ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(subscription);
            }
        }
    }

    @Override
    protected void resetState() {
        this.buttonSubscriptions.clear();
        this.rotarySubscriptions.clear();
    }

    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);
    }

    public void addButtonHandler(ButtonHandler h) {
        this.buttonHandlers.add(h);
    }

    public void addRotaryListener(RotaryListener r) {
        // A listener already in the list is not added again, so it is notified once per push.
        if (!this.rotaryListeners.contains(r)) {
            this.rotaryListeners.add(r);
        }
    }

    public void onButtonPressed(Button b) {
        // the exclusive handler may consume the press before the registered handlers see it
        ButtonHandler handler = this.buttonHandler;
        // The registered handlers' return values are ignored, so each of them sees the press.
        if (!(handler != null && handler.onButton(this, b))) {
            for (ButtonHandler h : this.buttonHandlers) {
                h.onButton(this, b);
            }
        }
    }

    public void onRotaryPush(RotaryPush rp) {
        // The listener set through setRotaryListener is notified before the list. The two are
        // independent, so an object placed in both is called twice.
        if (this.rotaryListener != null) {
            this.rotaryListener.onRotaryEvent(rp);
        }
        for (RotaryListener r : this.rotaryListeners) {
            r.onRotaryEvent(rp);
        }
    }

    public void removeButtonHandler(ButtonHandler h) {
        this.buttonHandlers.remove(h);
    }

    public void removeRotaryListener(RotaryListener r) {
        if (this.rotaryListeners.contains(r)) {
            this.rotaryListeners.remove(r);
        }
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
        subscribeButtons();
    }

    /**
     * Replaces any previous exclusive handler; passing null turns exclusive handling off.
     */
    public void setButtonHandler(ButtonHandler h) {
        this.buttonHandler = h;
    }

    public void setRotaryPushes(List<RotaryPush> rotaryPushes) {
        this.rotaryPushes = rotaryPushes;
        subscribeRotaryPushes();
    }

    public void setRotaryListener(RotaryListener r) {
        this.rotaryListener = r;
    }
}
