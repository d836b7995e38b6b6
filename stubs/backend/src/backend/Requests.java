/*
 * Stand-in for the app's backend server (which can't be had): sending a quote request and what
 * follows it. search_add (the questionnaire's answers become a request; a new consumer gets an
 * account and a session), the phone contact times, the consumer's last active request in a
 * category, and through QuoteBidsApi asking a bid's pro for a quote or a call
 * (consumer_want_quote, consumer_want_contact) and inviting a pro to a request (invite_pro).
 * Requests and bids live in QuoteRequests; what only these endpoints use (contact times, zip
 * codes, the raw answers, who was asked) is kept here beside them.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static backend.Router.json;

/** Callers hold the Store's lock (BackendServer does) while they use it. */
final class Requests {

    /** How long a request stays the "last active" one, and how long a pro can be asked on it. */
    static final long ACTIVE_MS = 30L * 24 * 60 * 60 * 1000;
    /** At most this many requests a day in one category (search_add error 4). */
    static final int DAILY_LIMIT = 3;
    /** At most this many pros on one request (invite_pro error 232). */
    static final int BID_LIMIT = 5;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** What search_add was told about a request beyond QuoteRequests.Request. */
    static final class Extra {
        String name = "";
        String phone = "";
        String zipCode = "";
        String zipCode2;
        String showPhone = "0";
        String availableTime = "";
        String preserveServiceId;
        String preserveActionKey;
        String preserveNote;
        /** Form field id -> answer, as the app sends them. */
        Map<String, String> form = new LinkedHashMap<>();
        /** Question -> answer shown to pros. */
        Map<String, Object> summary = new LinkedHashMap<>();
    }

    /** A bid's state on the consumer's side: whether the request was sent from its pro, and what the consumer asked. */
    static final class BidExtra {
        String preserve = "0";
        /** Each ask: reason, note and message (consumer_want_quote / invite_pro). */
        final List<Map<String, Object>> asks = new ArrayList<>();
    }

    /** A pro's service as the seed's "catalogue" lists it: the categories and zip codes it serves. */
    private static final class ServiceSeed {
        String id;
        List<String> categories;
        List<String> areas;
    }

    private static final class CatalogueSeed {
        List<ServiceSeed> services;
    }

    private static final class Seed {
        CatalogueSeed catalogue;
    }

    /** request id -> what search_add was told. */
    final Map<String, Extra> extras = new HashMap<>();
    /** bid id -> the consumer's side of it. */
    final Map<String, BidExtra> bidExtras = new HashMap<>();
    /** pro id -> its service as the catalogue lists it (a pro not listed serves every category and area). */
    private final Map<String, ServiceSeed> services = new HashMap<>();

    Requests() {
        Reader in = new InputStreamReader(Requests.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(in, Seed.class);
        if (seed.catalogue != null && seed.catalogue.services != null) {
            for (ServiceSeed s : seed.catalogue.services) services.put(s.id, s);
        }
    }

    void register(Router r) {
        // search_add is routed by Chats, which calls searchAdd.
        r.add("POST", "quote_requests/edit.json", this::edit);
        r.add("GET", "new/v1/quote_requests/last_active/quote_category_id/{id}", this::lastActive);
        r.add("POST", "quote_bids/consumer_want_quote/{id}.json", this::wantQuote);
        // consumer_want_contact is routed by Chats, which calls wantContact.
        r.add("POST", "new/v1/quote_bids/invite_pro/quote_request_id/{rid}/quote_service_id/{sid}", this::invitePro);
    }

    /**
     * SearchAddResponse. The signed-in user sends, or a new consumer whose User block carries
     * name, email and the verify_code of a phone checked through Users.auth (or a Google / Facebook id);
     * that consumer gets an account and a session. The answer lists the request and its bids: the
     * bid of the pro it was sent from (preserve_to_quote_service_id), and auto quotes of the
     * category's other pros. error 1 no such category or no title, 2 / 3 the email has an account
     * (without / with a password) but nobody signed in, 4 DAILY_LIMIT requests today in the
     * category, 6 the phone was not verified, 9 no email and no social id, 10 the consumer is a pro
     * of that category, 11 a malformed email, 12 the pro it was sent from does not exist.
     */
    Object searchAdd(Router.Request req) {
        Store store = req.store;
        QuoteRequests quotes = store.quoteRequests;
        JsonObject q = req.obj("QuoteRequest");
        String categoryId = nz(Router.Request.str(q, "quote_category_id"));
        String title = nz(Router.Request.str(q, "title"));
        if (categoryId.isEmpty() || title.isEmpty()) return searchAddError(1, "您提出的需求無效，請再次提出或向客服洽詢");
        String preserveId = Router.Request.str(q, "preserve_to_quote_service_id");
        if (!nz(preserveId).isEmpty() && quotes.pro(preserveId) == null) {
            return searchAddError(12, "這位專家目前無法接受需求，請回到專家頁面再試一次");
        }

        Store.User u = req.user();
        String session = null;
        JsonObject userBlock = req.obj("User");
        if (u == null) {
            String email = nz(Router.Request.str(userBlock, "email")).trim();
            String facebookId = nz(Router.Request.str(userBlock, "facebook_user_id"));
            String googleId = googleId(nz(Router.Request.str(userBlock, "id_token")));
            if (email.isEmpty() && facebookId.isEmpty() && googleId.isEmpty()) return searchAddError(9, "查無此用戶，請再次登入或是向客服洽詢");
            if (!email.isEmpty() && !EMAIL.matcher(email).matches()) return searchAddError(11, "您的電子郵件無效，請重新註冊或登入後再次提出需求");
            Store.User existing = store.byEmail(email);
            if (existing != null) {
                return existing.password.isEmpty() ? searchAddError(2, "您尚未設定密碼，完成後可再次提出需求")
                        : searchAddError(3, "您的密碼錯誤，請再次登入後提出需求");
            }
            String phone = nz(Router.Request.str(userBlock, "phone"));
            String verifyCode = Router.Request.str(userBlock, "verify_code");
            if (phone.isEmpty() || !phone.equals(store.verifiedPhones.get(verifyCode))) {
                return searchAddError(6, "您尚未進行電話驗證，完成後可再次提出需求");
            }
            store.verifiedPhones.remove(verifyCode);
            u = store.addUser(nz(Router.Request.str(userBlock, "name")), email);
            for (Store.User other : store.users) if (phone.equals(other.phone)) other.phoneConfirmed = false;
            u.phone = phone;
            u.phoneConfirmed = true;
            u.facebookId = facebookId;
            u.googleId = googleId;
            session = store.newSession(u);
        } else {
            for (QuoteRequests.Pro p : quotes.pros) {
                if (u.id.equals(p.user_id) && servesCategory(p.id, categoryId)) return searchAddError(10, "同項目的專家目前無法提出同一需求，若有需求請向客服聯繫細節");
            }
            int today = 0;
            for (QuoteRequests.Request r : quotes.requests) {
                if (u.id.equals(r.user_id) && categoryId.equals(r.category_id) && ageMs(r.created) < 24L * 60 * 60 * 1000) today++;
            }
            if (today >= DAILY_LIMIT) return searchAddError(4, "一日內發出同一需求已達上限，若有大量需求請直接向客服聯繫");
        }

        QuoteRequests.Request r = quotes.newRequest(u.id, title, categoryId, categoryId);
        Extra x = new Extra();
        x.name = u.username;
        x.phone = nz(Router.Request.str(q, "phone_no"));
        if (x.phone.isEmpty()) x.phone = u.phone;
        x.zipCode = nz(Router.Request.str(q, "zip_code"));
        x.zipCode2 = Router.Request.str(q, "zip_code2");
        x.showPhone = nz(Router.Request.str(q, "is_show_phone_to_providers"));
        x.availableTime = nz(Router.Request.str(q, "phone_available_time"));
        x.preserveServiceId = preserveId;
        x.preserveActionKey = Router.Request.str(q, "preserve_action_key");
        x.preserveNote = Router.Request.str(q, "preserve_note");
        JsonObject form = req.obj("Form");
        if (form != null) for (String key : form.keySet()) x.form.put(key, Router.Request.str(form, key));
        String summary = req.str("FormSummary");
        if (summary != null && !summary.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(summary);
            if (parsed.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    x.summary.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    r.fields.add(List.of(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString()));
                }
            }
        }
        extras.put(r.id, x);

        List<Object> bids = new ArrayList<>();
        if (!nz(preserveId).isEmpty()) {
            QuoteRequests.Bid b = newBid(quotes, r, preserveId);
            bidExtra(b.id).preserve = "1";
            bids.add(bidView(quotes, r, b));
        }
        for (QuoteRequests.Pro p : quotes.pros) {
            if (p.id.equals(preserveId) || u.id.equals(p.user_id) || !servesCategory(p.id, categoryId)
                    || !servesArea(p.id, x.zipCode)) continue;
            if (r.bids.size() >= BID_LIMIT) break;
            QuoteRequests.Bid b = newBid(quotes, r, p.id);
            quotes.chats.autoQuoteBids.add(b.id);
            bids.add(bidView(quotes, r, b));
        }
        return json("error", 0, "message", "",
                "user_id", u.id, "username", u.username, "session_id", session,
                "QuoteRequest", json("id", r.id, "created", r.created, "modified", r.modified,
                        "quote_category_id", r.category_id, "user_id", u.id, "title", r.title,
                        "zip_code", x.zipCode, "phone_no", x.phone,
                        "is_show_phone_to_providers", x.showPhone, "phone_available_time", x.availableTime,
                        "quote_bid_count", String.valueOf(r.bids.size()), "is_closed", "0", "is_archived", "0"),
                "QuoteBid", bids);
    }

    /** EditRequestResponse: the request's phone contact times; error 1 not the user's request. */
    Object edit(Router.Request req) {
        QuoteRequests.Request r = ownRequest(req, req.str("quote_request_id"));
        if (r == null) return json("error", 1, "message", "找不到需求");
        JsonObject fields = req.obj("fields");
        String time = Router.Request.str(fields, "phone_available_time");
        if (time == null) return json("error", 2, "message", "沒有要變更的內容");
        extra(r).availableTime = time;
        r.modified = Store.now();
        return json("error", 0, "message", "");
    }

    /**
     * LastActiveResponse: the user's newest open request in the category sent within
     * ACTIVE_MS, with its answers; error 1 and no quote_request when there is none.
     */
    Object lastActive(Router.Request req) {
        Store.User u = req.requireUser();
        QuoteRequests.Request last = null;
        for (QuoteRequests.Request r : req.store.quoteRequests.requests) {
            if (!u.id.equals(r.user_id) || !req.param(0).equals(r.category_id) || r.closed || r.archived) continue;
            if (ageMs(r.created) > ACTIVE_MS) continue;
            if (last == null || r.created.compareTo(last.created) > 0) last = r;
        }
        if (last == null) return json("error", 1, "message", "沒有進行中的需求", "quote_request", null);
        Extra x = extra(last);
        Map<String, Object> summary = new LinkedHashMap<>();
        List<Object> fields = new ArrayList<>();
        for (int i = 0; i < last.fields.size(); i++) {
            List<String> qa = last.fields.get(i);
            summary.put(qa.get(0), qa.get(1));
            fields.add(json(
                    "QuoteFormField", json("display_text", qa.get(0), "display_order", String.valueOf(i + 1),
                            "options_array", null, "params", null, "id", last.id + "-" + (i + 1)),
                    "display_text", qa.get(1), "responses", qa.get(1), "type", "text", "json_str", null));
        }
        return json("error", 0, "message", "", "quote_request", json(
                "id", last.id, "title", last.title, "created", last.created, "name", x.name.isEmpty() ? u.username : x.name,
                "phone_no", x.phone.isEmpty() ? u.phone : x.phone, "address", x.zipCode, "zip_code", x.zipCode,
                "form_summary", summary, "quote_form_submission_field", fields));
    }

    /**
     * CommonSimpleResponse: the consumer asks the bid's pro for a quote (reason, preserve_note,
     * message). error 1 not the user's bid, 4 the request is older than ACTIVE_MS or closed (send
     * a new one), 6 the consumer already talks with this pro (open the chat).
     */
    Object wantQuote(Router.Request req) {
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r == null) return json("error", 1, "message", "找不到報價");
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.param(0));
        if (r.closed || ageMs(r.created) > ACTIVE_MS) return json("error", 4, "message", "需求已過期，請重新提出需求");
        if (QuoteRequests.CONTACTED.equals(b.state) || QuoteRequests.HIRED.equals(b.state)) {
            return json("error", 6, "message", "你已經在和這位專家聯絡");
        }
        bidExtra(b.id).asks.add(ask(req));
        return json("error", 0, "message", "");
    }

    /**
     * CommonStatusResponse: the consumer asks to be in contact with the (auto quoting) bid's pro;
     * the ask is recorded here, the contact itself by Chats.
     */
    Object wantContact(Router.Request req) {
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r == null) return json("error", 1, "status", "找不到報價");
        bidExtra(req.param(0)).asks.add(ask(req));
        return json("error", 0, "status", "success");
    }

    /**
     * InviteProResponse: the pro gets a bid on the user's request. A new bid answers the request's
     * id (to its quote list); a pro already on the request answers that bid's id (to its chat).
     * error 1 not the user's request, 230 no such pro or not of this category, 232 the request
     * already has BID_LIMIT pros, 234 the pro does not serve the request's zip code, 616 the
     * request is closed.
     */
    Object invitePro(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = ownRequest(req, req.param(0));
        if (r == null) return inviteError(1, "找不到需求");
        if (r.closed) return inviteError(616, "需求已關閉，可以重新提出需求");
        String proId = req.param(1);
        QuoteRequests.Pro p = quotes.pro(proId);
        if (p == null || !servesCategory(proId, r.category_id)) return inviteError(230, "這位專家沒有提供這項服務");
        for (QuoteRequests.Bid b : r.bids) {
            if (b.pro.equals(proId)) {
                bidExtra(b.id).asks.add(ask(req));
                return json("error", 0, "message", "", "quote_bid_id", b.id, "quote_request_id", null);
            }
        }
        if (r.bids.size() >= BID_LIMIT) return inviteError(232, "這筆需求的專家人數已滿");
        if (!servesArea(proId, extra(r).zipCode)) return inviteError(234, "這位專家沒有服務這個地區");
        QuoteRequests.Bid b = newBid(quotes, r, proId);
        bidExtra(b.id).asks.add(ask(req));
        return json("error", 0, "message", "", "quote_bid_id", b.id, "quote_request_id", r.id);
    }

    /** Whether the consumer asked or invited the bid's pro (consumer_want_quote, invite_pro, want_contact). */
    boolean asked(String bidId) {
        BidExtra x = bidExtras.get(bidId);
        return x != null && !x.asks.isEmpty();
    }

    /** The request as a test sees it: owner, answers, contact times and each bid's state and reservations (UTC). */
    Map<String, Object> snapshot(Store store, QuoteRequests.Request r) {
        Extra x = extra(r);
        Store.User u = store.byId(r.user_id);
        List<Object> bids = new ArrayList<>();
        for (QuoteRequests.Bid b : r.bids) {
            BidExtra be = bidExtra(b.id);
            List<String> reserves = new ArrayList<>();
            for (Chats.Reserve each : store.quoteRequests.chats.reservesOf(b.id)) reserves.add(each.begin + " - " + each.end);
            bids.add(json("id", b.id, "pro", b.pro, "auto_quote", store.quoteRequests.chats.autoQuote(b),
                    "want_contact", store.quoteRequests.chats.chat(b).wantContact, "preserve", be.preserve, "asks", be.asks,
                    "reserves", reserves));
        }
        return json("id", r.id, "email", u == null ? null : u.email, "title", r.title, "category_id", r.category_id,
                "closed", r.closed, "zip_code", x.zipCode, "phone", x.phone, "phone_available_time", x.availableTime,
                "preserve_action_key", x.preserveActionKey, "preserve_note", x.preserveNote,
                "form", x.form, "summary", x.summary, "bids", bids);
    }

    private Map<String, Object> bidView(QuoteRequests quotes, QuoteRequests.Request r, QuoteRequests.Bid b) {
        Map<String, Object> view = quotes.bidView(r, b);
        view.put("is_preserve", bidExtra(b.id).preserve);
        return view;
    }

    private static QuoteRequests.Bid newBid(QuoteRequests quotes, QuoteRequests.Request r, String proId) {
        int next = 1;
        for (QuoteRequests.Request each : quotes.requests) {
            for (QuoteRequests.Bid b : each.bids) {
                try {
                    next = Math.max(next, Integer.parseInt(b.id) + 1);
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not take part
                }
            }
        }
        QuoteRequests.Bid b = new QuoteRequests.Bid();
        b.id = String.valueOf(next);
        b.pro = proId;
        b.created = Store.now();
        r.bids.add(b);
        return b;
    }

    private boolean servesCategory(String proId, String categoryId) {
        ServiceSeed s = services.get(proId);
        return s == null || s.categories == null || s.categories.contains(categoryId);
    }

    /** Whether the pro serves this zip code (an empty zip code asks for no area). */
    private boolean servesArea(String proId, String zipCode) {
        ServiceSeed s = services.get(proId);
        return s == null || s.areas == null || zipCode == null || zipCode.isEmpty() || s.areas.contains(zipCode);
    }

    private Extra extra(QuoteRequests.Request r) {
        return extras.computeIfAbsent(r.id, id -> new Extra());
    }

    private BidExtra bidExtra(String bidId) {
        return bidExtras.computeIfAbsent(bidId, id -> new BidExtra());
    }

    /** The user's own request with this id; null when there is none or it is someone else's. */
    private static QuoteRequests.Request ownRequest(Router.Request req, String id) {
        Store.User u = req.requireUser();
        QuoteRequests.Request r = id == null ? null : req.store.quoteRequests.request(id);
        return r != null && u.id.equals(r.user_id) ? r : null;
    }

    private static QuoteRequests.Request ownRequestOfBid(Router.Request req, String bidId) {
        Store.User u = req.requireUser();
        QuoteRequests.Request r = req.store.quoteRequests.requestOfBid(bidId);
        return r != null && u.id.equals(r.user_id) ? r : null;
    }

    private static Map<String, Object> ask(Router.Request req) {
        return json("reason", req.str("reason"), "preserve_note", req.str("preserve_note"),
                "message", req.str("message"), "created", Store.now());
    }

    private static Object searchAddError(int error, String message) {
        return json("error", error, "message", message, "user_id", null, "username", null, "session_id", null,
                "QuoteRequest", null, "QuoteBid", null);
    }

    private static Object inviteError(int error, String message) {
        return json("error", error, "message", message, "quote_bid_id", null, "quote_request_id", null);
    }

    /** Milliseconds since a "yyyy-MM-dd HH:mm:ss" time; a time that does not parse counts as old. */
    private static long ageMs(String time) {
        try {
            return System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }

    /** A Google id_token stands for its user: the JWT's "sub", or the token itself. */
    private static String googleId(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                String sub = Router.Request.str(JsonParser.parseString(payload).getAsJsonObject(), "sub");
                if (sub != null) return sub;
            } catch (RuntimeException ignored) {
                // not a JWT: the token is the id
            }
        }
        return idToken;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
