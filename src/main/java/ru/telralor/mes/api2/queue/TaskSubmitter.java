/*
 * Periodic pass, run by RequestQueue's timer, that moves due requests from the queue onto its
 * pool. Each submitted request becomes EXECUTING, so later passes skip it until a failure handler
 * sets it back to PENDING or POSTPONED.
 */
package ru.telralor.mes.api2.queue;

import java.util.Iterator;
import java.util.TimerTask;

public class TaskSubmitter extends TimerTask {

    private final RequestQueue queue;
    private final int profileId;

    TaskSubmitter(RequestQueue queue) {
        this.queue = queue;
        // Captured so that a submitter left over from an earlier login sends nothing once the
        // queue's profile changes.
        this.profileId = queue.profileId;
    }

    /**
     * A request is due when PENDING, or when POSTPONED with a sendAt already past; a sendAt of 0
     * never counts.
     */
    private boolean shouldAddToExecutor(Request request) {

        boolean shouldAdd = false;

        if (request.status == Request.RequestStatus.PENDING) {
            shouldAdd = true;
        }

        if (request.status == Request.RequestStatus.POSTPONED && request.sendAt > 0 && request.sendAt < System.currentTimeMillis()) {
            shouldAdd = true;
        }
        return shouldAdd;
    }

    @Override
    public void run() {

        synchronized (queue.requests) {
            if (queue.isLogonOnline() && queue.profileId == profileId && queue.isDeserialized() && queue.requests.size() > 0 && queue.networkAware.isNetworkAvailable()) {
                Iterator<Request> iter = queue.requests.iterator();
                boolean hasRemoved = false;
                while (iter.hasNext()) {
                    Request nextRequest = iter.next();

                    if (shouldAddToExecutor(nextRequest)) {

                        Task worker = new Task(nextRequest, queue, queue.authToken, queue.profileId);
                        nextRequest.status = Request.RequestStatus.EXECUTING;
                        nextRequest.sendAt = 0;
                        queue.executor.submit(worker);
                        // NO_RETRY requests leave the queue and the file once handed off, since
                        // their failure is never retried.
                        if (nextRequest.taskType.getRetryPolicy() == TaskType.RetryPolicy.NO_RETRY) {
                            iter.remove();
                            hasRemoved = true;
                        }
                    }
                }
                if (hasRemoved)
                    queue.saveQueue();
            }
        }
    }
}
