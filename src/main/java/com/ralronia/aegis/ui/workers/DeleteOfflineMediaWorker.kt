/*
 * Runs as a WorkManager job that removes one saved media item through the download manager. A
 * missing media_id makes the job fail without retry; otherwise it reports success once remove
 * returns.
 */
package com.ralronia.aegis.ui.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ralronia.aegis.offline.VdoDownloadManager

/**
 * Deletes the saved media whose id is given as "media_id".
 */
class DeleteOfflineMediaWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val mediaId = inputData.getString("media_id") ?: return Result.failure()
        VdoDownloadManager.getInstance(applicationContext).remove(mediaId)
        return Result.success()
    }
}
