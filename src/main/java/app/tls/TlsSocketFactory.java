/*
 * Implements Apache HttpClient's ConnectionSocketFactory.connectSocket for these TLS sockets. It
 * reuses a socket passed in or gets one from the subclass's createSocket, binds it when a local
 * address is given, and then connects. For a TlsSocket, connecting includes the TLS handshake.
 */
package app.tls;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

public abstract class TlsSocketFactory implements ConnectionSocketFactory {

	@Override
	public Socket connectSocket(
            final int connectTimeout,
            final Socket socket,
            final HttpHost host,
            final InetSocketAddress remoteAddress,
            final InetSocketAddress localAddress,
            final HttpContext context) throws IOException {

        Socket sock;
        if (socket != null) {
            sock = socket;
        } else {
            sock = createSocket(context);
        }
        if (localAddress != null) {
            sock.bind(localAddress);
        }
        try {
            sock.connect(remoteAddress, connectTimeout);
        } catch (IOException ex) {
            // Closing on failure frees any TLS state left by a partial connect before the
            // exception reaches the caller.
            sock.close();
            throw ex;
        }
        return sock;
    }

}
