/*
 * Holder pairing a numeric result code with encoded payload bytes.
 */
package amap.cell;

public final class EncodeResult {
    public int code;
    public byte[] payload;
}
