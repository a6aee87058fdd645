/*
 * Holds one long credit value read from the credit key; a response without that key leaves it at
 * 0.
 */
package com.privizo.hermes.model.member;

import com.privizo.hermes.model.BaseModel;

public class GetMemberCreditModel extends BaseModel {

    public static final String TAG = GetMemberCreditModel.class.getSimpleName();

    private long credit;

    public long getCredit() {
        return credit;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }

}
