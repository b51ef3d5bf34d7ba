/*
 * Converts a VIN into a SHA-256 hex digest. The one method holds no state and creates a new
 * MessageDigest on every call, so one instance can be shared by many callers.
 */
package vwg.vw.app4entry.mapmanager.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a VIN into the identifier that the add-on manager gets instead of the VIN itself: the
 * SHA-256 digest of its UTF-8 bytes as 64 lowercase hex digits.
 */
public class VinHasher {

    public String hash(String vin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(vin.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps the leading zero, so each of the 32 digest bytes gives exactly two
                // digits; for example, 0x0a becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
