/*
 * Singleton that sends Request objects on a ten-thread pool and keeps the ones that must survive
 * failure or a lack of network in a concurrent queue, saved to one file per profile. init supplies
 * the folder, network check and result callbacks; onLogin then stores the token and profile, loads
 * the saved queue and starts a TaskSubmitter that hands due requests to the pool every 8 seconds.
 * Each Task reports back through onRequestFailed or onRequestAccomplishedSuccessfully. These apply
 * the type's retry policy, remove finished requests, rewrite the file and forward a TaskResult.
 * Logout and network loss stop the submitter.
 */
package ru.telralor.mes.api2.queue;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.telralor.mes.api2.core.HttpException;
import ru.telralor.mes.user.auth.session.Session;

public class RequestQueue implements Request.TaskCallbacks {

    public interface RequestQueueCallbacks {
        void onTaskResult(TaskResult result, Object parsedResponse);
    }

    /**
     * Outcome passed to RequestQueueCallbacks; exception is set only on failures reported by a
     * Task, so the immediate offline rejection in addRequestAsync carries none.
     */
    public static class TaskResult {

        public enum Result {
            SUCCESS, FAIL
        }

        public final TaskType type;
        public final Result result;
        public final Object requestMeta;

        public Exception exception;
        // nullable

        public TaskResult(TaskType type, Result result, Object requestMeta) {
            this.type = type;
            this.result = result;
            this.requestMeta = requestMeta;
        }

        public boolean isFail() {
            return this.result == Result.FAIL;
        }

        public boolean isOk() {
            return this.result == Result.SUCCESS;
        }

        @Override
        public String toString() {
            return "TaskResult{" +
                    "type=" + type +
                    ", result=" + result +
                    ", requestMeta=" + requestMeta +
                    ", exception=" + exception +
                    '}';
        }
    }

    public interface NetworkAware {
        boolean isNetworkAvailable();
    }


    private static final String CACHE_FILENAME_PREFIX = "post_request_queue_";

    /**
     * Period of a submitter pass in milliseconds; HOUR_IN_MILLIS is 3,600,000 and sets the delay
     * for postponed requests.
     */
    private static final int UPDATE_INTERVAL = 8000; // 8 seconds
    private static final int HOUR_IN_MILLIS = 1000 * 60 * 60;
    private static final int THREAD_COUNT = 10;

    public static final String TAG = "REQUEST_QUEUE";

    /**
     * Requests waiting to be sent, or in flight with a retry policy. findOppositeRequest,
     * saveQueueInternal and TaskSubmitter iterate it while holding its monitor.
     */
    final Queue<Request> requests = new ConcurrentLinkedQueue<>();

    /**
     * Core and maximum sizes are both 10 and the work queue is unbounded, so at most 10 tasks run
     * at once and the rest wait. Because the constructor allows core timeout, idle threads end
     * after 10 seconds.
     */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private TaskSubmitter taskSubmitter;
    private ScheduledFuture<?> taskSubmitterFuture;
    private static final RequestQueue instance = new RequestQueue();

    private File serializationFolder;

    int profileId;
    String authToken;

    NetworkAware networkAware;

    private RequestQueueCallbacks callbacks;

    private RequestQueue() {

        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Replaces the in-memory queue with the list saved for the current profileId; a missing file
     * or a read error leaves it empty.
     */
    private void deserializeQueue() {

        File file = getSerializationFile();

        requests.clear();
        if (!file.exists()) {
            return;
        }
        List<Request> restoredList;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            restoredList = (List<Request>) ois.readObject();

            // Restored requests start from defaultStatus with the full 10 retries, since their
            // transient state was not written.
            for (Request r1 : restoredList) {
                r1.status = r1.defaultStatus;
                r1.retriesLeft = Request.MAX_RETRIES;
            }

        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            restoredList = new ArrayList<>();
        }finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        requests.addAll(restoredList);
    }

    /**
     * Returns the first waiting (PENDING or POSTPONED) request that cancels r; requests already
     * EXECUTING are never matched.
     */
    private Request findOppositeRequest(Request r) {
        synchronized (requests) {
            for (Request request : requests) {
                if ((request.status == Request.RequestStatus.PENDING || request.status == Request.RequestStatus.POSTPONED)
                        && request.isOpposite(r)) {
                    return request;
                }
            }
        }
        return null;
    }

    /**
     * Must run before other calls, since addRequestAsync, the submitter and the result handlers
     * use networkAware and callbacks without null checks.
     */
    public static void init(File serializationFolder, NetworkAware networkAware, RequestQueueCallbacks callbacks) {

        instance.serializationFolder = serializationFolder;
        instance.networkAware = networkAware;
        instance.callbacks = callbacks;
    }

    private void launchTaskSubmitter() {

        taskSubmitter = new TaskSubmitter(this);
        taskSubmitterFuture = timer.scheduleAtFixedRate(taskSubmitter, 0, UPDATE_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * The file is rewritten only when the request was present, so removing the same request twice
     * costs no second write.
     */
    private  void removeRequestAndSave(Request request) {

        if (requests.remove(request)) {
            saveQueue();
        }
    }

    /**
     * Copies the queue into an ArrayList under its monitor and writes that list over the profile's
     * file.
     */
    private void saveQueueInternal() {
        synchronized (requests) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(getSerializationFile());
                oos = new ObjectOutputStream(fos);
                ArrayList<Request> list = new ArrayList<Request>(requests);
                oos.writeObject(list);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cancel(false) lets a pass already running finish; clearing the fields makes the next launch
     * build a fresh TaskSubmitter.
     */
    private void stopTaskSubmitter() {
        if (taskSubmitterFuture != null) {
            if (!taskSubmitterFuture.isCancelled()) {
                taskSubmitterFuture.cancel(false);
            }
        }
        taskSubmitter = null;
        taskSubmitterFuture = null;
    }

    /**
     * Network state is read once on the caller thread and reused inside the pooled job. With no
     * network and a type that can't wait offline, FAIL is reported at once on the caller thread,
     * with no exception and a null response.
     */
    public void addRequestAsync(Request request) {

        boolean isNetworkAvailable = networkAware.isNetworkAvailable();

        if (isNetworkAvailable || request.taskType.canBeEnqueued()) {
            executor.execute(() -> {
                // When a waiting request cancels this one, the old one is removed and the new one
                // is dropped, so neither is sent.
                Request oppositeRequest = findOppositeRequest(request);
                if (oppositeRequest != null) {
                    log("Removing request " + oppositeRequest + " which is opposite to newly added " + request);
                    removeRequestAndSave(oppositeRequest);
                } else {
                    if (isNetworkAvailable) {
                        request.status = Request.RequestStatus.EXECUTING;
                        // Only retried types stay in the queue while executing; a NO_RETRY request
                        // sent now lives only in its Task.
                        if (request.taskType.getRetryPolicy() != TaskType.RetryPolicy.NO_RETRY) {
                            requests.add(request);
                            saveQueue();
                        }
                        executor.execute(new Task(request, RequestQueue.this, authToken, profileId));
                    } else {
                        // Offline requests are queued whatever their policy; TaskSubmitter later
                        // sends them and drops the NO_RETRY ones from the queue.
                        request.status = Request.RequestStatus.PENDING;
                        requests.add(request);
                        saveQueue();
                    }
                }
            });
        } else {
            callbacks.onTaskResult(new TaskResult(request.taskType, TaskResult.Result.FAIL, request.meta), null);
        }
    }

    /**
     * The reload holds the class lock that saveQueue also takes, so a save can't interleave with
     * it.
     */
    public void onLogin(Session session, int profileId) {

        this.authToken = session.getAuthenticationToken();
        this.profileId = profileId;
        synchronized (RequestQueue.class) {
            deserializeQueue();
        }
        stopTaskSubmitter();
        launchTaskSubmitter();
    }

    public void onLogout() {
        authToken = null;
        stopTaskSubmitter();
    }

    public synchronized void onNetworkLost() {
        stopTaskSubmitter();
    }

    /**
     * Cancels any running schedule before launching, so only one submitter stays periodic, and its
     * first pass starts immediately.
     */
    public synchronized void onNetworkRestored() {
        if (taskSubmitterFuture != null) {
            if (!taskSubmitterFuture.isCancelled()) {
                taskSubmitterFuture.cancel(false);
            }
        }
        launchTaskSubmitter();
    }

    /**
     * Results from a Task started under a different token than the current one, such as before
     * logout, are only logged.
     */
    @Override
    public void onRequestFailed(Request request, String authorizationToken, Exception exception) {

        if (exception instanceof HttpException) {
            HttpException httpException = (HttpException) exception;
            Log.w(RequestQueue.TAG, String.format("onRequestFailed(%s, %s", httpException.getDetailMessage(), request), exception);
        } else {
            Log.w(RequestQueue.TAG, String.format("onRequestFailed(%s, %s)", request,
                    authorizationToken != null ? "<hidden>" : null), exception);
        }
        if (matchesCurrentSession(authorizationToken)) {

            boolean canRetryOnError = request.taskType.canRetryOnError(exception);

            switch (request.taskType.getRetryPolicy()) {
                // NO_RETRY requests are not in the queue at this point, so only the failure is
                // reported, and only while logged on.
                case NO_RETRY:
                    if (isLogonOnline()) {
                        TaskResult taskResult = new TaskResult(request.taskType, TaskResult.Result.FAIL, request.meta);
                        taskResult.exception = exception;
                        callbacks.onTaskResult(taskResult, null);
                    }
                    break;
                // retriesLeft starts at 10, and each retryable failure while logged on sets
                // PENDING and decrements it. The first send plus 10 retries gives 11 attempts, and
                // the 11th failure removes the request and reports FAIL. A non-retryable error
                // removes it at once.
                case RETRY_10_TIMES:
                    if (request.retriesLeft <= 0 || !canRetryOnError) {
                        removeRequestAndSave(request);
                        if (isLogonOnline()) {
                            TaskResult taskResult = new TaskResult(request.taskType, TaskResult.Result.FAIL, request.meta);
                            taskResult.exception = exception;
                            callbacks.onTaskResult(taskResult, null);
                        }
                    } else {
                        // While logged out the status stays EXECUTING; it returns to PENDING only
                        // when onLogin reloads the queue from the file.
                        if (isLogonOnline()) {
                            request.status = Request.RequestStatus.PENDING;
                            request.retriesLeft--;
                        }
                    }
                    break;
                // Each cycle allows 10 quick retries. The failure after them resets the count to
                // 10, postpones the request by one hour (sendAt = now + 3,600,000 ms) and reports
                // FAIL while keeping it queued. A non-retryable error reports FAIL and then
                // removes the request.
                case RETRY_FOREVER_10_TIMES_1_HOUR_INTERVAL:
                    if (isLogonOnline()) {
                        if (!canRetryOnError) {
                            TaskResult taskResult = new TaskResult(request.taskType, TaskResult.Result.FAIL, request.meta);
                            taskResult.exception = exception;
                            callbacks.onTaskResult(taskResult, null);
                            removeRequestAndSave(request);
                        } else {
                            if (request.retriesLeft > 0) {
                                request.status = Request.RequestStatus.PENDING;
                                request.retriesLeft--;
                            } else {
                                request.retriesLeft = Request.MAX_RETRIES;
                                request.status = Request.RequestStatus.POSTPONED;
                                request.sendAt = System.currentTimeMillis() + HOUR_IN_MILLIS;
                                TaskResult taskResult = new TaskResult(request.taskType, TaskResult.Result.FAIL, request.meta);
                                taskResult.exception = exception;
                                callbacks.onTaskResult(taskResult, null);
                            }
                        }
                    }
                    break;
            }
        } else {
            log("REQUEST_QUEUEonRequestFailed, not matches current session.");
        }
    }

    @Override
    public void onRequestAccomplishedSuccessfully(Request request, Object parsedResponse, String authToken) {

        log("REQUEST_QUEUE" + "onRequestAccomplishedSuccessfully, " + request + "\nParsed response: " + parsedResponse);

        // Only a result from the current session removes the request, and the success is forwarded
        // only while logged on.
        if (matchesCurrentSession(authToken)) {
            removeRequestAndSave(request);
            if (isLogonOnline()) {
                TaskResult taskResult = new TaskResult(request.taskType, TaskResult.Result.SUCCESS, request.meta);
                callbacks.onTaskResult(taskResult, parsedResponse);
            }
        } else {
            log("REQUEST_QUEUEonRequestAccomplishedSuccessfully, not matches current session.");
        }
    }

    void saveQueue() {
        synchronized (RequestQueue.class) {
            saveQueueInternal();
        }
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    /**
     * One file per profile; for example, profileId 42 gives post_request_queue_42 in the folder
     * from init.
     */
    private File getSerializationFile() {
        return new File(serializationFolder, CACHE_FILENAME_PREFIX + profileId);
    }

    private static void log(String s) {
        Log.d(TAG, s);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with no session a Task that ran without a
     * token still matches.
     */
    private boolean matchesCurrentSession(String authToken) {
        return TextUtils.equals(authToken, this.authToken);
    }

    public RequestQueueCallbacks getCallbacks() {
        return callbacks;
    }

    boolean isDeserialized() {
        return requests != null;
    }

    boolean isLogonOnline() {
        return authToken != null;
    }

}
