/*
 * Receives one file over a socket that is already connected and writes it into the public
 * Downloads directory. Start, progress, finish and error are reported as SocketMediaClient handler
 * messages. The expected size comes from the media service and is used only to compute
 * percentages; the file ends when the socket reaches end of stream. The task runs on its own
 * thread, and setInterrupted lets another thread stop it between chunks.
 */
package com.evvivik.speedit.network;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class GetFileTask implements Runnable {

    private static final String TAG     = GetFileTask.class.getName();
    private Socket             socket  = null;
    private Handler            handler;
    private static final int   BUFFER_16K = 16384;
    private static final int   BUFFER_32K = 16384*2;
    private String FileName;
	private long fileSize;
	private OutputStream oStream;
	/**
	 * volatile so the read loop sees the flag that setInterrupted writes from another thread.
	 */
	volatile boolean interrupted;
    private String					fileMimeType;

    public GetFileTask(Socket socket, Handler handler,WiFiP2pMediaService mediaService) {
        this.socket = socket;
        this.handler =handler;
        fileMimeType =mediaService.getMediaMimeType();
        FileName=mediaService.getMediaName();
        fileSize=mediaService.getMediaSize();
    }

    
    /**
     * Any I/O failure, such as a closed socket or a file that cannot be written, is reported as
     * ERROR_INTERRUPTED.
     */
    @Override public void run() {
    	try {
			getFile();
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(SocketMediaClient.HANDLE_DOWNLOAD_ERROR,
					SocketMediaClient.ERROR_INTERRUPTED, 0).sendToTarget();
		}
    }

    public void write(byte[] buffer) {
        try {
            oStream.write(buffer);
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
            Log.e("DEBug","SOCKET EXEPTION ICI 2");
			handler.obtainMessage(SocketMediaClient.HANDLE_DOWNLOAD_ERROR,
					SocketMediaClient.ERROR_UNKNOW, 0).sendToTarget();
        }
    }


	private boolean getFile() throws IOException {
		File storageLocationdirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// keep only the last path segment of the remote name so the file stays in the downloads folder
		File fileToDownload = new File(storageLocationdirectory, new File(FileName).getName());

		// An existing file with the same name in Downloads is overwritten.
		FileOutputStream out_transactionFileDownload = new FileOutputStream(fileToDownload);
		InputStream in_Transaction = socket.getInputStream();
		BufferedInputStream in_TransactionFile = new BufferedInputStream(in_Transaction);
		Log.e(TAG, "getFile_Transaction:waiting  File");
		// START is sent after the output file is opened and before the first read.
		handler.obtainMessage(SocketMediaClient.HANDLE_DOWNLOAD_START).sendToTarget();
		byte data[] = new byte[BUFFER_16K];
		int count;
		long total = 0;
		float progressValue=0;
		Log.i(TAG,"File To download size:"+fileSize);

		while (true) {
			count = in_TransactionFile.read(data);
			// read returns -1 only when the sender closes or shuts down its output, and that is
			// the only success signal. The byte count is never compared with fileSize.
			if(count ==-1){
				Log.e(TAG,	"getFile_Transaction:downloading Sucess:"	+ total);
				Uri uri = Uri.fromFile(fileToDownload);
				Map<String, Object> uriMap = new HashMap<String, Object>();
				uriMap.put("uri", uri);

				out_transactionFileDownload.flush();
				out_transactionFileDownload.close();
				socket.close();
				
				// The file Uri travels in a map under the key "uri", which SocketMediaClient
				// unpacks.
				handler.obtainMessage(SocketMediaClient.HANDLE_DOWNLOAD_FINISH,uriMap).sendToTarget();
				return true;
			}
			total += count;
			if (total <= 0) {
				total = fileSize;
			}
			out_transactionFileDownload.write(data, 0, count);
			// For example, a fileSize of 2,000,000 with total 500,000 gives 500,000 / 20,000 = 25.
			// A fileSize of 0 gives Infinity, which Math.round turns into Integer.MAX_VALUE.
			progressValue=total / (fileSize / 100.0F);
			handler.obtainMessage(SocketMediaClient.HANDLE_DOWNLOAD_PROGRESS,Math.round(progressValue), 0).sendToTarget();
			// The flag is checked only after a chunk has been written, so a stop takes effect when
			// the next read returns. The partial file is left on disk.
			if(interrupted){
				handler.obtainMessage(SocketMediaClient.HANDLE_DOWNLOAD_ERROR,SocketMediaClient.ERROR_INTERRUPTED, 0).sendToTarget();
				out_transactionFileDownload.flush();
				out_transactionFileDownload.close();
				socket.close();
				
				return false;
			}
		}
	}

	/**
	 * Called from the ClientThread side through SocketMediaClient.stop, while run is reading on
	 * another thread.
	 */
	public void setInterrupted() {
		interrupted= true;
		
	}

}
