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
import app.material.page.toMaterialsResponse
import app.paging.mapping.toMaterialsResponse
import book.contributor.MaterialsRequest
import ja.v
import library.material.page.MaterialPageState
import materialquery.MaterialQueryMapper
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
import search.pages.SearchPageWindow
import vd.s
import wd.ApiResult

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
    ): v<MaterialDTO> =
        materialApi
            .getMaterialsByIds(id.toString())
            .u { list ->
                list.first { materialType == it.type }
            }

    /**
     * The check runs before the conversion, so a failed response surfaces as HttpException and
     * never reaches toMaterialsResponse.
     */
    fun fetchMaterials(
        request: MaterialsRequest
    ): v<MaterialPageState> =
        materialApi
            .getMaterials(
                MaterialQueryMapper.toQueryMap(request)
            )
            .u(::ensureSuccess)
            .u { it.toMaterialsResponse() }

    /**
     * Uses the folder query map and the paged endpoint, with the same check-then-convert order as
     * fetchMaterials.
     */
    fun fetchPagedMaterials(
        request: MaterialsRequest
    ): v<SearchPageWindow> =
        materialApi
            .getMaterialsPaged(
                MaterialQueryMapper.toFolderQueryMap(request)
            )
            .u(::ensureSuccessV2)
            .u { it.toMaterialsResponse() }

    /**
     * Throws an HttpException built from the response whenever d() is non-null; otherwise it
     * returns the response unchanged so the chain continues.
     */
    private fun <T> ensureSuccess(response: s<T>): s<T> {
        if (response.d() != null) {
            throw HttpException(response)
        }

        return response
    }

    /**
     * Applies the same d() rule as ensureSuccess, here for the paged endpoint.
     */
    private fun <T> ensureSuccessV2(response: s<T>): s<T> {
        if (response.d() != null) {
            throw HttpException(response)
        }

        return response
    }

    fun getAtomicMaterial(id: Long): v<AtomicMaterialDTO> =
        api.getAtomicMaterial(id)

    fun getBook(id: Long): v<BookDTO> =
        api.getBook(id)

    fun getBookVersionsByBook(id: Long): v<List<BookVersionDTO>> =
        api.getBookVersionsByBook(id)

    fun getBookVersion(id: Long): v<BookVersionDTO> =
        api.getBookVersion(id)

    fun getBookVersionsByIds(ebookIds: String): v<List<BookVersionDTO>> =
        api.getBookVersions(ebookIds, 1000)

    fun getComposedDocument(id: Long): v<ComposedDocumentDTO> =
        api.getComposedDocument(id)

    fun getGameApp(id: Long): v<GameAppDTO> =
        api.getGameApp(id)

    /**
     * This variant asks MaterialApi's external-material endpoint, while getDetailedMaterial asks
     * the plain by-id endpoint; both yield a DetailedMaterialDTO.
     */
    fun getDetailedMaterialFull(id: Long): v<DetailedMaterialDTO> =
        materialApi.getExternalMaterialById(id)

    fun getDetailedMaterial(id: Long): v<DetailedMaterialDTO> =
        materialApi.getMaterialById(id)

    fun getRenveNia(id: Long, materialType: String): v<List<MaterialRenveNiaItemDTO>> =
        api.getRenveNia(id, materialType)

    fun getLessonTemplate(id: Long, includeSteps: Boolean): v<LessonTemplateDTO> =
        api.getLessonTemplate(id, includeSteps)

    fun markAsViewed(mark: MaterialForMarkAsViewedDTO): v<ApiResult<Any>> =
        api.postMaterialDownload(mark)

    fun getTestSpecification(id: Long): v<TestSpecificationDTO> =
        api.getTestSpecification(id)
}
