/*
 * Shows a small dialog-style list for a single saved recording. Its name comes from the launching
 * intent, and the list offers Delete and Share. onCreate reads the intent extras in getFiles
 * before building the menu in setMenu, which is skipped when no file name was passed. Deleting, or
 * pressing Back when launched with the fromEdit extra, returns RESULT_OK with a deletedRec extra
 * to the caller. Sharing sends the file through a chooser. A banner ad and an interstitial are
 * loaded, and the interstitial is shown as soon as it arrives.
 */
package com.pellario.magicpiano;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements AdListener only to learn when the interstitial has loaded; the other callbacks are
 * empty.
 */
@SuppressLint("NewApi") public class MiniDialog extends ListActivity implements AdListener
{
  /**
   * Shows the recording's name; share later reads it back to build both the subject and the
   * attachment path.
   */
  TextView recInfo;

  String audioSource = "";

  /**
   * The parent directory of filePath, set in getFiles and joined with the displayed name in share.
   */
  String recordingPath = "";

  Resources resources;

  String contactName, contactNumber = "";

  boolean backToMain = false;

  /**
   * Both default to "", so with no intent extras setMenu sees an empty name and builds no menu.
   */
  String filePath = "", file = "";

  ListView lv;

  ImageView contactImage;

  ArrayList<Item> items = new ArrayList<Item>();

  AsyncTask<String, Void, String> wipeRecsTask;

  AsyncTask<String, Void, Bitmap> contactPhotoTask;

  private InterstitialAd interstitial;

  @SuppressLint("NewApi") @Override public void onCreate(Bundle savedInstanceState)
  {
    // hide the title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // requestWindowFeature must precede setContentView, or Android refuses the feature once
    // content has been added.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mini_dialog);

    resources = getResources();

    // loads the bottom ad
    AdView adView = (AdView) this.findViewById(R.id.ad);
    adView.loadAd(new AdRequest());

    recInfo = (TextView) findViewById(R.id.rec_info);

    lv = getListView();

    // getFiles must run first, because setMenu decides from file whether to show any items, and
    // recInfo must already be found because getFiles writes to it.
    getFiles();
    setMenu();

    // Create the interstitial
    interstitial = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

    // Create ad request.
    AdRequest adRequest = new AdRequest();

    // Begin loading your interstitial.
    interstitial.loadAd(adRequest);

    // The listener is attached after loadAd has started.
    interstitial.setAdListener(this);
  }// end of onCreate

  /**
   * The identity check restricts this to the interstitial, which is then shown at once.
   */
  @Override public void onReceiveAd(Ad ad)
  {
    if (ad == interstitial)
    {
      interstitial.show();
    }
  }

  @Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
  {}

  @Override public void onPresentScreen(Ad ad)
  {}

  @Override public void onDismissScreen(Ad ad)
  {}

  @Override public void onLeaveApplication(Ad ad)
  {}

  /**
   * Paired with onResume so the analytics agent sees each session start and end.
   */
  @Override protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }// end of onPause method

  @Override protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }// end of onResume method

  /**
   * Back shows the interstitial if one exists, then closes. The key is still passed on to the
   * superclass after finish.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (interstitial != null)
        interstitial.show();

      // Only a caller that passed fromEdit receives a result; other callers get a plain finish
      // with no result set.
      if (getIntent().hasExtra("fromEdit"))
      {
        Intent intent = getIntent();
        intent.putExtra("deletedRec", "");
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
      }
      else
        finish();
    }

    return super.onKeyDown(keyCode, event);
  }// end of BACK button

  /**
   * Example: with filePath /sdcard/rec/a.ogg, recordingPath becomes /sdcard/rec, and recInfo shows
   * the file extra.
   */
  private void getFiles()
  {
    if (getIntent().hasExtra("filePath"))
    {
      filePath = getIntent().getStringExtra("filePath");
      recordingPath = new File(filePath).getParent();
      file = getIntent().getStringExtra("file");
      recInfo.setText(file);
    }
  }

  private void setMenu()
  {
    // A local list is built here, so the adapter never uses the items field.
    if (!file.equals(""))
    {
      ArrayList<Item> items = new ArrayList<Item>();
      items.add(new Item(resources.getString(R.string.delete), ""));
      items.add(new Item(resources.getString(R.string.share), ""));

      CustomAdapter lvAdapter = new CustomAdapter(this, items);
      lv.setAdapter(lvAdapter);

      lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
          // Positions follow the insertion order above: 0 is Delete and 1 is Share.
          switch (position)
          {
            case 0: // Delete Rec
              File recFile = new File(filePath);
              // A missing file, or one that cannot be deleted, leaves the dialog open with no
              // message and no result set.
              if (recFile.exists() && recFile.delete())
              {
                Toast.makeText(getApplicationContext(), resources.getString(R.string.success_deleted), Toast.LENGTH_SHORT)
                    .show();

                Intent intent = getIntent();
                intent.putExtra("deletedRec", "");
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
              }
              break;
            case 1: // Share this rec
              share();
              break;
          }
        }
      });
    }
  }

  // method to share your recording
  private void share()
  {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    // The subject is the displayed recording name followed by the app's using_app string.
    String myEmailSubject = recInfo.getText().toString() + " " + resources.getString(R.string.using_app);
    String myEmailText = "http://play.google.com/store/apps/details?id=com.example.magicpiano";

    shareIntent.setType("audio/rfc822");

    // Adds the attachment to the intent
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, myEmailSubject);
    // The attachment is recordingPath joined with the shown name. With recordingPath /sdcard/rec
    // and name a.ogg, that is /sdcard/rec/a.ogg, which matches filePath only when the file extra
    // is the bare file name.
    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(recordingPath, recInfo.getText().toString())));
    shareIntent.putExtra(Intent.EXTRA_TEXT, myEmailText);

    try
    {
      startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.send_recording)));
    }
    catch (ActivityNotFoundException ex)
    {
      // Shown when no installed app can handle the send intent, so the activity stays open.
      Toast.makeText(getApplicationContext(), resources.getString(R.string.no_email), Toast.LENGTH_SHORT).show();
    }
  }// end of share method
}// end of MiniDialog class
