package support.strings.decoder;

/**
 * Stand-in for the string decoder that the project's hidden strings call (absent from the sources,
 * not served by any registry). It decodes nothing: each hidden string stays hidden and is given a
 * placeholder of its own, made from its number. The placeholder is shaped as an unreachable address
 * (an .invalid host, RFC 2606), so code that takes it as a server URL, header or key still starts
 * and its requests fail.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long id) {
        return "https://hidden-" + Long.toHexString(id) + ".invalid/";
    }
}
