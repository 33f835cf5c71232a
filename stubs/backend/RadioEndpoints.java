package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the radio server (radio.example): the FM channels with their songs (the song list
 * carries no picture; the channel information does); and for the ad click-tracking address (track.example), which counts the clicks it is
 * told of with their device ids.
 */
public class RadioEndpoints implements BackendServer.Endpoints {

    public static class Channel {
        public int fmId;
        public int fmType;
        public String name;
        public String image;
        public final List<Map<String, Object>> songs = new ArrayList<>();
    }

    private final List<Channel> channels = new ArrayList<>();
    /** The device ids of the ad clicks told of, in order. */
    public final List<String> trackedClicks = new ArrayList<>();

    public synchronized Channel addChannel(int fmId, int fmType, String name, String image) {
        Channel c = new Channel();
        c.fmId = fmId;
        c.fmType = fmType;
        c.name = name;
        c.image = image;
        channels.add(c);
        return c;
    }

    public synchronized void addSong(Channel channel, String hash, String name, String singer, int seconds) {
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("hash", hash);
        song.put("name", name);
        song.put("singer", singer);
        song.put("duration", seconds);
        channel.songs.add(song);
    }

    private Channel find(BackendServer.Request r) {
        for (Channel c : channels) {
            if (String.valueOf(c.fmId).equals(r.param("fmid")) && String.valueOf(c.fmType).equals(r.param("fmtype"))) return c;
        }
        return null;
    }

    private static Map<String, Object> result(int status, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        if (data != null) result.put("data", data);
        return result;
    }

    @Override
    public void register(BackendServer server) {
        server.on("GET", "radio.example", "/v1/fm/songs", r -> {
            r.checkSigned();
            Channel c = find(r);
            if (c == null) return result(0, null);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", c.name);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("channel", info);
            int count = Integer.parseInt(r.param("count"));
            data.put("songs", c.songs.subList(0, Math.min(count, c.songs.size())));
            return result(1, data);
        });
        server.on("GET", "radio.example", "/v1/fm/info", r -> {
            r.checkSigned();
            Channel c = find(r);
            if (c == null) return result(0, null);
            List<Map<String, Object>> items = new ArrayList<>();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", c.name);
            item.put("imageUrl", c.image);
            items.add(item);
            return result(1, items);
        });
        server.on("GET", "track.example", "/v1/click", r -> {
            trackedClicks.add(r.param("imei"));
            return result(1, null);
        });
    }
}
