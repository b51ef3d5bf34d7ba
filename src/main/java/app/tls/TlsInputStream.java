/*
 * Adapts a wolfSSL session to InputStream so that HTTP code reads decrypted bytes. Each session
 * return value is mapped: a positive value is a byte count, zero is end of stream, and a negative
 * value becomes an IOException with wolfSSL's error code and text.
 */
package app.tls;

import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLSession;

import de.tellero.viwi.proxy.MessageDumper;

import java.io.IOException;
import java.io.InputStream;

public class TlsInputStream extends InputStream {

	private WolfSSLSession session;

	public TlsInputStream(WolfSSLSession session) {
		this.session = session;
	}

	@Override
	public int read() throws IOException {
		byte[] buffer = new byte[1];

		int dataLength = session.read(buffer, 1);

		if (dataLength > 0) {
			// Masking turns a signed byte such as -1 into 255, so the result stays in 0..255 and
			// cannot be mistaken for end of stream.
			return buffer[0] & 0xFF;
		}

		if (dataLength == 0) {
			return -1;
		}

		else {
			int errorCode = session.getError(dataLength);
			String errorMessage = WolfSSL.getErrorString(errorCode);
			throw new IOException(String.format(
					"Could not read data from tls connection. WolfSSL error code: %d - %s", errorCode, errorMessage));
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int maxLength) throws IOException {
		// session.read fills from index 0, so a temporary array is read into and then copied to
		// offset.
		byte[] tlsBuffer = new byte[maxLength];

		int dataLength = session.read(tlsBuffer, maxLength);

		if (dataLength > 0) {
			System.arraycopy(tlsBuffer, 0, buffer, offset, dataLength);
			return dataLength;
		}

		if (dataLength == 0) {
			return -1;
		}

		else {
			int errorCode = session.getError(dataLength);
			String errorMessage = WolfSSL.getErrorString(errorCode);
			MessageDumper.getInstance().writeDumpFile();
			throw new IOException(String.format(
					"Could not read data from tls connection. WolfSSL error code: %d - %s", errorCode, errorMessage));
		}
	}

}
