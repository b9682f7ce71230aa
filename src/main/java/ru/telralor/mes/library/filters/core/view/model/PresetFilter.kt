/*
 * PresetFilter holds the parameters that open a material list screen with one preset criterion: a
 * publishing house, user, moderation status, favourites, themes with a subject, a subject, or the
 * sort and filter settings copied from a MaterialsRequest. The companion factories each fill only
 * the fields their case needs and leave the rest at their defaults. Instances travel between
 * Android components as a Parcelable. writeToParcel writes the fields in constructor order, and
 * Creator.createFromParcel reads them back in exactly that order, passing them by position to the
 * constructor. Adding, removing or reordering a field therefore needs the same change in the
 * constructor, the writer and the reader, or every later read shifts.
 */
package ru.telralor.mes.library.filters.core.view.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import book.contributor.ContributorRole
import book.contributor.MaterialsRequest
import text.StringUtils
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import sort.SearchSort
import sort.SortDirection

/**
 * Параметры для вызова экрана списка материалов по предустановленным фильтрам
 */
@Keep
data class PresetFilter(
    val publishingHouseIds: List<Long>? = null,
    val userId: Long? = null,
    val moderationStatus: String? = null,
    val favourites: Boolean? = null,

    val selectedThemes: List<ThemeViewModel>? = null,
    val subjectId: Long? = null,

    val sortDirection: SortDirection? = null,
    val sortColumn: SearchSort? = null,
    val types: MaterialType? = null,
    val classLevelIds: List<Int>? = null,
    val bookTypeIds: List<Long>? = null,
    val educationLevelIds: List<Int>? = null,
    val legalEntity: String = "",
    val shortName: String = "",
    val isSubscribed: Boolean = false,
    val subscribeId: Long? = null,
    val showSubscribe: Boolean = false,
    val searchIn: ContributorRole? = null,
    val query: String? = null,

    val title: String = ""
) : Parcelable {

    /**Сортировка доступна хоть как-то */
    val sortAvailable get() = sortColumn != null || sortDirection != null

    /**
     * True only for a non-null list with at least one id, so both null and an empty list give
     * false.
     */
    fun isPublishing() = publishingHouseIds?.isNotEmpty() == true

    /**
     * A null userId, as forUser(null, title) produces, makes this false.
     */
    fun isForUser() = userId != null

    fun isForModerationStatus() = moderationStatus != null

    /**
     * Returns the stored nullable value as is, so an unset filter gives null rather than false;
     * only favourites(title) sets it to true.
     */
    fun isForFavorites() = favourites
    /**
     * Each nullable field gets an int presence flag first, 0 for null and 1 for present, and lists
     * then add their size. For example, publishingHouseIds = listOf(5, 7) writes 1, 2, 5L, 7L,
     * while null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            publishingHouseIds.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { writeLong(it) }
                }
            }
            userId.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(it)
                }
            }
            // moderationStatus goes through writeString, which accepts null, so it has no presence
            // flag, and the reader uses readString without a not-null assertion; query is handled
            // the same way.
            writeString(moderationStatus)
            favourites.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // A present Boolean becomes a second int, so true is written as 1,1, false as
                    // 1,0 and null as a single 0.
                    writeInt(if (it) 1 else 0)
                }
            }
            selectedThemes.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it.size)
                    // Each theme writes itself, and the reader rebuilds it through
                    // ThemeViewModel.CREATOR, so the theme's own write and read must stay
                    // symmetric too.
                    it.forEach { it.writeToParcel(this, flags) }
                }
            }
            subjectId.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(it)
                }
            }
            sortDirection.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // Enums are stored by constant name and read back with valueOf, which throws
                    // IllegalArgumentException if a parcel holds a name the enum no longer has.
                    writeString(it.name)
                }
            }
            sortColumn.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            types.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            classLevelIds.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { writeInt(it) }
                }
            }
            bookTypeIds.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { writeLong(it) }
                }
            }
            educationLevelIds.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { writeInt(it) }
                }
            }
            // legalEntity, shortName and title are non-null Strings written without a flag; the
            // reader applies !! to them.
            writeString(legalEntity)
            writeString(shortName)
            // Non-null Booleans are stored as 1 or 0 with no presence flag, and the reader treats
            // any non-zero value as true.
            writeInt(if (isSubscribed) 1 else 0)
            subscribeId.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(it)
                }
            }
            writeInt(if (showSubscribe) 1 else 0)
            searchIn.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            writeString(query)
            writeString(title)
        }
    }

    /**
     * Returns 0 because the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresetFilter> = Creator()

        /**
         * A null id leaves publishingHouseIds null, so isPublishing() is false. shortName is empty
         * for an empty title; otherwise it is the string form of StringUtils.firstChar(title).
         * isSubscribed stays false while showSubscribe is set to true.
         */
        fun forPublishingHouse(id: Long?, title: String): PresetFilter {
            return PresetFilter(
                publishingHouseIds = id?.let { listOf(it) },
                shortName = title.takeIf { it.isNotEmpty() }?.run { StringUtils.firstChar(title).toString() }.orEmpty(),
                showSubscribe = true,
                title = title
            )
        }

        /**
         * Unlike forPublishingHouse, the caller supplies both shortName and the subscription
         * state, and nothing is derived from title.
         */
        fun forPublishingHouseShortName(
            id: Long?,
            title: String,
            shortName: String,
            isSubscribed: Boolean
        ): PresetFilter {
            return PresetFilter(
                publishingHouseIds = id?.let { listOf(it) },
                shortName = shortName,
                showSubscribe = true,
                isSubscribed = isSubscribed,
                title = title
            )
        }

        fun forUser(userId: Long?, title: String): PresetFilter {
            return PresetFilter(userId = userId, title = title)
        }

        /**
         * Stores the status's apiValue string rather than the enum, which is why moderationStatus
         * is parcelled as a plain nullable string.
         */
        fun forModerationStatus(moderationStatus: MaterialModerationStatus, title: String): PresetFilter {
            return PresetFilter(moderationStatus = moderationStatus.apiValue, title = title)
        }

        fun favourites(title: String): PresetFilter {
            return PresetFilter(favourites = true, title = title)
        }

        /**
         * A null title becomes an empty string. The subject and education levels are kept together
         * with the themes.
         */
        fun forThemes(
            ids: List<ThemeViewModel>,
            title: String?,
            subjectId: Long,
            educationLevelIds: List<Int>
        ): PresetFilter {
            return PresetFilter(
                selectedThemes = ids,
                subjectId = subjectId,
                educationLevelIds = educationLevelIds,
                title = title.orEmpty()
            )
        }

        /**
         * Builds an instance with exactly the same fields and values as forThemes.
         */
        fun forThemesWithSubject(
            ids: List<ThemeViewModel>,
            title: String?,
            subjectId: Long,
            educationLevelIds: List<Int>
        ): PresetFilter {
            return PresetFilter(
                selectedThemes = ids,
                subjectId = subjectId,
                educationLevelIds = educationLevelIds,
                title = title.orEmpty()
            )
        }

        /**
         * A null subjectId produces a filter with only a title set.
         */
        fun forSubject(subjectId: Long?, title: String): PresetFilter {
            return PresetFilter(
                subjectId = subjectId,
                title = title
            )
        }

        /**
         * A filter that only carries a search query; the library applies it as its query text.
         */
        fun fromQuery(query: String, title: String = ""): PresetFilter {
            return PresetFilter(query = query, title = title)
        }

        /**
         * Copies only the sort direction, sort column, class level ids and book type ids from the
         * request, and any other request data is not carried over. sortAvailable becomes true when
         * the request has either sort value, and types stays null unless materialType is given.
         */
        fun fromRequest(
            request: MaterialsRequest,
            title: String,
            materialType: MaterialType? = null,
        ): PresetFilter {
            return PresetFilter(
                sortDirection = request.sortDirection,
                sortColumn = request.sortColumn,
                types = materialType,
                classLevelIds = request.classLevelIds,
                bookTypeIds = request.bookTypeIds,
                title = title
            )
        }
    }

    /**
     * Rebuilds a PresetFilter by reading the parcel in the same order that writeToParcel wrote it.
     */
    class Creator : Parcelable.Creator<PresetFilter> {
        // Перед каждым nullable-значением в parcel записан флаг наличия (0 — null)
        override fun createFromParcel(parcel: Parcel): PresetFilter {
            return PresetFilter(
                parcel.let {
                    // A 0 flag means the list was null; otherwise the next int is the element
                    // count, followed by that many values.
                    if (it.readInt() == 0) {
                        null
                    } else {
                        // The count read from the parcel also sets the initial capacity of the
                        // list, so a count of 0 gives an empty, non-null list.
                        val count = it.readInt()
                        val list = ArrayList<Long>(count)
                        repeat(count) {
                            // Reads go through the outer parcel, which is the same object as the
                            // it of the enclosing let.
                            list.add(parcel.readLong())
                        }
                        list
                    }
                },
                parcel.let { if (it.readInt() == 0) null else it.readLong() },
                parcel.readString(),
                parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
                parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        val count = it.readInt()
                        val list = ArrayList<ThemeViewModel>(count)
                        repeat(count) {
                            // Each theme consumes its own bytes through ThemeViewModel.CREATOR
                            // before the next field is read, so the count must match what the
                            // writer emitted.
                            list.add(ThemeViewModel.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                },
                parcel.let { if (it.readInt() == 0) null else it.readLong() },
                parcel.let { if (it.readInt() == 0) null else SortDirection.valueOf(it.readString()!!) },
                parcel.let { if (it.readInt() == 0) null else SearchSort.valueOf(it.readString()!!) },
                parcel.let { if (it.readInt() == 0) null else MaterialType.valueOf(it.readString()!!) },
                parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        val count = it.readInt()
                        val list = ArrayList<Int>(count)
                        repeat(count) {
                            list.add(parcel.readInt())
                        }
                        list
                    }
                },
                parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        val count = it.readInt()
                        val list = ArrayList<Long>(count)
                        repeat(count) {
                            list.add(parcel.readLong())
                        }
                        list
                    }
                },
                parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        val count = it.readInt()
                        val list = ArrayList<Int>(count)
                        repeat(count) {
                            list.add(parcel.readInt())
                        }
                        list
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.let { if (it.readInt() == 0) null else it.readLong() },
                parcel.readInt() != 0,
                parcel.let { if (it.readInt() == 0) null else ContributorRole.valueOf(it.readString()!!) },
                parcel.readString(),
                parcel.readString()!!
            )
        }

        /**
         * Supplies an array of nulls of the requested size, as the Parcelable.Creator contract
         * requires when arrays of PresetFilter are unparcelled.
         */
        override fun newArray(size: Int): Array<PresetFilter?> {
            return arrayOfNulls(size)
        }
    }
}
