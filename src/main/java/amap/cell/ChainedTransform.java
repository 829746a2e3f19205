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
 * Links transforms into a singly linked chain; each node's output becomes the next node's input.
 */
public abstract class ChainedTransform {
    public byte[] data = null;
    public ChainedTransform next;

    public ChainedTransform() {
    }

    public ChainedTransform(ChainedTransform chainedTransform) {
        this.next = chainedTransform;
    }

    /**
     * Set data on the first node before calling. Returns the last node's output; a chain whose
     * next links loop back never returns.
     */
    public final byte[] runChain() throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        ChainedTransform chainedTransform = this;
        while (true) {
            byte[] bArrTransform = chainedTransform.transform(chainedTransform.data);
            ChainedTransform chainedTransform2 = chainedTransform.next;
            if (chainedTransform2 == null) {
                return bArrTransform;
            }
            chainedTransform2.data = bArrTransform;
            chainedTransform = chainedTransform2;
        }
    }

    public abstract byte[] transform(byte[] bArr) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    /**
     * Default does nothing; runChain never calls it.
     */
    public void receiveOutput(byte[] bArr) {
    }
}
