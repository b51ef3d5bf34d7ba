/*
 * Builds the live data widget fragment for a widget position by handing the position to that
 * fragment's own newInstance factory.
 */
package vwg.vw.prerelease.app4entry.image;

import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.hookipa.widget.LiveDataWidgetFragment;

public class MediaSessionFactory {

    public static LiveDataWidgetFragment createSession(WidgetPosition position) {
        return  LiveDataWidgetFragment.newInstance(position);
    }
}
