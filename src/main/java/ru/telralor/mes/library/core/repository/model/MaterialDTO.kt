/*
 * Holds one material record as it arrives from a JSON API, with Gson mapping each property from
 * its snake_case key, and lets the record travel between Android components as a Parcelable.
 * writeToParcel flattens every property in a fixed order, and Creator.createFromParcel reads them
 * back in exactly that order to rebuild the object. A nullable primitive, list, map or nested
 * object is preceded by an int presence flag: 0 means null, 1 means a value follows. The two
 * methods share this layout and nothing else, so any field added, removed or reordered must change
 * both in step. CREATOR is the static entry point that Android uses to unparcel the class.
 */
package ru.telralor.mes.library.core.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import java.util.ArrayList
import java.util.LinkedHashMap

@Keep
data class MaterialDTO(
    @SerializedName("id")
    val id: Long = -1,

    @SerializedName("type")
    val type: String?,

    @SerializedName("author")
    val author: String?,

    @SerializedName("user_name")
    val userName: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("icon_url")
    val iconUrl: String?,

    @SerializedName("full_cover_url")
    val fullCoverUrl: String?,

    @SerializedName("created_at")
    val createdAt: String?,

    @SerializedName("updated_at")
    val updatedAt: String?,

    @SerializedName("first_slide_url")
    val firstSlideUrl: String?,

    @SerializedName("litres_url")
    val litresUrl: String?,

    @SerializedName("content")
    val content: String?,

    @SerializedName("content_type")
    val contentType: String?,

    @SerializedName("logical_type_id")
    val logicalTypeId: Int?,

    @SerializedName("book_content_type_id")
    val bookContentTypeId: Long?,

    @SerializedName("book_type_id")
    val bookTypeId: Long?,

    @SerializedName("view_count")
    var viewCount: Int?,

    @SerializedName("start_lesson_count")
    val startLessonCount: Int?,

    @SerializedName("studying_level_id")
    val studyingLevelId: Long?,

    @SerializedName("education_level_id")
    override val educationLevelId: Int?,

    @SerializedName("education_level_ids")
    override val educationLevelIds: List<Int>?,

    @SerializedName("moderation_status")
    val moderationStatus: String?,

    @SerializedName("rating")
    var rating: Float?,

    @SerializedName("user_votes")
    var userVotes: Map<Int, Int>?,

    @SerializedName("class_level_from")
    override val classLevelFrom: Int?,

    @SerializedName("class_level_to")
    override val classLevelTo: Int?,

    @SerializedName("ebook_id")
    val eBookId: String?,

    @SerializedName("publisher_name")
    val publisherName: String?,

    @SerializedName("publishing_house")
    val publishingHouse: PublisherDTO?,

    @SerializedName("version")
    val version: String?,

    @SerializedName("folders")
    val folders: List<FolderDTO>?,

    @SerializedName("subject_id")
    val subjectId: Long?,

    @SerializedName("free_layout")
    val freeLayout: Boolean?,

    @SerializedName("class_level_ids")
    override val classLevelIds: List<List<Int>>?,

    @SerializedName("launch_url")
    val launchUrl: String?,

    @SerializedName("editor_url")
    val editorUrl: String?,

    @SerializedName("player_url")
    val playerUrl: String?

) : IBaseMaterialDTO, Parcelable {

    // Computed on every access from bookContentTypeId and never stored, so it is neither
    // serialized by Gson nor written to the parcel.
    val bookContentType: BookContentType
        get() = BookContentType.getById(bookContentTypeId)

    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The order of writes here is the parcel layout and must match createFromParcel one for one. A
    // nullable number costs a flag plus its value: logicalTypeId = 5 writes 1 then 5, while null
    // writes only 0.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // id is a non-null Long, so it is written raw with no presence flag.
        out.writeLong(id)
        // writeString handles null on its own, so the String fields need no presence flag.
        out.writeString(type)
        out.writeString(author)
        out.writeString(userName)
        out.writeString(name)
        out.writeString(description)
        out.writeString(iconUrl)
        out.writeString(fullCoverUrl)
        out.writeString(createdAt)
        out.writeString(updatedAt)
        out.writeString(firstSlideUrl)
        out.writeString(litresUrl)
        out.writeString(content)
        out.writeString(contentType)
        if (logicalTypeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(logicalTypeId)
        }
        if (bookContentTypeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(bookContentTypeId)
        }
        if (bookTypeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(bookTypeId)
        }
        if (viewCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // viewCount is a var property, so Kotlin cannot smart-cast it after the null check,
            // and !! is needed; rating and userVotes below use !! for the same reason.
            out.writeInt(viewCount!!)
        }
        if (startLessonCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(startLessonCount)
        }
        if (studyingLevelId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(studyingLevelId)
        }
        if (educationLevelId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(educationLevelId)
        }
        // A list is written as flag, size, then its elements. [2, 3] becomes 1, 2, 2, 3, and an
        // empty list becomes 1, 0, which stays distinct from null (0).
        if (educationLevelIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(educationLevelIds.size)
            for (number in educationLevelIds) {
                out.writeInt(number)
            }
        }
        out.writeString(moderationStatus)
        if (rating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(rating!!)
        }
        // A map is written as flag, size, then key and value pairs in iteration order. {7: 4}
        // becomes 1, 1, 7, 4.
        if (userVotes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(userVotes!!.size)
            for ((key, value) in userVotes!!) {
                out.writeInt(key)
                out.writeInt(value)
            }
        }
        if (classLevelFrom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(classLevelFrom)
        }
        if (classLevelTo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(classLevelTo)
        }
        out.writeString(eBookId)
        out.writeString(publisherName)
        if (publishingHouse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The publisher writes its own fields inline right after the flag, so the reader must
            // hand this exact position to PublisherDTO.CREATOR.
            publishingHouse.writeToParcel(out, flags)
        }
        out.writeString(version)
        if (folders == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Each folder writes its fields inline one after another, and the reader relies on the
            // size written here to know how many folders to read.
            out.writeInt(folders.size)
            for (item in folders) {
                item.writeToParcel(
                    out,
                    flags,
                )
            }
        }
        if (subjectId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(subjectId)
        }
        if (freeLayout == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int after the presence flag, which gives three states:
            // null is 0, false is 1, 0 and true is 1, 1.
            out.writeInt(
                if (freeLayout) {
                    1
                } else {
                    0
                },
            )
        }
        // A list of lists is written as the outer size, then each inner list as its own size
        // followed by its ints. [[1, 2], [5]] becomes 1, 2, 2, 1, 2, 1, 5.
        if (classLevelIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(classLevelIds.size)
            for (list in classLevelIds) {
                out.writeInt(list.size)
                for (number in list) {
                    out.writeInt(number)
                }
            }
        }
        // These three strings end the layout; a new field can only be appended here if
        // createFromParcel reads it at the same spot.
        out.writeString(launchUrl)
        out.writeString(editorUrl)
        out.writeString(playerUrl)
    }

    // Reads every value in the order writeToParcel wrote it. One missing or extra read shifts
    // every later read and yields wrong values or a failure.
    class Creator : Parcelable.Creator<MaterialDTO> {
        override fun createFromParcel(parcel: Parcel): MaterialDTO {
            // id was written without a flag, so it is read directly.
            val id = parcel.readLong()
            val type = parcel.readString()
            val author = parcel.readString()
            val userName = parcel.readString()
            val name = parcel.readString()
            val description = parcel.readString()
            val iconUrl = parcel.readString()
            val fullCoverUrl = parcel.readString()
            val createdAt = parcel.readString()
            val updatedAt = parcel.readString()
            val firstSlideUrl = parcel.readString()
            val litresUrl = parcel.readString()
            val content = parcel.readString()
            val contentType = parcel.readString()
            // Each nullable value starts with its presence flag: 0 gives null and any other int
            // means the value follows.
            var logicalTypeId: Int?
            logicalTypeId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            var bookContentTypeId: Long?
            bookContentTypeId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }
            var bookTypeId: Long?
            bookTypeId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }

            var viewCount: Int?
            viewCount = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            var startLessonCount: Int?
            startLessonCount = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            var studyingLevelId: Long?
            studyingLevelId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }
            var educationLevelId: Int?
            educationLevelId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            // The list is presized from the written size and filled with exactly that many ints,
            // so an empty list comes back empty, not null.
            var educationLevelIds: ArrayList<Int>?
            educationLevelIds = if (parcel.readInt() == 0) {
                null
            } else {
                val listSize = parcel.readInt()
                ArrayList<Int>(listSize).apply {
                    for (i in 0 until listSize) {
                        add(parcel.readInt())
                    }
                }
            }
            var moderationStatus: String?
            moderationStatus = parcel.readString()
            var rating: Float?
            rating = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readFloat()
            }
            // A LinkedHashMap keeps the pairs in the order they were written. Kotlin evaluates the
            // index before the assigned value, so the first readInt in each pair is the key and
            // the second is the value, matching the writer.
            var userVotes: LinkedHashMap<Int, Int>?
            userVotes = if (parcel.readInt() == 0) {
                null
            } else {
                val mapSize = parcel.readInt()

                LinkedHashMap<Int, Int>(mapSize).apply {
                    for (i in 0 until mapSize) {
                        this[parcel.readInt()] = parcel.readInt()
                    }
                }
            }
            var classLevelFrom: Int?
            classLevelFrom = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            var classLevelTo: Int?
            classLevelTo = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            var eBookId: String?
            eBookId = parcel.readString()
            var publisherName: String?
            publisherName = parcel.readString()
            var publishingHouse: PublisherDTO?
            publishingHouse = if (parcel.readInt() == 0) {
                null
            } else {
                // The nested creator consumes exactly the bytes PublisherDTO wrote, which leaves
                // the parcel positioned at the version string.
                PublisherDTO.CREATOR.createFromParcel(parcel)
            }
            var version: String?
            version = parcel.readString()
            var folders: ArrayList<FolderDTO>?
            folders = if (parcel.readInt() == 0) {
                null
            } else {
                val listSize = parcel.readInt()
                ArrayList<FolderDTO>(listSize).apply {
                    for (i in 0 until listSize) {
                        add(
                            FolderDTO.CREATOR.createFromParcel(
                                parcel,
                            ),
                        )
                    }
                }
            }
            var subjectId: Long?
            subjectId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }
            var freeLayout: Boolean?
            freeLayout = if (parcel.readInt() == 0) {
                null
            } else {
                // Any nonzero int after the flag reads as true, so only a written 0 gives false.
                parcel.readInt() != 0
            }
            var classLevelIds: ArrayList<ArrayList<Int>>?
            classLevelIds = if (parcel.readInt() == 0) {
                null
            } else {
                // The outer size tells how many inner lists follow, and each inner list carries
                // its own size.
                val size = parcel.readInt()
                ArrayList<ArrayList<Int>>(size).apply {
                    for (i in 0 until size) {
                        // each inner list is prefixed by its own size
                        val innerSize = parcel.readInt()
                        val l = ArrayList<Int>(innerSize)
                        add(l.apply {
                            for (j in 0 until innerSize) {
                                add(parcel.readInt())
                            }
                        })
                    }
                }
            }
            var launchUrl: String?
            launchUrl = parcel.readString()
            var editorUrl: String?
            editorUrl = parcel.readString()
            var playerUrl: String?
            playerUrl = parcel.readString()
            // The arguments are positional and must follow the constructor's parameter order. Many
            // neighbouring parameters share a type such as String? or Int?, so swapping two of
            // them would still compile and silently put values in the wrong fields.
            return MaterialDTO(
                id,
                type,
                author,
                userName,
                name,
                description,
                iconUrl,
                fullCoverUrl,
                createdAt,
                updatedAt,
                firstSlideUrl,
                litresUrl,
                content,
                contentType,
                logicalTypeId,
                bookContentTypeId,
                bookTypeId,
                viewCount,
                startLessonCount,
                studyingLevelId,
                educationLevelId,
                educationLevelIds,
                moderationStatus,
                rating,
                userVotes,
                classLevelFrom,
                classLevelTo,
                eBookId,
                publisherName,
                publishingHouse,
                version,
                folders,
                subjectId,
                freeLayout,
                classLevelIds,
                launchUrl,
                editorUrl,
                playerUrl,
            )
        }

        /**
         * Lets Android allocate typed arrays of this class when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<MaterialDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialDTO> = Creator()
    }
}
