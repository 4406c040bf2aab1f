/*
 * Stand-in for the ad network's server (ads, images, SDK settings, reports), for tests and the
 * app's start. A plain com.sun.net.httpserver server on 127.0.0.1, port 0. It serves only what the
 * run hands it and records every request it is sent.
 *
 * Use:
 *   AdServerStub server = AdServerStub.start();
 *   VivoAdManager.getInstance().useTestServer(server.prefix());   // "http://127.0.0.1:PORT"
 *   String img = server.putImage("banner.png", AdServerStub.png(320, 50, 0xFF3366CC));
 *   server.addAd("posId", server.ad("ad1", "Title", img));      // served for that position
 *   ... server.requests("/report") ...                             // what the SDK sent
 *   server.stop();
 *
 * Wire format (GET requests; answers are JSON, UTF-8):
 *   /ads?positionId=P&adType=T&appId=A&count=N
 *        -> {"code":0,"ads":[AD, ...]}  every ad added for P, in order;
 *           {"code":1,"msg":"no ad","ads":[]} when P has none.
 *        AD: {"adId":"a1","requestId":"r1","adStyle":1,"materialType":1,  (20: icon + texts)
 *             "tag":"Ad","adLogo":"<image url>","adText":"","linkUrl":"<landing url>",
 *             "appAd":false,"rpkAd":false,
 *             "material":{"title":"","description":"","imageUrls":["<image url>"]},
 *             "app":{"appPackage":"","downloadCount":"","score":4.5,"autoDownload":false},
 *             "deeplink":{"status":1,"url":""},"rpkDeeplink":{"status":0,"url":""},
 *             "config":{"bannerStyle":0,"interstitialStyle":0},
 *             "monitors":{"loaded":["<url>"],"show":["<url>"],"click":["<url>"]}}
 *        Every key may be left out (ADItemData reads absent values as empty/0/false/null).
 *   /strategy?appId=A -> {"code":0,"nextQuerySeconds":3600,"bannerRefreshSeconds":30}
 *   /img/NAME -> the bytes given to putImage(NAME, bytes); 404 when none.
 *   any other path (the SDK's /report?type=..., monitor urls) -> the status set with
 *        answerReports (200 by default) and {"code":0}.
 */
package com.vivo.mobilead.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AdServerStub {
    private final HttpServer server;
    private final Map<String, List<JSONObject>> ads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private static final String STRATEGY = "{\"code\":0,\"nextQuerySeconds\":3600,\"bannerRefreshSeconds\":30}";
    private volatile int reportStatus = 200;

    private AdServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServerStub start() {
        try {
            return new AdServerStub();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String prefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addAd(String positionId, JSONObject ad) {
        ads.computeIfAbsent(positionId, k -> new CopyOnWriteArrayList<>()).add(ad);
    }

    /** Serves the bytes at /img/NAME and returns that url. */
    public String putImage(String name, byte[] bytes) {
        images.put(name, bytes);
        return prefix() + "/img/" + name;
    }

    /** HTTP status of the answers to reports and monitor urls. */
    public void answerReports(int httpStatus) {
        reportStatus = httpStatus;
    }

    /** Path and query of every request received, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path starts with the prefix. */
    public List<String> requests(String pathPrefix) {
        List<String> out = new ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(pathPrefix)) out.add(r);
        }
        return out;
    }

    /** A plain ad of the wire format: a picture ad with a title and a landing url here. */
    public JSONObject ad(String adId, String title, String imageUrl) {
        try {
            return new JSONObject()
                    .put("adId", adId)
                    .put("requestId", "req-" + adId)
                    .put("adStyle", 1)
                    .put("materialType", 1)
                    .put("tag", "Ad")
                    .put("linkUrl", prefix() + "/landing/" + adId)
                    .put("material", new JSONObject().put("title", title).put("description", "")
                            .put("imageUrls", new JSONArray().put(imageUrl)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-colour PNG image. */
    public static byte[] png(int width, int height, int argb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try {
            if (path.equals("/ads")) {
                String positionId = param(exchange.getRequestURI().getQuery(), "positionId");
                List<JSONObject> list = ads.get(positionId);
                JSONObject answer = new JSONObject().put("code", list == null || list.isEmpty() ? 1 : 0)
                        .put("ads", new JSONArray(list == null ? new ArrayList<>() : list));
                if (list == null || list.isEmpty()) answer.put("msg", "no ad");
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/strategy")) {
                send(exchange, 200, "application/json", STRATEGY.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                byte[] image = images.get(path.substring("/img/".length()));
                if (image == null) send(exchange, 404, "text/plain", new byte[0]);
                else send(exchange, 200, "image/png", image);
            } else {
                send(exchange, reportStatus, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
