/*
 * Lists the downloaded chapters, shows the topics of a tapped chapter in their place, and opens
 * the quiz, video, formula and reminder screens from four buttons. The chapter list and the topic
 * list share the screen, and only one is visible at a time. The back button returns from topics to
 * chapters before it leaves the screen. When no chapters are stored, a message shows instead.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.freeadvancedpoersystem.R;

import app.db.DatabaseHelper;
import app.model.SearchResultItem;
import app.ui.TopicAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Study Materials: the downloaded chapters, the topics of a chapter, and the study screens
 * */
public class SubjectActivity extends AppCompatActivity implements View.OnClickListener {
    DatabaseHelper database;
    ListView chapterList;
    RecyclerView topicList;
    /**
     * Kept so the click handler can look up the tapped chapter's id by its position.
     */
    ArrayList<HashMap<String, String>> chapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Study Materials");
        }
        database = new DatabaseHelper(this);
        chapterList = findViewById(R.id.chapter_list);
        topicList = findViewById(R.id.topic_list);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.test).setOnClickListener(this);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.formulas).setOnClickListener(this);
        findViewById(R.id.reminders).setOnClickListener(this);

        // The database lookup throws CursorIndexOutOfBoundsException when no chapters are stored.
        // The list then gets no adapter and the empty text appears.
        try {
            chapters = database.getOfflineChapters(this);
            // Two-line rows show the chapter name, with the value stored under offlinetotalChapter
            // below it.
            chapterList.setAdapter(new SimpleAdapter(this, chapters, android.R.layout.simple_list_item_2,
                    new String[]{"offineChapterName", "offlinetotalChapter"}, new int[]{android.R.id.text1, android.R.id.text2}));
            chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id is stored as a string and must parse as an int, or the tap throws.
                    showTopics(Integer.parseInt(chapters.get(position).get("offineChapterId")));
                }
            });
        } catch (CursorIndexOutOfBoundsException e) {
            TextView emptyText = findViewById(R.id.empty_chapters);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    //list the topics of one chapter in place of the chapters
    private void showTopics(int chapterId) {
        ArrayList<SearchResultItem> topics = new ArrayList<>();
        try {
            // Each topic becomes a SearchResultItem of id and name for TopicAdapter.
            for (HashMap<String, String> topic : database.getOfflineTopics(this, chapterId)) {
                topics.add(new SearchResultItem(topic.get("offineTopicId"), topic.get("offineTopicName")));
            }
        } catch (CursorIndexOutOfBoundsException e) {
            Toast.makeText(this, "No topics in this chapter", Toast.LENGTH_SHORT).show();
            // Returning here skips the swap below, so the chapter list stays on screen.
            return;
        }
        topicList.setAdapter(new TopicAdapter(topics, this));
        // The chapter list is only hidden, not cleared, so going back shows it again without
        // reloading.
        chapterList.setVisibility(View.GONE);
        topicList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the topic view, and only from the chapter view does it close the
        // activity.
        if (topicList.getVisibility() == View.VISIBLE) {
            topicList.setVisibility(View.GONE);
            chapterList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any click that does not come from the test, videos or formulas button opens reminders,
        // and the reminders button is the only other view wired here.
        switch (v.getId()) {
            case R.id.test:
                intent = new Intent(this, QuizActivity.class);
                break;
            case R.id.videos:
                intent = new Intent(this, YoutubeVideoListActivity.class);
                break;
            case R.id.formulas:
                intent = new Intent(this, FormulaActivity.class);
                break;
            default:
                intent = new Intent(this, ReminderActivity.class);
                break;
        }
        startActivity(intent);
        // Plays the slide animations as the new screen opens.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
