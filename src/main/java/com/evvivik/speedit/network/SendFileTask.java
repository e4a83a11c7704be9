/*
 * Sending half of the transfer: it opens the file named by the media entity's URI through
 * FileUtils, copies it to the socket in 16 KB chunks and then half-closes the socket so the
 * receiver sees end of stream. Each progress message carries the transaction id in arg1 and the
 * percentage in arg2, so the server can tell parallel uploads apart. The start message carries a
 * WiFiP2pServiceClients named after the peer's host.
 */
package com.evvivik.speedit.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URISyntaxException;

/**
 * Streams one local media file to a connected receiver. Start, error, progress and finish are
 * reported through the SocketMediaServer handler.
 */
public class SendFileTask implements Runnable {

    private static final String TAG     = SendFileTask.class.getName();
    private Socket             socket  = null;
    private Handler            handler;
    private InputStream  iStream;
    private OutputStream            oStream;
    /**
     * Identifier echoed in arg1 of every progress message.
     */
    private long               threadTransaction;
    MediaEntity	mediaEntity;
	private Context context;
	private static final int BUFFER_16K = 16384;

    public SendFileTask(Socket socket, Handler handler,long threadTransaction,MediaEntity mediaEntity,Context context) {
        this.socket = socket;
        this.handler =handler;
        this.mediaEntity=mediaEntity;
        this.threadTransaction=threadTransaction;
        this.context=context;
        Log.i(TAG, "THREAD COUNT:" + threadTransaction);
    }

    
    /**
     * URI and I/O failures both send the same HANDLE_UPLOAD_ERROR with no detail.
     */
    @Override public void run() {
    	try {
			sendMedia();
		} catch (URISyntaxException e) {
			handler.obtainMessage(SocketMediaServer.HANDLE_UPLOAD_ERROR).sendToTarget();
			e.printStackTrace();
		} catch (IOException e) {
			handler.obtainMessage(SocketMediaServer.HANDLE_UPLOAD_ERROR).sendToTarget();
			e.printStackTrace();
		}
    }

    public void write(byte[] buffer) {
        try {
            oStream.write(buffer);
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
            handler.obtainMessage(SocketMediaServer.HANDLE_UPLOAD_ERROR).sendToTarget();
        }
    }


	private void sendMedia() throws URISyntaxException, IOException {
		WiFiP2pServiceClients client = new WiFiP2pServiceClients();
		// getHostName may do a reverse lookup and falls back to the textual address when none
		// resolves.
		client.setDeviceName(socket.getInetAddress().getHostName());
		Log.i("DEBUG SEND MEDIA", "client host:"+client.getDeviceName());
		handler.obtainMessage(SocketMediaServer.HANDLE_UPLOAD_START,client).sendToTarget();
		
		byte data[] = new byte[BUFFER_16K];
		int count;
		long total = 0;
		float progressValue = 0;

		Uri fileToSendUri = Uri.parse(mediaEntity.getMediaUri());
		FileInputStream in_fileToSend = new FileInputStream(FileUtils.getFile(context, fileToSendUri));
		// The value of available() on the freshly opened file is taken as the total size for
		// percentages.
		int fileToSendSize = in_fileToSend.available();
		Log.i(TAG, "File To download Upload:" + fileToSendSize);
		OutputStream out_Transaction = socket.getOutputStream();
		BufferedOutputStream out_TransactionFile = new BufferedOutputStream(out_Transaction);
		BufferedInputStream in_fileToSendStream = new BufferedInputStream(in_fileToSend);

		while ((count = in_fileToSendStream.read(data)) != -1) {
			total += count;

			if (total <= 0) {
				total = fileToSendSize;
			}
			// For example, a 1,600,000-byte file after 160,000 bytes gives 160,000 / 16,000 = 10.
			// Progress is computed before the chunk is written.
			progressValue =  total / (fileToSendSize / 100.0F);
			out_TransactionFile.write(data, 0, count);
			// Math.round on a long resolves to the float overload, which yields the int that arg1
			// needs.
			handler.obtainMessage(SocketMediaServer.HANDLE_UPLOAD_PROGRESS,Math.round(threadTransaction),Math.round(progressValue)).sendToTarget();
		}

		// Flushing first pushes the last buffered chunk out before the output side is shut down.
		out_TransactionFile.flush();
		socket.shutdownOutput(); // signal end of file to the receiver, before closing the stream closes the socket
		out_TransactionFile.close();
		in_fileToSend.close();
		in_fileToSendStream.close();
		Log.i(TAG, "sendfile_Transaction:Uploading sucess:" + total);
		// FINISH is sent only after every stream is closed.
		handler.obtainMessage(SocketMediaServer.HANDLE_UPLOAD_FINISH).sendToTarget();
	}

}
