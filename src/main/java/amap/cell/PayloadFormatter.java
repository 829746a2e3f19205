/*
 * Wraps a batch of already-joined JSON elements in an envelope. On transform, the stored format
 * string is decoded by TextUtil, filled with the stored args, and run through the cipher. The
 * result goes in a pinfo field beside the input, which is placed under els.
 */
package amap.cell;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PayloadFormatter extends ChainedTransform {
    public BaseCipher cipher;
    public Object[] args;
    public String format;

    public PayloadFormatter(Context context, ChainedTransform transform, BaseCipher baseCipher, String format, Object... args) {
        super(transform);
        this.format = format;
        this.cipher = baseCipher;
        this.args = args;
    }

    @Override
    public final byte[] transform(byte[] input) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        String in = TextUtil.fromBytes(input);
        // Null or empty text yields null, so no envelope is built for an empty batch.
        if (TextUtils.isEmpty(in)) {
            return null;
        } else {
            String data = buildFormat();
            String pinfo = TextUtil.fromBytes(cipher.transform(TextUtil.toBytes(data)));
            // For example, input {"log":"a"} with cipher output X gives
            // {"pinfo":"X","els":[{"log":"a"}]}.
            return TextUtil.toBytes("{\"pinfo\":\"" + pinfo + "\",\"els\":[" + in + "]}");
        }
    }

    public final String buildFormat() {
        try {
            // Any failure in decoding or formatting is printed and reported with the two tags, and
            // an empty string comes back, so transform then passes an empty string to the cipher.
            return String.format(TextUtil.decode(format), args);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "ofm", "gpj");
            return "";
        }
    }
}
