/*
 * Builds request bodies as Gson JsonObject values: string constants fix each JSON key, and every
 * toJsonObject method starts from a fresh object from getEmptyJsonObject, either directly or
 * through another overload, and adds one property per argument. No state is shared between calls,
 * so the methods can be called in any order and each caller owns the object it gets back. Values
 * are written as given with no checks; Gson stores a null String argument as JSON null, and
 * primitive numbers are written as they are, 0 included. Gson's JsonObject keeps insertion order,
 * so key order in the output follows the order of the addProperty calls. addLocale differs from
 * the rest: it changes and returns the object passed in.
 */
package com.privizo.hermes.util;

import com.google.gson.JsonObject;

/**
 * Holds no instance state; every member is static, so nothing ties one built object to another.
 */
public class JsonHelper {
    /**
     * These constants are the exact wire names: renaming a constant changes nothing sent, but
     * changing its string changes every body built with it. Several identifiers differ from their
     * strings, so read the value rather than the name.
     */
    public static final String RET_CODE = "retcode";
    public static final String LANGUAGE = "language";
    public static final String CLIP_TYPE = "clip_type";
    public static final String MOVIE_ID = "movie_id";
    public static final String MEMBER_ID = "member_id";
    public static final String MOVIE_TITLE = "movie_title";
    public static final String DURATION = "duration";
    public static final String SUBSCRIPTION_PACKAGE_ID = "subscription_package_id";
    public static final String PLATFORM = "platform";
    public static final String AD_KEY = "ad_key";
    public static final String TYPE = "type";
    public static final String DELIVERY_METHOD = "delivery_method";
    public static final String RESOLUTION = "resolution";
    public static final String NEW_HASHED_PASSWORD = "new_hashed_password";
    public static final String HASHED_PASSWORD = "hashed_password";
    public static final String BIRTHDAY = "birthday";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String GENDER = "gender";
    public static final String LOCALE = "locale";
    /**
     * STORAGEHOST, FILENAME and CUSTOMDATA have no underscores in their names but do in their
     * keys; here only the HLS playlist builder uses them.
     */
    public static final String STORAGEHOST = "storage_host";
    public static final String FILENAME = "file_name";
    public static final String CUSTOMDATA = "custom_data";
    public static final String VERSION = "version";
    public static final String IS_FAVOURITE = "is_favourite";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String DEVICE_UDID = "device_udid";
    public static final String DEVICE_BRAND = "device_brand";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_MODEL = "device_model";
    /**
     * MODEL, BRANDNAME and BRAND are keys separate from DEVICE_MODEL and DEVICE_BRAND. The payment
     * builders write brand_name and model, the view-history builder writes brand, and the
     * register-device builder writes brand and model. The sign-in builders write device_brand and
     * device_model, so pick the constant the receiving body expects.
     */
    public static final String MODEL = "model";
    public static final String BRANDNAME = "brand_name";
    public static final String BRAND = "brand";
    public static final String PRODUCT_ID = "product_id";
    public static final String DONATE_EINVOICE = "donate_einvoice";
    public static final String PAYMENT_METHOD_ID = "payment_method_id";
    public static final String PRODUCT_TYPE_ID = "product_type_id";
    public static final String TRANSACTION_TYPE_ID = "transaction_type_id";
    public static final String TRANSACTION_STATUS_ID = "transaction_status_id";
    public static final String SALES_SCHEME_ID = "sales_scheme_id";
    public static final String MENU_TYPE = "menu_type";
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String COLLECTION_ID = "collection_id";
    public static final String GENRE_GROUP_ID = "genre_group_id";
    public static final String EMAIL = "email";
    public static final String ADDRESS = "address";
    public static final String PHONE = "phone";
    public static final String FACEBOOK_USER_ID = "facebook_user_id";
    public static final String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String CREDIT_IN_DEBT = "credit_in_debt";
    public static final String POSTER_ORIENTATION = "poster_orientation";
    public static final String FLATTENED_MOVIE_SALES_SCHEME_ID = "flattened_movie_sales_scheme_id";
    public static final String TRANSACTION_PRICE = "transaction_price";
    public static final String TRANSACTION_CREDIT = "transaction_credit";
    public static final String REDEMPTION_ID = "redemption_id";
    public static final String REDEMPTION_CODE = "redemption_code";
    public static final String KEY = "key";
    public static final String MOVIE_POSTER = "movie_poster";
    public static final String REQUEST_DATE = "request_data";
    public static final String NAME = "name";
    public static final String TIME_CODE = "time_code";
    public static final String DEVICE = "device";
    public static final String KEYWORD = "keyword";
    public static final String STUDIO = "studio";
    public static final String CITY = "city";
    public static final String CITY_AREA = "cityarea";
    /**
     * PLATFORM_ID has the same string as PLATFORM, so the two constants are interchangeable as
     * keys. A builder that added both would end with one platform entry holding the later value,
     * because JsonObject replaces an existing member of the same name.
     */
    public static final String PLATFORM_ID = "platform";
    /**
     * IN_TYPE writes control_type; the member play control builder uses it.
     */
    public static final String IN_TYPE = "control_type";
    public static final String IN_MEMBER_ID = "In_member_id";
    /**
     * IN_MEMBER_IDENTIFIER is the same string as DEVICE_UDID, so the play control body carries its
     * identifier under device_udid.
     */
    public static final String IN_MEMBER_IDENTIFIER = "device_udid";
    public static final String ORDER_ID = "order_id";
    /**
     * ORDER_NUMBER's key has no underscore, unlike ORDER_ID; the payment gateway return body pairs
     * it with RET_CODE.
     */
    public static final String ORDER_NUMBER = "ordernumber";
    public static final String VERIFICATION_KEY = "verification_key";
    public static final String ACTION = "action";

    /**
     * Returns a new, empty object on every call, so no two builder results share members and a
     * caller may change its copy freely.
     */
    public static JsonObject getEmptyJsonObject() {
        return new JsonObject();
    }

    /**
     * Changes and returns the same object rather than a copy, so the call can be chained or its
     * result ignored. A null or empty locale leaves json untouched, while a non-empty locale
     * replaces any locale already present. With a null json and a non-empty locale the call throws
     * NullPointerException.
     */
    public static JsonObject addLocale(JsonObject json, String locale) {
        if ((locale != null) && (!locale.isEmpty())) {
            json.addProperty(LOCALE, locale);
        }
        return json;
    }

    /**
     * Writes all nine arguments without any check. Unlike addLocale, a null or empty locale is
     * still written, with null becoming JSON null. Price and credit are plain longs, so any unit
     * or scale is left to the caller.
     */
    public static JsonObject toJsonObjectForAddOneOffPaymentTransaction(long memberId,
            long transactionPrice,
            long transactionCredit,
            long transactionTypeId,
            long transactionStatusId,
            long productTypeId,
            long productId,
            String locale,
            String platform) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(TRANSACTION_PRICE, transactionPrice);
        json.addProperty(TRANSACTION_CREDIT, transactionCredit);
        json.addProperty(TRANSACTION_TYPE_ID, transactionTypeId);
        json.addProperty(TRANSACTION_STATUS_ID, transactionStatusId);
        json.addProperty(PRODUCT_TYPE_ID, productTypeId);
        json.addProperty(PRODUCT_ID, productId);
        json.addProperty(LOCALE, locale);
        json.addProperty(PLATFORM, platform);
        return json;
    }
    /**
     * Layers the redemption fields on top of the nine-argument overload, so both bodies share the
     * same base keys in the same order.
     */
    public static JsonObject toJsonObjectForAddOneOffPaymentTransaction(long memberId,
            long transactionPrice,
            long transactionCredit,
            long transactionTypeId,
            long transactionStatusId,
            long productTypeId,
            long productId,
            long redemptionId,
            String redemptionCode,
            String locale,
            String platform) {
        // Delegating keeps the base fields in one place; as a result redemption_id and
        // redemption_code come after platform in the output order.
        JsonObject json = toJsonObjectForAddOneOffPaymentTransaction(memberId, transactionPrice, transactionCredit, transactionTypeId, transactionStatusId, productTypeId, productId, locale, platform);
        json.addProperty(REDEMPTION_ID, redemptionId);
        json.addProperty(REDEMPTION_CODE, redemptionCode);
        return json;
    }

    /**
     * Single-key body; a null menuType still produces the menu_type key, valued JSON null.
     */
    public static JsonObject toJsonObjectByMenuType(String menuType){
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MENU_TYPE, menuType);
        return json;
    }

    public static JsonObject toJsonObjectByCollectionId(long collectionId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(COLLECTION_ID, collectionId);
        return json;
    }

    /**
     * Uses PLATFORM_ID, which writes the same platform key that PLATFORM writes in the poster
     * orientation variant below.
     */
    public static JsonObject toJsonObjectByCollectionIdAndPlatform(long collectionId, String platformId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(COLLECTION_ID, collectionId);
        json.addProperty(PLATFORM_ID, platformId);
        return json;
    }
    public static JsonObject toJsonObjectByCollectionIdAndMemberId(long collectionId, long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(COLLECTION_ID, collectionId);
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }
    /**
     * Has the same collection and platform keys as the variant above plus poster_orientation;
     * PLATFORM and PLATFORM_ID give identical output here.
     */
    public static JsonObject toJsonObjectByCollectionIdAndPlatformAndPosterOrientation(long collectionId, String platformId, String posterOrientation) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(COLLECTION_ID, collectionId);
        json.addProperty(PLATFORM, platformId);
        json.addProperty(POSTER_ORIENTATION, posterOrientation);
        return json;
    }

    public static JsonObject toJsonObjectByPlatform(String platformId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(PLATFORM_ID, platformId);
        return json;
    }

    public static JsonObject toJsonObjectByGenreGroupId(long genreGroupId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(GENRE_GROUP_ID, genreGroupId);
        return json;
    }
    public static JsonObject toJsonObjectByGenreGroupIdAndMemberId(long genreGroupId, long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(GENRE_GROUP_ID, genreGroupId);
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }
    public static JsonObject toJsonObjectByMemberId(long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }
    /**
     * The platform argument is a String here, so it is written as a JSON string; builders that
     * take an int platform write a JSON number under the same key.
     */
    public static JsonObject toJsonObjectByMemberIdAndPlatform(long memberId, String platform) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(PLATFORM_ID, platform);
        return json;
    }

    public static JsonObject toJsonObjectByMovieIdAndMemberId(long movieId, long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }

    public static JsonObject toJsonObjectByMovieIdAndPlatform(long movieId, String platformId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(PLATFORM_ID, platformId);
        return json;
    }

    public static JsonObject toJsonObjectByMovieIdAndPlatformAndMemberId(long movieId, String platformId, long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(PLATFORM_ID, platformId);
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }

    public static JsonObject toJsonObjectByCampaignIdAndPlatform(long campaignId, String platformId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(CAMPAIGN_ID, campaignId);
        json.addProperty(PLATFORM_ID, platformId);
        return json;
    }

    /**
     * Two-key sign-in body; the password string is written exactly as passed, with no hashing done
     * here.
     */
    public static JsonObject toJsonObjectForSignIn(String email, String hasdedPassword) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, email);
        json.addProperty(HASHED_PASSWORD, hasdedPassword);
        return json;
    }
    /**
     * Extends the two-key sign-in body with device brand, model, id, device token and locale. The
     * deviceId parameter is stored under device_udid, and locale is written even when empty,
     * unlike addLocale.
     */
    public static JsonObject toJsonObjectForSignIn(String email, String hasdedPassword, String deviceBrand, String deviceModel, String deviceId, String deviceToken, String locale) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, email);
        json.addProperty(HASHED_PASSWORD, hasdedPassword);
        json.addProperty(DEVICE_BRAND, deviceBrand);
        json.addProperty(DEVICE_MODEL, deviceModel);
        json.addProperty(DEVICE_UDID, deviceId);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        json.addProperty(LOCALE, locale);
        return json;
    }
    public static JsonObject toJsonObjectByEmail(String email) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, email);
        return json;
    }
    /**
     * version is a String here, while the platform builders take an int version, so the version
     * key holds a JSON string or a number depending on which builder produced it.
     */
    public static JsonObject toJsonObjectByEmailAndVersion(String email, String version) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, email);
        json.addProperty(VERSION, version);
        return json;
    }

    /**
     * The three address bodies share their first four keys in this order; the two longer ones add
     * phone and then differ only in the last key, email or name.
     */
    public static JsonObject toJsonObjectByMemberIdAndCityAndCityAreaAndAddress(long memberId, String city, String cityArea, String address) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(CITY, city);
        json.addProperty(CITY_AREA, cityArea);
        json.addProperty(ADDRESS, address);
        return json;
    }
    public static JsonObject toJsonObjectByMemberIdAndCityAndCityAreaAndAddressAndPhoneAndEmail(long memberId, String city, String cityArea, String address, String phone, String email) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(CITY, city);
        json.addProperty(CITY_AREA, cityArea);
        json.addProperty(ADDRESS, address);
        json.addProperty(PHONE, phone);
        json.addProperty(EMAIL, email);
        return json;
    }
    public static JsonObject toJsonObjectByMemberIdAndCityAndCityAreaAndAddressAndPhoneAndName(long memberId, String city, String cityArea, String address, String phone, String name) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(CITY, city);
        json.addProperty(CITY_AREA, cityArea);
        json.addProperty(ADDRESS, address);
        json.addProperty(PHONE, phone);
        json.addProperty(NAME, name);
        return json;
    }

    public static JsonObject toJsonObjectByMemberIdAndPhone(long memberId, String phone) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(PHONE, phone);
        return json;
    }

    /**
     * platformId is an int, so platform is written as a JSON number, for example 2 rather than
     * "2". The int sales_scheme_id parameter goes under the sales_scheme_id key.
     */
    public static JsonObject toJsonObjectBySalesSchemeIdAndMemberIdAndPlatformId(int sales_scheme_id, long memberId, int platformId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(SALES_SCHEME_ID, sales_scheme_id);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(PLATFORM_ID, platformId);
        return json;
    }

    /**
     * Uses the same numeric platform form as above, with a type string in place of the sales
     * scheme id.
     */
    public static JsonObject toJsonObjectByTypeAndMemberIdAndPlatformId(String type, long memberId, int platformId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(TYPE, type);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(PLATFORM_ID, platformId);
        return json;

    }
    /**
     * This body and the transaction-result body below hold the same two keys in the same order.
     */
    public static JsonObject toJsonObjectByOrderIdAndMemberId(long OrderId, long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(ORDER_ID, OrderId);
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }

    /**
     * Output is identical to toJsonObjectByOrderIdAndMemberId; the two methods differ only in
     * name.
     */
    public static JsonObject toJsonObjectForGetTransactionResultByOrderID(long OrderId, long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(ORDER_ID, OrderId);
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }
    /**
     * version is an int here and written as a JSON number, so version 12 gives "version":12,
     * unlike the String version of the email and registration builders.
     */
    public static JsonObject toJsonObjectByPlatformAndVersion(String platform, int version) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(PLATFORM, platform);
        json.addProperty(VERSION, version);
        return json;
    }
    public static JsonObject toJsonObjectByPlatformAndDeviceToken(String platform, String deviceToken) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(PLATFORM, platform);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        return json;
    }

    /**
     * Combines the two platform bodies above, so the keys appear as platform, version,
     * device_token.
     */
    public static JsonObject toJsonObjectByPlatformAndVersionAndDeviceToken(String platform, int version, String deviceToken) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(PLATFORM, platform);
        json.addProperty(VERSION, version);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        return json;
    }

    /**
     * The platform String goes under platform via PLATFORM_ID, brand under brand_name and
     * deviceModel under model, not the device_ keys that sign-in uses. sales_scheme_id is a long
     * here but an int in the builder further up; both give a JSON number.
     */
    public static JsonObject toJsonObjectForGetPaymentMethodList(long sales_scheme_id, long memberId,String platform, String brand, String deviceModel) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(SALES_SCHEME_ID, sales_scheme_id);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(PLATFORM_ID, platform);
        json.addProperty(BRANDNAME, brand);
        json.addProperty(MODEL, deviceModel);
        return json;
    }

    /**
     * isDonateInvoice is an int and is written as a number under donate_einvoice, not as a JSON
     * boolean, so passing 1 gives "donate_einvoice":1. paymentMethodId and productId are longs and
     * also become numbers.
     */
    public static JsonObject toJsonObjectForAddPaymentTransaction(String type, long paymentMethodId,long memberId, String deviceModel, String brandName, String platform, long productId, int isDonateInvoice) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(TYPE, type);
        json.addProperty(PAYMENT_METHOD_ID, paymentMethodId);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(MODEL, deviceModel);
        json.addProperty(BRANDNAME, brandName);
        json.addProperty(PLATFORM_ID, platform);
        json.addProperty(PRODUCT_ID, productId);
        json.addProperty(DONATE_EINVOICE, isDonateInvoice);
        return json;
    }

    /**
     * Pairs member_id and movie_id with the clip_type string; the subtitle, clip and HLS builders
     * reuse the same clip_type key.
     */
    public static JsonObject toJsonObjectForGetBookmarkList(long memberId, long movieId, String clipType) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(CLIP_TYPE, clipType);
        return json;
    }

    /**
     * The sales scheme id is a long here and is written as a number under sales_scheme_id.
     */
    public static JsonObject toJsonObjectForStartPlayPreparation(long memberId, long salesSchemeId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(SALES_SCHEME_ID, salesSchemeId);
        return json;
    }

    /**
     * Despite the In prefixes, the member id goes under member_id rather than IN_MEMBER_ID, the
     * identifier under device_udid and the type under control_type.
     */
    public static JsonObject toJsonObjectForMemberPlayControl(long InMemberId, String InMemberIdentifier, String InType) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, InMemberId);
        json.addProperty(IN_MEMBER_IDENTIFIER, InMemberIdentifier);
        json.addProperty(IN_TYPE, InType);
        return json;
    }

    /**
     * time_code is an int while duration is a long; both become JSON numbers. The device id and
     * brand use device_udid and brand, not device_brand.
     */
    public static JsonObject toJsonObjectForAddViewHistory(String device, String deviceUdid, String brand, long memberId, long movieId,String clipType,long duration,int time_code ) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(DEVICE, device);
        json.addProperty(DEVICE_UDID, deviceUdid);
        json.addProperty(BRAND, brand);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(CLIP_TYPE, clipType);
        json.addProperty(DURATION, duration);
        json.addProperty(TIME_CODE, time_code);
        return json;
    }

    /**
     * movieSalesSchemeId is stored under the plain sales_scheme_id key. Compared with the
     * check-device body below, this adds brand and model at the end, in that order.
     */
    public static JsonObject toJsonObjectForRegisterDevice(String device_type, String device, long memberId, long movieId, long movieSalesSchemeId, String deviceUdid, String brand, String model) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(DEVICE_TYPE, device_type);
        json.addProperty(DEVICE, device);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(SALES_SCHEME_ID, movieSalesSchemeId);
        json.addProperty(DEVICE_UDID, deviceUdid);
        json.addProperty(BRAND, brand);
        json.addProperty(MODEL, model);
        return json;
    }

    /**
     * Has the same six keys in the same order as the register-device body, without brand and
     * model.
     */
    public static JsonObject toJsonObjectForCheckDevice(String device_type, String device, long memberId, long movieId, long movieSalesSchemeId, String deviceUdid) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(DEVICE_TYPE, device_type);
        json.addProperty(DEVICE, device);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(SALES_SCHEME_ID, movieSalesSchemeId);
        json.addProperty(DEVICE_UDID, deviceUdid);
        return json;
    }

    public static JsonObject toJsonObjectForGetMovieSubtitle(long movieId, String clipType) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(CLIP_TYPE, clipType);
        return json;
    }

    /**
     * Writes language first, then clip type, movie id, resolution and delivery method; the HLS
     * builder reuses these keys under different parameter names.
     */
    public static JsonObject toJsonObjectForGetMovieClip(String language, String clipType, long movieId, String resolution, String deliveryMethod) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(LANGUAGE, language);
        json.addProperty(CLIP_TYPE, clipType);
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(RESOLUTION, resolution);
        json.addProperty(DELIVERY_METHOD, deliveryMethod);
        return json;
    }

    /**
     * Uses the same resolution and delivery_method keys as the clip builder, without language and
     * clip_type.
     */
    public static JsonObject toJsonObjectForGetAudioChannelList(long movieId, String resolution, String deliveryMethod) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MOVIE_ID, movieId);
        json.addProperty(RESOLUTION, resolution);
        json.addProperty(DELIVERY_METHOD, deliveryMethod);
        return json;
    }

    /**
     * The three registration overloads differ in argument types and count, so a call's argument
     * list decides which key set is sent. This one carries first and last name and a locale but no
     * address.
     */
    public static JsonObject toJsonObjectForMemberRegistration(String emailAddress, String hashedPassword, String dateOfBirth, String userFirstName, String userLastName,
                                                               String gender, String locale, String platform, String version) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, emailAddress);
        json.addProperty(HASHED_PASSWORD, hashedPassword);
        json.addProperty(BIRTHDAY, dateOfBirth);
        json.addProperty(FIRST_NAME, userFirstName);
        json.addProperty(LAST_NAME, userLastName);
        json.addProperty(GENDER, gender);
        json.addProperty(LOCALE, locale);
        json.addProperty(PLATFORM, platform);
        json.addProperty(VERSION, version);
        return json;
    }

    /**
     * Writes one name key instead of first and last name, adds phone and address fields, and has
     * no locale; gender is still written as a string.
     */
    public static JsonObject toJsonObjectForMemberRegistration(String emailAddress, String hashedPassword, String userFullName, String dateOfBirth, String gender, String phoneNumber, String city, String cityArea, String address, String platform, String version) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, emailAddress);
        json.addProperty(HASHED_PASSWORD, hashedPassword);
        json.addProperty(BIRTHDAY, dateOfBirth);
        json.addProperty(GENDER, gender);
        json.addProperty(NAME, userFullName);
        json.addProperty(PHONE, phoneNumber);
        json.addProperty(CITY, city);
        json.addProperty(CITY_AREA, cityArea);
        json.addProperty(ADDRESS, address);
        json.addProperty(PLATFORM, platform);
        json.addProperty(VERSION, version);
        return json;
    }

    /**
     * Here gender is an int and the Facebook user id a long, so both become JSON numbers, while
     * the other overloads write gender as a string. The hashed password and device token follow
     * the address keys.
     */
    public static JsonObject toJsonObjectForMemberRegistration(long facebookUserId, String emailAddress,
            String name, String dateOfBirth, int gender, String phoneNumber, String city, String cityArea, String address,
            String platform, String hashedPassword, String deviceToken, String version) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(FACEBOOK_USER_ID, facebookUserId);
        json.addProperty(EMAIL, emailAddress);
        json.addProperty(NAME, name);
        json.addProperty(BIRTHDAY, dateOfBirth);
        json.addProperty(GENDER, gender);
        json.addProperty(PHONE, phoneNumber);
        json.addProperty(CITY, city);
        json.addProperty(CITY_AREA, cityArea);
        json.addProperty(ADDRESS, address);
        json.addProperty(PLATFORM, platform);
        json.addProperty(HASHED_PASSWORD, hashedPassword);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        json.addProperty(VERSION, version);
        return json;
    }

    /**
     * The redemption code goes in as a string next to member_id and platform, with no check on its
     * format.
     */
    public static JsonObject toJsonObjectForApplyRedemption(long memberId, String redemptionCode, String platform) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(REDEMPTION_CODE, redemptionCode);
        json.addProperty(PLATFORM, platform);
        return json;
    }

    /**
     * Takes the Facebook id as a long, while toJsonObjectForSignInFacebook below takes a String,
     * so facebook_user_id holds a number from one and a string from the other.
     */
    public static JsonObject toJsonObjectForSingInFacebook(long facebookUserId, String deviceToken, String version){
        JsonObject json = getEmptyJsonObject();
        json.addProperty(FACEBOOK_USER_ID, facebookUserId);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        json.addProperty(VERSION, version);
        return json;
    }
    /**
     * Mirrors the seven-argument email sign-in body key for key, with the Facebook id and access
     * token in place of email and hashed password.
     */
    public static JsonObject toJsonObjectForSignInFacebook(String facebookUserId, String facebookAccessToken, String deviceBrand, String deviceModel, String deviceId, String deviceToken, String locale) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(FACEBOOK_USER_ID, facebookUserId);
        json.addProperty(FACEBOOK_ACCESS_TOKEN, facebookAccessToken);
        json.addProperty(DEVICE_BRAND, deviceBrand);
        json.addProperty(DEVICE_MODEL, deviceModel);
        json.addProperty(DEVICE_UDID, deviceId);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        json.addProperty(LOCALE, locale);
        return json;
    }

    /**
     * The Facebook id is a long here, so it is written as a JSON number after the email string.
     */
    public static JsonObject toJsonObjectByEmailAndFacebookUserId(String email,
            long facebookUserId){
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, email);
        json.addProperty(FACEBOOK_USER_ID, facebookUserId);
        return json;
    }

    /**
     * locale is both the first parameter and the first key; it is written unconditionally, so an
     * empty locale is sent as is, unlike addLocale. The Facebook id is a String in this builder.
     */
    public static JsonObject toJsonObjectByMemberIdAndFacebookUserIdAndFacebookAccessToken(String locale, long memberId,
            String facebookUserId, String facebookAccessToken){
        JsonObject json = getEmptyJsonObject();
        json.addProperty(LOCALE, locale);
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(FACEBOOK_USER_ID, facebookUserId);
        json.addProperty(FACEBOOK_ACCESS_TOKEN, facebookAccessToken);
        return json;
    }

    /**
     * Parameter names differ from the keys: movie_resolution_id goes under resolution and
     * language_type_id under language, matching the clip and audio channel bodies. customData is
     * written as one string value, and any structure inside it is left to the caller.
     */
    public static JsonObject toJsonObjectForGetHLSPlayList(String storageHost, String fileName, long movie_id, String clip_type,
            String movie_resolution_id, String language_type_id, String deliveryMethod, String customData) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(STORAGEHOST, storageHost);
        json.addProperty(FILENAME, fileName);
        json.addProperty(MOVIE_ID, movie_id);
        json.addProperty(CLIP_TYPE, clip_type);
        json.addProperty(RESOLUTION, movie_resolution_id);
        json.addProperty(LANGUAGE, language_type_id);
        json.addProperty(DELIVERY_METHOD, deliveryMethod);
        json.addProperty(CUSTOMDATA, customData);
        return json;
    }

    /**
     * All three values are strings, ordernumber and retcode included, so numeric-looking codes
     * keep their text form.
     */
    public static JsonObject toJsonObjectForPaymentGatewayReturn(String ordernumber, String retcode, String type) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(ORDER_NUMBER, ordernumber);
        json.addProperty(RET_CODE, retcode);
        json.addProperty(TYPE, type);
        return json;
    }

    /**
     * Carries the current and the new hashed password under separate keys, after member_id.
     */
    public static JsonObject toJsonObjectForResetPassword(long memberId, String hashedPassword, String newHashedPassword) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(HASHED_PASSWORD, hashedPassword);
        json.addProperty(NEW_HASHED_PASSWORD, newHashedPassword);
        return json;
    }
    /**
     * The three InsertAppAuth overloads share member_id, action and platform as their first keys;
     * this one adds product_id.
     */
    public static JsonObject toJsonObjectForInsertAppAuth(long memberId, String action, String platform, long productId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(ACTION, action);
        json.addProperty(PLATFORM, platform);
        json.addProperty(PRODUCT_ID, productId);
        return json;
    }
    /**
     * Shortest form, with no product or order field.
     */
    public static JsonObject toJsonObjectForInsertAppAuth(long memberId, String action, String platform) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(ACTION, action);
        json.addProperty(PLATFORM, platform);
        return json;
    }
    /**
     * Adds order_id between platform and product_id, and writes creditInDebt as a string under
     * credit_in_debt.
     */
    public static JsonObject toJsonObjectForInsertAppAuth(long memberId, String action, String platform, long order_id, long productId, String creditInDebt) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(ACTION, action);
        json.addProperty(PLATFORM, platform);
        json.addProperty(ORDER_ID, order_id);
        json.addProperty(PRODUCT_ID, productId);
        json.addProperty(CREDIT_IN_DEBT, creditInDebt);
        return json;
    }
    /**
     * Pairs member_id with device_token, the key that the sign-in and platform builders also use.
     */
    public static JsonObject toJsonObjectForSignOut(long memberId, String deviceToken) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(DEVICE_TOKEN, deviceToken);
        return json;
    }

    /**
     * Writes the key argument under the JSON key literally named key.
     */
    public static JsonObject toJsonObjectForGetAppAuth(long memberId, String key) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(KEY, key);
        return json;
    }
    /**
     * Produces the same single member_id body as toJsonObjectByMemberId.
     */
    public static JsonObject toJsonObjectForUnlinkApt(long memberId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        return json;
    }

    /**
     * Both ids are longs and become JSON numbers.
     */
    public static JsonObject toJsonObjectForUnsubscribeSvod(long memberId, long subscriptionPackageId) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(MEMBER_ID, memberId);
        json.addProperty(SUBSCRIPTION_PACKAGE_ID, subscriptionPackageId);
        return json;
    }

    /**
     * The verification key is written as the given string, with no decoding or checking.
     */
    public static JsonObject toJsonObjectForVerifyAccount(String email, String verification_key) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(EMAIL, email);
        json.addProperty(VERIFICATION_KEY,verification_key);
        return json;
    }

    /**
     * The key parameter is written under ad_key, not under the KEY constant.
     */
    public static JsonObject toJsonObjectForGetInternalAdvertisement(String key) {
        JsonObject json = getEmptyJsonObject();
        json.addProperty(AD_KEY, key);
        return json;
    }
}
