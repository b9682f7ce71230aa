/*
 * Glide app-level module that overrides nothing, so library defaults apply.
 */
package ru.telralor.mes.di.modules

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule()
