/*
 * Obtains permanent credentials for one VIN in a fixed order: register first POSTs over plain HTTP
 * for a 303 content-location, then connects the secure socket, derives a six-digit PIN from its
 * two write keys and hands a Registration carrying it to the listener. After the user accepts, the
 * same socket carries a GET for that location, and a body that Credentials accepts is stored with
 * the service under the VIN before it is returned. Progress and errors go to the optional
 * StatusListener as numbered levels, while any failure that stops registration leaves register as
 * a ClientException.
 */
package app.registration;

import app.tls.SocketConnection;
import app.credential.Credentials;
import app.websocket.ConnectionListener;
import viwi.HttpUtils;
import viwi.ViwiLog;
import viwi.Viwi;

import com.wolfssl.WolfSSLJNIException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.DefaultBHttpClientConnection;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.util.EntityUtils;

/**
 * Runs the two-step registration for one VIN: a plain HTTP POST yields the credentials location,
 * then a PIN-confirmed download over the secure socket yields the permanent credentials.
 */
class RegistrationProcess {

    private final ClientConfig endpoint;
    private final String vin;

    /**
     * May be null; reportStatus then drops every message.
     */
    private StatusListener statusListener;

    RegistrationProcess(String vin, ClientConfig endpoint, StatusListener statusListener) {
        this.endpoint = endpoint;
        this.vin = vin;
        this.statusListener = statusListener;
    }

    /**
     * PIN = SHA-256 over requestData followed by challenge; both sides must concatenate in this
     * order or the PINs will not match. Returns "" if the digest cannot be computed.
     */
    private String computePin(byte[] challenge, byte[] requestData) {
        byte[] data = new byte[requestData.length + challenge.length];
        System.arraycopy(requestData, 0, data, 0, requestData.length);
        System.arraycopy(challenge, 0, data, requestData.length, challenge.length);
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(data);
            ViwiLog.debug("Registration Hash: " + HttpUtils.bytesToString(hash));
        } catch (Exception e) {
            ViwiLog.error("Could not compute registration pin. Reason: " + e.getMessage(), e);
            return "";
        }

        // first four hash bytes, little-endian, reduced to a six digit PIN
        long T = 0;
        // Reads hash[3..0] so hash[0] ends lowest; e.g. bytes 01 02 03 04 give T = 0x04030201 =
        // 67305985, and 67305985 % 1000000 = 305985. A long keeps T non-negative.
        for (int i = 3; i >= 0; i--) {
            // 0xFF & widens each byte without sign extension, so a byte 0x80 adds 128, not -128.
            T = (T << 8) + (0xFF & hash[i]);
        }

        ViwiLog.debug("Registration T:" + String.valueOf(T));
        // Left padding keeps the PIN at exactly six digits, e.g. 4217 becomes "004217".
        return StringUtils.leftPad(String.valueOf(T % 1000000), 6, '0');
    }

    /**
     * Returns null when the VIN is null or no location was obtained; the caller treats null as
     * fatal.
     */
    private String requestCredentialsLocation(CloseableHttpClient client) {
        if (vin != null) {
            String location = postForLocation(client);
            if (location != null) {
                logInfo("retrieved location of permanent credentials: " + location);

                // instruct user to read the pin from the terminal
                reportStatus(4, "awaiting PIN (Out of band (eye of the driver))");
                return location;
            } else {
                reportStatus(6, "no locationOfPermanentCredentials, abort registration");
            }
        } else {
            logInfo("no VIN, abort registration");
        }
        return null;
    }

    /**
     * Sends a raw GET over the already connected secure socket, so the PIN-verified session is
     * reused rather than a new connection opened. Returns null on an HTTP protocol error, a blank
     * body, a body without a comma, or a body Credentials rejects.
     */
    private Credentials downloadCredentials(SocketConnection s, String location) throws IOException {

        logInfo("Get permanent credentials from " + location);

        // 8192 is the connection's buffer size in bytes.
        final DefaultBHttpClientConnection connection = new DefaultBHttpClientConnection(8192);
        try {
            // Binding hands the socket to this connection, so the close in finally also closes it.
            connection.bind(s);

            BasicHttpRequest req = new BasicHttpRequest("GET", location);
            // Asks the server to end the exchange after this one response.
            req.setHeader("Connection", "close");

            // The request has no body, so only its header is sent; the response header must be
            // read before the entity can be attached.
            connection.sendRequestHeader(req);
            connection.flush();

            HttpResponse response = connection.receiveResponseHeader();
            connection.receiveResponseEntity(response);

            // The body is read whole as text before the status is logged.
            String body = EntityUtils.toString(response.getEntity());
            String res = StringUtils.chomp(body);  // strip trailing line break

            logInfo("--> response status: " + response.getStatusLine().getStatusCode());
            reportStatus(4, "retrieved user and pass");

            // A body without a comma is not passed to Credentials.
            if (StringUtils.isNotBlank(res) && StringUtils.contains(res, ',')) {

                Credentials cred = null;
                try {
                    cred = new Credentials(res);
                    // Credentials are only persisted after parsing succeeds.
                    Viwi.getService().put(vin, cred);
                    return cred;
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from Credentials is logged and leads to the null
                    // return below.
                    ViwiLog.errorWithCause(e, "Wrong credentials.");
                }

            }
        } catch (HttpException e) {
            ViwiLog.errorWithCause(e, "Could not load permanent credentials from location %s", location);
        } finally {
            connection.close();
        }

        return null;
    }

    /**
     * Every status message passes through here; the level number is handed on unchanged.
     */
    private void reportStatus(int state, String message) {
        if (statusListener != null) {
            statusListener.onLog(state, message);
        }
    }

    private void logInfo(String message) {
        reportStatus(2, message);
    }

    /**
     * Returns the content-location of a 303 reply, or null for any other status, a missing header
     * or any Throwable; failures are only reported to the status listener.
     */
    private String postForLocation(CloseableHttpClient client) {
        String location = null;
        // Step one always uses plain http on the plain port, independent of the secure port.
        String url = "http://" + endpoint.getHost() + ":" + endpoint.getPlainPort() + "/auth/registration";
        logInfo("POST: " + url);

        HttpPost req = new HttpPost(url);
        // Stale checking is off, so a dead pooled connection is not probed before sending.
        req.getParams().setBooleanParameter("http.connection.stalecheck", false);
        req.setHeader("Connection", "close");

        CloseableHttpResponse response = null;
        try {
            response = client.execute(req);

            int resStatus = response.getStatusLine().getStatusCode();
            logInfo("--> response status: " + resStatus);
            if (resStatus == 303) { // HttpStatus.SC_SEE_OTHER
                final Header contentLocationHeader = response.getFirstHeader("content-location");
                if (contentLocationHeader != null && contentLocationHeader.getValue() != null) {
                    location = contentLocationHeader.getValue();
                } else {
                    reportStatus(4, "error retrieving <location of permanent credentials>, no content-location found in header");
                }
            } else {
                reportStatus(4, "error retrieving <location of permanent credentials>, response code is not 303: " + resStatus);
            }
        } catch (Throwable e) {
            // Because Throwable is caught, even an Error from the client ends as a null location.
            reportStatus(4, "error retrieving <location of permanent credentials>, exception: " + ExceptionUtils.getStackTrace(e));
        } finally {
            HttpUtils.closeQuietly(response);
        }

        return location;
    }

    /**
     * Blocks the calling thread until the user accepts or cancels the PIN. Every failure surfaces
     * as ClientException; null is never returned.
     */
    Credentials register(ConnectionListener listener, final CloseableHttpClient client) throws ClientException {

        // step 1 of the registration process
        final String location = requestCredentialsLocation(client);

        // Both null and empty locations abort here.
        if (!StringUtils.isNotEmpty(location)) {
            throw new ClientException("The permanent credentials location is unknown.", ClientException.ErrorCode.REGISTRATION_PROCESS_ERROR);
        }

        // step 2 get out user / pass from secure endpoint
        final SocketConnection s = new SocketConnection();
        try {
            // Connect timeout is 3000 ms.
            s.connect(new InetSocketAddress(endpoint.getHost(), endpoint.getSecurePort()), 3000);
            // The server's write key is passed as challenge and the client's as request data,
            // matching computePin's parameter order.
            final byte[] serverChallenge = s.getServerWriteKey();
            final byte[] requestData = s.getClientWriteKey();
            final String pin = computePin(serverChallenge, requestData);

            // The Registration carries the PIN to the listener and later blocks in await until the
            // user decides.
            final Registration registration = new Registration(pin);

            // Without a listener no one can show the PIN, so registration cannot proceed.
            if (listener != null) {
                // The listener runs on this thread, before the wait below begins.
                listener.onPinRequested(registration);
            }else {
                throw new ClientException("Connection to backend could not be established. No registration callback (ViwiConnectionListener) registered.", ClientException.ErrorCode.GENERAL_ERROR);
            }

            // block until user has entered the pin or canceled the pin request.
            registration.await();
            // On cancel the socket is closed here; on the other paths it is closed only through
            // downloadCredentials.
            if(!registration.isAccepted()) {
                logInfo("Registration canceled by user, closing socket.");
                s.close();
                throw new ClientException("User canceled registration process.", ClientException.ErrorCode.REGISTRATION_CANCELED_BY_USER);
            }

            final Credentials credentials = downloadCredentials(s, location);
            if(credentials != null) {
                return credentials;
            }else {
                throw new ClientException("No permanent credentials received.", ClientException.ErrorCode.REGISTRATION_PROCESS_ERROR);
            }
        } catch (IOException | WolfSSLJNIException e) {
            // IO and wolfSSL errors from connect, the key reads and the download all become one
            // REGISTRATION_PROCESS_ERROR, with the original kept as cause.
            throw new ClientException("Could not load permanent credentials. Reason: " + e.getMessage(), e, ClientException.ErrorCode.REGISTRATION_PROCESS_ERROR);
        }
    }
}
