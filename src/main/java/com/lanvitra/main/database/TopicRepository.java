/*
 * Reads and writes rows of the topic table through the shared DatabaseHelper. loadTopics turns
 * rows into ItemGroup entries keyed 0, 1, 2… by runs of equal topicGroup. saveTopics inserts Topic
 * objects with one compiled statement and fetches each topic's image. clearTable deletes every row
 * of a named table. The helper and database fields are static, so all instances share and reassign
 * them.
 */
package com.lanvitra.main.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.lanvitra.main.R;
import com.lanvitra.main.cache.TopicImageSaver;
import com.lanvitra.main.pojo.Topic;
import com.lanvitra.main.utils.ItemGroup;
import com.lanvitra.main.utils.OptionItem;

// Repository pattern
public class TopicRepository {

  // Singleton pattern
  private static DatabaseHelper helper = null;
  private static SQLiteDatabase database;

  private String[] columns = { "topicID", "topicDesc", "topicGroup" };

  private Context context = null;

  public TopicRepository(Context c) {
    // getInstance creates its DatabaseHelper once, so every constructor call stores that same
    // helper.
    helper = DatabaseHelper.getInstance(c);
    context = c;
  }

  // Load topics, grouped by consecutive topicGroup values
  public SparseArray<ItemGroup> loadTopics() {
    database = helper.getReadableDatabase();
    // No ordering is requested, so grouping follows whatever row order SQLite returns.
    Cursor topiccursor = helper.getReadableDatabase().query("topic", columns, null, null, null, null, null);

    SparseArray<ItemGroup> groups = new SparseArray<ItemGroup>();
    int k = 0;
    ItemGroup group = null;
    String current_group = "";
    OptionItem child = null;
    while (topiccursor.moveToNext()) {

      int topic_id = topiccursor.getInt(topiccursor.getColumnIndexOrThrow("topicID"));
      String topic_desc = topiccursor.getString(topiccursor.getColumnIndexOrThrow("topicDesc"));
      String topic_group = topiccursor.getString(topiccursor.getColumnIndexOrThrow("topicGroup"));

      // A group starts whenever topicGroup differs from the previous row's. Rows A, A, B, A give
      // keys 0 (A), 1 (B) and 2 (A), so rows of one group that are not adjacent end up in separate
      // groups.
      if (!topic_group.equals(current_group)) {
        group = new ItemGroup(k, topic_group);
        if (k >= 0 && group != null) {
          groups.put(k, group);
        }
        k++;
        current_group = topic_group;
      }
      child = new OptionItem(topic_id, topic_desc, topic_group);
      if (group != null) {
        group.items.add(child);
      }
    }

    topiccursor.close();

    return groups;
  }

  public void saveTopics(SparseArray<Object> topics, String baseUrl) {

    // A null or empty baseUrl falls back to the imageUrl string resource.
    if (baseUrl == null || baseUrl.equals(""))
      baseUrl = this.context.getResources().getString(R.string.imageUrl);

    StringBuilder builder = new StringBuilder();
    builder.append("INSERT INTO topic ");
    builder.append("('topicID','topicDesc','topicGroup')");
    builder.append(" values (?, ?, ?)");
    database = helper.getWritableDatabase();
    SQLiteStatement stmt = database.compileStatement(builder.toString());

    for (int i = 0; i < topics.size(); ++i) {
      // Entries are read by position through keyAt, so gaps in keys do not matter. Null values are
      // skipped.
      Topic topic = (Topic) topics.get(topics.keyAt(i));
      if (topic != null) {
        stmt.bindString(1, String.valueOf(topic.getTopicID()));
        stmt.bindString(2, topic.getTopicDesc());
        stmt.bindString(3, topic.getTopicGroup());
        stmt.execute();

        // save topic image
        TopicImageSaver saver = new TopicImageSaver(this.context, baseUrl);
        // The image name is the prefix resource followed by the topic id.
        saver.saveImage(this.context.getResources().getString(R.string.topicImageNamePrefix) + topic.getTopicID(), null);

      }
    }
    stmt.close();

  }

  public void clearTable(String table) {
    database = helper.getWritableDatabase();
    database.delete(table, null, null);
  }

}
