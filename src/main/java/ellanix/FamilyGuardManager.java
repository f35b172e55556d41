/*
 * Manages family guard links between phone numbers. loadRelation builds a GuardRelationResult for
 * a number from the server, or from ContactManager's local store when offline and allowed.
 * setupRelation compares two such results and either sets a refusal state or goes on to
 * confirmGuardAdd or confirmBeGuardAdd, which post through sendAddRelation and on success rewrite
 * the pair locally. The single instance shares state: currentRelation is written only by
 * refreshRelation, guardModels is refilled by each loadRelation that gets data, and relationOk
 * keeps the last SMS check. Getters on currentRelation return null or 100 until refreshRelation
 * runs.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;

import java.util.ArrayList;

public class FamilyGuardManager {
    private Context context;
    // 家庭关系的model
    private GuardRelationResult currentRelation = null;

    /**
     * Entries with pass state 1 from the latest loadRelation that got a non-empty list; because
     * setupRelation also loads the other party, this can hold that number's relations rather than
     * the owner's.
     */
    private ArrayList guardModels = new ArrayList();

    /**
     * Overwritten by every checkRelationState call, so a later failed check clears an earlier
     * success.
     */
    private boolean relationOk;

    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile FamilyGuardManager sInstance = null;

    private FamilyGuardManager(Context context) {
        // Kept as the application context because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 设置新的亲情关系，ntype为1或2，分别对应两种关系方向；
     * 若任一方号码已存在冲突的关系，则只设置相应的状态，不建立关系
     */
    public GuardRelationResult setupRelation(String ownerNum, String otherNum,
            int ntype) {

        // 更新自己
        GuardRelationResult ownerSideModel = loadRelation(ownerNum, false);
        // Both sides load with enablePreload false, so offline each comes back as 101 and the
        // request ends in 210; each side also records the other number for the confirm step.
        ownerSideModel.setOtherNumber(otherNum);

        // 更新他人
        GuardRelationResult otherSideModel = loadRelation(otherNum, false);
        otherSideModel.setOtherNumber(ownerNum);

        GuardRelationResult model;

        // ntype 2 answers with the other side's model, ntype 1 with the owner's; the care number
        // is stored here, before any conflict check, and any other ntype returns null after both
        // loads.
        if (ntype == 2) {
            model = otherSideModel;
            FamilyGuardUtils.setCareNumber(context, otherNum);
        } else if (ntype == 1) {
            model = ownerSideModel;
            FamilyGuardUtils.setCareNumber(context, ownerNum);
        } else {
            return null;
        }

        // The first matching check wins: owner already guards three numbers, then owner has
        // guardians, then other side has guardians. E.g. an owner guarding three numbers asking
        // with ntype 2 gets 204 even if the other side also has guardians.
        if (ownerSideModel.getModelState() != 101
                && otherSideModel.getModelState() != 101) {
            // 特殊情况的处理
            if (ownerSideModel.isGuardFull()) {
                if (ntype == 2) {
                    model.setModelState(204);
                } else if (ntype == 1) {
                    model.setModelState(207);
                }
            } else if (ownerSideModel.hasBeGuards()) {
                if (ntype == 2) {
                    model.setModelState(205);
                } else if (ntype == 1) {
                    model.setModelState(208);
                }
            } else if (otherSideModel.hasBeGuards()) {
                if (ntype == 2) {
                    model.setModelState(206);
                } else if (ntype == 1) {
                    model.setModelState(209);
                }
            } else {
                // 未触发特殊情况
                if (ntype == 2) {
                    model = confirmGuardAdd(model);
                } else if (ntype == 1) {
                    model = confirmBeGuardAdd(model);
                }
            }
        } else {
            model.setModelState(210);
        }

        return model;
    }

    /**
     * 网络通知添加关系，成功后更新本地的关系状态
     */
    private GuardRelationResult confirmGuardAdd(GuardRelationResult model) {

        // Here model is the other side's, so this posts phone=ownerNum, guard=otherNum, status 1
        // in terms of setupRelation's arguments.
        if (sendAddRelation(model.getOtherNumber(), model.getOwnerNumber(),
                1, 4947)) {

            // Updates the shared currentRelation, not model, and does nothing before
            // refreshRelation; 103 matches loadRelation's state for a non-empty beGuards, which
            // the next line extends.
            setModelState(103);

            addBeGuardNumber(model.getOtherNumber());

            model.setModelState(203);
        } else {
            model.setModelState(210);
        }

        return model;
    }

    /**
     * 网络通知添加关系，成功后再通过短信验证两人的关系
     */
    private GuardRelationResult confirmBeGuardAdd(GuardRelationResult model) {

        // Here model is the owner's, so this posts phone=ownerNum, guard=otherNum, status 3. The
        // server add and local update happen before the SMS check, so a failed check (212) still
        // leaves the relation stored.
        if (sendAddRelation(model.getOwnerNumber(), model.getOtherNumber(),
                3, 4954)) {

            // A passed check schedules a relation query 300000 ms (five minutes) ahead and sets
            // the query-server count to 3 before reporting.
            if (checkRelationState(model.getOwnerNumber(), model.getOtherNumber())) {
                // 验证通过 延迟5分钟查询对方的家庭亲情关系
                scheduleRelationQuery(context, 300000L);

                FamilyGuardUtils.setQueryServerCount(context, 3);

                // 上报添加情况
                ActionStatsReporter.reportFfpss(context);

                model.setModelState(211);
            } else {
                model.setModelState(212);
            }

        } else {
            model.setModelState(210);
        }
        return model;
    }

    /** 网络通知添加守护者，并更新本地数据库
    * @param ownerNumber 当前用户的号码
    * @param guardNumber 守护者或被守护者的号码
    * @param ntype 该方法表示守护者和被守护者的关系
    * @param statsType 统计类型
    * @return 通知成功返回true,反之false
    */
    public boolean sendAddRelation(String ownerNumber, String guardNumber,
            int ntype, int statsType) {

        // 统计
        TrafficStats.setThreadStatsTag(statsType);

        // statsType tags this thread's sockets until clearThreadStatsTag below, so the add
        // request's traffic is counted under it.
        String strGuardInfo = FamilyGuardRequestUtils.buildRelationJson(
                ownerNumber, guardNumber, ntype);

        String jsonRet = FamilyGuardRequestUtils.sendSignedRequestWithOper(
                this.context, strGuardInfo, ServerUrls.FAMILY_GUARD_URL,
                "add");

        // 统计
        TrafficStats.clearThreadStatsTag();

        boolean isOK = FamilyGuardRequestUtils.isResponseOk(jsonRet);

        // Only a status 200 reply touches the local store; the pair's stored relation is deleted
        // first so the add stores the new ntype in its place.
        if (isOK) {
            ContactManager.getInstance(context)
                    .deleteGuardRelation(ownerNumber, guardNumber);
            ContactManager.getInstance(context)
                    .addGuardRelation(ownerNumber, guardNumber, ntype);

        }
        return isOK;
    }

    /** 从网络获取亲情关系
     * @param contactNum 当前用户的号码
     * @param statsType 统计类型
     * @return 数据不为空，则返回安全访客模型
     */
    public ArrayList queryGuardModels(String contactNum, int statsType) {

        // 统计
        TrafficStats.setThreadStatsTag(statsType);

        // 构造网络请求
        String strPhoneNumberInfo = FamilyGuardRequestUtils
                .buildPhoneJson(contactNum);
        String jsonRet = FamilyGuardRequestUtils.sendSignedRequestWithOper(
                context, strPhoneNumberInfo, ServerUrls.FAMILY_GUARD_URL,
                "query");

        // 统计
        TrafficStats.clearThreadStatsTag();

        // Any non-empty reply goes to the parser without a status check; an empty or null reply,
        // as from a failed send, returns null, which loadRelation reads as 101.
        if (!TextUtils.isEmpty(jsonRet)) {
            return FamilyGuardModel.createFromJsonStr(jsonRet);
        }
        return null;
    }
     /** 短信去验证两人的亲情关系是否已经建立
    * @param ownerNum 当前用户的号码
    * @param otherNum 录入的号码
    * @return 验证通过返回true,反之false
    */
    public boolean checkRelationState(String ownerNum, String otherNum) {
        boolean backResult = false;
        // 统计
        TrafficStats.setThreadStatsTag(4946);
        // 发送短信HTTP
        String strVerifyCodeInfo = FamilyGuardRequestUtils.buildSmsJson(
                otherNum,
                String.format(context.getString(R.string.service_msg_familysetup_send_msg),
                        ownerNum, otherNum));
        // The SMS goes to otherNum, its text formatted from a string resource with ownerNum then
        // otherNum, through the endpoint that takes no oper parameter.
        String jsonRet = FamilyGuardRequestUtils.sendSignedRequest(context,
                strVerifyCodeInfo,
                ServerUrls.SMS_SEND_URL);

        // 解析返回结果
        int result = FamilyGuardRequestUtils.parseResultCode(jsonRet);
        // Only result code 1000 passes; parseResultCode gives -1 for an empty, unparsable or
        // non-200 reply.
        if (result == 1000) {
            backResult = true;
        }

        // 统计
        TrafficStats.clearThreadStatsTag();
        relationOk = backResult;

        return backResult;
    }
     /**延迟一段时间后查询对方亲情关系
   * @param context the context of activity
   * @param delayTime 延迟的时间
   */
    public void scheduleRelationQuery(Context context, long delayTime) {

        // With no owner number stored, any pending query alarm is cancelled and none is set.
        // Otherwise cancelling first makes a new call replace the earlier alarm: delay 300000 at
        // time t fires once at t + 300000.
        if (TextUtils.isEmpty(FamilyGuardUtils.getOwnerPhoneNumber(context))) {
            AlarmHelper
                    .cancelAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_QUERY_GUARD_RELATION");
        } else {
            long current = System.currentTimeMillis();
            // 取消之前的闹钟,保证只有一个闹钟在执行中
            AlarmHelper
                    .cancelAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_QUERY_GUARD_RELATION");
            AlarmHelper.setAlarm(context,
                    "com.daldato.optimizer.action.ALARM_EVENT_QUERY_GUARD_RELATION", current
                            + delayTime);
        }
    }

    // 获取单一实例
    public static FamilyGuardManager getInstance(Context context) {
        // Only the first call's context is used; later arguments are ignored.
        if (sInstance == null) {
            synchronized (FamilyGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new FamilyGuardManager(context);
                }
            }
        }

        return sInstance;
    }

    public void addBeGuardNumber(String number) {
        // No-op before refreshRelation; duplicates are skipped.
        if (currentRelation != null) {
            if (!currentRelation.beGuards.contains(number)) {
                currentRelation.beGuards.add(number);
            }
        }
    }

    /**
     * Returns the live list of currentRelation, so callers see later edits such as
     * addBeGuardNumber; null before refreshRelation. getGuards behaves the same for the numbers
     * the owner guards.
     */
    public ArrayList getBeGuards() {
       if(currentRelation==null) {
          return null;
       }

        return currentRelation.beGuards;
    }

    public ArrayList getGuards() {
        if(currentRelation==null) {
            return null;
        }

        return currentRelation.guards;
    }

    /**
     * The members this phone guards: the stored relations whose guard is the owner number, each
     * named by the cared-for number's contact label.
     */
    public ArrayList loadMembers() {
        ArrayList members = new ArrayList();
        String owner = FamilyGuardUtils.getOwnerPhoneNumber(context);
        // No stored owner number gives an empty list, not null. Only the local store is read, and
        // unlike loadRelation the pass state is not checked.
        if (!TextUtils.isEmpty(owner)) {
            for (Object o : ContactManager.getInstance(context).getLocalGuardModels(owner)) {
                FamilyGuardModel model = (FamilyGuardModel) o;
                if (owner.equals(model.getGuardNumber())) {
                    members.add(new GuardMember(FamilyGuardUtils.getContactLabel(context,
                            model.getBeCareNumber(), true), owner, model.getBeCareNumber(), 0));
                }
            }
        }
        return members;
    }

    /**
     * The list itself is returned, and the next loadRelation with data clears and refills it.
     */
    public ArrayList getGuardModels() {
        return guardModels;
    }

    public boolean isRelationOk() {
        return relationOk;
    }

    public int getModelState() {
        // 100 is also the initial state of a new GuardRelationResult.
        if (currentRelation == null) {
            return 100;
        } else {
            return currentRelation.getModelState();
        }
    }

    public void setModelState(int state) {
        if (currentRelation != null) {
            currentRelation.setModelState(state);
        }
    }
    
    /** 从网络获取亲情关系,并更新本地家庭守护者和被守护者数据库
    * @param ownerNumber 当前用户的号码
    * @param enablePreload 如果当前无网络 如果enablePreload为true,从本地数据库获取关系，反之置相应的状态位
    * @return 返回一个构建好的亲情关系的模型
    */
    private GuardRelationResult loadRelation(String ownerNumber,
            boolean enablePreload) {

        GuardRelationResult model = new GuardRelationResult(ownerNumber);

        // An empty number gives 102 with empty lists and makes no request.
        if (TextUtils.isEmpty(ownerNumber)) {
            model.setModelState(102);
        } else {

            ArrayList guards;
             boolean netOn = NetworkUtils.isNetworkAvailable(context);
             // Offline with enablePreload false, the load stops at 101 without reading the local
             // store or touching guardModels.
             if (!netOn) {
               if (!enablePreload) {
                   model.setModelState(101);
                   return model;
               }
               guards = ContactManager.getInstance(context)
                       .getLocalGuardModels(ownerNumber);
             } else {
                 guards = queryGuardModels(ownerNumber, 4953);

                 // 更新家庭成员数据库
                 if (ownerNumber.equals(FamilyGuardUtils.getOwnerPhoneNumber(context))) {
                     FamilyGuardUtils.saveEmergencyContacts(context, guards);
                 }
             }

         // null is 101 and an empty list 102; otherwise guardModels is rebuilt from the entries
         // with pass state 1.
         if (guards == null) {
             model.setModelState(101);
         } else if (guards.isEmpty()) {
             model.setModelState(102);
         } else {
           
             guardModels.clear();

             for (FamilyGuardModel modelTemp : (ArrayList<FamilyGuardModel>) guards) {
               
                 // Passed entries go to guardModels even when they name neither side. For owner A,
                 // {guard A, care B} puts B in guards and {guard C, care A} puts C in beGuards.
                 if (1 == modelTemp
                         .getPassState()) {
                      guardModels.add(modelTemp);
                     // 生成关系树
                     if (ownerNumber.equals(modelTemp.getGuardNumber())) {

                         // 当前用户为守护者
                         String guardfamily = modelTemp.getBeCareNumber();
                         model.guards.add(guardfamily);
                     } else if (ownerNumber.equals(modelTemp.getBeCareNumber())) {
                         // 当前用户为被守护者
                         String beguard = modelTemp.getGuardNumber();
                         model.beGuards.add(beguard);
                     }
                 }
             }

             // 状态信息
             if (!model.beGuards.isEmpty()) {
                 model.setModelState(103);
             } else if (!model.guards.isEmpty()) {
                 model.setModelState(104);
             } else {
                 model.setModelState(102);
             }
         }
        }

        return model;
    }
    
    public GuardRelationResult refreshRelation() {
        // Preloading lets an offline device read the local store. Each call replaces the object,
        // so lists taken earlier from getGuards stop updating.
        currentRelation = loadRelation(FamilyGuardUtils.getOwnerPhoneNumber(context),
                true);
        return currentRelation;
    }

    public FamilyGuardModel fetchLatestGuardModel() {
        /******** 获取最新一条关系信息 *********/
        long lastQueryTime = FamilyGuardUtils.getLastQuerySmsTime(context);
        long currentTime = System.currentTimeMillis();
        // 若本地时间不对, 查询最近2个小时内新建立的关系信息
        if (lastQueryTime + 7200000L < currentTime
                || lastQueryTime >= currentTime) {
            lastQueryTime = currentTime - 7200000L;
        }

        FamilyGuardModel latestModel = FamilyGuardUtils.findFamilyGuardModel(context, lastQueryTime);

        // Now becomes the next start even when nothing is found, so later calls search only after
        // this one.
        FamilyGuardUtils.setLastQuerySmsTime(context, currentTime);

        if (latestModel != null) {
            FamilyGuardUtils.setCareNumber(context, latestModel.getBeCareNumber());
        } 

        return latestModel;
    }
     /** 网络解除两人的家庭安全访客关系
    * @param ownerNumber 当前进行操作的对象号码
    * @param guardNumber 需要被解除的号码
    * @return 成功返回true,反之为false
    */
    public boolean removeGuardRelation(String ownerNumber, String guardNumber) {

        ArrayList numList = new ArrayList();
        numList.add(guardNumber);
        // 统计
        TrafficStats.setThreadStatsTag(4949);
        // 构造网络请求
        String strDeleteInfo = FamilyGuardRequestUtils.buildGuardListJson(
                ownerNumber, numList);
        // 网络请求, 返回验证结果
        String jsonRet = FamilyGuardRequestUtils.sendSignedRequestWithOper(
                this.context, strDeleteInfo, ServerUrls.FAMILY_GUARD_URL,
                "del");

        // 统计
        TrafficStats.clearThreadStatsTag();
        boolean isOK = FamilyGuardRequestUtils.isResponseOk(jsonRet);

        // On success the shared state returns to 100 with its lists untouched and the pair is
        // deleted locally; a failed request changes nothing.
        if (isOK) {
            setModelState(100);
            ContactManager.getInstance(context)
                    .deleteGuardRelation(ownerNumber, guardNumber);
        }

        return isOK;
    }

}
