/*
 * Encodes a party-room client as an 8-byte big-endian id followed by its UTF-8 alias, and decodes
 * that form back into a client.
 */
package com.zaltatro.common.player.syncplayer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The data format of a party-room client: its id (8 bytes) and then its alias in UTF-8.
 */
public class PartyProtocol {

    public static class ClientInfo {
        public final long clientId;
        public final String alias;

        public ClientInfo(long clientId, String alias) {
            this.clientId = clientId;
            this.alias = alias;
        }
    }

    public static byte[] encode(ClientInfo info) {
        // The alias must be non-null. An empty alias encodes to just the 8 id bytes.
        byte[] alias = info.alias.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(8 + alias.length).putLong(info.clientId).put(alias).array();
    }

    /** The client in data from offset on, or null when there is none. */
    public static ClientInfo decode(byte[] data, int offset) {
        // Fewer than 8 bytes past offset cannot hold an id, so null is returned. Exactly 8 bytes
        // decode to an empty alias, because the alias runs to the array's end.
        if (data == null || data.length - offset < 8) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, data.length - offset);
        long id = buffer.getLong();
        return new ClientInfo(id, new String(data, offset + 8, data.length - offset - 8, StandardCharsets.UTF_8));
    }
}
