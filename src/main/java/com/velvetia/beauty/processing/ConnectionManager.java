package com.velvetia.beauty.processing;

import java.util.ArrayList;

/**
 * Runs the pushed requests, each on a thread of its own, at most MAX_CONNECTIONS at a time; the
 * others wait in order until a running one completes.
 */
public class ConnectionManager {

    public static final int MAX_CONNECTIONS = 5;
    private static ConnectionManager instance;

    private final ArrayList<ConnectionHandler> active = new ArrayList<ConnectionHandler>();
    private final ArrayList<ConnectionHandler> queue = new ArrayList<ConnectionHandler>();

    public static synchronized ConnectionManager getInstance() {
        if (instance == null)
            instance = new ConnectionManager();
        return instance;
    }

    public synchronized void push(ConnectionHandler connection) {
        queue.add(connection);
        startNext();
    }

    public synchronized void didComplete(ConnectionHandler connection) {
        active.remove(connection);
        startNext();
    }

    private void startNext() {
        if (!queue.isEmpty() && active.size() < MAX_CONNECTIONS) {
            ConnectionHandler next = queue.remove(0);
            active.add(next);
            new Thread(next).start();
        }
    }
}
