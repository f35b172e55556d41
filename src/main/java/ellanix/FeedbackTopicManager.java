/*
 * Keeps a process-wide, in-memory map of feedback topics keyed by id, filled by list page loads
 * and read by the conversation screen.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反馈topic管理类
 */
public class FeedbackTopicManager {

	private static FeedbackTopicManager instance;

	/**
	 * Nothing here removes entries, and putTopics replaces an entry that has the same id.
	 */
	private HashMap<String, ReplyEntry> topics = new HashMap<String, ReplyEntry>();

	private FeedbackTopicManager(Context context) {
	}

	public static FeedbackTopicManager getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackTopicManager(context);
		}
		return instance;
	}

	/**
	 * Returns null for an id that has not been put in this process.
	 */
	public ReplyEntry getTopic(String topicId) {
		return topics.get(topicId);
	}

	public void putTopics(ArrayList<ReplyEntry> newTopics) {
		for (ReplyEntry entry : newTopics) {
			topics.put(entry.getId(), entry);
		}
	}

}
