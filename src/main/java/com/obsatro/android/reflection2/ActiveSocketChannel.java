package com.obsatro.android.reflection2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.log.ReflectionLogger;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketDecoder;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.IPacketEncoder;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;
import com.obsatro.reflection2.socket.ActiveSocket;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * This class handles ActiveSocket connections
 */

@SuppressWarnings({"nullness", "ProhibitedExceptionCaught"})
public final class ActiveSocketChannel extends ReflectionChannel implements
		IPacketDecodeHandler, IPacketEncodeHandler {
	// Shared by the runnables in this package as their log tag.
	static final String TAG = "ActiveSocketChannel";
	// Size of the circular read buffer. One slot always stays empty, so at most 2047 bytes wait to
	// be decoded at any time.
	static final int READ_BUFFER_SIZE = 2048;

	/**
	 * Maximum number of attempts to connect (after max it will fail)
	 */
	static int maxConnectAttempts = 50;

	/**
	 * Milliseconds delay between retry attempts
	 */
	static long retryDelayMs = 1000;

	/**
	 * Reading / decoding from socket
	 */
	byte[] readBuffer;

	// ----------------------------------------
	// - Data members
	// ----------------------------------------

	/**
	 * The thread check in handleMessage only runs while this is false.
	 */
	private static boolean threadCheckEnabled = true;

	/**
	 * Framework reference
	 */
	private ReflectionFramework framework = null;

	/**
	 * Reflection socket library
	 */
	ActiveSocket socket = null;

	/**
	 * Packet encoder and decoder
	 */
	private IPacketEncoder encoder = new SlipEncoder();
	// Package-visible so ReadDecodeRunnable can reach it. Once disconnect sets it to null,
	// decoding stops.
	IPacketDecoder decoder = new SlipDecoder();

	/**
	 * Buffer handed to the framework for decoded packets
	 */
	private ReflectionBufferIn inBuffer = new ReflectionBufferIn();

	// Created in connectAndStartReading. Its looper runs the connect retries and the socket reads.
	private HandlerThread readerThread = null;

	// Runs WriteRunnable tasks one after another, so socket writes never overlap.
	private HandlerThread writerThread = null;

	/**
	 * Handlers for this channel
	 */
	Handler mainHandler = null;

	// Cleared by disconnect. The connect and read tasks check it for null before they reschedule
	// themselves.
	Handler readerThreadHandler = null;
	private Handler writerThreadHandler = null;

	/** Indicate whether channel is connected */
	volatile boolean connected = false;

	/** indicate reflection buffer is full */
	volatile boolean bufferFull = false;

	/** buffer read frame position */
	volatile int decodePos = 0;

	/** pos where socket read operation is performed */
	volatile int readPos = 0;

	// The byte argument only picks the package-visible constructor. This one task object is posted
	// to the main handler again after every read.
	ReadDecodeRunnable readDecodeTask = new ReadDecodeRunnable(this, (byte) 0);

	// This one task object reposts itself on the reader thread until the channel disconnects.
	SocketReadRunnable readTask = new SocketReadRunnable(this, (byte) 0);

	/** Lock to communicate between read and decode threads */
	Object bufferLock = new Object();

	/**
	 * Channel id (counter incremented for each new instance of
	 * {@link ActiveSocketChannel})
	 */
	final int channelId;
	// Static, so ids are unique across all channels in the process. The first channel gets id 1.
	private static AtomicInteger channelCounter = new AtomicInteger(0);

	// ----------------------------------------
	// - Public interface / Construction
	// ----------------------------------------
	/**
	 *
	 * @param mainThreadHandler Reference to the handler for the main thread
	 * @param maxAttempts Max. number of connection attempts that will be
	 *                     executed before failing
	 * @param delay Number of ms between connect retries
	 */
	public ActiveSocketChannel(final Handler mainThreadHandler, final int maxAttempts, final long delay) {
		// These values are static. Each construction changes them for every channel, including
		// ones already created.
		this(mainThreadHandler);

		ActiveSocketChannel.maxConnectAttempts = maxAttempts;
		ActiveSocketChannel.retryDelayMs = delay;
	}

	/**
	 *
	 * @param mainThreadHandler Reference to the handler for the main thread
	 * @param maxAttempts Max. number of connection attempts that will be
	 *                      executed before failing
	 */
	public ActiveSocketChannel(final Handler mainThreadHandler, final int maxAttempts) {
		// Only the attempt limit changes. The retry delay keeps whatever value was last set for
		// all channels.
		this(mainThreadHandler);

		ActiveSocketChannel.maxConnectAttempts = maxAttempts;
	}

	/**
	 * @param mainThreadHandler Reference to the handler for the main thread
	 * @param delay Number of ms between connect retries
	 */
	public ActiveSocketChannel(final Handler mainThreadHandler, final long delay) {
		// Only the retry delay changes. The attempt limit keeps its last value for all channels.
		this(mainThreadHandler);

		ActiveSocketChannel.retryDelayMs = delay;
	}

	/**
	 *
	 * @param mainThreadHandler Reference to the handler for the main thread
	 */
	public ActiveSocketChannel(final Handler mainThreadHandler) {
		this.mainHandler = mainThreadHandler;
		// Taken before anything else can use the channel, so thread names and logs can tell
		// channels apart.
		channelId = ActiveSocketChannel.channelCounter.incrementAndGet();
		// The encoder and decoder call back into this channel, so encoded packets and decoded
		// packets both come through here.
		this.encoder.setHandler(this);
		this.decoder.setHandler(this);
	}

    // ----------------------------------------
    // - Framework callback
    // ----------------------------------------

	/**
	 * Bind framework object
	 * @param fw Framework that will be notified of any data
	 *
	 * @note required for callback
	 */
	public void bindFramework(final ReflectionFramework fw) {
		// Until this is called, decoded packets are thrown away. See onPacketDecoded.
		this.framework = fw;
	}

	// ----------------------------------------
	// - Public interface / Socket functionality
	// ----------------------------------------

	/**
	 * Connect to the address:port
	 * @param addr Address to connect to, with format
	 *            "IP4:xxx.xx.xxx.xx:aaaa"
	 * @param port Port
	 * @param reuse Reuse flag handed to the connect task
	 *
	 * Method will start interval thread to reconnect
	 */
	public void connectAndStartReading(
			final String addr,
			final int port,
			final boolean reuse
	) {
		final String finalAddr = "IP4:" + addr + ":" + port;

		connectAndStartReading(finalAddr, 	reuse);
	}

	/**
	 * Connect to the host AND PORT at given address (should have format
	 * IP4:xxx.xxx.xxx.xxx:aaaa)
	 * @param addr Socket address
	 * @param reuse Reuse flag handed to the connect task
	 *
	 * Method will start interval thread to reconnect
	 * @note See maxConnectAttempts for max. number of connect
	 * attempts
	 * @note See retryDelayMs for number of ms between connect retries
	 */
	public void connectAndStartReading(final String addr, final boolean reuse) {
		// for new connections
		final ConnectRunnable connectTask = new ConnectRunnable(this, addr, reuse);

		// create handler to do work on
		// second thread
		writerThread = new HandlerThread("ReflectionWriterThread@RFLUnixSocketAddress="
				+ addr + "@channel=" + channelId);

		// The thread must be started before getLooper, or there is no looper to get.
		this.writerThread.start();

		final Looper writerLooper = writerThread.getLooper();

		writerThreadHandler = new Handler(writerLooper);

		// create separate reader thread for reading socket data to prevent main
		// thread block
		readerThread = new HandlerThread("ReflectionReaderThread@RFLUnixSocketAddress="
				+ addr + "@channel=" + channelId);

		this.readerThread.start();

		final Looper readerLooper = readerThread.getLooper();

		// The connect task is posted here, so a retry delay or a blocking connect never holds up
		// the main thread.
		this.readerThreadHandler = new Handler(readerLooper);

		// Posted last, so writerThreadHandler is already set by the time connectSocket can mark
		// the channel connected.
		readerThreadHandler.post(connectTask);
	}

	/**
	 * Disconnect - clears connect task if schedule and sets flags so the main
	 * read service can be restarted when reconnecting
	 */
	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "TryFinallyCanBeTryWithResources"})
	public synchronized boolean disconnect() {
		ReflectionLogger.getLogger().e(TAG, "Disconnect called from " + Thread.currentThread());
		// if from UI thread --> warning
		if (mainHandler != null) {
			// Only a warning is logged. The disconnect still goes ahead on the main thread.
			if (mainHandler.getLooper().getThread() == Thread.currentThread()) {
				ReflectionLogger.getLogger().e(TAG, "You should not be calling these "
						+ "functions from the wrong thread!");
			}
		}

		// Cleared first, so reader and writer tasks that are already queued see the channel as
		// down and stop before the socket goes away.
		connected = false;

		if (null != socket) {
			ReflectionLogger.getLogger().e(TAG, "Before socket disconnect");
			socket.disconnect();
			ReflectionLogger.getLogger().e(TAG, "After socket disconnect");
			socket = null;
		}

		// quit drops any messages still queued on the looper, such as pending reads or connect
		// retries.
		try {
			if ((readerThreadHandler != null) && (readerThread != null)) {
				ReflectionLogger.getLogger().e(TAG, "Before reader thread quit");
				readerThread.quit();
				ReflectionLogger.getLogger().e(TAG, "After reader thread quit");
				readerThread = null;
			}
		} catch (final RuntimeException ex) {
			ReflectionLogger.getLogger().e(TAG, "Could not post message", ex);
		}

		try {
			if ((writerThreadHandler != null) && (writerThread != null)) {
				ReflectionLogger.getLogger().e(TAG, "Before writer thread quit");
				writerThread.quit();
				ReflectionLogger.getLogger().e(TAG, "After writer thread quit");
				writerThread = null;
			}
		} catch (final RuntimeException ex) {
			ReflectionLogger.getLogger().e(TAG, "Could not post message", ex);
		}

		// stop service
		if ((mainHandler != null) && (readDecodeTask != null)) {
			mainHandler.removeCallbacks(readDecodeTask);
			setChannelUnavailable();
		}

		// Resets the ring positions, so a later connect starts with an empty buffer.
		decodePos = 0;
		readPos = 0;

		readerThreadHandler = null;
		writerThreadHandler = null;
		// Everything is cleared, so this channel cannot be used again after disconnect. The tasks
		// see the nulls and stop.
		framework = null;
		decoder = null;
		encoder = null;
		inBuffer = null;
		mainHandler = null;
		readBuffer = null;
		readDecodeTask = null;
		readTask = null;

		ReflectionLogger.getLogger().e(TAG, "After Disconnect called from "
				+ Thread.currentThread());
		// Always returns true, even when there was nothing to tear down.
		return true;
	}

	// -----------------------------------------------
	// - IPacketDecodeHandler interface
	// -----------------------------------------------

	/**
	 * Handle (decoded) packet, relay to framework
	 * @param data Buffer
	 * @param size Length
	 * @note Data and length are literally passed on to
	 *         ReflectionFramework.dispatch()
	 */
	@Override
	public void onPacketDecoded(final byte[] data, final int size) {
		// Packets that arrive before bindFramework, or after disconnect, are dropped.
		if (this.framework != null) {
			// The same inBuffer object is rewrapped for each packet, so dispatch must not keep it
			// after it returns.
			inBuffer.wrap(data, size);
			this.framework.dispatch(inBuffer, size);
		}
	}

	// -----------------------------------------------
	// - IPacketEncodeHandler interface
	// -----------------------------------------------

	@Override
	public void onPacketEncoded(final byte[] data, final int size) {
		// The forceFlush flag is ignored. Both overloads queue the write the same way.
		this.onPacketEncoded(data, size, true);
	}

	/**
	 * Handle encoded packet
	 * @param data Buffer
	 * @param size Length
	 * @note Data is put at the connected socket (if available)
	 */
	@Override
	public void onPacketEncoded(final byte[] data, final int size, final boolean forceFlush) {
		// The bytes are copied because the write runs later on another thread, and the encoder may
		// reuse its buffer by then.
		final byte[] newData = data.clone();

		// write callback on writer thread
		// (for synchronization)
		final Handler writerHandler = writerThreadHandler;
		if (writerHandler != null) {
			writerHandler.post(new WriteRunnable(this, newData, size));
		}
	}

	// ----------------------------------------
	// - Converter
	// ----------------------------------------

	/**
	 * Message handler of the class (packet send request)
	 * @param buffer Buffer to send
	 * @param size Size of buffer in bytes to send
	 */
	@Override
	public void handleMessage(final ReflectionBufferOut buffer, final int size) {
		// Messages sent while the channel is not connected are dropped, and the buffer position is
		// left as it was.
		if (connected) {
			// The assertion fires only when threadCheckEnabled is false and the caller is not the
			// main looper's thread.
			if (!threadCheckEnabled &&
					!HandlerThread.currentThread().equals(mainHandler.getLooper().getThread())) {
				throw new AssertionError();
			}

			encoder.encode(buffer.getBuffer(), size);

			// Reset only after encode has read the bytes, so the caller can reuse the buffer for
			// the next message.
			buffer.resetPosition();
		}
	}

	// ----------------------------------------
	// - Socket connection handling
	// ----------------------------------------
	// Separate connect function is required so
	// the reconnection (after broken connection)
	// can be scheduled. While after a connection break
	// a new connection should be established.
	// ----------------------------------------
	final boolean connectSocket(final String addr) {
		// The new socket is stored before connecting, so disconnect can close it even while a
		// connect attempt is in progress.
		final ActiveSocket newSocket = new ActiveSocket();
		this.socket = newSocket;

		try {
			if (newSocket.connect(addr)) {
				// connected
				connected = true;
				// update status on main thread
				// (non-blocking)
				final Handler handler = mainHandler;
				if (handler != null) {
					handler.post(new SetAvailableRunnable(this));
				} else {
					ReflectionLogger.getLogger().e(TAG, "Main handler was already null! "
							+ "Not setting channel available as we've done the disconnect "
							+ "first.");
				}

				// Returns true straight away. The channel is only reported available later, when
				// the main thread runs the posted task.
				return true;
			}
		} catch (final UnknownHostException e) {
			ReflectionLogger.getLogger().e(TAG, "Failed to connect to host " + addr + "; "
					+ "unknown host", e);
		} catch (final IOException | SecurityException e) {
			ReflectionLogger.getLogger().e(TAG, "Failed to connect to host " + addr, e);
		}

		// On failure, this.socket still points at the unconnected socket. isValid and disconnect
		// handle that.
		ReflectionLogger.getLogger().v(TAG, "Socket NOT connected! Socket = " + this.socket);

		return false;
	}

	/**
	 * Whether the socket is valid (false when there is no socket)
	 */
	public boolean isValid() {
		// The null check relies on catching the exception, so a socket cleared at the same time by
		// disconnect also yields false.
		try {
			return socket.isValid();
		} catch (final NullPointerException e) {
			return false;
		}
	}
}
