/*
 * Fetches a radio station's logo into an ImageView through Picasso when the station and band carry
 * enough data to build the logo URL, and reports whether a request was made.
 */
package vwg.vw.prerelease.app4entry.display;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;

public class StationLogoLoader {
    private boolean hasLogoData(Station station, Band band) {
        // The sentinel comparisons don't dereference, so their place before the null check doesn't
        // matter; a zero programIdentificationMode blocks the request.
        return station != Station.NULL
            && band != Band.NULL
            && station != null
            && station.programIdentificationMode != 0;
    }

    private String buildLogoUrl(Station station, Band band) {
        // Joins the program identification mode, extended country code and band identifier with
        // slashes.
        return "http://"
                + "/"
                + station.programIdentificationMode
                + "/"
                + station.extendedCountryCode
                + "/"
                + band.getIdentifier().toString();
    }

    public boolean loadLogo(Station station, Band band,
                            ImageView imageView, Drawable defaultDrawable, Callback callback) {
        // When false is returned nothing is loaded, and the ImageView and callback are left
        // untouched.
        if (hasLogoData(station, band)) {
            String url = buildLogoUrl(station, band);
            String.format("Requesting logo uri:%s station:%s", url, station);
            PicassoFactory.getInstance(1)
                    .load(url)
                    .placeholder(defaultDrawable)
                    .into(imageView, callback);

            return true;
        } else {
            String msg = "Insufficient data to fetch logo for station: " + station;
            return false;
        }
    }
}
