package com.daldato.optimizer.module.external;

import java.io.Serializable;

public class NewYearBonus implements Serializable {

    /**
     * Kept fixed so instances serialized earlier stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    public int bonusLevel;

    public String titleName;

    public String redeemCode;

    public long pullTime;

    public int status;

    public int id;
}
