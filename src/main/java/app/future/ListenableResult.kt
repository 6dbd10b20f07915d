/*
 * Short name for a ListenableFuture with an untyped result.
 */
package app.future

import com.google.common.util.concurrent.ListenableFuture

typealias ListenableResult = ListenableFuture<Any?>
