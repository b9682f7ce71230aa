/*
 * Binds activity_dictionary_content under a RelativeLayout root: a search EditText with a delete
 * image, a ListView index and a loading FrameLayout. Callers can inflate with or without a parent,
 * and both paths end in bind. bind maps layout IDs to fields, and some field names differ from
 * their IDs, such as index_lv mapping to indexList.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ActivityDictionaryContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteSearchRequest;

  @NonNull
  public final ListView indexList;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final FrameLayout vgLoading;

  private ActivityDictionaryContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteSearchRequest, @NonNull ListView indexList,
      @NonNull EditText searchEditText, @NonNull FrameLayout vgLoading) {
    this.rootView = rootView;
    this.deleteSearchRequest = deleteSearchRequest;
    this.indexList = indexList;
    this.searchEditText = searchEditText;
    this.vgLoading = vgLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDictionaryContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so nothing is attached and the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDictionaryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.activity_dictionary_content, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDictionaryContentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.delete_search_request;
      ImageView deleteSearchRequest = ViewBindings.findChildViewById(rootView, id);
      if (deleteSearchRequest == null) {
        break missingId;
      }

      // The field name and the ID differ here, so renaming either one needs the matching change in
      // this lookup. The error message uses the ID index_lv, not the field name.
      id = R.id.index_lv;
      ListView indexList = ViewBindings.findChildViewById(rootView, id);
      if (indexList == null) {
        break missingId;
      }

      // The same split applies here: the field is searchEditText but a missing view is reported as
      // search_et.
      id = R.id.search_et;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.vg_loading;
      FrameLayout vgLoading = ViewBindings.findChildViewById(rootView, id);
      if (vgLoading == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four lookups succeed, so a wrong root type
      // fails here with ClassCastException.
      return new ActivityDictionaryContentBinding((RelativeLayout) rootView, deleteSearchRequest,
          indexList, searchEditText, vgLoading);
    }
    // For example, if delete_search_request is present but index_lv is absent, the message names
    // index_lv, and search_et and vg_loading are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
