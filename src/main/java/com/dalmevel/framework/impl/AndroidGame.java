/*
 * Runs an Android activity that hosts a game drawn into a fixed-size frame buffer, shows a banner
 * ad above it, and drives a piano screen's backing track and recording service. onCreate builds
 * the frame buffer, render view, graphics, file, audio and input helpers and the first screen,
 * then lays out the views and shows startup prompts. onResume and onPause forward the lifecycle to
 * the current screen and render view. The ActivityListener methods open audio pickers, control the
 * current Music player and start or stop the recording service. Picked tracks come back through
 * onActivityResult, which swaps the player and writes static playback state on PianoScreen, while
 * preferences hold one-time flags and a launch counter for the rating prompt.
 */
package com.dalmevel.framework.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyandroid.piano.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pellario.magicpiano.AndroidBandGame;
import com.pellario.magicpiano.AudioBrowser;
import com.pellario.magicpiano.Music;
import com.pellario.magicpiano.PianoRecordingService;
import com.pellario.magicpiano.PianoRecsActivity;
import com.pellario.magicpiano.PianoScreen;
import com.dalmevel.framework.Audio;
import com.dalmevel.framework.FileIO;
import com.dalmevel.framework.Game;
import com.dalmevel.framework.Graphics;
import com.dalmevel.framework.Input;
import com.dalmevel.framework.Screen;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Each helper below is created once in onCreate and handed out by the getters; after onCreate,
 * screen changes only through setScreen, and a concrete subclass supplies getStartScreen.
 */
public abstract class AndroidGame extends Activity implements AdListener, Game, ActivityListener {
    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;
    AdView adView;
    View rootView;
    Resources resources;
    String audioFilePath;
    

    /**
     * Last track name and duration in milliseconds read from a picker result; each keeps its
     * earlier value when a later result lacks that extra.
     */
    String trackName = null, duration = null;
    /**
     * Extra keys read from the picker result intent in onActivityResult.
     */
    final static String DURATION = "trackDuration";
    final static String TRACKNAME = "trackName";
    final static String FILE = "audioFilePath";

    /**
     * Current backing-track player; null until the first track loads, and on each new pick it is
     * replaced and the previous player disposed.
     */
    Music music;
    
    
    /**
     * A recording service instance.
     */
    PianoRecordingService recordingService;
    
    /**
     * recordingService is null until the bind completes, and null again after the service
     * disconnects.
     */
    public ServiceConnection serviceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder binder) {
        	// The binder is cast to the service's own binder type, so this connection suits only
        	// PianoRecordingService bindings.
        	recordingService = ((PianoRecordingService.PianoRecordingServiceBinder)binder).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
        	recordingService = null;
        }
    };
    
    /**
     * Intent to be used to communicate with Recording and Playback service.
     */
    Intent recordingIntent;
    
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
        
    	super.onCreate(savedInstanceState);
    	recordingIntent = new Intent(this, PianoRecordingService.class);
        // The no-title feature has to be requested before setContentView at the end of this
        // method, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        resources = getResources();
 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
        boolean isLandscape = getResources().getConfiguration().orientation ==
                                                        Configuration.ORIENTATION_LANDSCAPE;
        // The frame buffer is fixed at 800x480 in landscape and 480x800 in portrait, whatever the
        // real display size.
        int frameBufferWidth = isLandscape ? 800 : 480;
        int frameBufferHeight = isLandscape ? 480 : 800;
        Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth, frameBufferHeight,
                                                                     Config.RGB_565);



        // Ratio of frame buffer to real display size, handed to input; on a 1280-pixel-wide
        // landscape display scaleX is 800 / 1280 = 0.625.
        float scaleX = (float) frameBufferWidth / getWindowManager().getDefaultDisplay().getWidth();
        float scaleY = (float) frameBufferHeight / getWindowManager().getDefaultDisplay().getHeight();
 
        // Render view and graphics receive the same frame buffer bitmap.
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(getAssets());
        audio = new AndroidAudio(this);
        input = new AndroidInput(this, renderView, scaleX, scaleY);
        // The first screen has to exist before onResume, which calls screen.resume without a null
        // check.
        screen = getStartScreen();
        
        
        AdSize adSize = AdSize.SMART_BANNER;
        
        // Estimate the screen diagonal in inches to pick the banner size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // density times 160 gives dots per inch; a 720x1280 display at density 2.0 has 320 dpi, so
        // the diagonal is the square root of 2.25 squared plus 4 squared, about 4.59 inches, and
        // gets BANNER.
        double density = dm.density * 160;
        double x = Math.pow(dm.widthPixels / density, 2);
        double y = Math.pow(dm.heightPixels / density, 2);
        double screenInches = Math.sqrt(x + y);
        // Over 8 inches gets a leaderboard, over 6 and up to 8 an IAB banner, anything smaller the
        // basic banner.
        if (screenInches > 8) {
            adSize = AdSize.IAB_LEADERBOARD;
        } else if (screenInches > 6) {
            adSize = AdSize.IAB_BANNER;
        } else {
            adSize = AdSize.BANNER;
        }

        // Create the AdView
        adView = new AdView(this, adSize, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Ad load results come back to this activity through its AdListener methods.
        adView.setAdListener(this);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
        														  LayoutParams.WRAP_CONTENT, 
        														  LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
 
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // The render view is added first so the ad view is layered above it, centered horizontally
        // at the top of the layout.
        relativeLayout.addView(renderView);
        relativeLayout.addView(adView, adViewParams);
 
        setContentView(relativeLayout);
        // Startup prompts: a launcher shortcut while its preference allows, the rating check on
        // every launch, and the caution dialog while showCaution is unset or true.
        doShortcutThing();
        rateAppTimed();
        if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("showCaution", true)) {
        	cautionEpileptics();
        }
        
        
        
        if(Build.VERSION.SDK_INT >= 11) {
        	rootView = getWindow().getDecorView();
        	// On API 11 and later the status bar is hidden, and the listener hides it again each
        	// time the system reports the UI as visible.
        	rootView.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        	rootView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						rootView.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
					}
				}
			});
        }
        
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
 
        
    }
    
    /**
     * Runs createShortCut only while prefInstallShortcut is true; it defaults to true and
     * createShortCut clears it, so the broadcast goes out once per preference store.
     */
    private void doShortcutThing() {
    	boolean installShortcut = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefInstallShortcut", true);
    	if (installShortcut) {
    		createShortCut();
    	}
    	
    }
    public void createShortCut()  { 
        // Asks the launcher by broadcast to add a shortcut named after the app that opens
        // AndroidBandGame; duplicate set to false asks it not to add a second copy.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
        shortcutintent.putExtra("duplicate", false); 
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, 
        		getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
        		getApplicationContext(), R.drawable.ic_launcher); 
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
        new Intent(getApplicationContext(),  AndroidBandGame.class)); 
        sendBroadcast(shortcutintent); 
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Editor edit = prefs.edit();
        edit.putBoolean("prefInstallShortcut", false);
        edit.commit();
    } 
    
    @SuppressLint("NewApi")
	@Override
    public void onResume() {
        super.onResume();
        
        // The screen resumes before the render view, the reverse of the order used in onPause.
        screen.resume();
        renderView.resume();
    }
 
    @Override
    public void onPause() {
        super.onPause();
        // The render view pauses before the screen, and the screen is disposed only when the
        // activity is finishing rather than just going to the background.
        renderView.pause();
        screen.pause();
        if (isFinishing())
            screen.dispose();
        
        // Music is paused whenever the activity leaves the foreground and also stopped if it is
        // finishing; any exception from the player is swallowed so onPause always completes.
        try {
	        if (music != null && music.isPlaying()) {
	            music.pause();
	            if (this.isFinishing())
	            	music.stop();
	        }
        }catch (Exception e) {
        }
    }
 
    public Input getInput() {
        return input;
    }
 
    public FileIO getFileIO() {
        return fileIO;
    }
 
    public Graphics getGraphics() {
        return graphics;
    }
 
    public Audio getAudio() {
        return audio;
    }

    /**
     * The old screen is paused and disposed, the new one resumed and given one update with zero
     * delta time, and only then stored, so the old screen stays current while it shuts down.
     */
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }
    
    public Screen getCurrentScreen() {
        return screen;
    }
    
 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The back key opens the exit confirmation and is consumed here, so only its yes
        	// button finishes the activity.
        	exit();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		 adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_PUBLISHER_ID");

	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = new AdRequest();
	        adView.loadAd(adRequest);
	}
    
    /**
     * Shared request code for both pickers, so onActivityResult handles a picked recording exactly
     * like a picked track.
     */
    private static final int BROWSE_AUDIO = 1;
    
    public void loadTrack() {
    	Intent intent = new Intent(this, AudioBrowser.class);
		startActivityForResult(intent, BROWSE_AUDIO);	
    }
    
    public void loadRec() {
    	Intent intent = new Intent(this, PianoRecsActivity.class);
		startActivityForResult(intent, BROWSE_AUDIO);	
    }
    
    /**
     * Does nothing when no track is loaded or it is not playing; exceptions are swallowed.
     */
    public void pauseTrack() {
        try{
	        if (music != null && music.isPlaying()) {
	            music.pause();
	            if (this.isFinishing())
	            	music.stop();
	        }
        }catch(Exception e) {
        }
    }
    
    public void resumeTrack() {
    	try {
	        // Restarts only a loaded track that is not playing, so a call while it is playing does
	        // nothing.
	        if (music != null && (!music.isPlaying())) {
	            music.play();
	        }
    	}catch (Exception e) {
  		  }
    }
    
    public void rec() {
    	try
    	{
    		// The service is started as well as bound, so it outlives the binding.
    		// recordingService arrives later, through serviceConnection.
    		startService(recordingIntent);
    		bindService(recordingIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    	
    		// The toast is posted to the UI thread, so this method works from any calling thread.
    		runOnUiThread(new Runnable() {
	  			@Override
	  			public void run() {
	  				Toast.makeText(AndroidGame.this.getApplicationContext(), 
	  						"Recording Started", Toast.LENGTH_SHORT).show();
	  			}
    		});
    	}catch (Exception e) {
  		  }
    	
    	
    }
    
    public void stopRec() {
    	try
    	{
    		// Unbinding first still leaves the service running because rec() also started it; it
    		// runs until stopService below, which also ends a recording whose bind has not completed.
    		// Any exception skips the success toast.
    		unbindService(serviceConnection);
    		if (recordingService != null)
    			recordingService.stopRecording(getApplicationContext());
    		stopService(recordingIntent);
    		
    		runOnUiThread(new Runnable() {
	  			@Override
	  			public void run() {
	  				Toast.makeText(AndroidGame.this.getApplicationContext(), 
	  						"Success! Recording Saved", Toast.LENGTH_SHORT).show();
	  			}
    		});
    	}catch (Exception e) {
  		  }
    	
    
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only a successful result from either picker is handled; a cancel leaves the track and
	    // fields untouched, and every result is still passed to super.
	    if (requestCode == BROWSE_AUDIO)
  		  if(resultCode == RESULT_OK) { 
  			if (data.hasExtra(FILE))
            	audioFilePath = data.getExtras().getString(FILE);
  			if (data.hasExtra(TRACKNAME))
            	trackName = data.getExtras().getString(TRACKNAME);
            if (data.hasExtra(DURATION))
                duration = data.getExtras().getString(DURATION);
            
            try{
            	// If the file cannot be opened, the IOException branch runs before music is
            	// touched, so the previous player is kept.
            	FileInputStream fis = new FileInputStream(new File(audioFilePath));
                FileDescriptor fileDescriptor = fis.getFD();
                
                // The new player keeps its own copy of the descriptor, so the stream is closed and the
                // previous track released once it exists.
                Music previous = music;
                music = new Music(fileDescriptor);   
                fis.close();
                if (previous != null)
                	previous.dispose();
                
                // Playback starts looping, and the static PianoScreen flags mark a track as loaded
                // and playing, with TrackState set to 1.
                music.play();
                music.setLooping(true);   
                PianoScreen.TrackPlaying = true;
                PianoScreen.TrackState = 1;
                
                PianoScreen.TrackLoaded = true;
                
                // A missing duration counts as 60000. The bands step by 60000, so a duration of
                // "150000" falls in the third band and gives 0.3.
                Long durationL = 60000L;
                if (duration != null)
                	durationL = Long.parseLong(duration);
                
                // Pick the hand tick speed from the track length
                if (durationL <= 60000)
            		PianoScreen.handTick = 0.35f;
            	else if (durationL <= 120000)
            		PianoScreen.handTick = 0.33f;
            	else if (durationL <= 180000)
            		PianoScreen.handTick = 0.3f;
            	else if (durationL <= 240000)
            		PianoScreen.handTick = 0.27f;
            	else if (durationL <= 300000)
            		PianoScreen.handTick = 0.25f;
            	else if (durationL <= 360000)
            		PianoScreen.handTick = 0.2f;
            	else if (durationL <= 420000)
            		PianoScreen.handTick = 0.18f;
            	else
            		PianoScreen.handTick = 0.17f;
                
                // The toast names the track when the picker returned a name, otherwise it shows a
                // generic playing message.
                runOnUiThread(new Runnable() {
      			@Override
      			public void run() {
      				if (trackName != null)
      				Toast.makeText(AndroidGame.this.getApplicationContext(), 
      						resources.getString(R.string.playing)+" "+trackName, Toast.LENGTH_SHORT).show();
                  else
                      Toast.makeText(AndroidGame.this.getApplicationContext(),
                              resources.getString(R.string.playing_track), Toast.LENGTH_SHORT).show();
      			}
    		});
            } catch (IOException e) {
            	// On an IOException the user sees a long cannot-play toast instead of the playing
            	// toast.
            	e.printStackTrace();
            	Toast.makeText(getBaseContext(), resources.getString(R.string.cannot_play), Toast.LENGTH_LONG).show();
            }
        
            
  		  }
  		  
	        super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Launch counter mirrored from the prefRateCounter preference.
	 */
	int rateCounter;
	/**
	 * Shows the rating dialog once the stored count reaches 5 and a network is up; otherwise adds
	 * one and saves it. From 0, launches one to five raise it to 5 and the sixth shows the dialog;
	 * offline launches keep counting, so the next online launch shows it.
	 */
	private void rateAppTimed() {
		rateCounter = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefRateCounter", 0);
    	if (rateCounter >= 5 && connectedToNet()) {
    		rateApp();
    	}
    	else {
    		++rateCounter;
    		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("prefRateCounter", rateCounter).commit();
    	}
    	
    }

    private void rateApp() {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(resources.getString(R.string.please_rate));
        d.setMessage(resources.getString(R.string.hello_rate));
        // Yes stores -80, so 85 more launches count up before the dialog returns on the 86th; No
        // resets to 0, so it returns on the sixth launch.
        d.setPositiveButton(resources.getString(R.string.yes_why), new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
			@Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=com.example.magicpiano")));
                PreferenceManager.getDefaultSharedPreferences(AndroidGame.this).edit().putInt("prefRateCounter", -80).commit();
            }
        });
        d.setNegativeButton(resources.getString(R.string.no_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	PreferenceManager.getDefaultSharedPreferences(AndroidGame.this).edit().putInt("prefRateCounter", 0).commit();
                return;
            }
        });
        d.show();
    }

    private boolean connectedToNet() {
        ConnectivityManager conMgr =  (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }
    
    
	 /**
	  * Yes clears PianoScreen's playing flags and finishes, so onPause sees isFinishing, disposes
	  * the screen and stops any playing music; No only closes the dialog; the go_pro button opens
	  * a store page through ACTION_VIEW.
	  */
	 private void exit() {
	        AlertDialog.Builder d = new AlertDialog.Builder(this);
	        d.setTitle(resources.getString(R.string.exit_title));
	        d.setMessage(resources.getString(R.string.really_exit));
	        d.setPositiveButton(resources.getString(R.string.yes), new OnClickListener() {
	            
				@SuppressLint("NewApi")
				@Override
	            public void onClick(DialogInterface dialog, int which) {
	                PianoScreen.TrackPlaying = false;
					PianoScreen.TrackState = 0;
					AndroidGame.this.finish();
	            }
	        });
	        d.setNegativeButton(resources.getString(R.string.no), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
	        });
	        
	        d.setNeutralButton(resources.getString(R.string.go_pro), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
	                        .parse("http://play.google.com/store/apps/details?id=com.example.magicpianopro")));
				}
	        });
	        d.show();
	    }
	 
	 /**
	  * Offers to turn animations off by writing animate as false to preferences and to
	  * PianoScreen's static flag, then confirming with a toast.
	  */
	 private void cautionEpileptics() {
		 AlertDialog.Builder d = new AlertDialog.Builder(this);
	     d.setTitle(resources.getString(R.string.notice));
	     d.setIcon(R.drawable.animate);
	     d.setMessage(resources.getString(R.string.please_turn_off));
	     d.setPositiveButton(resources.getString(R.string.turn_off), new OnClickListener() {
	         
				@SuppressLint("NewApi")
				@Override
	            public void onClick(DialogInterface dialog, int which) {
	                PreferenceManager.getDefaultSharedPreferences(AndroidGame.this.getApplicationContext()).edit().putBoolean("animate", false).commit();
					PianoScreen.animate = false;
					Toast.makeText(getApplicationContext(), resources.getString(R.string.anims_off), Toast.LENGTH_SHORT).show();
	            }
	     });
	     d.setNegativeButton(resources.getString(R.string.dont_bother), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
	     });

	     d.show();
	     // showCaution is cleared as soon as the dialog is shown, not on a button press, so the
	     // notice appears on one launch only, whichever button is chosen or if it is dismissed.
	     PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("showCaution", false).commit();
	 }
}
