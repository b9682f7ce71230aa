/*
 * Wraps a content screen made of a loading indicator, a custom frame and a ContentWebView, all
 * inside a FrameLayout root. bind looks each child up by id. The loading indicator is a nested
 * layout, so it is wrapped in its own ProgressBarBinding rather than stored as a plain view.
 * inflate inflates the layout and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.fragments.ContentWebView;

public final class EpubContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Holds a nested binding, not a view. Callers reach the indicator's views through this binding.
   */
  @NonNull
  public final ProgressBarBinding loadingView;

  @NonNull
  public final FrameLayout customFrame;

  @NonNull
  public final ContentWebView webView;

  private EpubContentBinding(@NonNull FrameLayout root, @NonNull ProgressBarBinding loadingView,
      @NonNull FrameLayout customFrame, @NonNull ContentWebView webView) {
    this.root = root;
    this.loadingView = loadingView;
    this.customFrame = customFrame;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static EpubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_epub_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpubContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.commonLoading;
      View commonLoading = ViewBindings.findChildViewById(rootView, id);
      if (commonLoading == null) {
        break missingId;
      }
      // The included layout's root is passed to ProgressBarBinding.bind only after its null check,
      // so that call always receives a non-null view.
      ProgressBarBinding loadingView = ProgressBarBinding.bind(commonLoading);

      id = R.id.customFrame;
      FrameLayout customFrame = ViewBindings.findChildViewById(rootView, id);
      if (customFrame == null) {
        break missingId;
      }

      id = R.id.webView;
      ContentWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Constructed only after the three lookups succeed. The FrameLayout cast of the root is the
      // final check.
      return new EpubContentBinding((FrameLayout) rootView, loadingView, customFrame, webView);
    }
    // For example, if commonLoading is present but customFrame is missing, id holds
    // R.id.customFrame here and the message gives that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
