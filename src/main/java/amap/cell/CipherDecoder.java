package amap.cell;

/**
 * Turns the Base64 text that EncryptTransform writes back into bytes.
 */
public final class CipherDecoder extends BaseCipher {
    @Override
    public byte[] transform(byte[] input) {
        return ByteEncoder.decodeToBytes(TextUtil.fromBytes(input));
    }
}
