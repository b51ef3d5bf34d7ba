/*
 * Runs the add-on controller against an engine host that is served by two fake engine handlers.
 * Maps answers map selection and Content answers content provisioning. Each fake records the
 * request it gets and posts its reply through EngineHost.send. The setup registers both handlers
 * before the screen starts, stores one inactive add-on, and each test then pumps the host until a
 * fake has recorded the expected call. Fields on the fakes decide whether the engine accepts or
 * refuses a step, so one setup drives both the success path and the failure paths.
 */
package vwg.vw.prerelease.app4entry.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemaleProxy;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflection2.iMapSelection.iMapSelection;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMaleProxy;
import com.obsatro.reflectioncontext.interaction.listeners.RevokeMapContentListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.repository.DefaultAddonRepository;
import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;

/** A downloaded map add-on handed to the navigation engine and made its active map, as the map update screen does. */
@RunWith(RobolectricTestRunner.class)
public class AddonControllerTest {

    /** The engine's map selection: one installed map, activated on request unless told to refuse. */
    static class Maps extends ReflectionHandler implements iMapSelectionFemale {
        /**
         * The app-side peer, set when the framework binds this handler; replies are sent to it.
         */
        iMapSelectionMale app;
        /**
         * When set, activation answers with a null map instead of the installed one, which the
         * controller treats as a refusal.
         */
        boolean refuse;
        /**
         * The handles passed to RequestMapActivation, in call order; tests poll this to know when
         * activation was asked for.
         */
        final List<Integer> activated = new ArrayList<>();
        /**
         * The single installed map, with id 7 and one string attribute under key 1; a successful
         * activation therefore records handle 7.
         */
        final iMapSelection.TiMapSelectionMap map = new iMapSelection.TiMapSelectionMap(7, new iMapSelection.TiMapSelectionAttributePair[]{
                new iMapSelection.TiMapSelectionAttributePair((short) 1,
                        iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeString("West Europe"))});

        Maps(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iMapSelectionMale) peer;
        }

        @Override
        public void GetMaps(short[] attributes) {
            // Answers every query with the one installed map, whatever attributes were asked for.
            EngineHost.send(() -> app.Maps(new iMapSelection.TiMapSelectionMap[]{map}));
        }

        @Override
        public void RequestMapActivation(int request, Integer handle) {
            activated.add(handle);
            // The reply is posted rather than returned, so the request stays recorded even when
            // the reply has not been delivered yet.
            EngineHost.send(() -> app.ActiveMap(request, refuse ? null : map));
        }

        @Override public void RequestApplyMapSharePatches(int map, int patch) { }
        @Override public void RequestMapShareInventory(int map) { }
    }

    /** The engine's content provisioning: grants and revokes the map files it is given. */
    static class Content extends ReflectionHandler implements iContentProvisioningMale {
        /**
         * The app-side peer, set on binding; grant, revocation and transfer results go back to it.
         */
        iContentProvisioningFemale app;
        /**
         * Only the first content item's URI is recorded, because the controller hands over one map
         * folder at a time.
         */
        final List<String> granted = new ArrayList<>();
        final List<String> revoked = new ArrayList<>();
        /**
         * A status of 0 lets the grant succeed; the tests set 1 to make the engine refuse the
         * content.
         */
        short grantResult;
        /**
         * Returned when ownership transfer completes; a non-zero value makes a revocation end in
         * failure.
         */
        short transferResult;

        Content(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iContentProvisioningFemale) peer;
        }

        @Override
        public void InitiateLeasedContentGrant(int request, iContentProvisioning.TiContentProvisioningContentItem[] items) {
            granted.add(items[0].contentURI);
            EngineHost.send(() -> app.NotifyLeasedContentGrantCompleted(request, grantResult));
        }

        @Override
        public void InitiateLeasedContentRevocation(int request, iContentProvisioning.TiContentProvisioningContentItem[] items) {
            revoked.add(items[0].contentURI);
            EngineHost.send(() -> app.NotifyLeasedContentRevocationCompleted(request));
        }

        @Override
        public void InitiateContentOwnershipTransfer(int request, iContentProvisioning.TiContentProvisioningContentItem[] items) {
            EngineHost.send(() -> app.NotifyContentOwnershipTransferCompleted(request, transferResult));
        }

        @Override public void NotifyReconcileAndSubscribeCompleted(short status) { }
        @Override public void NotifyUnsubscribeCompleted() { }
    }

    /**
     * Both fakes are built on the host's own framework, so they can be registered with it during
     * setup.
     */
    private final EngineHost engine = new EngineHost();
    private final Maps maps = new Maps(engine.engine);
    private final Content content = new Content(engine.engine);
    private DefaultAddonRepository store;
    private AddonDetails addon;
    private File folder;

    @Before
    public void downloadedAddon() {
        // the engine is the female side of map selection and the male side of content provisioning
        engine.engine.registerInterface(iContentProvisioningMale.__INTERFACE_ID, 0, iContentProvisioningFemaleProxy.class, content);
        // Map selection is offered and the screen started only after content provisioning is
        // registered, so both interfaces exist when the app side connects.
        engine.offer(iMapSelectionFemale.__INTERFACE_ID, iMapSelectionMaleProxy.class, maps).startScreen();
        store = new DefaultAddonRepository(RuntimeEnvironment.getApplication());
        addon = new AddonDetails();
        addon.setAddonId(1);
        addon.setMetafile("West_Europe-2");
        // The licence is stored Base64-encoded; the first test expects the controller to decode it
        // back to the plain text "licence" in the metadata file.
        addon.setDrm(Base64.encodeToString("licence".getBytes(), Base64.NO_WRAP));
        addon.setPathToMap(new File(RuntimeEnvironment.getApplication().getFilesDir(), "maps").getPath());
        store.addAddon(addon);
        // The add-on starts inactive, which is the state the controller picks its current add-on
        // from.
        store.updateStatus(addon, MapStatus.INACTIVE);
        // The map folder is the add-on's map path joined with its metafile name, and this is where
        // the grant and revocation URIs point.
        folder = new File(addon.getPathToMap(), "West_Europe-2");
    }

    @Test
    public void addonIsHandedToTheEngineWithItsLicenceAndBecomesTheActiveMap() throws Exception {
        new AddonController(store).activateCurrent();
        // Activation is the last engine step, so once a handle is recorded the licence file and
        // the grant are already done.
        engine.pumpUntil(() -> !maps.activated.isEmpty());

        assertEquals("licence", new String(Files.readAllBytes(new File(folder, "West_Europe-2.meta.dct").toPath())));
        assertEquals(List.of("file://" + folder.getPath()), content.granted);
        // Handle 7 is the id of the installed map, so the controller asked to activate exactly the
        // map the engine listed.
        assertEquals(List.of(7), maps.activated);
        assertEquals(addon, store.getActiveAddon());

        new AddonController(store).deactivateAddon(addon);
        engine.pumpUntil(() -> !content.revoked.isEmpty());
        assertEquals(List.of("file://" + folder.getPath()), content.revoked);
        // Deactivation revokes the content and also removes the map folder from disk.
        assertFalse(folder.exists());
    }

    @Test
    public void addonTheEngineRefusesToActivateGoesBackToInactive() {
        maps.refuse = true;
        new AddonController(store).activateCurrent();
        engine.pumpUntil(() -> !maps.activated.isEmpty());
        // The wait above stops as soon as the request is recorded, while the posted null reply is
        // still pending; this extra pump delivers it so the controller can put the add-on back.
        engine.pump();
        assertNull(store.getActiveAddon());
        assertEquals(addon, store.getInactiveAddon());
    }

    @Test
    public void addonWhoseContentTheEngineRefusesGoesBackToInactive() {
        // Any non-zero grant status counts as a refusal, so the controller stops before it asks
        // for map activation.
        content.grantResult = 1;
        new AddonController(store).activateCurrent();
        engine.pumpUntil(() -> !content.granted.isEmpty());
        engine.pump();
        assertTrue(maps.activated.isEmpty());
        assertEquals(addon, store.getInactiveAddon());
    }

    @Test
    public void revocationWhoseTransferTheEngineFailsIsReportedAsFailed() {
        content.transferResult = 1;
        List<String> outcome = new ArrayList<>();
        // Calls the task set directly, so it bypasses the controller; whichever callback fires
        // first is recorded in the outcome list.
        engine.context().getReflectionInteraction().getTaskSet().revokeMapContent(folder.getPath(), new RevokeMapContentListener() {
            @Override public void onFail(String s) { outcome.add("failed"); }
            @Override public void onMapContentRevoked(String s) { outcome.add("revoked"); }
        });
        engine.pumpUntil(() -> !outcome.isEmpty());
        // With a failing transfer status the revocation reports failure and never success, so the
        // outcome list holds only "failed".
        assertEquals(List.of("failed"), outcome);
    }
}
