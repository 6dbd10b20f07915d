/*
 * Short aliases for the AndroidX activity-result types, with the callback's type fixed to Any?.
 */
package app.result

typealias ActivityResult = androidx.activity.result.ActivityResult

typealias ActivityResultCallback = androidx.activity.result.ActivityResultCallback<Any?>
