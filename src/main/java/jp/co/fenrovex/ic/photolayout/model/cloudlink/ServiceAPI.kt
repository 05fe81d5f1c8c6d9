/*
 * Retrofit interface declaring the cloud-link HTTP endpoints. Retrofit generates its
 * implementation, and each method returns a Call that the caller must execute or enqueue. Client
 * registration and the form-encoded client-credentials token request come first. Service-scoped
 * calls follow, each carrying a caller-supplied Authorization header: login URL, user info, file
 * listing, per-photo URLs, download URL, token deletion and service names. Paths starting with "/"
 * resolve from the host root of the base URL.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

import okhttp3.ResponseBody

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ServiceAPI {
    // トークン取得
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/auth/oauth2/access_token")
    fun getAccessToken(
        @Query("realm") realm: String,
        @Header("Authorization")
        authorization: String,
        @Header("User-Agent")
        userAgent: String,
        @Field("grant_type")
        grantType: String = "client_credentials",
        @Field("scope")
        scope: String = "ij.sse.ccs",
    ): Call<AccessTokenResponse>

    /**
     * Sends ClientRequest as a JSON body. Retrofit leaves out a null realm query or a null
     * Authorization header, so registration can be called without credentials.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/auth/oauth2/clients")
    fun authorize(
        @Query("realm") realm: String?,
        @Header("Authorization")
        authorization: String? = null,
        @Header("User-Agent")
        userAgent: String,
        @Body request: ClientRequest
    ): Call<ClientResponse>

    // ログアウト
    @DELETE("/api/services/{SERVICE_ID}/token")
    fun deleteAccessToken(
        @Path("SERVICE_ID")
        serviceId: String?,
        @Header("Authorization")
        authorization: String?): Call<URL>

    // ログイン画面を取得
    @GET("/api/services/{SERVICE_ID}/authorize")
    fun getLoginUrl(
        @Path("SERVICE_ID")
        serviceId: String?,
        @Query("callbackUrl")
        callbackUrl: String? = "canonicspl://",
        @Query("lang")
        lang: String,
        @Header("Authorization")
        authorization: String?): Call<Session>

    // ユーザーデータ
    @GET("/api/services/{SERVICE_ID}/user")
    fun getUserInfo(
        @Path("SERVICE_ID")
        serviceId: String?,
        @Header("Authorization")
        authorization: String?): Call<UserInfo>

    // ファイル一覧
    @GET("/api/services/{SERVICE_ID}/list")
    fun getFileList(
        @Path("SERVICE_ID")
        serviceId: String?,
        @Query("count")
        count: String = "300",
        @Query("page")
        page: String = "1",
        @Query("entryId")
        entryId: String? = "",
        @Header("Authorization")
        authorization: String?): Call<EntityResponse>

    // 各写真のURLリスト
    @GET
    fun getFilePicker(
        @Url
        url: String,
        @Query("maxItemCount")
        maxItemCount: String = "300",
        @Header("Authorization")
        authorization: String?
    ): Call<ResponseBody>

    // 写真ダウンロードURL
    @GET("/api/services/{SERVICE_ID}/file")
    fun getFileDownloadUrl(
        @Path("SERVICE_ID")
        serviceId: String,
        @Query("entryId")
        entryId: String,
        @Header("Authorization")
        authorization: String?): Call<FileResponse>

    // サービス名取得
    @GET("/api/services")
    fun getServiceList(
        @Query("lang")
        lang: String,
        @Header("Authorization")
        authorization: String?): Call<ServicesResponse>
}
