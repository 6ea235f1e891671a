package app.server;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

public final class AutoReplyServer extends r.d.m.b_2 {

    /**
     * Open client connections. Entries are removed on close or error, and broadcast reads this
     * set.
     */
    public Set<r.d.c> connections = new HashSet<>();

    public AutoReplyServer(int port) {
        // InetSocketAddress(port) binds the wildcard address, so every local interface listens on
        // that port.
        super(new InetSocketAddress(port), r.d.m.b_2.w, null);
    }

    // Called when a client connection is closed.
    @Override
    public void j(r.d.c conn, int code, String reason, boolean remote) {
        Set<r.d.c> connections = this.connections;
        if (connections == null) {
            throw new NullPointerException();
        }
        // Removing a connection that is not in the set leaves it unchanged.
        connections.remove(conn);
        InetSocketAddress socketAddress = conn.c();
        InetAddress address = socketAddress.getAddress();
        Log.e("Closed connection to ", address.getHostAddress());
    }

    // Called on a socket error; conn may be null.
    @Override
    public void k(r.d.c conn, Exception ex) {
        // With no connection only the error is logged, and the set stays as it was.
        if (conn != null) {
            InetSocketAddress socketAddress = conn.c();
            InetAddress address = socketAddress.getAddress();
            Log.e("ERROR from ", address.getHostAddress());
            Set<r.d.c> connections = this.connections;
            if (connections == null) {
                throw new NullPointerException();
            }
            connections.remove(conn);
        }
        Log.e("Websocket error: ", ex.getMessage());
    }

    public final void broadcast(String message) {
        Set<r.d.c> connections = this.connections;
        if (connections == null) {
            throw new NullPointerException();
        }
        for (r.d.c con : connections) {
            // Every tracked connection gets the same message; an empty set sends nothing.
            con.a(message);
        }
    }
}
