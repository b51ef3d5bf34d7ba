package com.obsatro.navkit;

import android.app.Service;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;
import com.obsatro.reflection2.publication.InterfacePublication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the navigation engine's lifeline service (the engine is another program, a host that is not rebuilt;
 * see README).
 * <p/>
 * While it runs, it is the engine's end of the app's link: it listens on the socket that the app connects to
 * ("navkit.socket", a path in the file system) and links the app that connects to the engine's reflection2
 * framework. The framework publishes its interfaces and authenticates the app as the engine does, and serves the
 * interfaces that its caller registers on {@link #engine()}; the stand-in computes no navigation of its own. Frames
 * are read on a thread of their own and dispatched on the main thread, where the engine's answers are sent from.
 */
public class NavKitLifeline extends Service
{
    private static final String SOCKET = "navkit.socket";
    private static final String[] ID_TAG_VALUE_PAIRS = {"type", "NavKit"};

    private static ReflectionFramework engine;
    private static NavKitLifeline running;

    private final Handler main = new Handler(Looper.getMainLooper());
    private LocalServerSocket server;
    private Link link;

    /**
     * The engine's framework, with its interface publication and its authentication of the app (the app's key,
     * which is empty). A caller registers the interfaces the engine offers on it.
     */
    public static synchronized ReflectionFramework engine()
    {
        if (engine == null)
        {
            start();
        }
        return engine;
    }

    /** Replaces the engine's framework with a new one that offers no interface yet, as a new engine process has. */
    public static synchronized ReflectionFramework start()
    {
        engine = new ReflectionFramework();
        final InterfacePublication publication = new InterfacePublication(engine);
        final AuthenticationHandler authentication = new AuthenticationHandler(engine, ID_TAG_VALUE_PAIRS, "", false);
        engine.registerInterface(1, 1, iInterfacePublicationMaleProxy.class, publication);
        engine.registerInterface(1, 0, iInterfacePublicationFemaleProxy.class, publication);
        engine.registerInterface(67, 0, iAuthenticationFemaleProxy.class, authentication.getHandler(0));
        engine.registerInterface(67, 1, iAuthenticationMaleProxy.class, authentication.getHandler(1));
        return engine;
    }

    /** Ends the running engine as its process ends: its socket closes, and a new bind starts it again. */
    public static void exit()
    {
        if (running != null)
        {
            running.end();
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        running = this;
        try
        {
            new File(SOCKET).delete();
            final LocalSocket socket = new LocalSocket();
            socket.bind(new LocalSocketAddress(SOCKET, LocalSocketAddress.Namespace.FILESYSTEM));
            server = new LocalServerSocket(socket.getFileDescriptor());
        }
        catch (final IOException e)
        {
            throw new IllegalStateException("Cannot listen on " + SOCKET, e);
        }
        final LocalServerSocket listening = server;
        new Thread(() -> accept(listening), "NavKitLifeline accept").start();
    }

    @Override
    public IBinder onBind(final Intent intent)
    {
        return new Binder();
    }

    @Override
    public void onDestroy()
    {
        end();
        super.onDestroy();
    }

    private void end()
    {
        if (running != this)
        {
            return;
        }
        running = null;
        try
        {
            server.close();
        }
        catch (final IOException e)
        {
            // closed already
        }
        new File(SOCKET).delete();
        if (link != null)
        {
            link.lose();
        }
    }

    private void accept(final LocalServerSocket listening)
    {
        try
        {
            while (true)
            {
                final Link accepted = new Link(listening.accept());
                main.post(() -> open(accepted));
            }
        }
        catch (final IOException e)
        {
            // the service stopped listening
        }
    }

    /** The engine serves one app: a new connection replaces the last. */
    private void open(final Link accepted)
    {
        if (running != this)
        {
            accepted.lose();
            return;
        }
        if (link != null)
        {
            link.lose();
        }
        link = accepted;
        accepted.framework.bindChannel(accepted);
        accepted.setChannelAvailable();
        new Thread(accepted::read, "NavKitLifeline read").start();
    }

    /** One app's connection, in SLIP frames as the app's channel sends them. */
    private final class Link extends ReflectionChannel implements IPacketEncodeHandler, IPacketDecodeHandler
    {
        private final LocalSocket socket;
        private final SlipEncoder encoder = new SlipEncoder();
        private final SlipDecoder decoder = new SlipDecoder();
        private final ReflectionBufferIn in = new ReflectionBufferIn();
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private final ReflectionFramework framework = engine();
        private boolean open = true;

        Link(final LocalSocket socket)
        {
            this.socket = socket;
            encoder.setHandler(this);
            decoder.setHandler(this);
        }

        void read()
        {
            final byte[] buffer = new byte[2048];
            try
            {
                final InputStream input = socket.getInputStream();
                for (int read = input.read(buffer); read > 0; read = input.read(buffer))
                {
                    final byte[] bytes = Arrays.copyOf(buffer, read);
                    main.post(() -> decoder.decode(bytes, 0, bytes.length));
                }
            }
            catch (final IOException e)
            {
                // the app or the service closed the link
            }
            main.post(this::lose);
        }

        /** Closes the link; the engine's interfaces go down with it. */
        void lose()
        {
            if (open)
            {
                open = false;
                writer.shutdown();
                try
                {
                    socket.close();
                }
                catch (final IOException e)
                {
                    // closed already
                }
                setChannelUnavailable();
            }
        }

        @Override
        public void handleMessage(final ReflectionBufferOut buffer, final int length)
        {
            encoder.encode(buffer.getBuffer(), length, true);
        }

        @Override
        public void onPacketEncoded(final byte[] data, final int length)
        {
            onPacketEncoded(data, length, true);
        }

        @Override
        public void onPacketEncoded(final byte[] data, final int length, final boolean flush)
        {
            final byte[] frame = Arrays.copyOf(data, length);
            if (open)
            {
                writer.execute(() -> write(frame));
            }
        }

        private void write(final byte[] frame)
        {
            try
            {
                final OutputStream output = socket.getOutputStream();
                output.write(frame);
            }
            catch (final IOException e)
            {
                // the reader sees the link close
            }
        }

        @Override
        public void onPacketDecoded(final byte[] data, final int length)
        {
            if (open)
            {
                in.wrap(data, length);
                framework.dispatch(in, length);
            }
        }
    }
}
