/*
 * Reacts to network state broadcasts. On loss, it records the Wi-Fi loss time for the current
 * profile once and tells RequestQueue and NotificationCenter the network is gone. On connection,
 * it builds a batch of pings through MesApiService with restoreNetwork and ignoreError attached.
 * The returned Disposable is kept between broadcasts, so each new broadcast disposes the previous
 * batch first. Connection handling stops early when nobody is logged in or the session does not
 * use Jabber.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import app.content3.ProfileManager;
import app.logging.AppLogger;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.prefs.DownloadPrefs;
import api.MesApiService;
import schedulers.SchedulerProvider;
import session.AppSettings;

import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.api2.queue.RequestQueue;
import ru.telralor.mes.user.auth.session.Session;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Handle for the current ping batch, or null when there is none; it is kept so a later
     * broadcast can dispose it before starting another.
     */
    private Disposable disposable = null;
    private DownloadPrefs downloadPrefs;
    private MesApiService mesApiService;
    private SchedulerProvider schedulerProvider;

    public NetworkStateReceiver(DownloadPrefs downloadPrefs, MesApiService mesApiService, SchedulerProvider schedulerProvider) {
        this.downloadPrefs = downloadPrefs;
        this.mesApiService = mesApiService;
        this.schedulerProvider = schedulerProvider;
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // ping errors are ignored
    }

    private static void restoreNetwork() throws Exception {
        RequestQueue.getInstance().onNetworkRestored();
        NotificationCenter.postNotification(NotificationEvent.NETWORK_CONNECTED);
    }

    // ten pings, each started 100 ms after the previous one
    private Completable buildPingCompletable() {
        List<Completable> sources = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // The delay is i * 100L milliseconds, giving 0, 100 up to 900 for i from 0 to 9.
            Completable pingCompletable = Completable.timer(i * 100L,
                    TimeUnit.MILLISECONDS).andThen(mesApiService.ping().ignoreElement()).onErrorComplete();
            sources.add(pingCompletable);
        }

        return Completable.merge(sources).subscribeOn(schedulerProvider.getIoScheduler());
    }

    @Override public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is logged and ignored, leaving any running ping batch
        // untouched.
        if (intent.getExtras() == null) {
            AppLogger.warn("Получили уведомление о состоянии сети без extras, не обрабатываем", "LESSON_LIFECYCLE");
            return;
        }

        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        boolean connected = networkInfo.isConnected();
        AppLogger.debug("Уведомление о состоянии сети: " + (connected ? "доступна" : "недоступна"), "LESSON_LIFECYCLE");
        if (connected) {
            // Returning here, before the disposal step below, lets an earlier ping batch keep
            // running even though a connection broadcast arrived.
            if (!ProfileManager.getInstance().isLoggedIn()) {
                AppLogger.debug("Не реконнектимся в Jabber, т.к. не залогинены", "JABBER", "LESSON_LIFECYCLE");
                return;
            }
            Session session = AppSettings.getSession();
            JClient jabberClient = session.getjClient();
            // A session that opts out of Jabber and a missing jClient both stop handling, and both
            // log the same warning text.
            if (session.shouldNotUseJabber() || jabberClient == null) {
                AppLogger.warn("не обрабатываем уведомление о состоянии сети, т.к. JabberClient == null",
                        "LESSON_LIFECYCLE");
                return;
            }
        } else {
            //при исчезновении сети обновляем время потери Wifi
            if (ProfileManager.getInstance().isLoggedIn() && !AppSettings.getSession().shouldNotUseJabber()) {
                int profileId = ProfileManager.getCurrentProfile().getProfileId();
                long wifiLossTimestamp = downloadPrefs.getWifiLossTimestamp(profileId);
                // Only a stored 0 is overwritten, so repeated loss broadcasts keep the first time.
                // Example: currentTimeMillis 50,000 with stored 0 saves 49,000, and a later
                // broadcast at 60,000 leaves 49,000.
                if (wifiLossTimestamp == 0) {
                    long updatedWifiLossTimestamp = System.currentTimeMillis() - 1000; //на 1с раньше
                    downloadPrefs.setWifiLossTimestamp(profileId, updatedWifiLossTimestamp);
                    AppLogger.debug("Не подключены к сети. Установили время потери вайфая: " + updatedWifiLossTimestamp,
                            "LESSON_LIFECYCLE", "JABBER");
                } else {
                    AppLogger.debug("Не подключены к сети. Время потери вайфая не нулевое, не обновляем его.",
                            "LESSON_LIFECYCLE");
                }
            }
        }

        // The previous batch is disposed and cleared whichever way the state changed, so the field
        // holds only the newest broadcast's batch.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (connected) {
            // The result is stored so that the next broadcast can dispose it.
            disposable = buildPingCompletable().subscribe(NetworkStateReceiver::restoreNetwork,
                    NetworkStateReceiver::ignoreError);
        } else {
            // Loss is reported straight away, without any pinging.
            RequestQueue.getInstance().onNetworkLost();
            NotificationCenter.postNotification(NotificationEvent.NETWORK_LOST);
        }
    }
}
