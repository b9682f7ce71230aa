/*
 * Collects typed references to the views of the library additional-info screen: a header bar,
 * scroll container, empty-data stub, four lists and a set of info rows and labels. inflate builds
 * the layout unattached, attaches it only when asked, and hands the root to bind. bind checks
 * nineteen required child ids in a fixed order and throws on the first missing one, naming it.
 * Only when all are found does it cast the root and build the binding, whose final fields are
 * never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.additional.ui.widget.AdditionalInfoItemView;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

/**
 * View binding for {@code R.layout.library_additional_info}.
 */
public final class LibraryAdditionalInfoBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Filled from R.id.additionalInfo. Several field names here differ from their ids, so find a
     * view in the layout by the id used in bind, not by the field name.
     */
    public final LinearLayout additionalInfoContainer;

    /**
     * Filled from R.id.educationMetadata.
     */
    public final RecyclerView educationMetadataList;

    public final EmptyDataStubView emptyDataStub;

    public final HeaderBar headerBar;

    public final NestedScrollView nestedScrollView;

    public final RecyclerView pickSubjectList;

    public final RecyclerView themesList;

    /**
     * Filled from R.id.rvThemesUnits.
     */
    public final RecyclerView themeUnitsList;

    /**
     * The tv-prefixed ids in bind hold AdditionalInfoItemView here, not TextView. The lookup
     * result is cast to this type at assignment, so a plain TextView under tvAuthor would throw
     * ClassCastException.
     */
    public final AdditionalInfoItemView authorInfo;

    public final AdditionalInfoItemView createdAtInfo;

    public final AdditionalInfoItemView educationLevelInfo;

    public final AdditionalInfoItemView idInfo;

    public final AdditionalInfoItemView publisherNameInfo;

    public final AdditionalInfoItemView studyingLevelInfo;

    public final TextView subjectBlockText;

    public final TextView themeText;

    public final TextView themeUnitsText;

    public final AdditionalInfoItemView updatedAtInfo;

    public final AdditionalInfoItemView uploadedInfo;

    private LibraryAdditionalInfoBinding(final ConstraintLayout root,
            final LinearLayout additionalInfoContainer, final RecyclerView educationMetadataList,
            final EmptyDataStubView emptyDataStub, final HeaderBar headerBar,
            final NestedScrollView nestedScrollView, final RecyclerView pickSubjectList,
            final RecyclerView themesList, final RecyclerView themeUnitsList,
            final AdditionalInfoItemView authorInfo, final AdditionalInfoItemView createdAtInfo,
            final AdditionalInfoItemView educationLevelInfo, final AdditionalInfoItemView idInfo,
            final AdditionalInfoItemView publisherNameInfo,
            final AdditionalInfoItemView studyingLevelInfo, final TextView subjectBlockText,
            final TextView themeText, final TextView themeUnitsText,
            final AdditionalInfoItemView updatedAtInfo, final AdditionalInfoItemView uploadedInfo) {
        this.root = root;
        this.additionalInfoContainer = additionalInfoContainer;
        this.educationMetadataList = educationMetadataList;
        this.emptyDataStub = emptyDataStub;
        this.headerBar = headerBar;
        this.nestedScrollView = nestedScrollView;
        this.pickSubjectList = pickSubjectList;
        this.themesList = themesList;
        this.themeUnitsList = themeUnitsList;
        this.authorInfo = authorInfo;
        this.createdAtInfo = createdAtInfo;
        this.educationLevelInfo = educationLevelInfo;
        this.idInfo = idInfo;
        this.publisherNameInfo = publisherNameInfo;
        this.studyingLevelInfo = studyingLevelInfo;
        this.subjectBlockText = subjectBlockText;
        this.themeText = themeText;
        this.themeUnitsText = themeUnitsText;
        this.updatedAtInfo = updatedAtInfo;
        this.uploadedInfo = uploadedInfo;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false so that the returned view is the layout root rather than
     * the container, then adds it to the container only when attachToRoot is true.
     */
    @NonNull
    public static LibraryAdditionalInfoBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToRoot) {
        final View root = inflater.inflate(R.layout.library_additional_info, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike bindings that cast first, this one casts the root to ConstraintLayout only when
     * building the result. A missing id is therefore reported even if the root has the wrong type.
     */
    @NonNull
    public static LibraryAdditionalInfoBinding bind(@NonNull final View rootView) {
        int id;
        // A null from any lookup breaks out here, skipping the return; id then names the failed
        // lookup for the message below.
        missingId: {
            id = R.id.additionalInfo;
            final LinearLayout additionalInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoContainer == null) break missingId;
            id = R.id.educationMetadata;
            final RecyclerView educationMetadataList = ViewBindings.findChildViewById(rootView, id);
            if (educationMetadataList == null) break missingId;
            id = R.id.emptyDataStub;
            final EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
            if (emptyDataStub == null) break missingId;
            id = R.id.headerBar;
            final HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) break missingId;
            id = R.id.nestedScrollView;
            final NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) break missingId;
            id = R.id.rvPickSubject;
            final RecyclerView pickSubjectList = ViewBindings.findChildViewById(rootView, id);
            if (pickSubjectList == null) break missingId;
            id = R.id.rvThemes;
            final RecyclerView themesList = ViewBindings.findChildViewById(rootView, id);
            if (themesList == null) break missingId;
            // The id is rvThemesUnits while the field is themeUnitsList; renaming either side
            // breaks this lookup.
            id = R.id.rvThemesUnits;
            final RecyclerView themeUnitsList = ViewBindings.findChildViewById(rootView, id);
            if (themeUnitsList == null) break missingId;
            id = R.id.tvAuthor;
            final AdditionalInfoItemView authorInfo = ViewBindings.findChildViewById(rootView, id);
            if (authorInfo == null) break missingId;
            id = R.id.tvCreatedAt;
            final AdditionalInfoItemView createdAtInfo = ViewBindings.findChildViewById(rootView, id);
            if (createdAtInfo == null) break missingId;
            id = R.id.tvEducationLevel;
            final AdditionalInfoItemView educationLevelInfo = ViewBindings.findChildViewById(rootView, id);
            if (educationLevelInfo == null) break missingId;
            id = R.id.tvId;
            final AdditionalInfoItemView idInfo = ViewBindings.findChildViewById(rootView, id);
            if (idInfo == null) break missingId;
            id = R.id.tvPublisherName;
            final AdditionalInfoItemView publisherNameInfo = ViewBindings.findChildViewById(rootView, id);
            if (publisherNameInfo == null) break missingId;
            id = R.id.tvStudyingLevel;
            final AdditionalInfoItemView studyingLevelInfo = ViewBindings.findChildViewById(rootView, id);
            if (studyingLevelInfo == null) break missingId;
            id = R.id.tvSubjectBlock;
            final TextView subjectBlockText = ViewBindings.findChildViewById(rootView, id);
            if (subjectBlockText == null) break missingId;
            id = R.id.tvTheme;
            final TextView themeText = ViewBindings.findChildViewById(rootView, id);
            if (themeText == null) break missingId;
            id = R.id.tvThemeUnits;
            final TextView themeUnitsText = ViewBindings.findChildViewById(rootView, id);
            if (themeUnitsText == null) break missingId;
            id = R.id.tvUpdatedAt;
            final AdditionalInfoItemView updatedAtInfo = ViewBindings.findChildViewById(rootView, id);
            if (updatedAtInfo == null) break missingId;
            id = R.id.tvUploaded;
            final AdditionalInfoItemView uploadedInfo = ViewBindings.findChildViewById(rootView, id);
            if (uploadedInfo == null) break missingId;
            // Reached only after all nineteen lookups return non-null, so no constructor argument
            // is ever null.
            return new LibraryAdditionalInfoBinding(
                    (ConstraintLayout) rootView, additionalInfoContainer, educationMetadataList, emptyDataStub, headerBar, nestedScrollView, pickSubjectList, themesList, themeUnitsList, authorInfo, createdAtInfo, educationLevelInfo, idInfo, publisherNameInfo, studyingLevelInfo, subjectBlockText, themeText, themeUnitsText, updatedAtInfo, uploadedInfo
            );
        }
        // Example: if every view up to tvId exists but tvPublisherName does not, id holds
        // R.id.tvPublisherName at the break and the message ends with its full resource name.
        // tvStudyingLevel and later ids are never looked up.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
