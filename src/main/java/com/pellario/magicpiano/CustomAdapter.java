/*
 * Rows use the platform's two-line layout and are recycled through convertView. getView sets both
 * lines and the second line's visibility every time, so a reused row never keeps an earlier item's
 * text.
 */
package com.pellario.magicpiano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each Item as a two-line row; the second line is hidden where the Item has none.
 */
public class CustomAdapter extends ArrayAdapter<Item> {

    public CustomAdapter(Context context, ArrayList<Item> items) {
        super(context, android.R.layout.simple_list_item_2, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);

        Item item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.label);
        TextView second = (TextView) row.findViewById(android.R.id.text2);
        second.setText(item.second);
        // GONE rather than INVISIBLE, so a one-line row takes no room for the second line; second
        // must be "" rather than null or this throws.
        second.setVisibility(item.second.isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }
}
