/*
 * Keeps incoming lesson commands from being applied twice, per sender nick, using the DAO as
 * storage. For each nick it stores the latest handled send time and the handled commands
 * themselves. isAlreadyHandled decides by comparing a command's send time with that stored time,
 * and it reads the saved commands only when the times are equal. onBunchOfCommandsHandled records
 * a processed batch on the profile executor. Each check also remembers its inputs for the getLast*
 * getters.
 */
package ru.telralor.mes.api2.jabber.muc;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.cursor.MucCommandDao;

import app.logging.AppLogger;

import app.content3.ProfileManager;

import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.UnparsedMucCommand;

public class AlreadyHandledCommandsManager {
    private long lastHandledCommandsTill;
    private long lastCommandSendTime;
    private String lastSenderNick;
    /**
     * Filled with the commands loaded on an equal-time check. It is keyed by time only, so a later
     * check for another sender with the same send time replaces the entry.
     */
    private final LongSparseArray<List<UnparsedMucCommand>> commandsForTimeMap = new LongSparseArray<>(); // ключ - время отправки команд, значение - список команд, полученных в это время
    /**
     * Starts at construction time, so no cleanup can run within the first CLEANUP_EVERY
     * milliseconds.
     */
    private long lastCleanup; // время последней попытки очистки БД
    private static final long CLEANUP_EVERY = 10000; // минимальный интервал между попытками очистки БД, миллисекунды
    private final MucCommandDao source;

    public AlreadyHandledCommandsManager(MucCommandDao source) {
        this.source = source;
        lastCleanup = System.currentTimeMillis();
    }

    /**
     * Gives 0 for an empty list, so an empty batch never moves the stored time forward.
     */
    private long getMaxQueryTime(List<MucCommandExtended> handledCommands) {
        long maxSendTime = 0;
        for (MucCommandExtended handledCommand : handledCommands) {
            maxSendTime = Math.max(maxSendTime, handledCommand.getSendTime());
        }
        return maxSendTime;
    }

    /**
     * Сохраняем информацию об уже обработанных командах в БД, чтобы не обработать одну и ту же команду дважды.
     * Сначала обновляем время последней обработанной команды, а после - добавляем сами команды в БД.
     * @param newCommands обработанные команды
     * @param senderNick ник отправителя команд
     */
    private void processHandledCommands(List<MucCommandExtended> newCommands, String senderNick) {
        long lastHandledTimeForSenderNick = source.loadTime(senderNick);
        long maxSendTimeForNewCommands = getMaxQueryTime(newCommands);

        boolean doCleanup = false;
        // Cleanup is considered only when the batch moves the stored time forward. For example,
        // stored 1000 and batch max 1500 saves 1500, then clears if at least 10000 ms have passed
        // since the last clear. A batch with max 900 saves its commands without touching the time.
        if (maxSendTimeForNewCommands > lastHandledTimeForSenderNick) {
            doCleanup = true;
            source.saveTime(senderNick, maxSendTimeForNewCommands);
        }
        if (doCleanup) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastCleanup >= CLEANUP_EVERY) {
                // Runs before saveCommands, so the clear cannot remove the batch just handled;
                // those commands are written afterwards.
                source.clearCommandsForSender(senderNick);
                lastCleanup = nowTime;
            }
        }
        source.saveCommands(newCommands);
    }

    /**
     * Keeps the original order within each nick; a null nick becomes its own key, since HashMap
     * accepts null.
     */
    private Map<String, List<MucCommandExtended>> splitBySenderNick(List<MucCommandExtended> mucCommandsList) {
        Map<String, List<MucCommandExtended>> mucCommandsBySenderNickMap = new HashMap<>();
        for (MucCommandExtended command : mucCommandsList) {
            String commandSenderNick = command.getSenderNick();
            List<MucCommandExtended> commandsList = mucCommandsBySenderNickMap.get(commandSenderNick);
            if (commandsList == null) {
                commandsList = new ArrayList<>();
                mucCommandsBySenderNickMap.put(commandSenderNick, commandsList);
            }
            commandsList.add(command);
        }
        return mucCommandsBySenderNickMap;
    }

    /**
     * @param commandToCheck команда, о которой необходимо понять, обработана ли она или нет
     * @return true, если команда уже обработана
     */
    public boolean isAlreadyHandled(MucCommandExtended commandToCheck) {
        long commandSendTime = commandToCheck.getSendTime();
        long lastHandledTimeForSenderNick = source.loadTime(commandToCheck.getSenderNick());
        // The last-check fields are set before parsing, so they reflect this command even when
        // parsing fails below.
        lastCommandSendTime = commandSendTime;
        lastHandledCommandsTill = lastHandledTimeForSenderNick;
        lastSenderNick = commandToCheck.getSenderNick();
        UnparsedMucCommand unparsedToCheck = UnparsedMucCommand.fromExtended(commandToCheck);
        // A command that cannot be converted is reported as not handled, so it will be processed.
        if (unparsedToCheck == null) {
            AppLogger.warn("Ошибка при парсинге", new Throwable(), "LESSON_LIFECYCLE", "IN_LESSON");
            return false;
        }
        // With a stored time of 2000: a command at 2500 gives false, one at 1500 gives true, and
        // one at 2000 falls through to compare against the commands saved for that nick at 2000.
        if (commandSendTime > lastHandledTimeForSenderNick) {
            return false; // данная команда точно еще не обрабатывалась
        } else if (commandSendTime < lastHandledTimeForSenderNick) {
            return true; // данная команда уже обрабатывалась
        }
        // если commandSendTime не больше и не меньше, значит они равны, значит есть вероятность дубликатов;
        List<UnparsedMucCommand> commandsForTime = source.loadCommands(commandToCheck.getSenderNick(), commandSendTime);
        commandsForTimeMap.put(commandSendTime, commandsForTime);
        for (UnparsedMucCommand test : commandsForTime) {
            // Depends on UnparsedMucCommand.equals to tell apart different commands that share a
            // sender and send time.
            if (test.equals(unparsedToCheck)) {
                return true; // такая команда уже сохранена, т.е. уже обработана
            }
        }
        return false; // среди сохраненных команд с тем же временем совпадающей нет
    }

    public long getLastCommandSendTime() {
        return lastCommandSendTime;
    }

    public long getLastHandledCommandsTill() {
        return lastHandledCommandsTill;
    }

    public String getLastSenderNick() {
        return lastSenderNick;
    }

    /**
     * Асинхронно сохраняет в БД информацию об обработанных командах, сгруппированных по нику отправителя.
     * @param mucCommandsList обработанные MUC-команды
     */
    public void onBunchOfCommandsHandled(List<MucCommandExtended> mucCommandsList) {
        // The list is read inside the task, so the caller must not change it after this call.
        // Until the task runs, isAlreadyHandled still sees the previously stored times and
        // commands.
        ProfileManager.getInstance().getBackgroundWorker().execute(() -> {
            Map<String, List<MucCommandExtended>> sendersNick2commandsMap = splitBySenderNick(mucCommandsList);
            Set<Map.Entry<String, List<MucCommandExtended>>> entries = sendersNick2commandsMap.entrySet();
            for (Map.Entry<String, List<MucCommandExtended>> entry : entries) {
                processHandledCommands(entry.getValue(), entry.getKey());
            }
        });
    }
}
