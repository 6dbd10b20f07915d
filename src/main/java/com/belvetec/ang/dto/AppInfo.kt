package com.belvetec.ang.dto

import android.graphics.drawable.Drawable

/** One installed app in the per-app proxy list. */
class AppInfo(val appName: String, val packageName: String, val appIcon: Drawable?)
