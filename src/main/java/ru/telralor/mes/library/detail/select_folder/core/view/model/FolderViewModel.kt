/*
 * Describes one folder in a selectable folder tree and makes it Parcelable so it can be passed
 * through a Bundle. writeToParcel and CREATOR must keep the same field order: id, a flag for
 * parentId being present and then its value, name, and three Boolean flags stored as ints.
 * selected and childrenSelected are mutable, so callers can mark instances in place after building
 * them.
 */
package ru.telralor.mes.library.detail.select_folder.core.view.model

import android.os.Parcel
import android.os.Parcelable

data class FolderViewModel(
  val id: Long,
  val parentId: Long?,
  val name: String?,
  val hasChildren: Boolean,
  var selected: Boolean = false,
  var childrenSelected: Boolean = false
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(id)
    // Parcel has no nullable long, so a 0 or 1 marker comes first and the long is written only
    // when it is 1.
    if (parentId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(parentId)
    }
    out.writeString(name)
    out.writeInt(if (hasChildren) 1 else 0)
    out.writeInt(if (selected) 1 else 0)
    out.writeInt(if (childrenSelected) 1 else 0)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<FolderViewModel> {
      override fun createFromParcel(parcel: Parcel): FolderViewModel {
        val id = parcel.readLong()
        // Fields are read in exactly the order writeToParcel wrote them; changing one side without
        // the other shifts every later field.
        val parentId = if (parcel.readInt() == 0) null else parcel.readLong()
        val name = parcel.readString()
        val hasChildren = parcel.readInt() != 0
        val selected = parcel.readInt() != 0
        // The third flag is restored into childrenSelected.
        val expanded = parcel.readInt() != 0
        return FolderViewModel(
          id = id,
          parentId = parentId,
          name = name,
          hasChildren = hasChildren,
          selected = selected,
          childrenSelected = expanded
        )
      }

      override fun newArray(size: Int): Array<FolderViewModel?> {
        return arrayOfNulls(size)
      }

    }
  }
}
