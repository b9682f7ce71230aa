/*
 * Binds the fragment_materials_or_folders layout: a LinearLayout root with a header bar, an add
 * image, a TabLayout and a ViewPager. inflate creates the view detached and attaches it only on
 * request, then passes it to bind. bind looks up the four children in a fixed order and throws,
 * naming the first id it cannot find; otherwise it returns a binding whose references never
 * change. The tabs and pager are exposed separately, and nothing here links them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

/**
 * The private constructor makes bind the only way to build an instance, so none of the four child
 * references can be null.
 */
public final class MaterialsOrFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBar header;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager vpPager;

  private MaterialsOrFoldersBinding(@NonNull LinearLayout rootView, @NonNull HeaderBar header,
      @NonNull ImageView ivAdd, @NonNull TabLayout tlTabs, @NonNull ViewPager vpPager) {
    this.rootView = rootView;
    this.header = header;
    this.ivAdd = ivAdd;
    this.tlTabs = tlTabs;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialsOrFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this point; attaching is a separate step that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_materials_or_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialsOrFoldersBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // header is checked first and vpPager last, so a layout without both header and vpPager is
    // reported as missing header.
    missingId: {
      id = R.id.header;
      HeaderBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vpPager;
      ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      // Reached only when all four children exist; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new MaterialsOrFoldersBinding((LinearLayout) rootView, header, ivAdd, tlTabs, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
