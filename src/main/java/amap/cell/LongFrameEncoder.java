/*
 * Writes one 13-slot table into a ByteSink and returns the value from endTable. Each fieldN
 * parameter goes into slot N. Slots 3 and 0 take bytes, slot 8 takes a long, and the rest take
 * ints.
 */
package amap.cell;

public final class LongFrameEncoder extends com.google.flatbuffers.Table {

    public static int writeLongFrame(ByteSink byteSink, byte field0, int field1, int field2, byte field3, int field4,
                                     int field5, int field6, int field7, long field8, int field9,
                                     int field10, int field11, int field12) {
        byteSink.startTable(13);
        // Fields are added widest first: the 8-byte long, then the ints in descending slot order,
        // then the two bytes. Slot order does not follow call order.
        byteSink.addLong(8, field8);
        byteSink.addInt(12, field12);
        byteSink.addInt(11, field11);
        byteSink.addInt(10, field10);
        byteSink.addInt(9, field9);
        byteSink.addInt(7, field7);
        byteSink.addInt(6, field6);
        byteSink.addInt(5, field5);
        byteSink.addInt(4, field4);
        byteSink.addInt(2, field2);
        byteSink.addInt(1, field1);
        byteSink.addByte(3, field3);
        byteSink.addByte(0, field0);
        return byteSink.endTable();
    }
}
