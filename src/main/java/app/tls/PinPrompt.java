/*
 * A TLS socket that authenticates with a pre-shared key. It limits each session to a single PSK
 * cipher suite and answers the key exchange with stored credentials looked up by the server's
 * identity hint.
 */
package app.tls;

import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLContext;
import com.wolfssl.WolfSSLJNIException;
import com.wolfssl.WolfSSLPskClientCallback;
import com.wolfssl.WolfSSLSession;

import viwi.ViwiLog;
import viwi.Viwi;
import app.credential.Credentials;

import java.nio.charset.Charset;

public class PinPrompt extends TlsSocket {

	public PinPrompt(String label) {
		super(label);
	}

	@Override
	protected void configureContext(WolfSSLContext context) {
		super.configureContext(context);

		try {
			// The username goes into identity, and the UTF-8 bytes of the password are copied into
			// psk, with their length returned. A 20-byte password with maxLength 64 returns 20. A
			// missing entry or an over-long password returns 0, meaning no key is supplied.
			context.setPskClientCb(new WolfSSLPskClientCallback() {

				@Override
				public long pskClientCallback(WolfSSLSession ssl, String sessionId, StringBuffer identity,
						long identityMaxLength, byte[] psk, long maxLength) {

					ViwiLog.verbose("Get PSK credentials for hint '%s'.", sessionId);
					Credentials credentials = Viwi.getService().get(sessionId);

					if (credentials != null) {
						ViwiLog.verbose("Found credentials for hint '%s'.", sessionId);
						identity.append(credentials.getUsername());
						byte[] data = credentials.getPassword().getBytes(Charset.forName("UTF-8"));

						if (data.length <= maxLength) {
							System.arraycopy(data, 0, psk, 0, data.length);
							return data.length;
						}

						else {
							ViwiLog.error("Length %s of stored credentials password exceeds expected key length of %s",
									data.length, maxLength);
							return 0;
						}
					}

					else {
						ViwiLog.error("Could not find credentials for hint '%s'.", sessionId);
						return 0;
					}
				}
			});

		} catch (WolfSSLJNIException e) {
			// A failed registration is only logged, so connect goes on without a PSK callback.
			ViwiLog.errorWithCause(e, "Could not register PSK client callback on WolfSSL context.");
		}
	}

	@Override
	protected void configureSession(WolfSSLSession session) {
		super.configureSession(session);

		// Narrows this session to the PSK suite alone out of the context-wide list; a failure is
		// only logged.
		String cipher = "PSK-AES128-CBC-SHA256";
		int result = session.setCipherList(cipher);

		if (result != WolfSSL.SSL_SUCCESS) {
			ViwiLog.error("Could not set cipher list. error=%s cipher=%s", result, cipher);
		}
	}

}
