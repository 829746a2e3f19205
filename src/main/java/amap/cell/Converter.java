/*
 * Turns a PayloadState into an EncodeResult holding a code and payload bytes.
 */
package amap.cell;

public interface Converter {
    EncodeResult convert(PayloadState payloadState);
}
