package com.daldato.optimizer.module.policepublicjoint;

import com.daldato.optimizer.module.feedback.FeedbackActivity;

/**
 * Feedback screen for reports to the police platform: the feedback list, whose new topics are
 * filed under that platform.
 */
public class PPFeedbackActivity extends FeedbackActivity {
}
