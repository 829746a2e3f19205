/*
 * Chain step whose output is ByteEncoder.encodeBytes applied to its input.
 */
package amap.cell;

public final class EncryptTransform extends ChainedTransform {
    @Override // amap.cell.ChainedTransform
    public final byte[] transform(byte[] input) {
        return ByteEncoder.encodeBytes(input);
    }
}
