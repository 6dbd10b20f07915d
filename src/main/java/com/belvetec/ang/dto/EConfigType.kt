package com.belvetec.ang.dto

/** The kind of a stored server; CUSTOM servers carry a whole core config of their own. */
enum class EConfigType(val scheme: String) {
    VMESS("vmess://"),
    VLESS("vless://"),
    TROJAN("trojan://"),
    SHADOWSOCKS("ss://"),
    CUSTOM("");

    companion object {
        fun fromScheme(link: String): EConfigType? = entries.firstOrNull { it != CUSTOM && link.startsWith(it.scheme) }
    }
}
