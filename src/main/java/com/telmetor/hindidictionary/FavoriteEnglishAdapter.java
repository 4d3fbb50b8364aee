/*
 * Backs a list of English favorites in which each row is a map, with "col1" holding the word and
 * "col2" its meaning shown in a font loaded from assets. The constructor opens a favorites
 * database connection that the adapter keeps for its whole life. Each row's play button speaks the
 * word through AppUtils.speak, so initTts must already have run. Each delete button asks for
 * confirmation, then deletes the word from the database and removes the row from the list. Rows
 * are recycled through ViewHolder: listeners are attached once per view, and the tags set on every
 * bind tell them which word and position to use.
 */
package com.telmetor.hindidictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class FavoriteEnglishAdapter extends BaseAdapter implements Filterable {
    Typeface typeface;
    /**
     * wordList is the caller's own list, not a copy, so removeItem also changes the caller's list.
     */
    private ArrayList<HashMap<String, String>> wordList = null,
            originalList = null;
    /**
     * Index 0 is the word key and index 1 the meaning key.
     */
    private String[] columnKeys;
    private Context context;
    private LayoutInflater inflater;
    private FavoritesDatabase favoritesDb;
    /**
     * One builder serves every delete prompt; each prompt overwrites its message and buttons
     * before create().
     */
    private AlertDialog.Builder deleteDialogBuilder;
    private AlertDialog dialog;

    FavoriteEnglishAdapter(Context context, ArrayList<HashMap<String, String>> wordList) {
        this.wordList = originalList = wordList;
        columnKeys = new String[]{
                "col1",
                "col2",
        };

        inflater = LayoutInflater.from(context);
        this.context = context;
        deleteDialogBuilder = new AlertDialog.Builder(this.context);

        // Kept open for the adapter's lifetime, because every confirmed delete writes through it.
        favoritesDb = new FavoritesDatabase(this.context);
        favoritesDb.open();

        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/mfdev010.ttf");
    }

    /**
     * Removes the row and redraws the list. An out-of-range position is caught and its message
     * shown as a toast instead of being thrown.
     */
    private void removeItem(int position) {
        try {
            wordList.remove(position);
            notifyDataSetChanged();
        } catch (Exception exc) {
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getCount() {
        return wordList.size();
    }

    @Override
    public Object getItem(int i) {
        return wordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids shift after a removal.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated and wired only when no recycled view is offered; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorites_row_english, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.column1View = convertView.findViewById(R.id.column1);
            viewHolder.column2View = convertView.findViewById(R.id.column2);
            viewHolder.playButton = convertView.findViewById(R.id.btnPlayEnglish);
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the word of the row currently bound, and it is reset on every
                    // bind below.
                    AppUtils.speak(view.getTag().toString());
                }
            });

            viewHolder.deleteButton = convertView.findViewById(R.id.deleteButton);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position and word are read when the button is tapped, before the dialog
                    // opens, so the dialog acts on the row that was tapped.
                    final Integer currentPosition = (Integer) view.getTag();
                    final String word = wordList.get(currentPosition).get("col1");

                    // Yes is set as the negative button and No as the positive one; the prompt
                    // quotes the word.
                    deleteDialogBuilder.setMessage("Are you sure you want to delete \""
                            + word + "\"?").setCancelable(true)
                            .setNegativeButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                // The database delete runs before the list removal
                                                // and removes every favorites_english row with this
                                                // word. A failure in the delete shows its message as
                                                // a toast and leaves the row in place.
                                                favoritesDb.deleteEnglishFavorite(word);
                                                removeItem(currentPosition);
                                                Toast.makeText(context, "Successfully deleted from favorites", Toast.LENGTH_SHORT).show();
                                            } catch (Exception exc) {
                                                Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                            .setPositiveButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    dialog = deleteDialogBuilder.create();
                    dialog.show();
                }
            });

            // Only the meaning column gets the asset font; the word column keeps the default.
            viewHolder.column2View.setTypeface(typeface);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map = wordList.get(position);
        viewHolder.column1View.setText(map.get(columnKeys[0]));
        viewHolder.column2View.setText(map.get(columnKeys[1]));
        viewHolder.playButton.setTag(map.get(columnKeys[0]));
        // Rewritten on every bind, because a recycled row can show a different position than the
        // one it was created for.
        viewHolder.deleteButton.setTag(position);

        return convertView;
    }

    static class ViewHolder {
        TextView column1View;
        TextView column2View;
        Button playButton;
        Button deleteButton;
    }
}
