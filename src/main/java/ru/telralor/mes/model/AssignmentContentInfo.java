/*
 * Carries the ids and content path of an assignment's content across Android parcels.
 * writeToParcel and the Parcel constructor must keep the same field order, because parcel values
 * are read back by position. build refuses to create an instance while any of the three ids is
 * still -1.
 */
package ru.telralor.mes.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AssignmentContentInfo implements Parcelable {
    protected AssignmentContentInfo(int bookItemId, int textBookId, int assignmentId, @NonNull String contentPath) {
        this.mBookItemId = bookItemId;
        this.mTextBookId = textBookId;
        this.mAssignmentId = assignmentId;
        this.mContentPath = contentPath;
    }

    public static final Creator<AssignmentContentInfo> CREATOR = new Creator<AssignmentContentInfo>() {
        @Override
        public AssignmentContentInfo createFromParcel(Parcel in) {
            return new AssignmentContentInfo(in);
        }

        @Override
        public AssignmentContentInfo[] newArray(int size) {
            return new AssignmentContentInfo[size];
        }
    };
    private final int mBookItemId;
    private final int mTextBookId;
    private final int mAssignmentId;
    private final String mContentPath;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The textbook id is written first, which differs from the constructor's parameter order
        // but matches the read order in the Parcel constructor. Swapping either side would mix up
        // the two ids.
        dest.writeInt(mTextBookId);
        dest.writeInt(mBookItemId);
        dest.writeInt(mAssignmentId);
        dest.writeString(mContentPath);
    }

    public int describeContents() {
        return 0;
    }

    public int getBookItemId() {
        return mBookItemId;
    }

    public String getContentPath() {
        return mContentPath;
    }

    public int getTextBookId() {
        return mTextBookId;
    }

    public AssignmentContentInfo(Parcel in) {
        mTextBookId = in.readInt();
        mBookItemId = in.readInt();
        mAssignmentId = in.readInt();
        mContentPath = in.readString();
    }

    public static class Builder {
        private int mTextBookId = -1;
        private int mBookItemId = -1;
        private int mAssignmentId = -1;
        private String mContentPath = "";

        public Builder setTextBookId(int textBookId) {
            mTextBookId = textBookId;
            return this;
        }

        public Builder setBookItemId(int bookItemId) {
            mBookItemId = bookItemId;
            return this;
        }

        public Builder setAssignmentId(int assignmentId) {
            mAssignmentId = assignmentId;
            return this;
        }

        public Builder setContentPath(@NonNull String contentPath) {
            mContentPath = contentPath;
            return this;
        }

        public AssignmentContentInfo build() {
            // -1 marks an unset id. The path defaults to "" and is not checked.
            if (mBookItemId == -1 || mTextBookId == -1 || mAssignmentId == -1) {
                StringBuilder s = new StringBuilder();
                if (mBookItemId == -1)
                    s.append("mBookItemId,");
                if (mTextBookId == -1)
                    s.append("mTextBookId,");
                if (mAssignmentId == -1)
                    s.append("mAssignmentId,");
                // At least one name was appended in this branch, so removing the trailing comma
                // leaves a valid list. For example, with only mTextBookId unset the message ends
                // "undefined: mTextBookId".
                s.setLength(s.length() - 1);
                throw new IllegalStateException("Following fields are undefined: " + s.toString());
            } else
                return new AssignmentContentInfo(mBookItemId, mTextBookId, mAssignmentId, mContentPath);
        }
    }
}
