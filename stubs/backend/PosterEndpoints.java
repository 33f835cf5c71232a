package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the lyric-poster server (poster.example): the VIP lyric posters, with a fingerprint
 * of the list, and their pictures. A poster's list entry carries picture links with a ticket of the
 * asking user; the full picture of a VIP poster (permission "1") is served only to a VIP account.
 */
public class PosterEndpoints implements BackendServer.Endpoints {

    public static class Poster {
        public String posterId;
        public String title;
        /** "1" VIP only, "0" everyone. */
        public String permission;
        public int rgb;
    }

    private final List<Poster> posters = new ArrayList<>();
    /** Picture tickets handed out with the list: ticket to account (null for a signed-out user). */
    private final Map<String, Account> tickets = new HashMap<>();

    public synchronized Poster add(String title, String permission, int rgb) {
        Poster poster = new Poster();
        poster.posterId = String.valueOf(posters.size() + 1);
        poster.title = title;
        poster.permission = permission;
        poster.rgb = rgb;
        posters.add(poster);
        return poster;
    }

    private String fingerprint() {
        StringBuilder text = new StringBuilder();
        for (Poster p : posters) text.append(p.posterId).append(p.title).append(p.permission).append(p.rgb).append(';');
        return BackendServer.md5(text.toString());
    }

    private Poster find(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (Poster p : posters) if (p.posterId.equals(id)) return p;
        throw new BackendServer.Refused(404, "no poster");
    }

    private static BackendServer.Response jpeg(int rgb, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return new BackendServer.Response(200, "image/jpeg", out.toByteArray());
    }

    @Override
    public void register(BackendServer server) {
        server.on("GET", "poster.example", "/v1/lyric/posters", r -> {
            r.checkSigned();
            String userId = r.param("userid");
            Account account = userId == null || "0".equals(userId) ? null : r.user(userId, r.param("token"));
            String ticket = UUID.randomUUID().toString().replace("-", "");
            tickets.put(ticket, account);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Poster p : posters) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("poster_id", p.posterId);
                item.put("title", p.title);
                item.put("permission", p.permission);
                item.put("thumbnail", "https://poster.example/v1/lyric/poster/thumb/" + p.posterId);
                item.put("image", "https://poster.example/v1/lyric/poster/image/" + p.posterId + "?ticket=" + ticket);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fingerprint", fingerprint());
            data.put("posters", list);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", 1);
            result.put("data", data);
            return result;
        });
        server.on("GET", "poster.example", "/v1/lyric/poster/thumb/*", r -> jpeg(find(r.path).rgb, 48));
        server.on("GET", "poster.example", "/v1/lyric/poster/image/*", r -> {
            Poster poster = find(r.path);
            if (!tickets.containsKey(r.param("ticket"))) throw new BackendServer.Refused(403, "bad ticket");
            Account account = tickets.get(r.param("ticket"));
            if ("1".equals(poster.permission) && (account == null || account.vipType < 1)) {
                throw new BackendServer.Refused(403, "VIP only");
            }
            return jpeg(poster.rgb, 256);
        });
    }
}
