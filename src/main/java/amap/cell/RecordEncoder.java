/*
 * Writes one record table of mixed-width fields into byteSink and returns endTable's result.
 */
package amap.cell;

public final class RecordEncoder extends com.google.flatbuffers.Table {
    /**
     * Slots 0 and 1 hold longs, 2 to 6 ints, 7 a short, 8 a byte; startTable reserves 10 slots.
     */
    public static int encodeRecord(ByteSink byteSink, long field0, long field1, int field2, int field3, int field4, int field5, int field6, short field7, byte field8) {
        byteSink.startTable(10);
        byteSink.putLong(1, field1);
        byteSink.putLong(0, field0);
        byteSink.putInt(6, field6);
        byteSink.putInt(5, field5);
        byteSink.putInt(4, field4);
        byteSink.putInt(3, field3);
        byteSink.putInt(2, field2);
        byteSink.putShort(7, field7);
        // Each fieldN goes to slot N, so slot 9 of the ten reserved slots is never written here.
        byteSink.putByte(8, field8);
        return byteSink.endTable();
    }
}
