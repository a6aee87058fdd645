/*
 * Wraps the AllCreditPackageModel entries that Gson reads from the credit_package key, on top of
 * BaseModel.
 */
package com.privizo.hermes.model.credit;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.AllCreditPackageModel;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetAllCreditPackageModel extends BaseModel {
    public static final String TAG = GetAllCreditPackageModel.class.getSimpleName();

    /**
     * The field name differs from the JSON key, so only the annotation links credit_package to
     * creditPackageList; the list is null if the key is absent.
     */
    @SerializedName("credit_package")
    private List<AllCreditPackageModel> creditPackageList;

    public List<AllCreditPackageModel> getCreditPackageList() {
        return creditPackageList;
    }

    public void setCreditPackageList(List<AllCreditPackageModel> creditPackageList) {
        this.creditPackageList = creditPackageList;
    }
}
