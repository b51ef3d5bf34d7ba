/*
 * Base for handlers that react to sources of one name: handleSources walks a list and calls
 * handleSource for every entry whose name equals the handler's name, so duplicate names are each
 * handled.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.media.Source;

/**
 * Abstract class for individual Source handling after {@link SourceCache} request.
 */
public abstract class NamedSourceHandler {
    protected final String name;
    
    public NamedSourceHandler(final String name) {
        this.name = name;
    }
    
    public void handleSources(final List<Source> theSources) {
        for (final Source source : theSources) {
            // equals is called on the source's name, so a source with a null name throws a
            // NullPointerException.
            if (source.name.equals(name)) {
                handleSource(source);
            }
        }
    }

    protected abstract void handleSource(Source theSource);
}
