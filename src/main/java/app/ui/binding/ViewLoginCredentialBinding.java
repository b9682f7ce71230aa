/*
 * Binds the view_login_credential layout: login and password inputs with their TextInputLayout
 * wrappers, a show-password icon, guest and regular login controls, a divider and several text
 * views. inflate creates the tree and hands it to bind, which resolves all thirteen children by id
 * before the private constructor stores them next to the ConstraintLayout root. A missing child
 * stops binding with an exception that names the missing resource, so a constructed binding never
 * holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.telralor.mes.R;

public final class ViewLoginCredentialBinding implements ViewBinding {
    public final Button btGuestLogin;
    /**
     * Looked up and cast as a TextView rather than a Button, so only TextView members can be
     * reached through this field.
     */
    public final TextView btLogin;
    /**
     * Typed as a plain View; bind applies no widget cast to it.
     */
    public final View divider;
    public final TextInputEditText etLoginBox;
    public final TextInputEditText etPasswordBox;
    public final ImageView ivShowPassword;
    /**
     * A ConstraintLayout child that is a separate object from the root, which is kept in rootView.
     */
    public final ConstraintLayout llCredential;
    private final ConstraintLayout rootView;
    public final TextInputLayout tilLogin;
    public final TextInputLayout tilPassword;
    public final TextView tvLoginDescription;
    public final TextView tvLoginHelp;
    public final TextView tvRegister;
    public final TextView tvTermsOfUse;

    /**
     * Parameter order mirrors the lookup order in bind. The two TextInputEditText, two
     * TextInputLayout and five TextView parameters are positional, so swapping any pair would
     * compile yet attach the wrong widgets to the fields.
     */
    private ViewLoginCredentialBinding(ConstraintLayout constraintLayout, Button button, TextView textView, View view, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, ImageView imageView, ConstraintLayout constraintLayout2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.btGuestLogin = button;
        this.btLogin = textView;
        this.divider = view;
        this.etLoginBox = textInputEditText;
        this.etPasswordBox = textInputEditText2;
        this.ivShowPassword = imageView;
        this.llCredential = constraintLayout2;
        this.tilLogin = textInputLayout;
        this.tilPassword = textInputLayout2;
        this.tvLoginDescription = textView2;
        this.tvLoginHelp = textView3;
        this.tvRegister = textView4;
        this.tvTermsOfUse = textView5;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is inflated against viewGroup without attaching, then added only when
     * attachToParent is true; that case needs a non-null viewGroup. With attachToParent false, the
     * caller gets a detached tree and decides where it goes.
     */
    public static ViewLoginCredentialBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.view_login_credential, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Children are resolved in field declaration order. id is updated before each lookup, so the
     * exception names the first child that was not found. For example, if tilPassword is missing,
     * the lookups for tvLoginDescription and the later views are never made, and the message names
     * tilPassword.
     */
    public static ViewLoginCredentialBinding bind(View view) {
        int id = R.id.btGuestLogin;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btGuestLogin);
        if (button != null) {
            id = R.id.btLogin;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btLogin);
            if (textView != null) {
                id = R.id.divider;
                // Kept as the raw lookup result, since a View field needs no cast.
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.divider);
                if (findChildViewById != null) {
                    id = R.id.etLoginBox;
                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etLoginBox);
                    if (textInputEditText != null) {
                        id = R.id.etPasswordBox;
                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etPasswordBox);
                        if (textInputEditText2 != null) {
                            id = R.id.ivShowPassword;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShowPassword);
                            if (imageView != null) {
                                id = R.id.llCredential;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.llCredential);
                                if (constraintLayout != null) {
                                    id = R.id.tilLogin;
                                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilLogin);
                                    if (textInputLayout != null) {
                                        id = R.id.tilPassword;
                                        TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilPassword);
                                        if (textInputLayout2 != null) {
                                            id = R.id.tvLoginDescription;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvLoginDescription);
                                            if (textView2 != null) {
                                                id = R.id.tvLoginHelp;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvLoginHelp);
                                                if (textView3 != null) {
                                                    id = R.id.tvRegister;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvRegister);
                                                    if (textView4 != null) {
                                                        id = R.id.tvTermsOfUse;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tvTermsOfUse);
                                                        if (textView5 != null) {
                                                            // The root is cast to ConstraintLayout rather than
                                                            // looked up by id, because findChildViewById
                                                            // searches only beneath it. A root of another type
                                                            // throws ClassCastException here.
                                                            return new ViewLoginCredentialBinding((ConstraintLayout) view, button, textView, findChildViewById, textInputEditText, textInputEditText2, imageView, constraintLayout, textInputLayout, textInputLayout2, textView2, textView3, textView4, textView5);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. id holds that lookup's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
