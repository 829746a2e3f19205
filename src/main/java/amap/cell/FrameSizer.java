package amap.cell;

/**
 * The parts of a cell packet: each call writes one part into the writer and returns its offset,
 * which the next part refers to.
 */
public final class FrameSizer {
    public static int computeHeaderLength(ByteSink writer, byte[] record) {
        return writer.createByteVector(record);
    }

    public static int computeTotalLength(ByteSink writer, int[] tokens) {
        return writer.createVectorOfTables(tokens);
    }

    public static int computeExtraLength(ByteSink writer, byte[] signature) {
        return writer.createByteVector(signature);
    }

    /** The frame table: header in slot 0, signature (0 = none, left out) in 1, tokens in 2. */
    public static int computeFrameLength(ByteSink writer, int header, int signature, int tokens) {
        writer.startTable(3);
        writer.addOffset(2, tokens, 0);
        writer.addOffset(1, signature, 0);
        writer.addOffset(0, header, 0);
        return writer.endTable();
    }
}
