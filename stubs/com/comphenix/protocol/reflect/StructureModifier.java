// Stand-in of ProtocolLib, not the real one: a packet's fields of one kind, by index.
package com.comphenix.protocol.reflect;

import java.util.Map;
import java.util.TreeMap;

public class StructureModifier<T> {
    private final Map<Integer, T> values = new TreeMap<>();

    public T read(int index) {
        return values.get(index);
    }

    /**
     * This takes any index, unlike ProtocolLib, which throws past a packet's fields.
     */
    public StructureModifier<T> write(int index, T value) {
        values.put(index, value);
        return this;
    }

    @Override
    public String toString() {
        return values.values().toString();
    }
}
