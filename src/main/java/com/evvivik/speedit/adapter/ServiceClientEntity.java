/*
 * Holds one row of the client list: the client, its latest progress value and a view that is
 * inflated on first use. Progress set before inflation is stored, and bindView copies it into the
 * view once the view exists.
 */
package com.evvivik.speedit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivik.speedit.R;
import com.evvivik.speedit.network.WiFiP2pServiceClients;

public class ServiceClientEntity  {
	private TextView					percent;
	private ProgressBar					progressBar;
	private RelativeLayout				view;
	private TextView                    clientName;
	private Context                     context;
	private WiFiP2pServiceClients client;
	private int progressValue;
	
	public ServiceClientEntity(Context context,WiFiP2pServiceClients client) {
		this.context = context;
		this.client=client;
	}
	
	/**
	 * Inflates and binds only on the first call and returns the same view on every later call. The
	 * parent argument is not passed to inflate, so the row gets no layout params from it.
	 */
	public View setParentViewGroup(ViewGroup parent){
		if(view==null){
			view = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_media_client_adapter, null);
			bindView();
		}
		return view;
	}
	
	private void bindView(){
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar_Item_WifiClient);

		Typeface mavenProRegular = Typeface.createFromAsset(
				context.getAssets(), "mavenpro-regular.ttf");
		percent = (TextView) view.findViewById(R.id.textView_percent);
		percent.setTypeface(mavenProRegular);
		
		clientName = (TextView) view.findViewById(R.id.textView_clientName);
		clientName.setTypeface(mavenProRegular);
		clientName.setText(client.getDeviceName());
		// Only the progress bar is null-checked here. The percent label and the name label are
		// used directly.
		if(progressBar!=null){
			progressBar.setProgress(progressValue);
		}
		// For example, a stored value of 42 is shown as "42 %".
		percent.setText(progressValue+ " %");
		
	}
    
    /**
     * Can be called before the view exists. The value is kept and applied by bindView, to the bar
     * and the percent label.
     */
    public void setProgressBarValue(int value){
    	progressValue=value;
    	if(progressBar!=null){
			progressBar.setProgress(progressValue);
		}
    	if(percent!=null){
			percent.setText(progressValue+ " %");
		}
    }

	/**
	 * Works only after setParentViewGroup has created the view, because clientName is null until
	 * then.
	 */
	public void setClienName(String name) {
		clientName.setText(name);
		
	}
	
	/**
	 * Returns null until setParentViewGroup has run.
	 */
	public View getView() {
		return view;
	}


}
