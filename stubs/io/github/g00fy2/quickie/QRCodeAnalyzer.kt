// Stand-in for quickie's internal QRCodeAnalyzer; b and c are its synthetic scan success and failure lambdas.
package io.github.g00fy2.quickie

import app.selection.KeySelector

class QRCodeAnalyzer(private val onFailure: (Exception) -> Unit) {
    companion object {
        @JvmStatic
        fun b(selector: KeySelector, result: Any?) {
            selector.select(result)
        }

        @JvmStatic
        fun c(analyzer: QRCodeAnalyzer, e: Exception) {
            analyzer.onFailure(e)
        }
    }
}
