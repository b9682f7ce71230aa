/*
 * Binds one row of the search history list: a container for a trailing action with its icon, a
 * leading history icon and the text of the query. inflate builds the row layout and passes it to
 * bind, or bind is used directly on an existing row view. bind resolves the four children in order
 * and throws with the name of the first missing one. The root must be a LinearLayout, since it is
 * cast after the lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout searchActionContainer;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView searchHistoryIcon;

  @NonNull
  public final TextView searchQuery;

  private SearchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout searchActionContainer, @NonNull ImageView actionIcon,
      @NonNull ImageView searchHistoryIcon, @NonNull TextView searchQuery) {
    this.rootView = rootView;
    this.searchActionContainer = searchActionContainer;
    this.actionIcon = actionIcon;
    this.searchHistoryIcon = searchHistoryIcon;
    this.searchQuery = searchQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the row by hand when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a failed lookup leaves the missing view's id here when
    // control jumps past the block.
    int id;
    missingId: {
      id = R.id.flSearchAction;
      FrameLayout searchActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchActionContainer == null) {
        break missingId;
      }

      id = R.id.ivActionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.ivSearchHistory;
      ImageView searchHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryIcon == null) {
        break missingId;
      }

      id = R.id.tvSearchQuery;
      TextView searchQuery = ViewBindings.findChildViewById(rootView, id);
      if (searchQuery == null) {
        break missingId;
      }

      // Reached only when all four children were found; the cast to LinearLayout throws
      // ClassCastException if the row root is some other type.
      return new SearchHistoryBinding((LinearLayout) rootView, searchActionContainer, actionIcon,
          searchHistoryIcon, searchQuery);
    }
    // Converts the id of the failed lookup into its resource name, so the message names the absent
    // view, for example the one for tvSearchQuery when the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
