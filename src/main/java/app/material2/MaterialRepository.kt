/*
 * Gathers two remote APIs behind one repository: most lookups pass straight through to
 * MesApiService, while material listing and detail calls go to MaterialApi. The two list fetches
 * build a query map from a MaterialsRequest, run the response through a check that throws
 * HttpException, and only then convert it to a page model. getMaterialByType instead picks one
 * entry out of a by-ids lookup.
 */
package app.material2

import api.MesApiService
import app.data.remote.MaterialApi
import app.material.page.toMaterialPage
import app.paging.mapping.toPagedResult
import book.contributor.MaterialsRequest
import io.reactivex.Single
import library.material.page.MaterialPageState
import materialquery.toFolderQueryMap
import materialquery.toQueryMap
import retrofit2.HttpException
import ru.telralor.mes.library.core.repository.model.AtomicMaterialDTO
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.ComposedDocumentDTO
import ru.telralor.mes.library.core.repository.model.DetailedMaterialDTO
import ru.telralor.mes.library.core.repository.model.GameAppDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import ru.telralor.mes.library.core.repository.model.MaterialForMarkAsViewedDTO
import ru.telralor.mes.library.core.repository.model.MaterialRenveNiaItemDTO
import ru.telralor.mes.library.core.repository.model.TestSpecificationDTO
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import search.pages.SearchPageWindow

class MaterialRepository(
    private val api: MesApiService,
    private val materialApi: MaterialApi
) {

    /**
     * The id is sent as a string. If several returned materials share the requested type, the
     * first one wins; if none matches, list.first throws NoSuchElementException.
     */
    fun getMaterialByType(
        id: Long,
        materialType: String
    ): Single<MaterialDTO> =
        materialApi
            .getMaterialsByIds(id.toString())
            .map { list ->
                list.first { materialType == it.type }
            }

    /**
     * The check runs before the conversion, so a failed response surfaces as HttpException and
     * never reaches toMaterialPage.
     */
    fun fetchMaterials(
        request: MaterialsRequest
    ): Single<MaterialPageState> =
        materialApi
            .getMaterials(
                request.toQueryMap()
            )
            .map(::ensureSuccess)
            .map { it.toMaterialPage() }

    /**
     * Uses the folder query map and the paged endpoint, with the same check-then-convert order as
     * fetchMaterials.
     */
    fun fetchPagedMaterials(
        request: MaterialsRequest
    ): Single<SearchPageWindow> =
        materialApi
            .searchMaterials(
                request.toFolderQueryMap()
            )
            .map(::ensureSuccessV2)
            .map { it.toPagedResult() }

    /**
     * Throws an HttpException built from the response whenever errorBody() is non-null; otherwise it
     * returns the response unchanged so the chain continues.
     */
    private fun <T> ensureSuccess(response: Response<T>): Response<T> {
        if (response.errorBody() != null) {
            throw HttpException(response)
        }

        return response
    }

    /**
     * Applies the same errorBody() rule as ensureSuccess, here for the paged endpoint.
     */
    private fun <T> ensureSuccessV2(response: Response<T>): Response<T> {
        if (response.errorBody() != null) {
            throw HttpException(response)
        }

        return response
    }

    fun getAtomicMaterial(id: Long): Single<AtomicMaterialDTO> =
        api.getAtomicMaterial(id)

    fun getBook(id: Long): Single<BookDTO> =
        api.getBook(id)

    fun getBookVersionsByBook(id: Long): Single<List<BookVersionDTO>> =
        api.getBookVersionsByBook(id)

    fun getBookVersion(id: Long): Single<BookVersionDTO> =
        api.getBookVersion(id)

    fun getBookVersionsByIds(ebookIds: String): Single<List<BookVersionDTO>> =
        api.getBookVersions(ebookIds, 1000)

    fun getComposedDocument(id: Long): Single<ComposedDocumentDTO> =
        api.getComposedDocumentMaterial(id)

    fun getGameApp(id: Long): Single<GameAppDTO> =
        api.getGameAppMaterial(id)

    /**
     * This variant asks MaterialApi's external-material endpoint, while getDetailedMaterial asks
     * the plain by-id endpoint; both yield a DetailedMaterialDTO.
     */
    fun getDetailedMaterialFull(id: Long): Single<DetailedMaterialDTO> =
        materialApi.getExternalMaterialById(id)

    fun getDetailedMaterial(id: Long): Single<DetailedMaterialDTO> =
        materialApi.getMaterialById(id)

    fun getRenveNia(id: Long, materialType: String): Single<List<MaterialRenveNiaItemDTO>> =
        api.getRenveNia(id, materialType)

    fun getLessonTemplate(id: Long, includeSteps: Boolean): Single<LessonTemplateDTO> =
        api.getLessonTemplate(id, includeSteps)

    fun markAsViewed(mark: MaterialForMarkAsViewedDTO): Single<Result<Any>> =
        api.postMaterialDownload(mark)

    fun getTestSpecification(id: Long): Single<TestSpecificationDTO> =
        api.getTestSpecMaterial(id)
}
