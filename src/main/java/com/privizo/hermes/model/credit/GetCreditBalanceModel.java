/*
 * Wraps CreditBalanceModel entries that Gson reads from balance_list, the same key that
 * GetAccountBalanceModel reads into AccountBalanceModel entries; the class chosen for parsing
 * decides the element type.
 */
package com.privizo.hermes.model.credit;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.CreditBalanceModel;

import java.util.List;

public class GetCreditBalanceModel extends BaseModel {
    public static final String TAG = GetCreditBalanceModel.class.getSimpleName();

    @SerializedName("balance_list")
    private List<CreditBalanceModel> balanceList;

    public List<CreditBalanceModel> getBalanceList() {
        return balanceList;
    }

    /**
     * Stores the given list reference as it is, null included.
     */
    public void setBalanceList(List<CreditBalanceModel> balanceList) {
        this.balanceList = balanceList;
    }
}
