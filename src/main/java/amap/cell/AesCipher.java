/*
 * Encrypts or decrypts a whole buffer with AES in CBC mode with PKCS5 padding, and builds a new
 * Cipher on every call. Both public methods only choose the mode and then share one path.
 */
package amap.cell;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding; a short IV is padded with zeros to the block size.
 */
public final class AesCipher {
    public static byte[] encrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, data, iv);
    }

    public static byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        return run(Cipher.DECRYPT_MODE, key, data, iv);
    }

    private static byte[] run(int mode, byte[] key, byte[] data, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf makes the IV exactly 16 bytes, zero-filling a shorter one and cutting a
        // longer one; a key that is not 16, 24 or 32 bytes makes init throw.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return cipher.doFinal(data);
    }
}
