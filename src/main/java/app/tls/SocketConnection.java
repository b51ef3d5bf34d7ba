/*
 * A TLS socket limited to one ECDHE-RSA suite that also exposes the client and server write keys
 * of its established session.
 */
package app.tls;

import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLJNIException;
import com.wolfssl.WolfSSLSession;

import viwi.ViwiLog;

public class SocketConnection extends TlsSocket {

	public SocketConnection() {
		super("Registration-TLS-Socket");

	}

	@Override
	protected void configureSession(WolfSSLSession session) {
		super.configureSession(session);

		String cipher = "ECDHE-RSA-AES128-GCM-SHA256";
		int result = session.setCipherList(cipher);

		if (result != WolfSSL.SSL_SUCCESS) {
			ViwiLog.error("Could not set cipher list. error=%s cipher=%s", result, cipher);
		}
	}

	/**
	 * Usable only after a successful connect and before close: session is null before connect and
	 * is set back to null by cleanup.
	 */
	public byte[] getClientWriteKey() throws WolfSSLJNIException {
		if (session == null) {
			throw new IllegalStateException("Can not access current tls session. No tls connection established.");
		}

		return session.getClientWriteKey();
	}

	public byte[] getServerWriteKey() throws WolfSSLJNIException {
		if (session == null) {
			throw new IllegalStateException("Can not access current tls session. No tls connection established.");
		}

		return session.getServerWriteKey();
	}


}
