/*
 * Serves JSON lists and solid-colour PNGs from wallpapers.json, which the constructor reads once
 * into memory and never changes. Each request goes through handle: image paths go to image, and
 * any other path goes to answer, which tries the category, all-wallpapers, per-category and by-id
 * patterns in turn. An unmatched path or an unknown id or category gets a 404 with no body. A
 * requested page holds at most five entries, counted from page 0, and a by-id lookup returns the
 * wallpaper together with the one before and the one after it in its list.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the apps' wallpaper web service. It listens on 127.0.0.1 and is reached through the
 * JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the apps' URLs stay
 * as they are: requests arrive in absolute form and are routed by path; the app-id and key segments
 * may hold anything. Every answer is computed from wallpapers.json.
 */
public class WallpaperServer {

    static final int PAGE_SIZE = 5;

    private static final Pattern KATEGORI = Pattern.compile(
            "/api/kategori_api/kategori/id_aplikasi/[^/]*/key/[^/]*");
    private static final Pattern GAMBAR_ALL = Pattern.compile(
            "/api/gambar_api/gambar_all/id_aplikasi/[^/]*/key/[^/]*(?:/page/(\\d+))?");
    private static final Pattern GAMBAR = Pattern.compile(
            "/api/gambar_api/gambar/id_kategori/([^/]+)/key/[^/]*(?:/page/(\\d+))?");
    private static final Pattern BY_ID = Pattern.compile(
            "/api/gambar_api/get_gambar_by_id/id_gambar/([^/]+)/id_kategori/([^/]+)/key/[^/]*");
    private static final Pattern WALL = Pattern.compile("/wall/[^/]*/([^/]+)/(thumbnail/)?([^/]+)");

    private final JsonArray categories;
    private final JsonArray wallpapers;
    private final HttpServer server;

    /** Starts listening on the port, or on a free one for 0. */
    public WallpaperServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(
                WallpaperServer.class.getResourceAsStream("/wallpapers.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            categories = data.getAsJsonArray("categories");
            wallpapers = data.getAsJsonArray("wallpapers");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port and points this JVM's HTTP proxy setting at it. */
    public static WallpaperServer startAsProxy() throws IOException {
        WallpaperServer wallpaperServer = new WallpaperServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(wallpaperServer.getPort()));
        return wallpaperServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer wallpaperServer = new WallpaperServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Wallpaper server listening on 127.0.0.1:" + wallpaperServer.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher wall = WALL.matcher(path);
        byte[] body;
        if (wall.matches()) {
            body = image(wall.group(1), wall.group(3), wall.group(2) != null);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            JsonArray answer = answer(path);
            body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JsonArray answer(String path) {
        Matcher m;
        if (KATEGORI.matcher(path).matches()) {
            return categories;
        }
        if ((m = GAMBAR_ALL.matcher(path)).matches()) {
            return page(wallpapers, m.group(1));
        }
        if ((m = GAMBAR.matcher(path)).matches()) {
            return page(inCategory(m.group(1)), m.group(2));
        }
        if ((m = BY_ID.matcher(path)).matches()) {
            JsonArray list = m.group(2).equals("all") ? wallpapers : inCategory(m.group(2));
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getAsJsonObject().get("idGambar").getAsString().equals(m.group(1))) {
                    JsonArray neighbours = new JsonArray();
                    for (int j = Math.max(0, i - 1); j <= Math.min(list.size() - 1, i + 1); j++) {
                        neighbours.add(list.get(j));
                    }
                    return neighbours;
                }
            }
        }
        return null;
    }

    /** The wallpapers of a known category, in the file's order; null for an unknown one. */
    private JsonArray inCategory(String idKategori) {
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("id_kategori").getAsString().equals(idKategori)) {
                JsonArray list = new JsonArray();
                for (JsonElement wallpaper : wallpapers) {
                    if (wallpaper.getAsJsonObject().get("fkKategori").getAsString().equals(idKategori)) {
                        list.add(wallpaper);
                    }
                }
                return list;
            }
        }
        return null;
    }

    /** Page n (from 0) of the list, or the whole list when no page is asked for. */
    private static JsonArray page(JsonArray list, String n) {
        if (list == null || n == null) {
            return list;
        }
        JsonArray page = new JsonArray();
        for (int i = Integer.parseInt(n) * PAGE_SIZE; i < list.size() && page.size() < PAGE_SIZE; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** A PNG in the wallpaper's own colour, at its size, or a quarter of it for a thumbnail. */
    private byte[] image(String idKategori, String namaGambar, boolean thumbnail) throws IOException {
        for (int i = 0; i < wallpapers.size(); i++) {
            JsonObject wallpaper = wallpapers.get(i).getAsJsonObject();
            if (wallpaper.get("fkKategori").getAsString().equals(idKategori)
                    && wallpaper.get("namaGambar").getAsString().equals(namaGambar)) {
                int scale = thumbnail ? 4 : 1;
                BufferedImage img = new BufferedImage(wallpaper.get("width").getAsInt() / scale,
                        wallpaper.get("height").getAsInt() / scale, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB(i * 0.618f, 0.6f, 0.85f);
                for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }
}
