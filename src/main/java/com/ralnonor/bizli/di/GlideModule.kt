/*
 * Sets app-wide Glide defaults: every request caches both the fetched data and the transformed
 * result on disk and center-crops, and the memory cache is emptied during component registration
 * when the day-of-month helper returns 1.
 */
package com.ralnonor.bizli.di

import android.content.Context
import app.media.getDayOfMonth
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Glide calls registerComponents once, when it first initializes, so the memory cache is
        // cleared at most once per process start and only on that day.
        val now = System.currentTimeMillis()
        val day = getDayOfMonth(now)
        if (day == 1) {
            glide.clearMemory()
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
        builder.setDefaultRequestOptions (
            options
        )
    }
}
