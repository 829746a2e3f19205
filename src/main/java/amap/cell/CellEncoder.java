package amap.cell;

import java.util.List;

public final class CellEncoder extends BaseEncoder {

    /**
     * Reserve size handed to the base encoder: 5 * 1024 = 5120 bytes.
     */
    private static final int CELL_FRAME_RESERVE_SIZE = 5 * 1024;

    public static CellEncoder instance = new CellEncoder();

    public CellEncoder() {
        super(CELL_FRAME_RESERVE_SIZE);
    }

    public static CellEncoder getInstance() {
        return instance;
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns null when tokens is null, when tokens is empty or recordBytes is null, or when any
     * step throws. Failures are reported, never rethrown.
     */
    public final byte[] encode(byte[] recordBytes, byte[] signatureRuleBytes, List<? extends Token> tokens) {
        if (tokens == null) {
            return null;
        }
        byte[] packet = null;
        try {
            int tokenCount = tokens.size();
            if (tokenCount > 0 && recordBytes != null) {
                // The writer is a field shared by every call on this instance, so it is reset
                // before anything is written.
                reset();
                int recordOffset = FrameBuilder.createRecord(writer, recordBytes);
                // Holds, in token order, the offset of each token's table. The whole array then
                // feeds createTokens.
                int[] tokenOffsets = new int[tokenCount];
                for (int i = 0; i < tokenCount; i++) {
                    Token token = tokens.get(i);
                    int bytesOffset = PacketEncoder.encodeBytes(writer, token.getBytes());
                    tokenOffsets[i] = PacketEncoder.encodeHeader(writer, (byte) token.getType(), bytesOffset);
                }
                int tokensOffset = FrameBuilder.createTokens(writer, tokenOffsets);
                // The signature rule is optional. A null one gives offset 0, which leaves it out.
                int signatureOffset = signatureRuleBytes != null ? FrameBuilder.createSignature(writer, signatureRuleBytes) : 0;
                int frameOffset = FrameBuilder.createFrame(writer, recordOffset, signatureOffset, tokensOffset);
                // The frame is finished as the root only after the record, token and signature
                // parts are all written.
                writer.finish(frameOffset);
                packet = writer.sizedByteArray();
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return packet;
    }

    /**
     * Catches only Exception, unlike encode, so an Error thrown here still propagates. Returns
     * null on a caught failure.
     */
    public final byte[] encodeDefault() {
        reset();
        byte[] packet = null;
        try {
            int country = writer.createString(DeviceInfo.getCountry());
            int host = writer.createString(DeviceInfo.getHost());
            int model = writer.createString(DeviceInfo.getModel());
            int agent = writer.createString(DeviceInfo.getAgent());
            // Only language and release are mapped from null to an empty string. The other
            // settings go to createString as they are.
            int language = writer.createString(orEmpty(DeviceInfo.getLanguage()));
            int release = writer.createString(orEmpty(DeviceInfo.getRelease()));
            // Timeout is converted and passed as a long, not added as a string.
            long timeout = Seconds.toMillis(DeviceInfo.getTimeout());
            int timeZone = writer.createString(DeviceInfo.getTimeZone());
            int fingerprint = writer.createString(DeviceInfo.getFingerprint());
            int manufacturer = writer.createString(DeviceInfo.getManufacturer());
            int buildId = writer.createString(DeviceInfo.getBuildId());

            int frameOffset = LongFrameEncoder.writeLongFrame(writer, DeviceInfo.getStatus(), country, host, (byte) DeviceInfo.getSdkInt(),
                    model, agent, language, release, timeout, timeZone, fingerprint, manufacturer, buildId
            );

            writer.finish(frameOffset);
            packet = writer.sizedByteArray();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return packet;
    }
}
