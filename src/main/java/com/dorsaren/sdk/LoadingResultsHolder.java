/*
 * Keeps one shared loading Future per request tag with a reference count, so requests with the
 * same tag reuse one result. An entry is dropped when its last user removes it. All public methods
 * synchronize on the holder, which guards both the HashMap and the counts.
 */
package com.dorsaren.sdk;

import com.dorsaren.sdk.dto.PlayerRequest;
import com.dorsaren.sdk.dto.PlayerResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class LoadingResultsHolder {

    private final String simpleName = LoadingResultsHolder.class.getSimpleName();

    /**
     * Reference-counted loading result.
     */
    static class Result {

        private int refCount = 0;
        final Future<PlayerResponse> future;

        Result(Future<PlayerResponse> future) {
            this.future = future;
        }

        void retain() {
            refCount++;
        }

        void release() {
            refCount--;
        }
    }

    private final Map<String, Result> results = new HashMap<>();

    /**
     * Returns null when the tag is unknown. Otherwise it raises the count, so each non-null return
     * must be matched by one later remove.
     */
    public synchronized Future<PlayerResponse> getResult(PlayerRequest request) {
        Result result = results.get(request.getTag());
        if (result == null) {
            return null;
        }
        result.retain();
        int refCount = result.refCount;
        results.put(request.getTag(), result);
        return result.future;
    }

    /**
     * If the tag is already present, the given future is ignored and the stored one kept, though
     * the count still rises.
     */
    public synchronized void putResult(PlayerRequest request, Future<PlayerResponse> future) {
        Result result = results.get(request.getTag());
        if (result != null) {
            result.retain();
            results.put(request.getTag(), result);
            return;
        }
        Result newResult = new Result(future);
        newResult.retain();
        results.put(request.getTag(), newResult);
    }

    /**
     * Returns true only when this call brings the count to zero and drops the entry. For example,
     * put then get gives 2; the first remove returns false at 1, and the second returns true at 0.
     * An unknown tag returns false.
     */
    public synchronized boolean remove(PlayerRequest request) {
        Result result = results.get(request.getTag());
        if (result == null) {
            return false;
        }
        int refCount = result.refCount;
        result.release();
        if (result.refCount <= 0) {
            results.remove(request.getTag());
            return true;
        }
        return false;
    }
}
