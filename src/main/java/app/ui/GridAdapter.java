/*
 * Fills a grid with one cell per label, showing labels[i] as text and loading images[i] into the
 * cell's image through Glide. Cells are recycled through a small view holder kept in each view's
 * tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrivo.freeadvancedpoersystem.R;

public class GridAdapter extends BaseAdapter {

    private final String [] labels;
    private Context context;
    private final int[] images;

    /**
     * labels and images are parallel arrays; getCount follows labels, so images needs at least as
     * many entries.
     */
    public GridAdapter(Context context, String [] labels, int [] images) {
        this.context = context;
        this.images = images;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    /**
     * Items have no object or id here; this returns null and getItemId returns 0, so position is
     * the only handle on a cell.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        View view;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view already carries its holder in its tag, so inflation and findViewById run
        // only for new cells.
        if (convertView == null) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.grid_item, null);
            holder.label = (TextView) view.findViewById(R.id.grid_text);
            holder.image = (ImageView) view.findViewById(R.id.grid_image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GridViewHolder) view.getTag();
        }
        holder.label.setText(labels[position]);
        // images[position] is loaded as a resource id; Glide loads it asynchronously, and a new
        // request for the same ImageView replaces the earlier one.
        Glide.with(context).load(images[position]).into(holder.image);
        return view;
    }

    class GridViewHolder {
        TextView label;
        ImageView image;
    }
}
