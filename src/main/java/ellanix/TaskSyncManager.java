package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.utils.HttpUtils;
import com.daldato.optimizer.utils.HttpUtils.HttpStatusException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSyncManager {

    private List taskList;
    private List dailyTaskList;
    private List rewardList;
    private IntMap taskById;
    private IntMap dailyTaskById;
    private IntMap rewardById;

    public TaskSyncManager(List allTasks, List dailyTasks, List rewards) {

        taskById = new IntMap();
        dailyTaskById = new IntMap();
        rewardById = new IntMap();

        taskList = allTasks;
        dailyTaskList = dailyTasks;
        rewardList = rewards;

        for (Object task : taskList) {
            final AchievementTask medalTask = (AchievementTask) task;
            taskById.put(medalTask.id, task);
        }
        for (Object task : dailyTaskList) {
            final NormalTask dailyTask = (NormalTask) task;
            dailyTaskById.put(dailyTask.id, task);
        }
        for (Object reward : rewardList) {
            final MedalItem rewardTask = (MedalItem) reward;
            rewardById.put(rewardTask.id, reward);
        }
    }

    public List getTasks() {
        final List copyList = new ArrayList(taskList);
        return copyList;
    }

    public List resetDailyTasks() {
        //清空每日任务的完成状态
        for (Object task2 : dailyTaskList) {
            final NormalTask task3 = (NormalTask) task2;
            task3.completed = false;
            task3.point = 0;
        }
        return dailyTaskList;
    }

    public AchievementTask getTask(final int taskId) {
        return (AchievementTask) taskById.get(taskId);
    }

    public MedalItem getReward(final int id) {
        return (MedalItem) rewardById.get(id);
    }

    public TaskState parseUserInfo(final Context context, final String jsonString) {

        final TaskState info = new TaskState();

        try {

            if (TextUtils.isEmpty(jsonString)) {
                //使用本地默认数据
                info.dailyTasks = dailyTaskList;
                info.level = 1;
                addLevelTasks(context, info);
                addSpecialTask(context, info);
                final String json = buildUserInfoJson(info, context);
                AccountPrefs.setAccountInfo(context, json);
            } else {
                final JSONObject json3 = new JSONObject(jsonString);
                info.uid = json3.optString("uid");
                info.level = json3.getInt("level");
                info.lastModifiedTime = json3.getLong("lastModifiedTime");
                info.exp = json3.getInt("exp");
                info.userType = json3.optInt("userType");
                final JSONArray dailyTasks = json3.getJSONArray("dailyTasks");
                final JSONArray medalTasks = json3.getJSONArray("medalTasks");

                final JSONObject addressJson = json3.optJSONObject("address");
                final TaskUpdate address = parseAddress(addressJson);
                info.setAddress(address);

                //处理每日任务
                final int dailyCount = dailyTasks.length();
                info.dailyTasks = new ArrayList();
                for (int i = 0; i < dailyCount; i++) {
                    final JSONObject dailyJson = dailyTasks.getJSONObject(i);
                    final int dailyTaskId = dailyJson.getInt("id");
                    final NormalTask dailyTask = (NormalTask) dailyTaskById.get(dailyTaskId);
                    if (dailyTask != null) {
                        dailyTask.point = dailyJson.getInt("point");
                        dailyTask.completed = ((dailyTask.point == 1));
                        info.dailyTasks.add(dailyTask);
                    }
                }

                final int medalCount = medalTasks.length();
                info.medalTasks = new ArrayList();
                //处理成就任务
                for (int j = 0; j < medalCount; j++) {
                    final JSONObject taskJson = medalTasks.getJSONObject(j);
                    final int taskId = taskJson.getInt("taskId");
                    final AchievementTask task = (AchievementTask) taskById.get(taskId);
                    if (task != null) {
                        task.point = taskJson.getInt("point");
                        task.medalId = (taskJson.getInt("medalId"));
                        task.unlocked = true;
                        info.medalTasks.add(task);
                    }
                }
            }
            return info;
        } catch (JSONException err) {
            return null;
        }
    }

    public String buildUserInfoJson(final TaskState userInfo, final Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", AccountHelper.getInstance(context).getUid());
            jsonObject.put("exp", userInfo.exp);
            jsonObject.put("level", userInfo.level);
            jsonObject.put("lastModifiedTime", userInfo.lastModifiedTime);
            jsonObject.put("userType", userInfo.userType);
            jsonObject.put("vn", VersionHelper.getVersionName(context, ""));
            JSONArray dailyTasks = new JSONArray();

            int len1 = userInfo.dailyTasks.size();
            for (int i = 0; i < len1; i++) {
                final NormalTask task = (NormalTask) userInfo.dailyTasks.get(i);
                final JSONObject taskObj = new JSONObject();
                taskObj.put("id", task.id);
                taskObj.put("point", task.point);
                dailyTasks.put(i, taskObj);
            }
            JSONArray medalTasks = new JSONArray();
            len1 = userInfo.medalTasks.size();
            for (int j = 0; j < len1; j++) {
                final AchievementTask task2 = (AchievementTask) userInfo.medalTasks.get(j);
                final JSONObject taskObj2 = new JSONObject();
                taskObj2.put("taskId", task2.id);
                taskObj2.put("point", task2.point);
                taskObj2.put("medalId", task2.medalId);
                medalTasks.put(j, taskObj2);
            }
            jsonObject.put("dailyTasks", dailyTasks);
            jsonObject.put("medalTasks", medalTasks);

            if (userInfo.getAddress() != null) {
                final TaskUpdate address = userInfo.getAddress();
                final JSONObject addressJson = addressToJson(address);
                jsonObject.put("address", addressJson);
            }
        } catch (JSONException err) {
            jsonObject = null;
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }

    /*
     * -1 表示失败, 200 表示成功, 其余为服务器返回的错误码
     */
    public int uploadUserInfo(final Context context, final boolean upAddress) {
        String accountInfo;
        int code = -1;
        String output = null;
        try {
            accountInfo = AccountPrefs.getAccountInfo(context);
            if (upAddress) {
                final JSONObject jsObject = new JSONObject(accountInfo);
                jsObject.remove("address");
                jsObject.remove("userType");
                accountInfo = jsObject.toString();
            }

            final long createTime = System.currentTimeMillis();
            final String msg = DesCrypto.encryptToBase64(ServerUrls.CRYPT_KEY, createTime, accountInfo);

            final JSONObject jsObject = new JSONObject();
            jsObject.put("createTime", createTime);
            jsObject.put("msg", msg);

            final String body = jsObject.toString();
            final String bduss = AccountHelper.getInstance(context).getToken();
            if (!TextUtils.isEmpty(bduss)) {
                TrafficStats.setThreadStatsTag(5522);
                final String params = buildSignedParams(context, body, bduss);
                output = HttpUtils.post(context, ServerUrls.UPLOAD_USER_INFO_URL, body, params);

                final JsonResponseParser jsonParser = new JsonResponseParser();
                jsonParser.parse(output);
                if (jsonParser.isSuccess()) {
                    code = 200;
                } else {
                    code = jsonParser.getErrorCode();
                }
            }
        } catch (HttpStatusException e) {
        } catch (IOException e) { // 网络异常
        } catch (JSONException e) {
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        return code;
    }

    public boolean syncUserInfo(final Context context) {
        TrafficStats.setThreadStatsTag(5522);
        try {
            final String bduss = AccountHelper.getInstance(context).getToken();
            final String params = "bduss=" + bduss;
            final String output = HttpUtils.get(context, ServerUrls.GET_USER_INFO_URL, params);

            final JsonResponseParser jsonParser = new JsonResponseParser();
            final JSONObject json = jsonParser.parse(output);
            if (jsonParser.isSuccess()) {
                final String rawData = json.optString("data");
                if (TextUtils.isEmpty(rawData)) {
                    AccountPrefs.setAccountInfo(context, "");
                } else {
                    final String resultString = DesCrypto.decryptToString(ServerUrls.CRYPT_KEY,
                            jsonParser.getCreateTime(), rawData);
                    final boolean result = isValidUserInfo(context, resultString);
                    if (result) {
                        final JSONObject obj = new JSONObject(resultString);
                        obj.put("uid", AccountHelper.getInstance(context).getUid());
                        AccountPrefs.setAccountInfo(context, obj.toString());
                        updateSpamMarkTask(context,
                                TaskManager.getInstance(context).loadTaskState());
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } catch (HttpStatusException e) {
            return false;
        } catch (IOException e) { // 网络异常
            return false;
        } catch (JSONException e) {
            return false;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        return true;
    }

    private void updateSpamMarkTask(final Context context, final TaskState info) {
        final List tasks = info.medalTasks;
        boolean isFound = false;
        for (final Object taskObject : tasks) {
            final AchievementTask task = (AchievementTask) taskObject;
            if (task.id == 16 || task.id == 17 || task.id == 18) {
                if (task.point < task.length) {
                    isFound = true;
                    AccountPrefs.setSpamMarkTaskId(context, task.id);
                    break;
                }
            }
        }
        if (!isFound) {
            AccountPrefs.setSpamMarkTaskId(context, -1);
        }
    }

    private TaskUpdate parseAddress(final JSONObject addressJson) throws JSONException {
        TaskUpdate address;
        if (addressJson == null) {
            address = null;
        } else {
            address = new TaskUpdate();
            address.name = addressJson.getString("name");
            address.phone = addressJson.getString("phone");
            address.province = addressJson.getString("province");
            address.city = addressJson.getString("city");
            address.street = addressJson.getString("street");
        }
        return address;
    }

    private JSONObject addressToJson(final TaskUpdate address) throws JSONException {
        final JSONObject addressJson = new JSONObject();
        addressJson.put("name", address.name);
        addressJson.put("phone", address.phone);
        addressJson.put("province", address.province);
        addressJson.put("city", address.city);
        addressJson.put("street", address.street);
        return addressJson;
    }

    private boolean isValidUserInfo(final Context context, final String json) {
        final TaskState parseResult = parseUserInfo(context, json);
        final boolean result = parseResult != null;
        return result;
    }

    public String buildSignedParams(final Context context, final String body, final String bduss) {
        String validateStr = body;
        final int indx = body.length();
        if (indx > 50) {
            validateStr = body.substring(0, 50);
        }
        final String checkStr = validateStr + "CHECK_STR_SALT_PLACEHOLDER";
        final String hash = HashUtils.hash(checkStr);
        return "bduss=" + bduss + "&checkStr=" + hash;
    }

    private void addLevelTasks(final Context context, final TaskState info) {
        final AchieveInfo meminfo = LabelManager.getInstance()
                .getAchieveManager(context.getApplicationContext()).getAchieveInfo();
        int level = 0;
        try {
            level = Integer.parseInt(meminfo.level);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (level > 0) {
            final AchievementTask smsTask = claimTask(context, 16, 1);
            info.medalTasks.add(smsTask);
            final ScoreTaskManager scoreController = ScoreTaskManager.getInstance(context);
            scoreController.addScore(info, smsTask.score);

            switch (level) {
                case 1:
                    AccountPrefs.setSpamMarkTaskId(context, -1);
                    break;
                case 2:
                    final AchievementTask safeTask = claimTask(context, 17, 1);
                    AccountPrefs.setSpamMarkTaskId(context, 17);
                    info.medalTasks.add(safeTask);
                    break;
                default:
                    final AchievementTask securityTask = claimTask(context, 17, 2);
                    AccountPrefs.setSpamMarkTaskId(context, 17);
                    info.medalTasks.add(securityTask);
                    break;
            }
        }
    }

    private void addSpecialTask(final Context context, final TaskState info) {
        final AntiSpamSettings settings = AntiSpamSettings.getInstance(context);
        if (settings.isVipUser()) {
            final AchievementTask vipTask = claimTask(context, 19, 1);
            info.medalTasks.add(vipTask);
            final ScoreTaskManager scoreController = ScoreTaskManager.getInstance(context);
            scoreController.addScore(info, vipTask.score);

        }
    }

    private AchievementTask claimTask(final Context context, final int id, final int level) {
        final AchievementTask task = (AchievementTask) taskById.get(id);
        task.unlocked = true;
        task.point = level;
        return task;
    }
}
