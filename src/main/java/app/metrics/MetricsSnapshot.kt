package app.metrics

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/** The events dropped per log source (≈ ClientMetrics). */
class MetricsSnapshot(val dropped: Map<Any, List<LogEventDropped>>)
