/*
 * Retrofit interface that declares the GET requests for materials: a batch by ids, a single
 * material, an external material, a listing and a search. Each method only describes a request,
 * and Retrofit builds the implementation. Most requests send the same domain header and a
 * versioned Accept media type, and the return wrappers are typed by the imported Single and Response.
 */
package app.data.remote

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import ru.telralor.mes.library.core.repository.model.DetailedMaterialDTO
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import ru.telralor.mes.library.core.repository.model.MaterialResponse
import retrofit2.Response

interface MaterialApi {

    /**
     * All ids travel as one query value, so the caller joins them before the call.
     */
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    @GET("/cms/api/materials/?with_rating=true")
    fun getMaterialsByIds(
        @Query("ids") ids: String
    ): Single<List<MaterialDTO>>

    /**
     * This request asks for the v5 media type, while the other material requests ask for v4.
     */
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v5+json")
    @GET("/cms/api/materials/{materialId}")
    fun getMaterialById(
        @Path("materialId") materialId: Long
    ): Single<DetailedMaterialDTO>

    /**
     * Each flag becomes its own query parameter. Every optional section is requested by default
     * except deleted folders.
     */
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    @GET("/cms/api/external_materials/{materialId}")
    fun getExternalMaterialById(
        @Path("materialId") materialId: Long,
        @Query("with_favorite_info") withFavoriteInfo: Boolean = true,
        @Query("with_folders") withFolders: Boolean = true,
        @Query("with_stages") withStages: Boolean = true,
        @Query("with_rating") withRating: Boolean = true,
        @Query("with_article_cis") withArticleCis: Boolean = true,
        @Query("with_copy_info") withCopyInfo: Boolean = true,
        @Query("with_deleted_folders") withDeletedFolder: Boolean = false
    ): Single<DetailedMaterialDTO>

    /**
     * Because encoded is true, map keys and values are appended without further encoding, so they
     * must already be URL-encoded. with_rating stays fixed in the path.
     */
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    @GET("/cms/api/materials?with_rating=true")
    fun getMaterials(
            @QueryMap(encoded = true) getMaterialsParams: Map<String, @JvmSuppressWildcards Any?>?
    ): Single<Response<List<MaterialDTO>>>

    /**
     * The path has no leading slash, so it resolves against the base URL'Response path rather than the
     * host root. No Accept header is set.
     */
    @Headers("Endpoint-domain: 2")
    @GET("search/api/v2/materials")
    fun searchMaterials(
            @QueryMap(encoded = true) materialsParams: Map<String, @JvmSuppressWildcards Any?>?
    ): Single<Response<MaterialResponse>>
}
