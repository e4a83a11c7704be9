/*
 * Turns this device into a Wi-Fi Direct group owner and advertises one MediaEntity as a DNS-SD
 * service whose TXT record carries the media size and the group's SSID and passphrase.
 * reInitWifiRadio toggles the Wi-Fi radio and polls every 500 ms until it is on, then calls
 * initializeWifiDirect, which creates the P2P manager and channel and registers the status
 * receiver. shareMedia must come after that. It runs an asynchronous chain in which each step is
 * started from the previous step's callback: check the group, remove or create it, read its
 * credentials, clear local services, then add the service. The registered flag lives in the shared
 * WifiP2pMediaHubControl singleton, and progress reaches the delegate as messages and STATUS_
 * codes. stop() sets a flag that ends the retry loops and unregisters the receiver.
 */
package com.evvivik.speedit.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.evvivik.speedit.utils.RenameUtil;

import java.util.HashMap;
import java.util.Map;

public class WifiP2pMediaServer {
    private static final String TAG = WifiP2pMediaServer.class.getName();


    private static final String SERVICE_NAME = "MEDIA"; //Service Name without spaces
    /**
     * DNS-SD service type passed to WifiP2pDnsSdServiceInfo.newInstance when the service is
     * registered.
     */
    public static final String REGISTRATION_TYPE = "_easyshare-1.0._tcp";
    /**
     * Stored in the TXT record under KEY_TXTRECORD_TAG.
     */
    public static final String TXT_TAG = "1.0";
    public static final int SERVER_PORT = 7999;
    public static final int STATUS_WIFI_INIT_START = 257;
    public static final int STATUS_INIT_ACCESSPOINT_START = 260;
    public static final int STATUS_INIT_ACCESSPOINT_SUCCESS = 262;
    public static final int STATUS_WIFI_INIT_ERROR = 258;
    public static final int STATUS_INIT_ACCESSPOINT_ERROR = 261;
    public static final int STATUS_WIFI_INIT_SUCCESS = 259;

    private final static String DEVICE_NAME = Build.HOST;
    WifiManager wifiManager;
    private static final int NO_GROUP_CREATED = 257;
    private static final int GROUP_OWNER_YES = 258;
    private static final int GROUP_OWNER_NO = 259;

    private Context context;
    private WifiP2pManager wifiP2pManager;
    /**
     * Set by the broadcast receiver from the NetworkInfo in each connection-changed broadcast.
     */
    private boolean isConnected;
    IntentFilter wifiDirectIntentFilter;
    String fileMimeTypeToShare;
    String fileNameToShare;
    long fileSizeToShare;
    Uri fileUriToShare;
    boolean groupOwner;
    /**
     * Shared singleton whose registered flag blocks a second shareMedia and lets stopShareMedia
     * proceed.
     */
    private WifiP2pMediaHubControl mediaHubControl;
    private boolean userFileRequest;
    private String selectedFileNameString;
    private String selectedUuid;
    private Handler activityHandler;
    private ListView serviceListView;
    private NsdManager nsdManager;
    private WifiP2pDnsSdServiceRequest serviceRequest;
    /**
     * Kept so that stopShareMedia removes exactly the object that was passed to addLocalService.
     */
    private WifiP2pDnsSdServiceInfo serviceInfo;
    public String serviceInstanceName;
    /**
     * Starts at NO_GROUP_CREATED and is updated by the receiver once connection info says a group
     * has formed.
     */
    private int groupMode;

    /**
     * Poll counter for the radio toggle, reset by every reInitWifiRadio call. The disable and
     * enable phases share it, so together they get 10 polls. For example, 4 polls spent waiting
     * for Wi-Fi to turn off leave 6 for it to turn on.
     */
    private int errorInitWifiFunction;
    /**
     * createGroup failure counter. Retries continue while it is at most 15, so there are up to 16
     * retries of 500 ms each. It is only ever incremented, so the budget spans every shareMedia
     * call on this instance.
     */
    private int errorInitAccessPointFunction;
    /**
     * Set by stop(); both retry loops check it before rescheduling, so pending Handler callbacks
     * end quietly.
     */
    private boolean isActivityStop;

    /**
     * Null until initializeWifiDirect runs; every wifiP2pManager call in the share chain passes
     * it.
     */
    private WifiP2pManager.Channel wifiDirectChannel;

    WifiP2pMediaServerCallback delegate;

    static WifiP2pMediaServer instance;

    /**
     * Filled with the group SSID and passphrase during the chain, then read when the TXT record is
     * built.
     */
    MediaEntity mediaEntity;

    /**
     * Only fetches WifiManager. The P2P manager and channel stay null until initializeWifiDirect
     * runs, either directly or at the end of reInitWifiRadio.
     */
    public WifiP2pMediaServer(Context context,  WifiP2pMediaServerCallback serverCallback) {
        this.context = context;

        this.delegate = serverCallback;

        this.mediaHubControl = WifiP2pMediaHubControl.getIntance();
        this.groupMode = NO_GROUP_CREATED;
        this.isActivityStop=false;

        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Start the Service Discovery definition, step1
     */
    public void shareMedia(MediaEntity mediaEntity) {
        // The flag is set only after addLocalService succeeds and is cleared only after
        // removeLocalService succeeds.
        if (mediaHubControl.isServiceRegistered()) {
            if(delegate!=null)
                delegate.onServiceError("shareMedia:An Service is already registered");
        } else {
            // Must be stored before the chain starts, because the group-info callback writes into
            // it and the registration step reads it.
            this.mediaEntity=mediaEntity;

            if(delegate!=null)
                delegate.onStatusChanged(STATUS_INIT_ACCESSPOINT_START);

            shareMedia_step_checkGroupStatus();

        }
    }

    /**
     * First step toward Service registration.
     * We need to check the group is owned by the "server media", and the group
     * exist, if all true , we can broadcast with the information found.
     */
    private void  shareMedia_step_checkGroupStatus(){
        // Results arrive asynchronously on the channel's looper. The three branches cover
        // owner-with-group, client-with-group and no-group.
        wifiP2pManager.requestConnectionInfo(wifiDirectChannel,
                new WifiP2pManager.ConnectionInfoListener() {
                    @Override
                    public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
                        // This device already owns a formed group, so that group is reused and its
                        // credentials are read directly.
                        if (p2pInfo.isGroupOwner && p2pInfo.groupFormed) {
                            Log.i(TAG, "Already Group Owner nothing to change");
                            Log.i(TAG, "Get Group Info");
                            wifiP2pManager.requestGroupInfo(wifiDirectChannel,
                                    new WifiP2pManager.GroupInfoListener() {
                                        @Override
                                        public void onGroupInfoAvailable(WifiP2pGroup group) {
                                            // With no group info the chain ends here without any
                                            // status change, and the delegate stays at
                                            // STATUS_INIT_ACCESSPOINT_START.
                                            if ( group == null){
                                                Log.i("WIFI-DIRECT", "GROUP IS NULL");
                                                return;
                                            }
                                            Log.i("WIFI-DIRECT", "ACCESS POINT NAME:->" + group.getNetworkName() +"<-");
                                            // The credentials go into the entity so that
                                            // shareMedia_step_registerLocalService can put them in
                                            // the TXT record.
                                            mediaEntity.setPassPhrase(group.getPassphrase());
                                            mediaEntity.setSSID(group.getNetworkName());
                                            Log.i(TAG, "Process to  shareMedia_step_clearLocalService()");
                                            shareMedia_step_clearLocalService();
                                        }
                                    });

                        } else if ( !p2pInfo.isGroupOwner&& p2pInfo.groupFormed) {
                            Log.i(TAG, "NOT GROUP  OWNER AND GROUP FORMED:");
                            Log.i(TAG, "Process to shareMedia_step_removeBeforeCreateGroup");
                            shareMedia_step_removeBeforeCreateGroup();


                        } else if (!p2pInfo.groupFormed) {
                            Log.i(TAG, "NOT GROUP");
                            Log.i(TAG, "Process to  shareMedia_step_createGroup");
                            shareMedia_step_createGroup();


                        }
                    }
                });

    }

    /**
     * Second step toward Service registration, if group not exist we need to create
     * one before start to perform the service advertise.
     */
    private void shareMedia_step_createGroup() {
        // On success the chain goes back to the group check instead of reading group info here, so
        // the credentials are always read through the owner branch.
        wifiP2pManager.createGroup(wifiDirectChannel,
                new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        if(delegate!=null)
                            delegate.onServiceMessage("Create Group Sucess");
                         Log.i(TAG, "shareMedia_step_checkGroupStatus()" );
                        shareMedia_step_checkGroupStatus();
                    }

                    @Override
                    public void onFailure(int reason) {
                        // Each retry goes back to the group check rather than straight to
                        // createGroup, so a group that formed in the meantime (for example, one
                        // that already existed when createGroup failed) is picked up by the owner
                        // branch.
                        if (errorInitAccessPointFunction <=15 && !isActivityStop) {
                            if(delegate!=null)
                                delegate.onServiceError("shareMedia_step_createGroup error or already created");
                            errorInitAccessPointFunction++;
                            // The Handler binds to the looper of the callback thread, which is the
                            // channel's main looper, so the retry runs on the main thread.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shareMedia_step_checkGroupStatus();
                                }
                            }, 500);
                        }
                        else
                        {
                            // Reached when the retry budget is used up or stop() has been called.
                            delegate.onStatusChanged(STATUS_INIT_ACCESSPOINT_ERROR);
                        }

                    }
                });
    }

    /**
     * If the device has already a group that is not owned by this apps, the group
     * need to be removed first, and create a new one.
     */
    private void shareMedia_step_removeBeforeCreateGroup(){
        // Both outcomes continue to createGroup. A failure is only reported, since the group may
        // already be gone.
        wifiP2pManager.removeGroup(wifiDirectChannel,
                new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "Process to  shareMedia_step_createGroup");
                        shareMedia_step_createGroup();
                    }

                    @Override
                    public void onFailure(int reason) {
                        if(delegate!=null)
                            delegate.onServiceError("shareMedia_step_removeBeforeCreateGroup error or already remove");
                        Log.i(TAG, "Process to  shareMedia_step_createGroup");
                        shareMedia_step_createGroup();
                    }
                });
    }

    /**
     * Next step in Service registration is to clear any local service registered
     * using current application.
     */
    private void shareMedia_step_clearLocalService() {
        // Removes any earlier service from this app so that only the new one is advertised. A
        // failure does not stop the chain.
        wifiP2pManager.clearLocalServices(wifiDirectChannel,
                new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "Process to shareMedia_step_registerLocalService");
                        shareMedia_step_registerLocalService();


                        if(delegate!=null)
                            delegate.onServiceMessage("clearLocalService success");
                    }

                    @Override
                    public void onFailure(int reason) {
                        Log.i(TAG, "Process to shareMedia_step_registerLocalService");
                        shareMedia_step_registerLocalService();

                        if(delegate!=null)
                            delegate.onServiceError( "clearLocalService error or already clear");

                    }
                });
    }

    /**
     * Next step is to register the new service created with the previous steps.
     */
    private void shareMedia_step_registerLocalService() {
        // Keys come from WifiP2pMediaHubControl constants, and every value is stored as a string,
        // including the numeric media size.
        Map<String, String> record = new HashMap<>();
        record.put(WifiP2pMediaHubControl.KEY_TXTRECORD_TAG, TXT_TAG);
        Log.i("DEBUG SERVER", "FILE SIZE:" + mediaEntity.getMediaSize());
        record.put(WifiP2pMediaHubControl.KEY_MEDIA_SIZE, String.valueOf(mediaEntity.getMediaSize()));
        record.put(WifiP2pMediaHubControl.KEY_SSID, mediaEntity.getSSID());
        record.put(WifiP2pMediaHubControl.KEY_PASSPHRASE, mediaEntity.getPassPhrase());
        RenameUtil renameUtil = new RenameUtil(context);
        // The instance name is the media name after RenameUtil.rename; any character rules are
        // applied there.
        serviceInstanceName = renameUtil.rename(this.mediaEntity.getMediaName());
        serviceInfo = WifiP2pDnsSdServiceInfo.newInstance(serviceInstanceName, REGISTRATION_TYPE, record);
        wifiP2pManager.addLocalService(wifiDirectChannel, serviceInfo, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                // The flag becomes true only here, which is what allows stopShareMedia to remove
                // the service later.
                mediaHubControl.setServiceRegistered(true);
                if (delegate != null) {
                    delegate.onServiceMessage("addLocalService:" + mediaEntity.mediaName + " success");
                    delegate.onStatusChanged(STATUS_INIT_ACCESSPOINT_SUCCESS);
                }
            }

            @Override
            public void onFailure(int reason) {
                if (delegate != null) {
                    delegate.onServiceError("addLocalService error");
                    // The flag stays false, so shareMedia can be called again after this failure.
                    delegate.onStatusChanged(STATUS_INIT_ACCESSPOINT_ERROR);
                }
            }
        });
    }

    /**
     * Unregister current service
     */
    public void stopShareMedia() {
        // Both conditions are needed: the flag is shared through the singleton, but the removal
        // needs the exact serviceInfo object that was registered.
        if (mediaHubControl.isServiceRegistered() && serviceInfo != null) {
            wifiP2pManager.removeLocalService(wifiDirectChannel, serviceInfo, new WifiP2pManager.ActionListener() {

                @Override
                public void onSuccess() {
                    // Only a successful removal clears the flag. On failure the flag stays set and
                    // a new shareMedia is refused.
                    mediaHubControl.setServiceRegistered(false);
                    if(delegate!=null)
                        delegate.onServiceMessage("removeLocalServicea:success");
                }

                @Override
                public void onFailure(int reason) {
                    if(delegate!=null)
                        delegate.onServiceError("removeLocalService:Errror or already remove");
                }
            });
        }
        else
        {
            if(delegate!=null)
                delegate.onServiceError("stopShareMedia:Service is already unregistered");

        }
    }




    /**
     * The channel is bound to the main looper, so every P2P listener callback in this class runs
     * on the main thread. A channel disconnect calls this method again to rebuild the channel.
     */
    public void initializeWifiDirect() {
        wifiP2pManager = (WifiP2pManager) context
                .getSystemService(Context.WIFI_P2P_SERVICE);
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);

        //Set the local listener Channel for WIFI-P2P connection

        wifiDirectChannel = wifiP2pManager.initialize(context,
                context.getMainLooper(),
                new WifiP2pManager.ChannelListener() {

                    @Override
                    public void onChannelDisconnected() {
                        Log.i("DEBUG", " onChannelDisconnected");
                        initializeWifiDirect();

                    }
                });

        wifiDirectIntentFilter = new IntentFilter();
        wifiDirectIntentFilter
                .addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        wifiDirectIntentFilter
                .addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        wifiDirectIntentFilter
                .addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        wifiDirectIntentFilter
                .addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);


        // Unregistered in stop(). Broadcasts only arrive after this method has run.
        context.registerReceiver(p2pStatusReveiver, wifiDirectIntentFilter);


    }

    /**
     * Receiver that checks the WIFI status broadcasts sent by the System
     * about WIFI connections, especially WIFI-ENABLE/DISABLE, and Group creation
     */
    private BroadcastReceiver p2pStatusReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any state other than ENABLED is reported as disabled, including a missing extra that
            // reads as -1.
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE,
                        -1);
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    delegate.onWifiEnable(true);
                } else {
                    delegate.onWifiEnable(false);
                }

            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION
                    .equals(action)) {
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                WifiP2pGroup groupInfo = intent
                        .getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
                WifiP2pDevice deviceInfo = intent
                        .getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                // Both extras are absent when the link drops
                if (groupInfo != null && groupInfo.isGroupOwner()) {
                    Log.i("STATE MACHINE", groupInfo.getInterface());

                }
                // Connection info is queried only while connected, to record this device's role in
                // groupMode. On disconnect only isConnected changes.
                if (networkInfo != null && networkInfo.isConnected()) {
                    isConnected = true;
                    wifiP2pManager.requestConnectionInfo(wifiDirectChannel,
                            new WifiP2pManager.ConnectionInfoListener() {
                                @Override
                                public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
                                    if (p2pInfo.isGroupOwner && p2pInfo.groupFormed) {
                                        Log.i("WIFI-DIRECT", "GROUP OWNER:");
                                        groupMode = GROUP_OWNER_YES;

                                    } else if (p2pInfo.groupFormed) {
                                        Log.i("WIFI-DIRECT", "NOT GROUP  OWNER:");
                                        groupMode = GROUP_OWNER_NO;
                                    }
                                }
                            });
                } else {
                    isConnected = false;
                }

            }

        }
    };

    /**
     * The flag is set first so that pending retry callbacks stop even if unregistering fails.
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * and that exception is swallowed.
     */
    public void stop() {
        isActivityStop=true;
        try {
            context.unregisterReceiver(p2pStatusReveiver);
        }catch (IllegalArgumentException e){

        }
    }

    public void setDelegate(WifiP2pMediaServerCallback delegate) {
        this.delegate = delegate;
    }


    /**
     * Removes the current group only if one exists. The outcome is only logged, and the delegate
     * is not told.
     */
    public void disconnect() {
        if (wifiP2pManager != null && wifiDirectChannel != null) {
            wifiP2pManager.requestGroupInfo(wifiDirectChannel, new WifiP2pManager.GroupInfoListener() {
                @Override
                public void onGroupInfoAvailable(WifiP2pGroup group) {
                    // The fields are checked again because this callback runs later,
                    // asynchronously.
                    if (group != null && wifiP2pManager != null && wifiDirectChannel != null) {
                        wifiP2pManager.removeGroup(wifiDirectChannel, new WifiP2pManager.ActionListener() {
                            @Override
                            public void onSuccess() {
                                Log.d("NsdOverWifiDirect", "removeGroup onSuccess -");
                            }

                            @Override
                            public void onFailure(int reason) {
                                Log.d("NsdOverWifiDirect", "removeGroup onFailure -" + reason);

                            }
                        });
                    }

                }
            });
        }
    }


    /**
     * If Wi-Fi is on, it is switched off and polled until it is off, then switched on and polled
     * until it is on. If Wi-Fi is off, only the enable phase runs. Either way it ends with
     * initializeWifiDirect and STATUS_WIFI_INIT_SUCCESS, or with STATUS_WIFI_INIT_ERROR.
     */
    public void reInitWifiRadio() {

        if(delegate!=null)
            delegate.onStatusChanged(STATUS_WIFI_INIT_START);

        errorInitWifiFunction = 0;
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            initWifiDirect_step_disable();
        } else {
            wifiManager.setWifiEnabled(true);
            initWifiDirect_step_enable();
        }


    }
    private void initWifiDirect_step_disable()
    {
        // Polls every 500 ms while fewer than 10 polls have run, which is about 5 seconds at most,
        // shared with the enable phase.
        if (errorInitWifiFunction< 10 && !isActivityStop) {
            // Once the radio reports off, it is switched on and the enable polling takes over with
            // the same counter.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                initWifiDirect_step_enable();
            }
            else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "initWifiDirect_step_disable() Wainting Disable Wifi");
                        errorInitWifiFunction++;
                        initWifiDirect_step_disable();
                    }

                }, 500);
            }
        }
        else
        {
            if(delegate!=null)
                delegate.onStatusChanged(STATUS_WIFI_INIT_ERROR);
        }
    }

    private void initWifiDirect_step_enable()
    {
        if (errorInitWifiFunction< 10 && !isActivityStop) {
            if (wifiManager.isWifiEnabled()) {
                // Wi-Fi Direct is set up only after the radio reports enabled, and success is
                // reported afterwards, so a caller can start shareMedia from that status.
                initializeWifiDirect();
                if(delegate!=null)
                    delegate.onStatusChanged(STATUS_WIFI_INIT_SUCCESS);

            }
            else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "initWifiDirect_step_disable() Wainting Enable Wifi");
                        errorInitWifiFunction++;
                        initWifiDirect_step_enable();
                    }


                }, 500);
            }
        }
        else
        {
            // Reached when the polls are used up or stop() has been called. Wi-Fi Direct is then
            // never initialised.
            if(delegate!=null)
                delegate.onStatusChanged(STATUS_WIFI_INIT_ERROR);
        }
    }



}
