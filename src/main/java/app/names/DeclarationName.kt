package app.names

/** The name of a declaration (a member or an annotation class). */
data class DeclarationName(val name: String)
