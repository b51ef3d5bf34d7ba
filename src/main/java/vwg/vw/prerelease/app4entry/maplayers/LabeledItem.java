package vwg.vw.prerelease.app4entry.maplayers;

import vwg.vw.prerelease.app4entry.command.CommandParams;

/**
 * Command parameters identified by a label.
 */

public interface LabeledItem extends CommandParams {

    /**
     * @return label
     */
    String getLabel();
}
