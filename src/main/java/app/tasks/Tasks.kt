/*
 * Aliases the Play services task types with their type parameters fixed to Any?, so callers need
 * not spell them out.
 */
package app.tasks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

typealias PendingTask = Task<Any?>
typealias TaskContinuation = Continuation<Any?, Any?>
typealias SuccessListener = OnSuccessListener<Any?>
typealias FailureListener = OnFailureListener
