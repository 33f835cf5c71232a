package backend;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the servers of the web pages that the app shows: the music app's pages
 * (h5.musicapp.example), the mini-apps' packages (miniapp.example/pkg/<pid>/...) and the
 * explanation pages (www2.example/apps). Each address answers a plain page that names it; the
 * pages' own scripts are not rebuilt.
 */
public class WebPageEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        server.on("GET", "h5.musicapp.example", "/*", this::page);
        server.on("GET", "miniapp.example", "/pkg/*", this::page);
        server.on("GET", "www2.example", "/apps/*", this::page);
    }

    private Object page(BackendServer.Request r) {
        String title = (r.host + r.path).replace("&", "&amp;").replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>";
        return new BackendServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
