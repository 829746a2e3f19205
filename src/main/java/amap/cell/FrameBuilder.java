package amap.cell;

/**
 * The parts of a cell packet: each call writes one part into the writer and returns its offset,
 * which the next part refers to.
 */
public final class FrameBuilder {
    public static int createRecord(ByteSink writer, byte[] record) {
        return writer.createByteVector(record);
    }

    public static int createTokens(ByteSink writer, int[] tokens) {
        return writer.createVectorOfTables(tokens);
    }

    public static int createSignature(ByteSink writer, byte[] signature) {
        return writer.createByteVector(signature);
    }

    /** The frame table: header in slot 0, signature (0 = none, left out) in 1, tokens in 2. */
    public static int createFrame(ByteSink writer, int header, int signature, int tokens) {
        writer.startTable(3);
        writer.addOffset(2, tokens, 0);
        writer.addOffset(1, signature, 0);
        writer.addOffset(0, header, 0);
        return writer.endTable();
    }
}
