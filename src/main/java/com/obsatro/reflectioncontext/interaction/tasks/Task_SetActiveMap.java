package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelection;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.interaction.listeners.ActivateListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.MapAttributeConversion;

import java.util.Map;

/**
 * Task for setting the active map.
 */
public class Task_SetActiveMap extends BaseTask<ActivateListener> {
    /**
     * Marks that no activation request has been sent yet, so ActiveMap replies arriving before one
     * is sent are ignored.
     */
    private static final int INVALID_REQUEST_ID = -1;
    private final String mapName;
    private final String mapId;
    private final MapSelectionMale mapSelectionMale = new MapSelectionMale();

    /**
     * Constructor for Reflection.
     *  @param reflectionListenerRegistry the Reflection Handler Registry
     * @param mapName                    the map name
     */
    public Task_SetActiveMap(final ReflectionListenerRegistry reflectionListenerRegistry,
                             final String mapName) {
        // Creates a task with a listener that does nothing, so the caller gets no result and no
        // mapId filter is applied.
        this(reflectionListenerRegistry, mapName, null, new ActivateListener() {
            @Override
            public void onActivated() {

            }

            @Override
            public void onFail(final String error) {

            }
        });
    }

    /**
     * Constructor for Reflection.
     *  @param reflectionListenerRegistry the Reflection Handler Registry
     * @param mapName                    the map name
     * @param listener                   the listener for the result
     */
    public Task_SetActiveMap(final ReflectionListenerRegistry reflectionListenerRegistry,
                             final String mapName, final ActivateListener listener) {
        // Passing null for mapId lets the first map whose name matches be activated, whatever its
        // release and version.
        this(reflectionListenerRegistry, mapName, null, listener);
    }

    /**
     * Constructor for Reflection.
     *  @param reflectionListenerRegistry the Reflection Handler Registry
     * @param mapName                    the map name
     * @param mapId                      the map Id (optional)
     * @param listener                   the listener for the result
     */
    public Task_SetActiveMap(final ReflectionListenerRegistry reflectionListenerRegistry,
                             final String mapName, final String mapId,
                             final ActivateListener listener) {
        super(reflectionListenerRegistry, listener);
        timber.log.Timber.v("Task_SetActiveMap (mapName = %s, mapId = %s)", mapName, mapId);
        this.mapName = mapName;
        this.mapId = mapId;

        // Registering the male is what starts the work: the request is only sent once the registry
        // reports the interface active.
        reflectionListenerRegistry.addListener(mapSelectionMale);

    }

    /**
     * Builds "release.version" from attributes 6 and 7. The brackets of Map.values().toString()
     * are stripped, so single values "2020" and "12" give "2020.12".
     */
    private static String convertAttributeToMapId(final iMapSelection.TiMapSelectionAttributePair[] attributes) {
        final Map mapRelease = MapAttributeConversion.
                attributeArrayProductString(attributes, (short) 6);
        final Map mapVersion = MapAttributeConversion.
                attributeArrayProductString(attributes, (short) 7);
        return (mapRelease.values().toString().replaceAll("[\\[\\]]", "") + "."
                + mapVersion.values().toString().replaceAll("[\\[\\]]", ""));
    }

    @Override
    protected void unregister() {
        // Must be removed again, or the male keeps receiving iMapSelection callbacks after the
        // task is done.
        reflectionListenerRegistry.removeListener(mapSelectionMale);
    }

    /**
     * Responsible for handling callbacks from iMapSelection.
     */
    private class MapSelectionMale implements ReflectionListener, iMapSelectionMale {
        private int requestId = INVALID_REQUEST_ID;
        iMapSelectionFemale mapSelectionFemale;

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            mapSelectionFemale = (iMapSelectionFemale) reflectionHandler;
            try {
                // Asks for attributes 1, 6 and 7. Maps reads 1 to match the name, and
                // convertAttributeToMapId reads 6 and 7.
                mapSelectionFemale.GetMaps(new short[]{1, 7, 6});
            } catch (final ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (final ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface fails the task, whether or not a request was in flight.
            onFail("Interface deactivated");
        }


        @Override
        public void Maps(final iMapSelection.TiMapSelectionMap[] maps) {
            // Only the first map whose attribute 1 contains mapName and that matches mapId is
            // considered; the break stops the loop after it. A partial name match also counts.
            for (final iMapSelection.TiMapSelectionMap map : maps) {
                if (!MapAttributeConversion.attributeString(map.attributes,
                        (short) 1).contains(mapName)) {
                    continue;
                }
                final String mapId1 = convertAttributeToMapId(map.attributes);
                // mapId is matched by substring against "release.version", so it may be just
                // the release or a prefix.
                if (mapId != null && !mapId1.contains(mapId)) {
                    continue;
                }
                try {
                    // The id is taken just before the activation request is sent.
                    requestId = (int) reflectionListenerRegistry.getUniqueId(this);
                    mapSelectionFemale.RequestMapActivation(requestId, map.handle);
                } catch (final ReflectionMarshalFailureException e) {
                    onFail("ReflectionMarshalFailureException");
                } catch (final ReflectionChannelFailureException e) {
                    onFail("ReflectionChannelFailureException");
                }
                break;
            }
            if (requestId == INVALID_REQUEST_ID) {
                onFail("Could not find map: " + mapName);
            }
        }

        @Override
        public void ActiveMap(final int requestId, final iMapSelection.TiMapSelectionMap activeMap) {
            // Filters out replies to other requests on the shared interface, including ones sent
            // before this task's requestId was set.
            if (requestId == this.requestId) {
                // A null activeMap fails the task; in both cases cleanup unregisters the listener.
                final ActivateListener localListener = listener;
                if (activeMap == null) {
                    localListener.onFail("Could not activate map: " + mapName);
                } else {
                    localListener.onActivated();
                }
                cleanup();
            }
        }

        public void MapsUpdated() {
            // TODO implement me if needed
        }

        public void MapSharePatchesApplied(final int patchId, final short result) {
            // TODO implement me if needed
        }

        public void MapSharePatchesAvailable(final int patchId) {
            // TODO implement me if needed
        }

        public void MapShareInvalidServerPatchFile(final short patchId) {
            // TODO implement me if needed
        }

        public void MapShareInventory(final int patchId, final int[] patchIds) {
            // TODO implement me if needed
        }

        public void MapShareProgressIndication(final int patchId, final int currentProgress, final short status) {
            // TODO implement me if needed
        }

    }
}
