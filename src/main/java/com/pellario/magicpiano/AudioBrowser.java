package com.pellario.magicpiano;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the music in the device's media library by title. Choosing a track returns its path,
 * title and duration in milliseconds to AndroidGame; back returns nothing.
 */
public class AudioBrowser extends ListActivity {
    ArrayList<Item> items = new ArrayList<Item>();
    ArrayList<String> paths = new ArrayList<String>();
    ArrayList<String> durations = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No media library gives no cursor, and so an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[] {"0"}, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                items.add(new Item(cursor.getString(1), ""));
                durations.add(cursor.getString(2));
            }
            cursor.close();
        }
        setListAdapter(new CustomAdapter(this, items));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent result = new Intent();
        result.putExtra("audioFilePath", paths.get(position));
        result.putExtra("trackName", items.get(position).label);
        result.putExtra("trackDuration", durations.get(position));
        setResult(RESULT_OK, result);
        finish();
    }
}
