/*
 * Writes a five-slot table into byteSink, with ints field1 to field3 in slots 1 to 3 and a short
 * in slot 4, and returns endTable's result.
 */
package amap.cell;

public final class Header5Encoder extends com.google.flatbuffers.Table {
    public static int encodeHeader5(ByteSink byteSink, int field1, int field2, int field3, short field4) {
        // Slot 0 is always the byte 2.
        byteSink.startTable(5);
        byteSink.putInt(3, field3);
        byteSink.putInt(2, field2);
        byteSink.putInt(1, field1);
        byteSink.putShort(4, field4);
        byteSink.putByte(0, (byte) 2);
        return byteSink.endTable();
    }
}
