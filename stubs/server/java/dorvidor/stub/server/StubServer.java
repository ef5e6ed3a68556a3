// Stand-in for the app's own server: a small HTTP server on loopback answering from stubs/server/data.json.
package dorvidor.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the endpoints under /weather/ from its data file and what the request says.
 */
public class StubServer {

    private static final String API = "/weather/api/";

    private final HttpServer mServer;
    private final JsonObject mData;
    private final List<Map<String, String>> mPushUploads = new ArrayList<>();

    private StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
            mData = new Gson().fromJson(reader, JsonObject.class);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(API, this::handle);
        mServer.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** Serves on port 8089, or the one given, until the process ends. */
    public static void main(String[] args) throws IOException {
        System.out.println("StubServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/weather/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public void setLatestVersionCode(int versionCode) {
        mData.getAsJsonObject("version").addProperty("versionCode", versionCode);
    }

    public void setDonateWay(int way) {
        mData.getAsJsonObject("donate").addProperty("way", way);
    }

    /** The push uploads received so far, each as its form fields. */
    public synchronized List<Map<String, String>> getPushUploads() {
        return new ArrayList<>(mPushUploads);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
        for (String pair : (query + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JsonArray cities = mData.getAsJsonArray("cities");
        JsonElement data = null;
        String msg = "城市不存在";
        String path = exchange.getRequestURI().getPath().substring(API.length());
        switch (path) {
            case "weather":
                for (JsonElement city : cities) {
                    if (city.getAsJsonObject().get("areaId").getAsString().equals(params.get("cityId"))) {
                        data = weather(city.getAsJsonObject().getAsJsonObject("weather"));
                    }
                }
                break;
            case "city/locate":
                double lat = Double.parseDouble(params.get("lat"));
                double lng = Double.parseDouble(params.get("lng"));
                double best = Double.MAX_VALUE;
                for (JsonElement city : cities) {
                    JsonObject position = city.getAsJsonObject().getAsJsonObject("position");
                    double distance = Math.pow(position.get("lat").getAsDouble() - lat, 2)
                            + Math.pow(position.get("lng").getAsDouble() - lng, 2);
                    if (distance < best) {
                        best = distance;
                        data = city(city);
                    }
                }
                break;
            case "city/search":
                String key = params.getOrDefault("keyword", "").trim().toLowerCase();
                data = new JsonArray();
                for (JsonElement city : cities) {
                    JsonObject c = city.getAsJsonObject();
                    if (!key.isEmpty() && (c.get("name").getAsString().contains(key)
                            || c.get("pinyin").getAsString().contains(key))) {
                        data.getAsJsonArray().add(city(city));
                    }
                }
                break;
            case "app/push":
                mPushUploads.add(params);
                data = new JsonObject();
                break;
            case "app/activate":
                msg = "激活码无效";
                break;
            case "app/version":
            case "app/donate":
            case "app/config":
                data = mData.get(path.substring(4));
                break;
            default:
                msg = "无此接口";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", data == null ? 1 : 0);
        reply.addProperty("msg", data == null ? msg : "ok");
        reply.add("data", data);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The city's fields without its weather. */
    private static JsonObject city(JsonElement city) {
        JsonObject result = city.getAsJsonObject().deepCopy();
        result.remove("weather");
        return result;
    }

    /** The weather with dates counted from today, hours from this hour, codes by day or night. */
    private static JsonObject weather(JsonObject source) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject weather = source.deepCopy();
        JsonObject realtime = weather.getAsJsonObject("realtime");
        realtime.addProperty("weatherCode", dayOrNight(source, realtime.get("weatherCode"), now.toLocalTime()));
        JsonArray days = (JsonArray) weather.remove("days");
        JsonArray forecasts = new JsonArray();
        JsonArray forecasts15d = new JsonArray();
        for (int i = -1; i < 15; i++) {
            JsonObject day = fields(days.get((i + 1) % days.size()), "weatherCode", "weather", "tempMin", "tempMax");
            day.addProperty("date", now.toLocalDate().plusDays(i).toString());
            if (i < 0) {
                weather.add("yesterday", day);
            } else {
                forecasts15d.add(day);
            }
            if (i >= 0 && i < 7) {
                forecasts.add(day);
            }
        }
        weather.add("forecasts", forecasts);
        weather.add("forecasts15d", forecasts15d);
        JsonArray pattern = (JsonArray) weather.remove("hours");
        JsonArray hours = new JsonArray();
        LocalTime time = now.toLocalTime().truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 8; i++, time = time.plusHours(1)) {
            JsonObject hour = fields(pattern.get(i % pattern.size()), "weatherCode", "weather", "temp", "aqi");
            hour.addProperty("time", time.toString());
            hour.addProperty("weatherCode", dayOrNight(source, hour.get("weatherCode"), time));
            hours.add(hour);
        }
        weather.add("hours", hours);
        for (JsonElement alarm : weather.getAsJsonArray("alarms")) {
            // The data holds the time of day; the alarm was published at its latest occurrence.
            String published = alarm.getAsJsonObject().get("publicTime").getAsString();
            boolean today = !LocalTime.parse(published).isAfter(now.toLocalTime());
            alarm.getAsJsonObject().addProperty("publicTime", now.toLocalDate().minusDays(today ? 0 : 1) + " " + published);
        }
        weather.addProperty("updateTimeStamp", System.currentTimeMillis());
        return weather;
    }

    private static JsonObject fields(JsonElement values, String... names) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            object.add(names[i], values.getAsJsonArray().get(i));
        }
        return object;
    }

    /** The code with its day ("d") or night ("n") prefix for the time. */
    private static String dayOrNight(JsonObject source, JsonElement code, LocalTime time) {
        boolean day = !time.isBefore(LocalTime.parse(source.get("sunrise").getAsString()))
                && time.isBefore(LocalTime.parse(source.get("sunset").getAsString()));
        return (day ? "d" : "n") + code.getAsString().substring(1);
    }

}
