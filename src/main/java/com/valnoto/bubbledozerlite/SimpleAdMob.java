package com.valnoto.bubbledozerlite;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SimpleAdMob extends Activity implements AdListener {

	
	protected static boolean debug = false;
	public static String AD_PUBLISHED_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private InterstitialAd interstitial;
	
	private static final int TIMEOUT = 3000; // 3 seconds

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 openInterstitial();
		 TelephonyManager mTelephonyMgr;
         mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
         // getDataState reports mobile data only, so the active network (Wi-Fi too) is asked as
         // well. Without any connection the activity closes at once.
         int dataState =  mTelephonyMgr.getDataState();
         NetworkInfo network = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

         if (dataState == TelephonyManager.DATA_CONNECTED || (network != null && network.isConnected())) {
        	// the device is online: check that the server is reachable
        	 Thread mTimerThread = new Thread(mWorker);
        	 mTimerThread.start();
         }
         else
         {
        	 finish();
         }
	}
	
	public static void open() {
		
		BubbleDozerFreeProxyActivity.showAds();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void openInterstitial()
	{
		
		 interstitial = new InterstitialAd(this,
		                 AD_PUBLISHED_ID);
		 // Create an ad request.
		 AdRequest adRequest = new AdRequest();
		 // In debug mode the emulator and this device are registered as test devices.
		 if (debug) {
		 adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		
		 TelephonyManager tManager = (TelephonyManager)this.getSystemService
		 (TELEPHONY_SERVICE); 
		 String uid = tManager.getDeviceId();
		 adRequest.addTestDevice(uid);
		 }
		
		 // Begin loading your interstitial.
		 interstitial.loadAd(adRequest);
		 
		 interstitial.setAdListener(this);
		 
		
	}
	@Override
	public void onDismissScreen(Ad ad) {
		// The activity only hosts the ad, so it closes when the ad is dismissed or fails to load.
		finish();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		finish();
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d( "Explode", "ADD RECEIVED");
		// Only this activity's interstitial is shown.
		if (ad == interstitial) {
		interstitial.show();
		}
	}
	
  private final Runnable mWorker = new Runnable() {
     public void run() {
        InputStream input = null;
        try {
           String downloadFileUrl = "http://www.game-site.example/dummy.txt";
           
           URL url = new URL(downloadFileUrl);
           URLConnection con = url.openConnection();
           con.setUseCaches(false);
           con.setConnectTimeout(TIMEOUT);
           con.setReadTimeout(TIMEOUT);
          
           input = con.getInputStream();
           
           long t1 = System.currentTimeMillis();
           long duration = 0;
           
           // Connecting and each read time out after TIMEOUT; elapsed time is also checked as each
           // byte arrives. Once it reaches TIMEOUT the next byte throws, and any exception closes
           // the activity. A finished download leaves it open for the ad.
           while (input.read() != -1) {
              if(duration < TIMEOUT) {
                 duration = System.currentTimeMillis() - t1;
              } 
              else {
                 throw new Exception("CONNECTION ERROR");
              }
           }
        } 
        
        catch (Exception e) {
        	finish();
        }  
        finally {
          if (input != null) {
             try {
                input.close();
             } 
             catch (IOException e) {
             }
          }
        }
     }
  };
}
