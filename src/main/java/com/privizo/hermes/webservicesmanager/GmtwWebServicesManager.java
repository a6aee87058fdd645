/*
 * Turns calls of the WebServicesManager contract into HTTP POST requests against one of three API
 * base addresses, chosen by the Mode given at construction. Most methods follow one path. They
 * take or build a JsonObject body, append a relative endpoint path to getUrl() and send the body
 * with HttpUtil.sendPostRequest. They then ask the inherited isResponseSuccess whether the reply
 * succeeded, and only then parse it and bind its "response" member to a model class with the
 * inherited gson. When that check fails, most methods return null and the boolean ones return
 * false, while three return a freshly constructed model instead. Apart from the tag and the
 * base-address constants, the instance holds only the mode, set once, so the requests need no
 * particular order.
 */
package com.privizo.hermes.webservicesmanager;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.GetInternalAdvertisementModel;
import com.privizo.hermes.model.VerifyAccountModel;
import com.privizo.hermes.model.apt.UnlinkAptModel;
import com.privizo.hermes.model.config.GetAppConfigModel;
import com.privizo.hermes.model.config.UpdateDeviceTokenModel;
import com.privizo.hermes.model.credit.GetAccountBalanceModel;
import com.privizo.hermes.model.credit.GetAllCreditPackageModel;
import com.privizo.hermes.model.credit.GetCreditBalanceModel;
import com.privizo.hermes.model.faq.GetFaqListModel;
import com.privizo.hermes.model.layout.GetLandingBannerModel;
import com.privizo.hermes.model.layout.GetLandingCollectionModel;
import com.privizo.hermes.model.layout.GetPartnerModel;
import com.privizo.hermes.model.member.ApplyRedemptionModel;
import com.privizo.hermes.model.member.AssociateFacebookModel;
import com.privizo.hermes.model.member.ForgetPasswordRequestModel;
import com.privizo.hermes.model.member.GetAppAuthModel;
import com.privizo.hermes.model.member.GetMemberCreditModel;
import com.privizo.hermes.model.member.GetMemberInfoModel;
import com.privizo.hermes.model.member.GetPaymentTransactionRecordModel;
import com.privizo.hermes.model.member.GetRedemptionRecordModel;
import com.privizo.hermes.model.member.InsertAppAuthModel;
import com.privizo.hermes.model.member.RegisterModel;
import com.privizo.hermes.model.member.ResetPasswordModel;
import com.privizo.hermes.model.member.SignInFacebookModel;
import com.privizo.hermes.model.member.SignInModel;
import com.privizo.hermes.model.member.UpdateAddressModel;
import com.privizo.hermes.model.member.UpdateMemberInfoModel;
import com.privizo.hermes.model.member.UpdatePhoneModel;
import com.privizo.hermes.model.movie.GetCollectionDetailModel;
import com.privizo.hermes.model.movie.GetFavouriteMovieListModel;
import com.privizo.hermes.model.movie.GetMenuModel;
import com.privizo.hermes.model.movie.GetMovieDetailModel;
import com.privizo.hermes.model.movie.GetMovieListModel;
import com.privizo.hermes.model.movie.GetRentedMovieListModel;
import com.privizo.hermes.model.payment.AddOneOffPaymentTransactionModel;
import com.privizo.hermes.model.payment.AddPaymentTransactionModel;
import com.privizo.hermes.model.payment.GetPaymentMethodListModel;
import com.privizo.hermes.model.payment.GetTransactionResultByOrderIdModel;
import com.privizo.hermes.model.payment.PaymentGatewayReturnModel;
import com.privizo.hermes.model.playback.AddViewHistoryModel;
import com.privizo.hermes.model.playback.CheckDeviceModel;
import com.privizo.hermes.model.playback.GetAudioChannelListModel;
import com.privizo.hermes.model.playback.GetBookmarkModel;
import com.privizo.hermes.model.playback.GetHLSPlayListModel;
import com.privizo.hermes.model.playback.GetMovieClipModel;
import com.privizo.hermes.model.playback.GetMovieSubtitleModel;
import com.privizo.hermes.model.playback.GetViewHistoryModel;
import com.privizo.hermes.model.playback.MemberPlayControlModel;
import com.privizo.hermes.model.playback.RegisterDeviceModel;
import com.privizo.hermes.model.playback.StartPlayPreparationModel;
import com.privizo.hermes.model.promotioncampaign.GetPromotionCampaignModel;
import com.privizo.hermes.model.sample.ApplyRedemptionRuleModel;
import com.privizo.hermes.model.sample.LoginMemberModel;
import com.privizo.hermes.model.sample.RegisterMemberModel;
import com.privizo.hermes.model.sample.SavePaymentChoiceModel;
import com.privizo.hermes.model.svod.GetSvodListModel;
import com.privizo.hermes.model.svod.UnsubscribeSvodModel;
import com.privizo.hermes.request.LoginParameterPackage;
import com.privizo.hermes.util.HttpUtil;
import com.privizo.hermes.util.JsonHelper;

public class GmtwWebServicesManager extends WebServicesManager
{
	private String TAG = "GmtwWebServicesManager";
	/**
	 * Base addresses for the three modes. Each ends with a slash, so the endpoint paths appended
	 * by the methods begin without one, as in "member/signIn".
	 */
	private final String URL_PROD = "https://api.video-service.example/api/";
	private final String URL_UAT = "https://uat.video-service.example/api/";
	private final String URL_DEV = "http://dev.video-service.example/api/";
	/**
	 * Set only in the constructor and read by getUrl() on every request, so one instance sends all
	 * its requests to the same server for its whole life.
	 */
	private Mode mode;

	/**
	 * Constructor
	 *
	 * @param mode Production/UAT/Development Mode
	 */
	public GmtwWebServicesManager(Mode mode)
	{
		// A null mode is accepted here, but every later getUrl() call then throws
		// NullPointerException, because Java throws when a switch runs on a null enum.
		this.mode = mode;
	}

	/**
	 * Resolves the base address for the current mode. Every request URL in this class is this
	 * value followed by a relative path; for example, UAT mode with "member/signIn" gives the UAT
	 * base immediately followed by member/signIn.
	 */
	private String getUrl()
	{
		String url;

		switch (mode)
		{
			case DEVELOPMENT:
				url = URL_DEV;
				break;
			case UAT:
				url = URL_UAT;
				break;
			case PRODUCTION:
				url = URL_PROD;
				break;
			// Any Mode constant not named above falls back to the production base rather than
			// failing, so a new mode added to the enum silently targets production until it gets
			// its own case.
			default:
				url = URL_PROD;
				break;
		}
		return url;
	}

	/**
	 * Builds the request body from the parameter package, posts it, and binds the reply to
	 * LoginMemberModel. It returns null when the success check fails. The lines below are the
	 * template repeated, with a different path and model class, by most methods in this class.
	 */
	public LoginMemberModel loginMember(LoginParameterPackage loginParameterPackage)
	{
		LoginMemberModel loginMemberModel = null;
		String url = getUrl() + "member/signIn";
		// Posts to the same member/signIn endpoint as the three signIn overloads; only the body
		// source and the result type differ.
		String response = HttpUtil.sendPostRequest(url, loginParameterPackage.toJsonObject());

		// Parsing is gated on isResponseSuccess, so a reply judged a failure never reaches the
		// parser or gson, and the method returns its initial null.
		if (isResponseSuccess(response))
		{
			// The reply text must be a JSON object at top level; any other JSON value makes this
			// cast throw ClassCastException.
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			// Only the "response" member is bound. If that member is absent, getAsJsonObject
			// returns null and gson.fromJson returns null for it, so even a successful reply
			// without "response" yields null.
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			loginMemberModel = gson.fromJson(jsonObjectResponse, LoginMemberModel.class);
		}
		return loginMemberModel;
	}

	@Override
	public SavePaymentChoiceModel savePaymentChoice(int memberId, int typeId, String platform)
	{
		return null;
	}

	@Override
	public ApplyRedemptionRuleModel applyRedemptionRule(int memberId, String redemptionCode, String locale)
	{
		return null;
	}

	@Override
	public RegisterMemberModel registerMember(String email, String hashedPassword, String name, String birthday, String identityNumber, int gender, String address, String addressContact, String mobile, int companyId, String companyName, String deviceBrand, String deviceModel, String deviceUdid, String locale)
	{
		return null;
	}

	/**
	 * Registration variant keyed by a social account user id plus profile fields. JsonHelper
	 * assembles all thirteen arguments into one body, and the reply is bound to
	 * SignInFacebookModel rather than to RegisterModel.
	 */
	public SignInFacebookModel registerMember(long facebookUserId, String userEmail, String userFullName,
			String userDateOfBirth, int gender, String userPhone, String city,
			String cityArea, String address, String platform,
			String hashedPassword, String deviceToken, String version)
	{
		JsonObject jsonObject = JsonHelper.toJsonObjectForMemberRegistration(facebookUserId,
				userEmail, userFullName, userDateOfBirth, gender, userPhone, city, cityArea,
				address, platform, hashedPassword, deviceToken, version);

		SignInFacebookModel signInFacebookModel = null;
		// Same endpoint as register(JsonObject); the two differ only in who builds the body and
		// which model class reads the reply.
		String url = getUrl() + "member/register";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			signInFacebookModel = gson.fromJson(jsonObjectResponse, SignInFacebookModel.class);
		}
		return signInFacebookModel;
	}

	@Override
	public GetCollectionDetailModel getCollectionDetail(JsonObject jsonObject)
	{
		// The caller's JsonObject is posted unchanged, so the caller must supply every field the
		// endpoint expects; the result is null when the success check fails.
		GetCollectionDetailModel getCollectionDetailModel = null;
		String url = getUrl() + "movie/getCollectionDetail";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getCollectionDetailModel = gson.fromJson(jsonObjectResponse, GetCollectionDetailModel.class);
		}
		return getCollectionDetailModel;
	}

	public GetRedemptionRecordModel getRedemptionRecord(long memberId)
	{
		GetRedemptionRecordModel getRedemptionRecordModel = null;
		// The body carries only the member id. toJsonObjectByMemberId also builds the bodies for
		// getPaymentTransactionRecord(long), getMemberInfo(long), getMemberCredit(long) and
		// getCreditBalance.
		JsonObject jsonObject = JsonHelper.toJsonObjectByMemberId(memberId);
		String url = getUrl() + "promotioncampaign/getRedemptionRecord";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getRedemptionRecordModel = gson.fromJson(jsonObjectResponse, GetRedemptionRecordModel.class);
		}
		return getRedemptionRecordModel;
	}

	/**
	 * Shares the payment/getPaymentTransactionRecord endpoint with the JsonObject overload further
	 * down. This one binds to the member-package model of that simple name, while the overload
	 * binds to the payment-package class, so the two can return different shapes for the same
	 * reply.
	 */
	public GetPaymentTransactionRecordModel getPaymentTransactionRecord(long memberId)
	{
		GetPaymentTransactionRecordModel getPaymentTransactionRecordModel = null;
		JsonObject jsonObject = JsonHelper.toJsonObjectByMemberId(memberId);
		String url = getUrl() + "payment/getPaymentTransactionRecord";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getPaymentTransactionRecordModel = gson.fromJson(jsonObjectResponse, GetPaymentTransactionRecordModel.class);
		}
		return getPaymentTransactionRecordModel;
	}

	@Override
	public GetMovieDetailModel getMovieDetail(JsonObject jsonObject)
	{
		// Caller-built body posted to movie/getMovieDetail; the result is null when the success
		// check fails or the reply has no "response" member.
		GetMovieDetailModel getMovieDetailModel = null;
		String url = getUrl() + "movie/getMovieDetail";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMovieDetailModel = gson.fromJson(jsonObjectResponse, GetMovieDetailModel.class);
		}
		return getMovieDetailModel;
	}

	@Override
	public GetMenuModel getMenu(JsonObject jsonObject)
	{
		// Same template, bound to GetMenuModel; the body is passed through untouched.
		GetMenuModel getMenuModel = null;
		String url = getUrl() + "movie/getMenu";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMenuModel = gson.fromJson(jsonObjectResponse, GetMenuModel.class);
		}
		return getMenuModel;
	}

	@Override
	public GetFavouriteMovieListModel getFavouriteMovieList(JsonObject jsonObject)
	{
		// Reads the favourites list that addFavouriteMovie and removeFavouriteMovie change on the
		// server.
		GetFavouriteMovieListModel favouriteMovieListModel = null;
		String url = getUrl() + "movie/getFavouriteMovieList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			favouriteMovieListModel = gson.fromJson(jsonObjectResponse, GetFavouriteMovieListModel.class);
		}
		return favouriteMovieListModel;
	}

	@Override
	public GetRentedMovieListModel getRentedMovieList(JsonObject jsonObject)
	{
		// Caller-built body; the reply is bound to GetRentedMovieListModel, or null is returned.
		GetRentedMovieListModel getRentedMovieListModel = null;
		String url = getUrl() + "movie/getRentedMovieList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getRentedMovieListModel = gson.fromJson(jsonObjectResponse, GetRentedMovieListModel.class);
		}
		return getRentedMovieListModel;
	}

	@Override
	public boolean addFavouriteMovie(JsonObject jsonObject)
	{
		// Returns only the success verdict. The reply body is never parsed, so any message or data
		// in it is not passed back to the caller.
		String url = getUrl() + "movie/addFavouriteMovie";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		return isResponseSuccess(response);
	}

	@Override
	public boolean removeFavouriteMovie(JsonObject jsonObject)
	{
		// Counterpart of addFavouriteMovie with the same boolean-only result.
		String url = getUrl() + "movie/removeFavouriteMovie";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		return isResponseSuccess(response);
	}

	@Override
	public GetLandingBannerModel getLandingBanner(JsonObject jsonObject)
	{
		GetLandingBannerModel getLandingBannerModel = null;
		// The request goes to the V2 landing banner path while the method keeps its unversioned
		// name, so the model class must match the V2 reply.
		String url = getUrl() + "layout/getLandingBannerV2";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getLandingBannerModel = gson.fromJson(jsonObjectResponse, GetLandingBannerModel.class);
		}
		return getLandingBannerModel;
	}

	@Override
	public GetLandingCollectionModel getLandingCollection(JsonObject jsonObject)
	{
		GetLandingCollectionModel getLandingCollectionModel = null;
		// Same template against layout/getLandingCollection.
		String url = getUrl() + "layout/getLandingCollection";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getLandingCollectionModel = gson.fromJson(jsonObjectResponse, GetLandingCollectionModel.class);
		}
		return getLandingCollectionModel;
	}

	@Override
	public GetPartnerModel getPartner(JsonObject jsonObject)
	{

		GetPartnerModel getPartnerModel = null;
		// Same template against layout/getPartner; null on failure.
		String url = getUrl() + "layout/getPartner";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getPartnerModel = gson.fromJson(jsonObjectResponse, GetPartnerModel.class);
		}
		return getPartnerModel;
	}

	@Override
	public SignInModel signIn(String emailAddress, String password)
	{
		// The helper's object is turned into text and parsed back before sending, so the posted
		// body carries the same content as the object JsonHelper built.
		String jsonString = JsonHelper.toJsonObjectForSignIn(emailAddress, password).toString();
		// Starts from a new SignInModel instead of null, so when the success check fails the
		// caller receives that fresh object, not null. signIn(JsonObject) returns null in the same
		// case.
		SignInModel signInModel = new SignInModel();
		String url = getUrl() + "member/signIn";
		String response = HttpUtil.sendPostRequest(url, (JsonObject) parser.parse(jsonString));
		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			signInModel = gson.fromJson(jsonObjectResponse, SignInModel.class);
		}
		return signInModel;
	}

	public SignInModel signIn(String email, String hashedPassword,
			String deviceBrand, String deviceModel, String deviceId,
			String deviceToken, String locale)
	{
		// Extends the two-argument sign-in body with device brand, model, id, token and locale. It
		// goes through the same text round trip before posting.
		String jsonString = JsonHelper.toJsonObjectForSignIn(email, hashedPassword,
				deviceBrand, deviceModel, deviceId, deviceToken, locale).toString();

		// As in the two-argument overload, a failed check returns this freshly constructed
		// SignInModel rather than null.
		SignInModel signInModel = new SignInModel();
		String url = getUrl() + "member/signIn";
		String response = HttpUtil.sendPostRequest(url, (JsonObject) parser.parse(jsonString));

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			signInModel = gson.fromJson(jsonObjectResponse, SignInModel.class);
		}
		return signInModel;
	
	}

	@Override
	public SignInModel signIn(JsonObject jsonObject)
	{
		// Unlike the other two signIn overloads, this one starts from null, so callers must check
		// for null on failure.
		SignInModel signInModel = null;
		String url = getUrl() + "member/signIn";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			signInModel = gson.fromJson(jsonObjectResponse, SignInModel.class);
		}
		return signInModel;
	}

	@Override
	public RegisterModel register(JsonObject jsonObject)
	{
		// Caller-built registration body posted to member/register; the reply is bound to
		// RegisterModel.
		RegisterModel registerModel = null;
		String url = getUrl() + "member/register";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			registerModel = gson.fromJson(jsonObjectResponse, RegisterModel.class);
		}
		return registerModel;
	}

	@Override
	public UpdateAddressModel updateAddress(JsonObject jsonObject)
	{
		// Same template against member/updateAddress.
		UpdateAddressModel updateAddressModel = null;
		String url = getUrl() + "member/updateAddress";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			updateAddressModel = gson.fromJson(jsonObjectResponse, UpdateAddressModel.class);
		}
		return updateAddressModel;
	}

	@Override
	public UpdatePhoneModel updatePhone(JsonObject jsonObject)
	{
		// Same template against member/updatePhone.
		UpdatePhoneModel updatePhoneModel = null;
		String url = getUrl() + "member/updatePhone";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			updatePhoneModel = gson.fromJson(jsonObjectResponse, UpdatePhoneModel.class);
		}
		return updatePhoneModel;
	}

	@Override
	public ForgetPasswordRequestModel forgetPasswordRequest(String email, String version)
	{

		ForgetPasswordRequestModel forgetPasswordRequestModel = null;
		// The body holds only the email and version. The deprecated JsonObject overload below
		// posts to the same endpoint with a body the caller builds.
		JsonObject jsonObject = JsonHelper.toJsonObjectByEmailAndVersion(email, version);
		String url = getUrl() + "member/forgetPasswordRequest";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			forgetPasswordRequestModel = gson.fromJson(jsonObjectResponse, ForgetPasswordRequestModel.class);
		}
		return forgetPasswordRequestModel;
	}
	
	@Override
	public ForgetPasswordRequestModel resendAssociateFacebookVerificationEmailRequest(String email)
	{
		// The body holds only the email. The reply is read into ForgetPasswordRequestModel, so
		// that class must cover the fields this resend endpoint returns.
		ForgetPasswordRequestModel forgetPasswordRequestModel = null;
		JsonObject jsonObject = JsonHelper.toJsonObjectByEmail(email);
		String url = getUrl() + "member/resendAssociateFacebookVerificationEmail";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			forgetPasswordRequestModel = gson.fromJson(jsonObjectResponse, ForgetPasswordRequestModel.class);
		}
		return forgetPasswordRequestModel;
	}

	@Override
	public ForgetPasswordRequestModel resendVerificationEmailRequest(String email, String version)
	{
		ForgetPasswordRequestModel forgetPasswordRequestModel = null;
		// Uses the same email and version body as forgetPasswordRequest, but posts to
		// member/resendVerificationEmail; the reply is bound to the same model class.
		JsonObject jsonObject = JsonHelper.toJsonObjectByEmailAndVersion(email, version);
		String url = getUrl() + "member/resendVerificationEmail";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			forgetPasswordRequestModel = gson.fromJson(jsonObjectResponse, ForgetPasswordRequestModel.class);
		}
		return forgetPasswordRequestModel;
	}

	@Deprecated
	@Override
	public ForgetPasswordRequestModel forgetPasswordRequest(JsonObject jsonObject)
	{

		// Same endpoint as the email and version overload, but the caller supplies the whole body.
		ForgetPasswordRequestModel forgetPasswordRequestModel = null;
		String url = getUrl() + "member/forgetPasswordRequest";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			forgetPasswordRequestModel = gson.fromJson(jsonObjectResponse, ForgetPasswordRequestModel.class);
		}
		return forgetPasswordRequestModel;
	}

	@Override
	public GetMemberInfoModel getMemberInfo(JsonObject jsonObject)
	{

		// Caller-built body; getMemberInfo(long) below reaches the same endpoint with a body
		// holding only the member id.
		GetMemberInfoModel getMemberInfoModel = null;
		String url = getUrl() + "member/getMemberInfo";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMemberInfoModel = gson.fromJson(jsonObjectResponse, GetMemberInfoModel.class);
		}
		return getMemberInfoModel;
	}

	public GetMemberInfoModel getMemberInfo(long memberId)
	{

		// Builds the member-id body first, then follows the same post and bind steps as the
		// JsonObject overload.
		JsonObject jsonObject = JsonHelper.toJsonObjectByMemberId(memberId);
		GetMemberInfoModel getMemberInfoModel = null;
		String url = getUrl() + "member/getMemberInfo";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMemberInfoModel = gson.fromJson(jsonObjectResponse, GetMemberInfoModel.class);
		}
		return getMemberInfoModel;
	}

	@Override
	public UpdateMemberInfoModel updateMemberInfo(JsonObject jsonObject)
	{
		// Same template against member/updateMemberInfo.
		UpdateMemberInfoModel updateMemberInfoModel = null;
		String url = getUrl() + "member/updateMemberInfo";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			updateMemberInfoModel = gson.fromJson(jsonObjectResponse, UpdateMemberInfoModel.class);
		}
		return updateMemberInfoModel;
	}

	@Override
	public GetMemberCreditModel getMemberCredit(long memberId)
	{
		JsonObject jsonObject = JsonHelper.toJsonObjectByMemberId(memberId);
		// Starts from a new GetMemberCreditModel, so a failed check returns that fresh object
		// rather than null. The deprecated JsonObject overload returns null in the same case.
		GetMemberCreditModel getMemberCreditModel = new GetMemberCreditModel();
		String url = getUrl() + "member/getMemberCredit";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMemberCreditModel = gson.fromJson(jsonObjectResponse, GetMemberCreditModel.class);
		}
		return getMemberCreditModel;
	}

	@Deprecated
	@Override
	public GetMemberCreditModel getMemberCredit(JsonObject jsonObject)
	{
		// Same endpoint as getMemberCredit(long), with a caller-built body and a null result on
		// failure.
		GetMemberCreditModel getMemberCreditModel = null;
		String url = getUrl() + "member/getMemberCredit";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMemberCreditModel = gson.fromJson(jsonObjectResponse, GetMemberCreditModel.class);
		}
		return getMemberCreditModel;
	}

	public SignInFacebookModel signInFacebook(long facebookUserId, String deviceToken,
			String version)
	{
		// JsonHelper builds the body from the social user id, the device token and the version.
		// The reply from member/signInFacebook is bound to SignInFacebookModel, or null is
		// returned.
		JsonObject jsonObject = JsonHelper.toJsonObjectForSingInFacebook(facebookUserId, deviceToken,
				version);
		SignInFacebookModel signInModel = null;

		String url = getUrl() + "member/signInFacebook";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			signInModel = gson.fromJson(jsonObjectResponse,
					SignInFacebookModel.class);
		}
		return signInModel;
	}

	@Override
	public boolean signOut(JsonObject jsonObject)
	{
		// Returns only whether the sign-out reply passed the success check; the reply body is
		// discarded.
		String url = getUrl() + "member/signOut";
		String response = HttpUtil.sendPostRequest(url, jsonObject);
		return isResponseSuccess(response);
	}

	/**
	 * Same endpoint as signOut(JsonObject). The body is built from memberId and deviceToken, and only
	 * the success check is returned.
	 */
	public boolean signOut(long memberId, String deviceToken)
	{
		// The helper's object goes through the same text round trip as in the signIn overloads
		// before it is posted.
		String jsonString = JsonHelper.toJsonObjectForSignOut(memberId, deviceToken)
				.toString();

		String url = getUrl() + "member/signOut";
		String response = HttpUtil.sendPostRequest(url, (JsonObject) parser.parse(jsonString));
		return isResponseSuccess(response);
	}

	@Override
	public ResetPasswordModel resetPassword(JsonObject jsonObject)
	{
		// Same template against member/resetPassword.
		ResetPasswordModel resetPasswordModel = null;
		String url = getUrl() + "member/resetPassword";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			resetPasswordModel = gson.fromJson(jsonObjectResponse, ResetPasswordModel.class);
		}
		return resetPasswordModel;
	}

	@Override
	public GetAllCreditPackageModel getAllCreditPackage()
	{
		GetAllCreditPackageModel getAllCreditPackageModel = null;
		// These take no arguments, yet the endpoint still receives a POST with the object
		// JsonHelper.getEmptyJsonObject returns as its body.
		JsonObject jsonObject = JsonHelper.getEmptyJsonObject();
		String url = getUrl() + "credit/getAllCreditPackage";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getAllCreditPackageModel = gson.fromJson(jsonObjectResponse, GetAllCreditPackageModel.class);
		}
		return getAllCreditPackageModel;
	}

	@Override
	public GetCreditBalanceModel getCreditBalance(long memberId)
	{
		GetCreditBalanceModel getCreditBalanceModel = null;
		// The member id is the only body field; the reply is bound to GetCreditBalanceModel.
		JsonObject jsonObject = JsonHelper.toJsonObjectByMemberId(memberId);
		String url = getUrl() + "credit/getCreditBalance";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getCreditBalanceModel = gson.fromJson(jsonObjectResponse, GetCreditBalanceModel.class);
		}
		return getCreditBalanceModel;
	}

	@Override
	public GetPromotionCampaignModel getPromotionCampaign(JsonObject jsonObject)
	{
		GetPromotionCampaignModel getPromotionCampaignModel = null;
		// The path is sent exactly as written, with its own capitalisation, next to the lower-case
		// promotioncampaign paths used elsewhere in this class.
		String url = getUrl() + "PromotionCampaign/getPromotionCampaign";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getPromotionCampaignModel = gson.fromJson(jsonObjectResponse, GetPromotionCampaignModel.class);
		}
		return getPromotionCampaignModel;
	}

	@Override
	public GetFaqListModel getFaqList()
	{
		GetFaqListModel getFaqListModel = null;
		// Posts the same empty-helper body as getAllCreditPackage and binds the reply to
		// GetFaqListModel.
		JsonObject jsonObject = JsonHelper.getEmptyJsonObject();
		String url = getUrl() + "faq/getFaqList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getFaqListModel = gson.fromJson(jsonObjectResponse, GetFaqListModel.class);
		}
		return getFaqListModel;
	}

	@Override
	public StartPlayPreparationModel startPlayPreparation(JsonObject jsonObject)
	{
		// Same template against playback/startPlayPreparation; the caller supplies the playback
		// fields.
		StartPlayPreparationModel startPlayPreparationModel = null;
		String url = getUrl() + "playback/startPlayPreparation";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			startPlayPreparationModel = gson.fromJson(jsonObjectResponse, StartPlayPreparationModel.class);
		}
		return startPlayPreparationModel;
	}

	@Override
	public MemberPlayControlModel memberPlayControl(JsonObject jsonObject)
	{
		// Same template against playback/memberPlayControl.
		MemberPlayControlModel memberPlayControlModel = null;
		String url = getUrl() + "playback/memberPlayControl";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			memberPlayControlModel = gson.fromJson(jsonObjectResponse, MemberPlayControlModel.class);
		}
		return memberPlayControlModel;
	}

	@Override
	public AddViewHistoryModel addViewHistory(JsonObject jsonObject)
	{
		// Posts a caller-built view record and binds the reply to AddViewHistoryModel;
		// getViewHistory reads from the matching endpoint.
		AddViewHistoryModel addViewHistoryModel = null;
		String url = getUrl() + "playback/addViewHistory";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			addViewHistoryModel = gson.fromJson(jsonObjectResponse, AddViewHistoryModel.class);
		}
		return addViewHistoryModel;
	}

	@Override
	public GetViewHistoryModel getViewHistory(JsonObject jsonObject)
	{
		// Same template against playback/getViewHistory.
		GetViewHistoryModel getViewHistoryModel = null;
		String url = getUrl() + "playback/getViewHistory";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getViewHistoryModel = gson.fromJson(jsonObjectResponse, GetViewHistoryModel.class);
		}
		return getViewHistoryModel;
	}

	@Override
	public GetBookmarkModel getBookmark(JsonObject jsonObject)
	{
		// Same template against playback/getBookmark.
		GetBookmarkModel getBookmarkModel = null;
		String url = getUrl() + "playback/getBookmark";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getBookmarkModel = gson.fromJson(jsonObjectResponse, GetBookmarkModel.class);
		}
		return getBookmarkModel;
	}

	@Override
	public RegisterDeviceModel registerDevice(JsonObject jsonObject)
	{
		// Same template against playback/registerDevice; checkDevice below queries the matching
		// endpoint.
		RegisterDeviceModel registerDevice = null;
		String url = getUrl() + "playback/registerDevice";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			registerDevice = gson.fromJson(jsonObjectResponse, RegisterDeviceModel.class);
		}
		return registerDevice;
	}

	@Override
	public CheckDeviceModel checkDevice(JsonObject jsonObject)
	{
		// Same template against playback/checkDevice; null on failure.
		CheckDeviceModel checkDevice = null;
		String url = getUrl() + "playback/checkDevice";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			checkDevice = gson.fromJson(jsonObjectResponse, CheckDeviceModel.class);
		}
		return checkDevice;
	}

	@Override
	public GetMovieSubtitleModel getMovieSubtitle(JsonObject jsonObject)
	{
		// Posts to the subtitle list path, so GetMovieSubtitleModel must match that list-shaped
		// reply.
		GetMovieSubtitleModel getMovieSubtitleModel = null;
		String url = getUrl() + "playback/getMovieSubtitleList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMovieSubtitleModel = gson.fromJson(jsonObjectResponse, GetMovieSubtitleModel.class);
		}
		return getMovieSubtitleModel;
	}

	@Override
	public GetMovieClipModel getMovieClip(JsonObject jsonObject)
	{
		// Same template against playback/getMovieClip.
		GetMovieClipModel getMovieClipModel = null;
		String url = getUrl() + "playback/getMovieClip";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMovieClipModel = gson.fromJson(jsonObjectResponse, GetMovieClipModel.class);
		}
		return getMovieClipModel;
	}

	@Override
	public GetAudioChannelListModel getAudioChannelList(JsonObject jsonObject)
	{
		// Same template against playback/getAudioChannelList.
		GetAudioChannelListModel getAudioChannelListModel = null;
		String url = getUrl() + "playback/getAudioChannelList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getAudioChannelListModel = gson.fromJson(jsonObjectResponse, GetAudioChannelListModel.class);
		}
		return getAudioChannelListModel;
	}

	@Override
	public GetAppConfigModel getAppConfig(JsonObject jsonObject)
	{
		// Same template against config/getAppConfig; the body comes from the caller.
		GetAppConfigModel getAppConfigModel = null;
		String url = getUrl() + "config/getAppConfig";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getAppConfigModel = gson.fromJson(jsonObjectResponse, GetAppConfigModel.class);
		}
		return getAppConfigModel;
	}

	@Override
	public GetPaymentMethodListModel getPaymentMethodListing(JsonObject jsonObject)
	{
		// Same template against payment/getPaymentMethodListing, bound to
		// GetPaymentMethodListModel.
		GetPaymentMethodListModel getPaymentMethodListModel = null;
		String url = getUrl() + "payment/getPaymentMethodListing";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getPaymentMethodListModel = gson.fromJson(jsonObjectResponse, GetPaymentMethodListModel.class);

			System.out.print("" + jsonObjectResponse);
		}
		return getPaymentMethodListModel;
	}

	@Override
	public AddPaymentTransactionModel addPaymentTransaction(JsonObject jsonObject)
	{
		// Same template against payment/addPaymentTransaction.
		AddPaymentTransactionModel addPaymentTransactionModel = null;
		String url = getUrl() + "payment/addPaymentTransaction";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			addPaymentTransactionModel = gson.fromJson(jsonObjectResponse, AddPaymentTransactionModel.class);
		}
		return addPaymentTransactionModel;
	}

	@Override
	public GetTransactionResultByOrderIdModel getTransactionResultByOrderId(JsonObject jsonObject)
	{
		// Same template against payment/getTransactionResultByOrderId; the order id must be in the
		// caller's body.
		GetTransactionResultByOrderIdModel getTransactionResultByOrderIdModel = null;
		String url = getUrl() + "payment/getTransactionResultByOrderId";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getTransactionResultByOrderIdModel = gson.fromJson(jsonObjectResponse, GetTransactionResultByOrderIdModel.class);
		}
		return getTransactionResultByOrderIdModel;
	}

	@Override
	public PaymentGatewayReturnModel paymentGatewayReturn(JsonObject jsonObject)
	{
		// Same template against payment/paymentGatewayReturn.
		PaymentGatewayReturnModel paymentGatewayReturnModel = null;
		String url = getUrl() + "payment/paymentGatewayReturn";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			paymentGatewayReturnModel = gson.fromJson(jsonObjectResponse, PaymentGatewayReturnModel.class);
		}
		return paymentGatewayReturnModel;
	}

	@Override
	public com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel getPaymentTransactionRecord(JsonObject jsonObject)
	{
		// Binds the reply to the payment-package model; the long overload near the top posts to
		// the same path but reads the reply into the member-package model.
		com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel getPaymentTransactionRecordModel = null;
		String url = getUrl() + "payment/getPaymentTransactionRecord";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getPaymentTransactionRecordModel = gson.fromJson(jsonObjectResponse, com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel.class);
		}
		return getPaymentTransactionRecordModel;
	}

	public ApplyRedemptionModel applyRedemption(long memberId, String redemptionCode,
			String platform)
	{
		// JsonHelper builds the body from the member id, the redemption code and the platform. The
		// reply from promotioncampaign/applyRedemption is bound to ApplyRedemptionModel, or null
		// is returned.
		JsonObject jsonObject = JsonHelper.toJsonObjectForApplyRedemption(memberId,
				redemptionCode, platform);
		ApplyRedemptionModel applyRedemptionModel = null;
		String url = getUrl() + "promotioncampaign/applyRedemption";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			applyRedemptionModel = gson.fromJson(jsonObjectResponse,
					ApplyRedemptionModel.class);
		}
		return applyRedemptionModel;
	}

	@Override
	public GetMovieListModel getMovieList(JsonObject jsonObject)
	{
		// Same template against movie/getMovieList.
		GetMovieListModel getMovieListModel = null;
		String url = getUrl() + "movie/getMovieList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getMovieListModel = gson.fromJson(jsonObjectResponse, GetMovieListModel.class);
		}
		return getMovieListModel;
	}

	/**
	 * Only assembles a playlist URL string and sends no request. The clip path and the key URI are
	 * joined into the query as given. For example, blobStoragePath "store/", movieId 42, clipType
	 * "main", resolution "720", deliveryMethod "hls", clipLanduage "en" and fileName "index.m3u8"
	 * give hls_url=store/content/42/main/720/hls/en/index.m3u8 followed by &key_uri= and the key
	 * base, en, a slash and customData.
	 */
	public String getVideoSourceURL(String blobStoragePath, long movieId, String clipType,
			String resolution, String deliveryMethod, String clipLanduage, String fileName,
			String customData)
	{
		// Playlist URL for the clip, with the HLS key URI for its language passed along
		String _keyurl = "https://keys.video-service.example/service.svc/JSONService/getHlsKeyByClipLanguage/" + clipLanduage + "/" + customData;
		// Nothing is inserted between blobStoragePath and "content/", so blobStoragePath must end
		// with a separator for the clip path to split as intended.
		String _deliverypath = getUrl() + "playback/getHlsPlaylist?hls_url=" + blobStoragePath + "content/" + movieId + "/" + clipType + "/" + resolution + "/" + deliveryMethod + "/" + clipLanduage + "/" + fileName + "&key_uri=" + _keyurl;
		return _deliverypath;
	}

	@Override
	public GetHLSPlayListModel getHLSPlayList(JsonObject jsonObject)
	{
		// Posts a caller-built body to the same playlist endpoint that getVideoSourceURL targets
		// with query parameters, and binds the reply to GetHLSPlayListModel.
		GetHLSPlayListModel getHLSPlayListModel = null;
		String url = getUrl() + "playback/getHlsPlaylist";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getHLSPlayListModel = gson.fromJson(jsonObjectResponse, GetHLSPlayListModel.class);
			System.out.print("" + jsonObjectResponse);
		}
		return getHLSPlayListModel;
	}

	/**
	 * Builds a URL only and sends no request. For example, lang "en" with customData "abc" gives
	 * the mode's base followed by playback/getHlsKey?language=en&custom_data=abc.
	 */
	public String getHlsKey(String lang, String customData)
	{
		return getUrl() + "playback/getHlsKey?language=" + lang + "&custom_data=" + customData;
	}

	@Override
	public InsertAppAuthModel insertAppAuth(JsonObject jsonObject)
	{
		// Same template against member/insertAppAuth; getAppAuth reads from the matching endpoint.
		InsertAppAuthModel insertAppAuthModel = null;
		String url = getUrl() + "member/insertAppAuth";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			insertAppAuthModel = gson.fromJson(jsonObjectResponse, InsertAppAuthModel.class);
		}
		return insertAppAuthModel;
	}

	@Override
	public GetAppAuthModel getAppAuth(JsonObject jsonObject)
	{
		// Same template against member/getAppAuth.
		GetAppAuthModel getAppAuthModel = null;
		String url = getUrl() + "member/getAppAuth";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getAppAuthModel = gson.fromJson(jsonObjectResponse, GetAppAuthModel.class);
		}
		return getAppAuthModel;
	}

	@Override
	public UpdateDeviceTokenModel updateDeviceToken(JsonObject jsonObject)
	{
		// Same template against config/updateDeviceToken; the token travels in the caller's body.
		UpdateDeviceTokenModel updateDeviceTokenModel = null;
		String url = getUrl() + "config/updateDeviceToken";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			updateDeviceTokenModel = gson.fromJson(jsonObjectResponse, UpdateDeviceTokenModel.class);
		}
		return updateDeviceTokenModel;
	}

	@Override
	public GetSvodListModel getSvodList(JsonObject jsonObject)
	{
		// Same template against svod/getSvodList; unsubscribeSvod posts to the same svod group.
		GetSvodListModel getSvodListModel = null;
		String url = getUrl() + "svod/getSvodList";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getSvodListModel = gson.fromJson(jsonObjectResponse, GetSvodListModel.class);
		}
		return getSvodListModel;
	}

	@Override
	public AssociateFacebookModel associateFacebook(JsonObject jsonObject)
	{
		// Links a social account through member/associateFacebook; the reply is bound to
		// AssociateFacebookModel, or null is returned.
		AssociateFacebookModel associateFacebookModel =null;
		String url = getUrl()+"member/associateFacebook";
		String response = HttpUtil.sendPostRequest(url,jsonObject);

		if (isResponseSuccess(response)) {
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			associateFacebookModel = gson.fromJson(jsonObjectResponse,AssociateFacebookModel.class);
		}
		return associateFacebookModel;
	}

	@Deprecated
	@Override
	public GetAccountBalanceModel getAccountBalance(long memberId, String locale)
	{
		return null;
	}

	@Deprecated
	@Override
	public AddOneOffPaymentTransactionModel addOneOffPaymentTransaction(JsonObject jsonObject)
	{
		return null;
	}

	@Override
	public UnsubscribeSvodModel unsubscribeSvod(JsonObject jsonObject) {
		// Same template against svod/unsubscribe, bound to UnsubscribeSvodModel.
		UnsubscribeSvodModel unsubscribeSvodModel =null;
		String url = getUrl()+"svod/unsubscribe";
		String response = HttpUtil.sendPostRequest(url,jsonObject);

		if (isResponseSuccess(response)) {
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			unsubscribeSvodModel = gson.fromJson(jsonObjectResponse,UnsubscribeSvodModel.class);
		}
		return unsubscribeSvodModel;
	}

	@Override
	public UnlinkAptModel unlinkApt(JsonObject jsonObject) {
		// The path is apt/unlinkRequest, not a name matching the method; the reply is bound to
		// UnlinkAptModel.
		UnlinkAptModel unlinkAptModel =null;
		String url = getUrl()+"apt/unlinkRequest";
		String response = HttpUtil.sendPostRequest(url,jsonObject);

		if (isResponseSuccess(response)) {
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			unlinkAptModel = gson.fromJson(jsonObjectResponse,UnlinkAptModel.class);
		}
		return unlinkAptModel;
	}

	@Override
	public VerifyAccountModel verifyAccount(JsonObject jsonObject) {
		// Same template against member/verifyAccount, bound to VerifyAccountModel.
		VerifyAccountModel verifyAccountModel =null;
		String url = getUrl()+"member/verifyAccount";
		String response = HttpUtil.sendPostRequest(url,jsonObject);

		if (isResponseSuccess(response)) {
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			verifyAccountModel = gson.fromJson(jsonObjectResponse,VerifyAccountModel.class);
		}
		return verifyAccountModel;
	}

	@Override
	public GetInternalAdvertisementModel getInternalAdvertisement(JsonObject jsonObject) {
		// The path keeps its capitalised Layout and GetInternalAdvertisement segments as written;
		// the reply is bound to GetInternalAdvertisementModel, or null is returned.
		GetInternalAdvertisementModel getInternalAdvertisementModel = null;
		String url = getUrl() + "Layout/GetInternalAdvertisement";
		String response = HttpUtil.sendPostRequest(url, jsonObject);

		if (isResponseSuccess(response))
		{
			JsonObject jsonObjectResponse = (JsonObject) parser.parse(response);
			jsonObjectResponse = jsonObjectResponse.getAsJsonObject("response");
			getInternalAdvertisementModel = gson.fromJson(jsonObjectResponse, GetInternalAdvertisementModel.class);
		}
		return getInternalAdvertisementModel;
	}

	@Deprecated
	@Override
	public SignInFacebookModel signInFacebook(JsonObject jsonObject) {
		return null;
	}
}
