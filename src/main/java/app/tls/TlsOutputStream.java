/*
 * Adapts a wolfSSL session to OutputStream so that bytes written here are encrypted and sent. A
 * failed write triggers a MessageDumper dump and then an IOException with wolfSSL's error code and
 * text.
 */
package app.tls;

import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLSession;

import de.tellero.viwi.proxy.MessageDumper;

import java.io.IOException;
import java.io.OutputStream;

public class TlsOutputStream extends OutputStream {

	private WolfSSLSession session;

	public TlsOutputStream(WolfSSLSession session) {
		this.session = session;
	}

	@Override
	public void write(int databyte) throws IOException {
		byte[] buffer = new byte[] { (byte) databyte };

		int dataLength = session.write(buffer, 1);

		if (dataLength <= 0) {
			MessageDumper.getInstance().writeDumpFile();
			int errorCode = session.getError(dataLength);
			String errorMessage = WolfSSL.getErrorString(errorCode);
			throw new IOException(String.format(
					"Could not write data to tls connection. WolfSSL error code: %d - %s", errorCode, errorMessage));
		}
	}

	@Override
	public void write(byte[] sourceBuffer, int offset, int maxLength) throws IOException {
		// session.write takes data from index 0, so the slice is copied first; offset 4 with
		// length 10 sends source bytes 4 to 13.
		byte[] buffer = new byte[maxLength];
		System.arraycopy(sourceBuffer, offset, buffer, 0, maxLength);

		int dataLength = session.write(buffer, maxLength);

		if (dataLength <= 0) {
			MessageDumper.getInstance().writeDumpFile();
			int errorCode = session.getError(dataLength);
			String errorMessage = WolfSSL.getErrorString(errorCode);
			throw new IOException(String.format(
					"Could not write data to tls connection. WolfSSL error code: %d - %s", errorCode, errorMessage));
		}

		// A short write is not retried: writing 6 of 10 bytes throws, so a return from this method
		// means every byte was accepted.
		if (dataLength != maxLength) {
			throw new IOException(String.format(
					"Not all data could be written to tls connection. Data length: %d - bytes written: %d", maxLength,
					dataLength));
		}
	}
}
