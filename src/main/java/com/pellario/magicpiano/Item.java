package com.pellario.magicpiano;

/**
 * One row of a CustomAdapter list: a label and an optional second line ("" for none).
 */
public class Item {
    final String label;
    final String second;

    public Item(String label, String second) {
        this.label = label;
        this.second = second;
    }
}
