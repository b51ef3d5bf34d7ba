/*
 * Assigns each submitted operation a unique id from an atomic counter, keeps the operation in a
 * map until removeOperation is called, and starts it.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OperationRegistry {
    private Map<Integer, Operation> operations = new HashMap<>();
    private AtomicInteger idCounter = new AtomicInteger();

    private int nextId() {
        return idCounter.incrementAndGet();
    }

    public Operation getOperation(int id) {
        return operations.get(id);
    }

    public void removeOperation(int id) {
        operations.remove(id);
    }

    public int submitOperation(Operation operation) {
        int id = nextId();
        String message = String.format("Generated id:%d for submitted operation:%s", id, operation);
        // Stored before start so that code run during start can already find it by id;
        // getOperation returns null for unknown or removed ids.
        operations.put(id, operation);
        operation.start(id);
        return id;
    }
}
