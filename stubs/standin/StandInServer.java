// Stand-in for the app's servers, which cannot be reached from here: one small HTTP server on this
// machine (the JDK's com.sun.net.httpserver) that answers from the data files in stubs/data. The
// app's server addresses are string resources that point at it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
  public static final int PORT = 8765;
  private static final Gson GSON = new Gson();
  private static HttpServer running;
  private final File dataDir;
  /** Tokens this server has issued, with the time each was issued. */
  private final Map<String, Long> issuedTokens = new ConcurrentHashMap<>();

  private StandInServer(File dataDir) throws IOException {
    this.dataDir = dataDir;
    for (Map.Entry<String, JsonElement> token : readData("fonts.json").getAsJsonObject("issued_tokens").entrySet()) {
      issuedTokens.put(token.getKey(), parseTime(token.getValue().getAsString()));
    }
  }

  private static SimpleDateFormat timeFormat() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
  }

  private static long parseTime(String text) {
    try {
      return timeFormat().parse(text).getTime();
    } catch (java.text.ParseException e) {
      return 0;
    }
  }

  /** Starts the server on this machine's loopback address unless it already runs. */
  public static synchronized void start(File dataDir) throws IOException {
    if (running != null) {
      return;
    }
    StandInServer server = new StandInServer(dataDir);
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    http.createContext("/files/", server::serveFile);
    http.createContext("/api/public/api/getAllAdvertiseByCategoryForMobile", server::advertiseList);
    http.createContext("/api/fonts/token", server::issueToken);
    http.createContext("/api/fonts/deleted", server::deletedFonts);
    http.createContext("/api/music/catalog", server::musicCatalog);
    http.start();
    running = http;
  }

  public static synchronized void stop() {
    if (running != null) {
      running.stop(0);
      running = null;
    }
  }

  public static void main(String[] args) throws IOException {
    start(new File(args.length > 0 ? args[0] : "stubs/data"));
    System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
  }

  private JsonObject readData(String name) throws IOException {
    return GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8), JsonObject.class);
  }

  private static JsonObject readBody(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      JsonElement body = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonElement.class);
      return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(code, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
    send(exchange, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
  }

  /** 200 with {"data": data}, the shape of every answer. */
  private static void sendData(HttpExchange exchange, JsonObject data) throws IOException {
    JsonObject response = new JsonObject();
    response.add("data", data);
    sendJson(exchange, 200, response);
  }

  private static JsonObject error(String message, String cause) {
    JsonObject json = new JsonObject();
    json.addProperty("message", message);
    json.addProperty("cause", cause);
    return json;
  }

  /** GET /files/NAME: a file of stubs/data/files; nothing outside that folder. */
  private void serveFile(HttpExchange exchange) throws IOException {
    File root = new File(dataDir, "files").getCanonicalFile();
    File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
    if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
      send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
      return;
    }
    String name = file.getName();
    String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
        : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    send(exchange, 200, type, Files.readAllBytes(file.toPath()));
  }

  /**
   * POST {"category_id": n, "platform": n}: the advertised apps of that category on that platform,
   * in their listed order.
   */
  private void advertiseList(HttpExchange exchange) throws IOException {
    JsonObject body = readBody(exchange);
    if (!"POST".equals(exchange.getRequestMethod()) || body == null || !body.has("category_id") || !body.has("platform")) {
      sendJson(exchange, 400, error("category_id and platform are required", ""));
      return;
    }
    int categoryId = body.get("category_id").getAsInt();
    int platform = body.get("platform").getAsInt();
    JsonArray list = new JsonArray();
    for (JsonElement element : readData("ads.json").getAsJsonArray("advertise_list")) {
      JsonObject item = element.getAsJsonObject();
      if (item.get("category_id").getAsInt() == categoryId && item.get("platform").getAsInt() == platform) {
        list.add(item);
      }
    }
    JsonObject data = new JsonObject();
    data.add("advertise_list", list);
    sendData(exchange, data);
  }

  private String newToken() {
    String token = UUID.randomUUID().toString();
    issuedTokens.put(token, System.currentTimeMillis());
    return token;
  }

  /**
   * Whether the bearer token is good; if not, the refusal is sent. An unknown token gets 401 with
   * a new token as the cause; an issued token past its lifetime gets 400, and the client then asks
   * the token address for a new one.
   */
  private boolean authorized(HttpExchange exchange) throws IOException {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    Long issued = issuedTokens.get(token);
    if (issued == null) {
      sendJson(exchange, 401, error("Unauthorized", newToken()));
      return false;
    }
    long lifetime = readData("fonts.json").get("token_lifetime_seconds").getAsLong() * 1000;
    if (System.currentTimeMillis() - issued > lifetime) {
      sendJson(exchange, 400, error("Token expired", ""));
      return false;
    }
    return true;
  }

  /** POST {}: a new access token. */
  private void issueToken(HttpExchange exchange) throws IOException {
    JsonObject data = new JsonObject();
    data.addProperty("token", newToken());
    sendData(exchange, data);
  }

  /**
   * POST {"last_sync_time": "yyyy-MM-dd HH:mm:ss" or "0"} with a bearer token: the fonts deleted
   * after that time, grouped by family, and the time to ask from next.
   */
  private void deletedFonts(HttpExchange exchange) throws IOException {
    if (!authorized(exchange)) {
      return;
    }
    JsonObject body = readBody(exchange);
    if (body == null || !body.has("last_sync_time")) {
      sendJson(exchange, 400, error("last_sync_time is required", ""));
      return;
    }
    long since = parseTime(body.get("last_sync_time").getAsString());
    Map<Integer, JsonObject> families = new LinkedHashMap<>();
    for (JsonElement element : readData("fonts.json").getAsJsonArray("deleted_fonts")) {
      JsonObject deleted = element.getAsJsonObject();
      if (parseTime(deleted.get("deleted_time").getAsString()) <= since) {
        continue;
      }
      int catalogId = deleted.get("catalog_id").getAsInt();
      JsonObject family = families.computeIfAbsent(catalogId, id -> {
        JsonObject f = new JsonObject();
        f.addProperty("catalog_id", id);
        f.add("font_list", new JsonArray());
        return f;
      });
      family.getAsJsonArray("font_list").add(deleted.get("font"));
    }
    JsonArray list = new JsonArray();
    families.values().forEach(list::add);
    JsonObject data = new JsonObject();
    data.addProperty("last_sync_time", timeFormat().format(new Date()));
    data.add("deleted_fonts", list);
    sendData(exchange, data);
  }

  /**
   * POST {"page": n, "catalog_id": n, "item_count": n} with a bearer token: that page of the
   * category's songs from music.json, and whether another page follows.
   */
  private void musicCatalog(HttpExchange exchange) throws IOException {
    if (!authorized(exchange)) {
      return;
    }
    JsonObject body = readBody(exchange);
    if (body == null || !body.has("page") || !body.has("catalog_id") || !body.has("item_count")
        || body.get("page").getAsInt() < 1 || body.get("item_count").getAsInt() < 1) {
      sendJson(exchange, 400, error("page, catalog_id and item_count are required", ""));
      return;
    }
    int catalogId = body.get("catalog_id").getAsInt();
    int count = body.get("item_count").getAsInt();
    int from = (body.get("page").getAsInt() - 1) * count;
    JsonArray category = new JsonArray();
    for (JsonElement element : readData("music.json").getAsJsonArray("music_list")) {
      if (element.getAsJsonObject().get("catalog_id").getAsInt() == catalogId) {
        category.add(element);
      }
    }
    JsonArray page = new JsonArray();
    for (int i = from; i < Math.min(from + count, category.size()); i++) {
      page.add(category.get(i));
    }
    JsonObject data = new JsonObject();
    data.addProperty("is_next_page", from + count < category.size());
    data.add("result", page);
    sendData(exchange, data);
  }
}
