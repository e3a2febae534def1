/*
 * Shows history entries as rows with a heading and a checkbox, and writes each checkbox click back
 * into that HistoryItem's selected flag. Rows are recycled through a holder kept in the view tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrivo.freeadvancedpoersystem.R;

import app.model.HistoryItem;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryItem> {

    private class HistoryViewHolder {
        TextView headingText;
        CheckBox checkBox;
    }

    /**
     * A separate copy of the list passed in; getView reads items from this copy, while
     * ArrayAdapter's own count and filtering work on the list given to super.
     */
    public ArrayList<HistoryItem> items;
    Context context;
    public HistoryAdapter(Context context, int textViewResourceId,
                          ArrayList<HistoryItem> items) {
        super(context, textViewResourceId, items);
        this.items = new ArrayList<HistoryItem>();
        this.items.addAll(items);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        // New rows are inflated and wired once; recycled rows only get their holder back from the
        // tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.history_list_row_item, null);
            holder = new HistoryViewHolder();
            holder.headingText = (TextView) convertView.findViewById(R.id.history_heading_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.history_check_box);
            convertView.setTag(holder);

            // The listener is attached once per inflated row and finds its item through the
            // checkbox tag, which each bind resets, so a recycled row updates whichever item it
            // shows now.
            holder.checkBox
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox) v;
                            HistoryItem item = (HistoryItem) cb.getTag();
                            item.setSelected(cb.isChecked());
                        }
                    });
        }
        else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        HistoryItem item = items.get(position);
            holder.headingText.setText(item.getName());
            // setChecked does not fire the OnClickListener, so restoring the shown state here
            // never changes the item.
            holder.checkBox.setChecked(item.isSelected());
            holder.checkBox.setTag(item);

        return convertView;
    }
}
