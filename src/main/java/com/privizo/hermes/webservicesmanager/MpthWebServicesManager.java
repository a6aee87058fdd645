/*
 * Client for a remote JSON API covering members, movies, playback, payments and layout. Each
 * public method either takes a JSON request body or builds one with JsonHelper, posts it to a path
 * appended to a base URL chosen by the deployment mode, and maps the reply into a model class.
 * Every request goes through HttpUtil.sendPostRequest, then the inherited isResponseSuccess check,
 * then the inherited parser and gson, which unwrap the reply's top-level "response" object into
 * the requested type. Most methods return null when the check fails; a few return an empty model
 * or only a boolean. Two methods send no request and only assemble playback and key URLs from
 * their arguments.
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

/**
 * Implements the superclass's request methods against the remote API. The parser, gson and
 * isResponseSuccess used throughout come from WebServicesManager, since nothing here declares
 * them; this class holds only the mode and the base URL constants.
 */
public class MpthWebServicesManager extends WebServicesManager {
    private String TAG = getClass().getSimpleName();

    /**
     * Read from the system property "hermes.api.url" when each instance is created, and falls back
     * to the built-in base if the property is unset. Paths such as "member/signIn" are appended
     * with no separator, so an override must end in a slash, as the default does.
     */
    private final String URL_PROD = System.getProperty("hermes.api.url", "https://api-prod.example/api/");
    /**
     * The UAT base, which getUrl also returns for DEVELOPMENT.
     */
    private final String URL_UAT = "https://api-uat.example/api/";
    private final String URL_DEV  = "https://api-uat.example/api/";

    /**
     * Chooses the base URL on every request. It is assigned only by the constructor, so one
     * instance always talks to one environment.
     */
    private Mode mode;

    /**
     * The mode is stored without a check. A null mode is accepted here, but the first request then
     * throws NullPointerException, because getUrl switches on it.
     */
    public MpthWebServicesManager(Mode mode){
        super();
        this.mode = mode;
    }

    /**
     * Resolves the base on each call instead of caching it. For example, UAT and DEVELOPMENT both
     * give the UAT base, while PRODUCTION and any other constant give URL_PROD, which may come
     * from the system property.
     */
    private String getUrl(){
       String url;

        switch (mode){
            case DEVELOPMENT:
                // development shares the UAT endpoint
                url = URL_UAT;
                break;
            case UAT:
                url = URL_UAT;
                break;
            case PRODUCTION:
                url = URL_PROD;
                break;
            // Catches any Mode constant not named above, so a newly added mode falls back to
            // production rather than leaving url unassigned.
            default:
                url = URL_PROD;
        }

        return url;
    }

    /**
     * The parameter package serializes itself through toJsonObject. The body goes to the same
     * sign-in path as the signIn methods, but the reply is mapped into LoginMemberModel. Returns
     * null when the success check fails.
     */
    public LoginMemberModel loginMember(LoginParameterPackage loginParameterPackage){
        LoginMemberModel loginMemberModel = null;
        JsonObject json = loginParameterPackage.toJsonObject();
        String response = HttpUtil.sendPostRequest(getUrl() + "member/signIn", json);

        if (isResponseSuccess(response)) {

            // The reply text must be a top-level JSON object, or the cast throws
            // ClassCastException. The same holds for the "response" member: getAsJsonObject throws
            // ClassCastException if that member is present but not an object. Every parsing method
            // below relies on this reply shape.
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            loginMemberModel = gson.fromJson(object, LoginMemberModel.class);

        }

        return loginMemberModel;
    }

    @Override
    public SavePaymentChoiceModel savePaymentChoice(int memberId, int typeId, String platform){
        return null;
    }

    @Override
    public ApplyRedemptionRuleModel applyRedemptionRule(int memberId, String redemptionCode, String locale){
        return null;
    }

    @Override
    public RegisterMemberModel registerMember(String email, String hashedPassword, String name, String birthday,
                                              String identityNumber, int gender, String address, String addressContact, String mobile,
                                              int companyId, String companyName, String deviceBrand, String deviceModel, String deviceUdid, String locale){

        return null;
    }

    /**
     * Overloads the other registerMember by its parameter list and does not override it.
     * JsonHelper builds the registration body from the social-account fields, which is posted to
     * the same register path as register(JsonObject). The reply is read as SignInFacebookModel
     * instead of RegisterModel, and the method returns null on failure.
     */
    public SignInFacebookModel registerMember(long facebookUserId, String userEmail, String userFullName,
                                       String userDateOfBirth, int gender, String userPhone,
                                       String city, String cityArea,
                                       String address, String platform, String hashedPassword, String deviceToken, String version){

        JsonObject json = JsonHelper.toJsonObjectForMemberRegistration(facebookUserId, userEmail, userFullName, userDateOfBirth, gender, userPhone, city, cityArea, address, platform, hashedPassword, deviceToken, version);
        String response = HttpUtil.sendPostRequest(getUrl() + "member/register", json);

        SignInFacebookModel responseModel = null;
        if (isResponseSuccess(response)) {

            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            responseModel = gson.fromJson(object, SignInFacebookModel.class);
        }

        return responseModel;
    }
    /**
     * The caller supplies the whole request body, so which collection is fetched depends only on
     * the fields they put in it.
     */
    @Override
    public GetCollectionDetailModel getCollectionDetail(JsonObject json){
        GetCollectionDetailModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "movie/getCollectionDetail", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetCollectionDetailModel.class);
        }

        return model;
    }

    /**
     * Passes an empty locale, which the two-argument form treats as absent. The body therefore
     * carries only the member id fields.
     */
    public GetRedemptionRecordModel getRedemptionRecord (long memberId) {
        return getRedemptionRecord(memberId, "");
    }

    /**
     * The body starts from the member id. A locale is added only when it is non-null and
     * non-empty, so null and "" produce the same request.
     */
    public GetRedemptionRecordModel getRedemptionRecord(long memberId, String locale) {
        GetRedemptionRecordModel model = null;
        JsonObject json = JsonHelper.toJsonObjectByMemberId(memberId);

        if (locale != null && !locale.isEmpty()) {

            json.addProperty("locale", locale);
        }

        // The path segment is lowercase "promotioncampaign" here, while getPromotionCampaign sends
        // "PromotionCampaign". Each path is sent exactly as written.
        String response = HttpUtil.sendPostRequest(getUrl() + "promotioncampaign/getRedemptionRecord", json);

        if (isResponseSuccess(response)) {

            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetRedemptionRecordModel.class);

        }

        return model;
     }

    /**
     * Delegates with an empty locale, so no locale property is sent.
     */
    public GetPaymentTransactionRecordModel getPaymentTransactionRecord(long memberId) {
        return getPaymentTransactionRecord(memberId, "");
    }

    /**
     * Returns the member-package GetPaymentTransactionRecordModel. The JsonObject overload further
     * down posts to the same path but maps the reply into the payment-package class of the same
     * simple name.
     */
    public GetPaymentTransactionRecordModel getPaymentTransactionRecord(long memberId, String locale) {
        GetPaymentTransactionRecordModel model = null;

        JsonObject json = JsonHelper.toJsonObjectByMemberId(memberId);

        if (locale != null && !locale.isEmpty()) {

            json.addProperty("locale", locale);
        }

        String response = HttpUtil.sendPostRequest(getUrl() + "payment/getPaymentTransactionRecord", json);

        if (isResponseSuccess(response)) {

            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetPaymentTransactionRecordModel.class);

        }

        return model;
    }

    /**
     * The caller-built body identifies the movie; the detail model is null on any failed check.
     */
    @Override
    public GetMovieDetailModel getMovieDetail(JsonObject json){
        GetMovieDetailModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "movie/getMovieDetail", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMovieDetailModel.class);
        }

        return model;
    }

    /**
     * Fetches the menu with whatever filter fields the caller puts in the body.
     */
    @Override
    public GetMenuModel getMenu(JsonObject json){
        GetMenuModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "movie/getMenu", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMenuModel.class);
        }
        return model;
    }

    /**
     * Which member's favourites are returned depends on the fields the caller puts in the body.
     */
    @Override
    public GetFavouriteMovieListModel  getFavouriteMovieList(JsonObject json){
        GetFavouriteMovieListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "movie/getFavouriteMovieList", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetFavouriteMovieListModel.class);
        }
        return model;
    }

    /**
     * Same request shape as the favourites list, but it posts to the rented-list path and maps
     * into its own model.
     */
    @Override
    public GetRentedMovieListModel getRentedMovieList(JsonObject json){
        GetRentedMovieListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "movie/getRentedMovieList", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetRentedMovieListModel.class);
        }
        return model;
    }

    /**
     * Returns only the outcome of the success check. The reply body is never parsed, so callers
     * get no server message or payload.
     */
    @Override
    public boolean addFavouriteMovie(JsonObject json){

        String response = HttpUtil.sendPostRequest(getUrl() + "movie/addFavouriteMovie", json);
        return isResponseSuccess(response);
    }

    /**
     * Counterpart of addFavouriteMovie with the same boolean-only result.
     */
    @Override
    public boolean removeFavouriteMovie(JsonObject json){

        String response = HttpUtil.sendPostRequest(getUrl() + "movie/removeFavouriteMovie", json);
        return isResponseSuccess(response);
    }

    /**
     * Posts to the V2 banner path even though the method name carries no version. The result
     * variable is named as a list but holds the single model object.
     */
    @Override
    public GetLandingBannerModel getLandingBanner(JsonObject json){
        GetLandingBannerModel bannerList = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "layout/getLandingBannerV2", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            bannerList = gson.fromJson(object, GetLandingBannerModel.class);
        }
        return bannerList;
    }

    /**
     * Landing collections are read with the caller's body and returned as one model, or null.
     */
    @Override
    public GetLandingCollectionModel getLandingCollection(JsonObject json){
        GetLandingCollectionModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "layout/getLandingCollection", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetLandingCollectionModel.class);
        }
        return model;
    }

    /**
     * Partner data follows the same post, check and map steps and returns null on failure.
     */
    @Override
    public GetPartnerModel getPartner(JsonObject json){
        GetPartnerModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "layout/getPartner", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetPartnerModel.class);
        }
        return model;
    }

    /**
     * The model starts as an empty SignInModel, so a failed check returns that empty instance
     * instead of null; callers must inspect its fields rather than test for null. The body built
     * by JsonHelper is turned into text and parsed back into a new JsonObject before it is sent.
     */
    @Override
    public SignInModel signIn(String emailAddress, String password){
        String content = JsonHelper.toJsonObjectForSignIn(emailAddress, password).toString();
        SignInModel model = new SignInModel();

        String response = HttpUtil.sendPostRequest(getUrl() + "member/signIn", (JsonObject) parser.parse(content));
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, SignInModel.class);
        }
        return model;
    }

    /**
     * Same empty-model default and text round trip as the two-argument form, with device details,
     * device token and locale added to the body by JsonHelper. The locale is passed on without the
     * null or empty check used elsewhere.
     */
    public SignInModel signIn(String emailAddress, String password, String deviceBrand, String deviceModel, String deviceId, String deviceToken, String locale){
        String content = JsonHelper.toJsonObjectForSignIn(emailAddress, password, deviceBrand, deviceModel, deviceId, deviceToken, locale).toString();
        SignInModel model = new SignInModel();

        String response = HttpUtil.sendPostRequest(getUrl() + "member/signIn", (JsonObject) parser.parse(content));
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, SignInModel.class);
        }
        return model;
    }

    /**
     * Unlike the two overloads above, this one returns null when the success check fails, because
     * its model starts as null.
     */
    @Override
    public SignInModel signIn(JsonObject json){
        SignInModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/signIn", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, SignInModel.class);
        }
        return model;
    }

    /**
     * Posts to the same path as the social registerMember overload but maps the reply into
     * RegisterModel.
     */
    @Override
    public RegisterModel register(JsonObject json){
        RegisterModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/register", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, RegisterModel.class);
        }
        return model;
    }

    /**
     * The caller's body is forwarded unchanged, and the parsed model, or null, is returned.
     */
    @Override
    public UpdateAddressModel updateAddress(JsonObject json){
        UpdateAddressModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/updateAddress", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, UpdateAddressModel.class);
        }
        return model;
    }

    /**
     * Same flow as updateAddress, against the phone update path.
     */
    @Override
    public UpdatePhoneModel updatePhone(JsonObject json){
        UpdatePhoneModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/updatePhone", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, UpdatePhoneModel.class);
        }
        return model;
    }

    /**
     * Deprecated form that takes a ready-made body. The overloads below build the body from an
     * email and a version instead.
     */
    @Deprecated
    @Override
    public ForgetPasswordRequestModel forgetPasswordRequest(JsonObject json){
        ForgetPasswordRequestModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/forgetPasswordRequest", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ForgetPasswordRequestModel.class);
        }
        return model;
    }

    /**
     * JsonHelper builds the body from the email and version alone, so no locale is sent.
     */
    @Override
    public ForgetPasswordRequestModel forgetPasswordRequest(String emailAddress, String version) {
        ForgetPasswordRequestModel model = null;
        JsonObject json = JsonHelper.toJsonObjectByEmailAndVersion(emailAddress, version);

        String response = HttpUtil.sendPostRequest(getUrl() + "member/forgetPasswordRequest", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ForgetPasswordRequestModel.class);
        }
        return model;
    }

    /**
     * Adds the locale unconditionally, unlike the other locale overloads. Gson's addProperty
     * stores a null locale as JSON null, and an empty one is sent as an empty string.
     */
    public ForgetPasswordRequestModel forgetPasswordRequest(String emailAddress, String version, String locale) {
        ForgetPasswordRequestModel model = null;
        JsonObject json = JsonHelper.toJsonObjectByEmailAndVersion(emailAddress, version);
        json.addProperty("locale", locale);

        String response = HttpUtil.sendPostRequest(getUrl() + "member/forgetPasswordRequest", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ForgetPasswordRequestModel.class);
        }
        return model;

    }

    /**
     * The body holds only the email address. The reply is mapped into ForgetPasswordRequestModel,
     * the same type the password-reset request uses.
     */
    @Override
    public ForgetPasswordRequestModel resendAssociateFacebookVerificationEmailRequest(String emailAddress){
        ForgetPasswordRequestModel model = null;
        JsonObject json = JsonHelper.toJsonObjectByEmail(emailAddress);

        String response = HttpUtil.sendPostRequest(getUrl() + "member/resendAssociateFacebookVerificationEmail", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ForgetPasswordRequestModel.class);
        }
        return model;
    }

    /**
     * Uses the same email-and-version body builder as forgetPasswordRequest, but posts it to the
     * resend-verification path.
     */
    @Override
    public ForgetPasswordRequestModel resendVerificationEmailRequest(String emailAddress, String version){
        ForgetPasswordRequestModel model = null;
        JsonObject json = JsonHelper.toJsonObjectByEmailAndVersion(emailAddress, version);

        String response = HttpUtil.sendPostRequest(getUrl() + "member/resendVerificationEmail", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ForgetPasswordRequestModel.class);
        }
        return model;
    }

    /**
     * Which member is described depends only on the caller's body.
     */
    @Override
    public GetMemberInfoModel getMemberInfo(JsonObject json){
        GetMemberInfoModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/getMemberInfo", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMemberInfoModel.class);
        }
        return model;
    }
    /**
     * The profile id goes through the member-id body builder, so it lands in the same field a
     * member id would.
     */
    @Deprecated
    public GetMemberInfoModel getMemberInfo(long profileId){
        JsonObject json = JsonHelper.toJsonObjectByMemberId(profileId);
        GetMemberInfoModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/getMemberInfo", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMemberInfoModel.class);
        }
        return model;
    }

    /**
     * Returns the update result model parsed from the reply, or null if the check fails.
     */
    @Override
    public UpdateMemberInfoModel updateMemberInfo(JsonObject json){
        UpdateMemberInfoModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/updateMemberInfo", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, UpdateMemberInfoModel.class);
        }
        return model;
    }
    /**
     * The model starts as a new empty GetMemberCreditModel, so a failed check returns that empty
     * instance instead of null.
     */
    @Override
    public GetMemberCreditModel getMemberCredit(long memberId){
        JsonObject json = JsonHelper.toJsonObjectByMemberId(memberId);
        GetMemberCreditModel model = new GetMemberCreditModel();

        String response = HttpUtil.sendPostRequest(getUrl() + "member/getMemberCredit", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMemberCreditModel.class);
           
        }
        return model;
    }

    /**
     * Unlike the member-id overload above, this deprecated form starts from null and returns null
     * on failure.
     */
    @Override
    @Deprecated
    public GetMemberCreditModel getMemberCredit(JsonObject json){
        GetMemberCreditModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/getMemberCredit", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMemberCreditModel.class);
        }
        return model;
    }


    /**
     * JsonHelper builds the body from the social user id, device token and version. The method
     * returns null on failure, unlike the empty-model default of the email signIn overloads.
     */
    public SignInFacebookModel signInFacebook(long facebookUserId, String deviceToken, String version) {
        JsonObject json = JsonHelper.toJsonObjectForSingInFacebook (facebookUserId, deviceToken, version);
        SignInFacebookModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/signInFacebook", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, SignInFacebookModel.class);

        }



        return model;

    }

    /**
     * Only the success check is returned; the reply body is not read.
     */
    @Override
    public boolean signOut(JsonObject json){
        String response = HttpUtil.sendPostRequest(getUrl() + "member/signOut", json);
        return isResponseSuccess(response);
    }

    /**
     * The body is built from the member id and device token and rebuilt from text before sending. The
     * result is only the success check; no reply body is read.
     */
    public boolean signOut (long memberId, String deviceToken) {
        String content = JsonHelper.toJsonObjectForSignOut(memberId, deviceToken).toString();
        String response = HttpUtil.sendPostRequest(getUrl() + "member/signOut", (JsonObject) parser.parse(content));

        return isResponseSuccess(response);
    }

    /**
     * The caller's body is sent as is; the reset result, or null, is returned.
     */
    @Override
    public ResetPasswordModel resetPassword(JsonObject json){
        ResetPasswordModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/resetPassword", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ResetPasswordModel.class);
        }
        return model;
    }

    /**
     * Sends an empty JSON object, so the package list is not scoped to any member.
     */
    @Override
    public GetAllCreditPackageModel getAllCreditPackage(){
        GetAllCreditPackageModel model = null;
        JsonObject json = JsonHelper.getEmptyJsonObject();

        String response = HttpUtil.sendPostRequest(getUrl() + "credit/getAllCreditPackage", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetAllCreditPackageModel.class);
        }
        return model;
    }

    /**
     * The body carries only the member id, with no locale option.
     */
    @Override
    public GetCreditBalanceModel getCreditBalance(long memberId){
        GetCreditBalanceModel model = null;
        JsonObject json = JsonHelper.toJsonObjectByMemberId(memberId);

        String response = HttpUtil.sendPostRequest(getUrl() + "credit/getCreditBalance", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetCreditBalanceModel.class);
        }
        return model;
    }

    /**
     * The locale is added only when it is non-null and non-empty, the same rule as
     * getRedemptionRecord.
     */
    @Override
    public GetAccountBalanceModel getAccountBalance(long memberId, String locale){
       GetAccountBalanceModel model = null;

        JsonObject json = JsonHelper.toJsonObjectByMemberId(memberId);
        if (locale != null && !locale.isEmpty()) {
            json.addProperty("locale", locale);
        }

       String response = HttpUtil.sendPostRequest(getUrl() + "credit/getAccountBalance", json);

       if (isResponseSuccess(response)) {
           JsonObject root = (JsonObject) parser.parse(response);
           JsonObject object = root.getAsJsonObject("response");
           model = gson.fromJson(object, GetAccountBalanceModel.class);
       }

       return model;
    }

    /**
     * The capitalized "PromotionCampaign" segment is sent as written, unlike the lowercase segment
     * used by applyRedemption and getRedemptionRecord.
     */
    @Override
    public GetPromotionCampaignModel getPromotionCampaign(JsonObject json){
        GetPromotionCampaignModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "PromotionCampaign/getPromotionCampaign", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetPromotionCampaignModel.class);
        }
        return model;
    }

    /**
     * The body is an empty object, so the FAQ list is not scoped to any member.
     */
    @Override
    public GetFaqListModel getFaqList(){
        GetFaqListModel model = null;

        String response = HttpUtil.sendPostRequest(getUrl() + "faq/getFaqList", JsonHelper.getEmptyJsonObject());
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetFaqListModel.class);
        }

        return model;
    }
    /**
     * Playback preparation follows the caller's body; the returned model is null when the check
     * fails.
     */
    @Override
    public StartPlayPreparationModel startPlayPreparation(JsonObject json){
        StartPlayPreparationModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/startPlayPreparation", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, StartPlayPreparationModel.class);
        }
        return model;
    }

    /**
     * Forwards the caller's body to the play-control path and returns the parsed model, or null.
     */
    @Override
    public MemberPlayControlModel memberPlayControl(JsonObject json){
        MemberPlayControlModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/memberPlayControl", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, MemberPlayControlModel.class);
        }
        return model;
    }

    /**
     * Unlike the boolean-only favourite methods, this one parses and returns the reply model.
     */
    @Override
    public AddViewHistoryModel addViewHistory(JsonObject json){
        AddViewHistoryModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/addViewHistory", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, AddViewHistoryModel.class);
        }
        return model;
    }

    /**
     * View history is read with the caller's body.
     */
    @Override
    public GetViewHistoryModel getViewHistory(JsonObject json){
        GetViewHistoryModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/getViewHistory", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetViewHistoryModel.class);
        }
        return model;
    }

    /**
     * Returns the bookmark model parsed from the reply, or null.
     */
    @Override
    public GetBookmarkModel getBookmark(JsonObject json){
        GetBookmarkModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/getBookmark", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetBookmarkModel.class);
        }
        return model;
    }

    /**
     * Device registration follows the caller's body; the model is null when the check fails.
     */
    @Override
    public RegisterDeviceModel registerDevice(JsonObject json){
        RegisterDeviceModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/registerDevice", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, RegisterDeviceModel.class);
        }
        return model;
    }

    /**
     * Device checking follows the same post, check and map steps as registerDevice, against its
     * own path.
     */
    @Override
    public CheckDeviceModel checkDevice(JsonObject json){
        CheckDeviceModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/checkDevice", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, CheckDeviceModel.class);
        }
        return model;
    }
    /**
     * Posts to the subtitle-list path even though the method name omits "List".
     */
    @Override
    public GetMovieSubtitleModel getMovieSubtitle(JsonObject json){
        GetMovieSubtitleModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/getMovieSubtitleList", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMovieSubtitleModel.class);
        }
        return model;
    }

    /**
     * Returns the clip model parsed from the reply, or null.
     */
    @Override
    public GetMovieClipModel getMovieClip(JsonObject json){
        GetMovieClipModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/getMovieClip", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMovieClipModel.class);
        }
        return model;
    }

    /**
     * Returns the audio channel model parsed from the reply, or null.
     */
    @Override
    public GetAudioChannelListModel getAudioChannelList(JsonObject json){
        GetAudioChannelListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/getAudioChannelList", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetAudioChannelListModel.class);
        }
        return model;
    }

    /**
     * App configuration is read from the config path with the caller's body.
     */
    @Override
    public GetAppConfigModel getAppConfig(JsonObject json){
        GetAppConfigModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "config/getAppConfig", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetAppConfigModel.class);
        }
        return model;
    }

    /**
     * Payment methods are fetched with the caller's body and mapped into
     * GetPaymentMethodListModel.
     */
    @Override
    public GetPaymentMethodListModel getPaymentMethodListing(JsonObject json){
        GetPaymentMethodListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "payment/getPaymentMethodListing", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetPaymentMethodListModel.class);
            System.out.print(""+object);
        }
        return model;
    }

    /**
     * The caller's body describes the transaction to add; the server's reply is returned as a
     * model, or null.
     */
    @Override
    public AddPaymentTransactionModel addPaymentTransaction(JsonObject json){
        AddPaymentTransactionModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "payment/addPaymentTransaction", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, AddPaymentTransactionModel.class);
        }
        return model;
    }

    /**
     * The order to look up is taken from the caller's body.
     */
    @Override
    public GetTransactionResultByOrderIdModel getTransactionResultByOrderId(JsonObject json){
        GetTransactionResultByOrderIdModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "payment/getTransactionResultByOrderId", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetTransactionResultByOrderIdModel.class);
        }
        return model;
    }

    /**
     * Forwards the caller's gateway return body and maps the server's reply.
     */
    @Override
    public PaymentGatewayReturnModel paymentGatewayReturn(JsonObject json){
        PaymentGatewayReturnModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "payment/paymentGatewayReturn", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, PaymentGatewayReturnModel.class);
        }
        return model;
    }

    /**
     * The payment-package model is written with its full name because the simple name
     * GetPaymentTransactionRecordModel is imported from the member package.
     */
    @Override
    public com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel getPaymentTransactionRecord(JsonObject json) {
        com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "payment/getPaymentTransactionRecord", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, com.privizo.hermes.model.payment.GetPaymentTransactionRecordModel.class);
        }
        return model;
    }

    
    /**
     * JsonHelper builds the body from the member id, code and platform; no locale is sent.
     */
    public ApplyRedemptionModel applyRedemption(long memberId, String redemptionCode, String platform){

        JsonObject json = JsonHelper.toJsonObjectForApplyRedemption(memberId, redemptionCode, platform);
        ApplyRedemptionModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "promotioncampaign/applyRedemption", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ApplyRedemptionModel.class);
        }
        return model;
    }

    
    /**
     * Same body as the three-argument form, plus a locale that is added only when it is non-null
     * and non-empty.
     */
    public ApplyRedemptionModel applyRedemption(long memberId, String redemptionCode, String platform, String locale) {

        JsonObject json = JsonHelper.toJsonObjectForApplyRedemption(memberId, redemptionCode, platform);

        if (locale != null && !locale.isEmpty()) {
            json.addProperty("locale", locale);
        }

        ApplyRedemptionModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "promotioncampaign/applyRedemption", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, ApplyRedemptionModel.class);
        }
        return model;
    }

    /**
     * The movie list is filtered only by what the caller puts in the body.
     */
    @Override
    public GetMovieListModel getMovieList(JsonObject json){
        GetMovieListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "movie/getMovieList", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetMovieListModel.class);
        }
        return model;
    }

    /**
     * Only assembles a URL and sends no request. The result points at the playlist path with the
     * storage location and the key service address as query values.
     */
    public String getVideoSourceURL(String blobStoragePath, long movieId, String clipType, String resolution, String deliveryMethod, String clipLanguage, String fileName, String customData) {
        // the key service is addressed per clip language and custom data
        String keyUrl = "https://hls-key.example/service.svc/JSONService/getHlsKeyByClipLanguage/"
                + clipLanguage + "/" + customData;

        // Values are joined verbatim with no URL encoding, and blobStoragePath must end in a slash
        // for "content/" to join. For example, base +
        // "playback/getHlsPlaylist?hls_url=b/content/42/main/720/hls/en/index.m3u8&key_uri=" +
        // keyUrl comes from "b/", 42, "main", "720", "hls", "en" and "index.m3u8"; an "&" in any
        // argument would split the query.
        String videoSourceURL = getUrl() + "playback/getHlsPlaylist?hls_url=" + blobStoragePath + "content/" + movieId
                + "/" + clipType + "/" + resolution + "/" + deliveryMethod + "/" + clipLanguage + "/" + fileName
                + "&key_uri=" + keyUrl;

        return videoSourceURL;
    }

    /**
     * Posts to the same playlist path that getVideoSourceURL builds a query for, but with a JSON
     * body, and maps the reply into GetHLSPlayListModel.
     */
    @Override
    public GetHLSPlayListModel getHLSPlayList(JsonObject json){
        GetHLSPlayListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "playback/getHlsPlaylist", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetHLSPlayListModel.class);
            System.out.print(""+object);
        }
        return model;
    }

    /**
     * Only assembles a URL and sends no request. For example, "en" and "abc" give base +
     * "playback/getHlsKey?language=en&custom_data=abc", with both values inserted unencoded.
     */
    public String getHlsKey(String language, String customData) {
        return getUrl() + "playback/getHlsKey?language=" + language + "&custom_data=" + customData;
    }

    /**
     * Posts the caller's app-auth body and returns the insert result model, or null.
     */
    @Override
    public InsertAppAuthModel insertAppAuth(JsonObject json){
        InsertAppAuthModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/insertAppAuth", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, InsertAppAuthModel.class);
        }
        return model;
    }

    /**
     * Reads app-auth data with the caller's body.
     */
    @Override
    public GetAppAuthModel getAppAuth(JsonObject json){
        GetAppAuthModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/getAppAuth", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetAppAuthModel.class);
        }
        return model;
    }

    /**
     * Sent to the config path, not the member path, with the caller's body.
     */
    @Override
    public UpdateDeviceTokenModel updateDeviceToken(JsonObject json){
        UpdateDeviceTokenModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "config/updateDeviceToken", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, UpdateDeviceTokenModel.class);
        }
        return model;
    }

    /**
     * Returns the subscription list model parsed from the reply, or null.
     */
    @Override
    public GetSvodListModel getSvodList(JsonObject json){
        GetSvodListModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "svod/getSvodList", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetSvodListModel.class);
        }

        return model;

    }

    /**
     * The caller's body links the social account; the reply is mapped into AssociateFacebookModel,
     * or null on failure.
     */
    @Override
    public AssociateFacebookModel associateFacebook(JsonObject json){
        AssociateFacebookModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/associateFacebook", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, AssociateFacebookModel.class);
        }

        return model;

    }

    /**
     * Same flow as addPaymentTransaction, posted to the one-off transaction path and mapped into
     * its own model.
     */
    @Override
    public AddOneOffPaymentTransactionModel addOneOffPaymentTransaction(JsonObject json){
        AddOneOffPaymentTransactionModel model = null;

        String response = HttpUtil.sendPostRequest(getUrl() + "payment/addOneOffPaymentTransaction", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, AddOneOffPaymentTransactionModel.class);
        }

        return model;

    }

    @Deprecated
    @Override
    public UnsubscribeSvodModel unsubscribeSvod(JsonObject json) {
        return null;
    }

    @Deprecated
    @Override
    public UnlinkAptModel unlinkApt(JsonObject json){
        return null;
    }

    /**
     * Returns the verification result model, or null when the check fails.
     */
    @Override
    public VerifyAccountModel verifyAccount(JsonObject json){
        VerifyAccountModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "member/verifyAccount", json);

        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, VerifyAccountModel.class);
        }

        return model;
    }

    /**
     * The capitalized "Layout/GetInternalAdvertisement" path is sent as written, unlike the
     * lowercase "layout/" paths above.
     */
    @Override
    public GetInternalAdvertisementModel getInternalAdvertisement(JsonObject json){
        GetInternalAdvertisementModel model = null;
        String response = HttpUtil.sendPostRequest(getUrl() + "Layout/GetInternalAdvertisement", json);
        if (isResponseSuccess(response)) {
            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, GetInternalAdvertisementModel.class);
        }

        return model;

    }

    /**
     * Takes a ready-made body, unlike the id-based overload, but posts to the same path and
     * returns null on failure in the same way.
     */
    @Override
    public SignInFacebookModel signInFacebook(JsonObject json) {

        SignInFacebookModel model = null;

        String response = HttpUtil.sendPostRequest(getUrl() + "member/signInFacebook", json);

        if (isResponseSuccess(response)) {

            JsonObject root = (JsonObject) parser.parse(response);
            JsonObject object = root.getAsJsonObject("response");
            model = gson.fromJson(object, SignInFacebookModel.class);

        }

        return model;

    }

}
