// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (Google Pay, not served by any
// registry): returns how a payment task ended to the activity's onActivityResult under the given
// request code. The stand-in's tasks never need the payment sheet and never pay, so a failed task
// comes back as an error result.
package com.google.android.gms.wallet

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.tasks.Task

object AutoResolveHelper {

    fun <TResult> resolveTask(task: Task<TResult>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener(activity) { done ->
            if (!done.isSuccessful) {
                activity.createPendingResult(
                    requestCode, Intent(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )?.send(Activity.RESULT_FIRST_USER)
            }
        }
    }
}
