/*
 * Runs a touch piano screen laid out in fixed coordinates up to 800 by 480. update() reads touch
 * events, plays a note for each key hit area from whichever of six sound sets is selected, and
 * handles a toolbar for beats, tracks, recordings and two overlays; present() draws the matching
 * pixmaps. Shadow flags and positions set in update() are read by present(), so a press shows once
 * update() has run for that frame. While a looping beat or a track plays, a fixed-step timer moves
 * two hand sprites at random, and handKeyShadows() lights the keys under them. Track loading,
 * playback and recording are passed to the game cast as an ActivityListener.
 */
package com.pellario.magicpiano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dalmevel.framework.Game;
import com.dalmevel.framework.Graphics;
import com.dalmevel.framework.Input;
import com.dalmevel.framework.Pixmap;
import com.dalmevel.framework.Screen;
import com.dalmevel.framework.impl.ActivityListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PianoScreen extends Screen {
	
	/**
	 * Only read here, to gate the play/pause button; being static, it is shared with any other
	 * code that sets it.
	 */
	public static boolean TrackLoaded;
	/**
	 * Together with beatPlaying this decides whether hands move and shadows are recomputed each
	 * frame; pause() leaves it true so resume() can restart the track.
	 */
	public static boolean TrackPlaying;
	private boolean showBeats;
	/**
	 * 1 draws the pause icon and 2 the play icon; any other value, including the initial 0, draws
	 * neither.
	 */
	public static int TrackState;
	/**
	 * Every set-selection branch assigns all six flags, so exactly one stays true; it picks the
	 * note sounds, the background and the beat-box images.
	 */
	boolean c1Piano=false, c2Piano=false, c3Piano=false, c4Piano=true, c5Piano=false, c6Piano=false;	
	/**
	 * Set on touch down or by handKeyShadows(), cleared on TOUCH_UP, and also cleared at the start
	 * of each update() while music plays.
	 */
	boolean drawCSha, drawDSha, drawESha, drawFSha, drawGSha, drawASha, drawBSha, drawC5Sha, drawD5Sha;
	boolean drawE5Sha, drawLilSha, showPianoType;
	/**
	 * There is one small shadow for all sharps, moved to the last sharp hit, so two sharps hit in
	 * one update show only the later one.
	 */
	int lilShaX = 53, lilShaY = 132;
	/**
	 * handTickTime gathers frame time and is drained in steps of handTick, the seconds per
	 * animation step, which each beat sets to its own value.
	 */
	float tickTime = 0, handTickTime=0;
	public static float handTick=0.2f;
	/**
	 * Each numbered list holds the two beat-box frames of one sound set; beatAnimCycle holds six
	 * frames used while animate is on.
	 */
	ArrayList<Pixmap> beatAnimList1 = new ArrayList<>(2);
	ArrayList<Pixmap> beatAnimCycle = new ArrayList<>(6);
	ArrayList<Pixmap> beatAnimList2 = new ArrayList<>(2);
	ArrayList<Pixmap> beatAnimList3 = new ArrayList<>(2);
	ArrayList<Pixmap> beatAnimList4 = new ArrayList<>(2);
	ArrayList<Pixmap> beatAnimList5 = new ArrayList<>(2);
	/**
	 * Six full-screen backgrounds, indexed by pianoForPlayerAnimCurrentFrame.
	 */
	ArrayList<Pixmap> pianoForPlayerAnim = new ArrayList<>(6);
	ArrayList<Pixmap> recAnim = new ArrayList<>(2);
	/**
	 * Both hand lists repeat their first frame, so rand.nextInt(3) picks it two times in three.
	 */
	ArrayList<Pixmap> rightHandAnim= new ArrayList<>(3);
	ArrayList<Pixmap> leftHandAnim= new ArrayList<>(3);
	boolean beatPlaying, recording;
	private Pixmap leftHandPixmap=Assets.leftHand1;
	private Pixmap rightHandPixmap=Assets.rightHand1;
	/**
	 * Re-rolled every tick; the starting Y values matter for the first tick, where each hand's Y
	 * fallback reads the other hand's previous Y.
	 */
	private int leftHandX=5, leftHandY=350, rightHandX=670, rightHandY=350;
	/**
	 * Loaded from and saved to the default shared preferences; when true, background and beat box
	 * cycle through six frames.
	 */
	public static boolean animate = true;
	private Pixmap pianoForPlayerPixmap=Assets.pianoForPlayer;
	private Pixmap beatPixmap=Assets.beatAnim1_1;
	private Pixmap recAnimPixmap=Assets.recAnimOne;
	int beatAnimCurrentFrame=0, recAnimCurrentFrame=0;
	Random rand;
	
	Activity activity;
	
	ActivityListener activityListener;
	
	enum GameState{
		
		Running,Paused
	}
	
	/**
	 * Starts as Running and nothing in this class changes it; in any other state update() handles
	 * no input and present() draws only the background.
	 */
	GameState state=GameState.Running;	
	private int pianoForPlayerAnimCurrentFrame=0;

	public PianoScreen(Game game) {
		super(game);
		
		// The game must implement ActivityListener and extend Activity, because it is cast to both
		// here.
		activityListener = (ActivityListener)game;
		
		activity = (Activity)game;
		
		beatPlaying=false;
		TrackPlaying = false;
		
		// Reads the saved animate choice, true when none has been saved.
		animate = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("animate", true);
		
		recAnim.add(Assets.recAnimOne);
		recAnim.add(Assets.recAnimTwo);

		rightHandAnim.add(Assets.rightHand1);
		rightHandAnim.add(Assets.rightHand1);
		rightHandAnim.add(Assets.rightHand2);
		leftHandAnim.add(Assets.leftHand1);
		leftHandAnim.add(Assets.leftHand1);
		leftHandAnim.add(Assets.leftHand2);
		beatAnimList1.add(Assets.beatAnim1_1);
		beatAnimList1.add(Assets.beatAnim2_1);
		beatAnimList2.add(Assets.beatAnim1_2);
		beatAnimList2.add(Assets.beatAnim2_2);
		beatAnimList3.add(Assets.beatAnim1_3);
		beatAnimList3.add(Assets.beatAnim2_3);
		beatAnimList4.add(Assets.beatAnim1_4);
		beatAnimList4.add(Assets.beatAnim2_4);
		beatAnimList5.add(Assets.beatAnim1_5);
		beatAnimList5.add(Assets.beatAnim2_5);
		// Takes one frame from each set's two-frame list plus a sixth, so its six entries line up
		// with the six background frames.
		beatAnimCycle.add(Assets.beatAnim1_1);
		beatAnimCycle.add(Assets.beatAnim2_2);
		beatAnimCycle.add(Assets.beatAnim1_3);
		beatAnimCycle.add(Assets.beatAnim2_4);
		beatAnimCycle.add(Assets.beatAnim1_5);
		beatAnimCycle.add(Assets.beatAnim2_1);
		
		pianoForPlayerAnim.add(Assets.pianoForPlayer);
		pianoForPlayerAnim.add(Assets.pianoForPlayer2);
		pianoForPlayerAnim.add(Assets.pianoForPlayer3);
		pianoForPlayerAnim.add(Assets.pianoForPlayer4);
		pianoForPlayerAnim.add(Assets.pianoForPlayer5);
		pianoForPlayerAnim.add(Assets.pianoForPlayer6);
		
		rand = new Random();
				
	}

	/**
	 * Clearing all shadows first while music plays means only shadows set again in this update, by
	 * touches or by handKeyShadows(), are drawn; without music the flags stay until a TOUCH_UP.
	 */
	@Override
	public void update(float deltaTime) {
		
		if(beatPlaying || TrackPlaying){
			drawCSha=false;
			drawDSha=false;
			drawESha=false;
			drawFSha=false;
			drawGSha=false;
			drawASha=false;
			drawBSha=false;
			drawC5Sha=false;
			drawD5Sha=false;
			drawE5Sha=false;
			drawLilSha=false;
		}
		
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		

		if(state==GameState.Running){
			updateRunning(touchEvents,deltaTime);
			
		}
	
	}
	
	/**
	 * Handles every touch event in order, then adds hand shadows and runs the animation timer, so
	 * state changed by a tap is already seen by the timer in the same call.
	 */
	private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) {

		int len=touchEvents.size();
		Input.TouchEvent event = null;
		
		for(int i=0;i<len;i++){
			
			try {
				event=touchEvents.get(i);
				
			} catch (Exception e) {
			}
			
			
			// play the touched key's note and show its shadow
			if (!showBeats && !showPianoType) {
				// Only TOUCH_DOWN plays a note, so sliding a finger across keys plays nothing
				// more.
				if (event.type == Input.TouchEvent.TOUCH_DOWN) {
					// Each white key has a narrow upper strip from y 130 and a wider lower strip
					// from y 330 reaching under the sharps; e.g. a tap at (70, 400) lies in C's
					// lower strip and plays C, since the sharp area ends at y 325.
					if ((event.x >= 0 && event.x <= 47 && event.y >= 130 && event.y <= 480) || (event.x >= 0 && event.x <= 80 && event.y >= 330 && event.y <= 480)) {
						// The if-else chain plays from whichever set flag is true; the shadow flag
						// below is set regardless.
						if (c1Piano)
							Assets.c1.play(1);
						else if (c2Piano)
							Assets.c2.play(1);
						else if (c3Piano)
							Assets.c3.play(1);
						else if (c4Piano)
							Assets.c4.play(1);
						else if (c5Piano)
							Assets.c5.play(1);
						else if (c6Piano)
							Assets.c6.play(1);
						drawCSha = true;
					}
					if ((event.x >= 101 && event.x <= 141 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 83 && event.x <= 159 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.pianod1.play(1);
						else if (c2Piano)
							Assets.pianod2.play(1);
						else if (c3Piano)
							Assets.pianod3.play(1);
						else if (c4Piano)
							Assets.pianod4.play(1);
						else if (c5Piano)
							Assets.pianod5.play(1);
						else if (c6Piano)
							Assets.pianod6.play(1);
						drawDSha = true;
					}
					if ((event.x >= 194 && event.x <= 238 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 161 && event.x <= 238 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.e1.play(1);
						else if (c2Piano)
							Assets.pianoe2.play(1);
						else if (c3Piano)
							Assets.e3.play(1);
						else if (c4Piano)
							Assets.e4.play(1);
						else if (c5Piano)
							Assets.e5.play(1);
						else if (c6Piano)
							Assets.e6.play(1);
						drawESha = true;
					}
					if ((event.x >= 242 && event.x <= 284 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 242 && event.x <= 319 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.pianof1.play(1);
						else if (c2Piano)
							Assets.pianof2.play(1);
						else if (c3Piano)
							Assets.pianof3.play(1);
						else if (c4Piano)
							Assets.pianof4.play(1);
						else if (c5Piano)
							Assets.pianof5.play(1);
						else if (c6Piano)
							Assets.pianof6.play(1);
						drawFSha = true;
					}
					if ((event.x >= 338 && event.x <= 375 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 332 && event.x <= 400 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.pianog1.play(1);
						else if (c2Piano)
							Assets.pianog2.play(1);
						else if (c3Piano)
							Assets.pianog3.play(1);
						else if (c4Piano)
							Assets.pianog4.play(1);
						else if (c5Piano)
							Assets.pianog5.play(1);
						else if (c6Piano)
							Assets.pianog6.play(1);
						drawGSha = true;
					}
					if ((event.x >= 429 && event.x <= 465 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 401 && event.x <= 479 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.a1.play(1);
						else if (c2Piano)
							Assets.a2.play(1);
						else if (c3Piano)
							Assets.a3.play(1);
						else if (c4Piano)
							Assets.a4.play(1);
						else if (c5Piano)
							Assets.a5.play(1);
						else if (c6Piano)
							Assets.a6.play(1);
						drawASha = true;
					}
					if ((event.x >= 518 && event.x <= 559 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 481 && event.x <= 559 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.b1.play(1);
						else if (c2Piano)
							Assets.b2.play(1);
						else if (c3Piano)
							Assets.b3.play(1);
						else if (c4Piano)
							Assets.b4.play(1);
						else if (c5Piano)
							Assets.b5.play(1);
						else if (c6Piano)
							Assets.b6.play(1);
						drawBSha = true;
					}
					if ((event.x >= 562 && event.x <= 610 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 562 && event.x <= 640 && event.y >= 330 && event.y <= 480)) {
						// The upper C plays the next set's C sound; e.g. with c4Piano the lower C
						// plays c4 and this key plays c5, so c6Piano needs c7.
						if (c1Piano)
							Assets.c2.play(1);
						else if (c2Piano)
							Assets.c3.play(1);
						else if (c3Piano)
							Assets.c4.play(1);
						else if (c4Piano)
							Assets.c5.play(1);
						else if (c5Piano)
							Assets.c6.play(1);
						else if (c6Piano)
							Assets.c7.play(1);
						drawC5Sha = true;
					}
					if ((event.x >= 661 && event.x <= 700 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 643 && event.x <= 720 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.pianod2.play(1);
						else if (c2Piano)
							Assets.pianod3.play(1);
						else if (c3Piano)
							Assets.pianod4.play(1);
						else if (c4Piano)
							Assets.pianod5.play(1);
						else if (c5Piano)
							Assets.pianod6.play(1);
						else if (c6Piano)
							Assets.pianod7.play(1);
						drawD5Sha = true;
					}
					if ((event.x >= 752 && event.x <= 800 && event.y >= 130 && event.y <= 480)
							|| (event.x >= 720 && event.x <= 800 && event.y >= 330 && event.y <= 480)) {
						if (c1Piano)
							Assets.pianoe2.play(1);
						else if (c2Piano)
							Assets.e3.play(1);
						else if (c3Piano)
							Assets.e4.play(1);
						else if (c4Piano)
							Assets.e5.play(1);
						else if (c5Piano)
							Assets.e6.play(1);
						else if (c6Piano)
							Assets.e7.play(1);
						drawE5Sha = true;
					}

					// Sharps share the band y 136 to 325 and play the sounds whose names end in m.
					if (event.x >= 53 && event.x <= 100 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.c1m.play(1);
						else if (c2Piano)
							Assets.c2m.play(1);
						else if (c3Piano)
							Assets.c3m.play(1);
						else if (c4Piano)
							Assets.c4m.play(1);
						else if (c5Piano)
							Assets.c5m.play(1);
						else if (c6Piano)
							Assets.c6m.play(1);
						drawLilSha = true;
						// Moves the single small shadow onto this sharp.
						lilShaX = 53;
						lilShaY = 132;
					}
					if (event.x >= 146 && event.x <= 192 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.d1m.play(1);
						else if (c2Piano)
							Assets.d2m.play(1);
						else if (c3Piano)
							Assets.d3m.play(1);
						else if (c4Piano)
							Assets.d4m.play(1);
						else if (c5Piano)
							Assets.d5m.play(1);
						else if (c6Piano)
							Assets.d6m.play(1);
						drawLilSha = true;
						lilShaX = 146;
						lilShaY = 132;
					}
					if (event.x >= 289 && event.x <= 336 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.f1m.play(1);
						else if (c2Piano)
							Assets.f2m.play(1);
						else if (c3Piano)
							Assets.f3m.play(1);
						else if (c4Piano)
							Assets.f4m.play(1);
						else if (c5Piano)
							Assets.f5m.play(1);
						else if (c6Piano)
							Assets.f6m.play(1);
						drawLilSha = true;
						lilShaX = 289;
						lilShaY = 132;
					}
					if (event.x >= 378 && event.x <= 427 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.g1m.play(1);
						else if (c2Piano)
							Assets.g2m.play(1);
						else if (c3Piano)
							Assets.g3m.play(1);
						else if (c4Piano)
							Assets.g4m.play(1);
						else if (c5Piano)
							Assets.g5m.play(1);
						else if (c6Piano)
							Assets.g6m.play(1);
						drawLilSha = true;
						lilShaX = 378;
						lilShaY = 132;
					}
					if (event.x >= 469 && event.x <= 517 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.a1m.play(1);
						else if (c2Piano)
							Assets.a2m.play(1);
						else if (c3Piano)
							Assets.a3m.play(1);
						else if (c4Piano)
							Assets.a4m.play(1);
						else if (c5Piano)
							Assets.a5m.play(1);
						else if (c6Piano)
							Assets.a6m.play(1);
						drawLilSha = true;
						lilShaX = 469;
						lilShaY = 132;
					}
					// Upper sharps also take the next set's sound, as the upper C does.
					if (event.x >= 612 && event.x <= 660 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.c2m.play(1);
						else if (c2Piano)
							Assets.c3m.play(1);
						else if (c3Piano)
							Assets.c4m.play(1);
						else if (c4Piano)
							Assets.c5m.play(1);
						else if (c5Piano)
							Assets.c6m.play(1);
						else if (c6Piano)
							Assets.c7m.play(1);
						drawLilSha = true;
						lilShaX = 612;
						lilShaY = 132;
					}
					if (event.x >= 707 && event.x <= 751 && event.y >= 136
							&& event.y <= 325) {
						if (c1Piano)
							Assets.d2m.play(1);
						else if (c2Piano)
							Assets.d3m.play(1);
						else if (c3Piano)
							Assets.d4m.play(1);
						else if (c4Piano)
							Assets.d5m.play(1);
						else if (c5Piano)
							Assets.d6m.play(1);
						else if (c6Piano)
							Assets.d7m.play(1);
						drawLilSha = true;
						lilShaX = 707;
						lilShaY = 132;
					}
				}
			}
				
				
				// Toolbar and overlay handling runs for every TOUCH_DOWN, independent of the key
				// block above.
				if (event.type == Input.TouchEvent.TOUCH_DOWN) {
					
					// Works only once TrackLoaded is set and while the beat overlay is closed;
					// showPianoType does not gate it.
					if (event.x >= 200 && event.x <= 260 && event.y >= 95 && event.y <= 135 && !showBeats && TrackLoaded) {
						if (TrackPlaying) {
							TrackPlaying = false;
							// Pausing the track also stops any beat; resuming does not restart a
							// beat.
							TrackState = 2;
							activityListener.pauseTrack();
							stopAnimAndBeatPlay();
						} else {
							activityListener.resumeTrack();
							TrackPlaying = true;
							TrackState = 1;
						}
					}
					
					// Outside all overlay checks, so the record toggle responds in every state.
					if(event.x >= 410 && event.x <= 450 && event.y >= 90 && event.y <= 130){
						if(!recording){
							activityListener.rec();
							recording=true;
						}
						else{
							activityListener.stopRec();
							recording=false;
						}
						
					
					}
					
					// The three branches are exclusive: beat overlay, piano-type overlay, then the
					// main toolbar, which reacts only when neither overlay is open.
					if (showBeats) {
						if (event.x >= 270 && event.x <= 320 && event.y >= 75 && event.y <= 115) {
							showBeats = false;
						}
						// Beat cells form two rows of five 45-pixel squares matching the
						// beatLoader icons drawn in present(); they are ignored while a beat
						// plays.
						if (!beatPlaying) {
							//ROW 1
							if (event.x >= 8 && event.x <= 53 && event.y >= 108	&& event.y <= 153) {
								// Each cell starts its beat looping, closes the overlay, sets
								// handTick (e.g. 0.25 gives four hand moves per second) and shows
								// a toast naming the piece.
								Assets.beatA.play();
								Assets.beatA.setLooping(true);
								beatPlaying = true;
								showBeats = false;
								handTick = 0.19f;
								toastOnUi("Playing Encore by JayZ ft Linking Park");
							}
							if (event.x >= 64 && event.x <= 110 && event.y >= 108	&& event.y <= 153) {
								Assets.beatG.play();
								Assets.beatG.setLooping(true);
								beatPlaying = true;
								showBeats = false;
										handTick = 0.25f;
										toastOnUi("Playing No woman no cry by Bob Marley");
									}
									if (event.x >= 122 && event.x <= 167 && event.y >= 108 && event.y <= 153) {
										Assets.beatB.play();
										Assets.beatB.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.2f;
										toastOnUi("Playing Survivor by Destiny's Child");
									}
									if (event.x >= 177 && event.x <= 222 && event.y >= 108 && event.y <= 153) {
										Assets.beatC.play();
										Assets.beatC.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.25f;
										toastOnUi("Playing Cleanin' out my closet by Eminem");
									}
									if (event.x >= 233 && event.x <= 278 && event.y >= 108 && event.y <= 153) {
										Assets.beatD.play();
										Assets.beatD.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.25f;
										toastOnUi("Playing Halo by Beyonce");
									}
									// ROW 2
									if (event.x >= 8 && event.x <= 53 && event.y >= 169	&& event.y <= 214) {
										Assets.beatE.play();
										Assets.beatE.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.3f;
										toastOnUi("Playing Hero by Enrique Iglesias");
									}
									if (event.x >= 64 && event.x <= 110 && event.y >= 169 && event.y <= 214) {
										Assets.beatF.play();
										Assets.beatF.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.25f;
										toastOnUi("Playing Don't Matter by Akon");
									}
									if (event.x >= 122 && event.x <= 167 && event.y >= 169 && event.y <= 214) {
										Assets.beatH.play();
										Assets.beatH.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.17f;
										toastOnUi("Playing Furelise by Beethoven");
									}
									if (event.x >= 177 && event.x <= 222 && event.y >= 169 && event.y <= 214) {
										Assets.beatJ.play();
										Assets.beatJ.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.24f;
										toastOnUi("Playing One Two Step by Ciara");
									}
									if (event.x >= 234 && event.x <= 279 && event.y >= 169 && event.y <= 214) {
										Assets.beatI.play();
										Assets.beatI.setLooping(true);
										beatPlaying = true;
										showBeats = false;
										handTick = 0.3f;
										toastOnUi("Playing Stuck On You by Lionel Richie");
									}
								}
						} else if (showPianoType) {
							// Each tile below selects one set by assigning all six flags and
							// closes the overlay.
							if(event.x >=720 && event.x <= 760 && event.y >= 75 && event.y <=115)
								showPianoType=false;
							//row 1
							if (event.x >= 8 && event.x <= 136 && event.y >= 108	&& event.y <= 185) {
								c1Piano=true;
								c2Piano=false;
								c3Piano=false;
								c4Piano=false;
								c5Piano=false;
								c6Piano=false;
								showPianoType=false;
							}
							// Opens an external store page through an ACTION_VIEW intent, posted
							// to the UI thread, and leaves the overlay open.
							if (event.x >= 156 && event.x <= 285 && event.y >= 205	&& event.y <= 282) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.magicalpianoplayanddance")));
									}
								});
								
							}
							if (event.x >= 156 && event.x <= 285 && event.y >= 108	&& event.y <= 185) {
								c1Piano=false;
								c2Piano=true;
								c3Piano=false;
								c4Piano=false;
								c5Piano=false;
								c6Piano=false;
								showPianoType=false;
							}
							if (event.x >= 304 && event.x <= 435 && event.y >= 108	&& event.y <= 185) {
								c1Piano=false;
								c2Piano=false;
								c3Piano=true;
								c4Piano=false;
								c5Piano=false;
								c6Piano=false;
								showPianoType=false;
							}
							if (event.x >= 452 && event.x <= 580 && event.y >= 108	&& event.y <= 185) {
								c1Piano=false;
								c2Piano=false;
								c3Piano=false;
								c4Piano=true;
								c5Piano=false;
								c6Piano=false;
								showPianoType=false;
							}
							if (event.x >= 600 && event.x <= 728 && event.y >= 108	&& event.y <= 185) {
								c1Piano=false;
								c2Piano=false;
								c3Piano=false;
								c4Piano=false;
								c5Piano=true;
								c6Piano=false;
								showPianoType=false;
							}
							
							if (event.x >= 8 && event.x <= 136 && event.y >= 205	&& event.y <= 282) {
								c1Piano=false;
								c2Piano=false;
								c3Piano=false;
								c4Piano=false;
								c5Piano=false;
								c6Piano=true;
								showPianoType=false;
							}
							
							// commit() writes the preference synchronously so the choice survives
							// a restart; the overlay stays open and present() swaps the icon.
							if (event.x >= 304 && event.x <= 435 && event.y >= 205 && event.y <=282) {
								animate = !animate;
								 PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("animate", animate).commit();
							}
							
						} else {
							
							// Toolbar hit boxes match the icons drawn in present(), e.g. pianoType
							// at (8, 90) and beatLoader at (73, 85).
							if(event.x >= 8 && event.x <= 53 && event.y >= 90 && event.y <= 118){
								
								showPianoType=true;
							}
							
							if(event.x >= 73 && event.x <= 118 && event.y >=85 && event.y <= 130){
								// Opening the beat list stops the current beat first, which leaves
								// beatPlaying false so the beat cells accept a tap.
								stopAnimAndBeatPlay();
								showBeats=true;
							}							
							// load track
							if(event.x >= 138 && event.x <= 190 && event.y >=85 && event.y <= 130){
								// After asking the listener to load a track, a playing track is
								// paused and beats stop; loadRec below follows the same steps.
								activityListener.loadTrack();
								
								if(TrackPlaying){
									TrackPlaying = false;
									TrackState=2;
									activityListener.pauseTrack();
									stopAnimAndBeatPlay();
								}
								
							}
							if(event.x >= 600 && event.x <= 680 && event.y >= 65 && event.y <=130){
								activityListener.loadRec();
								if(TrackPlaying){
									TrackPlaying = false;
									TrackState=2;
									activityListener.pauseTrack();
									stopAnimAndBeatPlay();
								}
							}
							
							// Opens a store search through an ACTION_VIEW intent, posted to the UI
							// thread.
							if(event.x >= 690 && event.x <=  800 && event.y >=65 && event.y <=130){
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Developer")));
									}
								});
							}
							
							// The stop button is drawn at (349, 95) only while beatPlaying, and
							// its area is checked only then.
							if(beatPlaying){
								if(event.x >=339 && event.x <= 400 && event.y >= 95 && event.y <= 135){// then we clicked stop beat button
									stopAnimAndBeatPlay();
								}
							}
						}
				}	//end if touch down
			
				// Any TOUCH_UP clears every shadow, including those of other fingers still down.
				if(event.type == Input.TouchEvent.TOUCH_UP){
					drawLilSha=false;
					drawCSha=false;
					drawDSha=false;
					drawESha=false;
					drawFSha=false;
					drawGSha=false;
					drawASha=false;
					drawBSha=false;
					drawC5Sha=false;
					drawD5Sha=false;
					drawE5Sha=false;
				}
			}//end onEvent Touches
		
			
		
		// Runs after the touch loop, so hand shadows add to any set by touches in this update.
		if(beatPlaying || TrackPlaying)
			handKeyShadows();
		
		
		tickTime+=deltaTime;
		handTickTime+=deltaTime;
		
		// Fixed-step timer: e.g. with handTick 0.25 and 0.6 s gathered, the loop runs twice (0.6,
		// 0.35, 0.1) and keeps 0.1 for next time. handTick must stay above zero for the loop to
		// end.
		while(handTickTime>handTick){
			
			handTickTime-=handTick;	
			// Frames advance only while music plays; the hands below are re-rolled every tick but
			// drawn only while music plays.
			if(beatPlaying || TrackPlaying){
				pianoForPlayerAnimCurrentFrame++;
				// Frames wrap through 0..5, matching the six entries in pianoForPlayerAnim and
				// beatAnimCycle. Both lists must keep six entries.
				pianoForPlayerAnimCurrentFrame=pianoForPlayerAnimCurrentFrame%6;
				if(!animate){
					beatAnimCurrentFrame++;
					beatAnimCurrentFrame=beatAnimCurrentFrame%2;	//0-1 for anim frames for beat boxes
					// This branch runs only when animate is false. Each set uses its own two-frame
					// beat list, and c4Piano and c6Piano share beatAnimList1.
					if(c1Piano)
						beatPixmap=beatAnimList2.get(beatAnimCurrentFrame);
					else if(c2Piano)
						beatPixmap=beatAnimList3.get(beatAnimCurrentFrame);
					else if(c3Piano)
						beatPixmap=beatAnimList4.get(beatAnimCurrentFrame);
					else if(c4Piano || c6Piano)
						beatPixmap=beatAnimList1.get(beatAnimCurrentFrame);
					else if(c5Piano)
						beatPixmap=beatAnimList5.get(beatAnimCurrentFrame);
				
				}
				else
					beatPixmap=beatAnimCycle.get(pianoForPlayerAnimCurrentFrame);
				
				pianoForPlayerPixmap=pianoForPlayerAnim.get(pianoForPlayerAnimCurrentFrame);//0-5 for anim frames
			}
			 
			// Each hand picks a random frame every tick.
			leftHandPixmap=leftHandAnim.get(rand.nextInt(3));
			rightHandPixmap=rightHandAnim.get(rand.nextInt(3));
			
			// The record icon alternates between two frames each tick while recording.
			if(recording){
				recAnimCurrentFrame++;
				recAnimCurrentFrame=recAnimCurrentFrame%2;
				recAnimPixmap=recAnim.get(recAnimCurrentFrame); 
			}
			// leftHandX falls in 0 to 337 and rightHandX in 0 to 719; a right X under 400 becomes
			// 400 if the left hand is under 140, else 670, e.g. left 100 and right 250 give right
			// 400.
			leftHandX=(int)(rand.nextFloat()*338);
			rightHandX=(int)(rand.nextFloat()*720);
			if(rightHandX < 400){
				if(leftHandX <140)
					rightHandX=400;
				else
					rightHandX=670;
			}
			// A left Y under 133 becomes 250 if the right hand's previous Y is under 200, else
			// 150; e.g. left 90 with right 180 gives 250, so the hands stay at y 133 or lower on
			// screen.
			leftHandY=(int)(rand.nextFloat()*350);
			if(leftHandY <133){
				if(rightHandY <200)
					leftHandY=250;
				else
					leftHandY=150;
			}				
			// Uses the left Y just set: left 150 lifts a low right Y to 300, left 250 to 143.
			rightHandY=(int)(rand.nextFloat()*350);
			if(rightHandY <133){
				if(leftHandY <200)
					rightHandY=300;
				else
					rightHandY=143;
			}	
			
		}
		
		
	
	}
	


	 /**
	  * Pauses, not stops, each of the ten beats that is playing and clears beatPlaying;
	  * TrackPlaying is untouched, so a track keeps the hands moving.
	  */
	 void stopAnimAndBeatPlay() {
		beatPlaying=false;
		if(Assets.beatA.isPlaying())
			Assets.beatA.pause();
		if(Assets.beatB.isPlaying())
			Assets.beatB.pause();
		if(Assets.beatC.isPlaying())
			Assets.beatC.pause();
		if(Assets.beatD.isPlaying())
			Assets.beatD.pause();
		if(Assets.beatE.isPlaying())
			Assets.beatE.pause();
		if(Assets.beatF.isPlaying())
			Assets.beatF.pause();
		if(Assets.beatG.isPlaying())
			Assets.beatG.pause();
		if(Assets.beatH.isPlaying())
			Assets.beatH.pause();
		if(Assets.beatI.isPlaying())
			Assets.beatI.pause();
		if(Assets.beatJ.isPlaying())
			Assets.beatJ.pause();
	}

	/**
	 * Draws back to front: background, toolbar, beat box, record controls, track button, key
	 * shadows, hands and notes, then any overlay.
	 */
	@Override
	public void present(float deltaTime) {
		
		Graphics g = game.getGraphics();
		// With animate on the background follows the frame chosen in updateRunning(); otherwise,
		// and when no music plays, it is the fixed image for the selected set.
		if(beatPlaying || TrackPlaying){
			if(animate){
				g.drawPixmap(pianoForPlayerPixmap, 0, 0);	
			}
			else{
				
				if(c1Piano)
					g.drawPixmap(Assets.pianoForPlayer2, 0, 0);
				else if(c2Piano)
					g.drawPixmap(Assets.pianoForPlayer3, 0, 0);
				else if(c3Piano)
					g.drawPixmap(Assets.pianoForPlayer4, 0, 0);
				else if(c4Piano)
					g.drawPixmap(Assets.pianoForPlayer, 0, 0);
				else if(c5Piano)
					g.drawPixmap(Assets.pianoForPlayer5, 0, 0);
				else if(c6Piano)
					g.drawPixmap(Assets.pianoForPlayer6, 0, 0);
			}		
		}
		
		else{
			if(c1Piano)
				g.drawPixmap(Assets.pianoForPlayer2, 0, 0);
			else if(c2Piano)
				g.drawPixmap(Assets.pianoForPlayer3, 0, 0);
			else if(c3Piano)
				g.drawPixmap(Assets.pianoForPlayer4, 0, 0);
			else if(c4Piano)
				g.drawPixmap(Assets.pianoForPlayer, 0, 0);
			else if(c5Piano)
				g.drawPixmap(Assets.pianoForPlayer5, 0, 0);
			else if(c6Piano)
				g.drawPixmap(Assets.pianoForPlayer6, 0, 0);			
		}
		

		if(state==GameState.Running){
			g.drawPixmap(Assets.pianoType, 8, 90);
			g.drawPixmap(Assets.beatLoader, 73, 85);
			g.drawPixmap(Assets.trackLoader, 138, 85);
			g.drawPixmap(Assets.loadRec, 630, 85);
			g.drawPixmap(Assets.moreApps, 705, 73);
			// When idle the beat box shows the first frame of the selected set's list; c4Piano and
			// c6Piano share beatAnim1_1, as in updateRunning().
			if(!beatPlaying && !TrackPlaying){
				if(c1Piano)
					g.drawPixmap(Assets.beatAnim1_2, 203, 69);
				else if(c2Piano)
					g.drawPixmap(Assets.beatAnim1_3, 203, 69);
				else if(c3Piano)
					g.drawPixmap(Assets.beatAnim1_4, 203, 69);
				else if(c4Piano)
					g.drawPixmap(Assets.beatAnim1_1, 203, 69);
				else if(c5Piano)
					g.drawPixmap(Assets.beatAnim1_5, 203, 69);
				else if(c6Piano)
					g.drawPixmap(Assets.beatAnim1_1, 203, 69);

			}
			else{
				// Set by the animation timer; before its first tick this is still beatAnim1_1.
				g.drawPixmap(beatPixmap, 203, 69);
				if(beatPlaying)
					g.drawPixmap(Assets.stopBeat, 349, 95);
			}
			// While recording, the stop icon and the alternating record frame show; otherwise the
			// record icon and the first frame.
			if(recording){
					g.drawPixmap(Assets.stopRec, 410, 90);
					g.drawPixmap(recAnimPixmap,455,69);
			}
			else{
				g.drawPixmap(Assets.rec, 410, 90);
				g.drawPixmap(Assets.recAnimOne, 455, 69);
			}
			if(TrackState==1)
			g.drawPixmap(Assets.pause, 205, 95);
			else if(TrackState==2){
				g.drawPixmap(Assets.play, 205, 95);
			}	
			// Shadows are hidden while an overlay is open, though their flags are kept.
			if(!showBeats && !showPianoType){	//draw shadows
				if(drawLilSha)
					g.drawPixmap(Assets.lilSha, lilShaX, lilShaY);
				if(drawCSha)
					g.drawPixmap(Assets.cSha, 0, 130);
				if(drawDSha)
					g.drawPixmap(Assets.dSha, 81, 130);
				if(drawESha)
					g.drawPixmap(Assets.eSha, 161, 130);
				if(drawFSha)
					g.drawPixmap(Assets.fSha, 242, 130);
				if(drawGSha)
					g.drawPixmap(Assets.gSha, 320, 130);
				if(drawASha)
					g.drawPixmap(Assets.aSha, 401, 130);
				if(drawBSha)
					g.drawPixmap(Assets.bSha, 481, 130);
				if(drawC5Sha)
					g.drawPixmap(Assets.c5Sha, 562, 130);
				if(drawD5Sha)
					g.drawPixmap(Assets.d5Sha, 640, 130);
				if(drawE5Sha)
					g.drawPixmap(Assets.e5Sha, 720, 130);
			}
			// The hands and their notes show while a beat or track plays.
			if(beatPlaying || TrackPlaying){
				// Each note icon sits 60 pixels right of and 70 above its hand.
				g.drawPixmap(Assets.note, leftHandX+60, leftHandY-70);
				g.drawPixmap(Assets.note, rightHandX+60, rightHandY-70);
				g.drawPixmap(leftHandPixmap, leftHandX, leftHandY);
				g.drawPixmap(rightHandPixmap, rightHandX, rightHandY);
			}
			
			
			// The black rectangle drawn over the white one leaves a white border. Overlays are
			// drawn last so they sit above the keys and hands.
			if(showBeats){
				g.drawRect(0, 95, 290, 135, Color.WHITE);
				g.drawRect(5, 100, 280, 125, Color.BLACK);
				g.drawPixmap(Assets.close, 270, 75);
				g.drawPixmap(Assets.beatLoader, 8, 108);
				g.drawPixmap(Assets.beatLoader, 64, 108);
				g.drawPixmap(Assets.beatLoader, 122, 108);
				g.drawPixmap(Assets.beatLoader, 177, 108);
				g.drawPixmap(Assets.beatLoader, 233, 108);

				g.drawPixmap(Assets.beatLoader, 8, 169);
				g.drawPixmap(Assets.beatLoader, 64, 169);
				g.drawPixmap(Assets.beatLoader, 122, 169);
				g.drawPixmap(Assets.beatLoader, 177, 169);
				g.drawPixmap(Assets.beatLoader, 233, 169);
			}
			// Tiles sit on the hit areas in updateRunning(), but image numbers differ from flag
			// numbers: pianoType2 at x 8 selects c1Piano and pianoType1 at x 452 selects c4Piano.
			if(showPianoType){
				g.drawRect(0, 95, 740, 210, Color.WHITE);
				g.drawRect(5, 100, 730, 200, Color.BLACK);
				g.drawPixmap(Assets.close, 720, 75);
				g.drawPixmap(Assets.pianoType2, 8, 108);
				g.drawPixmap(Assets.pianoType3, 156, 108);
				g.drawPixmap(Assets.pianoType4, 304, 108);
				g.drawPixmap(Assets.pianoType1, 452, 108);
				g.drawPixmap(Assets.pianoType5, 600, 108);

				g.drawPixmap(Assets.pianoType6, 8, 205);
				g.drawPixmap(Assets.pianoTypePlayDance, 156, 195);
				// The icon shows what a tap would switch to: inanimate while animation is on.
				if(animate)
					g.drawPixmap(Assets.inanimate, 304, 205);
				else
					g.drawPixmap(Assets.animate, 304, 205);
			}
			
		}
				
	}

	/**
	 * Stops beats and pauses a playing track but keeps TrackPlaying true, so resume() restarts the
	 * track; beats stay stopped.
	 */
	@Override
	public void pause() {
		
		stopAnimAndBeatPlay();
		if(TrackPlaying){
			activityListener.pauseTrack();
		}
	
	}
	
	@Override
	public void resume() {
		if(TrackPlaying){
			activityListener.resumeTrack();
		}
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Toasts must be shown on the UI thread, so the call is posted through runOnUiThread().
	 */
	private void toastOnUi(final String what){
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity.getApplicationContext(), what, Toast.LENGTH_LONG).show();

			}
		});
		

	}
	
	/**
	 * These mirror the touch hit areas and drive shadows from the hand positions. The left hand is
	 * tested against the keys from C to G and their sharps. The right hand is tested against the
	 * G-sharp and the keys from A upward, because update() keeps rightHandX at 400 or more.
	 */
	private void handKeyShadows(){
		// Hand coordinates are the sprites' top-left corners, so a key lights when that corner
		// falls in its area; e.g. a left hand at (120, 200) lies in D's upper strip (101 to 141).
		if((leftHandX >=0 && leftHandX <=47 && leftHandY >= 130 && leftHandY <= 480) || (leftHandX >=0 && leftHandX <=80 && leftHandY >= 330 && leftHandY <= 480))
			drawCSha = true;
		if((leftHandX >=101 && leftHandX <=141 && leftHandY >= 130 && leftHandY <= 480) || (leftHandX >=83 && leftHandX <=159 && leftHandY >= 330 && leftHandY <= 480))
			drawDSha = true;
		if((leftHandX >=194 && leftHandX <=238 && leftHandY >= 130 && leftHandY <= 480) || (leftHandX >=161 && leftHandX <=238 && leftHandY >=330 && leftHandY <= 480))
			drawESha = true;
		if((leftHandX >=242 && leftHandX <=284 && leftHandY >= 130 && leftHandY <= 480 ) || (leftHandX >=242 && leftHandX <=319 && leftHandY >=330 && leftHandY <= 480))
			drawFSha = true;
		if((leftHandX >=320 && leftHandX <=375 && leftHandY >= 130 && leftHandY <= 480) || (leftHandX >=332 && leftHandX <=400 && leftHandY >= 330 && leftHandY <= 480))
			drawGSha = true;
		if((rightHandX >=429 && rightHandX <=465 && rightHandY >= 130 && rightHandY <= 480) || (rightHandX >=401 && rightHandX <=479 && rightHandY >=330 && rightHandY <= 480))
			drawASha = true;
		if((rightHandX >=518 && rightHandX <=559 && rightHandY >= 130 && rightHandY <= 480) || (rightHandX >=481 && rightHandX <=559 && rightHandY >=330 && rightHandY <= 480))
			drawBSha = true;
		if((rightHandX >=562 && rightHandX <=610 && rightHandY >= 130 && rightHandY <= 480) || (rightHandX >=562 && rightHandX <=640 && rightHandY >=330 && rightHandY <= 480))
			drawC5Sha = true;
		if((rightHandX >=661 && rightHandX <=700 && rightHandY >= 130 && rightHandY <= 480) || (rightHandX >=643 && rightHandX <=720 && rightHandY >=330 && rightHandY <= 480))
			drawD5Sha = true;
		if((rightHandX >=752 && rightHandX <=800 && rightHandY >= 130 && rightHandY <= 480) || (rightHandX >=720 && rightHandX <=800 && rightHandY >= 130 && rightHandY <= 480))
			drawE5Sha = true;
		
		// All sharps share one small shadow, so when several match the last test wins; e.g. a
		// right hand at 469 overrides a left hand at 53.
		if(leftHandX >= 53 && leftHandX <= 100 && leftHandY >= 136 && leftHandY <= 325){
			drawLilSha = true;
			lilShaX = 53;
			lilShaY = 132;
		}
			
		if(leftHandX >= 146 && leftHandX <= 192 && leftHandY >= 136 && leftHandY <= 325){
			drawLilSha = true;
			lilShaX = 146;
			lilShaY = 132;
			}			
		if(leftHandX >= 289 && leftHandX <= 336 && leftHandY >= 136 && leftHandY <= 325){
			drawLilSha = true;
			lilShaX = 289;
			lilShaY = 132;
			}			
		if(leftHandX >= 378 && leftHandX <= 427 && leftHandY >= 136 && leftHandY <= 325){
			drawLilSha = true;
			lilShaX = 378;
			lilShaY = 132;
			}			
		// The right hand, starting at x 400, can reach the G-sharp area from 400 to 427.
		if(rightHandX >= 378 && rightHandX <= 427 && rightHandY >= 136 && rightHandY <= 325){
			drawLilSha = true;
			lilShaX = 378;
			lilShaY = 132;
			}			
		if(rightHandX >= 469 && rightHandX <= 517 && rightHandY >= 136 && rightHandY <= 325){
			drawLilSha = true;
			lilShaX = 469;
			lilShaY = 132;
			}			
		
		if(rightHandX >= 612 && rightHandX <= 660 && rightHandY >= 136 && rightHandY <= 325){
			drawLilSha = true;
			lilShaX = 612;
			lilShaY = 132;
			}			
		if(rightHandX >= 707 && rightHandX <= 751 && rightHandY >= 136 && rightHandY <= 325){
			drawLilSha = true;
			lilShaX = 707;
			lilShaY = 132;
			}			
			
	}

}
