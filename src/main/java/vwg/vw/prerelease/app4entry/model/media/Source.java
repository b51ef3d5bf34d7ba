/*
 * Media source with a root folder; matchesType compares the inherited name with the type's text,
 * so a source named "usb" matches USB.
 */
package vwg.vw.prerelease.app4entry.model.media;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class Source extends ViwiObject {
    public Folder rootFolder;

    public boolean matchesType(MediaSourceType mediaSourceType) {
        return name.equals(mediaSourceType.toString());
    }
}
