/*
 * Runs the game activity, asking for a full-screen interstitial ad before the framework's own
 * start-up and showing it once it loads and again on the back key. Analytics sessions follow the
 * pause and resume calls, and the first screen shown is a LoadingScreen.
 */
package com.pellario.magicpiano;

import android.os.Bundle;
import android.view.KeyEvent;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.dalmevel.framework.Screen;
import com.dalmevel.framework.impl.AndroidGame;
import com.umeng.analytics.MobclickAgent;

public class AndroidBandGame extends AndroidGame implements AdListener {
	private InterstitialAd interstitial;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

           // Ad before app
           interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
		
           AdRequest adRequest = new AdRequest();
           interstitial.loadAd(adRequest);
           interstitial.setAdListener(this);

           // The ad request is started before the superclass builds the game, so loading overlaps
           // with start-up.
           super.onCreate(savedInstanceState);
    }
	 
    @Override
	public Screen getStartScreen() {
		return new LoadingScreen(this);
	}

	public void onDismissScreen(Ad ad) {
	}

	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
	}
	
	/**
	 * These track and recording methods only forward to the superclass and add no behaviour.
	 */
	public void loadTrack(){
		super.loadTrack();
	}
	
	public void pauseTrack(){
		super.pauseTrack();
	}
	public void resumeTrack(){
		super.resumeTrack();
	}
	
	public void rec(){
		super.rec();
	}
	
	public void stopRec(){
		super.stopRec();
	}
	
	public void loadRec(){
		super.loadRec();
	}
	
	@Override
	public void onPause() {
		// The analytics pause is recorded before the superclass pauses the game.
		MobclickAgent.onPause(this);
	    super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
	    super.onResume();
	}


	 public void onReceiveAd(Ad ad) {
         // Display the interstitial ad after receiving an ad
         if (interstitial != null) {
                 // The ad is shown as soon as it arrives, so at launch it appears over the game.
                 interstitial.show();
                
         }
  }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Back shows the interstitial but still returns the superclass result, so the usual
			// back handling goes ahead.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(interstitial!=null){
					 interstitial.show();
				}
				return super.onKeyDown(keyCode, event);
			}
			
			return super.onKeyDown(keyCode, event);
	    }	
}
