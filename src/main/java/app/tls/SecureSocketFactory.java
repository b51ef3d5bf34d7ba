/*
 * Hands the connection manager a new PSK-authenticated socket labelled for secure HTTP on each
 * request.
 */
package app.tls;

import java.net.Socket;

import org.apache.http.protocol.HttpContext;

public class SecureSocketFactory extends TlsSocketFactory {

    @Override
    public Socket createSocket(HttpContext context) {
        return new PinPrompt("Secure-HTTP-Socket");
    }
}
