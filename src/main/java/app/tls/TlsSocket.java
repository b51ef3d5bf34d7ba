/*
 * Layers a wolfSSL TLS 1.2 client over a plain java.net.Socket. connect opens the TCP connection,
 * builds a context and a session, and runs the handshake on a helper thread bounded by a timeout.
 * On success it exposes streams that read and write through the session. Subclasses adjust setup
 * through hooks that connect calls in a fixed order: verification, cipher list, context, then
 * session. The native context and session are freed by cleanup, which close, finalize and failed
 * connects reach, and the closed flag makes any repeat a no-op.
 */
package app.tls;

import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLContext;
import com.wolfssl.WolfSSLException;
import com.wolfssl.WolfSSLJNIException;
import com.wolfssl.WolfSSLLoggingCallback;
import com.wolfssl.WolfSSLSession;
import com.wolfssl.WolfSSLVerifyCallback;

import viwi.ViwiLog;
import viwi.Viwi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class TlsSocket extends Socket {

	/**
	 * CA certificate in PEM form that configureVerification loads into each new context, so the
	 * peer's chain is checked against it.
	 */
	private static final byte[] caCertificate = ("-----BEGIN CERTIFICATE-----\n"
			+ "MIIFATCCA2mgAwIBAgIJAKwA93QEg4cmMA0GCSqGSIb3DQEBCwUAMIGVMQswCQYD\n"
			+ "VQQGEwJERTEWMBQGA1UECAwNTmllZGVyc2FjaHNlbjESMBAGA1UEBwwJV29sZnNi\n"
			+ "dXJnMSQwIgYDVQQKDBtWb2xrc3dhZ2VuIEdtYkggRGV1dHNjaGxhbmQxDzANBgNV\n"
			+ "BAsMBkVFQ0YvMTEjMCEGA1UEAwwaVmlXaSBDZXJ0aWZpY2F0ZSBBdXRob3JpdHkw\n"
			+ "IBcNMTUwMjI0MTI1MzQzWhgPMjA1NTAyMTQxMjUzNDNaMIGVMQswCQYDVQQGEwJE\n"
			+ "RTEWMBQGA1UECAwNTmllZGVyc2FjaHNlbjESMBAGA1UEBwwJV29sZnNidXJnMSQw\n"
			+ "IgYDVQQKDBtWb2xrc3dhZ2VuIEdtYkggRGV1dHNjaGxhbmQxDzANBgNVBAsMBkVF\n"
			+ "Q0YvMTEjMCEGA1UEAwwaVmlXaSBDZXJ0aWZpY2F0ZSBBdXRob3JpdHkwggGiMA0G\n"
			+ "CSqGSIb3DQEBAQUAA4IBjwAwggGKAoIBgQC9YRvqG7dq9BVRn/vJJ05v5bG8o7ls\n"
			+ "zzgBGgPnEYF1HGB9fYrpmSfoL0kdmifD0AzAnwkhb7281hBVV6v+HcXQVrLSQVL1\n"
			+ "xVPOEbm/FDCb4ZI2tKuOeg97P6npZuW/tGf8Lk47dlkTSdPg94XgyJ3rIJgtjhTX\n"
			+ "8r1EtlL/pP0D8AF360SmEJyEYF9CfU9U6/yKMjzjdUuaQRwEqKXUakQlJaRy3GQd\n"
			+ "OGbgy0Eukkew5kiZO3dQhTq3NsiKB3YUIgYxK3PJzL35OMzmN5kxkR72AUtbnoO/\n"
			+ "FwT6G060WPuRI+nENUlX8DQaR3fPaBat30eRFk5dQvd8Cmwd/qqm77DWS65R2xyS\n"
			+ "+jzNx7mtPjVmVPzBY/K+rj5tWgf3QXCNaClqu+wwnIgX0Wgu22BhJNVRGDmJi9xP\n"
			+ "RV9obiHvqBPO2SDo6AVEpIi+r8pOL3/iaQ/nS4a00SaAL31jW1hk0+N7bsknRk7P\n"
			+ "5tlHZKXETVS0jSZ/dXgAQTmYygwmlyyiijsCAwEAAaNQME4wHQYDVR0OBBYEFFkw\n"
			+ "1GxlgBqWBHf1gkv4XqKEGTWzMB8GA1UdIwQYMBaAFFkw1GxlgBqWBHf1gkv4XqKE\n"
			+ "GTWzMAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQELBQADggGBACBWE/bexDK0EHXM\n"
			+ "KKHMjYtg4a0xtBmdY2sQFrni2bbUc1myLISM7iI2WfPnWC4UnuMFfI/004TqdZej\n"
			+ "MCTntsdSW7+qCDWDEqrYJEVxkLF9vCYeNLzzVr0tBo0TwjachGNBz4y9cO16LQBO\n"
			+ "dfgYD7Dw6JXQptjEJgpg0AHgtrErCmVa4VF2aRadBKkon/41LKsBXxvOjHrK9gi2\n"
			+ "EHASasuKYKQfqb117fRXbfbqIAh5p+oWZ2Ko9mafIjRE0b2q0HsDqm31Z7R0XuiS\n"
			+ "m53o2FSj0Uk1cX3A9a+7h9YjALGLebkmfnZ4hD1LHVVLBuvErlPnIvSyUsKO0pue\n"
			+ "mZGrLvJNSMEW+VR7uAb36dxHAr0f+E4+dV/WSXL+XXUMjzEYKyHc0bby2lZKx+TK\n"
			+ "4dqI1xtQVO2uEff/JJHqyWBlXnSiNWGx5Bnu+C5oFOQmX+hE5A6jb9aad/nqYCHh\n"
			+ "O0dgtlde6OVRrf6GSzWJZr7pK/IMuDfF6Y1Fa1wNhpyCMxeXkw==\n" + "-----END CERTIFICATE-----\n").getBytes();

	/**
	 * context and session are created by connect and nulled by cleanup; subclasses read them
	 * directly, as SocketConnection does after a null check.
	 */
	protected WolfSSLContext context;

	protected WolfSSLSession session;

	private TlsInputStream inputStream;

	private TlsOutputStream outputStream;

	/**
	 * Starts true so cleanup on a never-connected socket does nothing. connect sets it false
	 * before creating anything, so cleanup after a failure at any step frees whatever exists.
	 */
	private volatile boolean closed = true;

	/**
	 * Written by the handshake thread and read by the connecting thread; 1 means success.
	 */
	private volatile int handshakeResult;

	private final String label;

	protected TlsSocket(String label) {
		super();
		this.label = label;
	}

	/**
	 * The lock keeps close and finalize from freeing the native objects twice. shutdownSSL runs
	 * before freeSSL, and the session is freed before the context it was built from.
	 */
	private void cleanup() {

		synchronized (this) {

			if (!closed) {
				if (session != null) {
					session.shutdownSSL();
					try {
						ViwiLog.verbose("Call freeSSL() on WolfSSL session object by %s", label);
						session.freeSSL();
					} catch (WolfSSLJNIException ex) {
						ViwiLog.warnWithCause(ex, "Could not free WolfSSL session.");
					}
					session = null;
				}

				if (context != null) {
					context.free();
					context = null;
				}

				closed = true;
			}

			else {
				ViwiLog.verbose("Cleanup of WolfSSL for socket %s already done.", label);
			}
		}
	}

	@Override
	public synchronized void close() throws IOException {
		ViwiLog.verbose("Closing %s", label);
		cleanup();
		// The TCP socket is closed only after the TLS state is torn down, so shutdownSSL still has
		// a connection to send its closing alert on.
		super.close();
	}

	@Override
	public void connect(SocketAddress endpoint) throws IOException {
		// A timeout of 0 reaches the two-way connect below, where it means no TCP timeout but the
		// default handshake timeout.
		connect(endpoint, 0);
	}

	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException {

		try {
			closed = false;

			super.connect(endpoint, timeout);

			long method = WolfSSL.TLSv1_2_ClientMethod();
			context = new WolfSSLContext(method);

			boolean useDebugMode = Viwi.getConfig().isDebugMode();
			ViwiLog.debug("Activating debug mode: %b", useDebugMode);

			// The logging callback is set on WolfSSL statically, so it applies process-wide and
			// not just to this context.
			if (useDebugMode) {
				WolfSSL.debuggingON();

				final boolean verboseLogging = Viwi.getConfig().isVerboseLoggingEnabled();

				WolfSSL.setLoggingCb(new WolfSSLLoggingCallback() {

					@Override
					public void loggingCallback(int level, String msg) {
						switch (level) {
						// 0 - Errors
						case 0:
							ViwiLog.error("[WOLFSSL ERROR] %s", msg);
							break;

						// 1 - Informational
						case 1:
							ViwiLog.debug("[WOLFSSL INFO ] %s", msg);
							break;

						// 2 - Function entry
						case 2:
							if (verboseLogging) {
								ViwiLog.verbose("[WOLFSSL ENTER] %s", msg);
							}
							break;

						// 3 - Function exit
						case 3:
							if (verboseLogging) {
								ViwiLog.verbose("[WOLFSSL LEAVE] %s", msg);
							}
							break;
						}
					}
				});
			}

			configureVerification(context);
			configureCipherList(context);
			configureContext(context);

			session = new WolfSSLSession(context);
			configureSession(session);

			session.setFd(this);

			// Running the handshake on its own thread lets the caller stop waiting; the latch
			// signals completion.
			final CountDownLatch latch = new CountDownLatch(1);

			Runnable task = new Runnable() {
				public void run() {
					handshakeResult = session.connect();
					latch.countDown();
				}
			};

			Thread thread = new Thread(task);
			thread.start();

			// Default handshake timeout of 2s
			long timeoutMillis = timeout == 0 ? 2000 : timeout;

			// If the waiting thread is interrupted, the wait ends early and handshakeResult is
			// read once the handshake has ended. It is 0, and so a failure, unless it had finished.
			try {
				// Wait until timeout for handshake
				if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
					// Try to interrupt thread when timeout exceeds
					thread.interrupt();
					// The handshake still uses the session: ending its read lets it finish before
					// cleanup() frees the session and context.
					shutdownInput();
					// Joining waits until session.connect returns, which shutdownInput brings
					// about, so cleanup does not free the session while the handshake still holds
					// it.
					thread.join();
					cleanup();
					throw new IOException("WolfSSL TLS handshake timed out!");
				}
			} catch (InterruptedException ex) {
				// As on a timeout, a handshake still running has its read ended and is awaited before
				// the failure below frees the session; the interrupt is then passed on.
				if (latch.getCount() > 0 && !isInputShutdown()) {
					// A handshake that already finished needs no shutdown, and shutting input down
					// a second time would throw.
					shutdownInput();
				}
				// Joining continues through repeated interrupts, because leaving early would let
				// the failure branch free the session under a running handshake.
				while (thread.isAlive()) {
					try {
						thread.join();
					} catch (InterruptedException again) {
						// awaited all the same
					}
				}
				Thread.currentThread().interrupt();
			}

			// Also reached after an interrupt; any result other than 1 takes the failure branch,
			// which frees the session.
			if (1 == handshakeResult) {
				inputStream = new TlsInputStream(session);
				outputStream = new TlsOutputStream(session);

				try {
					boolean nonblocking = session.getUsingNonblock() == 1;
					ViwiLog.verbose("TLS Connection established for %s. Non-blocking socket: %b", label, nonblocking);
				} catch (WolfSSLJNIException ex) {
					ViwiLog.warnWithCause(ex, "Could not determine if TLS Session is in non-blocking mode.");
				}
			}

			else {
				int errorCode = session.getError(handshakeResult);
				String errorString = WolfSSL.getErrorString(errorCode);
				String message = String.format("%s [errCode=%d] %s",
						"Could not create secure TLS connection to MIB.", errorCode, errorString);
				cleanup();
				throw new IOException(message);
			}

		} catch (WolfSSLException ex) {
			// An IOException from super.connect is not caught here and leaves closed false, so a
			// later close, such as the one in TlsSocketFactory, still runs cleanup.
			cleanup();
			throw new IOException("Could not create secure TLS connection to MIB.", ex);
		}
	}

	protected void configureCipherList(WolfSSLContext context) {
		// Colon-separated wolfSSL list offering both suites; subclasses narrow it per session in
		// configureSession.
		String cipher = "ECDHE-RSA-AES128-GCM-SHA256:PSK-AES128-CBC-SHA256";
		context.setCipherList(cipher);
	}

	protected void configureContext(WolfSSLContext context) {
		// Available for specialized impls to override
	}

	protected void configureVerification(WolfSSLContext context) {
		try {
			// Configure certificate verification via callback
			int loadVerifyBuffer = context.loadVerifyBuffer(caCertificate, caCertificate.length,
					WolfSSL.SSL_FILETYPE_PEM);

			ViwiLog.debug("Return value for ca buffer loading: " + loadVerifyBuffer);

			// SSL_VERIFY_PEER makes wolfSSL check the server certificate. The callback only logs
			// its subject, alternative name and issuer, and passes wolfSSL's own verdict through
			// unchanged.
			context.setVerify(WolfSSL.SSL_VERIFY_PEER, new WolfSSLVerifyCallback() {

				@Override
				public int verifyCallback(int preverify_ok, long x509_ctx_addr) {

					try {
						ViwiLog.info("X509 subject: %s", session.getPeerX509Subject(session.getPeerCertificate()));
						ViwiLog.info("X509 alternative name: %s", session.getPeerX509AltName(session.getPeerCertificate()));
						ViwiLog.info("X509 issuer: %s", session.getPeerX509Issuer(session.getPeerCertificate()));
					}

					catch (Exception e) {
						ViwiLog.error("Could not extract certificate infos.", e);
					}

					return preverify_ok;
				}
			});

		} catch (WolfSSLJNIException e) {
			ViwiLog.errorWithCause(e, "Could not configure cert verification on wolfssl context.");
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// A socket dropped without close still frees its native objects when collected, through
		// the same repeat-safe cleanup.
		ViwiLog.verbose("Call finalize() on %s", label);
		cleanup();
		super.finalize();
	}

	@Override
	public InputStream getInputStream() {
		// Null until a handshake succeeds.
		return inputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return outputStream;
	}

	protected void configureSession(WolfSSLSession session) {
		// Available for specialized impls to override
		// Default: Nothing to do here
	}

}
