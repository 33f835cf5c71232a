package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * STAND-IN for the web-page readers' servers:
 * - the article server (article.example): cleans a page's HTML to its text, as paragraphs or, with
 *   a non-zero "split", as sentences; errcode 20010 without html, 1 when the page holds no text;
 * - the voice server (tts.example): speech from text, made by Debian's espeak-ng and encoded to MP3
 *   by lame (both must be installed); the older reader's form at /v1/text2audio, the AI reader's at
 *   /v1/production/text2audio; an unknown voice person answers a JSON error;
 * - the script CDN (cdn.example): the reader script that hands the page's HTML to the app (event 917).
 * Requests must carry the app's signature over their parameters and body. Speed, pitch and volume
 * run 0..100 with 50 normal. Each voice made is logged in {@link #speeches}.
 */
public class ReaderEndpoints implements BackendServer.Endpoints {

    /** One voice request as the server took it. */
    public static class Speech {
        public String text;
        public String voice;
        public int speed;
        public int pitch;
        public int volume;
    }

    public final List<Speech> speeches = new ArrayList<>();

    private static final Map<String, String> PERSONS = new LinkedHashMap<>();

    static {
        PERSONS.put("DUXIAOMEI", "f3");
        PERSONS.put("DUYAYA", "f5");
        PERSONS.put("DUXIAOYU", "m3");
        PERSONS.put("DUXIAOYAO", "m7");
        PERSONS.put("0", "f3");
        PERSONS.put("4", "f5");
        PERSONS.put("1", "m3");
        PERSONS.put("3", "m7");
    }

    private static final String SCRIPT = "(function(){var html=document.documentElement.outerHTML;"
            + "external.superCall(917,JSON.stringify({domStr:html}));})();";

    @Override
    public void register(BackendServer server) {
        server.on("POST", "article.example", "/v1/article/clean", r -> {
            r.checkSigned();
            JSONObject body = new JSONObject(r.body());
            return clean(body.optString("html"), body.optInt("split", 0));
        });
        server.on("POST", "tts.example", "/v1/text2audio", r -> {
            r.checkSigned();
            JSONObject body = new JSONObject(r.body());
            return speak(body.optString("text"), body.optString("per"), body.optInt("spd", 50),
                    body.optInt("pid", 50), body.optInt("vol", 50));
        });
        server.on("POST", "tts.example", "/v1/production/text2audio", r -> {
            r.checkSigned();
            JSONObject body = new JSONObject(r.body());
            return speak(body.optString("tex"), String.valueOf(body.optInt("per", -1)), body.optInt("spd", 50),
                    body.optInt("pit", 50), body.optInt("vol", 50));
        });
        server.on("GET", "cdn.example", "/common/js/min/aireader.min.js", r ->
                new BackendServer.Response(200, "application/javascript", SCRIPT.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, Object> result(int errcode, String errmsg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errcode", errcode);
        map.put("errmsg", errmsg);
        map.put("data", data);
        return map;
    }

    static Map<String, Object> clean(String html, int split) {
        List<String> paragraphs = html.trim().isEmpty() ? new ArrayList<>() : paragraphs(html);
        List<String> lists = new ArrayList<>();
        for (String p : paragraphs) {
            if (split == 0) {
                lists.add(p);
                continue;
            }
            for (String sentence : p.split("(?<=[。！？；!?;…])|(?<=[.])\\s+")) {
                if (!sentence.trim().isEmpty()) lists.add(sentence.trim());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", String.join("\n", paragraphs));
        data.put("lists", lists);
        if (html.trim().isEmpty()) {
            return result(20010, "html is required", data);
        }
        return paragraphs.isEmpty() ? result(1, "no text in the page", data) : result(0, "", data);
    }

    /** The page's readable text, one paragraph a line: the article (or else the body) without its chrome. */
    static List<String> paragraphs(String html) {
        String s = html.replaceAll("(?s)<!--.*?-->", " ");
        s = s.replaceAll("(?is)<(script|style|noscript|template|svg|head|nav|header|footer|aside|form|iframe|button|select)\\b.*?</\\1\\s*>", " ");
        Matcher part = Pattern.compile("(?is)<article\\b[^>]*>(.*)</article\\s*>").matcher(s);
        if (!part.find()) {
            part = Pattern.compile("(?is)<body\\b[^>]*>(.*?)(</body\\s*>|$)").matcher(s);
            part.find();
        }
        s = part.group(1);
        s = s.replaceAll("(?i)<br\\s*/?>", "\n");
        s = s.replaceAll("(?i)</?(p|div|section|article|main|h[1-6]|li|ul|ol|tr|table|blockquote|pre|dd|dt|figcaption)\\b[^>]*>", "\n");
        s = unescape(s.replaceAll("(?s)<[^>]*>", ""));
        List<String> paragraphs = new ArrayList<>();
        for (String line : s.split("\n")) {
            line = line.replaceAll("[\\s\\u00a0\\u3000]+", " ").trim();
            if (!line.isEmpty()) paragraphs.add(line);
        }
        return paragraphs;
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String c;
            if (e.startsWith("#x")) c = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            else if (e.startsWith("#")) c = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            else c = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\""
                    : e.equals("apos") ? "'" : " ";
            m.appendReplacement(out, Matcher.quoteReplacement(c));
        }
        m.appendTail(out);
        return out.toString();
    }

    private synchronized Object speak(String text, String person, int speed, int pitch, int volume) throws Exception {
        String variant = PERSONS.get(person);
        if (text.trim().isEmpty() || variant == null) {
            return BackendServer.Response.json(result(20010, "text and a known voice person are required", ""));
        }
        Speech speech = new Speech();
        speech.text = text;
        speech.voice = (text.matches("(?s).*[\\u4e00-\\u9fff].*") ? "cmn" : "en") + "+" + variant;
        speech.speed = speed;
        speech.pitch = pitch;
        speech.volume = volume;
        File dir = Files.createTempDirectory("tts").toFile();
        try {
            File in = new File(dir, "text.txt");
            File wav = new File(dir, "speech.wav");
            File mp3 = new File(dir, "speech.mp3");
            Files.write(in.toPath(), text.getBytes(StandardCharsets.UTF_8));
            run("espeak-ng", "-v", speech.voice, "-s", String.valueOf(Math.max(80, Math.min(450, 175 * speed / 50))),
                    "-p", String.valueOf(Math.max(0, Math.min(99, pitch))), "-a", String.valueOf(Math.max(0, Math.min(200, volume * 2))),
                    "-w", wav.getPath(), "-f", in.getPath());
            run("lame", "--silent", wav.getPath(), mp3.getPath());
            speeches.add(speech);
            return new BackendServer.Response(200, "audio/mpeg", Files.readAllBytes(mp3.toPath()));
        } finally {
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
        }
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) {
            process.destroyForcibly();
            throw new BackendServer.Refused(503, command[0] + " failed");
        }
    }
}
