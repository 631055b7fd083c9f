package encoding;

/**
 * Bytes as hexadecimal text, two digits per byte. Equal-length texts sort like the unsigned bytes
 * they encode.
 */
public final class HexEncoder {

    private HexEncoder() {
    }

    public static String toHex(byte[] bytes, boolean upperCase) {
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            text[2 * i] = digits.charAt((bytes[i] >> 4) & 0xF);
            text[2 * i + 1] = digits.charAt(bytes[i] & 0xF);
        }
        return new String(text);
    }
}
