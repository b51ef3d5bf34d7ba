/*
 * Abstract base for turning a speech trigger into announcement text, with access to the route
 * instruction list given at construction.
 */
package vwg.vw.prerelease.app4entry.map.view;

import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;

public abstract class AnnouncementBuilder {

    protected RouteInstructionList provider;

    public AnnouncementBuilder(RouteInstructionList provider) {
        this.provider = provider;
    }

    public abstract String format(SpeechTrigger trigger);
}
