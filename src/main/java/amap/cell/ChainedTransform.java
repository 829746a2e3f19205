/*
 * Runs a linked pipeline of byte-array transforms. runChain starts at the node it is called on,
 * passes that node's data to transform, stores the result in the next node's data and returns the
 * output of the first node whose next is null. Only the starting node's data needs setting
 * beforehand, because every later node's data is overwritten on the way.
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

public abstract class ChainedTransform {
    public byte[] data = null;
    public ChainedTransform next;

    public ChainedTransform() {
    }

    public ChainedTransform(ChainedTransform next) {
        this.next = next;
    }

    public final byte[] runChain() throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        ChainedTransform node = this;
        // The chain must end in a null next, since a cycle would keep this loop running; any
        // exception thrown by a transform stops the chain and reaches the caller.
        while (true) {
            byte[] output = node.transform(node.data);
            ChainedTransform next = node.next;
            if (next == null) {
                return output;
            }
            next.data = output;
            node = next;
        }
    }

    public abstract byte[] transform(byte[] input) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    public void receiveOutput(byte[] output) {
    }
}
