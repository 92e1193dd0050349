package com.sylarix.lib;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts blocking sections (for example a splash cover). The listeners hear when the first block
 * begins and when the last one ends.
 */
public class BlockingManager {

    public interface IBlockingSectionListener {
        void onEnterBlockingSection();
        void onLeaveBlockingSection();
    }

    private static final List<IBlockingSectionListener> sListeners = new CopyOnWriteArrayList<>();
    private static final Set<UUID> sBlocks = new HashSet<>();

    public static void addBlockingListener(IBlockingSectionListener listener) {
        sListeners.add(listener);
    }

    /**
     * Returns the id that ends this block through unblock.
     */
    public static synchronized UUID block() {
        UUID id = UUID.randomUUID();
        sBlocks.add(id);
        if (sBlocks.size() == 1) {
            for (IBlockingSectionListener listener : sListeners) {
                listener.onEnterBlockingSection();
            }
        }
        return id;
    }

    /**
     * An unknown id changes nothing.
     */
    public static synchronized void unblock(UUID id) {
        if (sBlocks.remove(id) && sBlocks.isEmpty()) {
            for (IBlockingSectionListener listener : sListeners) {
                listener.onLeaveBlockingSection();
            }
        }
    }
}
