/*
 * Assembles a byte packet by concatenating fields in a fixed order: bytes from
 * RandomBytes.toBytes(1), two app id bytes, the uid as eight little-endian bytes, two random
 * bytes, three fields from the spec, the magic as two little-endian bytes, random inner and outer
 * hash slots, and an empty payload. The holder's payload is reset to an empty array as a side
 * effect.
 */
package app.payload;

import java.util.Arrays;

import blob.BinaryBlob;
import random.RandomBytes;

public class EncodedPayload extends BinaryBlob {

    public EncodedPayload(byte[] payloadBytes) {
        super(payloadBytes);
    }

    public static EncodedPayload create(String apiAuthAppId, long authUid, PayloadSpec spec, short payloadMagic,
                                        PayloadHolder holder) throws Exception {

        final byte[] signatureBytes = RandomBytes.toBytes((byte) 1);
        final byte[] apiAuthAppIdBytes = new byte[2];
        // Only the low 8 bits of each of the first two characters are kept, so 'A' gives 0x41; a
        // string shorter than two characters throws StringIndexOutOfBoundsException.
        int value = apiAuthAppId.charAt(0) & 0xff;
        apiAuthAppIdBytes[0] = (byte) value;
        int value2 = apiAuthAppId.charAt(1) & 0xff;
        apiAuthAppIdBytes[1] = (byte) value2;
        final byte[] authUidBytes = new byte[8];
        // Least significant byte first: authUid 0x0102 gives 02 01 00 00 00 00 00 00.
        authUidBytes[0] = (byte) authUid;
        authUidBytes[1] = (byte) (authUid >> 8);
        authUidBytes[2] = (byte) (authUid >> 16);
        authUidBytes[3] = (byte) (authUid >> 24);
        authUidBytes[4] = (byte) (authUid >> 32);
        authUidBytes[5] = (byte) (authUid >> 40);
        authUidBytes[6] = (byte) (authUid >> 48);
        authUidBytes[7] = (byte) (authUid >> 56);
        final byte[] protocolVersionBytes = new byte[2];
        RandomBytes.getRandom().nextBytes(protocolVersionBytes);
        // prepare() runs first so that partnerPktVersion, partnerKeyIndex and partnerKeys are read
        // only after it.
        spec.prepare();
        final byte[] partnerPktVersionBytes = RandomBytes.toBytes(spec.partnerPktVersion);
        final byte[] partnerKeyIndexBytes = RandomBytes.toBytes(spec.partnerKeyIndex);
        byte[] partnerKeysBytes = (byte[]) spec.partnerKeys.clone();
        final byte[] payloadMagicBytes = new byte[2];
        // Little-endian as well: 0x1234 becomes 34 12.
        payloadMagicBytes[0] = (byte) payloadMagic;
        payloadMagicBytes[1] = (byte) (payloadMagic >> 8);
        final byte[] innerHashBytes = new byte[2];
        RandomBytes.getRandom().nextBytes(innerHashBytes);
        holder.payload = new byte[0];
        final byte[] reservedFlags0Bytes = RandomBytes.toBytes((byte) 0);
        byte[] payloadBytes = (byte[]) holder.payload.clone();
        final byte[] outerHashBytes = new byte[4];
        RandomBytes.getRandom().nextBytes(outerHashBytes);

        byte[] allBytes = null;
        int offset = 0;
        byte[][] arrays = {signatureBytes, apiAuthAppIdBytes, authUidBytes, protocolVersionBytes, partnerPktVersionBytes, partnerKeyIndexBytes, partnerKeysBytes, payloadMagicBytes, innerHashBytes, reservedFlags0Bytes, payloadBytes, outerHashBytes
        };
        // 计算总长度
        int totalLength = 0;
        for (int i = 0; i < arrays.length; i++) {
            totalLength += arrays[i].length;
        }
        // The first array is copied into a zero-filled buffer of the full length, and each later
        // one is appended at the running offset, keeping the order listed above.
        for (int i = 0; i < arrays.length; i++) {
            byte[] element = arrays[i];
            if (allBytes == null) {
                allBytes = Arrays.copyOf(element, totalLength);
                offset = element.length;
            } else {
                System.arraycopy(element, 0, allBytes, offset, element.length);
                offset += element.length;
            }
        }
        return new EncodedPayload(allBytes);
    }
}
