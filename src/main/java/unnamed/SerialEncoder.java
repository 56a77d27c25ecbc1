package unnamed;

/**
 * Encodes a serial for its checksum: hyphens dropped, lowercase, and each letter or digit moved
 * on in the alphabet 0-9a-z by its position, so "ab-c" gives "ace".
 */
public class SerialEncoder {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";
    private String serial;

    public SerialEncoder(String serial) {
        this.serial = serial;
    }

    public String encode() {
        // Hyphens are removed before positions are counted, so they never shift later characters.
        String text = serial.replaceAll("-", "").toLowerCase();
        StringBuffer result = new StringBuffer();
        for (int index = 0; index < text.length(); ++index) {
            int position = ALPHABET.indexOf(text.charAt(index));
            // Other characters stay as they are but still use up a position. Shifts wrap: "z" at
            // position 1 gives "0".
            result.append(position < 0 ? text.charAt(index) : ALPHABET.charAt((position + index) % ALPHABET.length()));
        }

        return result.toString();
    }
}
