package app.bridge

/** Publishes the user agent of the app's SDKs (≈ UserAgentPublisher). */
interface AgentSource
