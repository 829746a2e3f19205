/*
 * A chain stage whose transform passes the input straight to the cipher held in delegate and
 * returns its result, letting its checked exceptions propagate unchanged.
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

public final class DelegatingCipher extends ChainedTransform {
    /**
     * Starts as a new CipherDecoder but is public and non-final, so transform uses whatever cipher
     * it holds at call time.
     */
    public BaseCipher delegate;

    public DelegatingCipher(ChainedTransform transform) {
        super(transform);
        delegate = new CipherDecoder();
    }

    @Override
    public final byte[] transform(byte[] input) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        return delegate.transform(input);
    }
}
