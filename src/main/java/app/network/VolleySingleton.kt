package app.network

/** The app's one request queue, under the name the token upload uses. */
typealias VolleySingleton = app.core.PinnedVolleyClient
