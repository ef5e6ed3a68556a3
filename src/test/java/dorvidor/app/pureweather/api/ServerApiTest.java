package dorvidor.app.pureweather.api;

import com.imhanjie.app.network.model.BaseResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's WeatherApi and AppApi against the stand-in server: the answers the jobs rest on.
 */
public class ServerApiTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StubServer.start(0);
        ServiceFactory.setBaseUrl(sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void weatherApiGetsTodaysWeatherAndCities() {
        WeatherApi api = ServiceFactory.getWeatherApi();
        Weather weather = api.getWeather("101010100", "test").blockingFirst().data;
        assertEquals(LocalDate.now().toString(), weather.forecasts.get(0).date);
        assertEquals(LocalDate.now().minusDays(1).toString(), weather.yesterday.date);
        assertEquals(7, weather.forecasts.size());
        assertEquals(15, weather.forecasts15d.size());
        assertTrue(System.currentTimeMillis() - weather.updateTimeStamp < 60_000);

        BaseResponse<Weather> unknown = api.getWeather("000000000", "test").blockingFirst();
        assertFalse(unknown.isSuccess());
        assertEquals("城市不存在", unknown.msg);

        List<City> found = api.searchCity("HangZ").blockingFirst().data;
        assertEquals(1, found.size());
        assertEquals("101210101", found.get(0).areaId);
        assertTrue(api.searchCity("").blockingFirst().data.isEmpty());

        // 深圳 lies nearer to this fix than 广州 does.
        City located = api.locateCity(new Location(22.6, 114.0, "广东省", "深圳市", "福田区")).blockingFirst().data;
        assertEquals("101280601", located.areaId);
        assertEquals(22.543, located.position.lat, 1e-6);
    }

    @Test
    public void appApiRecordsPushAndRefusesActivation() {
        AppApi api = ServiceFactory.getAppApi();
        assertTrue(api.uploadPushInfo("reg-1", "stub").blockingFirst().isSuccess());
        assertEquals("reg-1", sServer.getPushUploads().get(0).get("regId"));
        assertEquals("stub", sServer.getPushUploads().get(0).get("platform"));

        BaseResponse<Object> activation = api.activate("ANY-CODE").blockingFirst();
        assertFalse(activation.isSuccess());
        assertEquals("激活码无效", activation.msg);
    }

}
