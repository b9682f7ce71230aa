/*
 * Wraps a layout whose whole content is one WebView. bind casts the root and stores it as both
 * rootView and webView, and the one-argument inflate creates the layout with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.telralor.mes.R;

public final class RegistrationBinding implements ViewBinding {
   private final WebView rootView;
   public final WebView webView;

   private RegistrationBinding(WebView rootView, WebView webView) {
      this.rootView = rootView;
      this.webView = webView;
   }

   public static RegistrationBinding bind(View view) {
      // A null view fails here with the message "rootView". A non-WebView root fails at the next
      // cast.
      Objects.requireNonNull(view, "rootView");
      WebView webView = (WebView)view;
      return new RegistrationBinding(webView, webView);
   }

   /**
    * Passing null and false gives the root no parent and no parent-derived layout parameters, and
    * skips addView, so the missing parent can never cause a NullPointerException.
    */
   public static RegistrationBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static RegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.registration, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public WebView getRoot() {
      return this.rootView;
   }
}
