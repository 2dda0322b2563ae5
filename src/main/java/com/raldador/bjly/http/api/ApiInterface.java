/*
 * Retrofit service declaration in which each method maps to one HTTP call, and Retrofit generates
 * the implementation. The list and game queries return RxJava Observables of HttpResult wrappers,
 * so callers subscribe (for example with ProgressSubscriber) and read the payload through getInfo.
 * Placeholders in each path are filled from the @Path arguments, and @Query arguments become
 * query-string parameters. download and uploadLog instead return a raw Call<ResponseBody> that the
 * caller must execute or enqueue itself. On download, @Url replaces the base URL with the full
 * address given, and @Streaming lets the body be read without buffering it all in memory first.
 */
package com.raldador.bjly.http.api;

import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.result.HttpResult;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 描述:封装所有的Api接口
 */
public interface ApiInterface {
    /**
     * 描述:获取推荐分组列表
     *
     * @param plateStyle  板块样式
     * @param subCategory -1全部 0 原生 1 h5 2推荐
     * @return 推荐分组列表数据
     */
    @GET("/product/v2/listLinked/{plateStyle}")
    Observable<HttpResult<List<Plate>>> getBackRecommendPlateListV2(
            @Path("plateStyle") int plateStyle
            , @Query("subCategory") int subCategory,
                                                                     @Query("subChannel") String subChannel
    );

    /**
     * 获取预加载游戏列表
     */
    @GET("/product/v2/subChannelList/{subChannel}")
    Observable<HttpResult<Game.GameDTO>> getChannelPreGame(
            @Path("subChannel") String str
    );

    /**
     * 进入游戏后推荐下一个游戏列表接口
     * @param gameId 没有默认为-1,有则传对应的gameID,gameId为指定游戏ID时该参数无效
     * @param subCategory -1全部 0 原生 1 h5 2推荐
     */
    @GET("/product/v2/gameMatch")
    Observable<HttpResult<List<Plate>>>getGameMatchPlateList(
            @Query("gameId")int gameId,
            @Query("subCategory")int subCategory,
            @Query("subChannel")String str
    );

    /**
     * 按游戏ID和版本ID获取游戏
     */
    @GET("/product/v1/game/{gameId}/{versionId}")
    Observable<HttpResult<Game.GameDTO>>getGameformIDtotest(
            @Path("gameId")int gameId,
            @Path("versionId")int passRank
    );
    /**
     * v2 推荐页和排行页接口
     * @param indexStyle 1代表推荐,2代表排行
     */
    @GET("/product/v2/list/{indexStyle}")
    Observable<HttpResult<List<Plate>>>getRecommendAndRankingPlateList(
            @Path("indexStyle")int indexStyle,
            @Query("subChannel")String subChannel
    );
    /**
     * v2 发现页接口
     * @param str 渠道号
     * @param pageNumber 页码
     * @param pageSize 页大小
     * @param seed 随机种子,第一页请传-1，接下来的加一翻页请求，请传入上一页list中最后一条视频的id
     */
    @GET("/product/v2/discoverList/{subChannel}/{pageNumber}/{pageSize}/{seed}")
    Observable<HttpResult<List<PlateVideo>>>getFindPagePlateVideo(
                            @Path("subChannel")String str,
                            @Path("pageNumber")int pageNumber,
                            @Path("pageSize")int pageSize,
                            @Path("seed")int seed
    );

    /**
     * 下载文件
     *
     * @param url 文件在服务器中的地址
     * @return 返回一个结果为ResponseBody的Call
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * Posts the body to the root path of the base URL, with fixed headers declaring JSON for both
     * request and reply. The raw body comes back unparsed, not wrapped in HttpResult.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/")
    Call<ResponseBody> uploadLog(@Body RequestBody app_identification);
}
