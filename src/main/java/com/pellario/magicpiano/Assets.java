/*
 * Holds the game's images, beat tracks and note sounds as static fields shared by every screen. No
 * field is set here, so each stays null until other code assigns it, and reading one before that
 * returns null.
 */
package com.pellario.magicpiano;

import com.dalmevel.framework.Pixmap;
import com.dalmevel.framework.Sound;

public class Assets {
	/**
	 * Images for the piano, key shadows, buttons and animation frames.
	 */
	public static Pixmap piano, animate, inanimate, lilSha, pianoType, background,
	aSha, bSha, cSha,
	eSha, dSha, gSha, fSha, c5Sha, e5Sha, 
	d5Sha, bgsmoke1, pianoTypePlayDance, menuButton, ca1, ca2,
	ca3, ca4, ca5, ca6, ca7,
	ca8, f1, f2, f3, f4, f5, f6,
	rec, pause, stopRec, play, loadRec, recAnimOne, recAnimTwo, mic, note, close, minimize, bandMenuItems, 
	beatAnim1_1,beatAnim1_2,beatAnim1_3,beatAnim1_4,beatAnim1_5,beatAnim2_1,beatAnim2_2,beatAnim2_3,
	beatAnim2_4,beatAnim2_5, beatLoader, stopBeat, drum, trackLoader,moreApps;
	
	public static Pixmap pianoType1, pianoType2, pianoType3, pianoType4, pianoType5, pianoType6, 
		pianoForPlayer, pianoForPlayer2, pianoForPlayer3, pianoForPlayer4, pianoForPlayer5, pianoForPlayer6,
		 rightHand1, rightHand2, leftHand1, leftHand2;
	
	/**
	 * Beat tracks use the framework Music type, written out in full because only Pixmap and Sound
	 * are imported.
	 */
	public static com.dalmevel.framework.Music beatA, beatB, beatC, beatD, beatE, beatF, beatG,
	beatI, beatH, beatJ;
	
	/**
	 * Short note sounds, split across several groups of Sound fields.
	 */
	public static Sound pianod7,pianog2,pianod6,pianog3,pianog4,pianog5,pianog6,pianoe2,pianod5,pianof1,pianod1,pianof2,
	pianog1,pianof3,pianof4,pianof5,pianof6,pianod2,pianod3,pianod4;
	
	public static Sound a1, b1, c1, c2, c3,
			c4, c5, c6, c7, e1,
			e3, e4, e5, e6, e7,
			a2, b2, a3, b3, a4,
			b4, a5, b5, a6, b6,
			c1m, c2m,
			c3m, c4m, c5m, c6m,
			c7m, a1m, a2m, a4m,
			a5m, a6m;
	
	public static Sound d1m, d2m, d3m,
	d4m, d5m, d6m, d7m,
	f1m, f2m, f3m, f4m,
	f5m, f6m, g1m, g2m,
	g3m, g4m, g5m, g6m,
	a3m;

}
