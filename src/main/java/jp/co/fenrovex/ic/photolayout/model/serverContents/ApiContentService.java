/*
 * Declares Retrofit GET calls whose whole relative path comes from the caller and is resolved
 * against the client's base URL.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiContentService {
    @GET("{RELATIVE}")
    Call<ResponseBody> downloadImage(@Path(value = "RELATIVE", encoded = true) String relative);

    @GET("{RELATIVE}")
    Call<ServerContentResponse> getContents(@Path(value = "RELATIVE", encoded = true) String relative);

    /**
     * Unlike the two calls above, RESOURCE is not marked encoded, so Retrofit percent-encodes it,
     * and a slash inside it is escaped rather than acting as a path separator.
     */
    @GET("{RESOURCE}")
    Call<ServerCategoryResponse> getCategories(@Path("RESOURCE") String resource);
}
