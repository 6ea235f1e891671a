package app.server;

import android.util.Log;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

public final class AutoReplyServer extends WebSocketServer {

    /**
     * Client connections. Entries are removed on close or error; broadcast reads the server's own
     * getConnections().
     */
    public Set<WebSocket> connections = new HashSet<>();

    public AutoReplyServer(int port) {
        // InetSocketAddress(port) binds the wildcard address, so every local interface listens on
        // that port.
        super(new InetSocketAddress(port), WebSocketServer.DECODERS, null);
    }

    // Called when a client connects. WebSocketServer itself keeps the open connections, which
    // broadcast reads through getConnections().
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    // Clients only listen; a text they send is ignored.
    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onStart() {
    }

    // Called when a client connection is closed.
    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // Removing a connection that is not in the set leaves it unchanged.
        connections.remove(conn);
        InetSocketAddress socketAddress = conn.getRemoteSocketAddress();
        InetAddress address = socketAddress.getAddress();
        Log.e("Closed connection to ", address.getHostAddress());
    }

    // Called on a socket error; conn may be null.
    @Override
    public void onError(WebSocket conn, Exception ex) {
        // With no connection only the error is logged, and the set stays as it was.
        if (conn != null) {
            InetSocketAddress socketAddress = conn.getRemoteSocketAddress();
            InetAddress address = socketAddress.getAddress();
            Log.e("ERROR from ", address.getHostAddress());
            connections.remove(conn);
        }
        Log.e("Websocket error: ", ex.getMessage());
    }

    public final void broadcast(String message) {
        for (WebSocket con : getConnections()) {
            // Every open connection gets the same message; an empty set sends nothing.
            con.send(message);
        }
    }
}
