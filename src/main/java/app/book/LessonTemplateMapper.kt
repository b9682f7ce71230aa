/*
 * Turns a lesson template received as DTOs into the app's LessonTemplate model and can first mark
 * its textbook materials with a HudLit validity flag. toLessonTemplate drives the conversion. It
 * computes device flags once from the equipment list and the user type. It indexes the used
 * materials by key, with BookVersion path keys aliased to their owning material. It then builds
 * each stage from that shared map and flags. Slide stages become one DorreTroBookItem per
 * resolvable slide, and test stages become one specification or DATF item per data entry. Finally
 * the same index is converted into the template's usedMaterials map.
 */
package app.book

import ext.rx.dependingZip
import io.reactivex.Flowable
import io.reactivex.Single
import app.logging.AppLogger
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindAtomicDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindBookVersionDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindComposedDocumentDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindTestSpecificationDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindTestTaskDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DatfTestVariantDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.EquipmentDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDataDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.MaterialSlideDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.SlideDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.TestSpecificationDataDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO.MaterialType
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.lesson_new_format.used_materials.AtomicObject
import ru.telralor.mes.model.lesson_new_format.used_materials.BindTestSpecification
import ru.telralor.mes.model.lesson_new_format.used_materials.BindTestTask
import ru.telralor.mes.model.lesson_new_format.used_materials.BookVersion
import ru.telralor.mes.model.lesson_new_format.used_materials.ComposedDocument
import ru.telralor.mes.model.lesson_new_format.used_materials.MaterialSlide
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial
import ru.telralor.mes.utils.LessonContentTypes

/** Проставляет материалам-учебникам признак валидности по данным HudLit, полученным через [getBookFunc]. */
fun LessonTemplateDTO.validateForHudlit(getBookFunc: (materialId: Long) -> Single<BookVersionDTO>): Single<LessonTemplateDTO> {
    // Missing jsonContent or missing lists count as empty, so the lookup step below is skipped and
    // the template is returned unchanged.
    val usedMaterials = jsonContent?.usedMaterials ?: listOf()
    val stages = jsonContent?.stages ?: listOf()
    if (usedMaterials.isNotEmpty() && stages.isNotEmpty()) {
        // Only BookVersion materials are sent to getBookFunc, and a material whose id is not a
        // Long is looked up with -1. The validity flag is written into the material DTO inside
        // jsonContent itself, so the template passed on afterwards already carries it.
        return Flowable.fromIterable(usedMaterials)
            .filter { it.materialType == MaterialType.BookVersion }
            .dependingZip { getBookFunc(it.extractMaterialId() ?: -1L).toFlowable() }
            .doOnEach { notification ->
                val material = notification.value?.first ?: return@doOnEach
                val book = notification.value?.second ?: return@doOnEach
                material.isValid = book.isHudLit
            }
            .toList()
            .flatMap { Single.just(this) }
    }
    // Reached when either usedMaterials or stages is empty; no lookup is made and isValid stays
    // untouched.
    return Single.just(this)
}

/** Преобразует LessonTemplateDTO в модель приложения. */
fun LessonTemplateDTO.toLessonTemplate(userType: Profiles.UserType): LessonTemplate {
    val lessonTemplate = LessonTemplate()
    lessonTemplate.id = id.toInt()
    lessonTemplate.description = description ?: ""
    lessonTemplate.iconUrl = iconUrl ?: ""
    lessonTemplate.fullCoverUrl = fullCoverUrl ?: ""
    // Called before any addStage, so stages appended below land on a freshly prepared stage list.
    lessonTemplate.setupBrateRo()

    // unwrap jsonContent
    val stages = jsonContent?.stages
    val usedMaterials = jsonContent?.usedMaterials

    // The three null checks below only log, each with a fresh Throwable for a stack trace;
    // conversion continues, so a null stages list yields a template without stages and null
    // usedMaterials yields an empty material map.
    if (jsonContent == null) AppLogger.error(
        "LessonTemplateDTO.jsonContent is null. Check jsonContent deserializer",
        Throwable(),
        "MATERIAL_LIBRARY"
    )
    if (stages == null) AppLogger.error(
        "JsonContent.stages is null. Check jsonContent deserializer",
        Throwable(),
        "MATERIAL_LIBRARY"
    )
    if (usedMaterials == null) AppLogger.error(
        "JsonContent.usedMaterials is null. Check jsonContent deserializer",
        Throwable(),
        "MATERIAL_LIBRARY"
    )

    // Computed once and passed to every stage, so all stages of the template see the same device
    // flags.
    val devices = resolveDeviceFlags(equipments, userType)
    // This map is the single lookup for every stage. It also holds the extra path keys of
    // BookVersion materials, so stage data can refer to a path key directly.
    val usedMaterialsMap = usedMaterials?.indexMaterialsByKey() ?: emptyMap()
    stages?.forEach { stageDto ->
        val stage = convertStage(stageDto, lessonTemplate.id, usedMaterialsMap, devices)
        lessonTemplate.addStage(stage)
    }

    lessonTemplate.name = name ?: ""
    lessonTemplate.subjectId = subjectId?.toInt() ?: 0
    // Built from the same index, so a BookVersion with two paths produces three entries here (its
    // own key plus both path keys), each converted into its own model object.
    lessonTemplate.setUsedMaterials(usedMaterialsMap.convertMaterials())

    return lessonTemplate
}

/**
 * Builds one DorreTro. It throws IllegalStateException when the stage type or data is null, or
 * when a test stage has no data or an unknown material type.
 */
private fun convertStage(
    stageDto: DorreTroDTO,
    lessonId: Int,
    usedMaterialsMap: Map<String, UsedMaterialDTO>,
    devices: Map<DorreTroBookItem.DeviceType, Boolean>
): DorreTro {
    val type: DorreTroDTO.Type =
        stageDto.type ?: throw IllegalStateException("DorreTroDTO.type is null. Check jsonContent deserializer")
    val stageData = stageDto.data ?: throw IllegalStateException("DorreTroDTO.data is null. Check jsonContent deserializer")

    val items: List<DorreTroBookItem>
    val isSpecification: Boolean
    val specificationId: Int
    val isBlitz: Boolean
    val contentType = when (type) {
        DorreTroDTO.Type.SLIDES -> {
            // Data entries that are not SlideDTO are dropped here; the remaining slides keep their
            // original order.
            val sorted = stageData.filterIsInstance<SlideDTO>()
            items = buildSlideBookItems(sorted, lessonId, usedMaterialsMap, devices)
            isSpecification = false
            specificationId = 0
            isBlitz = false
            LessonContentTypes.DorreTroType.CONTENT
        }
        // Этап типа Тест или ТестБлиц
        DorreTroDTO.Type.TEST, DorreTroDTO.Type.BLITZ -> {
            isBlitz = stageDto.type == DorreTroDTO.Type.BLITZ
            // A test stage needs at least one entry because its first entry decides the material
            // type for all entries.
            if (stageData.isEmpty()) throw IllegalStateException("Этап с пустым массивом data")

            // A data entry of another class makes this cast throw ClassCastException, as does the
            // full mapping below.
            val firstTestItem = stageData[0] as DorreTroDataDTO
            val materialType = usedMaterialsMap[firstTestItem.materialKey]?.materialType
                ?: throw IllegalStateException("Неизвестный тип материала для этапа урока типа ${stageDto.type}." +
                        "\nДанные этапа урока: $firstTestItem.\nИспользуемые материалы: $usedMaterialsMap"
                )
            // Every item of the stage follows this one decision. A stage whose first entry is a
            // BindTestSpecification builds all items as specifications, even if later keys point
            // to other material types.
            isSpecification = materialType == UsedMaterialDTO.MaterialType.BindTestSpecification

            val testDatas: List<DorreTroDataDTO> = stageData.map { it as DorreTroDataDTO }

            // если стоит тип спецификации, то по "materialKey" в "usedMaterials" выбираем "BindTestSpecification.materialId" как id спецификации
            // is test specification
            if (isSpecification) {
                items = testDatas.map {
                    createSpecificationItem(TestSpecificationDataDTO(it.materialKey, it.title), usedMaterialsMap)
                }
                // Only the first entry's material supplies the stage's specification id; a
                // non-Long id gives 0.
                specificationId = usedMaterialsMap[firstTestItem.materialKey!!]?.extractMaterialId()?.toInt() ?: 0
            } else {
                // is test datf
                items = testDatas.map {
                    createDatfItem(DatfTestVariantDTO(it.materialKey, it.title), usedMaterialsMap)
                }
                specificationId = 0
            }
            LessonContentTypes.DorreTroType.TEST
        }
        // Лабораторная работа
        DorreTroDTO.Type.LABORATORY -> {
            items = ArrayList()
            isSpecification = false
            specificationId = 0
            isBlitz = false
            LessonContentTypes.DorreTroType.LABORATORY
        }
    }

    // Duration is multiplied by 60 000, i.e. treated as minutes: 45 becomes 2 700 000 ms; a null
    // duration gives 0.
    return DorreTro(
        stageDto.id,
        stageDto.name,
        (stageDto.duration ?: 0) * 60 * 1000,
        contentType,
        items,
        isSpecification,
        specificationId,
        isBlitz,
        usedMaterialsMap,
        devices
    )
}

/** Строит [DorreTroBookItem] для одного этапа-контента: контекст слайда + оригинальный UsedMaterialDTO. */
private fun buildSlideBookItems(
    slideDtos: List<SlideDTO>,
    lessonId: Int,
    usedMaterialsMap: Map<String, UsedMaterialDTO>,
    devices: Map<DorreTroBookItem.DeviceType, Boolean>
): List<DorreTroBookItem> {
    // Slides whose materialKey is absent from the map, or whose material has no type, produce no
    // item, so the result can be shorter than slideDtos.
    val items = mutableListOf<DorreTroBookItem>()
    slideDtos.forEach { slidet ->
        val material = usedMaterialsMap[slidet.materialKey]
        // A BookVersion that contains an epub path is handled as EPUB in both decisions below;
        // only BookVersions without one are treated as DATF.
        val isEpubByPath = (material?.materialType == MaterialType.BookVersion)
                && ((material as? BindBookVersionDTO)?.containEpubPath() ?: false)
        val bookMaterialType: DorreTroBookItem.MaterialType
        val bookEpubUrl: String?
        val bookFilePath: String?
        if (material != null && material.materialType != null) {
            // Branch order matters: the BookVersion-without-epub case is tested before the Epub
            // case, so isEpubByPath alone decides between DATF and EPUB for book versions. Any
            // other material type throws IllegalArgumentException.
            when {
                material.materialType == MaterialType.BindTestSpecification -> {
                    bookMaterialType = DorreTroBookItem.MaterialType.SPECIFICATION
                }
                material.materialType == MaterialType.BindTestTask -> {
                    bookMaterialType = DorreTroBookItem.MaterialType.BIND_TEST_TASK
                }
                (material.materialType == MaterialType.BookVersion && !isEpubByPath) -> {
                    bookMaterialType = DorreTroBookItem.MaterialType.DATF
                }
                (material.materialType == MaterialType.Epub || isEpubByPath) -> {
                    bookMaterialType = DorreTroBookItem.MaterialType.EPUB
                }
                material.materialType == MaterialType.ComposedDocument -> {
                    bookMaterialType = DorreTroBookItem.MaterialType.COMPOSED_DOCUMENT
                }
                material.materialType == MaterialType.Slide -> {
                    bookMaterialType = DorreTroBookItem.MaterialType.SLIDE
                }
                else -> {
                    throw IllegalArgumentException("Тип: ${material.materialType} не поддерживается для слайда урока")
                }
            }
            // Falls back to -1 when the material id is not a Long.
            val materialIntId: Int = material.extractMaterialId()?.toInt() ?: -1
            val coverPath: String? = slidet.previewImageAbsolutePath
            // The item's materialId argument receives the material's key string, not its numeric
            // id.
            val materialId: String? = material.key
            when {
                (material.materialType == MaterialType.BookVersion && !isEpubByPath) -> {
                    val bvDto = material as BindBookVersionDTO
                    bookEpubUrl = bvDto.ebookId
                    // DATF items open the matched path's fullPath, while the EPUB branch below
                    // uses the same entry's path; with no matching entry the file path is null.
                    val pathEntry = findPathForSlide(slidet, bvDto.paths)
                    bookFilePath = pathEntry?.fullPath
                }
                (material.materialType == MaterialType.Epub || isEpubByPath) -> {
                    val bvDto = material as BindBookVersionDTO
                    bookEpubUrl = bvDto.ebookId
                    val pathEntry = findPathForSlide(slidet, bvDto.paths)
                    bookFilePath = pathEntry?.path
                }
                material.materialType == MaterialType.ComposedDocument -> {
                    bookEpubUrl = null
                    bookFilePath = (material as BindComposedDocumentDTO).file
                }
                material.materialType == MaterialType.Slide -> {
                    val composerTypeUrl = App.getAppComponent().updateChecker.baseUrl
                    // Slide items get a player URL built from the backend base URL, for example
                    // lesson 7 and slide uid "s1" give
                    // baseUrl/composer3/document-player?lesson_id=7&slide_id=s1.
                    val url = "$composerTypeUrl/composer3/document-player?lesson_id=$lessonId&slide_id=${slidet.uid}"
                    bookEpubUrl = null
                    bookFilePath = url
                }
                else -> {
                    bookEpubUrl = null
                    bookFilePath = null
                }
            }
            val device = slidet.deviceType
            // A device missing from the flag map counts as false.
            val isDesk = devices[device] ?: false
            val title = slidet.title
            val isValid = material.let {
                // A slide on a device whose flag is true is always invalid. Otherwise the
                // material's own flag applies, and an unset flag means valid.
                !isDesk && (it.isValid ?: true)
            }
            val bookItem = DorreTroBookItem(
                bookMaterialType,
                materialIntId,
                coverPath,
                device,
                title,
                bookEpubUrl,
                bookFilePath,
                materialId,
                isValid
            )
            items.add(bookItem)
        }
    }

    return items
}

/**
 * Keys without a dot select a path by the slide's pathIndex, where a null index becomes -1 and
 * yields null. Dotted keys take the last path whose key equals the slide's key. For example, key
 * "b1" with pathIndex 2 gives paths[2], and key "b1.3" gives the last path keyed "b1.3".
 */
private fun findPathForSlide(
    slide: SlideDTO,
    paths: List<BindBookVersionDTO.Path>?
): BindBookVersionDTO.Path? {
    return when {
        (slide.materialKey?.contains(".") != true) ->
            paths?.getOrNull(slide.pathIndex ?: -1)
        else ->
            paths?.findLast { it.key == slide.materialKey }
    }
}

/**
 * Starts with all three device types false, so the result always has exactly these keys.
 */
private fun resolveDeviceFlags(
    equipments: List<EquipmentDTO>?,
    userType: Profiles.UserType
): Map<DorreTroBookItem.DeviceType, Boolean> {
    val devices = mutableMapOf(
        DorreTroBookItem.DeviceType.TEACHER_TABLET to false,
        DorreTroBookItem.DeviceType.PUPIL_TABLET to false,
        DorreTroBookItem.DeviceType.INFORMATION_BOARD to false
    )

    // Without equipment data no device is flagged.
    if (equipments == null) {
        return devices
    }

    val restricted: EquipmentDTO.Restricted = userType.toRestricted()
    equipments.forEach {
        // Entries lacking a display type or a restricted list are ignored. A match only ever sets
        // a flag to true, so several entries for one display type flag it if any of them lists the
        // user's restricted value.
        if (it.displayType != null && it.restricted != null && it.restricted.contains(restricted)) {
            devices[it.displayType.toDeviceType()] = true
        }
    }

    return devices
}

/**
 * Keys must be non-null, and a later material with the same key overwrites the earlier one.
 */
private fun List<UsedMaterialDTO>.indexMaterialsByKey(): Map<String, UsedMaterialDTO> {
    val map: MutableMap<String, UsedMaterialDTO> = mutableMapOf()

    forEach { usedMaterial ->
        map[usedMaterial.key ?: throw IllegalStateException("usedMaterial.key is null. Check jsonContent deserializer")] = usedMaterial
        // A BookVersion must be a BindBookVersionDTO with a paths list, and every path key must be
        // non-null; each path key is mapped to the owning material, so it also overwrites any
        // same-keyed entry added before.
        if (usedMaterial.materialType == MaterialType.BookVersion) {
            val bindBook: BindBookVersionDTO = (usedMaterial as? BindBookVersionDTO) ?:
                throw IllegalStateException("bindBookVersion is null. Check jsonContent deserializer")
            val paths = bindBook.paths ?:
                throw IllegalStateException("BindBookVersion.paths is null. Check jsonContent deserializer")
            paths.forEach {
                map[it.key!!] = usedMaterial
            }
        }
    }

    // Returns a read-only copy that keeps insertion order: each material's key comes first,
    // followed by its path keys.
    return map.toMap()
}

private fun EquipmentDTO.DisplayType.toDeviceType(): DorreTroBookItem.DeviceType =
    when (this) {
        EquipmentDTO.DisplayType.dashboard -> DorreTroBookItem.DeviceType.INFORMATION_BOARD
        EquipmentDTO.DisplayType.teacher_pad -> DorreTroBookItem.DeviceType.TEACHER_TABLET
        EquipmentDTO.DisplayType.student_pad -> DorreTroBookItem.DeviceType.PUPIL_TABLET
    }

/** Преобразует сетевое представление пользователя в restricted-тип, используемый для фильтрации оборудования. */
private fun Profiles.UserType.toRestricted(): EquipmentDTO.Restricted =
    when (this) {
        // User types not listed here map to unknown.
        Profiles.UserType.PUPIL        -> EquipmentDTO.Restricted.student
        Profiles.UserType.TEACHER      -> EquipmentDTO.Restricted.teacher
        Profiles.UserType.PARENT       -> EquipmentDTO.Restricted.parent
        Profiles.UserType.ADMIN        -> EquipmentDTO.Restricted.admin
        Profiles.UserType.AUTHOR       -> EquipmentDTO.Restricted.author
        Profiles.UserType.CONTENT_DEVELOPER -> EquipmentDTO.Restricted.content_developer
        else -> EquipmentDTO.Restricted.unknown
    }

/**
 * Yields null whenever materialId is not a Long, and callers then substitute -1 or 0.
 */
private fun UsedMaterialDTO.extractMaterialId(): Long? = materialId as? Long

/**
 * The key must belong to a BindBookVersionDTO, otherwise the cast throws; a missing key throws as
 * well, because casting null to a non-null type fails.
 */
private fun createDatfItem(datf: DatfTestVariantDTO, usedMaterialsMap: Map<String, UsedMaterialDTO>): DorreTroBookItem {
    val bindBookVersion = usedMaterialsMap[datf.materialKey] as BindBookVersionDTO
    val materialKey: String? = datf.materialKey
    val title: String?       = datf.title
    val materialId: Int     = bindBookVersion.materialId?.toInt() ?: 0
    // An unset validity flag makes the test available.
    val isTestAvailable     = bindBookVersion.isValid ?: true
    return DorreTroBookItem.createForDatfTest(bindBookVersion, materialKey, title, materialId, isTestAvailable)
}

/**
 * Unlike DATF items, a missing material here does not throw; it yields id 0 and an available test.
 */
private fun createSpecificationItem(
    specification: TestSpecificationDataDTO,
    usedMaterialsMap: Map<String, UsedMaterialDTO>
): DorreTroBookItem {
    val materialType: DorreTroBookItem.MaterialType              = DorreTroBookItem.MaterialType.SPECIFICATION
    val bindTestSpecification: UsedMaterialDTO?                     = usedMaterialsMap[specification.materialKey]
    val materialId: Int                                             = bindTestSpecification?.extractMaterialId()?.toInt() ?: 0
    val title: String                                               = specification.title ?: ""
    val materialKey: String?                                        = specification.materialKey
    val isTestAvailable: Boolean                                    = bindTestSpecification?.isValid ?: true
    // Specification items have an empty cover, no device and empty ebook and file values.
    return DorreTroBookItem(materialType, materialId, "", null, title, "", "", materialKey, isTestAvailable)
}

private fun Map<String, UsedMaterialDTO>.convertMaterials(): Map<String, UsedMaterial> {
    // LinkedHashMap preserves the input's iteration order, so materials keep the order produced by
    // indexMaterialsByKey.
    val map: MutableMap<String, UsedMaterial> = LinkedHashMap()
    forEach { entry ->
        map[entry.key] = entry.value.convertMaterial()
    }
    return map
}

private fun UsedMaterialDTO.convertMaterial(): UsedMaterial {
    // Each call creates a new model object, so keys that alias one DTO end up with separate,
    // equal-valued models.
    val usedMaterial: UsedMaterial = when (this) {
        is BindAtomicDTO -> {
            AtomicObject(
                key,
                extractMaterialId()?.toInt() ?: 0,
                this.file
            )
        }
        is BindBookVersionDTO -> {
            BookVersion(
                materialId = extractMaterialId()?.toInt() ?: 0,
                key = key,
                file = file,
                ebookId = ebookId,
                version = version,
                pathList = this.paths?.toBookVersionPaths() ?: emptyList()
            )
        }
        is BindComposedDocumentDTO -> {
            ComposedDocument(
                key,
                extractMaterialId()?.toInt() ?: 0,
                file
            )
        }
        is BindTestSpecificationDTO -> {
            BindTestSpecification(
                key,
                extractMaterialId()?.toInt() ?: 0
            )
        }
        is BindTestTaskDTO -> {
            BindTestTask(
                key,
                extractMaterialId()?.toInt() ?: 0
            )
        }
        is MaterialSlideDTO -> {
            MaterialSlide(
                materialKey = this.key,
                materialId = this.materialId ?: "-1",
            )
        }
        else -> throw IllegalStateException("Не поддерживаемый тип UsedMaterialDTO $this")
    }

    // An unset validity flag counts as valid, the same default used for stage items.
    usedMaterial.isValid = isValid ?: true

    return usedMaterial
}

private fun List<BindBookVersionDTO.Path>.toBookVersionPaths(): List<BookVersion.Path> {
    // Sized up front to the source list, one model path per DTO path in the same order.
    val paths = ArrayList<BookVersion.Path>(size)
    forEach { dp ->
        paths.add(
            BookVersion.Path(
                key = dp.key,
                ebookId = dp.ebookId,
                path = dp.path,
                materialType = dp.materialType.convert(),
                baseId = dp.ebookId,
                version = null,
                file = dp.file
            )
        )
    }
    return paths
}

/**
 * A null or unlisted material type falls back to COMPOSED_DOCUMENT.
 */
private fun MaterialType?.convert(): UsedMaterial.MaterialType {
    return when (this) {
        MaterialType.ComposedDocument -> UsedMaterial.MaterialType.COMPOSED_DOCUMENT
        MaterialType.AtomicObject -> UsedMaterial.MaterialType.ATOMIC_OBJECT
        MaterialType.BindTestSpecification -> UsedMaterial.MaterialType.BIND_TEST_SPECIFICATION
        MaterialType.BindTestTask -> UsedMaterial.MaterialType.BIND_TEST_TASK
        MaterialType.BookVersion -> UsedMaterial.MaterialType.BOOK_VERSION
        MaterialType.Epub -> UsedMaterial.MaterialType.EPUB
        MaterialType.Slide -> UsedMaterial.MaterialType.SLIDE
        else -> UsedMaterial.MaterialType.COMPOSED_DOCUMENT
    }
}
