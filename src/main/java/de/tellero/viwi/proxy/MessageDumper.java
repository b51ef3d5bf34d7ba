/*
 * Process-wide singleton that keeps the latest 100 text dumps of SPP traffic in a ring buffer and
 * can write them to a log file on external storage. Each dump method does nothing unless
 * Viwi.getConfig().isDumpEnabled(); otherwise it appends one entry with a millisecond timestamp, a
 * direction tag and the payload rendered by HttpUtils.bytesToString. writeDumpFile copies the
 * current entries into a new file and leaves the buffer intact, while clearDump empties it.
 */
package de.tellero.viwi.proxy;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.collections4.queue.CircularFifoQueue;

import viwi.HttpUtils;
import viwi.ViwiLog;
import viwi.Viwi;

public class MessageDumper {

    private static MessageDumper instance = new MessageDumper();
    private CircularFifoQueue<String> dumpBuffer;

    private MessageDumper() {
        // When full, each new entry evicts the oldest, keeping at most 100.
        dumpBuffer = new CircularFifoQueue<String>(100);
    }

    public static MessageDumper getInstance() {
        return instance;
    }

    void clearDump() {
        this.dumpBuffer.clear();
    }

    /**
     * Both buffers form one entry, each line with its own timestamp, so they are evicted together.
     */
    synchronized void dumpMessagesBuffer(byte[] messagesResult, byte[] rstBuf) {
        if (Viwi.getConfig().isDumpEnabled()) {
            String timeStamp = new SimpleDateFormat("HH:mm:ss,SSS", Locale.GERMAN).format(new Date());
            String dump = HttpUtils.bytesToString(messagesResult);
            String timeStampSecond = new SimpleDateFormat("HH:mm:ss,SSS", Locale.GERMAN).format(new Date());
            String dumpSecond = HttpUtils.bytesToString(rstBuf);

            dumpBuffer.add(timeStamp + " [dump]  [MessagesBuffer] " + dump + "\n"
                    + timeStampSecond + " [dump]  [ReceivedBuffer] " + dumpSecond + "\n");

        }
    }

    synchronized void dumpIncoming(int id, MessageType type, int len, byte[] payload) {
        if (Viwi.getConfig().isDumpEnabled()) {
            String timeStamp = new SimpleDateFormat("HH:mm:ss,SSS", Locale.GERMAN).format(new Date());
            // The length shown is the one passed in; it is not checked against payload.length.
            String header = String.format(" [id:%d,type:%d,length:%d] ", id, type.getCode(), len);
            String dump = HttpUtils.bytesToString(payload);
            dumpBuffer.add(timeStamp + " [in  ] " + header + dump + "\n");
        }
    }

    synchronized void dumpOutgoing(int id, MessageType type, int len, byte[] payload) {
        if (Viwi.getConfig().isDumpEnabled()) {
            String timeStamp = new SimpleDateFormat("HH:mm:ss,SSS", Locale.GERMAN).format(new Date());
            String header = String.format(" [id:%d,type:%d,length:%d] ", id, type.getCode(), len);
            String dump = HttpUtils.bytesToString(payload);
            dumpBuffer.add(timeStamp + " [out ] " + header + dump + "\n");
        }
    }

    /**
     * Runs only while dumping is enabled and external storage is mounted; each call creates
     * spp_dump_<yyyyMMdd_HHmmss>.log under viwilib.
     */
    public synchronized void writeDumpFile() {
        // write file to sdcard when dumping is enabled
        if (Viwi.getConfig().isDumpEnabled()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMAN).format(new Date());
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                File extRoot = Environment.getExternalStorageDirectory();
                File baseDir = new File(extRoot, "viwilib");
                // If the directory cannot be made, the file creation fails and its IOException is
                // logged below.
                baseDir.mkdirs();
                File file = new File(baseDir, "spp_dump_" + timeStamp + ".log");
                BufferedWriter buf = null;
                try {
                    file.createNewFile();
                    buf = new BufferedWriter(new FileWriter(file));
                    for (String message : dumpBuffer) {
                        buf.append(message);
                    }
                    buf.flush();
                } catch (IOException e) {
                    ViwiLog.errorWithCause(e, "Could not create new SPP dump file '" + file.getName() + "'");
                } finally {
                    HttpUtils.closeQuietly(buf);
                }
            } else {
                ViwiLog.error("Could not write SPP dump file. External storage is not available. State: " + state);
            }
        }
    }
}
