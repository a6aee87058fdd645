/*
 * Holds the production base URL and the endpoint paths, grouped by module. The base ends with a
 * slash and no path starts with one, so joining a path to the base by plain concatenation gives a
 * single separator. Each path keeps the exact casing and prefix written here. UPDATE_DEVICE_TOKEN
 * sits in the member group but uses the config prefix, which it shares with GET_APP_CONFIG.
 * GET_LANDING_BANNER names the V2 form of its call.
 */
package com.privizo.hermes.util;

public class WebServiceList {

	/**
	 * The base already ends in the JSONService segment, so every path below starts after it.
	 */
	public final static String MOVIE_URL_PROD = "https://webservice.videostore.example/service.svc/JSONService/";

	// Member Module
	public final static String UPDATE_DEVICE_TOKEN = "config/updateDeviceToken";
	public final static String SIGN_IN = "member/signIn";
	public final static String SIGN_OUT = "member/signOut";
	public final static String REGISTER = "member/register";
	public final static String VERIFY_ACCOUNT = "member/verifyAccount";
	public final static String RESEND_VERIFICATION_EMAIL = "member/resendVerificationEmail";
	public final static String FORGET_PASSWORD_REQUEST = "member/forgetPasswordRequest";
	public final static String RESET_PASSWORD = "member/resetPassword";
	public final static String GET_MEMBER_INFO = "member/getMemberInfo";
	public final static String UPDATE_MEMBER_INFO = "member/updateMemberInfo";
	public final static String UPDATE_ADDRESS = "member/updateAddress";
	public final static String UPDATE_PHONE = "member/updatePhone";
	public final static String SIGN_IN_FACEBOOK = "member/signInFacebook";
	public final static String ASSOCIATE_FACEBOOK = "member/associateFacebook";
	/**
	 * Starts with a capital V after member/, unlike the other member paths.
	 */
	public final static String VERIFY_ASSOCIATE_FACEBOOK = "member/VerifyAssociateFacebook";
	public final static String RESEND_ASSOCIATE_FACEBOOK_VERIFICATION_EMAIL = "member/resendAssociateFacebookVerificationEmail";
	public final static String GET_MEMBER_CREDIT = "member/getMemberCredit";
	public final static String GET_APP_AUTH = "member/getAppAuth";
	public final static String INSERT_APP_AUTH = "member/insertAppAuth";

	// Layout Module
	public final static String GET_LANDING_BANNER = "layout/getLandingBannerV2";
	public final static String GET_LANDING_COLLECTION = "layout/getLandingCollection";
	public final static String GET_PARTNER = "layout/getPartner";

	/**
	 * Uses a capital L and G, unlike the other layout paths.
	 */
	public final static String GET_INTERNAL_ADVERTISEMENT = "Layout/GetInternalAdvertisement";

	// Movie Module
	public final static String GET_MOVIE_LIST = "movie/getMovieList";
	public final static String GET_RENTED_MOVIE_LIST = "movie/getRentedMovieList";
	public final static String GET_COLLECTION_DETAIL = "movie/getCollectionDetail";
	public final static String GET_MOVIE_DETAIL = "movie/getMovieDetail";
	public final static String GET_MENU = "movie/getMenu";
	public final static String GET_FAVOURITE_MOVIE_LIST = "movie/getFavouriteMovieList";
	public final static String ADD_FAVOURITE_MOVIE = "movie/addFavouriteMovie";
	public final static String REMOVE_FAVOURITE_MOVIE = "movie/removeFavouriteMovie";

	// Playback Module
	public final static String START_PLAY_PREPARATION = "playback/startPlayPreparation";
	public final static String GET_MOVIE_CLIP = "playback/getMovieClip";
	public final static String GET_MOVIE_SUBTITLE = "playback/getMovieSubtitleList";
	public final static String GET_HLS_PLAYLIST = "playback/getHlsPlaylist";
	/**
	 * This is a full playback path. GET_HLS_KEY, further down, is the only path with no module
	 * prefix that also ends with a slash.
	 */
	public final static String GET_HLS_KEY_GET = "playback/getHlsKey";
	public final static String CHECK_DEVICE = "playback/checkDevice";
	public final static String REGISTER_DEVICE = "playback/registerDevice";
	public final static String MEMBER_PLAY_CONTROL = "playback/memberPlayControl";
	public final static String GET_BOOKMARK = "playback/getBookmark";
	public final static String ADD_VIEW_HISTORY = "playback/addViewHistory";
	public final static String GET_VIEW_HISTORY = "playback/getViewHistory";

	// Payment Module
	public final static String GET_PAYMENT_METHOD_LISTING = "payment/getPaymentMethodListing";
	public final static String ADD_PAYMENT_TRANSACTION = "payment/addPaymentTransaction";
	public final static String PAYMENT_GATEWAY_RETURN = "payment/paymentGatewayReturn";
	public final static String GET_TRANSACTION_RESULT_BY_ORDER_ID = "payment/getTransactionResultByOrderId";
	public final static String GET_PAYMENT_TRANSACTION_RECORD = "payment/getPaymentTransactionRecord";
	/**
	 * The only payment path without the payment/ prefix, so it sits directly under the base.
	 */
	public final static String SAVE_PAYMENT_CHOICE = "savePaymentChoice";
	public final static String ADD_ONE_OFF_PAYMENT_TRANSACTION = "payment/addOneOffPaymentTransaction";

	// Credit Module
	public final static String GET_ALL_CREDIT_PACKAGE = "credit/getAllCreditPackage";
	public final static String GET_CREDIT_BALANCE = "credit/getCreditBalance";
	public final static String GET_ACCOUNT_BALANCE = "credit/getAccountBalance";

	// Promotion Module
	public final static String GET_PROMOTION_CAMPAIGN = "PromotionCampaign/getPromotionCampaign";
	/**
	 * Lowercase promotioncampaign here and in the next path, while GET_PROMOTION_CAMPAIGN above
	 * uses PromotionCampaign.
	 */
	public final static String APPLY_REDEMPTION = "promotioncampaign/applyRedemption";
	public final static String GET_REDEMPTION_RECORD = "promotioncampaign/getRedemptionRecord";

	// System Module
	public static final String GET_APP_CONFIG = "config/getAppConfig";

	// FAQ Module
	public static final String GET_FAQ_LIST = "faq/getFaqList";

	// HLS Module
	public static final String GET_HLS_KEY = "getHlsKeyByClipLanguage/";

	// APT Module
	public static final String UNLINK_REQUEST_APT = "apt/unlinkRequest";
	
	// SVOD Module
	public static final String GET_AUDIO_CHANNEL_LIST = "playback/getAudioChannelList";
	/**
	 * GET_AUDIO_CHANNEL_LIST, above, is grouped with SVOD but uses the playback prefix.
	 */
	public static final String GET_SVOD_LIST = "svod/getSvodList";
	public static final String UNSUBSCRIBE_SVOD = "svod/unsubscribe";

}
