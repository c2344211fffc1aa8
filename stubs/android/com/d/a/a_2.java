/* Stand-in for an unidentified vendor PIN/password encryptor (obfuscated name, no registry serves it):
   the password is RSA-encrypted with the public exponent and modulus the caller gives (hex), the PIN
   with a DES key made from the salt; both answers are hex. */
package com.d.a;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class a_2 {

    /** Encrypts the password with RSA (PKCS#1) under the public key (exponent, modulus in hex). */
    public static String a(String password, String unused, String exponent, String modulus) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return hex(cipher.doFinal(password.getBytes("utf-8")));
    }

    /** Encrypts the PIN with DES under the first eight bytes of the salt. */
    public String a(String pin, String salt) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(salt.getBytes("utf-8"), 8), "DES"));
        return hex(cipher.doFinal(pin.getBytes("utf-8")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
