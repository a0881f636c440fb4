/*
 * Retrofit interface for the app's endpoints. Most calls return RxJava Observables and send
 * X-API-Version v1.1. refreshToken, getStsToken and checkAppUpdate return Call and are executed
 * directly by their callers. Paths starting with "/" replace any path in BASE_URL. The two courier
 * queries use absolute third-party URLs, so HeaderInterceptor sees a non-API host and attaches no
 * token. Paged lists take page and range query parameters and return ArrayResult.
 */
package com.sollalix.wuaizhuishu.network;

import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.RecentTracking;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.entity.StsToken;
import com.sollalix.wuaizhuishu.entity.Suggestion;
import com.sollalix.wuaizhuishu.entity.Tag;
import com.sollalix.wuaizhuishu.entity.Update;
import com.sollalix.wuaizhuishu.entity.User;

import rx.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * getAlbums(1, 20) requests /albums?page=1&range=20, and the other paged lists follow the same
     * pattern.
     */
    @GET("/albums")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Album>> getAlbums(@Query("page") int page, @Query("range") int range);

    @GET("/categories")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Tag>> getCategories(@Query("page") int page, @Query("range") int range);

    /**
     * Without a leading slash, this path resolves relative to the path of BASE_URL rather than the
     * host root.
     */
    @GET("featured/user-tags")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Tag>> getFeaturedUserTags(@Query("page") int page, @Query("range") int range);

    @GET("/products")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Product>> getProducts(@Query("page") int page, @Query("range") int range);

    /**
     * The published value is sent under the bracketed key filter[published], alongside the paging
     * parameters.
     */
    @GET("/user/products")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Product>> getOwnProducts(@Query("filter[published]") int published, @Query("page") int page,
                                             @Query("range") int range);

    @GET("/feeds")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Product>> getFeeds(@Query("page") int page, @Query("range") int range);

    /**
     * The id fills the path segment, so getProduct(42) requests /products/42.
     */
    @GET("/products/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Product> getProduct(@Path("pid") int pid);

    @GET("/featured/products")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Product>> getFeaturedProducts(@Query("page") int page, @Query("range") int range);

    /**
     * The product is written as a JSON body by the Moshi converter that ApiClient registers.
     */
    @Headers("X-API-Version: v1.1")
    @POST("/products")
    Observable<Product> addProduct(@Body Product product);

    @Headers("X-API-Version: v1.1")
    @PATCH("/products/{pid}")
    Observable<Product> updateProduct(@Path("pid") int pid, @Body Product product);

    /**
     * The Void type means the body is not parsed; callers only learn success or failure.
     */
    @DELETE("/products/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> deleteProduct(@Path("pid") int pid);

    /**
     * Uses the same PATCH path as updateProduct but sends a single form field instead of a JSON
     * product.
     */
    @FormUrlEncoded
    @PATCH("/products/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Product> setProductPublished(@Path("pid") int pid, @Field("published") int published);

    @GET("/products/{pid}/comments")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Comment>> getComments(@Path("pid") int pid, @Query("page") int page, @Query("range") int range);

    @POST("/products/{pid}/comments")
    @Headers("X-API-Version: v1.1")
    Observable<Comment> addComment(@Path("pid") int pid, @Body Comment comment);

    /**
     * Like and unlike share one path, PUT adding and DELETE removing; comment likes, following and
     * favorites use the same pairing.
     */
    @PUT("/user/likes/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> likeProduct(@Path("pid") int pid);

    @DELETE("/user/likes/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> unlikeProduct(@Path("pid") int pid);

    @PUT("/user/comment-likes/{cid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> likeComment(@Path("cid") int cid);

    @DELETE("/user/comment-likes/{cid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> unlikeComment(@Path("cid") int cid);

    /**
     * Sends variation_id and quantity as form fields and returns the created cart item.
     */
    @FormUrlEncoded
    @POST("/cart")
    @Headers("X-API-Version: v1.1")
    Observable<ProductItem> addToCart(@Field("variation_id") int variationId, @Field("quantity") int quantity);

    @GET("/cart")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Order>> getCart(@Query("page") int page, @Query("range") int range);

    @PUT("/user/following/{uid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> followUser(@Path("uid") int uid);

    /**
     * Returns Call rather than Observable because ApiClient.refreshToken executes it synchronously inside
     * the authenticator. The refresh token travels in the path.
     */
    @GET("/refresh-token/{refresh_token}")
    @Headers("X-API-Version: v1.1")
    Call<AuthToken> refreshToken(@Path("refresh_token") String refreshToken);

    @DELETE("/user/following/{uid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> unfollowUser(@Path("uid") int uid);

    /**
     * Has no X-API-Version header and takes the caller's own Authorization value.
     * HeaderInterceptor still adds access_token when a token is stored, because it decides by host
     * alone.
     */
    @GET("/sign-in")
    Observable<AuthToken> signIn(
            @Header("Authorization") String token,
            @Query("initial") int initial);

    @GET("/user/favorites")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Product>> getFavorites(@Query("page") int page, @Query("range") int range);

    @PUT("/user/favorites/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> addFavorite(@Path("pid") int pid);

    @DELETE("/user/favorites/{pid}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> removeFavorite(@Path("pid") int pid);

    /**
     * Sends the credentials as form fields in the body and returns the new token pair.
     */
    @FormUrlEncoded
    @POST("/sign-up")
    @Headers("X-API-Version: v1.1")
    Observable<AuthToken> signUp(
            @Field("mail") String mail,
            @Field("pass") String pass,
            @Field("nickname") String nickname);

    /**
     * A raw Map body sends only the keys the caller puts in it.
     */
    @PATCH("/user")
    @Headers("X-API-Version: v1.1")
    Observable<User> updateUser(@Body Map user);

    @GET("/sts-token")
    @Headers("X-API-Version: v1.1")
    Call<StsToken> getStsToken();

    /**
     * The status filter is a free string; getMerchantOrders below takes the same parameters for
     * the merchant side.
     */
    @GET("/user/orders")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Order>> getUserOrders(@Query("filter[status]") String status, @Query("page") int page,
                                          @Query("range") int range);

    @GET("/merchant/orders")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Order>> getMerchantOrders(@Query("filter[status]") String status, @Query("page") int page,
                                              @Query("range") int range);

    // 根据单号获取快递公司建议
    @GET("http://www.kuaidi100.com/autonumber/auto")
    Observable<List<Suggestion>> searchSuggestions(@Query("num") String number);

    // 查询快递物流动态
    @GET("http://api.kuaidi.com/openapi.html?id=YOUR_KUAIDI_APP_ID&show=0&muti=1&order=desc")
    Observable<RecentTracking> queryTracking(@Query("nu") String trackingNumber, @Query("com") String carrierCode);

    @GET("/users/{uid}/products")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<Product>> getUserProducts(@Path("uid") int uid, @Query("page") int page, @Query("range") int range);

    @GET("/users/{uid}/followers")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<User>> getFollowers(@Path("uid") int uid, @Query("page") int page, @Query("range") int range);

    /**
     * Each map entry becomes its own query parameter.
     */
    @GET("/app-update")
    @Headers("X-API-Version: v1.1")
    Call<Update> checkAppUpdate(@QueryMap Map<String, String> data);

    /**
     * The items path segment is a string built by the caller, while the address id and shipping
     * method go as form fields.
     */
    @FormUrlEncoded
    @PUT("/cart/checkout/{items}")
    @Headers("X-API-Version: v1.1")
    Observable<Map<String, String>> checkout(@Path("items") String items, @Field("address") int addressId,
                                      @Field("method") String expressMethod);

    @GET("/fund")
    @Headers("X-API-Version: v1.1")
    Observable<Fund> getFund();

    @PATCH("/fund")
    @Headers("X-API-Version: v1.1")
    Observable<Fund> updateFund(@Body Fund fund);

    @GET("/users/{uid}/following")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<User>> getFollowing(@Path("uid") int uid, @Query("page") int page, @Query("range") int range);

    @POST("/addressbook")
    @Headers("X-API-Version: v1.1")
    Observable<AddressItem> addAddress(@Body AddressItem item);

    /**
     * The only list call here without paging parameters.
     */
    @GET("/addressbook")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<AddressItem>> getAddressBook();

    @FormUrlEncoded
    @PUT("/order/pay/{order_number}")
    @Headers("X-API-Version: v1.1")
    Observable<Map<String, String>> payOrder(@Path("order_number") String orderNumber, @Field("method") String payMethod);

    /**
     * The shipment is sent as a JSON body on a PUT keyed by order number.
     */
    @PUT("/order/send-items/{order_number}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> sendItems(@Path("order_number") String orderNumber, @Body Shipment shipment);

    @PUT("/order/receive-items/{order_number}")
    @Headers("X-API-Version: v1.1")
    Observable<Void> confirmReceipt(@Path("order_number") String orderNumber);

    @GET("/order/tracking/{order_number}")
    @Headers("X-API-Version: v1.1")
    Observable<Shipment> getShipmentTracking(@Path("order_number") String orderNumber);

    @GET("/orders/{order_number}")
    @Headers("X-API-Version: v1.1")
    Observable<Order> getOrder(@Path("order_number") String orderNumber);

    /**
     * Uses the same path as getUser, but takes the id as a String and reads the body as an
     * ArrayResult of users.
     */
    @GET("/users/{uid}")
    @Headers("X-API-Version: v1.1")
    Observable<ArrayResult<User>> getUserByUid(@Path("uid") String uid);

    @GET("/users/{uid}")
    @Headers("X-API-Version: v1.1")
    Observable<User> getUser(@Path("uid") int uid);
}
