/*
 * Keeps a cellular signal level for the device and pushes changes to one listener. The constructor
 * seeds the level from the cell list, then subscribes to signal-strength updates and airplane-mode
 * broadcasts. Both paths force the level to 0 while airplane mode is on and otherwise recompute
 * it. The first strength update per process rescans the cell list, and later ones read the level
 * from the SignalStrength object. getLevel returns whatever the last path stored.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class CellSignalMonitor {

    public interface SignalLevelListener {
        void onLevelChanged(int newLevel);
    }

    /**
     * Static, so only the first update after class load takes the cell-list path, even if several
     * monitors are created.
     */
    private static boolean firstSignalUpdate = true;
    private final Context       context;
    private final TelephonyManager telephonyManager;

    private SignalLevelListener listener;
    private int level;

    public CellSignalMonitor(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (isAirplaneModeOn()) {
            level = 0;
        } else {
            updateLevel();
        }

        telephonyManager.listen(new PhoneStateListener() {

            @Override
            public void onSignalStrengthsChanged(SignalStrength signal) {
                if (isAirplaneModeOn()) {
                    level = 0;
                    listener.onLevelChanged(level);
                } else {
                    if (firstSignalUpdate) {
                        firstSignalUpdate = false;
                        updateLevel();
                    } else {
                        try {
                            // The level is read through a reflective lookup of getLevel. Any
                            // failure is printed, leaves the previous level in place and makes no
                            // listener call.
                            Method m = SignalStrength.class.getDeclaredMethod("getLevel");
                            m.setAccessible(true);
                            level = (Integer) m.invoke(signal);
                            listener.onLevelChanged(level);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        registerAirplaneModeReceiver();
    }

    @SuppressWarnings("MissingPermission")
    private List<CellInfo> getCellInfoList() {
        // Without coarse location permission an empty list comes back, so updateLevel finds no
        // cells and leaves the level as it was.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return telephonyManager.getAllCellInfo();
        } else {
            return Collections.emptyList();
        }
    }

    private boolean isAirplaneModeOn() {
        // A missing setting counts as 0, that is, airplane mode off.
        return 0 != Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    private void registerAirplaneModeReceiver() {
        IntentFilter airplaneModeIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's state extra is true when airplane mode was switched on. A
                // missing extra is taken as off and triggers a rescan.
                if (intent.getBooleanExtra("state", false)) {
                    level = 0;
                } else {
                    updateLevel();
                }
                if (listener != null) {
                    listener.onLevelChanged(level);
                }
            }
        };

        context.registerReceiver(airplaneModeReceiver, airplaneModeIntentFilter);
    }

    /**
     * Level becomes 0 when the SIM is not ready or no list is returned. Otherwise each GSM and LTE
     * cell can only raise it, and other cell types are skipped. For example, cells at levels 2 and
     * 3 with a stored 1 end with 3.
     */
    private void updateLevel() {
        int simState = telephonyManager.getSimState();
        List<CellInfo> infoList = getCellInfoList();
        if (null == infoList || simState != TelephonyManager.SIM_STATE_READY) {
            level = 0;
        } else {
            for (CellInfo info : infoList) {
                if (info instanceof CellInfoGsm) {
                    CellSignalStrengthGsm gsmInfo = ((CellInfoGsm) info).getCellSignalStrength();
                    level = Math.max(level, gsmInfo.getLevel());
                } else if (info instanceof CellInfoLte) {
                    CellSignalStrengthLte lteInfo = ((CellInfoLte) info).getCellSignalStrength();
                    level = Math.max(level, lteInfo.getLevel());
                }
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public void setListener(SignalLevelListener listener) {
        this.listener = listener;
    }
}
