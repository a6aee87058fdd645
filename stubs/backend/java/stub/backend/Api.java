// Stand-in for the app's backend, which can't be had here: the JSON calls the app makes and the
// state they work on (members, favourites, credit, rentals, codes, devices, bookmarks, orders).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stub.backend.Catalogue.Movie;
import stub.backend.Catalogue.Scheme;

/**
 * All state lives in memory in this one object. Every request goes through call(path, body), which
 * parses the body and routes by the lower-cased path. Each handler answers with an envelope whose
 * status 0 means the call was handled, even when the response's own result field reports an error.
 * Time always comes from now(), so changing clockOffset ages rentals, lots, sessions, codes and
 * app-auth keys together.
 */
public class Api {
    /**
     * Time spans in milliseconds; DAY is 86,400,000.
     */
    static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /**
     * A play session stays live for 90 s after its last report, and an app-auth key lasts 15
     * minutes.
     */
    static final long SESSION_TIMEOUT = 90 * 1000L, APP_AUTH_LIFETIME = 15 * MINUTE;

    public static class Member {
        public long id;
        public String email, passwordHash, tempPasswordHash, firstName, lastName, name, birthday, gender;
        /**
         * facebookUserId starts as the empty string, and every writer stores a trimmed, non-null
         * value, so callers test isEmpty rather than null.
         */
        public String phone, city, cityarea, address, facebookUserId = "", verificationCode;
        public boolean verified;
        public final Set<String> deviceTokens = new LinkedHashSet<String>();
        public final Set<String> devices = new LinkedHashSet<String>();
        /**
         * Maps a device id to the time of its last play report; only memberPlayControl reads it,
         * and signOut clears it.
         */
        final Map<String, Long> sessions = new HashMap<String, Long>();
        public Mail lastMail;

        String fullName() {
            // Prefers name when it is set. Otherwise it joins the first and last names, taking a
            // missing part as empty, and trims the result, so a member with only a last name gets
            // that name with no leading space.
            if (name != null && !name.isEmpty()) return name;
            return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    /** What the real service would have e-mailed: kept as state for tests to read. */
    public static class Mail {
        public final String kind, to, code, link, text;

        Mail(String kind, String to, String code, String link, String text) {
            this.kind = kind; this.to = to; this.code = code; this.link = link; this.text = text;
        }
    }

    /** A credit or movie-pass (token) lot with what is left of it and its expiry. */
    static class Lot {
        /**
         * A movieId of 0 marks a token good for any movie (see tokensFor). The amount is spent
         * down in place, so a used lot stays in the list with 0.
         */
        long id, memberId, amount, expiresAt, movieId;
        String type, name, code;
    }

    static class Rental {
        /**
         * activateBy is the deadline to start watching, and activatedAt stays 0 until the first
         * play; end() picks between them.
         */
        long id, memberId, schemeId, orderId, createdAt, activateBy, activatedAt;
    }

    static class Txn {
        /**
         * value is signed: grants are positive, and spending is negative (-1 for a movie pass,
         * minus the price for credit).
         */
        long orderId, memberId, value, time;
        String name, type, unit, status;
    }

    static class Redemption {
        /**
         * One record per member and code; applyRedemption counts these against the code's maxUses.
         */
        long memberId, time, expiresAt;
        String code, name;
    }

    static class Subscription {
        /**
         * expiresAt is pushed forward by each paid order for the same package while the
         * subscription is active.
         */
        long memberId, packageId, createdAt, expiresAt;
    }

    public static class Order {
        /**
         * ref is both the order id and the key in orders; paid flips only once, in setOrderPaid.
         */
        public long ref, memberId, itemId, amount, createdAt;
        public String kind, itemName;
        public boolean paid;
    }

    static class AppAuth {
        /**
         * action decides what createOrder sells: "SVOD" in any case means a subscription, and
         * anything else means credit.
         */
        String key, action, platform;
        long memberId, expiresAt;
    }

    final Catalogue cat;
    /**
     * Base URL put in front of every image, page and storage link with no separator, so it must
     * end with a slash.
     */
    final String root;
    final Random random = new Random();
    /**
     * Added to the system clock by now(), so expiries can be reached by changing it instead of
     * waiting.
     */
    long clockOffset;
    /**
     * Member ids start at 1001. Rentals and billing orders share the one order counter from
     * 500001. nextId numbers both lots and rentals.
     */
    long nextMemberId = 1001, nextOrderId = 500001, nextId = 1;
    final List<Member> members = new ArrayList<Member>();
    /**
     * Per member, movie ids in the order they were added; setFavourite removes before adding, so
     * adding a movie again moves it to the end.
     */
    final Map<Long, LinkedHashSet<Long>> favourites = new HashMap<Long, LinkedHashSet<Long>>();
    /**
     * The lots of all members sit in one list, and spent or expired lots are never removed;
     * readers filter by member, amount and expiry.
     */
    final List<Lot> lots = new ArrayList<Lot>();
    final List<Rental> rentals = new ArrayList<Rental>();
    final List<Txn> txns = new ArrayList<Txn>();
    final List<Redemption> redemptions = new ArrayList<Redemption>();
    final List<Subscription> subscriptions = new ArrayList<Subscription>();
    final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    final Map<String, AppAuth> appAuths = new LinkedHashMap<String, AppAuth>();
    /**
     * Keyed by "memberId|movieId|clipType", e.g. "1001|7|full_movie". getBookmark and
     * addViewHistory must build the key the same way, and a missing clip type becomes the text
     * null in both.
     */
    final Map<String, Integer> bookmarks = new HashMap<String, Integer>();
    /**
     * Copies of the request bodies of addViewHistory, each stamped with its time.
     */
    final List<JsonObject> viewHistory = new ArrayList<JsonObject>();

    Api(Catalogue cat, String root) {
        this.cat = cat;
        this.root = root;
        // Seeds are added in catalogue order, so the first seed gets id 1001. Seed passwords are
        // plain text and are hashed with clientHash, so the hash the app sends at sign-in matches.
        for (Catalogue.SeedMember s : cat.members) {
            Member m = new Member();
            m.id = nextMemberId++;
            m.email = s.email;
            m.passwordHash = clientHash(s.password);
            m.firstName = s.firstName; m.lastName = s.lastName; m.birthday = s.birthday; m.gender = s.gender;
            m.phone = s.phone; m.city = s.city; m.cityarea = s.cityarea; m.address = s.address;
            m.facebookUserId = s.facebookUserId == null ? "" : s.facebookUserId;
            m.verified = s.verified;
            members.add(m);
            // Only a positive amount makes a lot, so a seed with no credit starts with an empty
            // balance; the lot has no movie and a far expiry date.
            if (s.credits > 0) addLot(m, "credit", "Welcome credit", null, s.credits, parseDate("2099/12/31"), 0);
        }
    }

    // ---------------------------------------------------------------- dispatch

    JsonObject call(String path, String bodyText) {
        JsonObject b;
        try {
            // A missing or empty body is treated as {}. A body that fails to parse, or is not an
            // object, gets status 1 before any routing.
            JsonElement e = JsonParser.parseString(bodyText == null || bodyText.isEmpty() ? "{}" : bodyText);
            if (!e.isJsonObject()) return fail(1, "The request body must be a JSON object.");
            b = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(1, "Malformed JSON: " + e.getMessage());
        }
        // Paths match without regard to case, so "Member/SignIn" reaches signIn. An unknown path
        // gets status 404 inside the usual envelope.
        switch (path.toLowerCase()) {
            case "config/getappconfig": return getAppConfig(b);
            case "layout/getinternaladvertisement": return getInternalAdvertisement(b);
            case "layout/getlandingbannerv2": return getLandingBanner(b);
            case "layout/getlandingcollection": return getLandingCollection(b);
            case "movie/getmenu": return ok(obj("menu_list", menu()));
            case "member/register": return register(b);
            case "member/verifyaccount": return verifyAccount(b);
            case "member/resendverificationemail": return resendVerification(b);
            case "member/forgetpasswordrequest": return forgetPassword(b);
            case "member/signin": return signIn(b);
            case "member/signinfacebook": return signInFacebook(b);
            case "member/associatefacebook": return associateFacebook(b);
            case "member/resendassociatefacebookverificationemail": return resendAssociateFacebook(b);
            case "member/getmemberinfo": return getMemberInfo(b);
            case "member/resetpassword": return resetPassword(b);
            case "member/updateaddress": return updateAddress(b);
            case "member/updatephone": return updatePhone(b);
            case "member/signout": return signOut(b);
            case "member/insertappauth": return insertAppAuth(b);
            case "member/getmembercredit": return getMemberCredit(b);
            case "credit/getaccountbalance": return getAccountBalance(b);
            case "movie/getcollectiondetail": return getCollectionDetail(b);
            case "movie/getmovielist": return getMovieList(b);
            case "movie/getmoviedetail": return getMovieDetail(b);
            case "movie/getfavouritemovielist": return getFavouriteMovieList(b);
            case "movie/addfavouritemovie": return setFavourite(b, true);
            case "movie/removefavouritemovie": return setFavourite(b, false);
            case "movie/getrentedmovielist": return getRentedMovieList(b);
            case "promotioncampaign/getpromotioncampaign": return getPromotionCampaign(b);
            case "promotioncampaign/applyredemption": return applyRedemption(b);
            case "promotioncampaign/getredemptionrecord": return getRedemptionRecord(b);
            case "svod/getsvodlist": return getSvodList(b);
            case "payment/addoneoffpaymenttransaction": return addOneOffPayment(b);
            case "payment/getpaymenttransactionrecord": return getTransactionRecord(b);
            case "playback/startplaypreparation": return startPlayPreparation(b);
            case "playback/checkdevice": return checkDevice(b, false);
            case "playback/registerdevice": return checkDevice(b, true);
            case "playback/memberplaycontrol": return memberPlayControl(b);
            case "playback/getbookmark": return getBookmark(b);
            case "playback/addviewhistory": return addViewHistory(b);
            case "playback/getaudiochannellist": return getAudioChannelList(b);
            case "playback/getmoviesubtitlelist": return getSubtitleList(b);
            case "playback/getmovieclip": return getMovieClip(b);
            case "playback/gethlsplaylist": return getHlsPlaylist(b);
            default: return fail(404, "No such call: " + path);
        }
    }

    // ---------------------------------------------------------------- config and layout

    JsonObject getAppConfig(JsonObject b) {
        Catalogue.Config c = cat.config;
        // A missing or unparsable version counts as 0, which is below any positive minimum and so
        // forces an update.
        long version = num(b, "version", 0);
        boolean force = version < c.minVersionCode;
        boolean newer = version < c.latestVersionCode;
        boolean blocked = c.blockedCountries.contains(c.callerCountry);
        // Only one message is sent, chosen in this order: forced update, then geolocation block,
        // then optional update. E.g. version 5 with a minimum of 3, latest 7 and a blocked caller
        // country gives the block message while is_available_update is still 1.
        String message = force ? c.forceUpdateMessage : blocked ? c.geolocationBlockMessage : newer ? c.updateMessage : "";
        JsonObject conf = obj("platform_type", str(b, "platform"), "latest_version_name", c.latestVersionName,
                "latest_version_code", c.latestVersionCode, "approver_version_code", c.minVersionCode,
                "is_available_update", newer ? 1 : 0, "is_force_update", force ? 1 : 0,
                "geolocation_block", blocked ? 1 : 0, "message", message,
                "privacy_url", root + "privacy", "about_url", root + "about",
                "contact_url", root + "contact", "purchase_url", root + "payment/AppAuth");
        // The config is sent as an array with one element.
        JsonArray list = new JsonArray();
        list.add(conf);
        return ok(obj("Config", list));
    }

    JsonObject getInternalAdvertisement(JsonObject b) {
        String key = str(b, "ad_key");
        for (Catalogue.Advertisement a : cat.advertisements) {
            // The key match ignores case. With no match the response is an empty object with
            // status 0, not an error.
            if (a.adKey.equalsIgnoreCase(key == null ? "" : key)) {
                return ok(obj("img_link", root + "img/ad/" + a.adKey + ".png", "external_link", absolute(a.externalLink)));
            }
        }
        return ok(new JsonObject());
    }

    JsonObject getLandingBanner(JsonObject b) {
        return ok(obj("banner_list_top", banners("top"), "banner_list_middle", banners("middle")));
    }

    JsonArray banners(String position) {
        JsonArray list = new JsonArray();
        for (Catalogue.Banner x : cat.banners) {
            if (!x.position.equalsIgnoreCase(position)) continue;
            // Only external_url banners have their value made absolute; other types pass the value
            // unchanged. Collection pages reuse this method with the position "collection-<id>".
            String value = "external_url".equalsIgnoreCase(x.type) ? absolute(x.value) : x.value;
            list.add(obj("banner_image", root + "img/banner/" + x.id + ".png", "banner_type", x.type,
                    "banner_value", value, "movie_id", x.movieId));
        }
        return list;
    }

    JsonObject getLandingCollection(JsonObject b) {
        Member who = memberOrNull(b);
        JsonArray list = new JsonArray();
        for (long id : cat.homeCollections) {
            Catalogue.Collection c = cat.collection(id);
            // Ids in homeCollections with no matching collection are skipped. Unlike
            // getCollectionDetail, these movies are not filtered by shelf dates; the member, if
            // known, only sets the favourite, rented and promotion flags.
            if (c != null) list.add(obj("collection_id", c.id, "collection_name", c.name, "movie_list", movies(cat.moviesOf(c), who)));
        }
        return ok(obj("collection_list", list));
    }

    JsonArray menu() {
        JsonArray list = new JsonArray();
        for (Catalogue.Collection c : cat.collections) {
            // Only collections with a menuType appear; getSvodList filters this same list down to
            // menus of type "genre".
            if (c.menuType != null) list.add(obj("menu_type", c.menuType, "menu_name", c.name, "collection_id", c.id));
        }
        return list;
    }

    // ---------------------------------------------------------------- members

    JsonObject register(JsonObject b) {
        String email = trim(str(b, "email"));
        String hash = str(b, "hashed_password");
        String fb = trim(str(b, "facebook_user_id"));
        if (email.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return result("error", "Please enter a valid e-mail address.");
        // The password arrives already hashed by the app and is stored as given.
        if (hash == null || hash.isEmpty()) return result("error", "Please enter a password.");
        // The duplicate check trims the address and ignores case, as memberByEmail does.
        if (memberByEmail(email) != null) return result("error", "This e-mail address is already registered.");
        // An empty Facebook id is allowed, because memberByFacebook never matches one.
        if (!fb.isEmpty() && memberByFacebook(fb) != null)
            return result("error", "This Facebook account is already linked to another member.");
        Member m = new Member();
        m.id = nextMemberId++;
        m.email = email;
        m.passwordHash = hash;
        m.firstName = str(b, "first_name");
        m.lastName = str(b, "last_name");
        m.name = str(b, "name");
        String birthday = str(b, "birthday");
        // Birthdays are stored with slashes, so "1990-01-31" becomes "1990/01/31".
        m.birthday = birthday == null ? null : birthday.replace('-', '/');
        m.gender = str(b, "gender");
        m.phone = str(b, "phone");
        m.city = str(b, "city");
        m.cityarea = str(b, "cityarea");
        m.address = str(b, "address");
        m.facebookUserId = fb;
        members.add(m);
        // A new member starts unverified and cannot sign in until verifyAccount receives the
        // mailed code.
        sendVerification(m);
        JsonObject r = obj("result", "ok", "member_id", m.id,
                "display_message", "Registration completed. Please check your e-mail to verify your account.");
        return ok(r);
    }

    void sendVerification(Member m) {
        // Each call makes a new 8-character code that replaces the last one, so only the newest
        // link verifies. The mail is only kept in lastMail.
        m.verificationCode = randomCode(8);
        String link = cat.verificationLink + "?email=" + enc(m.email) + "&verify=" + m.verificationCode;
        m.lastMail = new Mail("verification", m.email, m.verificationCode, link, "Open this link to verify your account: " + link);
    }

    JsonObject verifyAccount(JsonObject b) {
        Member m = memberByEmail(str(b, "email"));
        if (m == null) return ok(obj("result", "error", "display_message", "This e-mail address is not registered."));
        // Every outcome is sent with status 0, and result tells success from failure. Once
        // verified, the code is cleared, so opening the same link again takes the already-verified
        // branch and still answers ok.
        JsonObject r = obj("member_id", m.id);
        if (m.verified) {
            r.addProperty("result", "ok");
            r.addProperty("display_message", "Your account is already verified.");
        } else if (m.verificationCode != null && m.verificationCode.equals(str(b, "verification_key"))) {
            m.verified = true;
            m.verificationCode = null;
            r.addProperty("result", "ok");
            r.addProperty("display_message", "Your account has been verified. You can sign in now.");
        } else {
            r.addProperty("result", "error");
            r.addProperty("display_message", "This verification link is not valid.");
        }
        return ok(r);
    }

    JsonObject resendVerification(JsonObject b) {
        Member m = memberByEmail(str(b, "email"));
        if (m == null) return result("error", "This e-mail address is not registered.");
        if (m.verified) return result("error", "This account is already verified.");
        sendVerification(m);
        return result("ok", "We have sent the verification e-mail to " + m.email + " again.");
    }

    JsonObject forgetPassword(JsonObject b) {
        Member m = memberByEmail(str(b, "email"));
        if (m == null) return result("error", "This e-mail address is not registered.");
        String temp = randomCode(8);
        // Only the hash of the temporary password is stored, made the same way the app hashes what
        // the user types. The old password still works until one of the two is used.
        m.tempPasswordHash = clientHash(temp);
        m.lastMail = new Mail("password", m.email, temp, null, "Your temporary password is " + temp);
        return result("ok", "We have sent a temporary password to " + m.email + ".");
    }

    JsonObject signIn(JsonObject b) {
        Member m = memberByEmail(str(b, "email"));
        String hash = str(b, "hashed_password");
        // The password is checked before verification, so a wrong password and an unverified
        // account give different messages.
        if (m == null || hash == null || !(hash.equals(m.passwordHash) || hash.equals(m.tempPasswordHash)))
            return result("error", "The e-mail address or password is incorrect.");
        if (!m.verified) return result("error", "Please verify your e-mail address before signing in.");
        // Signing in with the temporary password makes it the password and drops the old one.
        if (hash.equals(m.tempPasswordHash)) {
            m.passwordHash = hash;
            m.tempPasswordHash = null;
        }
        String token = str(b, "device_token");
        // Device tokens are kept in a set, so repeated sign-ins on one device store it once.
        if (token != null && !token.isEmpty()) m.deviceTokens.add(token);
        return ok(obj("result", "ok", "member_id", m.id, "facebook_user_id", m.facebookUserId,
                "display_message", "Welcome, " + m.fullName()));
    }

    JsonObject signInFacebook(JsonObject b) {
        Member m = memberByFacebook(trim(str(b, "facebook_user_id")));
        if (m == null)
            return result("error", "This Facebook account is not linked to a member. Please register, or sign in and link it.");
        if (!m.verified) return result("error", "Please verify your e-mail address before signing in.");
        String token = str(b, "device_token");
        if (token != null && !token.isEmpty()) m.deviceTokens.add(token);
        JsonObject r = obj("result", "ok", "member_id", m.id, "display_message", "Welcome, " + m.fullName());
        // facebook_user_id is sent as a number only when the id has 1 to 18 digits, which always
        // fits in a long; otherwise the field is left out.
        if (m.facebookUserId.matches("\\d{1,18}")) r.addProperty("facebook_user_id", Long.parseLong(m.facebookUserId));
        return ok(r);
    }

    JsonObject associateFacebook(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        String fb = trim(str(b, "facebook_user_id"));
        if (fb.isEmpty()) return result("error", "No Facebook account was given.");
        Member other = memberByFacebook(fb);
        // Linking the same id again is accepted. A different id on either side is refused, so this
        // call can't move a link between members or accounts.
        if (other != null && other != m)
            return result("error", "This Facebook account is already linked to another member.");
        if (!m.facebookUserId.isEmpty() && !m.facebookUserId.equals(fb))
            return result("error", "Your account is already linked to another Facebook account.");
        m.facebookUserId = fb;
        return ok(obj("result", "ok", "facebook_user_id", fb, "display_message", "Your Facebook account is now linked."));
    }

    JsonObject resendAssociateFacebook(JsonObject b) {
        Member m = memberByEmail(str(b, "email"));
        if (m == null) return result("error", "This e-mail address is not registered.");
        // No mail is sent: the call only reports whether the member already has a link.
        if (!m.facebookUserId.isEmpty()) return result("ok", "Your Facebook account is already linked.");
        return result("error", "No Facebook link is waiting for confirmation for this e-mail address.");
    }

    JsonObject getMemberInfo(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        JsonArray subs = new JsonArray();
        // Lists every subscription the member ever had, expired ones included, with its status
        // worked out against now().
        for (Subscription s : subscriptions) {
            if (s.memberId != m.id) continue;
            Catalogue.SvodPackage p = cat.svodPackage(s.packageId);
            boolean active = s.expiresAt > now();
            // A package that is no longer in the catalogue shows an empty name.
            subs.add(obj("subscription_package_name", p == null ? "" : p.name,
                    "auto_recurring_status", active ? "Active" : "Expired",
                    "auto_recurring_message", (active ? "Valid until " : "Ended on ") + date(s.expiresAt),
                    "create_datetime", dateTime(s.createdAt)));
        }
        return ok(obj("member_id", m.id, "email", m.email, "name", m.fullName(), "first_name", m.firstName,
                "last_name", m.lastName, "birthday", m.birthday, "gender", m.gender, "phone", m.phone, "city", m.city,
                "cityarea", m.cityarea, "address", m.address, "facebook_user_id", m.facebookUserId, "subscription", subs));
    }

    JsonObject resetPassword(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        String oldHash = str(b, "hashed_password"), newHash = str(b, "new_hashed_password");
        // The current password may be the temporary one, and a successful change clears it.
        if (oldHash == null || !(oldHash.equals(m.passwordHash) || oldHash.equals(m.tempPasswordHash)))
            return result("error", "The current password is incorrect.");
        if (newHash == null || newHash.isEmpty()) return result("error", "Please enter a new password.");
        m.passwordHash = newHash;
        m.tempPasswordHash = null;
        return result("ok", "Your password has been changed.");
    }

    JsonObject updateAddress(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        // All three fields are overwritten, so one left out of the request becomes null.
        m.city = str(b, "city");
        m.cityarea = str(b, "cityarea");
        m.address = str(b, "address");
        return ok(obj("result", "Your address has been updated."));
    }

    JsonObject updatePhone(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        String phone = trim(str(b, "phone"));
        // Allows 6 to 20 digits, plus signs, hyphens and spaces, so "+1 555 0100" passes. A
        // failure still has status 0, with the message in result.
        if (!phone.matches("[0-9+\\- ]{6,20}")) return ok(obj("result", "Please enter a valid phone number."));
        m.phone = phone;
        return ok(obj("result", "Your phone number has been updated."));
    }

    JsonObject signOut(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        // Removes only the given device token but ends every play session of the member.
        m.deviceTokens.remove(str(b, "device_token"));
        m.sessions.clear();
        return ok(obj("result", "ok"));
    }

    JsonObject insertAppAuth(JsonObject b) {
        Member m = memberOrNull(b);
        // An unknown member gets status 2 here, with a message asking them to sign in rather than
        // unknownMember's.
        if (m == null) return fail(2, "Please sign in first.");
        AppAuth a = new AppAuth();
        a.key = randomCode(16);
        a.memberId = m.id;
        a.action = str(b, "action");
        a.platform = str(b, "platform");
        // The key lasts APP_AUTH_LIFETIME from now; expired keys are not removed, and appAuth
        // rejects them.
        a.expiresAt = now() + APP_AUTH_LIFETIME;
        appAuths.put(a.key, a);
        return ok(obj("key", a.key, "expiry_datetime", dateTime(a.expiresAt)));
    }

    AppAuth appAuth(long memberId, String key) {
        AppAuth a = key == null ? null : appAuths.get(key);
        // Returns the record only for the member who made it and before it expires; otherwise
        // null.
        return a != null && a.memberId == memberId && a.expiresAt > now() ? a : null;
    }

    // ---------------------------------------------------------------- credit and records

    JsonObject getMemberCredit(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        // The sum of the member's unexpired credit lots, not counting movie-pass tokens.
        return ok(obj("credit", balance(m.id, "credit")));
    }

    JsonObject getAccountBalance(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        JsonArray list = new JsonArray();
        // Both lot types are listed, soonest expiry first. Each movie-pass token is its own lot of
        // 1, so three passes give three rows.
        for (Lot l : usableLots(m.id, null)) {
            boolean token = l.type.equals("token");
            list.add(obj("type", l.type, "name", l.name, "amount", l.amount, "unit", token ? "movie pass" : "credits",
                    "expiry_date", date(l.expiresAt)));
        }
        return ok(obj("balance_list", list));
    }

    JsonObject getTransactionRecord(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        JsonArray list = new JsonArray();
        // Walks the list backwards, so the newest record comes first.
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.memberId == m.id) list.add(obj("order_id", t.orderId, "transaction_name", t.name, "transaction_type", t.type,
                    "transaction_value", t.value, "transaction_unit", t.unit, "status_message", t.status,
                    "transaction_date", dateTime(t.time)));
        }
        return ok(obj("transaction_record_list", list));
    }

    JsonObject getRedemptionRecord(JsonObject b) {
        Member m = memberOrNull(b);
        if (m == null) return unknownMember();
        JsonArray list = new JsonArray();
        for (int i = redemptions.size() - 1; i >= 0; i--) {
            Redemption r = redemptions.get(i);
            if (r.memberId == m.id) list.add(obj("redemption_name", r.name, "redemption_code", r.code,
                    "redemption_date", dateTime(r.time), "redemption_expiry_date", dateTime(r.expiresAt)));
        }
        return ok(obj("redemption_item_list", list));
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject getCollectionDetail(JsonObject b) {
        // A missing id becomes -1, which finds no collection. Unlike the landing page, movies
        // outside their shelf dates are left out here.
        Catalogue.Collection c = cat.collection(num(b, "collection_id", -1));
        if (c == null) return fail(2, "No such collection.");
        List<Movie> list = new ArrayList<Movie>();
        for (Movie m : cat.moviesOf(c)) if (onShelf(m)) list.add(m);
        return ok(obj("movie_list", movies(list, memberOrNull(b)), "banner_list", banners("collection-" + c.id)));
    }

    JsonObject getMovieList(JsonObject b) {
        String keyword = trim(str(b, "keyword")).toLowerCase();
        JsonArray list = new JsonArray();
        for (Movie m : cat.movies) {
            // An empty keyword returns no movies rather than all of them.
            if (keyword.isEmpty() || !onShelf(m)) continue;
            // Fields are joined with newlines, so a keyword matches within one field and can't run
            // across two. The test is a plain lower-cased substring search.
            String text = (m.title + "\n" + m.titleEn + "\n" + m.director + "\n" + m.mainCast).toLowerCase();
            if (!text.contains(keyword)) continue;
            // SD and HD posters point to the same image.
            list.add(obj("movie_id", m.id, "title", m.title, "director_list", m.director, "main_actor_list", m.mainCast,
                    "synopsis", m.synopsis, "poster_sd_v", poster(m, "v"), "poster_sd_h", poster(m, "h"),
                    "poster_hd_v", poster(m, "v"), "poster_hd_h", poster(m, "h")));
        }
        return ok(obj("movie_list", list));
    }

    JsonObject getMovieDetail(JsonObject b) {
        Movie m = cat.movie(num(b, "movie_id", -1));
        if (m == null || !onShelf(m)) return fail(2, "No such movie.");
        Member who = memberOrNull(b);
        String platform = str(b, "platform");
        JsonArray schemes = new JsonArray();
        for (Scheme s : m.schemes) {
            // entitlement gives -1 when the member cannot play the scheme.
            long left = entitlement(who, s);
            JsonObject j = obj("playable", 1, "platformCompatible", s.compatible(platform) ? 1 : 0, "movie_id", m.id,
                    "movie_title", m.title, "movie_title_en", m.titleEn, "product_type", s.type, "resolution", s.resolution,
                    "price", 0, "credit", s.credit, "discounted_price", 0, "discounted_credit", s.discountedCredit,
                    "flattened_movie_sales_scheme_id", s.id, "resoultion_id", resolutionId(s.resolution),
                    "clip_type", s.clipType, "delivery_method", "hls", "entitled", left >= 0 ? 1 : 0, "product_id", s.id);
            // remain_min holds text from remaining(), such as "3 days", and is sent only for an
            // entitled tvod scheme.
            if (left >= 0 && "tvod".equals(s.type)) j.addProperty("remain_min", remaining(left));
            schemes.add(j);
        }
        JsonArray svod = new JsonArray();
        // SVOD packages are listed when they contain this movie.
        for (Catalogue.SvodPackage p : cat.svodPackages) if (p.movies.contains(m.id)) svod.add(svodJson(p, who));
        List<Movie> recommended = new ArrayList<Movie>();
        for (Movie o : cat.movies) {
            // Recommends other movies on shelf that share at least one genre with this one, in
            // catalogue order.
            if (o != m && onShelf(o) && !Collections.disjoint(o.genres, m.genres)) recommended.add(o);
        }
        Catalogue.Campaign campaign = campaignFor(m);
        JsonObject r = obj("movie_id", m.id, "movie_title", m.title, "movie_poster", poster(m, "v"), "synopsis", m.synopsis,
                "censorship", m.censorship, "duration", m.duration, "director", m.director, "main_cast", m.mainCast,
                "studio", m.studio, "audio", languages(m.audio), "subtitle", languages(m.subtitles),
                "genre", String.join(", ", m.genres), "copyright", m.copyright, "release_year", String.valueOf(m.releaseYear),
                "on_shelf_date", m.onShelf, "off_shelf_date", m.offShelf, "is_favourite", isFavourite(who, m) ? 1 : 0,
                "promotion_event_id", campaign == null ? 0 : campaign.id, "sales_scheme_list", schemes,
                "has_trailer", m.firstScheme("trailer") != null ? 1 : 0, "recommended_list", movies(recommended, who),
                "uab_list", new JsonArray(), "merchandise_list", new JsonArray(), "svod_list", svod);
        // free_rental_list is sent only for free-trial movies and a known member.
        if (m.freeTrial && who != null) r.add("free_rental_list", freeRental(who, m));
        return ok(r);
    }

    JsonArray freeRental(Member who, Movie m) {
        // Always answers with one entry: an error if the member already rents the movie, or has no
        // usable token or the movie has no tvod scheme. Otherwise the entry offers the token that
        // expires soonest (tokensFor keeps usableLots' order) and counts all tokens that fit the
        // movie.
        JsonArray list = new JsonArray();
        Scheme tvod = m.firstScheme("tvod");
        if (activeRental(who.id, m.id) != null) {
            list.add(obj("result", "error", "action", "movie_in_rental_collection", "movie_id", m.id));
            return list;
        }
        List<Lot> tokens = tokensFor(who.id, m.id);
        if (tokens.isEmpty() || tvod == null) {
            list.add(obj("result", "error", "action", "no_token", "movie_id", m.id));
            return list;
        }
        Lot t = tokens.get(0);
        list.add(obj("result", "ok", "product_type", "free_rental", "movie_id", m.id, "movie_title", m.title,
                "movie_title_en", m.titleEn, "product_id", tvod.id, "flattened_movie_sales_scheme_id", tvod.id,
                "resolution", tvod.resolution, "clip_type", tvod.clipType, "delivery_method", "hls", "platformCompatible", 1,
                "redemption_id", t.id, "redemption_code", t.code, "redemption_name", t.name, "redemption_type", "token",
                "redemption_available_count", tokens.size()));
        return list;
    }

    JsonObject getFavouriteMovieList(JsonObject b) {
        Member who = memberOrNull(b);
        if (who == null) return unknownMember();
        List<Movie> list = new ArrayList<Movie>();
        LinkedHashSet<Long> ids = favourites.get(who.id);
        // Inserting at index 0 reverses the set, so the movie added last comes first.
        if (ids != null) for (long id : ids) list.add(0, cat.movie(id));
        return ok(obj("movie_list", movies(list, who)));
    }

    JsonObject setFavourite(JsonObject b, boolean add) {
        Member who = memberOrNull(b);
        Movie m = cat.movie(num(b, "movie_id", -1));
        if (who == null || m == null) return fail(2, who == null ? "Unknown member." : "No such movie.");
        LinkedHashSet<Long> ids = favourites.get(who.id);
        if (ids == null) favourites.put(who.id, ids = new LinkedHashSet<Long>());
        // Removing a movie that isn't a favourite still answers ok; adding one already there moves
        // it to the newest end.
        ids.remove(m.id);
        if (add) ids.add(m.id);
        return ok(obj("result", "ok", "is_favourite", add ? 1 : 0));
    }

    JsonObject getRentedMovieList(JsonObject b) {
        Member who = memberOrNull(b);
        if (who == null) return unknownMember();
        JsonArray list = new JsonArray();
        for (int i = rentals.size() - 1; i >= 0; i--) {
            Rental r = rentals.get(i);
            // A rental drops out once end() has passed, whether that is the start-by deadline or
            // the end of the watch window. The backward walk puts the newest rental first.
            if (r.memberId != who.id || end(r) <= now()) continue;
            JsonObject j = movieJson(cat.scheme(r.schemeId).movie, who);
            j.addProperty("is_activated", r.activatedAt > 0 ? 1 : 0);
            j.addProperty("remaining_watch_time", remaining(end(r) - now()));
            list.add(j);
        }
        JsonArray applied = new JsonArray();
        List<Movie> svodMovies = new ArrayList<Movie>();
        for (Catalogue.SvodPackage p : cat.svodPackages) {
            if (activeSubscription(who, p.id) == null) continue;
            applied.add(svodJson(p, who));
            // A movie found in two active packages is listed twice.
            for (long id : p.movies) svodMovies.add(cat.movie(id));
        }
        // est_list is always empty.
        return ok(obj("movie_list", list, "est_list", new JsonArray(),
                "svod", obj("applied_svod", applied, "svod_movie_list", movies(svodMovies, who))));
    }

    JsonObject getPromotionCampaign(JsonObject b) {
        long only = num(b, "campaign_id", 0);
        List<Catalogue.Campaign> active = new ArrayList<Catalogue.Campaign>();
        for (Catalogue.Campaign c : cat.campaigns) if (activeCampaign(c)) active.add(c);
        // Lower priority values come first; the sort is stable, so ties keep catalogue order.
        Collections.sort(active, (x, y) -> Long.compare(x.priority, y.priority));
        JsonArray list = new JsonArray();
        for (int i = 0; i < active.size(); i++) {
            Catalogue.Campaign c = active.get(i);
            if (only > 0 && c.id != only) continue;
            Movie m = cat.movie(c.movieId);
            // RN is the rank among all active campaigns and is counted before the campaign_id
            // filter, so asking for one campaign can return RN 3.
            list.add(obj("campaign_id", c.id, "RN", i + 1, "campaign_name", c.name, "campaign_desc", c.desc,
                    "campaign_url", root + "about", "campaign_image", root + "img/campaign/" + c.id + ".png",
                    "effective_datetime", c.effective, "expiry_datetime", c.expiry, "listing_priority", c.priority,
                    "movie_id", c.movieId, "movie_title", m == null ? null : m.title, "movie_title_en", m == null ? null : m.titleEn));
        }
        return ok(obj("promotion_campaign_list", list));
    }

    JsonObject getSvodList(JsonObject b) {
        Member who = memberOrNull(b);
        JsonArray list = new JsonArray();
        for (Catalogue.SvodPackage p : cat.svodPackages) list.add(svodJson(p, who));
        JsonArray genres = new JsonArray();
        // Only the genre menus are sent alongside the packages.
        for (JsonElement e : menu()) if ("genre".equals(e.getAsJsonObject().get("menu_type").getAsString())) genres.add(e);
        return ok(obj("menu_list", genres, "svod_list", list));
    }

    // ---------------------------------------------------------------- redemption and rental

    JsonObject applyRedemption(JsonObject b) {
        Member who = memberOrNull(b);
        if (who == null) return redemptionError("Please sign in to redeem a code.");
        String text = trim(str(b, "redemption_code"));
        Catalogue.Code c = cat.code(text);
        if (c == null) return redemptionError("The code " + text + " is not valid.");
        // A code's expiry date counts through its whole day, until the midnight that ends it.
        if (parseDate(c.expiry) + DAY <= now()) return redemptionError("The code " + c.code + " has expired.");
        int used = 0;
        // One pass both refuses a member's second use of a code (compared without case) and counts
        // other members' uses. A maxUses of 0 means no limit.
        for (Redemption r : redemptions) {
            if (!r.code.equalsIgnoreCase(c.code)) continue;
            if (r.memberId == who.id) return redemptionError("You have already used the code " + c.code + ".");
            used++;
        }
        if (c.maxUses > 0 && used >= c.maxUses) return redemptionError("The code " + c.code + " has been fully redeemed.");
        // Granted lots last validDays from now but never past one second before the end of the
        // code's expiry day. E.g. with validDays 30 and the code expiring in 10 days, they last
        // about 10 days.
        long expires = Math.min(now() + c.validDays * DAY, parseDate(c.expiry) + DAY - 1000);
        boolean pass = "movie_pass".equals(c.type);
        // A movie pass of amount 3 makes three lots of 1 each, so each rental spends one whole
        // lot; credit makes one lot of the full amount.
        for (int i = 0; i < (pass ? c.amount : 1); i++)
            addLot(who, pass ? "token" : "credit", c.name, c.code, pass ? 1 : c.amount, expires, c.movieId);
        Redemption r = new Redemption();
        r.memberId = who.id; r.code = c.code; r.name = c.name; r.time = now(); r.expiresAt = expires;
        redemptions.add(r);
        // Redemptions record order id 0, since no order is made.
        addTxn(who.id, 0, "Redeemed " + c.code + ": " + c.name, pass ? "token" : "credit", c.amount, pass ? "movie pass" : "credits");
        JsonObject j = obj("result", "ok", "success", 1, "type", pass ? "movie" : "credit", "amount", c.amount,
                "redemption_name", c.name, "redeem_datetime", dateTime(r.time), "expiry_datetime", dateTime(expires),
                "result_message", "The code " + c.code + " has been redeemed.");
        Movie m = cat.movie(c.movieId);
        if (m != null) {
            // Movie fields are added only when the code is tied to a movie in the catalogue; this
            // key is spelled movieId, unlike movie_id elsewhere.
            j.addProperty("movieId", m.id);
            j.addProperty("title", m.title);
            j.addProperty("poster_sd_v", poster(m, "v"));
            j.addProperty("poster_sd_h", poster(m, "h"));
        }
        return ok(j);
    }

    JsonObject addOneOffPayment(JsonObject b) {
        Member who = memberOrNull(b);
        if (who == null) return unknownMember();
        long redemptionId = num(b, "redemption_id", 0);
        Scheme s = cat.scheme(num(b, "product_id", -1));
        // Only tvod schemes can be rented; anything else is refused with success 0.
        if (s == null || !"tvod".equals(s.type)) return payment(0, "This movie cannot be rented.", 0);
        Movie m = s.movie;
        if (activeRental(who.id, m.id) != null) return payment(0, "You are already renting " + m.title + ".", 0);
        // The order number is taken before the pass and credit checks, so a refused payment still
        // uses one up and numbers can have gaps.
        long orderId = nextOrderId++;
        if (redemptionId > 0) {
            Lot token = null;
            // The pass must be one of the member's usable tokens for this movie, found by its lot
            // id.
            for (Lot l : tokensFor(who.id, m.id)) if (l.id == redemptionId) token = l;
            String code = str(b, "redemption_code");
            // The code is optional; when it is given, it must match the token's code, ignoring
            // case.
            if (token == null || (code != null && !code.equalsIgnoreCase(token.code)))
                return payment(0, "Your movie pass is not valid for this movie.", 0);
            // Each token lot holds 1, so setting it to 0 spends exactly one pass.
            token.amount = 0;
            addTxn(who.id, orderId, "Free rental: " + m.title, "token", -1, "movie pass");
        } else {
            long price = s.price(), have = balance(who.id, "credit");
            if (have < price)
                return payment(0, "Not enough credit: renting " + m.title + " needs " + price + " credits and you have " + have + ".", 0);
            // Spends from the lot that expires soonest first. E.g. a price of 50 with lots of 30
            // and 40 leaves 0 and 20. After the price reaches 0, the loop takes 0 from each
            // remaining lot.
            for (Lot l : usableLots(who.id, "credit")) {
                long take = Math.min(l.amount, price);
                l.amount -= take;
                price -= take;
            }
            // The record uses the full price as a negative value, whichever lots paid it.
            addTxn(who.id, orderId, "Rental: " + m.title + " (" + s.resolution.toUpperCase() + ")", "credit", -s.price(), "credits");
        }
        Rental r = new Rental();
        r.id = nextId++; r.memberId = who.id; r.schemeId = s.id; r.orderId = orderId; r.createdAt = now();
        // The start-by deadline is set here; the watch window begins only at first play (see
        // activate and end).
        r.activateBy = r.createdAt + cat.rental.daysToStart * DAY;
        rentals.add(r);
        return payment(1, "You have rented " + m.title + ". Start watching within " + cat.rental.daysToStart + " days.", orderId);
    }

    JsonObject payment(int success, String message, long orderId) {
        JsonObject j = obj("success", success, "result", success == 1 ? "ok" : "error", "display_message", message,
                "transaction_time", dateTime(now()));
        // order_id is sent only when an order was made, since refusals pass 0.
        if (orderId > 0) j.addProperty("order_id", orderId);
        return ok(j);
    }

    /** The billing page's order paid (only a test's own call does this): grants what was bought. */
    boolean setOrderPaid(long ref) {
        Order o = orders.get(ref);
        if (o == null) return false;
        // Paying an order twice grants nothing more and still returns true.
        if (o.paid) return true;
        o.paid = true;
        if ("svod".equals(o.kind)) {
            Catalogue.SvodPackage p = cat.svodPackage(o.itemId);
            // An active subscription is extended from its current expiry, otherwise a new one
            // starts at now. E.g. paying 30 days with 5 days left gives 35.
            Subscription s = activeSubscription(member(o.memberId), p.id);
            if (s == null) {
                s = new Subscription();
                s.memberId = o.memberId; s.packageId = p.id; s.createdAt = now(); s.expiresAt = now();
                subscriptions.add(s);
            }
            s.expiresAt += p.days * DAY;
            addTxn(o.memberId, o.ref, "Subscription: " + p.name, "svod", p.days, "days");
        } else {
            Catalogue.CreditPackage p = cat.creditPackage(o.itemId);
            // Bought credit lasts 365 days and is tied to no movie.
            addLot(member(o.memberId), "credit", p.name, null, p.credits, now() + 365 * DAY, 0);
            addTxn(o.memberId, o.ref, "Bought " + p.name, "credit", p.credits, "credits");
        }
        return true;
    }

    Order createOrder(AppAuth a, long itemId) {
        // Anything other than action "SVOD" (in any case) buys a credit package. An unknown
        // package id returns null before an order number is taken.
        boolean svod = "SVOD".equalsIgnoreCase(a.action);
        Order o = new Order();
        if (svod) {
            Catalogue.SvodPackage p = cat.svodPackage(itemId);
            if (p == null) return null;
            o.itemName = p.name; o.amount = p.price;
        } else {
            Catalogue.CreditPackage p = cat.creditPackage(itemId);
            if (p == null) return null;
            o.itemName = p.name; o.amount = p.price;
        }
        o.ref = nextOrderId++; o.memberId = a.memberId; o.kind = svod ? "svod" : "credit"; o.itemId = itemId;
        o.createdAt = now();
        orders.put(o.ref, o);
        return o;
    }

    // ---------------------------------------------------------------- playback

    JsonObject startPlayPreparation(JsonObject b) {
        Member who = memberOrNull(b);
        Scheme s = cat.scheme(num(b, "sales_scheme_id", -1));
        if (who == null || s == null) return ok(obj("result", "error", "is_activated", 0));
        // Playing starts the watch window of any unstarted rental of this scheme, switching its
        // end from the start-by deadline to hoursToWatch from now.
        boolean entitled = entitlement(who, s) >= 0;
        activate(who, s);
        return ok(obj("result", entitled ? "ok" : "not_entitled", "is_activated", entitled ? 1 : 0));
    }

    void activate(Member who, Scheme s) {
        for (Rental r : rentals) {
            // Only the first play sets activatedAt; later calls leave it, so the window is never
            // pushed back.
            if (r.memberId == who.id && r.schemeId == s.id && end(r) > now() && r.activatedAt == 0) r.activatedAt = now();
        }
    }

    JsonObject checkDevice(JsonObject b, boolean register) {
        Member who = memberOrNull(b);
        if (who == null) return ok(obj("result", "UNKNOWN_MEMBER"));
        Scheme s = cat.scheme(num(b, "sales_scheme_id", -1));
        String udid = trim(str(b, "device_udid"));
        // Entitlement is checked only when a scheme id is given, and it is checked before the
        // device.
        if (s != null && entitlement(who, s) < 0) return ok(obj("result", "NOT_ENTITLED"));
        if (udid.isEmpty()) return ok(obj("result", "NO_DEVICE_ID"));
        // A device already registered is always OK, even when the member is at the limit.
        if (who.devices.contains(udid)) return ok(obj("result", "OK"));
        // E.g. with a limit of 2 and two devices registered, a third gets MAX_DEVICE_COUNT_REACH
        // on both the check and the register call.
        if (who.devices.size() >= cat.deviceLimit) return ok(obj("result", "MAX_DEVICE_COUNT_REACH"));
        // A check-only call on a new device under the limit answers need_register and stores
        // nothing.
        if (!register) return ok(obj("result", "need_register"));
        who.devices.add(udid);
        return ok(obj("result", "OK"));
    }

    JsonObject memberPlayControl(JsonObject b) {
        Member who = memberOrNull(b);
        // An unknown member is always told OK.
        if (who == null) return ok(obj("status", "OK"));
        String udid = trim(str(b, "device_udid"));
        if ("Stop".equalsIgnoreCase(str(b, "control_type"))) {
            who.sessions.remove(udid);
            return ok(obj("status", "OK"));
        }
        // Allows one playing device per member. Sessions with no report for over 90 s are dropped
        // as they are met, and any other live device makes this one FAIL. The same device passes
        // and has its time refreshed.
        for (Iterator<Map.Entry<String, Long>> i = who.sessions.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<String, Long> e = i.next();
            if (now() - e.getValue() > SESSION_TIMEOUT) i.remove();
            else if (!e.getKey().equals(udid)) return ok(obj("status", "FAIL"));
        }
        who.sessions.put(udid, now());
        return ok(obj("status", "OK"));
    }

    JsonObject getBookmark(JsonObject b) {
        // Uses member_id as sent, without looking up the member, and answers 0 when nothing is
        // stored.
        Integer t = bookmarks.get(num(b, "member_id", 0) + "|" + num(b, "movie_id", 0) + "|" + str(b, "clip_type"));
        return ok(obj("time_code", t == null ? 0 : t));
    }

    JsonObject addViewHistory(JsonObject b) {
        Member who = memberOrNull(b);
        if (who == null) return ok(obj("result", "ignored"));
        // Only the last time code per member, movie and clip is kept; it is cut to an int.
        int timeCode = (int) num(b, "time_code", 0);
        bookmarks.put(who.id + "|" + num(b, "movie_id", 0) + "|" + str(b, "clip_type"), timeCode);
        // A copy is stored, so the history keeps the body as it was at this call.
        JsonObject entry = b.deepCopy();
        entry.addProperty("time", dateTime(now()));
        viewHistory.add(entry);
        return ok(obj("result", "ok"));
    }

    JsonObject getAudioChannelList(JsonObject b) {
        Movie m = cat.movie(num(b, "movie_id", -1));
        if (m == null) return fail(2, "No such movie.");
        JsonArray list = new JsonArray();
        // Lists audio languages only when clipScheme finds a full_movie scheme for the request's
        // resolution; otherwise the list is empty, with status 0.
        if (m.clipScheme("full_movie", str(b, "resolution")) != null) {
            for (String lang : m.audio) list.add(obj("clip_language", lang, "caption", cat.languageName(lang),
                    "launch_datetime", m.onShelf + " 00:00:00", "expire_datetime", m.offShelf + " 23:59:59",
                    "storage_path", root + "storage/", "blob_storage_path", root + "storage/", "file_name", "index.m3u8"));
        }
        return ok(obj("audio_channel_list", list));
    }

    JsonObject getSubtitleList(JsonObject b) {
        Movie m = cat.movie(num(b, "movie_id", -1));
        if (m == null) return fail(2, "No such movie.");
        String clip = str(b, "clip_type");
        JsonArray list = new JsonArray();
        // Only full_movie clips (compared without case) have subtitles.
        if ("full_movie".equalsIgnoreCase(clip)) {
            for (int i = 0; i < m.subtitles.size(); i++) {
                String lang = m.subtitles.get(i);
                // Ids are built from the movie id and position, so movie 42's second subtitle gets
                // 422.
                list.add(obj("movie_subtitle_id", m.id * 10 + i + 1, "movie_id", m.id, "clip_type", clip,
                        "subtitle_language", lang, "subtitle_name", cat.languageName(lang), "storage_path", root + "storage/"));
            }
        }
        return ok(obj("subtitle_list", list));
    }

    JsonObject getMovieClip(JsonObject b) {
        Movie m = cat.movie(num(b, "movie_id", -1));
        String clip = str(b, "clip_type");
        if (m == null || clip == null) return fail(2, "No such movie.");
        Scheme s = m.clipScheme(clip, str(b, "resolution"));
        // When the requested resolution has no clip, any clip of that type is used.
        if (s == null) s = m.clipScheme(clip, null);
        if (s == null) return fail(2, "No " + clip + " clip for this movie.");
        String lang = str(b, "language");
        // Only full movies have the movie's audio languages; other clips offer only en-us.
        List<String> audio = "full_movie".equals(s.clipType) ? m.audio : Collections.singletonList("en-us");
        // The requested language is lower-cased before the test. With no match or no language, the
        // first audio language is used.
        if (lang == null || !audio.contains(lang.toLowerCase())) lang = audio.get(0);
        return ok(obj("movie_clip_id", s.id, "movie_id", m.id, "clip_type", s.clipType, "clip_language", lang.toLowerCase(),
                "storage_path", root + "storage/", "file_name", "index.m3u8", "blob_storage_path", root + "storage/",
                "delivery_method", "hls"));
    }

    JsonObject getHlsPlaylist(JsonObject b) {
        Movie m = cat.movie(num(b, "movie_id", -1));
        String clip = str(b, "clip_type");
        if (m == null || clip == null || m.clipScheme(clip, null) == null) return fail(2, "No such clip.");
        // Full movies need custom_data: Base64 (the MIME decoder tolerates line breaks) of a JSON
        // object holding UserId and SalesSchemeId. Any decode or parse failure gives status 3.
        if ("full_movie".equalsIgnoreCase(clip)) {
            long memberId = 0, schemeId = 0;
            try {
                String json = new String(Base64.getMimeDecoder().decode(trim(str(b, "custom_data"))), StandardCharsets.UTF_8);
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                memberId = num(data, "UserId", 0);
                schemeId = num(data, "SalesSchemeId", 0);
            } catch (RuntimeException e) {
                return fail(3, "Bad custom data.");
            }
            Member who = member(memberId);
            Scheme s = cat.scheme(schemeId);
            // The scheme must belong to this same movie and the member must be entitled. Passing
            // this starts the rental's watch window, as startPlayPreparation does.
            if (who == null || s == null || s.movie != m || entitlement(who, s) < 0)
                return fail(3, "Not entitled to play this movie.");
            activate(who, s);
        }
        String host = str(b, "storage_host");
        // Path segments are URL-encoded with spaces as %20, and a missing one becomes an empty
        // segment, so resolution "full hd" gives "full%20hd". A given storage_host must end with a
        // slash.
        String url = (host == null ? root + "storage/" : host) + "content/" + m.id + "/" + seg(clip) + "/"
                + seg(str(b, "resolution")) + "/" + seg(str(b, "delivery_method")) + "/" + seg(str(b, "language")) + "/"
                + seg(str(b, "file_name"));
        // The clip length in seconds, from clipSeconds, is sent as a float.
        return ok(obj("hls_url", url, "duration", (float) m.clipSeconds(clip)));
    }

    // ---------------------------------------------------------------- state helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    Member member(long id) {
        // A linear search; ids start at 1001, so a missing member_id (read as 0) finds no one.
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    Member memberOrNull(JsonObject b) {
        return member(num(b, "member_id", 0));
    }

    Member memberByEmail(String email) {
        String e = trim(email);
        // Trims the given address and ignores case; stored addresses are compared as they are.
        for (Member m : members) if (m.email.equalsIgnoreCase(e)) return m;
        return null;
    }

    Member memberByFacebook(String fb) {
        // A null or empty id never matches, so members with no link can't be found through it.
        if (fb == null || fb.isEmpty()) return null;
        for (Member m : members) if (fb.equals(m.facebookUserId)) return m;
        return null;
    }

    void addLot(Member m, String type, String name, String code, long amount, long expiresAt, long movieId) {
        Lot l = new Lot();
        // Each lot takes the next shared id, which also serves as redemption_id for tokens.
        l.id = nextId++; l.memberId = m.id; l.type = type; l.name = name; l.code = code; l.amount = amount;
        l.expiresAt = expiresAt; l.movieId = movieId;
        lots.add(l);
    }

    /** Lots with something left and not expired, soonest expiry first (spent in that order). */
    List<Lot> usableLots(long memberId, String type) {
        List<Lot> list = new ArrayList<Lot>();
        for (Lot l : lots) {
            // A null type takes every type. The sort is stable, so lots with the same expiry keep
            // the order they were added in.
            if (l.memberId == memberId && l.amount > 0 && l.expiresAt > now() && (type == null || type.equals(l.type))) list.add(l);
        }
        Collections.sort(list, (x, y) -> Long.compare(x.expiresAt, y.expiresAt));
        return list;
    }

    long balance(long memberId, String type) {
        long sum = 0;
        for (Lot l : usableLots(memberId, type)) sum += l.amount;
        return sum;
    }

    List<Lot> tokensFor(long memberId, long movieId) {
        List<Lot> list = new ArrayList<Lot>();
        // Tokens with movieId 0 fit any movie; the others fit only their own.
        for (Lot l : usableLots(memberId, "token")) if (l.movieId == 0 || l.movieId == movieId) list.add(l);
        return list;
    }

    void addTxn(long memberId, long orderId, String name, String type, long value, String unit) {
        Txn t = new Txn();
        t.memberId = memberId; t.orderId = orderId; t.name = name; t.type = type; t.value = value; t.unit = unit;
        // Every record is marked Completed at the current time.
        t.status = "Completed"; t.time = now();
        txns.add(t);
    }

    long end(Rental r) {
        // Before the first play a rental lasts until activateBy. After it, the rental lasts
        // hoursToWatch from activation, even past activateBy. E.g. with 30 days to start and 48
        // hours to watch, a start on day 29 plays into day 31.
        return r.activatedAt > 0 ? r.activatedAt + cat.rental.hoursToWatch * HOUR : r.activateBy;
    }

    Rental activeRental(long memberId, long movieId) {
        for (Rental r : rentals) {
            // Returns the first live rental of any scheme of the movie, so an HD rental also marks
            // the movie as rented.
            if (r.memberId == memberId && cat.scheme(r.schemeId).movie.id == movieId && end(r) > now()) return r;
        }
        return null;
    }

    Subscription activeSubscription(Member who, long packageId) {
        // A null member has no subscription, so anonymous callers never count as subscribed.
        if (who == null) return null;
        for (Subscription s : subscriptions) {
            if (s.memberId == who.id && s.packageId == packageId && s.expiresAt > now()) return s;
        }
        return null;
    }

    /** Milliseconds the member may still play the scheme, or -1 when not entitled. */
    long entitlement(Member who, Scheme s) {
        // Trailers and previews are always playable, even by anonymous callers.
        if ("trailer".equals(s.type) || "preview".equals(s.type)) return Long.MAX_VALUE;
        if (who == null) return -1;
        long best = -1;
        for (Rental r : rentals) {
            // A rental counts only for the exact scheme rented, so renting HD does not entitle SD.
            if (r.memberId == who.id && r.schemeId == s.id && end(r) > now()) best = Math.max(best, end(r) - now());
        }
        // Active SVOD packages that hold the movie cover its tvod schemes; the longest time left
        // among all sources wins.
        if ("tvod".equals(s.type)) {
            for (Catalogue.SvodPackage p : cat.svodPackages) {
                Subscription sub = activeSubscription(who, p.id);
                if (sub != null && p.movies.contains(s.movie.id)) best = Math.max(best, sub.expiresAt - now());
            }
        }
        return best;
    }

    boolean isFavourite(Member who, Movie m) {
        return who != null && favourites.containsKey(who.id) && favourites.get(who.id).contains(m.id);
    }

    boolean onShelf(Movie m) {
        // Shelf dates are inclusive: a movie is on from local midnight of the on-shelf date until
        // the midnight that ends the off-shelf date. A bad date throws.
        return parseDate(m.onShelf) <= now() && now() < parseDate(m.offShelf) + DAY;
    }

    boolean activeCampaign(Catalogue.Campaign c) {
        // Campaign dates count the same way as shelf dates: inclusive, in local time.
        return parseDate(c.effective) <= now() && now() < parseDate(c.expiry) + DAY;
    }

    Catalogue.Campaign campaignFor(Movie m) {
        // Returns the first active campaign in catalogue order, not by priority.
        for (Catalogue.Campaign c : cat.campaigns) if (c.movieId == m.id && activeCampaign(c)) return c;
        return null;
    }

    JsonObject movieJson(Movie m, Member who) {
        return obj("movie_id", m.id, "movie_title", m.title, "movie_title_en", m.titleEn, "movie_poster", poster(m, "v"),
                "movie_poster_v", poster(m, "v"), "movie_poster_h", poster(m, "h"), "director", m.director,
                "main_cast", m.mainCast, "synopsis", m.synopsis, "is_favourite", isFavourite(who, m) ? 1 : 0,
                "is_promotion", campaignFor(m) != null ? 1 : 0,
                "is_rented", who != null && activeRental(who.id, m.id) != null ? 1 : 0,
                "release_year", m.releaseYear, "duration", m.duration, "censorship", m.censorship);
    }

    JsonArray movies(List<Movie> list, Member who) {
        JsonArray a = new JsonArray();
        for (Movie m : list) a.add(movieJson(m, who));
        return a;
    }

    JsonObject svodJson(Catalogue.SvodPackage p, Member who) {
        JsonArray movies = new JsonArray();
        for (long id : p.movies) {
            Movie m = cat.movie(id);
            movies.add(obj("movie_id", m.id, "movie_title", m.title, "movie_poster", poster(m, "v"), "studio", m.studio,
                    "genre", m.genres));
        }
        Subscription sub = activeSubscription(who, p.id);
        return obj("subscription_package_id", p.id, "subscription_package_name", p.name,
                "subscription_package_synopsis", p.synopsis, "svod_poster_hd_v", root + "img/svod/" + p.id + ".png",
                "price", p.price, "is_subscription", sub != null ? 1 : 0,
                "remain_time", sub == null ? null : remaining(sub.expiresAt - now()), "svod_movie_list", movies);
    }

    String poster(Movie m, String orientation) {
        return root + "img/poster/" + m.id + "_" + orientation + ".png";
    }

    String absolute(String link) {
        // Links starting with "http" (https included) are kept, and others get root in front. Null
        // stays null, and obj then drops the key.
        return link == null || link.startsWith("http") ? link : root + link;
    }

    String languages(List<String> codes) {
        List<String> names = new ArrayList<String>();
        for (String c : codes) names.add(cat.languageName(c));
        return String.join(", ", names);
    }

    static int resolutionId(String resolution) {
        // "hd" maps to 2 and "full hd" to 3, ignoring case; anything else, null included, maps to
        // 1.
        return "hd".equalsIgnoreCase(resolution) ? 2 : "full hd".equalsIgnoreCase(resolution) ? 3 : 1;
    }

    String randomCode(int length) {
        // 32 letters and digits without I, O, 0 and 1, so an 8-character code has 32^8, about
        // 1.1e12, values.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** The hash the app sends for a password (the client's util/PasswordHasher scheme). */
    static String clientHash(String plain) {
        try {
            // MD5 of the UTF-8 bytes, then Base64 with the padding removed.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            String b64 = Base64.getEncoder().encodeToString(md5).replace("=", "");
            // URL-encoding escapes + and / as %2B and %2F, which are then lower-cased to %2b and
            // %2f so the result matches the app's hash character for character.
            return URLEncoder.encode(b64, "utf-8").replace("%0A", "").replace("%2B", "%2b").replace("%2F", "%2f");
        } catch (Exception e) {
            // getInstance and encode declare checked exceptions, so they are rethrown unchecked
            // here.
            throw new IllegalStateException(e);
        }
    }

    static String remaining(long ms) {
        // Rounds up in the largest unit that fits: days when over 2 days, hours when over an hour,
        // otherwise minutes, and never less than 1. E.g. 50 hours gives "3 days", 47 hours gives
        // "47 hours", 90 minutes gives "2 hours", and 0 or less gives "1 minute".
        long unit = ms > 2 * DAY ? DAY : ms > HOUR ? HOUR : MINUTE;
        return plural(Math.max(1, (ms + unit - 1) / unit), unit == DAY ? "day" : unit == HOUR ? "hour" : "minute");
    }

    static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject envelope(int status, String message, JsonObject response) {
        // Status 0 with message OK marks a handled call. Failures carry no response object.
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (response != null) o.add("response", response);
        return o;
    }

    static JsonObject ok(JsonObject response) {
        return envelope(0, "OK", response);
    }

    static JsonObject fail(int status, String message) {
        return envelope(status, message, null);
    }

    static JsonObject unknownMember() {
        return fail(2, "Unknown member.");
    }

    static JsonObject result(String result, String message) {
        // Handled calls whose outcome sits in result and display_message.
        return ok(obj("result", result, "display_message", message));
    }

    static JsonObject redemptionError(String message) {
        // Redemption failures are still sent with status 0, with success 0 and the reason in
        // result_message.
        return ok(obj("result", "error", "success", 0, "result_message", message));
    }

    /** Builds an object from key/value pairs; a null value leaves its key out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // kv must alternate String keys and values.
        for (int i = 0; i < kv.length; i += 2) {
            JsonElement v = json(kv[i + 1]);
            if (v != null) o.add((String) kv[i], v);
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return null;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        // Lists become arrays element by element; a null element is added to the array as JSON
        // null.
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(json(x));
            return a;
        }
        // Any other object is sent as its toString text.
        return new JsonPrimitive(v.toString());
    }

    static JsonObject toJson(Map<String, String> fields) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Numbers and booleans come back as text, so 5 gives "5". Arrays, objects, JSON null and
        // missing keys give null.
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key, long def) {
        try {
            String s = str(o, key);
            // Parsing goes through double and truncates toward zero, so "12.9" gives 12 and "1e3"
            // gives 1000; text that isn't a number gives def.
            return s == null ? def : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String trim(String s) {
        // Null becomes the empty string, so callers can call isEmpty without a null check.
        return s == null ? "" : s.trim();
    }

    static String enc(String s) {
        // Form encoding turns spaces into +; seg swaps those for %20 for use in paths.
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String seg(String s) {
        return s == null ? "" : enc(s).replace("+", "%20");
    }

    static String date(long t) {
        // Uses the default time zone, as parseDate does.
        return new SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(t));
    }

    static String dateTime(long t) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(t));
    }

    static long parseDate(String s) {
        try {
            // Gives local midnight of the date; a bad date throws with a message naming
            // catalogue.json.
            return new SimpleDateFormat("yyyy/MM/dd").parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date in catalogue.json: " + s);
        }
    }
}
