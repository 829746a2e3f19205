/*
 * Writes eight int values into one table in byteSink and returns endTable's result.
 */
package amap.cell;

public final class Header8Encoder extends com.google.flatbuffers.Table {
    /**
     * Fills slots 0 to 7 of an 8-slot record.
     */
    public static int encodeHeader8(ByteSink byteSink, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7) {
        byteSink.startTable(8);
        byteSink.putInt(7, field7);
        byteSink.putInt(6, field6);
        byteSink.putInt(5, field5);
        byteSink.putInt(4, field4);
        byteSink.putInt(3, field3);
        byteSink.putInt(2, field2);
        byteSink.putInt(1, field1);
        // Each put names its slot explicitly, so each fieldN goes to slot N, with field0 written
        // last into slot 0.
        byteSink.putInt(0, field0);
        return byteSink.endTable();
    }
}
