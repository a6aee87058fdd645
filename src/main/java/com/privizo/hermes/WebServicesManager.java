/*
 * Provides one abstract facade for calling the backend services: each abstract method takes a Gson
 * JsonObject request body (or plain arguments) and returns a typed model, or a boolean for a few
 * calls. The static factory createInstance picks a concrete subclass by Config, stores it in the
 * shared manager field and records the Mode, and callers fetch it back later through
 * getWebServiceManager. A shared parser and gson are built lazily by init, before the first
 * instance or on the first getGson call. isResponseSuccess reads the status field of a JSON
 * response body and treats 0 as success.
 */
package com.privizo.hermes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privizo.hermes.deserializer.DateDeserializer;
import com.privizo.hermes.deserializer.DateSerializer;
import com.privizo.hermes.model.EmptyLong;
import com.privizo.hermes.model.EmptyLongTypeAdapter;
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
import com.privizo.hermes.model.member.AssociateFacebookModel;
import com.privizo.hermes.model.member.ForgetPasswordRequestModel;
import com.privizo.hermes.model.member.GetAppAuthModel;
import com.privizo.hermes.model.member.GetMemberCreditModel;
import com.privizo.hermes.model.member.GetMemberInfoModel;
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
import com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel;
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
import com.privizo.hermes.model.sample.RegisterMemberModel;
import com.privizo.hermes.model.sample.SavePaymentChoiceModel;
import com.privizo.hermes.model.svod.GetSvodListModel;
import com.privizo.hermes.model.svod.UnsubscribeSvodModel;
import com.privizo.hermes.webservicesmanager.GmtwWebServicesManager;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import java.util.Date;

public abstract class WebServicesManager {
	/**
	 * Key names of the JSON response envelope; only STATUS is read in this class, by
	 * isResponseSuccess.
	 */
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";	
	public static final String RESPONSE = "response";
	/**
	 * The instance most recently built by createInstance, shared process-wide; null until a Config
	 * with a concrete subclass has been passed.
	 */
	public static WebServicesManager manager;
	/**
	 * Shared parser and gson, both null until init runs from createInstance or getGson.
	 */
	public static JsonParser parser;
	public static Gson gson;
	/**
	 * Written on every createInstance call before the switch, so it changes even when that call
	 * returns null.
	 */
	public static Mode mMode;
	public static enum Config {
		GOMOVIE_TW, CLICKPLAY_HK, CLICKPLAY_PH, CLICKPLAY_TH
	}
	public static enum Mode {
		PRODUCTION, UAT, DEVELOPMENT
	}
	
	/**
	 * Returns the mode from the most recent createInstance call, or null if none has run.
	 */
	public static Mode getServer() {
		return mMode;
	}
	/**
	 * Only GOMOVIE_TW and CLICKPLAY_TH build an instance. Every other Config returns null and
	 * leaves manager holding whatever it held before. The subclass always receives the mode passed
	 * here, and mMode follows it.
	 */
	public static WebServicesManager createInstance(Config config, Mode mode){
		// Either field being null rebuilds both, so parser and gson are always created as a pair.
		if(parser == null ||gson == null){
			init();
		}
		mMode = mode;
		WebServicesManager instance;
		// A null config throws NullPointerException here, because switching on a null enum does;
		// mMode has already been overwritten by then.
		switch(config){
			
			case GOMOVIE_TW:
				
				instance = new GmtwWebServicesManager(mode);
				manager = instance;
				break;
			case CLICKPLAY_TH:
				instance = new MpthWebServicesManager(mode);
				manager = instance;
				break;
			// An unsupported Config leaves manager unchanged, so getWebServiceManager still
			// returns any earlier instance.
			default:
				instance = null;
		}
		return instance;
	}
	public static WebServicesManager getWebServiceManager(){
		return manager;
	}
	/**
	 * Date gets a serializer and a deserializer as two separate registrations, covering writing
	 * and reading, and EmptyLong uses its own adapter.
	 */
	private static void init(){
		parser = new JsonParser();
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateSerializer())
				.registerTypeAdapter(Date.class, new DateDeserializer())
				.registerTypeAdapter(EmptyLong.class, new EmptyLongTypeAdapter()).create();
	}
	
	/**
	 * Only gson is checked here, but init also replaces parser, so calling this first sets up both
	 * shared fields.
	 */
	public static Gson getGson(){
		if (gson == null){
			init();
		}
		return gson;
	}
	/**
	 * Parses the body as a JSON object and returns true only when a status field is present and
	 * equals 0; for example {"status":0} gives true, while {"status":1}, {} or a null body give
	 * false. A body that is not a JSON object fails the cast and throws instead of returning
	 * false. The local parser shadows the static one.
	 */
	public boolean isResponseSuccess(String responseBody){
		boolean result = false;
		if(responseBody != null){
			JsonParser parser = new JsonParser();
			JsonObject mObject = (JsonObject) parser.parse(responseBody);
			JsonElement statusElement = mObject.get(STATUS);
			if(statusElement != null){
				// A JSON null status comes back as JsonNull, not Java null, so it passes the check
				// above and getAsInt throws; so does a non-numeric status.
				int status = statusElement.getAsInt();
				if(status == 0){
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * Subclasses implement one method per service call; most take the whole request as a
	 * JsonObject, and signOut, addFavouriteMovie and removeFavouriteMovie report their outcome as
	 * a boolean instead of a model.
	 */
	public abstract RegisterModel register(JsonObject requestBody);
	public abstract VerifyAccountModel verifyAccount(JsonObject requestBody);
	public abstract AssociateFacebookModel associateFacebook(JsonObject requestBody); 
	public abstract ResetPasswordModel resetPassword(JsonObject requestBody);
	public abstract SignInModel signIn(JsonObject requestBody);
	public abstract SignInFacebookModel signInFacebook(JsonObject requestBody);
	public abstract boolean signOut(JsonObject requestBody);
	/**
	 * Shares its return type with forgetPasswordRequest, but takes the email and language as plain
	 * arguments.
	 */
	public abstract ForgetPasswordRequestModel resendVerificationEmailRequest(String email, String language);
	public abstract ForgetPasswordRequestModel forgetPasswordRequest(String email, String language);
	/**
	 * Overload of the method above that takes a prepared request body instead of separate email
	 * and language arguments.
	 */
	public abstract ForgetPasswordRequestModel forgetPasswordRequest(JsonObject requestBody);
	public abstract ForgetPasswordRequestModel resendAssociateFacebookVerificationEmailRequest(String email);
	/**
	 * Overload of signIn that takes the credentials directly instead of a JsonObject.
	 */
	public abstract SignInModel signIn(String email, String password);
	public abstract GetLandingBannerModel getLandingBanner(JsonObject requestBody);
	public abstract GetLandingCollectionModel getLandingCollection(JsonObject requestBody);
	public abstract GetMovieListModel getMovieList(JsonObject requestBody);
	public abstract GetMovieDetailModel getMovieDetail(JsonObject requestBody);
	/**
	 * Overloaded by the JsonObject form further down; both return the same model type.
	 */
	public abstract GetMemberCreditModel getMemberCredit(long memberId);
	public abstract GetAllCreditPackageModel getAllCreditPackage();
	public abstract GetPromotionCampaignModel getPromotionCampaign(JsonObject requestBody);
	public abstract GetPaymentMethodListModel getPaymentMethodListing(JsonObject requestBody);
	public abstract GetMemberCreditModel getMemberCredit(JsonObject requestBody);
	public abstract AddPaymentTransactionModel addPaymentTransaction(JsonObject requestBody);
	public abstract PaymentGatewayReturnModel paymentGatewayReturn(JsonObject requestBody);
	public abstract GetRentedMovieListModel getRentedMovieList(JsonObject requestBody);
	public abstract GetFavouriteMovieListModel getFavouriteMovieList(JsonObject requestBody);
	public abstract GetViewHistoryModel getViewHistory(JsonObject requestBody);
	public abstract boolean addFavouriteMovie(JsonObject requestBody);
	public abstract boolean removeFavouriteMovie(JsonObject requestBody);
	public abstract GetMemberInfoModel getMemberInfo(JsonObject requestBody);
	public abstract UpdateMemberInfoModel updateMemberInfo(JsonObject requestBody);
	public abstract UpdateAddressModel updateAddress(JsonObject requestBody);
	public abstract GetPaymentTransactionRecordModel getPaymentTransactionRecord(JsonObject requestBody);
	public abstract AddOneOffPaymentTransactionModel addOneOffPaymentTransaction(JsonObject requestBody);
	public abstract GetTransactionResultByOrderIdModel getTransactionResultByOrderId(JsonObject requestBody);
	public abstract GetCollectionDetailModel getCollectionDetail(JsonObject requestBody);
	public abstract RegisterDeviceModel registerDevice(JsonObject requestBody);
	public abstract UnlinkAptModel unlinkApt(JsonObject requestBody);
	public abstract UnsubscribeSvodModel unsubscribeSvod(JsonObject requestBody);
	public abstract CheckDeviceModel checkDevice(JsonObject requestBody);
	public abstract MemberPlayControlModel memberPlayControl(JsonObject requestBody);
	public abstract GetAudioChannelListModel getAudioChannelList(JsonObject requestBody);
	public abstract StartPlayPreparationModel startPlayPreparation(JsonObject requestBody);
	public abstract AddViewHistoryModel addViewHistory(JsonObject requestBody);
	public abstract GetBookmarkModel getBookmark(JsonObject requestBody);
	public abstract GetMovieClipModel getMovieClip(JsonObject requestBody);
	public abstract GetHLSPlayListModel getHLSPlayList(JsonObject requestBody);
	/**
	 * One of the few calls keyed by a plain member id, here together with a currency string.
	 */
	public abstract GetAccountBalanceModel getAccountBalance(long memberId, String currency);
	public abstract GetFaqListModel getFaqList();
	public abstract GetMenuModel getMenu(JsonObject requestBody);
	public abstract UpdateDeviceTokenModel updateDeviceToken(JsonObject requestBody);
	public abstract UpdatePhoneModel updatePhone(JsonObject requestBody);
	public abstract GetCreditBalanceModel getCreditBalance(long memberId);
	public abstract GetAppAuthModel getAppAuth(JsonObject requestBody);
	public abstract InsertAppAuthModel insertAppAuth(JsonObject requestBody);
	/**
	 * Takes every field as its own parameter instead of a JsonObject; gender and countryId are
	 * ints and the remaining fields are strings.
	 */
	public abstract RegisterMemberModel registerMember(String email, String password, String firstName, String lastName,
			String phone, int gender, String ICNo, String Dob, String refCode, int countryId, String mobile,
			String postCode, String city, String state, String foreignRefCode);
	/**
	 * Takes plain ints and a description string instead of a request body.
	 */
	public abstract SavePaymentChoiceModel savePaymentChoice(int memberId,
			int afterPaymentConfigId, String afterPaymentConfigDesc);
	public abstract ApplyRedemptionRuleModel applyRedemptionRule(int afterPaymentId,
			String orderId, String token);
	public abstract GetAppConfigModel getAppConfig(JsonObject requestBody);
	public abstract GetSvodListModel getSvodList(JsonObject requestBody);
	public abstract GetMovieSubtitleModel getMovieSubtitle(JsonObject requestBody);
	public abstract GetInternalAdvertisementModel getInternalAdvertisement(JsonObject json);
	public abstract GetPartnerModel getPartner(JsonObject requestBody);
}
