package com.obsatro.reflection2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsatro.reflection2.authentication.AuthenticationCallback;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2FemaleProxy;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflection2.iSetting2.iSetting2MaleProxy;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;
import com.obsatro.reflection2.publication.InterfacePublication;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class ReflectionFrameworkTest {

    /** A framework set up as the app's connector does: publication and authentication on both sides. */
    static class Side implements AuthenticationCallback {
        final ReflectionFramework framework = new ReflectionFramework();
        int completed;
        int lost;

        Side(String key, boolean simple) {
            InterfacePublication publication = new InterfacePublication(framework);
            AuthenticationHandler auth = new AuthenticationHandler(framework, new String[] {"root", "test", "type", "client"}, key, simple);
            auth.registerCallback(this);
            framework.registerInterface(1, 1, iInterfacePublicationMaleProxy.class, publication);
            framework.registerInterface(1, 0, iInterfacePublicationFemaleProxy.class, publication);
            framework.registerInterface(67, 0, iAuthenticationFemaleProxy.class, auth.getHandler(0));
            framework.registerInterface(67, 1, iAuthenticationMaleProxy.class, auth.getHandler(1));
        }

        @Override
        public void onAuthenticationComplete() {
            completed++;
        }

        @Override
        public void onAuthenticationLost() {
            lost++;
        }
    }

    /** The app's side of iSetting2: asks for a setting and keeps the report. */
    static class SettingClient extends ReflectionHandler implements iSetting2Male {
        iSetting2Female engine;
        String reported;
        long reportedKey;

        SettingClient(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            engine = (iSetting2Female) peer;
        }

        @Override
        public void Report(short group, long key, iSetting2.TiSetting2Value value) throws ReflectionBadParameterException {
            reportedKey = key;
            reported = value.getEiSetting2ValueTypeString();
        }

        @Override
        public void ReportResetToFactoryDefault() {
        }
    }

    /** The engine's side of iSetting2: answers a Get with a string value. */
    static class SettingEngine extends ReflectionHandler implements iSetting2Female {
        iSetting2Male app;

        SettingEngine(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iSetting2Male) peer;
        }

        @Override
        public void Set(short group, long key, iSetting2.TiSetting2Value value) {
        }

        @Override
        public void Get(short group, long key) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
            try {
                app.Report(group, key, iSetting2.TiSetting2Value.EiSetting2ValueTypeString("de-DE " + group));
            } catch (ReflectionBadParameterException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void ResetToFactoryDefault() {
        }
    }

    @Test
    public void messageRoundTripBetweenMaleAndFemaleProxies() throws Exception {
        Side app = new Side("", true), engine = new Side("", true);
        SettingClient client = new SettingClient(app.framework);
        SettingEngine server = new SettingEngine(engine.framework);
        app.framework.registerInterface(106, 0, iSetting2FemaleProxy.class, client);
        engine.framework.registerInterface(106, 1, iSetting2MaleProxy.class, server);

        LoopbackChannel[] channel = LoopbackChannel.connect(app.framework, engine.framework);
        assertTrue(app.framework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, 0).contains(106));

        client.engine.Get((short) 2, 266L);
        channel[0].pump();
        assertEquals(266L, client.reportedKey);
        assertEquals("de-DE 2", client.reported);
    }

    @Test
    public void publicationAndAuthenticationHandshake() {
        Side app = new Side("", true), engine = new Side("", true);
        LoopbackChannel[] channel = LoopbackChannel.connect(app.framework, engine.framework);
        assertEquals(1, app.completed);
        assertEquals(1, engine.completed);

        channel[0].drop();
        assertEquals(1, app.lost);
    }

    @Test
    public void challengeAndProofAcceptOnlyTheSameKey() {
        Side app = new Side("secret", false), engine = new Side("secret", false);
        LoopbackChannel.connect(app.framework, engine.framework);
        assertEquals(1, app.completed);
        assertEquals(1, engine.completed);

        Side intruder = new Side("guess", false), checker = new Side("secret", false);
        LoopbackChannel.connect(intruder.framework, checker.framework);
        assertEquals(0, intruder.completed);
        assertEquals(0, checker.completed);
    }

    @Test
    public void slipDecoderDropsAOneByteFrameWhole() {
        SlipDecoder decoder = new SlipDecoder();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decoder.setHandler((data, length) -> out.write(data, 0, length));
        decoder.decode(new byte[] {(byte) 0xC0, 5, (byte) 0xC0, 1, 2, (byte) 0xC0}, 0, 6);
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
    }

    @Test
    public void slipEncoderKeepsAnUnflushedPacketWhenItsBufferGrows() {
        SlipEncoder encoder = new SlipEncoder(8);
        encoder.setFragmentSize(64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.setHandler(new IPacketEncodeHandler() {
            public void onPacketEncoded(byte[] data, int length) {
                out.write(data, 0, length);
            }

            public void onPacketEncoded(byte[] data, int length, boolean flush) {
                out.write(data, 0, length);
            }
        });
        encoder.encode(new byte[] {1, 2}, 2, false);
        encoder.encode(new byte[] {3, 4, 5, 6}, 4, true);
        assertArrayEquals(new byte[] {(byte) 0xC0, 1, 2, (byte) 0xC0, 3, 4, 5, 6, (byte) 0xC0}, out.toByteArray());
    }
}
