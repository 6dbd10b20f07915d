/*
 * Holds what a vision logger fills an event's metadata from: app id and version, an optional
 * module version with a fallback source, settings, and a dispatcher that sends each event on. Two
 * single-method interfaces let lambdas supply the version and the dispatch. A small helper wraps a
 * configuration's locale list.
 */
package app.visionlogging

import android.content.res.Configuration
import android.os.LocaleList
import com.google.android.gms.internal.measurement.P1_2
import com.google.android.gms.internal.mlkit_vision_common.zzp
import java.util.Optional

/** Gives the version of an ML Kit module. */
fun interface VersionSource {
    fun getVersion(): String
}

/** Sends a vision log event on. */
fun interface VisionDispatcher {
    fun dispatch(event: P1_2)
}

/**
 * ML Kit vision logger: what each log event's metadata is filled from. An explicit
 * [moduleVersion] is used before [versionSource].
 */
class VisionLogger(
    val appId: String,
    val appVersion: String,
    val moduleVersion: Optional<String>,
    val versionSource: VersionSource,
    val settings: Any?,
    val dispatcher: VisionDispatcher
) {
    /**
     * As a companion field it is shared by every logger in the process, and it starts null.
     */
    companion object {
        /** The device's language tags, listed once for every logger. */
        var languages: zzp? = null
    }
}

/** The options an ML Kit vision client was made with. */
class VisionLoggingOptions(val name: String?)

/** The locales of a configuration. */
class ConfiguredLocales(val locales: LocaleList)

object ConfigurationLocales {
    /**
     * Configuration.getLocales exists from API 24 on.
     */
    fun getLocales(config: Configuration) = ConfiguredLocales(config.locales)
}
