/*
 * Stand-in for the app's backend server (which can't be had): the UsersApi endpoints:
 * version check, account check, sign-in by email/phone/Google/Facebook, sign-up, phone codes,
 * password mail, social linking, push-token removal, profile edit and password change. Answers
 * carry the field names of the lib's models under com.sydetec.pro_app.lib.model.user.
 *
 * No Google or Facebook server can be asked, so a token stands for the provider's user id: a
 * Google id_token is a JWT whose "sub" is the id (or, if not a JWT, the id itself); a Facebook
 * access_token given without facebook_user_id (connect_social) is the id itself.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import static backend.Router.json;

final class Users {

    private final Random random = new Random();

    void register(Router r) {
        r.add("GET", "new/v1/api_keys/new_version", this::newVersion);
        r.add("GET", "user/me.json", this::me);
        r.add("POST", "users/check_account.json", this::checkAccount);
        r.add("POST", "users/validate_user.json", this::validateUser);
        r.add("POST", "users/sign_up.json", this::signUp);
        r.add("POST", "users/verify/phone/preauth.json", req -> preauth(req, false));
        r.add("POST", "users/verify/voice/preauth.json", req -> preauth(req, true));
        r.add("POST", "users/verify/phone/auth.json", this::auth);
        r.add("POST", "users/forgot_password.json", this::forgotPassword);
        r.add("POST", "users/connect_social/{social_type}.json", this::connectSocial);
        r.add("POST", "users/push_notify/fcm_consumer/fcm.json", this::addFcmToken);
        r.add("DELETE", "users/push_notify/fcm_consumer.json", this::deleteFcmToken);
        r.add("POST", "user/edit_profile.json", this::editProfile);
        r.add("POST", "users/change_password.json", this::changePassword);
    }

    /** CheckNewVersionResponse: data.type 0 go on, 1 suggest an update, 2 force one. */
    Object newVersion(Router.Request req) {
        String type = req.store.versionType;
        return json("error", 0, "message", "", "data", json("type", type.matches("-?\\d+") ? Integer.valueOf(type) : type,
                "version", req.store.version, "before_note", req.store.versionNote));
    }

    /** DetailUserResponse of the signed-in user. */
    Object me(Router.Request req) {
        return detail(req.requireUser());
    }

    /**
     * UsersCheckAccountResponse. Found by the Google or Facebook id given, else by email.
     * error 0 no account, 1 account with a password, 2 account without one. is_google_user /
     * is_facebook_user: "1" when the account is linked to the id given (or, with none given, to
     * any id of that provider).
     */
    Object checkAccount(Router.Request req) {
        String googleId = req.str("google_user_id");
        String facebookId = req.str("facebook_user_id");
        Store.User u = req.store.byGoogleId(googleId);
        if (u == null) u = req.store.byFacebookId(facebookId);
        if (u == null) u = req.store.byEmail(req.str("email"));
        if (u == null) {
            return json("error", 0, "message", "account not found", "account_exist", false, "password_empty", true);
        }
        boolean noPassword = u.password.isEmpty();
        return json("error", noPassword ? 2 : 1, "message", "account exists",
                "account_exist", true,
                "password_empty", noPassword,
                "is_phone_confirmed", flag(u.phoneConfirmed),
                "is_google_user", flag(isEmpty(googleId) ? !u.googleId.isEmpty() : u.googleId.equals(googleId)),
                "is_facebook_user", flag(isEmpty(facebookId) ? !u.facebookId.isEmpty() : u.facebookId.equals(facebookId)));
    }

    /**
     * UsersValidateUserResponse. The body says how: username+passwd, phone+verify_code (from
     * auth), facebook_user_id (+access_token) or id_token (Google). error 1 wrong password or code,
     * 2 no such account, 3 no password set, 6 Facebook id not bound, 7 Google id not bound.
     */
    Object validateUser(Router.Request req) {
        Store store = req.store;
        Store.User u;
        if (req.str("passwd") != null || req.str("username") != null) {
            u = store.byEmail(req.str("username"));
            if (u == null) return validateError(2, "account not found");
            if (u.password.isEmpty()) return validateError(3, "no password set");
            if (!u.password.equals(req.str("passwd"))) return validateError(1, "wrong password");
        } else if (req.str("phone") != null) {
            u = store.byPhone(req.str("phone"));
            if (u == null) return validateError(2, "account not found");
            String verifyCode = req.str("verify_code");
            if (verifyCode == null || !u.phone.equals(store.verifiedPhones.get(verifyCode))) {
                return validateError(1, "wrong verify code");
            }
            store.verifiedPhones.remove(verifyCode);
        } else if (req.str("facebook_user_id") != null) {
            u = store.byFacebookId(req.str("facebook_user_id"));
            if (u == null) return validateError(6, "facebook account not bound");
        } else if (req.str("id_token") != null) {
            u = store.byGoogleId(googleId(req.str("id_token")));
            if (u == null) return validateError(7, "google account not bound");
        } else {
            return validateError(2, "account not found");
        }
        return json("error", 0, "checkauth", "1", "message", "", "user_id", u.id,
                "session_id", store.newSession(u), "User", brief(u));
    }

    /**
     * UserSignUpResponse from {"User": {...}} (name, email, password, phone, verify_code,
     * facebook_user_id, access_token, id_token). error 1 email taken, 2 no email and no social
     * id, 3 social id already bound.
     */
    Object signUp(Router.Request req) {
        Store store = req.store;
        JsonObject body = req.obj("User");
        String email = nz(Router.Request.str(body, "email"));
        String facebookId = nz(Router.Request.str(body, "facebook_user_id"));
        String idToken = nz(Router.Request.str(body, "id_token"));
        String googleId = idToken.isEmpty() ? "" : googleId(idToken);
        if (store.byEmail(email) != null) return signUpError(1, "email already registered");
        if (email.isEmpty() && facebookId.isEmpty() && googleId.isEmpty()) return signUpError(2, "email required");
        if (store.byFacebookId(facebookId) != null || store.byGoogleId(googleId) != null) {
            return signUpError(3, "social account already bound");
        }
        Store.User u = store.addUser(nz(Router.Request.str(body, "name")), email);
        u.password = nz(Router.Request.str(body, "password"));
        u.facebookId = facebookId;
        u.googleId = googleId;
        u.phone = nz(Router.Request.str(body, "phone"));
        String verifyCode = Router.Request.str(body, "verify_code");
        if (!u.phone.isEmpty() && u.phone.equals(store.verifiedPhones.get(verifyCode))) {
            store.verifiedPhones.remove(verifyCode);
            u.phoneConfirmed = true;
        }
        return json("error", 0, "status", "success", "user_id", u.id, "username", u.username,
                "session_id", store.newSession(u));
    }

    /**
     * UsersVerifyPhonePreauthResponse: issues a 4-digit code for the phone and answers
     * its hash. error 1 not a 09xxxxxxxx phone, 6 (is_login "1") no account has this phone,
     * 9 a second voice call within a minute. message "in_used" when another account has it.
     */
    Object preauth(Router.Request req, boolean voice) {
        Store store = req.store;
        String phone = nz(req.str("phone")).trim();
        boolean isLogin = "1".equals(req.str("is_login"));
        if (!phone.matches("09\\d{8}")) return preauthError(1, "invalid phone");
        Store.User owner = store.byPhone(phone);
        if (isLogin && owner == null) return preauthError(6, "no account has this phone");
        if (voice) {
            Long last = store.lastVoiceByPhone.get(phone);
            if (last != null && System.currentTimeMillis() - last < 60_000) return preauthError(9, "one voice call a minute");
            store.lastVoiceByPhone.put(phone, System.currentTimeMillis());
        }
        String code = String.format("%04d", random.nextInt(10000));
        String hash = Store.token();
        store.pendingCodes.put(hash, new Store.PhoneCode(phone, code));
        store.lastCodeByPhone.put(phone, code);
        boolean inUse = !isLogin && owner != null && owner != req.user();
        return json("error", 0, "message", inUse ? "in_used" : "", "hash", hash);
    }

    /**
     * UsersVerifyPhoneAuthResponse: checks the code sent under hash; error 3 wrong code. The
     * verify_code answered proves the phone once (to validateUser or signUp). With is_login not "1" and a
     * signed-in user, the phone becomes that user's confirmed phone.
     */
    Object auth(Router.Request req) {
        Store store = req.store;
        String hash = nz(req.str("hash")).trim();
        Store.PhoneCode pending = store.pendingCodes.get(hash);
        if (pending == null || !pending.code.equals(nz(req.str("otp")).trim())) {
            return json("error", 3, "message", "wrong code", "verify_code", null);
        }
        store.pendingCodes.remove(hash);
        String verifyCode = Store.token();
        store.verifiedPhones.put(verifyCode, pending.phone);
        Store.User u = req.user();
        if (u != null && !"1".equals(req.str("is_login"))) {
            for (Store.User other : store.users) if (pending.phone.equals(other.phone)) other.phoneConfirmed = false;
            u.phone = pending.phone;
            u.phoneConfirmed = true;
        }
        return json("error", 0, "message", "", "verify_code", verifyCode);
    }

    /** CommonSimpleResponse: "sends" a password-setting mail. error 1 unknown email. */
    Object forgotPassword(Router.Request req) {
        Store.User u = req.store.byEmail(req.str("email"));
        if (u == null) return json("error", 1, "message", "email not found");
        u.resetHash = Store.token();
        return json("error", 0, "message", "password mail sent");
    }

    /**
     * ConnectSocialResponse: links the signed-in user to the provider id that access_token
     * stands for. error 1 not signed in, unknown provider or no token; 2 that id belongs to
     * another account; 3 this account is linked to another id of that provider.
     */
    Object connectSocial(Router.Request req) {
        Store.User u = req.user();
        String type = req.param(0);
        String token = req.str("access_token");
        if (u == null || isEmpty(token) || !(type.equals("google") || type.equals("facebook"))) {
            return json("error", 1, "message", "cannot link this account");
        }
        boolean google = type.equals("google");
        String id = google ? googleId(token) : token;
        Store.User owner = google ? req.store.byGoogleId(id) : req.store.byFacebookId(id);
        if (owner != null && owner != u) return json("error", 2, "message", "this " + type + " account is linked to another user");
        String current = google ? u.googleId : u.facebookId;
        if (!current.isEmpty() && !current.equals(id)) return json("error", 3, "message", "this account is linked to another " + type + " account");
        if (google) u.googleId = id; else u.facebookId = id;
        return json("error", 0, "message", "linked");
    }

    /** CommonSimpleResponse: records the signed-in user's push token; error 1 without a session. */
    Object addFcmToken(Router.Request req) {
        Store.User u = req.user();
        if (u == null) return json("error", 1, "message", "not signed in");
        u.fcmTokens.add(nz(req.str("token")));
        return json("error", 0, "message", "");
    }

    /** CommonSimpleResponse: forgets the signed-in user's push token. */
    Object deleteFcmToken(Router.Request req) {
        Store.User u = req.user();
        if (u != null) u.fcmTokens.remove(nz(req.str("token")));
        return json("error", 0, "message", "");
    }

    /**
     * DetailUserResponse after applying User.full_name (the name), UserProfile.phone and
     * UserAvatar.amazon_s3_original_url to the signed-in user; null fields are left as they are.
     */
    Object editProfile(Router.Request req) {
        Store.User u = req.requireUser();
        String name = Router.Request.str(req.obj("User"), "full_name");
        String phone = Router.Request.str(req.obj("UserProfile"), "phone");
        String avatar = Router.Request.str(req.obj("UserAvatar"), "amazon_s3_original_url");
        if (name != null) u.username = name;
        if (phone != null && !phone.equals(u.phone)) {
            u.phone = phone;
            u.phoneConfirmed = false;
        }
        if (avatar != null) u.avatarUrl = avatar;
        return detail(u);
    }

    /**
     * CommonSimpleResponse: error 1 not signed in, 2 old password wrong (an account with no
     * password takes any old one), else the new password is set.
     */
    Object changePassword(Router.Request req) {
        Store.User u = req.user();
        if (u == null) return json("error", 1, "message", "user not found");
        if (!u.password.isEmpty() && !u.password.equals(req.str("old_password"))) {
            return json("error", 2, "message", "wrong password");
        }
        u.password = nz(req.str("new_password"));
        return json("error", 0, "message", "password changed");
    }

    // Answer shapes

    /** DetailUserResponse: {"User": {"User": DetailUser, "UserProfile": ..., "UserAvatar": ...}}. */
    private static Object detail(Store.User u) {
        Map<String, Object> user = json("id", u.id, "created", u.created, "modified", u.created,
                "username", u.username, "email", u.email, "phone", u.phone,
                "is_phone_confirmed", flag(u.phoneConfirmed), "is_email_confirmed", "1", "is_active", "1",
                "google_user_id", u.googleId, "is_google_connected", flag(!u.googleId.isEmpty()),
                "facebook_user_id", u.facebookId, "is_facebook_connected", flag(!u.facebookId.isEmpty()),
                "is_facebook_register", "0", "facebook_user_name", null, "last_logged_in_time", u.created,
                "latitude", "", "longitude", "", "skills_set", "", "mobile_app_time_modified", "",
                "referral_hash", "", "prohibition_service", null, "auto_quote_offer_count", 0);
        for (String zero : new String[]{"is_auto_quote_charge_fail", "quote_service_count", "quote_request_count",
                "is_identity_confirmed", "user_view_count", "quote_service_flag_count", "user_favorite_count",
                "favorited_user_count", "available_wallet_amount", "user_review_count", "mean_rating",
                "facebook_friends_count", "fb_friends_count", "quote_bid_count", "onboard_state", "is_blocked",
                "is_prohibition_service", "is_newebpay_merchant", "is_newebpay_merchant_pay_on"}) {
            user.put(zero, "0");
        }
        Map<String, Object> profile = json("first_name", u.username, "phone", u.phone, "is_enabled_hire", "0");
        for (String empty : new String[]{"last_name", "middle_name", "about_me", "dob", "address", "zip_code",
                "hour_rate", "education", "certification", "mobile", "company_name", "facebook_url", "website", "tax_id"}) {
            profile.put(empty, "");
        }
        return json("User", json("User", user, "UserProfile", profile,
                "UserAvatar", json("amazon_s3_original_url", u.avatarUrl, "amazon_s3_thumb_url", u.avatarUrl)));
    }

    /** com.sydetec.pro_app.lib.model.User, as validate_user answers it. */
    private static Object brief(Store.User u) {
        return json("id", u.id, "created", u.created, "username", u.username, "email", u.email, "phone", u.phone,
                "quote_service_count", "0", "quote_request_count", "0", "quote_bid_sent_count", "0",
                "available_wallet_amount", "0", "onboard_state", "0", "is_affiliate_user", "0",
                "facebook_user_id", u.facebookId, "is_facebook_connected", flag(!u.facebookId.isEmpty()),
                "google_user_id", u.googleId, "is_google_connected", flag(!u.googleId.isEmpty()),
                "is_active", "1", "is_email_confirmed", "1", "is_phone_confirmed", flag(u.phoneConfirmed),
                "is_identity_confirmed", "0", "UserProfile", json("first_name", u.username),
                "has_email", flag(!u.email.isEmpty()));
    }

    private static Object validateError(int error, String message) {
        return json("error", error, "checkauth", "0", "message", message, "user_id", "", "session_id", null);
    }

    private static Object signUpError(int error, String status) {
        return json("error", error, "status", status, "user_id", "");
    }

    private static Object preauthError(int error, String message) {
        return json("error", error, "message", message, "hash", null);
    }

    /** The Google user id an id_token stands for: the JWT's "sub", or the token itself. */
    private static String googleId(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return JsonParser.parseString(payload).getAsJsonObject().get("sub").getAsString();
        }
        return idToken;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
