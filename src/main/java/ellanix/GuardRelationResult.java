/*
 * Snapshot of one number's relations built by FamilyGuardManager.loadRelation: guards holds the
 * numbers this owner cares for, beGuards the numbers caring for this owner, and modelState the
 * status code the manager sets. otherNumber is filled by setupRelation so the confirm steps can
 * read both parties from one object.
 */
package ellanix;

import java.util.ArrayList;

/**
 * Description: 家庭关系守护者，被守护者数据模型类
 */
public class GuardRelationResult {

    // 关联对象的联系人号码
    private String otherNumber;
    // 当前登录的联系人号码
    private String ownerNumber;
    // 本人当前操作对象的关系状态
    private int modelState = 100;
    // 守护我的人
    public ArrayList beGuards = new ArrayList();
    // 我守护的人
    public ArrayList guards = new ArrayList();

    public GuardRelationResult(String ownerNumber) {
        this.ownerNumber = ownerNumber;
    }

    public int getModelState() {
        return modelState;
    }

    public void setModelState(int model) {
        modelState = model;
    }

    /**
     * True at three or more guarded numbers; setupRelation then refuses a new link.
     */
    public boolean isGuardFull() {
        return guards.size() >= 3;
    }

    /**
     * Any guardian at all makes this true, which setupRelation treats as a conflict.
     */
    public boolean hasBeGuards() {
        return beGuards.size() > 0;
    }

    public void setOtherNumber(String other) {
        otherNumber = other;
    }

    public String getOtherNumber() {
        return otherNumber;
    }


    public String getOwnerNumber() {
        return ownerNumber;
    }

    @Override
    public String toString() {
        return "GuardModel{" + "mModelState=" + modelState + ", mOwnerNum='"
                + ownerNumber + '\'' + ", mOtherNum='" + otherNumber + '\''
                + ", mBeGuards=" + beGuards + ", mGuards=" + guards + '}';
    }

}
