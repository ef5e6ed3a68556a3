/*
 * Retrofit turns each method into a request against the base address that ServiceFactory sets.
 * Every call returns an Observable that emits the server's BaseResponse wrapper, so success and
 * failure are read from that wrapper.
 */
package dorvidor.app.pureweather.api;

import com.imhanjie.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The server's app endpoints: version, donation, config, push and activation. */
public interface AppApi {

    @GET("api/app/version")
    Observable<BaseResponse<LatestVersionInfo>> getLatestVersion();

    @GET("api/app/donate")
    Observable<BaseResponse<DonateConfig>> getDonateConfig();

    @GET("api/app/config")
    Observable<BaseResponse<AppConfig>> getAppConfig();

    /**
     * FormUrlEncoded is needed for the Field parameters; both values go in the request body as
     * form fields named regId and platform.
     */
    @FormUrlEncoded
    @POST("api/app/push")
    Observable<BaseResponse<Object>> uploadPushInfo(@Field("regId") String regId, @Field("platform") String platformName);

    /** Checks an activation code with the server. */
    @FormUrlEncoded
    @POST("api/app/activate")
    Observable<BaseResponse<Object>> activate(@Field("code") String code);

}
