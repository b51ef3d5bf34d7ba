/*
 * Read-only holder for a text's location and its major and minor version; an instance made with
 * new has a null location and both versions 0.
 */
package com.example.ltl.objects;

/** One entry of an endpoint's text list: where a text's content lies and its version.
 *  Segments 7 and 8 of the location are its country and language.
 */
public class TextRemote {

    private String location;
    private int majorVersion;
    private int minorVersion;

    public String getLocation() {
        return location;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }
}
