/*
 * Response to a redemption request that carries the outcome (result, success, result_message) and
 * details of the redeemed item such as type, title, two posters, amount and two datetimes. The
 * three numeric fields are held in EmptyLong wrappers, while their getters and setters expose
 * plain long values, unwrapping with getValue and building a new wrapper on each set. The other
 * fields are strings read straight from the JSON keys named in their annotations or, without one,
 * matched by field name.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.EmptyLong;

public class ApplyRedemptionModel extends BaseModel {

	public static final String TAG = ApplyRedemptionModel.class.getSimpleName();

	private String result;

	/**
	 * Starts as an EmptyLong built from 0, so getSuccess has an object to call getValue on even
	 * before any value has been set.
	 */
	private EmptyLong success = new EmptyLong(0);

	private String type;

	private EmptyLong movieId = new EmptyLong(0);

	private String title;

	/**
	 * The keys poster_sd_v and poster_sd_h fill two separate poster strings; nothing here links
	 * one to the other.
	 */
	@SerializedName("poster_sd_v")
	private String posterSdV;

	@SerializedName("poster_sd_h")
	private String posterSdH;

	private EmptyLong amount = new EmptyLong(0);

	@SerializedName("redemption_name")
	private String redemptionName;

	@SerializedName("redeem_datetime")
	private String redeemDatetime;

	@SerializedName("expiry_datetime")
	private String expiryDatetime;

	@SerializedName("result_message")
	private String resultMessage;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

    /**
     * Returns the wrapped number, not the wrapper; setSuccess builds a new EmptyLong instead of
     * changing the old one, and movieId and amount follow the same pattern.
     */
    public long getSuccess() {
        return success.getValue();
    }

    public void setSuccess(long success) {
        this.success = new EmptyLong(success);
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    public long getMovieId() {
        return movieId.getValue();
    }

    public void setMovieId(long movieId) {
        this.movieId = new EmptyLong(movieId);
    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosterSdV() {
		return posterSdV;
	}

	public void setPosterSdV(String posterSdV) {
		this.posterSdV = posterSdV;
	}

	public String getPosterSdH() {
		return posterSdH;
	}

	public void setPosterSdH(String posterSdH) {
		this.posterSdH = posterSdH;
	}

    public long getAmount() {
        return amount.getValue();
    }

    public void setAmount(long amount) {
        this.amount = new EmptyLong(amount);
    }

	public String getRedemptionName() {
		return redemptionName;
	}

	public void setRedemptionName(String redemptionName) {
		this.redemptionName = redemptionName;
	}

	public String getRedeemDatetime() {
		return redeemDatetime;
	}

	public void setRedeemDatetime(String redeemDatetime) {
		this.redeemDatetime = redeemDatetime;
	}

	public String getExpiryDatetime() {
		return expiryDatetime;
	}

	public void setExpiryDatetime(String expiryDatetime) {
		this.expiryDatetime = expiryDatetime;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}
