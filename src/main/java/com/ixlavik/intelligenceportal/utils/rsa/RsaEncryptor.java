/*
 * RSA-encrypts arbitrary-length data with a Base64-encoded X.509 public key. It splits the input
 * into chunks of at most 117 bytes, encrypts each chunk with PKCS#1 padding, and concatenates the
 * ciphertext blocks.
 */
package com.ixlavik.intelligenceportal.utils.rsa;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import codec.base64.Base64Util;

public final class RsaEncryptor {

   public static byte[] encryptWithPublicKey(byte[] data, String publicKey) throws Exception {
      byte[] keyBytes = Base64Util.decode(publicKey.getBytes());
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
      PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      int length = data.length;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int blockIndex = 0;

      // 按每块117字节分段加密
      for(int offset = 0; length - offset > 0; offset = blockIndex * 117) {
         byte[] block;
         if(length - offset > 117) {
            block = cipher.doFinal(data, offset, 117);
         } else {
            block = cipher.doFinal(data, offset, length - offset);
         }

         out.write(block, 0, block.length);
         ++blockIndex;
      }

      byte[] result = out.toByteArray();
      out.close();
      return result;
   }
}
