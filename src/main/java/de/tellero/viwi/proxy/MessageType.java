/*
 * Maps the one-byte message type codes 0 to 3 to constants and gives each a fixed header size.
 * fromCode scans all constants and returns null for an unknown byte, so callers must handle null.
 */
package de.tellero.viwi.proxy;

public enum MessageType {

    DATA((byte) 0x00),
    CONNECT((byte) 0x01),
    CLOSE((byte) 0x02),
    HEARTBEAT((byte) 0x03);

    private final byte msgType;

    MessageType(byte msgType) {
        this.msgType = msgType;
    }

    public static MessageType fromCode(byte msgType) {
        for (MessageType type : values()) {
            if (type.msgType == msgType) {
                return type;
            }
        }
        return null;
    }

    /**
     * Each type has a fixed size; for example CLOSE and HEARTBEAT both give 3. The default branch
     * is reached only if a constant is added without a matching case.
     */
    public int getHeaderSize() {

        int size;

        switch (this) {
            case DATA:
                size = 65540;
                break;
            case CONNECT:
                size = 5;
                break;
            case CLOSE:
                size = 3;
                break;
            case HEARTBEAT:
                size = 3;
                break;
            default:
                throw new IllegalStateException("Could not compute header size for message type '" + this + "'");
        }

        return size;
    }

    public byte getCode() {
        return msgType;
    }
}
