package com.evvivik.speedit.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivik.speedit.R;
import com.evvivik.speedit.adapter.ServiceAdapter;
import com.evvivik.speedit.fragment.FragmentDownload;
import com.evvivik.speedit.fragment.FragmentDownloadCallback;
import com.evvivik.speedit.network.SocketMediaClient;
import com.evvivik.speedit.network.SocketMediaClientCallback;
import com.evvivik.speedit.network.WiFiP2pMediaService;
import com.evvivik.speedit.network.WifiP2pMediaClient;
import com.evvivik.speedit.network.WifiP2pMediaClientCallback;
import com.evvivik.speedit.widget.CustomProgressDialog;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;

public class SearchMediaActivity extends Activity {
	/*
	 * 
	 * Recherche de Média sur le réseau WiFi direct
	 *
	 */
		
	/**
	# Définition des attributs
	################################################################################*/
	private static final String TAG = SearchMediaActivity.class.getName();
	
	// Gestion des fragments
	private FragmentManager fragmentManager;
 	private FragmentTransaction fragmentTransaction;
	private FragmentDownload fragmentDownload;
	
	// Boite de dialogues
	private CustomProgressDialog customProgressDialog;
	
	// Media Client
	private WifiP2pMediaClient mediaClient;
	private SocketMediaClient socketMediaClient;
	private WiFiP2pMediaService service;
	private ListView serviceListView;
	protected WiFiP2pMediaService servicePending;
	private ServiceAdapter serviceAdapter;
	
	// Fichier Télécharger
	private String fileName;
	private Uri fileUriDownloaded;
	
	// Layout principaux
	private RelativeLayout mainLayout;
	
	// Controlles GUI
	private TextView backgroundTextView;	
	private Drawable drawable;
	
	// ActionBar
	private ActionBar actionBar;
	private ImageView imageViewActionBarLogo;
	private Button buttonActionBarBack;
	
	// FLags
	private boolean isDiscoveringMedia;
	private WifiManager wifiManager;
	
	
	
	/**
	# Méthodes de l'activitée, on redéfinit les méthodes. On implémente les méthodes d'initialisation du média.
	################################################################################*/
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_media);
		
		// Tag
		Log.i(TAG, "START");
		
		// Création de l'objet Média Client
		mediaClient = new WifiP2pMediaClient(this, mediaClientCallback);
		// WiFi Direct must be initialized before discoverMedia() is called. Results arrive later
		// through mediaClientCallback.
		mediaClient.initializeWifiDirect();
		mediaClient.discoverMedia();
		
		// Objet du Client Socket TCP
		socketMediaClient = new SocketMediaClient(socketMediaClientCallBack);
		
	    /// Vérification du conteneur s'il ne comporte pas le fragment
	    if (findViewById(R.id.fragment_container_download) != null) {
		
	    // Création du Gestionnaire de Fragment
		fragmentManager = getFragmentManager();
	    }
		// onServiceUpdated and the list click handler use the views looked up in
		// initializeListener, so it must run before any discovery result is handled.
		initializeListener();
		initActionBar();
		// This must follow initActionBar, which assigns buttonActionBarBack.
		initListener();
	}
	
		
	
	/**
	 * The default logo, icon and title are hidden and replaced with a custom view that has its own
	 * back button and logo.
	 */
	private void initActionBar() {
		/**
		 * Actionbar
		 */
		// Récupérer l'ActionBar
		actionBar = this.getActionBar();
		
		// Masquer le logo, l'icone et le titre de l'ActionBar
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// Charger le layout xml pour le mettre dans l'ActionBar
		LayoutInflater minflater = LayoutInflater.from(this);
		View customView = minflater.inflate(R.layout.actionbar_custom_view, null);
		
		//Récupérer la police d'écriture
		Typeface mavenProRegular = Typeface.createFromAsset(getAssets(), "mavenpro-regular.ttf");
		
		// Récupérer le bouton Retour de l'Actionbar
		buttonActionBarBack = (Button)customView.findViewById(R.id.button_actionbar_back);
		buttonActionBarBack.setTypeface(mavenProRegular);
		
		// Récupérer l'image du Logo
	    imageViewActionBarLogo = (ImageView)customView.findViewById(R.id.imageView_logo_Menubar);
	    imageViewActionBarLogo.setImageResource(R.drawable.icon_search_160x120);
	    

	    // Afficher la vue personnalisée dans l'ActionBar
	    actionBar.setDisplayShowCustomEnabled(true);
	    // ajouter le layout personalisé à l'ActionBar
	    actionBar.setCustomView(customView);
	}
	
	
	
	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.search_media, menu);
	        return true;
	    }
	 
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    
	    switch (id) {
	    case R.id.action_wifi_search:
	    	Log.i(TAG, "action wifi");
	    	
	    	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			
			// Interface Wifi indisponible
			if (activeNetwork == null) {
				wifiManager.setWifiEnabled(true);
				
				// Affichage d'un TOAST avec l'information
				Toast toast = Toast.makeText(this, R.string.wifi_active, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// An active network exists but may not be WiFi, so the WiFi state is checked
				// separately.
				NetworkInfo.State stateWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			
				// Interface WiFi Activée
				if (stateWifi == NetworkInfo.State.CONNECTED || stateWifi == NetworkInfo.State.CONNECTING) {
										
					// Affichage d'un TOAST avec l'information
					Toast toast = Toast.makeText(this, R.string.wifi_actived, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Log.i(TAG, "Wifi status is " + wifiManager.getWifiState());
				}
				// Interface Wifi Désactivée, l'activer
				else if (stateWifi == NetworkInfo.State.DISCONNECTED || stateWifi == NetworkInfo.State.DISCONNECTING) {
					wifiManager.setWifiEnabled(true);
					
					// Affichage d'un TOAST avec l'information
					Toast toast = Toast.makeText(this, R.string.wifi_active, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
	    // After the WiFi case, execution continues into default, which only breaks.
	    default:
	    break;
	    }
	    // Every menu item is reported as handled, so none is passed to the superclass.
	    return true;
	    }
	    
	
	
	@Override
	protected void onDestroy() {
		
		// Stopper le client média
		mediaClient.stopDiscoveryMedia();
		mediaClient.stop();
		
		// Stop socket
		socketMediaClient.stop();
		
		super.onDestroy();
	}
	

	
	
	
	/************************************************************************************************************/
	

		
	/**
	# Méthodes qui permettent d'afficher la liste des média qui ont été trouvés 
	# lors de la recherche
	################################################################################*/
	
	private void initializeListener() {
		
		/**
		 * Récupérer la liste de média
		 */
		// Liste des services
		serviceListView = (ListView)findViewById(R.id.listView_searchActivity_service);
		Typeface mavenProRegular = Typeface.createFromAsset(getAssets(), "mavenpro-regular.ttf");
		
		// Layout Principal
		mainLayout = (RelativeLayout)findViewById(R.id.relativeLayout_searchActivity_main);

		backgroundTextView = (TextView)findViewById(R.id.textView_searchActivity_nofile);
		backgroundTextView.setTypeface(mavenProRegular);
		
			
		// Sélection d'un média dans la liste des services
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Récupérer le service enregistré (media)
				service = serviceAdapter.getItem(position);

				// Mémoriser le média en attente de connexion
				servicePending = serviceAdapter.getItem(position);
				
				// Réinitialiser la radio WiFi avant la connexion au point d'accés
				mediaClient.reInitWifiRadio();

			}
		});		
	}
	
	
	
	private void initListener() {
	/**
	* ActionBar
	*/
	buttonActionBarBack.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
    });
		
	}
	
		
	
	
	
	/************************************************************************************************************/
	
	
	
	/**
	# Méthodes qui permettent de détecter les média sur le réseau WiFi (trouver un média).
	# Si un média est trouvé la liste des média est mise à jour et affichée dans l'application.
	################################################################################*/
	private WifiP2pMediaClientCallback mediaClientCallback = new WifiP2pMediaClientCallback() {
		
		@Override
		public void onWifiEnable(boolean enabled) {
		}
		
		
		
		// This is called on each discovery update with the full list of services found so far.
		@Override
		public void onServiceUpdated(ArrayList<WiFiP2pMediaService> discoveredServiceList) {
			
			Log.i(TAG, "onServiceFounded");
			
			// Chargement des données, initialisation de l'adapteur si besoin pour la liste des média (objet)
			if (serviceAdapter == null) {
				// The adapter is built once, around the first list instance received. Later
				// updates only call notifyDataSetChanged, so the client must keep updating that
				// same list object for changes to show.
				serviceAdapter = new ServiceAdapter(SearchMediaActivity.this, R.layout.layout_service_adapter, discoveredServiceList);
				serviceListView.setAdapter(serviceAdapter);
			}
			
			// Mise à jour des données dans l'adapteur 
			serviceAdapter.notifyDataSetChanged();
			
			// Arrière-plan
			if (discoveredServiceList.size() > 0) {
				backgroundTextView.setVisibility(View.INVISIBLE);
				mainLayout.setBackground(getResources().getDrawable(R.drawable.background_1600x2560));
				// A found media ends the discovering state. STATUS_DISCOVER_ERROR clears it on failure too.
				isDiscoveringMedia = false;
				
				// Mettre fin à l'affichage du Progress Dialog
				if(customProgressDialog != null) {
					customProgressDialog.dismiss();
				}
			}
			else {
				backgroundTextView.setVisibility(View.VISIBLE);
				mainLayout.setBackground(getResources().getDrawable(R.drawable.background_nofile_1600x2560));				
			}
			
			// Listage des médias sur le réseau WiFi
			for (int i=0; i<discoveredServiceList.size(); i++) {
				WiFiP2pMediaService service = discoveredServiceList.get(i);
				
				// DEBUG AFFICHAGE DES MEDIA PROPRE
		    	Log.i(TAG, "SERVICE "+i);
		    	Log.i(TAG, "SERVICE PORT:"+service.getListenPort());
		    	Log.i(TAG, "MEDIA NAME:"+service.getMediaName());
		    	Log.i(TAG, "MEDIA MIMETYPE:"+service.getMediaMimeType());
		    	Log.i(TAG, "MEDIA SIZE:"+service.getMediaSize());			
			}
		}
		
		
		
		@Override
		public void onServiceError(String errorMessage) {
			Log.i(TAG, errorMessage);
		}
		
		
		
		@Override
		public void onServiceMessage(String message) {
			Log.i(TAG, message);
		}
		
		
		@Override
		public void onConnectionSuccess(WiFiP2pMediaService service) {
			Log.i(TAG, "onConnectionSuccess callback");
			
			// Lancement de la connexion de socket du Client
			socketMediaClient.getMedia(service);
		}
		
		
		
		// Only the status codes listed here are handled. Any other status is ignored.
		@Override
		public void onStatusChanged(int status, WiFiP2pMediaService service) {
			
			switch(status) {
				
				// Initialisation du WiFi
				case WifiP2pMediaClient.STATUS_WIFI_INIT_START:
					// Each case that creates a dialog replaces the reference in
					// customProgressDialog.
					customProgressDialog = CustomProgressDialog.createDialog(SearchMediaActivity.this);
					customProgressDialog.setMessage(getResources().getString(R.string.progressdialog_init_wifi));
					customProgressDialog.setCanceledOnTouchOutside(false);
					customProgressDialog.show();
					break;
				
				// Erreur d'initialisation du WiFi
				case WifiP2pMediaClient.STATUS_WIFI_INIT_ERROR:
					Toast init_toast = Toast.makeText(SearchMediaActivity.this, R.string.wifi_initialisation_error, Toast.LENGTH_LONG);
					init_toast.setGravity(Gravity.CENTER, 0, 0);
					init_toast.show();					
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					// finish() leads to onDestroy, which stops discovery and both clients.
					finish();
					break;
					
				// WiFi initialisé : connexion au point d'accés du média en attente
				case WifiP2pMediaClient.STATUS_WIFI_INIT_SUCCESS:
					// Disparition du Progress Dialog "Initialisation du Wifi Direct"
					if(customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					
					// servicePending is only set by a click in the service list. This status is
					// expected only after that click has triggered reInitWifiRadio.
					mediaClient.connectedToAccessPoint(servicePending);
					break;
					
				// Authentification au point d'accés
				case WifiP2pMediaClient.STATUS_AUTHENT_START:
					customProgressDialog = CustomProgressDialog.createDialog(SearchMediaActivity.this);
					customProgressDialog.setMessage(getResources().getString(R.string.progressdialog_authentification));
					customProgressDialog.setCanceledOnTouchOutside(false);
					// Back on this dialog leaves the activity, through dialogueOnKeyListener.
					customProgressDialog.setOnKeyListener(dialogueOnKeyListener);
					customProgressDialog.show();
					break;
					
				// Erreur d'authentification au point d'accés
				case WifiP2pMediaClient.STATUS_AUTHENT_ERROR:
					// Disparition du Progress Dialog en cours de chargement
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					
					Toast connection_toast = Toast.makeText(SearchMediaActivity.this, R.string.wifi_accessspoint_authentification_error, Toast.LENGTH_LONG);
					connection_toast.setGravity(Gravity.CENTER, 0, 0);
					connection_toast.show();
					finish();
					break;
					
					// Configuration de la connexion
					case WifiP2pMediaClient.STATUS_DHCP_CONFIG_START:
						// This status only updates the message of the dialog already open, which
						// is expected to be the authentication dialog. No new dialog is created.
						if (customProgressDialog != null) {
							customProgressDialog.setMessage(getResources().getString(R.string.progressdialog_configuration));
						}
					break;
					
				// Erreur DHCP
				case WifiP2pMediaClient.STATUS_DHCP_CONFIG_ERROR:
					Toast dhcp_toast = Toast.makeText(SearchMediaActivity.this, R.string.wifi_accessspoint_dhcp_error, Toast.LENGTH_LONG);
					dhcp_toast.setGravity(Gravity.CENTER, 0, 0);
					dhcp_toast.show();
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					finish();
					break;
					
				// Connexion réussie
				case WifiP2pMediaClient.STATUS_DHCP_CONFIG_SUCCESS:
		
					// Désactiver la liste des services
					serviceListView.setEnabled(false);
					serviceListView.setClickable(false);
					
					// Disparition du Progress Dialog en cours de chargement
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					
				 	// Création du fragment de téléchargement
				 	fragmentDownload = FragmentDownload.newInstance(service, fragmentDownloadCallback);
				 	
				 	// Masquer l'ActionBar
				 	actionBar.hide();
				 	
				 	// Affichage du fragment de téléchargement
				 	fragmentTransaction = fragmentManager.beginTransaction();
				 	fragmentTransaction.add(R.id.fragment_container_download, fragmentDownload);
				 	fragmentTransaction.show(fragmentDownload);
				 	fragmentTransaction.commit();
					break;
										
				// Recherche de média
				case WifiP2pMediaClient.STATUS_DISCOVER_START:
					// Dismiss the current dialog before replacing the reference. Otherwise it
					// would stay on screen with no way to close it.
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					
					customProgressDialog = CustomProgressDialog.createDialog(SearchMediaActivity.this);
					customProgressDialog.setMessage(getResources().getString(R.string.progressdialog_discover_media));
					customProgressDialog.setCanceledOnTouchOutside(false);
					customProgressDialog.setOnKeyListener(dialogueOnKeyListener);
					customProgressDialog.show();
					break;
					

				// ERREUR : Echec de la recherche de média
				case WifiP2pMediaClient.STATUS_DISCOVER_ERROR:
					isDiscoveringMedia = false;
					
					// Disparition du Progress Dialog en cours de chargement
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					
					Toast discover_toast = Toast.makeText(SearchMediaActivity.this, R.string.wifi_discover_error, Toast.LENGTH_LONG);
					discover_toast.setGravity(Gravity.CENTER, 0, 0);
					discover_toast.show();
					finish();
					break;
			}
		}
	};
	

	
	/**
	 * Listener pour le clic sur les bouton "Back" (Retour) sur les dialogues
	 * Le Listener permet de quitter l'activité si on clic sur le bouton retour
	 */
	private DialogInterface.OnKeyListener dialogueOnKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the back key closes the dialog and the activity. Any other key is consumed
			// without effect.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				customProgressDialog.dismiss();
				finish();
			}
			return true; // Cela bloque les autres actions pendant le chargement du Dialog
		}
	};


	
	/************************************************************************************************************/
	/**
	# Méthode SocketMediaClient CallBack qui permet de lancer la communication Socket pour le téléchargement des fichiers.
	# L'OBJet Socket Media Client est initialisé une fois la recherche de média lancée
	################################################################################*/
		
		
	SocketMediaClientCallback socketMediaClientCallBack = new SocketMediaClientCallback() {
		
		@Override
		public void onDownloadStarted() {
			
		}
			
		
		
		/**
		 * Mise àjour de la ProgressBar pour afficher l'avancement du téléchargement
		 */
		@Override
		public void onDownloadProgressUpdate(int progress) {

			// Progress updates that arrive before the fragment exists are dropped.
			if (fragmentDownload!= null)
			fragmentDownload.setProgress(progress);
			
		}
		
		
		
		/**
		 * Cloture du téléchargement
		 */
		@Override
		public void onDownloadFinished(Uri fileUri) {
			// Stop media client and disconnect
			fileUriDownloaded = fileUri;
			// Once the file is received, the device leaves the media's access point and drops its
			// configuration.
			mediaClient.disconnectAndRemoveConfiguration();
			
			// Modification de l'interface
			if (fragmentDownload != null)
			fragmentDownload.setStatus(FragmentDownload.STATUS_DOWNLOADED);
			
			Toast toast = Toast.makeText(SearchMediaActivity.this, R.string.download_finished, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
		}
		
		
		
		@Override
		public void onDownloadError(int errorType) {
			// Supression du fragment d'interface
			fragmentTransaction.remove(fragmentDownload);
			
			Toast toast = Toast.makeText(SearchMediaActivity.this, R.string.socket_error, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();				
			finish();
		}
	};
	
	
	
	

	/************************************************************************************************************/
	/**
	# Méthode FragmentDownload CallBack qui gère les boutons du fragment de téléchargement.
	################################################################################*/
	
	FragmentDownloadCallback fragmentDownloadCallback = new FragmentDownloadCallback() {
		
		@Override
		public void onButtonStop() {
			// Supression du Fragment Download (Interfaces)
			if (fragmentDownload!= null)
			fragmentTransaction.remove(fragmentDownload);
			
			// Stop socket
			socketMediaClient.stop();
			finish();
		}
		
		
		@Override
		public void onButtonOpen() {
			
			// The Open button does nothing until a download has finished and set the URI.
			if (fileUriDownloaded != null) {
				Intent i = new Intent();
				i.setAction(android.content.Intent.ACTION_VIEW);
				// The MIME type is derived from the downloaded URI. If no installed app handles
				// it, the catch below shows the type in a toast.
				String mimeType = FileUtils.getMimeType(SearchMediaActivity.this,fileUriDownloaded);
				i.setDataAndType(fileUriDownloaded, mimeType);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
	        	// Ouverture du média récupéré
				try {
	        		startActivityForResult(i,0);
	        	} catch (ActivityNotFoundException e) {
	        		String mess = "No application for this type:"+mimeType;
	                Toast toast = Toast.makeText(SearchMediaActivity.this, mess, Toast.LENGTH_LONG);
	                toast.setGravity(Gravity.CENTER, 0, 0);
	                toast.show();		        		
	        	}
			}
		}
		
		
		@Override
		public void onButtonClose() {
			// Supression du fragment d'interface
			fragmentTransaction.remove(fragmentDownload);
			finish();
		}
	};
	
	
	
}
