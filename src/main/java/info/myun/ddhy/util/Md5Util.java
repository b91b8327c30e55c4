/*
 * Computes MD5 digests and renders them as lowercase hex, with HexUtil doing the byte-to-hex
 * conversion. The String overload first encodes with charsetName and returns an empty string if
 * encoding or hashing throws. The byte overload passes NoSuchAlgorithmException on to the caller.
 */
package info.myun.ddhy.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String MD5EncodeForHex(String data, String charsetName) {
        String hexStr = "";
        try {
            hexStr = MD5EncodeForHex(data.getBytes(charsetName));
        } catch (Exception e) {
            return hexStr;
        }
        return hexStr;
    }

    private static byte[] digest(String algorithm, byte[] data)
            throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        return md.digest(data);
    }

    public static String MD5EncodeForHex(byte[] data) throws NoSuchAlgorithmException {
        byte[] md5ByteArray = digest("MD5", data);
        return HexUtil.encode(md5ByteArray);
    }

    public static class HexUtil {
        public static byte[] decode(String hexString) {
            // Each pair of hex characters becomes one byte, and an odd trailing character is
            // ignored; e.g. "ff0" gives the single byte -1.
            byte[] raw = new byte[hexString.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = Byte.valueOf((byte) Integer.decode("0x" + hexString.substring(i * 2, i * 2 + 1) + hexString.substring(i * 2 + 1, i * 2 + 2)).intValue());
            }
            return raw;
        }

        public static String encode(byte[] bytes) {
            StringBuilder hex = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps negative bytes to 0–255, and single digits get a leading
                // zero; e.g. byte 10 becomes "0a" and -1 becomes "ff".
                String hexStr = Integer.toHexString(0xFF & bytes[i]);
                if (hexStr.length() == 1) {
                    hexStr = "0" + hexStr;
                }
                hex.append(hexStr);
            }
            return hex.toString().trim();
        }
    }
}
