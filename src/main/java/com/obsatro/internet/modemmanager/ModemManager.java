package com.obsatro.internet.modemmanager;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Serves as high-level interface class for Modem managment.
 */
public final class ModemManager {
    /**
     * Defines the type of modem that can be supported by this class.
     */
    public static final int MODEM_TYPE_TCU = 0; // natively built on TCU
    /**
     * These values are sent as the int extra under INTENT_KEY_MODEM_TYPE.
     */
    public static final int MODEM_TYPE_USBKEY = 1; // a USB type modem
    /**
     * Used to describe the modem type. The extras for this are of
     * type Int.
     */
    public static final String INTENT_KEY_MODEM_TYPE = "";
    /**
     * Sim lock action name on intent. The extras for this are of
     * String.
     */
    public static final String INTENT_KEY_MODEM_ACTION_NAME = "";
    /**
     * Extra sim lock actions that are informational only in the action field
     * of the intent.
     */
    public static final String INTENT_KEY_MODEM_SIM_LOCK_REASON = "";
    public static final String INTENT_KEY_MODEM_DESC_BUNDLE = "";
    public static final String ACTION_MODEM_ENTER_APN = "";
    /**
     * Sim lock actions that require input
     */
    public static final String ACTION_MODEM_UNLOCK_SIM = "";
    public static final String ACTION_MODEM_UNPLUGGED = "";

    /**
     * modemIndex selects one modem and means the same in every per-modem method of this class.
     */
    public void removeAPN(int modemIndex, PApnSetting pApn) {
        throw new UnsupportedOperationException();
    }

    /**
     * Describes the various reasons for a Sim lock
     */
    public enum SimLockReasonType {
        /**
         * A PIN reason goes with setPin. A PUK reason goes with setPuk, which also takes the new
         * PIN.
         */
        ESimLockReasonTypeUnknown, // The reason is undefined
        ESimLockReasonTypePin, // enter pin is required
        ESimLockReasonTypePuk // enter puk is required
    }

    /**
     * Gets whether data roaming is enabled.
     *
     * @param modemIndex
     *            the index of the modem
     * @return true if data roaming is enabled
     */
    public boolean getDataRoamingEnabled(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Unblock sim card using given PIN code.
     *
     * @param pInputData
     *            Data used for authentication.
     * @param pPin
     *            pin of the sim at the given index
     * @return true if the pin is correct and false otherwise
     */
    public boolean setPin(Bundle pInputData, String pPin) {
        throw new UnsupportedOperationException();
    }

    public void addAPN(int modemIndex, final PApnSetting cluster) {
        throw new UnsupportedOperationException();
    }

    /**
     * Get all Apn settings of the specified modem.
     */
    public ArrayList<PApnSetting> getAllApnSettings(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Connect the modem.
     *
     * @param modemIndex
     *            the index of the modem
     */
    public void connect(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Disconnect the modem connections.
     *
     * @param modemIndex
     *            the index of the modem
     */
    public void disconnect(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Unblock sim card using puk and newPin.
     *
     * @param pInputData
     *            Data used for authentication.
     * @param puk
     *            puk of the sim at the given index
     * @param newPin
     *            new pin of the sim at the given index
     * @return true if the puk and newPin are correct and false otherwise
     */
    public boolean setPuk(Bundle pInputData, String puk, String newPin) {
        throw new UnsupportedOperationException();
    }

    /**
     * This is a separate method from getAllApnSettings, although both take only a modemIndex.
     */
    public ArrayList<PApnSetting> getAllApns(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the Telephony manager of specified modem index
     *
     * @return a telephony manager
     */
    public TelephonyManager getTelephonyManager(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * The function set whether data roaming is enabled for the user.
     * flag is the status
     *
     * @param modemIndex
     *            the index of the modem
     */
    public void setDataRoamingEnabled(boolean enabled, int modemIndex) {
        // The argument order is the value first, then modemIndex, the reverse of the other
        // per-modem methods.
        throw new UnsupportedOperationException();
    }

    /**
     * isRadioDisabled and isRadioEnabled are separate queries; each takes the same modemIndex.
     */
    public boolean isRadioDisabled(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Enable the radio of modem
     *
     * @param modemIndex
     *            the index of the modem
     */
    public void radioEnable(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    public boolean isRadioEnabled(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Disable the radio of modem
     *
     * @param modemIndex
     *            the index of the modem
     */
    public void radioDisable(int modemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Use this for release resource.
     */
    public void release() {
        throw new UnsupportedOperationException();
    }

    /**
     * Check if data connectivity is enabled.
     *
     * @param iModemIndex
     *            modem index to reach the desired modem
     * @return True if data connectivity is enabled and
     *         false elsewhere
     */
    public boolean isDataConnectivityEnabled(int iModemIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * ModemManager create functions
     */
    public static class Factory {
        /**
         * Opens a modem manager.
         *
         * @param Context
         *            application context
         * @return the instance of this class
         */
        static public ModemManager open(Context Context) {
            throw new UnsupportedOperationException();
        }
    }
}
