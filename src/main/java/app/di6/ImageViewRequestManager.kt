/*
 * Glide request manager bound to an image view's lifecycle, for loading a picture into that view.
 */
package app.di6

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

fun ImageView.getRequestManagerForView(): RequestManager = Glide.with(this)
