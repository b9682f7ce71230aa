/*
 * Binds the fragment_epub_extra layout, a LinearLayout root containing an empty-data stub, a
 * header bar and a WebView. inflate builds the layout detached, adds it to the parent only when
 * asked and then calls bind. bind fetches the three children by id in a fixed order and throws,
 * naming the first one missing, so a returned binding always has all three.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class EpubExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final WebView webView;

  private EpubExtraBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull HeaderBar headerBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.headerBar = headerBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpubExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent to layout parameters only; addView below then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_epub_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpubExtraBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // The order is emptyDataStub, headerBar, webView; a layout without both headerBar and webView
    // is reported as missing headerBar.
    missingId: {
      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs after all three lookups, so a missing child is reported before a root
      // that is not a LinearLayout, which throws ClassCastException.
      return new EpubExtraBinding((LinearLayout) rootView, emptyDataStub, headerBar, webView);
    }
    // getResourceName gives the id's full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
