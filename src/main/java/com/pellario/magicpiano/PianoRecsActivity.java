/*
 * listRecs reads and sorts the folder into recs and builds one row per file, so a row's position
 * is its index in recs. Taps and long presses look the file up by that position, which is why the
 * list is rebuilt together with recs after a deletion.
 */
package com.pellario.magicpiano;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the recordings in PianoRecordingService.RECORDINGS. A tap returns one to AndroidGame to
 * play; a long press opens MiniDialog to delete or share it, and a deletion there reads the
 * folder again.
 */
public class PianoRecsActivity extends ListActivity {
    /**
     * Request code for MiniDialog, checked again in onActivityResult.
     */
    private static final int EDIT_REC = 1;

    /**
     * Indexed by list position; only listRecs replaces it.
     */
    File[] recs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listRecs();

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PianoRecsActivity.this, MiniDialog.class);
                // MiniDialog gets the full path, the bare name and fromEdit set to true.
                intent.putExtra("filePath", recs[position].getAbsolutePath());
                intent.putExtra("file", recs[position].getName());
                intent.putExtra("fromEdit", true);
                startActivityForResult(intent, EDIT_REC);
                return true;
            }
        });
    }

    /**
     * A missing folder lists as an empty one.
     */
    private void listRecs() {
        File[] files = PianoRecordingService.RECORDINGS.listFiles();
        recs = files == null ? new File[0] : files;
        // Files sort by pathname, so recordings whose timestamps have the same number of digits
        // list oldest first.
        Arrays.sort(recs);

        ArrayList<Item> items = new ArrayList<Item>();
        for (File rec : recs)
            items.add(new Item(rec.getName(), ""));
        setListAdapter(new CustomAdapter(this, items));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent result = new Intent();
        result.putExtra("audioFilePath", recs[position].getAbsolutePath());
        // Only path and name are returned; unlike AudioBrowser, no duration comes back.
        result.putExtra("trackName", recs[position].getName());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The folder is read again only when MiniDialog reports a deletion; any other result
        // leaves recs and the rows as they were.
        if (requestCode == EDIT_REC && resultCode == RESULT_OK && data != null && data.hasExtra("deletedRec"))
            listRecs();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
