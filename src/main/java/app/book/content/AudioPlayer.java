/*
 * Plays audio files from the temp folder, keeping one MediaPlayer per audio id in a concurrent
 * map. togglePlayback creates and starts a player for an unknown id, or pauses or resumes the
 * existing one. When playback finishes, the player is released, dropped from the map and the
 * caller's callback runs. pauseAll, stopAll and releaseAll act on every stored player.
 */
package app.book.content;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import app.content2.ContentFolders;
import app.logging.AppLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.telralor.mes.app.App;

public class AudioPlayer {

    private final Map<String, MediaPlayer> players = new ConcurrentHashMap<>();

    private ContentFolders storage;

    /**
     * The most recently created player.
     */
    private MediaPlayer currentPlayer;

    public AudioPlayer(ContentFolders storage) {
        this.storage = storage;
    }

    private void onPlaybackComplete(String audioId, CompletionCallback callback, MediaPlayer player) {
        AppLogger.debug("Плеер закончил играть, isPlaying = " + player.isPlaying(), "CONTENT");
        // The finished player is released and its id freed, so the next toggle for this id builds
        // a fresh player.
        player.release();
        players.remove(audioId);
        if (callback != null) callback.onComplete();
    }

    private void startPlayback(String audioId, CompletionCallback callback) {
        MediaPlayer player = players.get(audioId);
        if (player == null) { // запускаем воспроизведение
            try {
                File audioFile = storage.getTempFolder();
                scanMediaFile(audioFile.getPath());
                // The file is looked up as tempFolder/audioId.
                String filePath = audioFile.getPath() + "/" + audioId;
                Uri audioUri = Uri.fromFile(new File(filePath));
                // Any exception while creating or starting is caught and logged, and the id stays
                // out of the map, so a later toggle tries again.
                currentPlayer = MediaPlayer.create(App.getInstance(), audioUri);
                currentPlayer.setOnCompletionListener(player1 -> onPlaybackComplete(audioId, callback, player1));
                currentPlayer.start();
                players.put(audioId, currentPlayer);
            } catch (Exception exc) {
                AppLogger.warn("Ошибка при запуске аудио.", exc, "CONTENT");
                exc.printStackTrace();
            }
        } else {
            player.start();
        }
    }

    private void scanMediaFile(String filePath) {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filePath)));
    }

    boolean isPlaying(String id) {
        MediaPlayer player = players.get(id);
        return player != null && player.isPlaying();
    }

    public void releaseAll() { // закрываем все
        for (Map.Entry<String, MediaPlayer> entry : players.entrySet()) {
            MediaPlayer player = players.get(entry.getKey());
            if (player != null) {
                player.stop();
                player.release();
            }
        }
        // Entries are released while iterating, and the map is cleared only afterwards.
        players.clear();
    }

    public void pauseAll() { // приостанавливаем все
        for (Map.Entry<String, MediaPlayer> entry : players.entrySet()) {
            MediaPlayer player = players.get(entry.getKey());
            player.pause();
        }
    }

    public void togglePlayback(String audioId, CompletionCallback callback) { // воспроизведение по id аудио
        MediaPlayer player = players.get(audioId);
        if (player == null) { // плеера нет
            startPlayback(audioId, callback);
        } else {
            // An existing id toggles between paused and playing and is not recreated here.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    public void stopAll() { // завершение всех плееров
        for (Map.Entry<String, MediaPlayer> entry : players.entrySet()) {
            MediaPlayer player = players.get(entry.getKey());
            if (player != null) {
                player.stop();
                player.release();
                // ConcurrentHashMap iterators tolerate removal during the loop, so each entry is
                // dropped as it is stopped.
                players.remove(entry.getKey());
            }
        }
    }

    public interface CompletionCallback {
        void onComplete();
    }
}
