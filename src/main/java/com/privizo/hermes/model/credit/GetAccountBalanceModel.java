/*
 * Wraps the AccountBalanceModel entries that Gson reads from the balance_list key, on top of
 * BaseModel; the list stays null when the key is absent.
 */
package com.privizo.hermes.model.credit;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.AccountBalanceModel;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetAccountBalanceModel extends BaseModel {
    public static final String TAG = GetAccountBalanceModel.class.getSimpleName();

    @SerializedName("balance_list")
    private List<AccountBalanceModel> balanceList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<AccountBalanceModel> getBalanceList() {
        return balanceList;
    }

    public void setBalanceList(List<AccountBalanceModel> balanceList) {
        this.balanceList = balanceList;
    }
}
