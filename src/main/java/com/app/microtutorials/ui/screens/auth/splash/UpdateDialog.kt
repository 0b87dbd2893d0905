/*
 * Builds and shows an alert from update info whose Update button opens updateUrl in a viewing app.
 * A forced update makes the dialog uncancellable and never calls onDismissListener. An optional
 * update adds a Cancel button and calls the listener on cancel and on dismissal.
 */
package com.app.microtutorials.ui.screens.auth.splash

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.app.microtutorials.data.usecases.UpdateInfo

fun showUpdateDialog(
    activityContext: Context,
    updateInfo: UpdateInfo,
    onDismissListener: () -> Unit = {}
) {
    val builder = AlertDialog.Builder(activityContext)
    builder.apply {
        setTitle(updateInfo.title)
        setMessage(updateInfo.body)

        setPositiveButton("Update") { _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(updateInfo.updateUrl)
            activityContext.startActivity(intent)
        }

        // The dismiss hook is attached only for optional updates, so a forced prompt gives callers
        // no callback.
        if (!updateInfo.forceUpdate) {
            setOnDismissListener {
                onDismissListener()
            }
        }

        if (updateInfo.forceUpdate) {
            // Blocks closing by the back key or an outside tap.
            setCancelable(false)
        } else {
            setNegativeButton("Cancel") { _, _ ->
                onDismissListener()
            }
        }
    }
    builder.show()
}
