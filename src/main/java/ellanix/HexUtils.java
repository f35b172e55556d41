package ellanix;

/**
 * Hex text for byte arrays: two lowercase digits per byte, and back.
 */
class HexUtils {

    static String encode(byte[] data) {
        return HashUtils.toHex(data);
    }

    /** Reads two hex digits per byte (either case); throws IllegalArgumentException on other text. */
    static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
