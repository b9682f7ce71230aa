/*
 * Gives typed access to the fifteen views of the fragment_filter_themes_page layout, whose root is
 * a NestedScrollView. inflate builds the tree and hands its root to bind. bind looks up every
 * required child in a fixed order and stops at the first one missing. It reaches the private
 * constructor only when all are present, so no public field of an instance is ever null. Several
 * field names differ from their layout ids, so a maintainer renaming a view must update the id in
 * bind, not just the field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * Instances are immutable: the root and every child reference are final and set once by the
 * constructor.
 */
public final class FilterThemesPageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView allSubjectsArrow;

  @NonNull
  public final ConstraintLayout allSubjectsContainer;

  @NonNull
  public final TextView allSubjectsCount;

  @NonNull
  public final TextView allSubjectsTitle;

  @NonNull
  public final ImageView allThemesArrow;

  @NonNull
  public final ConstraintLayout allThemesContainer;

  @NonNull
  public final TextView allThemesCount;

  @NonNull
  public final TextView allThemesTitle;

  /**
   * Bound from R.id.rvEducationLevels; subjectsList and themesList likewise come from rvSubjects
   * and rvThemes.
   */
  @NonNull
  public final RecyclerView educationLevelsList;

  @NonNull
  public final RecyclerView subjectsList;

  @NonNull
  public final RecyclerView themesList;

  /**
   * Bound from R.id.tvEducationLevelTitle.
   */
  @NonNull
  public final TextView educationLevelTitle;

  /**
   * The three separators are typed as plain View, so any view type in the layout with the matching
   * id is accepted without a cast failure.
   */
  @NonNull
  public final View allSubjectsTitleSeparator;

  @NonNull
  public final View allThemesTitleSeparator;

  @NonNull
  public final View studyingLevelsSeparator;

  /**
   * Private, so bind is the only route to an instance and the non-null guarantees on the fields
   * hold.
   */
  private FilterThemesPageBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView allSubjectsArrow, @NonNull ConstraintLayout allSubjectsContainer,
      @NonNull TextView allSubjectsCount, @NonNull TextView allSubjectsTitle,
      @NonNull ImageView allThemesArrow, @NonNull ConstraintLayout allThemesContainer,
      @NonNull TextView allThemesCount, @NonNull TextView allThemesTitle,
      @NonNull RecyclerView educationLevelsList, @NonNull RecyclerView subjectsList,
      @NonNull RecyclerView themesList, @NonNull TextView educationLevelTitle,
      @NonNull View allSubjectsTitleSeparator, @NonNull View allThemesTitleSeparator,
      @NonNull View studyingLevelsSeparator) {
    this.rootView = rootView;
    this.allSubjectsArrow = allSubjectsArrow;
    this.allSubjectsContainer = allSubjectsContainer;
    this.allSubjectsCount = allSubjectsCount;
    this.allSubjectsTitle = allSubjectsTitle;
    this.allThemesArrow = allThemesArrow;
    this.allThemesContainer = allThemesContainer;
    this.allThemesCount = allThemesCount;
    this.allThemesTitle = allThemesTitle;
    this.educationLevelsList = educationLevelsList;
    this.subjectsList = subjectsList;
    this.themesList = themesList;
    this.educationLevelTitle = educationLevelTitle;
    this.allSubjectsTitleSeparator = allSubjectsTitleSeparator;
    this.allThemesTitleSeparator = allThemesTitleSeparator;
    this.studyingLevelsSeparator = studyingLevelsSeparator;
  }

  /**
   * Returns the narrower NestedScrollView type, so callers can use scroll methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterThemesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is ignored by the inflater and applied below by hand, so a true flag needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_filter_themes_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterThemesPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress. For example, if allSubjectsArrow and
    // allSubjectsContainer resolve but allSubjectsCount does not, the break leaves id as
    // R.id.allSubjectsCount. The exception then names that resource, and the remaining twelve
    // lookups never run.
    missingId: {
      id = R.id.allSubjectsArrow;
      // A view found under this id but of another class makes the assignment throw
      // ClassCastException instead of breaking out, so type mismatches surface with a different
      // exception than missing views.
      ImageView allSubjectsArrow = ViewBindings.findChildViewById(rootView, id);
      if (allSubjectsArrow == null) {
        break missingId;
      }

      id = R.id.allSubjectsContainer;
      ConstraintLayout allSubjectsContainer = ViewBindings.findChildViewById(rootView, id);
      if (allSubjectsContainer == null) {
        break missingId;
      }

      id = R.id.allSubjectsCount;
      TextView allSubjectsCount = ViewBindings.findChildViewById(rootView, id);
      if (allSubjectsCount == null) {
        break missingId;
      }

      id = R.id.allSubjectsTitle;
      TextView allSubjectsTitle = ViewBindings.findChildViewById(rootView, id);
      if (allSubjectsTitle == null) {
        break missingId;
      }

      id = R.id.allThemesArrow;
      ImageView allThemesArrow = ViewBindings.findChildViewById(rootView, id);
      if (allThemesArrow == null) {
        break missingId;
      }

      id = R.id.allThemesContainer;
      ConstraintLayout allThemesContainer = ViewBindings.findChildViewById(rootView, id);
      if (allThemesContainer == null) {
        break missingId;
      }

      id = R.id.allThemesCount;
      TextView allThemesCount = ViewBindings.findChildViewById(rootView, id);
      if (allThemesCount == null) {
        break missingId;
      }

      id = R.id.allThemesTitle;
      TextView allThemesTitle = ViewBindings.findChildViewById(rootView, id);
      if (allThemesTitle == null) {
        break missingId;
      }

      // The three RecyclerView lookups use the rv-prefixed ids.
      id = R.id.rvEducationLevels;
      RecyclerView educationLevelsList = ViewBindings.findChildViewById(rootView, id);
      if (educationLevelsList == null) {
        break missingId;
      }

      id = R.id.rvSubjects;
      RecyclerView subjectsList = ViewBindings.findChildViewById(rootView, id);
      if (subjectsList == null) {
        break missingId;
      }

      id = R.id.rvThemes;
      RecyclerView themesList = ViewBindings.findChildViewById(rootView, id);
      if (themesList == null) {
        break missingId;
      }

      id = R.id.tvEducationLevelTitle;
      TextView educationLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (educationLevelTitle == null) {
        break missingId;
      }

      // Separator ids carry a v prefix that the field names drop.
      id = R.id.vAllSubjectsTitleSeparator;
      View allSubjectsTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (allSubjectsTitleSeparator == null) {
        break missingId;
      }

      id = R.id.vAllThemesTitleSeparator;
      View allThemesTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (allThemesTitleSeparator == null) {
        break missingId;
      }

      id = R.id.vStudyingLevelsSeparator;
      View studyingLevelsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (studyingLevelsSeparator == null) {
        break missingId;
      }

      // The root cast happens only after every child was found. A layout whose root is not a
      // NestedScrollView therefore fails here with ClassCastException, not with the missing-view
      // message.
      return new FilterThemesPageBinding((NestedScrollView) rootView, allSubjectsArrow,
          allSubjectsContainer, allSubjectsCount, allSubjectsTitle, allThemesArrow,
          allThemesContainer, allThemesCount, allThemesTitle, educationLevelsList, subjectsList,
          themesList, educationLevelTitle, allSubjectsTitleSeparator, allThemesTitleSeparator,
          studyingLevelsSeparator);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
