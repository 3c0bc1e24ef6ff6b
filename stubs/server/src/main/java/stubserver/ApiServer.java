// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The app's API: POST (form field "data" holding the JSON request, or multipart for UploadFile) answers JSON;
 * GET .../GetCaptcha?CaptchaSid=<id> draws the captcha; GET /files/<name> serves uploads and seed images.
 */
public class ApiServer {
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=(?:\"([^\"]*)\"|([^;\\r\\n]*))");

    public final Db db;
    private final HttpServer http;
    private final Map<String, Command> commands = new HashMap<>();
    /** While set, every request is answered 500 (a server error), as when the backend is down. */
    public volatile boolean down;

    private ApiServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
        AccountCommands.register(commands);
        HomeCommands.register(commands);
        WalletCommands.register(commands);
        CatalogCommands.register(commands);
        OrderCommands.register(commands);
        http.createContext("/", this::handle);
    }

    /** Starts on the port (0 picks a free one) with a fresh state from seed.json. */
    public static ApiServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            seed = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
        }
        // "{month-N}" stands for the month N months before this one ("yyyy-MM"), so the demo ledger stays recent.
        Matcher month = Pattern.compile("\\{month-(\\d+)\\}").matcher(seed);
        StringBuffer dated = new StringBuffer();
        while (month.find()) {
            Calendar when = Calendar.getInstance();
            when.add(Calendar.MONTH, -Integer.parseInt(month.group(1)));
            month.appendReplacement(dated, new SimpleDateFormat("yyyy-MM").format(when.getTime()));
        }
        seed = month.appendTail(dated).toString();
        ApiServer server = new ApiServer(http, new Db(JSON.parseObject(seed, Feature.OrderedField), base));
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API server at " + server.db.url("api.php") + " (SMS codes and captcha texts print here)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 500, "text/plain", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.endsWith("/GetCaptcha")) {
                    String query = ex.getRequestURI().getQuery();
                    String id = query == null ? "" : query.replaceFirst("^.*CaptchaSid=([^&]*).*$", "$1");
                    send(ex, 200, "image/png", captchaImage(db.captchaText(id)));
                } else if (path.startsWith("/files/")) {
                    String name = path.substring("/files/".length());
                    byte[] file = db.files.get(name);
                    if (file == null) {
                        try (InputStream in = ApiServer.class.getResourceAsStream("/files/" + name)) {
                            file = in == null || name.contains("..") ? null : readAll(in);
                        }
                    }
                    if (file == null) {
                        send(ex, 404, "text/plain", new byte[0]);
                    } else {
                        send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
                    }
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Call call;
            if (type.startsWith("multipart/")) {
                call = multipart(body, type.replaceFirst("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), cookie(ex));
            } else {
                String data = "";
                for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (field.startsWith("data=")) {
                        data = URLDecoder.decode(field.substring(5), "UTF-8");
                    }
                }
                call = new Call(data.isEmpty() ? new JSONObject() : JSON.parseObject(data, Feature.OrderedField), db, cookie(ex));
            }
            JSONObject answer = answer(call);
            if (call.newCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + call.newCookie + "; Path=/");
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            JSONObject answer = new JSONObject(true);
            answer.put("code", "0");
            answer.put("msg", String.valueOf(e.getMessage()));
            send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the request's command; a Fail becomes its code and msg, any other exception code "0". */
    private JSONObject answer(Call call) {
        String name = call.str("command");
        Command command = commands.get(name);
        JSONObject answer = new JSONObject(true);
        try {
            if (command == null) {
                throw new Fail("0", "未知命令: " + name);
            }
            return command.run(call);
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer.put("code", "0");
            answer.put("msg", e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return answer;
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                if (pair.trim().startsWith("PHPSESSID=")) {
                    return pair.trim().substring("PHPSESSID=".length());
                }
            }
        }
        return null;
    }

    /** Parses multipart/form-data: the part "data" is the JSON request, every part with a filename is an upload. */
    private Call multipart(byte[] body, String boundary, String cookie) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        JSONObject req = new JSONObject();
        Map<String, byte[]> files = new HashMap<>();
        int at = text.indexOf(delimiter);
        while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
            int start = text.indexOf("\r\n", at) + 2;
            int end = text.indexOf("\r\n" + delimiter, start);
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (end < 0 || headerEnd < 0 || headerEnd > end) {
                break;
            }
            String headers = text.substring(start, headerEnd);
            byte[] content = text.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                String partName = (name.group(1) != null ? name.group(1) : name.group(2)).trim();
                if (headers.toLowerCase().contains("filename=")) {
                    files.put(partName, content);
                } else if ("data".equals(partName)) {
                    req = JSON.parseObject(new String(content, StandardCharsets.UTF_8), Feature.OrderedField);
                }
            }
            at = end + 2;
        }
        Call call = new Call(req, db, cookie);
        call.uploads.putAll(files);
        return call;
    }

    private static byte[] captchaImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1A3D7C));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text == null ? "----" : text, 18, 29);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
