// Stand-in for the app's own server.
package dorvidor.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Serves the app's API from its data file and the request. */
public class StubServer {

    private static final String API = "/weather/api/";

    private final HttpServer mServer;
    private final JsonObject mData;
    private final JsonArray mCities;
    private final List<Map<String, String>> mPushUploads = new ArrayList<>();

    private StubServer(int port) throws IOException {
        mData = new Gson().fromJson(Files.readString(Paths.get("stubs/server/data.json")), JsonObject.class);
        mCities = objects(mData.get("cities"), "areaId", "name", "pinyin", "city", "province", "position");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JsonElement data = null;
        String msg = "无此接口";
        String path = exchange.getRequestURI().getPath().substring(API.length());
        switch (path) {
            case "weather":
                msg = "城市不存在";
                JsonElement weather = mData.getAsJsonObject("weather").get(params.get("cityId"));
                data = weather == null ? null : weather(weather.getAsJsonArray());
                break;
            case "city/locate":
                JsonObject location = new Gson().fromJson(body, JsonObject.class);
                double best = Double.MAX_VALUE;
                for (JsonElement city : mCities) {
                    JsonObject position = city.getAsJsonObject().getAsJsonObject("position");
                    double distance = Math.hypot(position.get("lat").getAsDouble() - location.get("latitude").getAsDouble(),
                            position.get("lng").getAsDouble() - location.get("longitude").getAsDouble());
                    if (distance < best) {
                        best = distance;
                        data = city;
                    }
                }
                break;
            case "city/search":
                String key = params.getOrDefault("keyword", "").trim().toLowerCase();
                data = new JsonArray();
                for (JsonElement city : mCities) {
                    JsonObject c = city.getAsJsonObject();
                    if (!key.isEmpty() && (c.get("name").getAsString().contains(key)
                            || c.get("pinyin").getAsString().contains(key))) {
                        data.getAsJsonArray().add(city);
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
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", data == null ? 1 : 0);
        reply.addProperty("msg", data == null ? msg : "ok");
        reply.add("data", data);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The city's climate and realtime weather, dated from today and this hour, codes by day or night. */
    private JsonObject weather(JsonArray source) {
        LocalDateTime now = LocalDateTime.now();
        LocalTime hour = LocalTime.of(now.getHour(), 0);
        JsonObject weather = mData.getAsJsonObject("climates").getAsJsonObject(source.get(0).getAsString()).deepCopy();
        JsonObject realtime = fields(source.get(1), "temp", "aqi", "weatherCode", "weather", "wd", "ws", "wf", "hum", "visibility", "limitNumber");
        dayOrNight(weather, realtime, now.toLocalTime());
        weather.add("realtime", realtime);
        JsonArray days = (JsonArray) weather.remove("days");
        JsonArray forecasts = new JsonArray();
        JsonArray forecasts15d = new JsonArray();
        for (int i = -1; i < 15; i++) {
            JsonObject day = fields(days.get((i + 1) % days.size()), "weatherCode", "weather", "tempMin", "tempMax");
            day.addProperty("date", now.toLocalDate().plusDays(i).toString());
            forecasts15d.add(day);
            if (i >= 0 && i < 7) {
                forecasts.add(day);
            }
        }
        weather.add("yesterday", forecasts15d.remove(0));
        weather.add("forecasts15d", forecasts15d);
        weather.add("forecasts", forecasts);
        JsonArray pattern = weather.getAsJsonArray("hours");
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 8; i++) {
            JsonObject hourWeather = fields(pattern.get(i % pattern.size()), "temp", "aqi");
            hourWeather.addProperty("time", hour.plusHours(i).toString());
            hours.add(hourWeather);
        }
        weather.add("hours", hours);
        weather.add("indexs", objects(weather.get("indexs"), "type", "value", "body"));
        JsonArray alarms = objects(weather.get("alarms"), "type", "level", "body");
        for (JsonElement alarm : alarms) {
            alarm.getAsJsonObject().addProperty("publicTime", now.toLocalDate() + " " + hour + ":00");
        }
        weather.add("alarms", alarms);
        weather.addProperty("updateTimeStamp", System.currentTimeMillis());
        return weather;
    }

    /** The tuples as objects with the names for their values. */
    private static JsonArray objects(JsonElement tuples, String... names) {
        JsonArray objects = new JsonArray();
        for (JsonElement tuple : tuples.getAsJsonArray()) {
            objects.add(fields(tuple, names));
        }
        return objects;
    }

    private static JsonObject fields(JsonElement values, String... names) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            object.add(names[i], values.getAsJsonArray().get(i));
        }
        return object;
    }

    /** Sets the item's code prefix, "d" or "n", by the time and the sunrise and sunset. */
    private static void dayOrNight(JsonObject weather, JsonObject item, LocalTime time) {
        boolean day = !time.isBefore(LocalTime.parse(weather.get("sunrise").getAsString()))
                && time.isBefore(LocalTime.parse(weather.get("sunset").getAsString()));
        item.addProperty("weatherCode", (day ? "d" : "n") + item.get("weatherCode").getAsString().substring(1));
    }

}
