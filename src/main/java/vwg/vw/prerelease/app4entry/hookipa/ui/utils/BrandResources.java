/*
 * Picks the drawable resources and colors that brand the UI for the car variant in use. getVariant
 * asks three services whether the car is electric, a GTI version or has the sound label on, and
 * the first yes decides the variant. The logo, loader and brand-logo lookups switch on that result
 * and fall back to the plain drawables for NORMAL. The services are looked up once in the static
 * block, and the variant is read again on every call, so each result follows the services' current
 * state.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.content.ContextCompat;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/** Provides variant-specific drawables and colors. */
public class BrandResources {
    private static CarDataManager vehicleInfo;
    private static AppSettings featureToggles;
    private static AudioMixerPresenter soundSettings;

    static {
        vehicleInfo = ServiceLocator.get(CarDataManager.class);
        featureToggles = ServiceLocator.get(AppSettings.class);
        soundSettings = ServiceLocator.get(AudioMixerPresenter.class);
    }

    public int getLogo() {
        CarVariant variant = getVariant();
        switch (variant) {
            case GTI:
                return R.drawable.up_gti;
            case ELETRIC:
                return R.drawable.e_up_logo;
            case BEATS_SOUND_LABEL:
                return R.drawable.up_drdre;
            default:
                return R.drawable.up_logo;
        }
    }

    public int getLoader() {
        CarVariant variant = getVariant();
        switch (variant) {
            case GTI:
                return R.drawable.gti_loader;
            case ELETRIC:
                return R.drawable.e_up_loader;
            case BEATS_SOUND_LABEL:
                return R.drawable.dre_loader;
            default:
                return R.drawable.up_loader;
        }
    }

    /**
     * Returns the same drawable as getLogo for every variant; getLargeIcon decodes this one into a
     * bitmap.
     */
    public int getBrandLogo() {
        CarVariant variant = getVariant();
        switch (variant) {
            case ELETRIC:
                return R.drawable.e_up_logo;
            case GTI:
                return R.drawable.up_gti;
            case BEATS_SOUND_LABEL:
                return R.drawable.up_drdre;
            default:
                return R.drawable.up_logo;
        }
    }

    /**
     * The notification's small icon is the variant's logo.
     */
    public int getNotificationIcon() {
        return getLogo();
    }

    public Bitmap getLargeIcon(Context ctx) {
        // decodeResource builds a new bitmap on each call and returns null for resources it cannot
        // decode as a bitmap, such as vector drawables.
        return BitmapFactory.decodeResource(ctx.getResources(), getBrandLogo());
    }

    public int getDividerColor(Context ctx) {
        CarVariant variant = getVariant();
        switch (variant) {
        }
        // The result depends only on the platform level: API 26 and newer reads color W5M, older
        // levels C03.
        if (Build.VERSION.SDK_INT >= 26) {
            return ContextCompat.getColor(ctx, R.color.W5M);
        } else {
            return ContextCompat.getColor(ctx, R.color.C03);
        }
    }

    public CarVariant getVariant() {
        // The order of these checks is the priority: an electric car reports ELETRIC even when
        // the GTI version or the sound label is also on.
        if (vehicleInfo.isElectric()) return CarVariant.ELETRIC;
        if (featureToggles.isVersionGti()) return CarVariant.GTI;
        if (soundSettings.isBeatsActive()) return CarVariant.BEATS_SOUND_LABEL;
        // NORMAL is the fallback, which each switch above maps to its default drawable.
        return CarVariant.NORMAL;
    }
}
