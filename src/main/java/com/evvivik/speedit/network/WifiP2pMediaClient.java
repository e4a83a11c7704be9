/*
 * Runs the client side of Wi-Fi Direct media sharing: it finds media that nearby peers advertise
 * through DNS-SD, joins the chosen peer, and reports progress to a WifiP2pMediaClientCallback
 * through the STATUS_* codes and message strings. TXT records are stored by device address, then
 * merged into each matching service response, and the growing list goes to the delegate. A
 * connection goes either through a P2P invitation or by adding a Wi-Fi network built from the TXT
 * record's SSID and pass phrase. Either way, the supplicant receiver sees the connection complete
 * and starts a one-second poll until Wi-Fi reports connected. initializeWifiDirect, called
 * directly or through reInitWifiRadio, must run first, because it creates the channel that every
 * wifiP2pManager call uses and registers that receiver. connectionPending and servicePending are
 * shared by the connect paths, the receiver and the watchdog, and stop ends the polling loops.
 */
package com.evvivik.speedit.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pManager.ChannelListener;
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener;
import android.net.wifi.p2p.WifiP2pManager.DnsSdServiceResponseListener;
import android.net.wifi.p2p.WifiP2pManager.DnsSdTxtRecordListener;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiP2pMediaClient {

    /**
     * Status codes come in start, error and success triples, numbered in a row from 257, and are
     * passed to delegate.onStatusChanged; only the DHCP success report carries a service, and the
     * rest pass null.
     */
    public static final int STATUS_WIFI_INIT_START = 257;
    public static final int STATUS_WIFI_INIT_ERROR = 258;
    public static final int STATUS_WIFI_INIT_SUCCESS = 259;

    public static final int STATUS_AUTHENT_START = 260;
    public static final int STATUS_AUTHENT_ERROR = 261;
    public static final int STATUS_AUTHENT_SUCCESS = 262;

    public static final int STATUS_DHCP_CONFIG_START = 263;
    public static final int STATUS_DHCP_CONFIG_ERROR = 264;
    public static final int STATUS_DHCP_CONFIG_SUCCESS = 265;

    public static final int STATUS_DOWNLOAD_START = 266;
    public static final int STATUS_DOWNLOAD_ERROR = 267;
    public static final int STATUS_DOWNLOAD_SUCCESS = 268;

    /**
     * discoverMedia sends the discover start code, and the discoverServices callbacks send the
     * success or error code.
     */
    public static final int STATUS_DISCOVER_START =  269;
    public static final int STATUS_DISCOVER_ERROR = 270;
    public static final int STATUS_DISCOVER_SUCCESS = 271;

    private static final String TAG = WifiP2pMediaClient.class.getName();
    /**
     * Used by connectedToAccessPoint_step_final when the GROUP_OWNER_ADDRESS_SETTING property is
     * unset, and by debugTest.
     */
    private static final String DEFAULT_IP_WIFIDIRECT_GO = "192.168.49.1";
    /**
     * The setting (a system property) that names the group owner's address, DEFAULT_IP_WIFIDIRECT_GO
     * when it is not set.
     */
    public static final String GROUP_OWNER_ADDRESS_SETTING = "speedit.groupOwnerAddress";
    /**
     * Delay in milliseconds before the authentication watchdog checks connectionPending, so 15000
     * gives 15 s after each enableNetwork call.
     */
    private static final int ACCESS_POINT_TIMEOUT = 15000;

    private WifiP2pMediaClientCallback delegate;
    private WifiP2pManager wifiP2pManager;
    private NsdManager nsdManager;
    private Channel wifiDirectChannel;
    private WifiP2pDevice deviceSelected;
    private Context context;
    /**
     * Every accepted service response, in arrival order; the whole list is handed to
     * onServiceUpdated after each addition.
     */
    private ArrayList<WiFiP2pMediaService> serviceList;
    /**
     * Parsed TXT records keyed by peer device address; a later record from the same device
     * overwrites the earlier one.
     */
    private Map<String, WiFiP2pMediaService> serviceMap;
    private WiFiP2pMediaService currentServiceConnection;
    private WifiP2pMediaHubControl mediaHubControl;

    private String buddyName;
    private String tokenTransaction;

    private WifiP2pDnsSdServiceRequest serviceRequest;
    private HashMap<String,WiFiP2pMediaService> mediaServiceMap;
    private WifiP2pDnsSdServiceInfo serviceInfo;
    /**
     * Counts one-second polls in waitDhcpConfiguration; it stops at 25.
     */
    private int errorDhcpFunction;
    /**
     * Counts 500 ms polls across both radio steps; the disable and enable steps share one limit of
     * 10.
     */
    private int errorInitWifiFunction;
    /**
     * Set by stop; both polling loops check it on every tick and then take their error branch.
     */
    private boolean isActivityStop;

    //WIFI:
    WifiManager wifiManager;
    /**
     * True while a connection attempt waits for the supplicant; only the P2P connect step refuses
     * to start while it is set.
     */
    private boolean connectionPending;
    /**
     * Service reported to the delegate once DHCP succeeds; set by both connect paths.
     */
    WiFiP2pMediaService servicePending;
    private WifiConfiguration wifiConfig;

    /**
     * Network id from addNetwork, used by disconnectAndRemoveConfiguration.
     */
    private int currenAccessPointId;


    IntentFilter wifiDirectIntentFilter;
    private IntentFilter wifiIntentFilter;
    /**
     * Fires on every supplicant state change but only acts on COMPLETED while an attempt is
     * pending, so a completion with nothing pending is just logged.
     */
    private BroadcastReceiver wifiStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            Log.i("DEBUG","checking wifi state...");
            // State is read from wifiManager rather than from the intent extras, so it is the
            // supplicant's current state when the broadcast is handled.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            SupplicantState supState = wifiInfo.getSupplicantState();
            Log.i("DEBUG", "supplicant state: " + supState +":" + wifiInfo.getSSID());


                if(supState.equals(SupplicantState.COMPLETED) && connectionPending){
                    if(delegate!=null) delegate.onStatusChanged(STATUS_AUTHENT_SUCCESS,null);
                    if(delegate!=null) delegate.onStatusChanged(STATUS_DHCP_CONFIG_START,null);
                    // Clearing the flag here turns the later watchdog for this attempt into a
                    // no-op, so no authentication error follows a success.
                    connectionPending = false;
                    // Zeroing the counter gives each attempt the full 25 polls, even if an earlier
                    // wait used some of them.
                    errorDhcpFunction = 0;
                    waitDhcpConfiguration();
                }
            }
    };


    /***
     *
     * @param context application context
     * @param callBack WifiP2pMediaClientCallback
     */
    public WifiP2pMediaClient(Context context, WifiP2pMediaClientCallback callBack) {

        this.context = context;
        this.delegate = callBack;
        // The discover-mode flag that discoverMedia and stopDiscoveryMedia check is read and
        // written through this object.
        this.mediaHubControl = WifiP2pMediaHubControl.getIntance();
        this.serviceList = new ArrayList<WiFiP2pMediaService>();
        this.serviceMap =  new HashMap<String, WiFiP2pMediaService>();
        this.currentServiceConnection = new WiFiP2pMediaService();
        // All three managers come from the given context, which is also used for receiver
        // registration and its main looper.
        this.wifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.nsdManager = (NsdManager)context.getSystemService(Context.NSD_SERVICE);
        this.errorDhcpFunction = 0;
        this.errorInitWifiFunction = 0;
        this.isActivityStop = false;
    }


    /**
     *
     *      Initialize WifiDirect radio for try to use this wifi p2p connexion with Client function
     */
    public void initializeWifiDirect() {


        // The channel is bound to the main looper, so P2P callbacks run on that thread; losing the
        // channel is only logged and is not recovered.
        wifiDirectChannel = wifiP2pManager.initialize(context, context.getMainLooper(), new ChannelListener() {

            @Override
            public void onChannelDisconnected() {
                Log.i("DEBUG", " onChannelDisconnected");
            }
        });

        // The supplicant receiver is what starts the DHCP wait, so it must be registered before
        // either connect path can finish; stop unregisters it.
        this.wifiIntentFilter = new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(this.wifiStatusReceiver, this.wifiIntentFilter);
    }


    /**
     *      DISCOVERY MEDIA
     */
    public void discoverMedia(){
        Log.i(TAG, "DISCOVER MEDIA");

        // The flag is only set once addServiceRequest succeeds, so it blocks a new discovery only
        // after a request was accepted.
        if(!mediaHubControl.isInDiscoverMode()){

            if(delegate !=null){
                delegate.onStatusChanged(STATUS_DISCOVER_START,null);
            }

            // The Handler uses the calling thread's looper, so the call must come from a looper
            // thread; discovery starts 1000 ms later and skips the group check and
            // request-clearing steps.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    discoverMedia_step_discoveryP2pService();
                }
            }, 1000);
        }
        else{
            if(delegate !=null)
            {
                delegate.onServiceError("DiscoveryMedia:Discovery already running");
            }
        }

    }

    /*
    *       On check si le groupe a ete supprimer
    * */
    public void discoverMedia_step_groupcheck() {
        Log.i(TAG, "discoverMedia_step_groupcheck");
        // Connection info decides the path: a group owner first removes its group and then clears
        // requests, while any other device clears requests at once.
        wifiP2pManager.requestConnectionInfo(wifiDirectChannel, new ConnectionInfoListener(){
            public void onConnectionInfoAvailable(WifiP2pInfo info) {
                if (info.isGroupOwner) {
                    Log.i(TAG,"GROUP  OWNER: supress group:");
                    // If removeGroup fails, only a message is sent and discovery is not started
                    // from here.
                    wifiP2pManager.removeGroup(wifiDirectChannel, new WifiP2pManager.ActionListener() {
                                @Override
                                public void onSuccess() {
                                    delegate.onServiceMessage("removeGroup :Process to discoverMedia_step_removeServiceRequest");
                                    discoverMedia_step_removeServiceRequest();
                                }

                                @Override
                                public void onFailure(int reason) {
                                    delegate.onServiceMessage("removeGroupe:Error or  Already Remove ");
                                }
                            }
                    );
                }else{
                    if(!info.isGroupOwner){
                        discoverMedia_step_removeServiceRequest();
                    }
                }
            }

        });

    }

    /**
     * SI on arrive ici cela veut dire qu'il n'y a pas de group formayer donc on supprime eventuellement quelle type de servicerequest
     */
    private void discoverMedia_step_removeServiceRequest() {

        // Discovery follows whether or not the clear succeeds, so a failure here is only reported.
        wifiP2pManager.clearServiceRequests(wifiDirectChannel, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {

                if (delegate != null) {
                    delegate.onServiceMessage("removeServiceRequest:sucesss");
                }
                discoverMedia_step_discoveryP2pService();
            }

            @Override
            public void onFailure(int p2pErrorFailue) {

                if (delegate != null) {
                    delegate.onServiceError("removeServiceRequest:error or  already remove");
                }
                discoverMedia_step_discoveryP2pService();
            }
        });
    }

    /**
    *       On fonction pour enregistrer le listener de la platforme Wifi+P2p
    * */

    private void discoverMedia_step_discoveryP2pService(){

        // A fresh map is made on every discovery step.
        mediaServiceMap = new HashMap<String, WiFiP2pMediaService>();

        // Create a listener for bonjour txt record. Will be triggered for each registered txt record.
        // The txt record contains listen port, media size, SSID and passphrase
        // So we check that this service is a supported protocol version
        //
        DnsSdTxtRecordListener txtListener = new DnsSdTxtRecordListener() {

            public void onDnsSdTxtRecordAvailable(String fullDomain, Map<String, String> record, WifiP2pDevice device) {

                Log.d(TAG, "DnsSdTxtRecord available -" + record.toString());
                Log.d(TAG, "Full Domain:"+ fullDomain);
                // The tag must be exactly TXT_TAG, and the size a number, or the record is
                // ignored. The port is optional.
                String protocol = record.get(WifiP2pMediaHubControl.KEY_TXTRECORD_TAG);
                if (protocol != null && protocol.equals(WifiP2pMediaServer.TXT_TAG)) {
                    WiFiP2pMediaService mediaService = new WiFiP2pMediaService();
                    String listenPort = record.get(WifiP2pMediaHubControl.KEY_SERVICE_LISTEN_PORT);
                    if (listenPort != null) {
                        // Only the size parse below is guarded, so a port, when present, must be a
                        // decimal int.
                        mediaService.setListenPort(Integer.parseInt(listenPort));
                    }
                    try {
                        // A record without a size key is dropped as well, because
                        // Long.parseLong(null) throws NumberFormatException.
                        mediaService.setMediaSize(Long.parseLong(record.get(WifiP2pMediaHubControl.KEY_MEDIA_SIZE)));
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "Invalid TxtRecord size");
                        return;
                    }
                    // SSID and pass phrase may be null here; connectedToAccessPoint_step_final
                    // later rejects a service that lacks either one.
                    mediaService.setSSID(record.get(WifiP2pMediaHubControl.KEY_SSID));
                    mediaService.setPassPhrase(record.get(WifiP2pMediaHubControl.KEY_PASSPHRASE));
                    // The service listener looks records up by this same key, so a record that
                    // arrives after its service response is not merged into that response.
                    serviceMap.put(device.deviceAddress, mediaService);
                    Log.i(TAG, "Adding TxtRecord success:"+record.get(WifiP2pMediaHubControl.KEY_TXTRECORD_TAG));
                    Log.i(TAG, "Adding TxtRecord SSID:"+ record.get(WifiP2pMediaHubControl.KEY_SSID));
                } else {
                    Log.w(TAG, "Invalid TxtRecord");
                }
            }
        };

        // Create a listener for bonjour services. Will be triggered for each service discovered
        // Those bonjour service should have been populated with TxtRecordListener.DnsSdTxtRecordAvailable() callback
        // So we check that this service has the expected registration type
        //
        DnsSdServiceResponseListener servListener = new DnsSdServiceResponseListener() {
            public void onDnsSdServiceAvailable(String instanceName, String registrationType,
                                                WifiP2pDevice srcDevice) {
                Log.d("ShareByWifiDirect","onBonjourServiceAvailable " + instanceName);
                Log.d("ShareByWifiDirect","RegistrationType=" + registrationType);
                // The registration type must match this exact string, including the trailing
                // "local.", or the response is only logged.
                if (registrationType.equals("_easyshare-1.0._tcp.local.")) {

                    WiFiP2pMediaService serviceTxtRecord = serviceMap.get(srcDevice.deviceAddress);
                    WiFiP2pMediaService mediaService = new WiFiP2pMediaService();

                    mediaService.setMediaName(instanceName);
                    mediaService.setDevice(srcDevice);
                    //detection du MIME TYPE
                    MimeTypeMap mimeTypeMape = MimeTypeMap.getSingleton();
                    // The MIME type comes from the text after the last dot: "song.final.MP3"
                    // splits into three parts, the last is "MP3", it is lowercased to "mp3" and
                    // looked up; a name with no dot uses the whole name.
                    String filenameArray[] = instanceName.split("\\.");
                    String extension = filenameArray[filenameArray.length-1];


                    String extensionLowerCase = extension.toLowerCase();
                    // getMimeTypeFromExtension returns null for an unknown extension, and that
                    // null is stored as the mime type.
                    String typeMyme =  mimeTypeMape.getMimeTypeFromExtension(extensionLowerCase);
                    Log.i("DEBUG", "FILE EXTENSION:"+ extension +"myme:"+ typeMyme);
                    mediaService.setMediaMimeType(typeMyme);



                    // Only size, pass phrase and SSID are copied; the TXT listen port is not, and
                    // connectedToAccessPoint_step_final later sets the port to SERVER_PORT.
                    if (serviceTxtRecord != null) {
                        // We found a match in the hashtable, so we copy the txt record values
                        // (media size, passphrase and SSID)
                        mediaService.setMediaSize(serviceTxtRecord.getMediaSize());
                        mediaService.setPassPhrase(serviceTxtRecord.getPassPhrase());
                        mediaService.setSSID(serviceTxtRecord.getSSID());
                    }

                    // A peer that answers again replaces its earlier entry. The whole accumulated
                    // list is passed to the delegate on every addition.
                    for (int i = serviceList.size() - 1; i >= 0; i--) {
                        // The loop runs backwards so that removing an entry does not shift the
                        // entries still to be checked.
                        WiFiP2pMediaService listed = serviceList.get(i);
                        if (listed.getDevice().deviceAddress.equals(srcDevice.deviceAddress)
                                && listed.getMediaName().equals(instanceName)) {
                            serviceList.remove(i);
                        }
                    }
                    serviceList.add(mediaService);
                    Log.i(TAG, "Adding Media service success:"+instanceName + "  device:"+srcDevice.deviceAddress);

                    if(delegate!=null){
                        delegate.onServiceUpdated(serviceList);
                    }
                } else {
                    Log.w(TAG, "Invalid RegistrationType");
                }
            }
        };

        // Both listeners are attached before the request is added and discovery starts, so the
        // first responses reach them.
        wifiP2pManager.setDnsSdResponseListeners(wifiDirectChannel, servListener, txtListener);

        if(serviceRequest==null){
            if(delegate !=null){
                delegate.onServiceError("ServiceRequest null");
            }

        }
        // After attaching listeners, create a service request and initiate
        // discovery.
        serviceRequest = WifiP2pDnsSdServiceRequest.newInstance();

        //Add service request
        wifiP2pManager.addServiceRequest(wifiDirectChannel, serviceRequest, new ActionListener() {

            @Override
            public void onSuccess() {
                mediaHubControl.setInDiscoverMode(true);
                if(delegate != null){
                    delegate.onServiceMessage("AddServiceRequest:Success");
                }
            }

            @Override
            public void onFailure(int code) {
                mediaHubControl.setInDiscoverMode(false);
                if(delegate != null){
                    delegate.onServiceError("AddServiceRequest:Check for P2P_UNSUPPORTED, ERROR, or BUSY");
                }

            }
        });

        // Discovery is started right away, not from the addServiceRequest callback; both calls
        // return through their listeners.
        wifiP2pManager.discoverServices(wifiDirectChannel, new ActionListener() {

            @Override
            public void onSuccess() {
                if(delegate != null) delegate.onStatusChanged(STATUS_DISCOVER_SUCCESS,null);
            }

            @Override
            public void onFailure(int code) {

                // Each known failure code adds its own message, and every failure also sends
                // STATUS_DISCOVER_ERROR; other codes send only the status.
                if(code == WifiP2pManager.P2P_UNSUPPORTED){
                    if(delegate != null)  delegate.onServiceError("discoverP2pServices:P2P isn't supported on this device");
                }
                if (code == WifiP2pManager.BUSY){
                    if(delegate != null)  delegate.onServiceError("discoverP2pServices:P2P is busy");
                }
                if (code == WifiP2pManager.NO_SERVICE_REQUESTS){
                    if(delegate != null)  delegate.onServiceError("discoverP2pServices:No Service Request");
                }
                if(delegate != null) delegate.onStatusChanged(STATUS_DISCOVER_ERROR,null);

            }
        });
    }


    public void stopDiscoveryMedia()
    {
        // The stop chain is remove then clear, and the flag is cleared only when the clear
        // succeeds; a failure at either step leaves the flag set, so discoverMedia keeps refusing
        // to start.
        if(mediaHubControl.isInDiscoverMode()){
            stopDiscoveryMedia_step_removeServiceRequest();

        }
        else{
            if(delegate !=null){
                delegate.onServiceError("stopDiscoveryMedia:Discover mode already stoped");
            }

        }
    }


    /**
     * Remove ServiceRequest
     */
    private void stopDiscoveryMedia_step_removeServiceRequest(){

        // Removes the request object created by the last discovery run.
        wifiP2pManager.removeServiceRequest(wifiDirectChannel, serviceRequest,
                new ActionListener() {

                    @Override
                    public void onSuccess() {

                        Log.i("DEBUG","stopDiscoveryMedia() Success");
                        stopDiscoveryMedia_step_clearServiceRequest();
                    }

                    @Override
                    public void onFailure(int reason) {
                        if (delegate!=null)
                        {
                            delegate.onServiceError("RemoveServiceRequest:Error");
                        }
                    }
                });
    }

    private void stopDiscoveryMedia_step_clearServiceRequest() {
        wifiP2pManager.clearServiceRequests(wifiDirectChannel, new ActionListener() {
            public void onSuccess() {
               mediaHubControl.setInDiscoverMode(false);
            }

            public void onFailure(int reason) {
                if (delegate!=null)
                {
                    delegate.onServiceError("clearServiceRequest:Error");
                }
            }
        });
    }


    /*
   *      ACTION CONNECTION SERVICE P2P
   * */

    public void connectionWithService(final WiFiP2pMediaService service){

        connectionWithService_step_clearServiceRequest(service);

    }

    /*
    *   On supprime les services locaux puis on lance la connexion
    * */

    public void connectionWithService_step_clearServiceRequest(final WiFiP2pMediaService service){
        // Local services are cleared, not service requests; the connect step runs whether the
        // clear succeeds or fails.
        wifiP2pManager.clearLocalServices(wifiDirectChannel,
                new ActionListener() {

                    @Override
                    public void onSuccess() {

                        connectionWithService_step_connection(service);
                        delegate.onServiceMessage("removeServiceRequest:sucesss");
                    }

                    @Override
                    public void onFailure(int reason) {

                        connectionWithService_step_connection(service);
                        delegate.onServiceError("removeServiceRequest:error or  already remove");
                    }
                });

    }


    public void connectionWithService_step_connection(final WiFiP2pMediaService service){



        // Only one invitation is outstanding at a time. connectionPending is cleared by the
        // supplicant receiver, by a failed connect and by the watchdog.
        if(!connectionPending) {
            Log.i(TAG,"Process connection to device :" + service.getDevice().deviceAddress);

            servicePending = service;
            connectionPending = true;


            // Push-button WPS with a group owner intent of 1 on the 0–15 scale leans toward making
            // the peer the group owner.
            WifiP2pConfig config = new WifiP2pConfig();
            config.deviceAddress = service.getDevice().deviceAddress;
            config.wps.setup = WpsInfo.PBC;
            config.groupOwnerIntent = 1;

            // onSuccess only means the invitation was accepted for sending, so connectionPending
            // stays set until the supplicant receiver clears it; no watchdog is armed on this
            // path.
            wifiP2pManager.connect(wifiDirectChannel, config, new ActionListener() {

                @Override
                public void onSuccess() {


                    Log.i(TAG,"Connection success ---- Service:" + service.getMediaName() +" Device:"+ service.getDevice().deviceAddress);
                }

                @Override
                public void onFailure(int errorCode) {


                    Log.e(TAG, "Connection failed code:"+errorCode+"  ---- Service:" + service.getMediaName() +" Device:"+ service.getDevice().deviceAddress);
                    connectionPending = false;
                }
            });

        }
        else{
            Log.w(TAG, "Invation already sended waiting for connection");
        }
    }

    /**
     * This polls once per second for up to 25 attempts, so roughly 25 s. The counter is zeroed
     * each time the supplicant starts the wait. Setting isActivityStop ends the loop with the
     * error path.
     */
    @SuppressLint("NewApi") private void waitDhcpConfiguration() {
        if(errorDhcpFunction < 25 && !isActivityStop) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Once Wi-Fi reports connected, success is reported with servicePending and polling
            // stops; otherwise another check is queued.
            if (mWifi.isConnected()) {

                if(delegate!=null) delegate.onStatusChanged(STATUS_DHCP_CONFIG_SUCCESS,servicePending);
                if(delegate!=null) delegate.onConnectionSuccess(servicePending);
            }else{

                Handler handler = new Handler();
                // The counter is logged, then raised, then checked again on the next call, so
                // polls run with values 0 through 24 and the 26th call takes the error branch.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.i(TAG, "waitDhcpConfiguration():Wainting Dhcp Reply Timer:"+errorDhcpFunction +" Seconde");
                        errorDhcpFunction++;
                        waitDhcpConfiguration();

                    }
                }, 1000);
            }
        }else{

          // On timeout or stop, a message and then the DHCP error status are sent, and neither
          // carries a service.
          if(delegate!=null) delegate.onServiceError("waitDhcpConfiguration():no Dhcp reply");
          if(delegate!=null) delegate.onStatusChanged(STATUS_DHCP_CONFIG_ERROR,null);
        }
    }

    /**
     * Builds a service aimed at the default group owner address and SERVER_PORT and asks
     * SocketMediaClient, created with a null argument, to fetch it.
     */
    private void debugTest() {

        SocketMediaClient client =  new SocketMediaClient(null);
        WiFiP2pMediaService mediaService = new WiFiP2pMediaService();
        try {
            mediaService.setInetAdress(InetAddress.getByName(DEFAULT_IP_WIFIDIRECT_GO));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        mediaService.setListenPort(WifiP2pMediaServer.SERVER_PORT);
        mediaService.setInstanceName("blabla.mp3");
        mediaService.setMediaName("blabla.mp3");
        mediaService.setMediaMimeType("audio/mp3");
        client.getMedia(mediaService);

    }

    /**
     * Replaces the callback; later reports go to the new delegate.
     */
    public void setDelegate(WifiP2pMediaClientCallback delegate) {
        this.delegate = delegate;
    }

    /*
    * ACTION STOP
    * */
    public void stop() {
        // The flag is set first so that queued polls end on their next tick through their error
        // branch.
        this.isActivityStop = true;

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it lets stop run before initializeWifiDirect or more than once.
        try{
            context.unregisterReceiver(this.wifiStatusReceiver);
        }catch (IllegalArgumentException exception){
            //Receiver not registered
        }
        // Also disconnects and removes the network added by the access-point path.
        disconnectAndRemoveConfiguration();

    }

    public void disconnectFromService() {
        // The fields are checked again inside the callback because it runs later and may find
        // different values; a group is removed only if one exists, and results are only logged.
        if (wifiP2pManager != null && wifiDirectChannel != null) {
            wifiP2pManager.requestGroupInfo(wifiDirectChannel, new WifiP2pManager.GroupInfoListener() {

                @Override
                public void onGroupInfoAvailable(WifiP2pGroup group) {
                    if (group != null && wifiP2pManager != null && wifiDirectChannel != null
                            ) {
                        wifiP2pManager.removeGroup(wifiDirectChannel, new ActionListener() {

                            @Override
                            public void onSuccess() {
                                Log.d("NsdOverWifiDirect", "removeGroup onSuccess -");
                            }

                            @Override
                            public void onFailure(int reason) {
                                Log.d("NsdOverWifiDirect","removeGroup onFailure -" + reason);
                            }
                        });
                    }
                }
            });
        }
    }


    //AUTHENTIFICATION WIFI


    public void connectedToAccessPoint(final WiFiP2pMediaService service) {

        connectedToAccessPoint_step_final(service);
    }

    /**
     * A null service, or one whose TXT record gave no SSID or pass phrase, reports
     * STATUS_WIFI_INIT_ERROR rather than an authentication error.
     */
    public void connectedToAccessPoint_step_final(final WiFiP2pMediaService service){

        // The check only covers nulls; an empty SSID or pass phrase passes.
        if(service ==null || service.getSSID() == null || service.getPassPhrase() == null){
            Log.i(TAG," connectedToAccessPoint:service is null or has no access point");
            if(delegate !=null) delegate.onStatusChanged(STATUS_WIFI_INIT_ERROR,null);
        }else{

            if(delegate !=null) delegate.onStatusChanged(STATUS_AUTHENT_START,null);
            Log.i(TAG, "Connection to Access Point:"+service.getSSID());
            // This path sets the shared flag without checking it, so it replaces any pending P2P
            // attempt.
            servicePending = service;
            connectionPending = true;

            // Guava's InetAddresses.forString accepts only an IP literal and throws
            // IllegalArgumentException for anything else, including a host name set in the
            // property.
            service.setInetAdress(InetAddresses.forString(
                    System.getProperty(GROUP_OWNER_ADDRESS_SETTING, DEFAULT_IP_WIFIDIRECT_GO)));
            service.setListenPort(WifiP2pMediaServer.SERVER_PORT);

            //Setup WifiConfiguration object
            wifiConfig = new WifiConfiguration();
            // WifiConfiguration expects the SSID and WPA pass phrase in double quotes when given
            // as plain text.
            wifiConfig.SSID = "\"".concat(service.getSSID()).concat("\"");
            wifiConfig.preSharedKey = "\"".concat(service.getPassPhrase()).concat("\"");
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
            List<WifiConfiguration> list;

            // addNetwork returns -1 when the network cannot be added; the id is kept for
            // disconnectAndRemoveConfiguration.
            currenAccessPointId = wifiManager.addNetwork(wifiConfig);
                list = wifiManager.getConfiguredNetworks();
                // Every configured network with this SSID is enabled with others disabled, and
                // each match arms its own watchdog; with no match, no watchdog runs and
                // connectionPending stays set.
                for (WifiConfiguration i : list) {
                    if (i.SSID != null && i.SSID.equals(wifiConfig.SSID)) {
                        Log.i("WifiPreference","GET CONFIG SSID:"+i.SSID);
                        Log.i("WifiPreference","GET CONFIG STATUS:"+i.status);
                        boolean isEnable = wifiManager.enableNetwork(i.networkId, true);
                        Log.i("WifiPreference", "enable returned " + isEnable);
                        boolean isConnect = wifiManager.reconnect();
                        Log.i("WifiPreference", "connected returned " + isConnect);

                        authentificationAccessPointWathDog();
                    }
                }

        }
    }

    /*
    *       On teste si il y ja un erreur timeout lors de l'authentification.
    */

    private void authentificationAccessPointWathDog(){
        Handler handler = new Handler();
        // After ACCESS_POINT_TIMEOUT, a still-pending attempt is cleared and reported as an
        // authentication error; with a null delegate, the flag is left set.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(connectionPending && delegate !=null){
                    connectionPending = false;
                    delegate.onStatusChanged(STATUS_AUTHENT_ERROR,null);
                }
            }
        }, ACCESS_POINT_TIMEOUT);
    }


    public void reInitWifiRadio() {

        if(delegate !=null) delegate.onStatusChanged(STATUS_WIFI_INIT_START,null);

        // One counter covers the whole cycle: if three polls are spent waiting for Wi-Fi to go
        // off, only seven remain for turning it back on.
        errorInitWifiFunction = 0;

        // If the radio is on, it is turned off, the code waits until it is off, then turns it on;
        // if it is off, it is only turned on and waited for.
        if(wifiManager.isWifiEnabled()){

            wifiManager.setWifiEnabled(false);
            initWifiDirect_step_disable();
        }
        else{

            wifiManager.setWifiEnabled(true);
            initWifiDirect_step_enable();
        }

    }

    private void initWifiDirect_step_disable(){
        // Both steps poll every 500 ms against a combined limit of 10 attempts, about 5 s in
        // total. reInitWifiRadio zeroes the counter.
        if(errorInitWifiFunction < 10 && !isActivityStop) {
            if(!wifiManager.isWifiEnabled()){

                wifiManager.setWifiEnabled(true);
                initWifiDirect_step_enable();
            }
            else{
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.i(TAG, "initWifiDirect_step_disable() Wainting Disable Wifi");
                        errorInitWifiFunction++;
                        initWifiDirect_step_disable();

                    }
                }, 500);
            }
        }
        else{
            if (delegate!=null)
            {
                delegate.onStatusChanged(STATUS_WIFI_INIT_ERROR,null);
            }

        }
    }

    private void initWifiDirect_step_enable() {
        if(errorInitWifiFunction < 10 && !isActivityStop) {
            // When the radio is on, the channel and receiver are set up before success is
            // reported, so discovery can start from the success callback.
            if (wifiManager.isWifiEnabled()) {
                initializeWifiDirect();
                if (delegate != null) {
                    delegate.onStatusChanged(STATUS_WIFI_INIT_SUCCESS, null);
                }

            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.i(TAG, "initWifiDirect_step_disable() Wainting Enable Wifi");
                        errorInitWifiFunction++;
                        initWifiDirect_step_enable();

                    }
                }, 500);
            }
        }
        else{
            if (delegate!=null)
            {
                delegate.onStatusChanged(STATUS_WIFI_INIT_ERROR,null);
            }

        }
    }


    public void disconnectAndRemoveConfiguration() {
        // Disconnects, then disables and removes the stored network id, and resets it to -1, the
        // value addNetwork returns on failure.
        wifiManager.disconnect();
        wifiManager.disableNetwork(currenAccessPointId);
        wifiManager.removeNetwork(currenAccessPointId);
        currenAccessPointId = -1;
    }
}
