/*
 * WorkManager job that triggers sending of stored statistics. doWork gets the app's DI component,
 * fails without retry when App.getInstance() is null, otherwise logs and calls
 * ktScope.sendStatisticsReports(), reporting success once that call returns.
 */
package ru.telralor.mes.statistics.lrs

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging.AppLogger
import ru.telralor.mes.app.App

class StatisticsSenderJobService(
    private val appContext: Context,
    private val params: WorkerParameters
) : Worker(appContext, params)
{
    override fun doWork(): ListenableWorker.Result
    {
        val appComponent = App.getAppComponent()

        if(App.getInstance() == null)
        {
            return ListenableWorker.Result.failure()
        }

        AppLogger.debug("StatisticsSenderJobService started", "LRS_STATISTICS")

        appComponent.ktScope.sendStatisticsReports()

        return ListenableWorker.Result.success()
    }
}
