/*
 * Backs each LocalSocket with a JDK Unix domain socket channel: a client channel after connect or
 * accept, a server channel after bind. A bound socket records its server channel in BOUND under
 * its own FileDescriptor. The LocalServerSocket shadow looks that descriptor up when constructed,
 * accepts on the channel, and gives each accepted connection to a new LocalSocket. The streams
 * read and write the client channel directly, and reads of at least one byte, writes and shutdowns
 * fail with an IOException until the socket is connected.
 */
package start;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Android's local sockets are the operating system's: under Robolectric they are the JDK's Unix domain sockets, at the
 * path the address names (a relative one under the working directory). A socket connects there, or binds there and
 * hands its descriptor to a LocalServerSocket, which accepts on it (see {@link Server}).
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    /** Bound sockets by the descriptor a LocalServerSocket is made from. */
    private static final Map<FileDescriptor, ServerSocketChannel> BOUND = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * A new descriptor for each socket, used only as a key into BOUND; it wraps no operating
     * system descriptor.
     */
    private final FileDescriptor descriptor = new FileDescriptor();
    /**
     * Volatile, so a channel set by connect or accept on one thread is seen by a reader or writer
     * on another.
     */
    private volatile SocketChannel channel;
    private ServerSocketChannel server;

    @Implementation
    protected void connect(LocalSocketAddress address) throws IOException {
        // The address name is used as a file path, with a relative one resolved against the
        // working directory; connecting fails if nothing is bound there.
        channel = SocketChannel.open(UnixDomainSocketAddress.of(address.getName()));
    }

    @Implementation
    protected void bind(LocalSocketAddress address) throws IOException {
        // Binding fails if a file already exists at the path.
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(address.getName()));
        BOUND.put(descriptor, server);
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return descriptor;
    }

    @Implementation
    protected boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /** Reads straight from the channel (the JDK's channel streams lock out a write while a read waits). */
    @Implementation
    protected InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // A negative count means end of stream. Otherwise the byte is masked to 0..255, so
                // a 0xff byte isn't returned as -1.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] bytes, int offset, int length) throws IOException {
                // A zero-length read returns 0 at once, even before connecting; otherwise a
                // blocking read returns at least one byte, or -1.
                return length == 0 ? 0 : connected().read(ByteBuffer.wrap(bytes, offset, length));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, length);
                // A channel write may take only part of the buffer, so this loops until every byte
                // is written.
                while (buffer.hasRemaining()) {
                    connected().write(buffer);
                }
            }
        };
    }

    @Implementation
    protected void shutdownInput() throws IOException {
        connected().shutdownInput();
    }

    @Implementation
    protected void shutdownOutput() throws IOException {
        connected().shutdownOutput();
    }

    private SocketChannel connected() throws IOException {
        if (channel == null) {
            throw new IOException("Transport endpoint is not connected");
        }
        return channel;
    }

    @Implementation
    protected void close() throws IOException {
        // Closes whichever channels exist, so a socket never connected or bound closes without
        // error.
        if (channel != null) {
            channel.close();
        }
        if (server != null) {
            server.close();
        }
    }

    /** A server socket on a bound local socket's descriptor: it accepts the connections made to its path. */
    @Implements(LocalServerSocket.class)
    public static class Server {
        private ServerSocketChannel server;

        @Implementation
        protected void __constructor__(FileDescriptor descriptor) throws IOException {
            // Only a descriptor from a bound ShadowLocalSocket is found. BOUND holds descriptors
            // weakly, so an entry stays only while that socket's descriptor is reachable.
            server = BOUND.get(descriptor);
            if (server == null) {
                throw new IOException("not a bound socket");
            }
        }

        @Implementation
        protected LocalSocket accept() throws IOException {
            // accept blocks until a client connects; the new socket is then given the accepted
            // channel directly, so it is connected without calling connect.
            LocalSocket socket = new LocalSocket();
            ((ShadowLocalSocket) Shadow.extract(socket)).channel = server.accept();
            return socket;
        }

        @Implementation
        protected void close() throws IOException {
            // This is the same channel the bound socket holds, so closing either one stops
            // accepting.
            server.close();
        }
    }
}
