/*
 * Turns bytes into uppercase hexadecimal text, two characters per byte, with an optional dash
 * between fixed-size groups.
 */
package unnamed;

public class HexUtils {

  public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
      '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  public static String toHex(byte[] bytes) {
    return toHexGrouped(bytes, 0);
  }

  public static String toHexGrouped(byte[] bytes, int groupSize) {
    final int length = bytes.length;
    // Sizes the array as two characters per byte plus one dash per group boundary. Example: 5
    // bytes with groupSize 2 gives 10 + 4/2 = 12 characters, as in AABB-CCDD-EE.
    char[] hexChars = new char[(length << 1) + (groupSize > 0 && length > 0 ? (length - 1) / groupSize : 0)];
    for (int i = 0, j = 0; i < length; i++) {
      // j > 0 keeps a dash from leading the text.
      if ((groupSize > 0) && (i % groupSize == 0) && j > 0) {
        hexChars[j++] = '-';
      }
      int value = bytes[i] & 0xFF;
      hexChars[j++] = HEX_DIGITS[value >>> 4];
      hexChars[j++] = HEX_DIGITS[value & 0x0F];
    }
    return new String(hexChars);
  }

}
