/*
 * Holds one family guard link: a guard number, the number being cared for, and an integer pass
 * state. A model is built by the constructor, by create from fixed cursor columns, or in bulk by
 * createFromJsonStr. The JSON path reads responseHeader.status and continues only when it is 200.
 * It then takes response.datas.phone as the requesting number and turns each guards entry and each
 * bguards entry into a model, filling one side from the entry and the other from that phone.
 * equals and hashCode compare only the two numbers and ignore the pass state.
 */
package com.daldato.optimizer.engine.antispam.model;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The family guard.
 */
public class FamilyGuardModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mBeCareNumber;
    private String mGuardNumber;
    private int mPassState;

    /**
     * Arguments run cared-for number first, then guard, which is the reverse of the column order
     * create reads.
     */
    public FamilyGuardModel(String beCare, String guard, int status) {
        this.mBeCareNumber = beCare;
        this.mGuardNumber = guard;
        this.mPassState = status;
    }

    public FamilyGuardModel() {
    }

    public static FamilyGuardModel create(Cursor cursor) {
        FamilyGuardModel model = new FamilyGuardModel();
        // Column 0 is never read; the guard number is in column 1, the cared-for number in column
        // 2 and the state in column 3.
        model.mGuardNumber = cursor.getString(1);
        model.mBeCareNumber = cursor.getString(2);
        model.mPassState = cursor.getInt(3);
        return model;
    }

    /**
     * Returns null only when jsonstr is null. Otherwise it returns a list, which is empty when the
     * header status isn't 200 or the expected keys are absent.
     */
    public static ArrayList createFromJsonStr(String jsonstr) {

        if (jsonstr != null) {
            new FamilyGuardModel();
            ArrayList list = new ArrayList();
            try {

                JSONObject obj = new JSONObject(jsonstr);
                if (obj.has("responseHeader")) {
                    JSONObject o = obj.optJSONObject("responseHeader");
                    // getInt throws JSONException when status is missing or not numeric; the catch
                    // below turns that into an empty list.
                    int status = o.getInt("status");
                    if (status == 200 && obj.has("response")) {
                        JSONObject response = obj.getJSONObject("response");

                        if (response.has("datas")) {
                            JSONObject datas = response.getJSONObject("datas");

                            // Stays null when datas has no phone, leaving the side filled from it
                            // null in every model.
                            String requestNumber = null;
                            // 分别检查 phone,guards,bguards
                            if (datas.has("phone")) {
                                requestNumber = datas.optString("phone");
                            }
                            if (datas.has("guards")) {

                                JSONArray array = datas.optJSONArray("guards");
                                int size = array.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject t = array.optJSONObject(i);
                                    if (t != null) {
                                        // The entry's phone becomes the cared-for number and the
                                        // request phone becomes the guard. For example, phone "A"
                                        // with guards [{phone "B", status 1}] gives guard A,
                                        // cared-for B, state 1.
                                        FamilyGuardModel m = parseGuardFromJsonArr(t);
                                        if (m != null) {
                                            m.mGuardNumber = requestNumber;
                                            list.add(m);
                                        }
                                    }
                                }
                            }

                            if (datas.has("bguards")) {
                                JSONArray array = datas.optJSONArray("bguards");
                                int size = array.length();

                                for (int i = 0; i < size; i++) {
                                    JSONObject t = array.optJSONObject(i);
                                    if (t != null) {
                                        // The roles are the reverse of guards: the entry's phone
                                        // is the guard and the request phone is the one cared for.
                                        FamilyGuardModel m = parseBeGuardFromJsonArr(t);
                                        if (m != null) {
                                            m.mBeCareNumber = requestNumber;
                                            list.add(m);
                                        }
                                    }
                                }

                            }

                        }
                        // response {datas [phone, guards[ {phone
                        // status}], bguards[ {phone,
                        // status}]

                    }
                }

            } catch (JSONException e) {
                // The exception is only printed, so the returned list keeps whatever models were
                // added before the failure.
                e.printStackTrace();
            }

            return list;
        }

        return null;

    }

    private static FamilyGuardModel parseGuardFromJsonArr(JSONObject t) {
        FamilyGuardModel m = new FamilyGuardModel();
        // A missing phone becomes "" and a missing status becomes 0, so this never returns null.
        m.mBeCareNumber = t.optString("phone");
        m.mPassState = t.optInt("status");
        return m;
    }

    private static FamilyGuardModel parseBeGuardFromJsonArr(JSONObject t) {
        FamilyGuardModel m = new FamilyGuardModel();
        m.mGuardNumber = t.optString("phone");
        m.mPassState = t.optInt("status");
        return m;
    }

    public String getGuardNumber() {
        return mGuardNumber;
    }

    public void setGuardNumber(String guardNumber) {
        this.mGuardNumber = guardNumber;
    }

    public String getBeCareNumber() {
        return mBeCareNumber;
    }

    public void setBeCareNumber(String beCareNumber) {
        this.mBeCareNumber = beCareNumber;
    }

    public int getPassState() {
        return mPassState;
    }

    public void setPassState(int passState) {
        this.mPassState = passState;
    }

    @Override
    public String toString() {
        return "FamilyGuardModel{" + "mGuardNumber='" + mGuardNumber + '\'' + ", mBeCareNumber='"
                + mBeCareNumber + '\'' + ", mPassState=" + mPassState + '}';
    }

    @Override
    public boolean equals(Object o) {
        // The pass state plays no part, so two models that differ only in state are equal.
        FamilyGuardModel tmp;
        if (o instanceof FamilyGuardModel) {
            tmp = (FamilyGuardModel) o;
            if ((tmp.mGuardNumber == null ? this.mGuardNumber == null
                    : tmp.mGuardNumber.equals(this.mGuardNumber))
                    && (tmp.mBeCareNumber == null ? this.mBeCareNumber == null
                    : tmp.mBeCareNumber.equals(this.mBeCareNumber))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, counting null as 0, as 31 * hash(guard)
        // + hash(cared-for).
        int result = mGuardNumber != null ? mGuardNumber.hashCode() : 0;
        return 31 * result + (mBeCareNumber != null ? mBeCareNumber.hashCode() : 0);
    }
}
