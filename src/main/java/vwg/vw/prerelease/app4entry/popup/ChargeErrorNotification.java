/*
 * Event carrying a BatteryCharge, with value equality so that two notifications for equal charges
 * compare and hash alike.
 */
package vwg.vw.prerelease.app4entry.popup;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;

public class ChargeErrorNotification extends BaseEvent {
    protected BatteryCharge batteryCharge;

    public ChargeErrorNotification(BatteryCharge batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public BatteryCharge getBatteryCharge() {
        return batteryCharge;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        // Exact class match instead of instanceof, so a subclass instance never equals a plain
        // ChargeErrorNotification and equals stays symmetric.
        if (other == null || ChargeErrorNotification.class != other.getClass()) return false;

        ChargeErrorNotification that = (ChargeErrorNotification) other;
        // Objects.equals treats two null charges as equal.
        return Objects.equals(batteryCharge, that.batteryCharge);
    }

    @Override
    public int hashCode() {
        // Hashing the same single field that equals compares keeps hashCode consistent with
        // equals.
        return Objects.hash(batteryCharge);
    }

    @Override
    public String toString() {
        return "ChargeErrorNotification{" +
                "batteryCharge=" + batteryCharge +
                "}";
    }
}
