/*
 * Lists search result names in a RecyclerView. Lifting a finger on a row's title opens
 * SearchResultActivity with that name as the "query" extra, followed by a slide transition.
 * onCreateViewHolder inflates the row layout and caches its TextView, and onBindViewHolder fills
 * it and wires the touch handler for each position.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.SearchResultActivity;

import app.model.SearchResultItem;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchResultItem> topics;
    private Context context;

    /**
     * The list is kept by reference, so later changes to it show once the adapter is notified. The
     * context must be an Activity, because the touch handler casts it to set the transition.
     */
    public SearchResultAdapter(List<SearchResultItem> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        final SearchResultItem topic = topics.get(position);
        searchViewHolder.titleText.setText(topic.getName());

        // Each bind replaces the previous listener, so the handler always captures the topic now
        // shown at this position.
        searchViewHolder.titleText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP starts navigation, but returning true consumes every event, down
                // and move included, so no click or long-press handling runs on the title.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putExtra("query", topic.getName());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without adding
        // the view, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.search_list_row_item, parent, false);
        return new SearchViewHolder(view);
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public SearchViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.topic_list_item);
        }
    }
}
