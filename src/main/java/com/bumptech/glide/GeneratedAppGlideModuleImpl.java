/*
 * The class Glide's annotation processor generates for the app's AppGlideModule
 * (ru.telralor.mes.di.modules.GlideModule); the build runs no annotation processor, so it is written
 * here. Glide finds it by name and takes its RequestManagerFactory, which makes Glide.with(...)
 * return app.di6.ImageRequestManager, the type RequestManagers casts to.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import app.di6.ImageRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import ru.telralor.mes.di.modules.GlideModule;

@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
