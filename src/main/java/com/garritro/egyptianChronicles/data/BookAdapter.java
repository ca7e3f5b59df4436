/*
 * Lists Book objects by their titles. ArrayAdapter inflates a row from the given layout or reuses
 * one, and getView then replaces the default toString text with the title.
 */
package com.garritro.egyptianChronicles.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garritro.egyptianChronicles.models.Book;

/**
 * Shows each book's title in a row whose layout is a TextView. A row's id is its position.
 */
public class BookAdapter extends ArrayAdapter<Book> {
    public BookAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter built from a layout alone needs the layout's root to be a TextView, and
        // this cast needs the same.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
