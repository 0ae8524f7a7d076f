/*
 * Reversible string scrambling built from MD5, XOR and Base64. xorEncrypt pairs each character of
 * the token with a character of a random MD5 hex string, then XORs that output with the MD5 hex of
 * the key and Base64-encodes it. xorDecrypt runs the same steps in reverse to get the token back.
 * Both sides must use the same key, because xorWithKey is its own inverse.
 */
package com.cytetor.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class EncryptUtil {

  private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

  private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Java bytes are signed, so adding 256 maps -128..-1 to 128..255 before splitting into two hex
   * digits. For example, b = -1 becomes 255, which gives 15 and 15, or "ff".
   */
  private static String byteToHex(byte b) {
    int n = b;
    if (n < 0) {
      n += 256;
    }
    int d1 = n / 16;
    int d2 = n % 16;
    return HEX_DIGITS[d1] + HEX_DIGITS[d2];
  }

  /**
   * 进行MD5加密
   *
   * @param pToken 字符串
   * @return MD5加密后的字符串
   */
  public static String MD5(String pToken) {
    String strDigest = null;
    try {
      strDigest = new String(pToken);
      // getBytes() uses the platform default charset, and the 16-byte digest becomes 32 lowercase
      // hex characters.
      byte[] digest = MessageDigest.getInstance("MD5").digest(pToken.getBytes());
      return toHex(digest);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // This is reached only when MD5 is unavailable, and then it returns a copy of the input
    // instead of a digest.
    return strDigest;
  }

  /**
   * 将pToken与随机值进行xor加密，再与pKey异或后Base64编码
   *
   * @param pToken
   * @param pKey
   * @return
   */
  public static String xorEncrypt(String pToken, String pKey) {
    String base64Encode = "";
    // 0.生成随机值
    String ran = String.valueOf(RANDOM.nextInt(32001));

    // 1. 随机值转成MD5
    String md5 = MD5(ran);
    char[] array = pToken.toCharArray();
    char[] randomArray = md5.toCharArray();
    char[] random = new char[array.length * 2];
    int s = 0;
    // Each pass writes two slots, because s advances once in the body and once in the loop update.
    // The first slot gets the random char, the second the token char XORed with it, so "ab"
    // becomes [m0, 'a'^m0, m1, 'b'^m1]. r wraps at 32 for tokens longer than the hex string.
    for (int i = 0, r = 0; i < array.length; i++, r++, s++) {
      if (r == randomArray.length) {
        r = 0;
      }
      random[s++] = randomArray[r];
      random[s] = (char) (array[i] ^ randomArray[r]);
    }
    TemaiLog.logErrorWithTag("Entry", "encrypt temp size = " + String.valueOf(random).length());
    try {
      String xorEncode = xorWithKey(String.valueOf(random), pKey);
      base64Encode = base64Encode(xorEncode);
    } catch (Exception e) {
      e.printStackTrace();
      TemaiLog.logErrorWithTag("Entry", "encrypt exception = " + e.toString());
    }
    return base64Encode;
  }

  private static String toHex(byte[] digest) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < digest.length; i++) {
      sb.append(byteToHex(digest[i]));
    }
    return sb.toString();
  }

  /**
   * base64解密
   *
   * @param src
   * @return
   */
  public static String base64Decode(String src) {
    String base64Decode = "";
    if (src == null || src.length() == 0) {
      return base64Decode;
    }
    try {
      byte[] input = src.getBytes("UTF-8");
      // CRLF only shapes encoding output; decoding ignores line breaks, so the line-wrapped output
      // of base64Encode decodes fine.
      base64Decode = new String(Base64.decode(input, 0, input.length, Base64.CRLF), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return base64Decode;
  }

  /**
   * 将pToken进行Base64解码、与pKey异或后再进行xor解密
   *
   * @param pToken
   * @param pKey
   * @return
   */
  public static String xorDecrypt(String pToken, String pKey) {
    StringBuffer out = new StringBuffer();
    // 1. 解密每个字符串长度会变成原来的两倍，需要拆分成原来的单位
    try {
      String xorDecode = xorWithKey(base64Decode(pToken), pKey);
      // i advances twice per pass, so chars pair up as (random, masked). XOR of the two recovers
      // the original char, and an odd trailing char is ignored.
      for (int i = 0; i < xorDecode.length() - 1; i++) {
        out.append((char) (xorDecode.charAt(i++) ^ xorDecode.charAt(i)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return out.toString();
  }

  /**
   * base64编码
   *
   * @param src
   * @return
   */
  public static String base64Encode(String src) {
    String base64Decode = "";
    if (src == null || src.length() == 0) {
      return base64Decode;
    }
    try {
      byte[] input = src.getBytes("UTF-8");
      base64Decode = new String(Base64.encode(input, 0, input.length, 0), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return base64Decode;
  }

  /**
   * 与pKey的MD5进行异或运算
   *
   * @param pToken
   * @param pKey
   * @return
   */
  public static String xorWithKey(String pToken, String pKey){
    String temp = MD5(pKey);
    StringBuffer sb = new StringBuffer();
    int j = 0;
    try {
      // j cycles through the 32-char MD5 hex of the key. XORing twice with the same key restores
      // the input, so one method serves both encrypting and decrypting.
      for (int i = 0; i < pToken.length(); i++, j++) {
        if (j == temp.length()) {
          j = 0;
        }
        char ch = pToken.charAt(i);
        char key = temp.charAt(j);
        sb.append((char) (ch ^ key));
      }
    } catch (Exception e) {
      TemaiLog.logErrorWithTag("Entry", "Exception = " + e.toString());
    }
    return sb.toString();
  }

}
