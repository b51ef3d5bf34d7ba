package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iMapSelection.iMapSelection;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.MapInformation;
import com.obsatro.reflectioncontext.interaction.listeners.MapInformationListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * This task is responsible for getting information about the currently active map (region and version).
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Task_GetActiveMapInformation extends BaseTask<MapInformationListener> {


    /**
     * The male class of iMapSelection
     */
    private final MapSelectionMale mapSelectionMale = new MapSelectionMale();

    /**
     * Constructor.
     *
     * @param aReflectionListenerRegistry The registry where all male classes should have been added.
     * @param aListener                   The listener that should receive the updates from this task.
     */
    public Task_GetActiveMapInformation(final ReflectionListenerRegistry aReflectionListenerRegistry,
                                        final MapInformationListener aListener) {
        super(aReflectionListenerRegistry, aListener);
        Timber.v("Task_GetActiveMapInformation");

        // The task has no request of its own; it waits for the next ActiveMap event, and
        // unregister removes this listener again.
        aReflectionListenerRegistry.addListener(mapSelectionMale);
        // task starts when ActiveMap is called
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(mapSelectionMale);
    }

    /**
     * Male class of the iMapSelection interface.
     */
    private class MapSelectionMale implements iMapSelectionMale, ReflectionListener {

        @Override
        public void ActiveMap(final int aActiveMappingRequestId, final iMapSelection.TiMapSelectionMap aActiveMapBranch /*Make sure you check for null!*/) {
            // A null branch means no map is active; the listener gets onNoMap instead of an empty
            // MapInformation.
            if (aActiveMapBranch == null) {
                listener.onNoMap();
                cleanup();
            } else {
                try {
                    // copy the baseline mapbranch values from the tiMapSelectionMap struct
                    String region = "";
                    String country = "";
                    String patchVersion = "";
                    long patchBaseVersion = 0;
                    String[] brands = null;
                    String[] languages = null;

                    // get region, country, patch version and base version, brands and languages of the active map
                    iMapSelection.TiMapSelectionAttributePair[] ATPairs = aActiveMapBranch.attributes;
                    // A null attributes array would throw a NullPointerException here, which the
                    // catch below does not handle.
                    for (iMapSelection.TiMapSelectionAttributePair AT_Pair : ATPairs) {
                        // Keys not listed are skipped; a key seen twice overwrites the earlier
                        // value.
                        switch (AT_Pair.key) {
                            case 7: // country
                                // Only the first element of the product array is read; an empty
                                // array throws ArrayIndexOutOfBoundsException.
                                country = AT_Pair.value.getEiMapSelectionAttributeTypeArrayProductString()[0].stringValue;
                                break;

                            case 5: // patch base version
                                // The int32 value is widened to long, so a negative value stays
                                // negative.
                                patchBaseVersion = AT_Pair.value.getEiMapSelectionAttributeTypeArrayProductInt32()[0].intValue;
                                break;

                            case 1: // region name
                                region = AT_Pair.value.getEiMapSelectionAttributeTypeString();
                                break;

                            case 6: // patch set version
                                patchVersion = AT_Pair.value.getEiMapSelectionAttributeTypeArrayProductString()[0].stringValue;
                                break;

                            case 8: // brand names
                                brands = AT_Pair.value.getEiMapSelectionAttributeTypeArrayString();
                                break;

                            case 15: // languages
                                languages = AT_Pair.value.getEiMapSelectionAttributeTypeArrayString();
                                break;

                            default:
                                break;
                        }
                    }
                    MapInformation mapInformation = new MapInformation(country, brands, languages, region, patchBaseVersion, patchVersion);

                    listener.onMapInfo(mapInformation);

                    // Cleanup follows delivery, so the task ends after one ActiveMap event.
                    cleanup();
                } catch (final ReflectionBadParameterException exception) {
                    Timber.w(exception, "ReflectionBadParameterException: ");
                    onFail("ReflectionBadParameterException");
                }
            }
        }

        @Override
        public void Maps(final iMapSelection.TiMapSelectionMap[] aMaps) {
            // we don't use this event
        }

        @Override
        public void MapsUpdated() {
            // we don't use this event
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // we don't use this event
        }

        @Override
        public void MapShareInvalidServerPatchFile(short aInvalidServerPatchFileRequestId) {
            // we don't use this event
        }

        @Override
        public void MapSharePatchesApplied(int aPatchesAppliedRequestResult, short aMapVersionWithPatchesInstalled) {
            // we don't use this event
        }

        @Override
        public void MapSharePatchesAvailable(int aErrorCode) {
            // we don't use this event
        }

        @Override
        public void MapShareInventory(int aErrorCode, int[] aInventoryRequestId) {
            // we don't use this event
        }

        @Override
        public void MapShareProgressIndication(int aMapShareProgressIndcation, int aDownloadPercentageProgressIndication, short aPatchApplyingPercentageProgressIndication) {
            // we don't use this event
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before ActiveMap arrives ends the task as a failure.
            onFail("onInterfaceDeactivated");
        }
    }
}
