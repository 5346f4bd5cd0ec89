/*
 * Loads every image, sound and music asset the piano needs into static fields of Assets, then
 * switches the game to PianoScreen. The work happens in update: it takes the graphics object,
 * treats the game as an Android Activity, and posts a progress dialog to the UI thread. It then
 * loads all the assets on the calling thread in loadPianoAssets. That method reuses the graphics
 * and activity fields set by update, so it must not run before update has assigned them. At the
 * end it posts the dialog's dismissal to the UI thread and installs a new PianoScreen.
 */
package com.pellario.magicpiano;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dalmevel.framework.Game;
import com.dalmevel.framework.Graphics;
import com.dalmevel.framework.Graphics.PixmapFormat;
import com.dalmevel.framework.Screen;

public class LoadingScreen extends Screen
{
  /**
   * The game cast to an Activity in update; loadPianoAssets uses it again to post the dismiss
   * runnable, so update must assign it before loading starts.
   */
  Activity activity;

  /**
   * Assigned from the game at the start of update; every newPixmap call in loadPianoAssets goes
   * through it, so it must be set before that method runs.
   */
  Graphics graphics;

  /**
   * Written by the show runnable and read by the dismiss runnable; both run on the UI thread, so
   * the field is never touched from two threads at once.
   */
  ProgressDialog progressD;

  public LoadingScreen(Game game)
  {
    super(game);
  }// end of LoadingScreen constructor

  /**
   * Does the whole load in one call: show the dialog, load everything, then hand off to
   * PianoScreen. The cast below throws ClassCastException unless the Game implementation is an
   * Activity.
   */
  @Override
  public void update(float deltaTime)
  {
    // Fetched here rather than in the constructor, and before loadPianoAssets, which depends on it
    // being non-null.
    graphics = game.getGraphics();

    // start the progress dialog
    activity = (Activity) game;
    // A dialog must be created on the UI thread. If update is already on that thread,
    // runOnUiThread runs the runnable at once; otherwise it queues the runnable and returns, so
    // loading starts without waiting for the dialog.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // The four-argument show makes an indeterminate spinner that cannot be cancelled, so it
        // stays up until the dismiss runnable at the end of loading.
        progressD = ProgressDialog
            .show(activity, activity.getResources().getString(R.string.loading_app), activity.getResources()
                .getString(R.string.please_wait), true);
      }
    });

    // load in assets
    loadPianoAssets();
  }// end of update

  /**
   * Draws nothing; the progress dialog is the only visual feedback while assets load.
   */
  @Override
  public void present(float deltaTime)
  {
    // nothing to do here
  }

  /**
   * The screen holds no resources of its own to release or restore, so this method, resume and
   * dispose are empty.
   */
  @Override
  public void pause()
  {
    // nothing to do
  }

  @Override
  public void resume()
  {
    // nothing to do
  }

  @Override
  public void dispose()
  {
    // nothing to do
  }

  /**
   * Fills the static Assets fields one by one. Every image uses ARGB4444, and sounds are loaded
   * before music. Any screen that reads Assets depends on this method having completed, which is
   * why PianoScreen is only constructed at its end.
   */
  private void loadPianoAssets()
  {
    // load in assets
    Assets.pianoForPlayer = graphics.newPixmap("pianoforplayer.png", PixmapFormat.ARGB4444);
    Assets.pianoForPlayer2 = graphics.newPixmap("pianoforplayer2.png", PixmapFormat.ARGB4444);
    Assets.pianoForPlayer3 = graphics.newPixmap("pianoforplayer3.png", PixmapFormat.ARGB4444);
    Assets.pianoForPlayer4 = graphics.newPixmap("pianoforplayer4.png", PixmapFormat.ARGB4444);
    Assets.pianoForPlayer5 = graphics.newPixmap("pianoforplayer5.png", PixmapFormat.ARGB4444);
    Assets.pianoForPlayer6 = graphics.newPixmap("pianoforplayer6.png", PixmapFormat.ARGB4444);
    // One pixmap per key, from c up to e5, each named after the key with a Sha suffix, followed by
    // a single lilShadow image.
    Assets.cSha = graphics.newPixmap("cSha.png", PixmapFormat.ARGB4444);
    Assets.dSha = graphics.newPixmap("dSha.png", PixmapFormat.ARGB4444);
    Assets.eSha = graphics.newPixmap("eSha.png", PixmapFormat.ARGB4444);
    Assets.fSha = graphics.newPixmap("fSha.png", PixmapFormat.ARGB4444);
    Assets.gSha = graphics.newPixmap("gSha.png", PixmapFormat.ARGB4444);
    Assets.aSha = graphics.newPixmap("aSha.png", PixmapFormat.ARGB4444);
    Assets.bSha = graphics.newPixmap("bSha.png", PixmapFormat.ARGB4444);
    Assets.c5Sha = graphics.newPixmap("c5Sha.png", PixmapFormat.ARGB4444);
    Assets.d5Sha = graphics.newPixmap("d5Sha.png", PixmapFormat.ARGB4444);
    Assets.e5Sha = graphics.newPixmap("e5Sha.png", PixmapFormat.ARGB4444);
    Assets.lilSha = graphics.newPixmap("lilShadow.png", PixmapFormat.ARGB4444);

    // The first plain run has ten sounds (c1 to e2). Some fields carry a piano prefix (pianod1,
    // pianof1) and others do not, so callers must use the exact field names.
    Assets.c1 = game.getAudio().newSound("c1.ogg");
    Assets.pianod1 = game.getAudio().newSound("d1.ogg");
    Assets.e1 = game.getAudio().newSound("e1.ogg");
    Assets.pianof1 = game.getAudio().newSound("f1.ogg");
    Assets.pianog1 = game.getAudio().newSound("g1.ogg");
    Assets.a1 = game.getAudio().newSound("a1.ogg");
    Assets.b1 = game.getAudio().newSound("b1.ogg");
    Assets.c2 = game.getAudio().newSound("c2.ogg");
    Assets.pianod2 = game.getAudio().newSound("d2.ogg");
    Assets.pianoe2 = game.getAudio().newSound("e2.ogg");

    // The first m-suffixed run has seven sounds. Each later octave below adds seven plain sounds
    // (f to the next e) and five m sounds, up to e7 and d7m.
    Assets.c1m = game.getAudio().newSound("c1m.ogg");
    Assets.d1m = game.getAudio().newSound("d1m.ogg");
    Assets.f1m = game.getAudio().newSound("f1m.ogg");
    Assets.g1m = game.getAudio().newSound("g1m.ogg");
    Assets.a1m = game.getAudio().newSound("a1m.ogg");
    Assets.c2m = game.getAudio().newSound("c2m.ogg");
    Assets.d2m = game.getAudio().newSound("d2m.ogg");

    // The same seven-sound pattern repeats through octave 6: f, g, a, b, then c, d, e of the next
    // octave number.
    Assets.pianof2 = game.getAudio().newSound("f2.ogg");
    Assets.pianog2 = game.getAudio().newSound("g2.ogg");
    Assets.a2 = game.getAudio().newSound("a2.ogg");
    Assets.b2 = game.getAudio().newSound("b2.ogg");
    Assets.c3 = game.getAudio().newSound("c3.ogg");
    Assets.pianod3 = game.getAudio().newSound("d3.ogg");
    Assets.e3 = game.getAudio().newSound("e3.ogg");

    Assets.f2m = game.getAudio().newSound("f2m.ogg");
    Assets.g2m = game.getAudio().newSound("g2m.ogg");
    Assets.a2m = game.getAudio().newSound("a2m.ogg");
    Assets.c3m = game.getAudio().newSound("c3m.ogg");
    Assets.d3m = game.getAudio().newSound("d3m.ogg");

    Assets.pianof3 = game.getAudio().newSound("f3.ogg");
    Assets.pianog3 = game.getAudio().newSound("g3.ogg");
    Assets.a3 = game.getAudio().newSound("a3.ogg");
    Assets.b3 = game.getAudio().newSound("b3.ogg");
    Assets.c4 = game.getAudio().newSound("c4.ogg");
    Assets.pianod4 = game.getAudio().newSound("d4.ogg");
    Assets.e4 = game.getAudio().newSound("e4.ogg");

    Assets.f3m = game.getAudio().newSound("f3m.ogg");
    Assets.g3m = game.getAudio().newSound("g3m.ogg");
    Assets.a3m = game.getAudio().newSound("a3m.ogg");
    Assets.c4m = game.getAudio().newSound("c4m.ogg");
    Assets.d4m = game.getAudio().newSound("d4m.ogg");

    Assets.pianof4 = game.getAudio().newSound("f4.ogg");
    Assets.pianog4 = game.getAudio().newSound("g4.ogg");
    Assets.a4 = game.getAudio().newSound("a4.ogg");
    Assets.b4 = game.getAudio().newSound("b4.ogg");
    Assets.c5 = game.getAudio().newSound("c5.ogg");
    Assets.pianod5 = game.getAudio().newSound("d5.ogg");
    Assets.e5 = game.getAudio().newSound("e5.ogg");

    Assets.f4m = game.getAudio().newSound("f4m.ogg");
    Assets.g4m = game.getAudio().newSound("g4m.ogg");
    Assets.a4m = game.getAudio().newSound("a4m.ogg");
    Assets.c5m = game.getAudio().newSound("c5m.ogg");
    Assets.d5m = game.getAudio().newSound("d5m.ogg");

    Assets.pianof5 = game.getAudio().newSound("f5.ogg");
    Assets.pianog5 = game.getAudio().newSound("g5.ogg");
    Assets.a5 = game.getAudio().newSound("a5.ogg");
    Assets.b5 = game.getAudio().newSound("b5.ogg");
    Assets.c6 = game.getAudio().newSound("c6.ogg");
    Assets.pianod6 = game.getAudio().newSound("d6.ogg");
    Assets.e6 = game.getAudio().newSound("e6.ogg");

    Assets.f5m = game.getAudio().newSound("f5m.ogg");
    Assets.g5m = game.getAudio().newSound("g5m.ogg");
    Assets.a5m = game.getAudio().newSound("a5m.ogg");
    Assets.c6m = game.getAudio().newSound("c6m.ogg");
    Assets.d6m = game.getAudio().newSound("d6m.ogg");

    Assets.pianof6 = game.getAudio().newSound("f6.ogg");
    Assets.pianog6 = game.getAudio().newSound("g6.ogg");
    Assets.a6 = game.getAudio().newSound("a6.ogg");
    Assets.b6 = game.getAudio().newSound("b6.ogg");
    Assets.c7 = game.getAudio().newSound("c7.ogg");
    Assets.pianod7 = game.getAudio().newSound("d7.ogg");
    Assets.e7 = game.getAudio().newSound("e7.ogg");

    Assets.f6m = game.getAudio().newSound("f6m.ogg");
    Assets.g6m = game.getAudio().newSound("g6m.ogg");
    Assets.a6m = game.getAudio().newSound("a6m.ogg");
    Assets.c7m = game.getAudio().newSound("c7m.ogg");
    Assets.d7m = game.getAudio().newSound("d7m.ogg");

    // music
    Assets.beatA = game.getAudio().newMusic("encore.mid");
    // The ten backing tracks beatA to beatJ are loaded as Music rather than Sound. All but beatH
    // come from MIDI files; beatH is an ogg.
    Assets.beatB = game.getAudio().newMusic("survivor.mid");
    Assets.beatC = game.getAudio().newMusic("cleaningcloset.mid");
    Assets.beatD = game.getAudio().newMusic("halo.mid");
    Assets.beatE = game.getAudio().newMusic("hero.mid");
    Assets.beatF = game.getAudio().newMusic("dont_matter.mid");
    Assets.beatG = game.getAudio().newMusic("bobnowomennocry.mid");
    Assets.beatH = game.getAudio().newMusic("beata.ogg");
    Assets.beatI = game.getAudio().newMusic("stuckonyou.mid");
    Assets.beatJ = game.getAudio().newMusic("ciaraonestep.mid");

    // Five pairs of animation frames. The first frame of pair 1 loads beatAnim1.png, with no _1
    // suffix, while the others carry suffixes _2 to _5.
    Assets.beatAnim1_1 = graphics.newPixmap("beatAnim1.png", PixmapFormat.ARGB4444);
    Assets.beatAnim2_1 = graphics.newPixmap("beatAnim2.png", PixmapFormat.ARGB4444);
    Assets.beatAnim1_2 = graphics.newPixmap("beatAnim1_2.png", PixmapFormat.ARGB4444);
    Assets.beatAnim2_2 = graphics.newPixmap("beatAnim2_2.png", PixmapFormat.ARGB4444);
    Assets.beatAnim1_3 = graphics.newPixmap("beatAnim1_3.png", PixmapFormat.ARGB4444);
    Assets.beatAnim2_3 = graphics.newPixmap("beatAnim2_3.png", PixmapFormat.ARGB4444);
    Assets.beatAnim1_4 = graphics.newPixmap("beatAnim1_4.png", PixmapFormat.ARGB4444);
    Assets.beatAnim2_4 = graphics.newPixmap("beatAnim2_4.png", PixmapFormat.ARGB4444);
    Assets.beatAnim1_5 = graphics.newPixmap("beatAnim1_5.png", PixmapFormat.ARGB4444);
    Assets.beatAnim2_5 = graphics.newPixmap("beatAnim2_5.png", PixmapFormat.ARGB4444);

    // Playback and dialog control icons; close loads delete.png.
    Assets.play = graphics.newPixmap("play.png", PixmapFormat.ARGB4444);
    Assets.pause = graphics.newPixmap("pause.png", PixmapFormat.ARGB4444);
    Assets.stopBeat = graphics.newPixmap("stop_beat.png", PixmapFormat.ARGB4444);
    Assets.close = graphics.newPixmap("delete.png", PixmapFormat.ARGB4444);

    Assets.loadRec = graphics.newPixmap("load_recs.png", PixmapFormat.ARGB4444);

    // pianoType and pianoType1 load different files (piano_type.png and pianotype.png), so the two
    // are distinct images.
    Assets.pianoType = graphics.newPixmap("piano_type.png", PixmapFormat.ARGB4444);
    Assets.pianoType1 = graphics.newPixmap("pianotype.png", PixmapFormat.ARGB4444);
    Assets.pianoType2 = graphics.newPixmap("pianotype2.png", PixmapFormat.ARGB4444);
    Assets.pianoType3 = graphics.newPixmap("pianotype3.png", PixmapFormat.ARGB4444);
    Assets.pianoType4 = graphics.newPixmap("pianotype4.png", PixmapFormat.ARGB4444);
    Assets.pianoType5 = graphics.newPixmap("pianotype5.png", PixmapFormat.ARGB4444);
    Assets.pianoType6 = graphics.newPixmap("pianotype6.png", PixmapFormat.ARGB4444);
    Assets.pianoTypePlayDance = graphics.newPixmap("play_dance.png", PixmapFormat.ARGB4444);
    Assets.animate = graphics.newPixmap("animate.png", PixmapFormat.ARGB4444);
    Assets.inanimate = graphics.newPixmap("inanimate.png", PixmapFormat.ARGB4444);

    // The loader images for beats and tracks.
    Assets.beatLoader = graphics.newPixmap("beat_loader.png", PixmapFormat.ARGB4444);
    Assets.trackLoader = graphics.newPixmap("track_loader.png", PixmapFormat.ARGB4444);

    // Record and stop-record buttons, then the two frames of the recording animation.
    Assets.rec = graphics.newPixmap("rec.png", PixmapFormat.ARGB4444);
    Assets.stopRec = graphics.newPixmap("stop_rec.png", PixmapFormat.ARGB4444);

    Assets.recAnimOne = graphics.newPixmap("rec_anim_one.png", PixmapFormat.ARGB4444);
    Assets.recAnimTwo = graphics.newPixmap("rec_anim_two.png", PixmapFormat.ARGB4444);

    Assets.moreApps = graphics.newPixmap("more_apps.png", PixmapFormat.ARGB4444);

    // Two left/right hand image pairs, numbered 1 and 2.
    Assets.leftHand1 = graphics.newPixmap("lefthand1.png", PixmapFormat.ARGB4444);
    Assets.rightHand1 = graphics.newPixmap("righthand1.png", PixmapFormat.ARGB4444);

    Assets.leftHand2 = graphics.newPixmap("lefthand2.png", PixmapFormat.ARGB4444);
    Assets.rightHand2 = graphics.newPixmap("righthand2.png", PixmapFormat.ARGB4444);

    Assets.note = graphics.newPixmap("note.png", PixmapFormat.ARGB4444);

    // Dismissed on the UI thread, after the runnable posted in update has assigned progressD.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Posted from the same thread as the show runnable, after it, so runOnUiThread's ordering
        // makes this run after progressD is assigned.
        progressD.dismiss();
      }
    });

    // Installed only after every Assets field is set, so the new screen can read them from its
    // constructor onward.
    game.setScreen(new PianoScreen(game));
  }// end of loadingassets

}// end of LoadingScreen subclass
