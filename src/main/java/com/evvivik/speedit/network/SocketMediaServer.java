/*
 * Runs a TCP server that hands each accepted connection to a SendFileTask for one shared media
 * entity, and passes the tasks' reports to a callback on the thread that built the server.
 * startServer opens the listening socket and starts a ServerThread whose accept loop feeds a pool
 * of ten workers. stopServer raises a flag and closes that socket, which ends the blocking accept
 * with an IOException and shuts the pool down. Workers report through a Handler by message code,
 * and handleMessage turns these into delegate calls, keeping the list of clients that have
 * started.
 */
package com.evvivik.speedit.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SocketMediaServer {

    private static final String TAG = SocketMediaServer.class.getName();

    /**
     * Opened by ServerThread's constructor and kept here so stopServer can close it; it stays null
     * until startServer manages to bind it.
     */
    ServerSocket socket = null;

    /**
     * Grows by one entry per HANDLE_UPLOAD_START message and is never cleared, so a restarted
     * server keeps earlier clients.
     */
    private List<WiFiP2pServiceClients> clientServiceList;
    private SocketMediaServerCallback delegate;
    private Context context;

    /**
     * Message codes sent in msg.what; handleMessage acts on start, progress and finish, and any
     * other code passes without a delegate call.
     */
    public static final int HANDLE_UPLOAD_START = 257;
    public static final int HANDLE_UPLOAD_ERROR = 258;
    public static final int HANDLE_UPLOAD_PROGRESS = 259;
    public static final int HANDLE_UPLOAD_FINISH = 260;



    public SocketMediaServer(SocketMediaServerCallback callback, Context context){
        delegate = callback;
        clientServiceList = new ArrayList<>();
        this.context = context;

    }

    Handler.Callback handlerSocketServerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_UPLOAD_START:
                    WiFiP2pServiceClients client = (WiFiP2pServiceClients)msg.obj;
                    // For this code msg.obj must hold a WiFiP2pServiceClients, or the cast throws
                    // ClassCastException.
                    clientServiceList.add(client);
                    if(delegate != null){
                        delegate.onServiceClientUpdate(clientServiceList);
                    }
                    break;
                case HANDLE_UPLOAD_PROGRESS:
                    if(delegate != null)
                        delegate.onUploadProgressUpdate(msg.arg1, msg.arg2);
                    break;
                case HANDLE_UPLOAD_FINISH:
                    Log.i(TAG, "HANDLE_UPLOAD_FINISH:");
                    if(delegate != null)
                        delegate.onClientFinishDownload();
                    break;
            }
            // Returning true marks every message as handled, unknown codes included.
            return true;
        }
    };

    /**
     * Built during field initialisation, so it binds to the Looper of the thread constructing
     * SocketMediaServer, and every delegate call runs on that thread rather than on the pool
     * threads.
     */
    private Handler handler = new Handler(handlerSocketServerCallback);

    private ServerThread serverThread;


    /**
     * The accept loop only reads this after accept returns, so closing the socket is what ends a
     * waiting server.
     */
    private boolean stopServer;



    /**
     * If the port cannot be bound, the IOException is logged and swallowed and no thread is
     * started.
     */
    public void startServer(MediaEntity mediaEntity){
        try {
            serverThread = new ServerThread(mediaEntity,handler, context);
            serverThread.start();
        } catch (IOException e) {
            Log.i("DEBUG", "STATE 1");
            e.printStackTrace();
        }
    }


    public void stopServer(){
        stopServer = true;
        // the socket is null when the server was never started
        if (socket == null)
            return;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private class ServerThread extends Thread{

        private Handler handler;
        private MediaEntity mediaEntity;
        /**
         * Counts accepted connections from zero and goes to each SendFileTask, so the first client
         * gets 0 and the second gets 1.
         */
        private int threadIndex;
        private final int THREAD_COUNT = 10;
        /**
         * Ten core and maximum threads with an unbounded queue: an eleventh simultaneous client
         * waits in the queue until a worker frees up.
         */
        private final ThreadPoolExecutor pool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 10,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());


        public ServerThread(MediaEntity mediaEntity, Handler handler, Context context) throws IOException {
            try {
                socket = new ServerSocket(WifiP2pMediaServer.SERVER_PORT);
                this.handler = handler;
                this.mediaEntity = mediaEntity;
                this.threadIndex = 0;
                Log.d(TAG, "Socket Started");

            } catch (IOException e) {
                e.printStackTrace();
                // Nothing has run on the pool yet; shutting it down releases it before the
                // exception reaches startServer.
                pool.shutdownNow();
                throw e;
            }
        }

        public void run() {

            try {
                // Resets the flag so a restarted server loops again after an earlier stopServer.
                stopServer = false;
                while (!stopServer) {
                    Log.d(TAG, "Wainting client");

                    // accept blocks until a client connects and throws once the socket is closed,
                    // which is how the loop exits.
                    pool.execute(new SendFileTask(socket.accept(), handler, threadIndex,
                            mediaEntity, context));
                    threadIndex++;
                    Log.d(TAG, "Launching the I/O handler");
                }
            } catch (IOException e) {
                try {
                    if (socket != null && !socket.isClosed())
                        socket.close();
                } catch (IOException ioe) {
                }
                e.printStackTrace();
                pool.shutdownNow();
            }
        }

    }
}
