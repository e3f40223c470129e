/*
 * Checks IdWorker.nextId at one fixed millisecond: ids there are consecutive, and once 4096 are
 * used, the next one matches a fresh worker's first id one millisecond later.
 */
package com.zennotec.cocall.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
public class IdWorkerTest {

    @Test
    public void idsInOneMillisecondStayUniqueAndBorrowTheNextOnWrap() {
        IdWorker worker = new IdWorker();
        long ts = 1500000000000L;
        long first = worker.nextId(ts);
        long second = worker.nextId(ts);
        assertEquals(first + 1, second);
        long last = second;
        // The ids first and second plus these 4094 make 4096 ids at ts.
        for (int i = 2; i < 4096; i++) {
            last = worker.nextId(ts);
        }
        long wrapped = worker.nextId(ts);
        assertTrue(wrapped > last);
        assertEquals(new IdWorker().nextId(ts + 1), wrapped);
    }
}
