/*
 * Declares one byte-to-byte step for subclasses to fill in, such as CipherDecoder, which turns
 * Base64 text back into bytes. Callers must handle the whole throws list, though a subclass may
 * declare fewer exceptions.
 */
package amap.cell;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * One cipher step over bytes.
 */
public abstract class BaseCipher {
    public abstract byte[] transform(byte[] input) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;
}
