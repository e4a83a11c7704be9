/*
 * Keeps one ServiceClientEntity per list position, and each entity owns its own row view. Progress
 * updates can then reach a row directly, without going through view recycling. buildEntity has to
 * run after items are added and before the list asks for views, because getView expects an entity
 * for every position it is asked about.
 */
package com.evvivik.speedit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvivik.speedit.network.WiFiP2pServiceClients;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceClientAdapter extends
        ArrayAdapter<WiFiP2pServiceClients> {

    private List<WiFiP2pServiceClients> items;
    private TextView                    clientName;
    private Context                     context;
    /**
     * Holds the entities keyed by list index and is filled only by buildEntity.
     */
    private Map<Integer, ServiceClientEntity> serviceClientEntityMap;

    public ServiceClientAdapter(Context context, int textViewResourceId,
            List<WiFiP2pServiceClients> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.serviceClientEntityMap = new HashMap<Integer , ServiceClientEntity>();
    }

    /**
     * convertView is ignored. A position always gets the same view, which its entity inflates on
     * the first request.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	ServiceClientEntity serviceClientEntity = serviceClientEntityMap.get(position);
		return serviceClientEntity.setParentViewGroup(parent);
	}

	/**
	 * Positions that have no entity yet are skipped, so their progress is lost rather than stored.
	 */
	public void setProgressforItem(int position, int progress) {
    	ServiceClientEntity serviceClientEntity = serviceClientEntityMap.get(position);
    	if(serviceClientEntity!=null){
    		serviceClientEntity.setProgressBarValue(progress);
    		
    	}
    }

	/**
	 * Adds entities only for indices not already in the map. Calling it again after items are
	 * appended keeps the existing rows and their progress. Because entities are tied to indices,
	 * removing or reordering items leaves them matched to the wrong clients.
	 */
	public void buildEntity() {
		Log.i("DEBUG","BUILDENTITY");
		for (int i=0; i < items.size(); i++) {
			ServiceClientEntity serviceClientEntity =serviceClientEntityMap.get(i);
			if(serviceClientEntity==null){
				WiFiP2pServiceClients client = items.get(i);
				serviceClientEntity = new ServiceClientEntity(context, client);
				Log.i("DEBUG BUILDENTITY","SET CLIENT NAME:"+client.getDeviceName()+"  AT INDEX:"+i);
				serviceClientEntityMap.put(i,serviceClientEntity);
			}
			
		}
	}


}
