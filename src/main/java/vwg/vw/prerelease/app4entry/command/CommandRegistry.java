/*
 * Maps each command type to one command, keeping insertion order. Registering a type again
 * replaces the earlier command, and find returns null for a type that was never registered. clear
 * detaches the viewer from each command and then removes it.
 */
package vwg.vw.prerelease.app4entry.command;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandRegistry {
    private final Map<Command.CommandType, Command<CommandParams, ?>> entries = new LinkedHashMap<>();

    public synchronized void register(Command.CommandType type, Command<CommandParams, ?> command) {
        entries.put(type, command);
    }

    public synchronized Command<CommandParams, ?> find(Command.CommandType typeKey) {
        return entries.get(typeKey);
    }

    public void clear() {
        // The iterator's remove is used so that entries can be dropped while the map is being
        // walked.
        for (Iterator<Map.Entry<Command.CommandType, Command<CommandParams, ?>>> it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Command.CommandType, Command<CommandParams, ?>> value = it.next();
            value.getValue().clearMapViewer();
            it.remove();
        }
    }
}
