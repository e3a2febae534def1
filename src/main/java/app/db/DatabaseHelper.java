/*
 * Keeps the app's local SQLite store: offline chapters and topics, alarms, favourites, history and
 * quiz questions, each in its own table made by onCreate. Every public method opens the database
 * itself through getWritableDatabase or getReadableDatabase and runs one query or change, and most
 * close the handle before returning. Readers turn each row into a HashMap keyed by column name
 * with string values, or into Question objects, passing row values through shared instance fields
 * on the way. Most writers return the new row id or the affected row count, cast to int. Raising
 * DATABASE_VERSION makes onUpgrade drop and rebuild all six tables, discarding stored rows.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Question;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * This creates, manages and upgrade database tables
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper; every table below lives in this one database file.
     */
    private static final String DATABASE_NAME = "alarmclock.db";
    /**
     * Schema version; when the device holds a lower number, opening the database runs onUpgrade,
     * which wipes and recreates every table.
     */
    private static final int DATABASE_VERSION = 16;

    /**
     * Scratch fields that the reader methods overwrite for each row they read. After a call they
     * still hold the last row's values, and every reader on this instance shares them.
     */
    private long requestCode, alarmId, alarmTime=0, alarmTopicId, topicRowId, historyTopicId,favouriteTopicId, topicId;
    /**
     * String counterparts of those per-row scratch fields, filled by getAlarms, getHistory,
     * getFavourites and getOfflineTopics.
     */
    private  String checkBox=null, historyTopicName=null,favouriteName=null, topicName, topicDescription;

    /**
     * Holds parent_content of the last favourite row read by getFavourites.
     */
    private  String parentContent=null;
     /**
      * Chapter columns of the current row in getOfflineChapters, read as strings even though
      * offineChapterId is an INTEGER column.
      */
     private String chapterName,chapterId,chapterTotal;



    /**
     * Only records the name and version; no table exists until the first getReadableDatabase or
     * getWritableDatabase call triggers onCreate or onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // offineTopicId is UNIQUE, so inserting a topic id already stored fails and insertTopic
        // returns -1; offineUnitIdTp groups topics for getOfflineTopics.
        db.execSQL("CREATE TABLE IF NOT EXISTS offlineTopics (_id INTEGER PRIMARY KEY AUTOINCREMENT,offineTopicId INTEGER UNIQUE,offineTopicName TEXT,offineUnitIdTp INTEGER,description TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS offlineChapter (_id INTEGER PRIMARY KEY AUTOINCREMENT,offineChapterId INTEGER UNIQUE,offineChapterName TEXT,offlinetotalChapter TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,checkBox TEXT,btalarm_time INTEGER,request_code INTEGER,topic_id INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS favourite (_id INTEGER PRIMARY KEY AUTOINCREMENT,ftopic_id INTEGER,ftopic_name TEXT,parent_content TEXT )");
        // topic_id is UNIQUE here, unlike in favourite, so a topic is listed in history at most
        // once; a repeated insertHistory leaves the first row in place and returns -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT,topic_id INTEGER UNIQUE,topic_name TEXT )");
        // This table's key column is id, not _id, and topic_id is stored as TEXT rather than
        // INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS Question ( id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id TEXT, question TEXT, a TEXT, b TEXT, c TEXT, d TEXT, answer TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table whatever oldVersion is, so any upgrade, e.g. 15 to 16, loses all saved
        // alarms, favourites, history, questions and offline content before onCreate rebuilds them
        // empty.
        db.execSQL("DROP TABLE IF EXISTS offlineTopics");
        db.execSQL("DROP TABLE IF EXISTS offlineChapter");
        db.execSQL("DROP TABLE IF EXISTS alarm");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS Question");
        onCreate(db);
    }

    /**
     * Removes every favourite row whose ftopic_id equals topicid, so duplicates left by repeated
     * insertFavourite calls go together. Returns the number of rows deleted, 0 when none matched.
     */
    public int deleteFavourite(String favourites,int topicid) {
        SQLiteDatabase db = this.getWritableDatabase();
        long res = db.delete("favourite", "ftopic_id="+topicid, null);
        db.close();
        return (int) res;
    }
    /**
     * Finds alarms by request_code and rewrites their checkbox text, time and topic; request_code
     * itself is left unchanged. Returns how many rows changed, 0 if no alarm has that code.
     */
    public int updateAlarm(String checkBox, long alarmTime, int requestCode, int topicId){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("checkBox", checkBox);
        values.put("btalarm_time", alarmTime);
        values.put("topic_id", topicId);

        long res = db.update("alarm", values, "request_code="+requestCode, null);
        db.close();

        return (int) res;
    }
    public ArrayList<HashMap<String, String>> getAlarms(Context context) {


        SQLiteDatabase db = this.getReadableDatabase();

        // Reads every alarm row in table order, with no filter or sort.
        Cursor cursor = db.query("alarm", new String[] {
                        "_id", "checkBox","btalarm_time","request_code","topic_id" },
                null, null, null,null,null,null);

        // A null cursor gives a null result rather than an empty list.
        if ( cursor != null ) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> alarms = new ArrayList<HashMap<String, String>>();
        cursor.moveToFirst();

        do{
            // Each value goes through the shared scratch fields before being copied as a string
            // into this row's map.
            alarmId = cursor.getLong(cursor.getColumnIndex("_id"));
            checkBox = cursor.getString(cursor.getColumnIndex("checkBox"));
            alarmTime = cursor.getLong(cursor.getColumnIndex("btalarm_time"));
            alarmTopicId= cursor.getInt(cursor.getColumnIndex("topic_id"));
            requestCode= cursor.getInt(cursor.getColumnIndex("request_code"));


            Calendar calendar = Calendar.getInstance();
            // btalarm_time holds epoch milliseconds; it is formatted as text in the device's
            // default time zone and locale, so the map never holds the raw number.
            calendar.setTimeInMillis(alarmTime);

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

            HashMap<String, String> alarm = new HashMap<String, String>();
            alarm.put("_id", String.valueOf(alarmId));
            alarm.put("checkBox", checkBox);
            alarm.put("btalarm_time", String.valueOf(sdf.format(calendar.getTime())));
            alarm.put("request_code", String.valueOf(requestCode));
            alarm.put("topic_id",  String.valueOf(alarmTopicId));
            // Each map is keyed by column name, so callers read values such as
            // alarm.get("request_code").
            alarms.add(alarm);

        }while(cursor.moveToNext());

        cursor.close();
        db.close();

        return alarms;
    }

    public ArrayList<HashMap<String, String>> getHistory(Context context) {


        SQLiteDatabase db = this.getReadableDatabase();

        // Every history row in table order; each becomes a map holding _id, topic_id and
        // topic_name as strings.
        Cursor cursor = db.query("history", new String[] {
                        "_id", "topic_id","topic_name" },
                null, null, null,null,null,null);

        if ( cursor != null ) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> history = new ArrayList<HashMap<String, String>>();
        cursor.moveToFirst();

        do{
            long historyRowId = cursor.getLong(cursor.getColumnIndex("_id"));
            historyTopicName = cursor.getString(cursor.getColumnIndex("topic_name"));
            historyTopicId= cursor.getInt(cursor.getColumnIndex("topic_id"));
            HashMap<String, String> topic = new HashMap<String, String>();
            topic.put("_id", String.valueOf(historyRowId));
            topic.put("topic_name", historyTopicName);
            topic.put("topic_id",  String.valueOf(historyTopicId));
            history.add(topic);

        }while(cursor.moveToNext());

        cursor.close();
        db.close();

        return history;
    }
    public ArrayList<HashMap<String, String>> getOfflineChapters( Context context) {





        SQLiteDatabase db = this.getReadableDatabase();

        // Returns chapters without their _id. Every value passes through String.valueOf, so a NULL
        // column comes out as the text "null" rather than null.
        Cursor cursor = db.query("offlineChapter", new String[] {
                   "offineChapterId", "offineChapterName", "offlinetotalChapter" },
                null, null, null, null, null);

        if ( cursor != null ) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> chapterList = new ArrayList<HashMap<String, String>>();
        cursor.moveToFirst();

        do{
            chapterId = cursor.getString(cursor.getColumnIndex("offineChapterId"));
            chapterName = cursor.getString(cursor.getColumnIndex("offineChapterName"));
            chapterTotal = cursor.getString(cursor.getColumnIndex("offlinetotalChapter"));

            HashMap<String, String> chapters = new HashMap<String, String>();
            chapters.put("offineChapterId", String.valueOf(chapterId));
            chapters.put("offineChapterName", String.valueOf(chapterName));
            chapters.put("offlinetotalChapter",  String.valueOf(chapterTotal));
            chapterList.add(chapters);
        }while(cursor.moveToNext());

        cursor.close();
        db.close();

        return chapterList;
    }

    public ArrayList<HashMap<String, String>> getOfflineTopics(Context context, int unitId) {


        SQLiteDatabase db = this.getReadableDatabase();

        // Only topics whose offineUnitIdTp equals unitId are returned; e.g. unitId 3 yields just
        // the rows stored by insertTopic with unitId 3.
        Cursor cursor = db.query("offlineTopics", new String[] {
                        "_id", "offineTopicName","offineTopicId","description" },"offineUnitIdTp=" + unitId,
                null, null, null, null, null);

        if ( cursor != null ) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> offlinetopicsList = new ArrayList<HashMap<String, String>>();
        cursor.moveToFirst();

        do{
            topicRowId = cursor.getLong(cursor.getColumnIndex("_id"));
            topicId = cursor.getInt(cursor.getColumnIndex("offineTopicId"));
            topicName = cursor.getString(cursor.getColumnIndex("offineTopicName"));
            // Name and description go into the map as read, so a NULL stays null here, unlike in
            // getOfflineChapters.
            topicDescription = cursor.getString(cursor.getColumnIndex("description"));

            HashMap<String, String> topics = new HashMap<String, String>();
            topics.put("_id", String.valueOf(topicRowId));
            topics.put("offineTopicId", String.valueOf(topicId));
            topics.put("offineTopicName",  topicName);
            topics.put("description",  topicDescription);

            offlinetopicsList.add(topics);

        }while(cursor.moveToNext());

        cursor.close();
        db.close();

        return offlinetopicsList;
    }

    public List<Question> getQuestions() {
        List<Question> questionList = new ArrayList<Question>();
        // Select All Query
        String selectQuery = "SELECT  * FROM Question";

        SQLiteDatabase db = this.getReadableDatabase();
        // SELECT * returns columns in CREATE TABLE order, and the index-based getters below rely
        // on that order.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Runs only when moveToFirst finds a row, so an empty table yields an empty list,
            // never null.
            do {
                Question question = new Question();
                // Positions follow the schema: 0 id, 1 topic_id, 2 question, 3 to 6 options a to
                // d, 7 answer. Reordering the table's columns would shift every field.
                question.setId(cursor.getInt(0));
                question.setTopicId(cursor.getString(1));
                question.setQuestion(cursor.getString(2));
                question.setOptionA(cursor.getString(3));
                question.setOptionB(cursor.getString(4));
                question.setOptionC(cursor.getString(5));
                question.setOptionD(cursor.getString(6));
                question.setAnswer(cursor.getString(7));
                // Adding question to list
                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return question list
        return questionList;
    }
    public ArrayList<HashMap<String, String>> getFavourites(Context context) {


        SQLiteDatabase db = this.getReadableDatabase();

        // Every favourite row, duplicates included, because ftopic_id carries no UNIQUE rule.
        Cursor cursor = db.query("favourite", new String[] {
                        "_id", "ftopic_id","ftopic_name","parent_content" },
                null, null, null,null,null);

        if ( cursor != null ) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> favourites = new ArrayList<HashMap<String, String>>();
        cursor.moveToFirst();

        do{
            long favouriteRowId = cursor.getLong(cursor.getColumnIndex("_id"));
            favouriteName = cursor.getString(cursor.getColumnIndex("ftopic_name"));
            favouriteTopicId= cursor.getInt(cursor.getColumnIndex("ftopic_id"));
            parentContent= cursor.getString(cursor.getColumnIndex("parent_content"));
            HashMap<String, String> favourite = new HashMap<String, String>();
            favourite.put("_id", String.valueOf(favouriteRowId));
            favourite.put("ftopic_name", favouriteName);
            favourite.put("ftopic_id",  String.valueOf(favouriteTopicId));
            // parent_content is copied as read and may be null.
            favourite.put("parent_content",  parentContent);
            favourites.add(favourite);

        }while(cursor.moveToNext());

        cursor.close();
        db.close();

        return favourites;
    }

    /**
     * Stores one chapter. A chapterId already present breaks the UNIQUE rule, so the row is not
     * added; SQLiteDatabase.insert reports this with -1 rather than an exception, and this method
     * returns nothing.
     */
    public void insertChapter(int chapterId, String chapterName, String totalchapter) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("offineChapterName", chapterName);
        values.put("offineChapterId", chapterId);
        values.put("offlinetotalChapter", totalchapter);

        db.insert("offlineChapter", null, values);
        db.close();

    }
    /**
     * Returns the new row id, or -1 when topicId is already stored, narrowed to int.
     */
    public int insertTopic(int topicId, int unitId, String topic, String description) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("offineTopicId", topicId);
        values.put("offineTopicName", topic);
        values.put("offineUnitIdTp", unitId);
        values.put("description", description);

        long res = db.insert("offlineTopics", null, values);
        db.close();

        return (int) res;
    }

    /**
     * request_code is stored as given; getLastRequestCode later reads it back from the newest row.
     * Returns the new row id or -1.
     */
    public int insertAlarm(String checkBox, long alarmTime, int requestCode, int topicId) {
        SQLiteDatabase db = this.getWritableDatabase();



        ContentValues values = new ContentValues();
        values.put("checkBox", checkBox);
        values.put("btalarm_time", alarmTime);
        values.put("request_code", requestCode);
        values.put("topic_id", topicId);

        long res = db.insert("alarm", null, values);
        db.close();

        return (int) res;
    }

    /**
     * ftopic_id has no uniqueness rule, so adding the same topic twice creates two rows;
     * isFavourite reports true whether there is one or several.
     */
    public int insertFavourite(String favourite,int topicid, String parent_content) {
        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("ftopic_id", topicid);
        values.put("ftopic_name", favourite);
        values.put("parent_content", parent_content);

        long res = db.insert("favourite", null, values);
        db.close();

        return (int) res;
    }

    /**
     * Returns the new row id, or -1 when topicid is already in history.
     */
    public int insertHistory(String history,int topicid) {
        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("topic_id", topicid);
        values.put("topic_name", history);

        long res = db.insert("history", null, values);
        db.close();

        return (int) res;
    }

    /**
     * Picks the request_code of the alarm with the highest _id, the most recently inserted row:
     * with rows _id 1, 2 and 5 it returns row 5's code.
     */
    public long getLastRequestCode() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("alarm", new String[] { "request_code"},
                null, null, null,null,"_id DESC","1");

        if ( cursor != null ) {
            cursor.moveToFirst();
        }

        // On an empty table moveToFirst finds no row, so getInt throws
        // CursorIndexOutOfBoundsException, which the catch turns into 0.
        try {
            long res = cursor.getInt(cursor.getColumnIndex("request_code"));

            cursor.close();
            db.close();
            return res;
        }catch (CursorIndexOutOfBoundsException ex){
            cursor.close();
            db.close();
            return 0;
        }
    }


    /**
     * Deletes alarms by request_code and returns how many rows were removed.
     */
    public int deleteAlarm(int requestCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        long res = db.delete("alarm", "request_code="+requestCode, null);
        db.close();

        return (int) res;
    }

    /**
     * Removes the history entry for topicId; since topic_id is UNIQUE the result is 0 or 1.
     */
    public int deleteHistory(int topicId) {
        SQLiteDatabase db = this.getWritableDatabase();
        long res = db.delete("history", "topic_id="+topicId, null);
        db.close();

        return (int) res;
    }

    public void clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every history row. AUTOINCREMENT keeps counting, so later rows get _id values
        // above any removed ones.
        db.execSQL("delete from "+ "history");
        db.close();
    }
    //***************** Insert Question into local DB *******************//
    public void insertQuestion(Question question) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The question's own id is not written; the table assigns a new id on insert.
        ContentValues values = new ContentValues();
        values.put("answer", question.getAnswer());
        values.put("topic_id", question.getTopicId());
        values.put("question",question.getQuestion());
        values.put("b", question.getOptionB());
        values.put("c", question.getOptionC());
        values.put("a", question.getOptionA());
        values.put("d", question.getOptionD());

        db.insert("Question", null, values);

    }

    /**
     * True when at least one alarm row carries topicId.
     */
    public boolean isTopicInAlarm(int topicId){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("alarm", new String[] {
                        "topic_id" },
                "topic_id="+topicId, null, null,null,null,null);
        int count = cursor.getCount();
        cursor.close();
        if(count <= 0){
            return false;
        }
        db.close();
        return true;
    }

//*****************get Chapter count from localDB*************//

    public int getChapterCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "SELECT count(*) FROM " + "offlineChapter";
        // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
        // 0.
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
        }

//*******************get Topic Count************************//

    public int getTopicCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "SELECT count(*) FROM " + "offlineTopics";
        // Same single-row count as getChapterCount, over offlineTopics.
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    
    }

    //*************get Question count********************//

    public int getQuestionCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "SELECT count(*) FROM " + "Question";
        // Same single-row count, over the Question table.
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    //***********************Check if topic is in favourites******************//
    public boolean isFavourite(int topicId){
        SQLiteDatabase db = this.getReadableDatabase();

        // True when one or more favourite rows have this ftopic_id.
        Cursor cursor = db.query("favourite", new String[] {
                        "ftopic_id" },
                "ftopic_id="+topicId, null, null,null,null,null);
        int count = cursor.getCount();
        cursor.close();
        if(count <= 0){
            return false;
        }
        db.close();
        return true;
    }
}
