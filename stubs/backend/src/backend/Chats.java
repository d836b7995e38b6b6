/*
 * Stand-in for the app's backend server (which can't be had): the chat between a consumer and the
 * pros who bid on the consumer's requests. the inbox, a bid's activities (is_update_last_read_on also marks
 * them read), the conversation (QuoteConversationApi get and post), the quick replies
 * (ChatCanMessagesApi), QuoteBidsApi mark_read, unread_count and consumer_want_contact (which
 * Requests also records), and reserving a period of the bid's pro (Catalogue.periods answers
 * the open periods, and the reservations kept here are booked there too), also from a request
 * sent for a direct reservation (search_add, which Requests answers). Payments posts its
 * activities (60-75) here. Seeded from /backend/chats.json:
 * the pros' phones, the quick replies and which seeded bids are auto quotes; the weekly hours of
 * the pros who take reservations come from the "catalogue" of /backend/seed.json. Each bid's
 * messages, activities, contact and read marks and the reservations live in State, which
 * QuoteRequests holds so that the bids it answers carry them (State.decorate).
 *
 * Times are "yyyy-MM-dd HH:mm:ss" in the server's time zone, except the reservations, which the
 * app sends and reads in UTC; Catalogue.periods gets them in the server's time zone.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static backend.Router.json;

/** Callers hold the Store's lock (BackendServer does) while they use it. */
final class Chats {

    /** The contact reason that hands the consumer the pro's phone (ContactReason.GET_PHONE). */
    static final String GET_PHONE = "GET_PHONE_NUMBER_OF_VENDOER";

    /** One message of a bid's conversation. */
    static final class Message {
        String id;
        String created;
        boolean fromConsumer;
        String text;
    }

    /** One activity of a bid besides its quote, messages and hiring (type 50, 89, 90, 91). */
    static final class Event {
        String id;
        String created;
        String type;
        String actionUserId;
        String param1;
        String param2;
        /** The chat's label of a payment activity (60 to 75), which the lib reads as its type. */
        String text;
    }

    /** A reserved period of a pro's service for a bid; begin and end in UTC. */
    static final class Reserve {
        String id;
        String bidId;
        String serviceId;
        String begin;
        String end;
        String created;
    }

    /** What the chat adds to one bid. */
    static final class BidChat {
        final List<Message> messages = new ArrayList<>();
        final List<Event> events = new ArrayList<>();
        boolean wantContact;
        boolean phoneRevealed;
        boolean readByRequestor;
        boolean notInterested;
        String requestorLastReadOn;
        /** The bid's unread count when the badge last marked it seen (unread_count is_update 1). */
        int unreadSeen;
    }

    /** A pro's phone. */
    static final class ProInfo {
        String phone;
    }

    private static final class Seed {
        Map<String, ProInfo> pros;
        List<Map<String, String>> quick_replies;
        List<String> auto_quote_bids;
    }

    /** The catalogue's pros that take reservations, as /backend/seed.json has them. */
    private static final class CatalogueSeed {
        Services catalogue;
    }

    private static final class Services {
        List<Service> services;
    }

    private static final class Service {
        String id;
        ServiceReserve reserve;
    }

    private static final class ServiceReserve {
        String direct;
        /** ISO day of week ("1" Monday to "7" Sunday) -> [begin, end]. */
        Map<String, List<List<String>>> weekly;
    }

    /** The chat's state, held by QuoteRequests. */
    static final class State {
        final Map<String, BidChat> bids = new HashMap<>();
        final List<Reserve> reserves = new ArrayList<>();
        final Map<String, ProInfo> pros = new HashMap<>();
        final List<Map<String, String>> quickReplies = new ArrayList<>();
        final Set<String> autoQuoteBids = new HashSet<>();
        /** pro id -> weekly hours, for the pros that take reservations. */
        final Map<String, Map<String, List<List<String>>>> weeklyHours = new HashMap<>();
        private int nextId = 1;

        State() {
            Reader in = new InputStreamReader(State.class.getResourceAsStream("/backend/chats.json"), StandardCharsets.UTF_8);
            Seed seed = new Gson().fromJson(in, Seed.class);
            if (seed.pros != null) pros.putAll(seed.pros);
            if (seed.quick_replies != null) quickReplies.addAll(seed.quick_replies);
            if (seed.auto_quote_bids != null) autoQuoteBids.addAll(seed.auto_quote_bids);
            Reader catalogue = new InputStreamReader(State.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8);
            CatalogueSeed services = new Gson().fromJson(catalogue, CatalogueSeed.class);
            if (services.catalogue != null && services.catalogue.services != null) {
                for (Service x : services.catalogue.services) {
                    if (x.reserve != null && "1".equals(x.reserve.direct) && x.reserve.weekly != null) {
                        weeklyHours.put(x.id, x.reserve.weekly);
                    }
                }
            }
        }

        String nextId() {
            return String.valueOf(nextId++);
        }

        /**
         * The bid's chat; a bid seeded with a last message starts with that message from the pro,
         * sent when the quote was.
         */
        BidChat chat(QuoteRequests.Bid b) {
            BidChat c = bids.get(b.id);
            if (c == null) {
                c = new BidChat();
                bids.put(b.id, c);
                if (b.last_message != null && !b.last_message.isEmpty()) {
                    Message m = new Message();
                    m.id = nextId();
                    m.created = b.quote_sent_on != null ? b.quote_sent_on : b.created;
                    m.text = b.last_message;
                    c.messages.add(m);
                }
            }
            return c;
        }

        boolean autoQuote(QuoteRequests.Bid b) {
            return autoQuoteBids.contains(b.id);
        }

        /** The bid's active reservations, oldest first. */
        List<Reserve> reservesOf(String bidId) {
            List<Reserve> list = new ArrayList<>();
            for (Reserve x : reserves) if (x.bidId.equals(bidId)) list.add(x);
            list.sort(Comparator.comparing((Reserve x) -> x.begin));
            return list;
        }

        /**
         * Adds the chat's part to a bid answered as the lib's QuoteBid: whether it is an auto quote,
         * the contact, phone and read marks, the reservations (ReserveItem, UTC) and the pro's phone
         * and weekly hours on its QuoteService.
         */
        @SuppressWarnings("unchecked")
        void decorate(QuoteRequests.Request r, QuoteRequests.Bid b, QuoteRequests.Pro p, Map<String, Object> bid) {
            BidChat c = chat(b);
            if (autoQuote(b)) bid.put("is_auto_quote", "1");
            if (c.wantContact) {
                bid.put("is_want_to_contact_provider", "1");
                bid.put("contact_provider_on", c.events.isEmpty() ? null : c.events.get(c.events.size() - 1).created);
            }
            bid.put("is_provider_received_phone", flag(c.phoneRevealed));
            if (c.readByRequestor) bid.put("is_requestor_readed", "1");
            bid.put("requestor_last_read_on", c.requestorLastReadOn);
            bid.put("provider_last_read_on", null);
            List<Object> reserve = new ArrayList<>();
            for (Reserve x : reservesOf(b.id)) reserve.add(json("begin_time", x.begin, "end_time", x.end, "id", x.id));
            bid.put("reserve", reserve);
            Object service = bid.get("QuoteService");
            if (service instanceof Map && p != null) {
                Map<String, Object> s = (Map<String, Object>) service;
                ProInfo info = pros.get(p.id);
                s.put("phone_number", info == null || info.phone == null ? null : Collections.singletonList(info.phone));
                s.put("allow_week_time", weekTime(weeklyHours.get(p.id)));
            }
        }
    }

    private final Requests requests;
    private final Catalogue catalogue;

    Chats(Requests requests, Catalogue catalogue) {
        this.requests = requests;
        this.catalogue = catalogue;
    }

    void register(Router r) {
        r.add("GET", "quote_activities/inbox.json", this::inbox);
        r.add("GET", "quote_activities/quote_bid/{id}.json", req -> activities(req, false));
        r.add("GET", "quote_activities/quote_bid/{id}/is_update_last_read_on:1.json", req -> activities(req, true));
        r.add("GET", "quote_conversations/quote_bid/{id}.json", this::conversation);
        r.add("POST", "quote_conversations/add/{id}.json", this::postMessage);
        r.add("GET", "chat_can_messages/index/quote_category_id:{id}.json", this::quickReplies);
        r.add("POST", "quote_bids/mark_read/{id}.json", this::markRead);
        r.add("POST", "quote_bids/consumer_want_contact/{id}.json", this::wantContact);
        r.add("GET", "quote_bids/unread_count/is_update:{update}.json", this::unreadCount);
        // search_add is answered by Requests; a direct reservation's period is kept here.
        r.add("POST", "quote_requests/search_add.json", this::searchAdd);
        r.add("POST", "new/v1/quote_service_reserves/add", this::addReserve);
        r.add("POST", "new/v1/quote_service_reserves/update", this::updateReserve);
        r.add("POST", "new/v1/quote_service_reserves/remove", this::removeReserve);
    }

    /**
     * InboxResponse: the user's requests not archived, each with its bids that have a quote,
     * the bid's last activity and its unread count.
     */
    Object inbox(Router.Request req) {
        Store.User u = req.requireUser();
        QuoteRequests quotes = req.store.quoteRequests;
        List<Object> requestList = new ArrayList<>();
        for (QuoteRequests.Request r : quotes.requests) {
            if (!u.id.equals(r.user_id) || r.archived) continue;
            List<Object> bids = new ArrayList<>();
            for (QuoteRequests.Bid b : r.bids) {
                if (!inInbox(quotes, b)) continue;
                QuoteRequests.Pro p = quotes.pro(b.pro);
                BidChat c = quotes.chats.chat(b);
                List<Map<String, Object>> activities = activityList(quotes, r, b);
                Map<String, Object> last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                Map<String, Object> lastActivity = last == null ? null : json(
                        "id", last.get("id"), "created", last.get("created"), "modified", last.get("created"),
                        "quote_activity_type_id", last.get("type_id"),
                        "provider_user_id", last.get("provider"), "requestor_user_id", last.get("requestor"),
                        // The app previews a message as the consumer's ("您") when these two match.
                        "receiver_user_id", last.get("action_user_id"),
                        "model", "QuoteBid", "foreign_id", b.id, "is_viewed", "0",
                        // The inbox previews a payment activity by its param2, its label here.
                        "param1", last.get("param1"), "param2", last.get("type") != null ? last.get("type") : last.get("param2"));
                bids.add(json(
                        "QuoteService", p == null ? null : json("avatar", p.avatar, "business_name", p.business_name, "id", p.id),
                        "QuoteActivity", lastActivity,
                        "id", b.id,
                        "is_more_information_required", "0",
                        "is_on_site_visit_required_for_quote", "0",
                        "is_want_to_contact_provider", flag(c.wantContact),
                        "modified", last == null ? b.created : last.get("created"),
                        "price_display", null,
                        "price_note", b.note,
                        "pricing_unit", b.unit,
                        "provider_user_id", p == null ? null : p.user_id,
                        "quote_amount", b.amount,
                        "quote_category_id", r.category_id,
                        "quote_service_id", b.pro,
                        "requestor_last_read_on", c.requestorLastReadOn,
                        "unread_count", String.valueOf(b.unread),
                        "is_auto_quote", flag(quotes.chats.autoQuote(b)),
                        "is_requestor_readed", c.readByRequestor || !QuoteRequests.SENT.equals(b.state) ? "1" : "0"));
            }
            if (!bids.isEmpty()) requestList.add(json("QuoteBid", bids, "id", r.id, "title", r.title));
        }
        return json("data", json("QuoteRequest", requestList), "error", 0, "status", "success");
    }

    /**
     * A bid in the inbox: one the pro quoted, or one the consumer asked, invited or messaged,
     * which has a conversation too.
     */
    private boolean inInbox(QuoteRequests quotes, QuoteRequests.Bid b) {
        BidChat c = quotes.chats.chat(b);
        return !QuoteRequests.NONE.equals(b.state) || requests.asked(b.id) || c.wantContact || !c.messages.isEmpty();
    }

    /**
     * UnreadCountResponse: how many of the user's inbox bids have unread messages not yet marked
     * seen; with is_update 1 they are marked seen.
     */
    Object unreadCount(Router.Request req) {
        Store.User u = req.requireUser();
        QuoteRequests quotes = req.store.quoteRequests;
        int count = 0;
        for (QuoteRequests.Request r : quotes.requests) {
            if (!u.id.equals(r.user_id) || r.archived) continue;
            for (QuoteRequests.Bid b : r.bids) {
                BidChat c = quotes.chats.chat(b);
                if (!inInbox(quotes, b) || b.unread <= c.unreadSeen) continue;
                count++;
                if ("1".equals(req.param(0))) c.unreadSeen = b.unread;
            }
        }
        return json("error", 0, "message", "", "unread_count", count);
    }

    /**
     * search_add, as Requests answers it. A request sent to reserve its pro directly (preserve_action_key
     * DIRECT_RESERVE) also reserves the period of its QuoteServiceReserve (UTC) for that pro's
     * bid, as addReserve does, when the period is valid and free.
     */
    Object searchAdd(Router.Request req) {
        Map<?, ?> answer = (Map<?, ?>) requests.searchAdd(req);
        JsonObject q = req.obj("QuoteRequest");
        JsonObject period = req.obj("QuoteServiceReserve");
        String begin = period == null ? null : utc(Router.Request.str(period, "begin_time"));
        String end = period == null ? null : utc(Router.Request.str(period, "end_time"));
        if (!Integer.valueOf(0).equals(answer.get("error")) || !"DIRECT_RESERVE".equals(Router.Request.str(q, "preserve_action_key"))
                || begin == null || end == null || end.compareTo(begin) <= 0) {
            return answer;
        }
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = quotes.request(String.valueOf(((Map<?, ?>) answer.get("QuoteRequest")).get("id")));
        String proId = Router.Request.str(q, "preserve_to_quote_service_id");
        for (QuoteRequests.Bid b : r.bids) {
            if (b.pro.equals(proId) && !overlaps(quotes.chats, b.pro, begin, end, null)) reserve(req.store, r, b, begin, end);
        }
        return answer;
    }

    /** ListQuoteActivityResponse, oldest first; with markRead the bid is read from now. */
    Object activities(Router.Request req, boolean markRead) {
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r == null) throw new Router.HttpError(404, "no such quote bid");
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.param(0));
        if (markRead) {
            b.unread = 0;
            quotes.chats.chat(b).requestorLastReadOn = Store.now();
        }
        return activityList(quotes, r, b);
    }

    /**
     * GetConversationResponse, newest first (the chat merges it, newest first, with the
     * activities, oldest first). User is the consumer and OtherUser the pro in every message.
     */
    Object conversation(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r == null) throw new Router.HttpError(404, "no such quote bid");
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.param(0));
        QuoteRequests.Pro p = quotes.pro(b.pro);
        Store.User consumer = req.store.byId(r.user_id);
        String proUserId = p == null ? "" : p.user_id;
        List<Message> messages = new ArrayList<>(quotes.chats.chat(b).messages);
        messages.sort(Comparator.comparing((Message m) -> m.created).thenComparing(m -> Integer.parseInt(m.id)).reversed());
        List<Object> list = new ArrayList<>();
        for (Message m : messages) {
            list.add(json(
                    "Message", json("id", m.id, "created", m.created, "modified", m.created,
                            "user_id", r.user_id, "other_user_id", proUserId, "parent_message_id", null,
                            "message_content_id", m.id, "message_folder_id", "1", "message_type_id", "1",
                            "is_sender", flag(m.fromConsumer), "is_starred", null, "is_read", "1",
                            "is_deleted", "0", "is_archived", "0", "size", "0", "project_id", null,
                            "bid_id", null, "job_id", null, "quote_bid_id", b.id, "hire_request_id", null,
                            "is_review", "0", "project_dispute_id", null, "is_private", "0", "is_auto", "0",
                            "is_starred_by_user", "0", "is_starred_by_otheruser", "0"),
                    "User", consumerUser(consumer, r.user_id),
                    "OtherUser", proUser(p),
                    "MessageContent", json("id", m.id, "created", m.created, "modified", m.created, "subject", "",
                            "message", m.text, "admin_suspend", "0", "is_system_flagged", "0",
                            "detected_suspicious_words", "")));
        }
        return list;
    }

    /**
     * PostConversationResponse: the consumer's message (a form: message, is_not_send_email,
     * is_not_interest) joins the conversation. error 1 not the user's bid, 2 an empty message,
     * 18 the request is closed.
     */
    Object postMessage(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r == null) return json("quote_activity_id", null, "error", 1, "status", "找不到報價");
        if (r.closed) return json("quote_activity_id", null, "error", 18, "status", "需求已關閉");
        String text = req.str("message");
        if (text == null || text.trim().isEmpty()) return json("quote_activity_id", null, "error", 2, "status", "訊息不可空白");
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.param(0));
        BidChat c = quotes.chats.chat(b);
        if ("1".equals(req.str("is_not_interest"))) c.notInterested = true;
        Message m = addMessage(quotes, b, text);
        return json("quote_activity_id", m.id, "error", 0, "status", "success");
    }

    /** IndexListResponse: the quick replies offered in a chat of this category. */
    Object quickReplies(Router.Request req) {
        req.requireUser();
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (Map<String, String> q : req.store.quoteRequests.chats.quickReplies) {
            list.add(json("ChatCanMessage", json(
                    "id", q.get("id"), "created", "2023-01-01 00:00:00", "modified", "2023-01-01 00:00:00",
                    "quote_category_id", req.param(0), "icon_url", null, "title", q.get("title"),
                    "message", q.get("message"), "display_order", String.valueOf(order++),
                    "is_auto_message_shortcut", "0", "is_auto_message", "0",
                    "is_reject", q.containsKey("is_reject") ? q.get("is_reject") : "0")));
        }
        return list;
    }

    /** CommonStatusResponse: the consumer has read the bid's quote. error 1 not the user's bid. */
    Object markRead(Router.Request req) {
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r == null) return json("error", 1, "status", "找不到報價");
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.param(0));
        b.unread = 0;
        req.store.quoteRequests.chats.chat(b).readByRequestor = true;
        return json("error", 0, "status", "success");
    }

    /**
     * CommonStatusResponse: the consumer asks to be in contact with the bid's pro (reason,
     * preserve_note, message), as Requests records it. Then the consumer is in contact: an
     * activity 50 with the reason, the message (or note) in the conversation, and with GET_PHONE
     * the pro's phone handed over. error 18 the request is closed.
     */
    Object wantContact(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = ownRequestOfBid(req, req.param(0));
        if (r != null && r.closed) return json("error", 18, "status", "此需求已關閉，無法再聯繫專家");
        Object answer = requests.wantContact(req);
        if (r == null || !(answer instanceof Map) || !Integer.valueOf(0).equals(((Map<?, ?>) answer).get("error"))) {
            return answer;
        }
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.param(0));
        BidChat c = quotes.chats.chat(b);
        String reason = req.str("reason");
        c.wantContact = true;
        if (GET_PHONE.equals(reason)) c.phoneRevealed = true;
        addEvent(quotes.chats, b, "50", r.user_id, null, reason);
        String text = nonEmpty(req.str("message")) ? req.str("message") : req.str("preserve_note");
        if (nonEmpty(text)) {
            addMessage(quotes, b, text);
        } else if (QuoteRequests.SENT.equals(b.state)) {
            b.state = QuoteRequests.CONTACTED;
        }
        return answer;
    }

    /**
     * AddServiceReservesResponse: a period (UTC "yyyy-MM-dd HH:mm") reserved for the bid with
     * the bid's pro, and an activity 89. error 1 not the user's bid or a period that does not end
     * after it begins, 626 the period overlaps another reservation of the pro.
     */
    Object addReserve(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        QuoteRequests.Request r = ownRequestOfBid(req, req.str("quote_bid_id"));
        if (r == null) return json("data", null, "error", 1, "message", "找不到報價");
        QuoteRequests.Bid b = QuoteRequests.bid(r, req.str("quote_bid_id"));
        String begin = utc(req.str("begin_time"));
        String end = utc(req.str("end_time"));
        if (begin == null || end == null || end.compareTo(begin) <= 0) {
            return json("data", null, "error", 1, "message", "預約時間不正確");
        }
        if (overlaps(quotes.chats, b.pro, begin, end, null)) {
            return json("data", null, "error", 626, "message", "這個時段已額滿");
        }
        Reserve x = reserve(req.store, r, b, begin, end);
        return json("data", json("begin_time", x.begin, "class", "QuoteBid", "created", x.created, "end_time", x.end,
                "foreign_id", b.id, "id", x.id, "is_active", 1, "modified", x.created, "quote_service_id", b.pro,
                "title", r.title, "description", "", "type", "reserve"), "error", 0, "message", "");
    }

    /** A period (UTC) reserved for the bid with its pro, booked in Catalogue.periods, and an activity 89. */
    private Reserve reserve(Store store, QuoteRequests.Request r, QuoteRequests.Bid b, String begin, String end) {
        State chats = store.quoteRequests.chats;
        Reserve x = new Reserve();
        x.id = chats.nextId();
        x.bidId = b.id;
        x.serviceId = b.pro;
        x.begin = begin;
        x.end = end;
        x.created = Store.now();
        chats.reserves.add(x);
        book(store, x);
        addEvent(chats, b, "89", r.user_id, begin, end);
        return x;
    }

    /**
     * UpdateServiceReservesResponse: the reservation moves to a new period, and an activity 90.
     * error 1 no such reservation of the user or a bad period, 626 an overlap as in addReserve.
     */
    Object updateReserve(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        Reserve x = ownReserve(req, req.str("id"));
        if (x == null) return json("error", 1, "message", "找不到預約");
        String begin = utc(req.str("begin_time"));
        String end = utc(req.str("end_time"));
        if (begin == null || end == null || end.compareTo(begin) <= 0) return json("error", 1, "message", "預約時間不正確");
        if (overlaps(quotes.chats, x.serviceId, begin, end, x)) return json("error", 626, "message", "這個時段已額滿");
        x.begin = begin;
        x.end = end;
        book(req.store, x);
        QuoteRequests.Request r = quotes.requestOfBid(x.bidId);
        addEvent(quotes.chats, QuoteRequests.bid(r, x.bidId), "90", r.user_id, begin, end);
        return json("error", 0, "message", "");
    }

    /** RemoveServiceReservesResponse: the reservation is cancelled, and an activity 91. */
    Object removeReserve(Router.Request req) {
        QuoteRequests quotes = req.store.quoteRequests;
        Reserve x = ownReserve(req, req.str("id"));
        if (x == null) return json("error", 1, "message", "找不到預約");
        quotes.chats.reserves.remove(x);
        unbook(x);
        QuoteRequests.Request r = quotes.requestOfBid(x.bidId);
        addEvent(quotes.chats, QuoteRequests.bid(r, x.bidId), "91", r.user_id, x.begin, x.end);
        return json("error", 0, "message", "");
    }

    /** A form body (a=1&b=2) as a JSON object of strings, as the conversation's post sends it. */
    static JsonObject formBody(String text) {
        JsonObject body = new JsonObject();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                body.addProperty(key, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return body;
    }

    // Helpers

    /**
     * The bid's activities as the lib's quote_activities.QuoteActivity, oldest first: its quote
     * (type 2), each message (22), the chat's events (50, 89-91) and its hiring (35).
     */
    private static List<Map<String, Object>> activityList(QuoteRequests quotes, QuoteRequests.Request r, QuoteRequests.Bid b) {
        QuoteRequests.Pro p = quotes.pro(b.pro);
        String proUserId = p == null ? null : p.user_id;
        BidChat c = quotes.chats.chat(b);
        List<Map<String, Object>> list = new ArrayList<>();
        if (!QuoteRequests.NONE.equals(b.state) && b.quote_sent_on != null) {
            list.add(activity(b.id + "-2", b.quote_sent_on, proUserId, r.user_id, proUserId, "2", null, null));
        }
        for (Message m : c.messages) {
            list.add(activity("m" + m.id, m.created, proUserId, r.user_id, m.fromConsumer ? r.user_id : proUserId, "22", m.text, null));
        }
        for (Event e : c.events) {
            Map<String, Object> a = activity("e" + e.id, e.created, proUserId, r.user_id, e.actionUserId, e.type, e.param1, e.param2);
            a.put("type", e.text);
            list.add(a);
        }
        if (QuoteRequests.HIRED.equals(b.state) && b.hired_on != null) {
            list.add(activity(b.id + "-35", b.hired_on, proUserId, r.user_id, r.user_id, "35", "hire", null));
        }
        // Stable: what happened in the same second keeps the order above.
        list.sort(Comparator.comparing(a -> String.valueOf(a.get("created"))));
        return list;
    }

    private static Map<String, Object> activity(String id, String created, String provider, String requestor,
                                                String actionUserId, String type, String param1, String param2) {
        return json("id", id, "created", created, "provider", provider, "requestor", requestor,
                "action_user_id", actionUserId, "type_id", type, "type", null, "param1", param1, "param2", param2);
    }

    /** The consumer's message, now: the bid's last message, one more, and a bid in contact. */
    private static Message addMessage(QuoteRequests quotes, QuoteRequests.Bid b, String text) {
        BidChat c = quotes.chats.chat(b);
        Message m = new Message();
        m.id = quotes.chats.nextId();
        m.created = Store.now();
        m.fromConsumer = true;
        m.text = text;
        c.messages.add(m);
        b.messages++;
        b.last_message = text;
        if (QuoteRequests.SENT.equals(b.state)) b.state = QuoteRequests.CONTACTED;
        return m;
    }

    private static void addEvent(State chats, QuoteRequests.Bid b, String type, String actionUserId, String param1, String param2) {
        addEvent(chats, b, type, actionUserId, param1, param2, null);
    }

    /**
     * An activity of the bid, now. A payment's (60 to 75) carries the payment's id in param1, the
     * card to show in param2 ("payment", or anything else for its record line only) and its label.
     */
    static void addEvent(State chats, QuoteRequests.Bid b, String type, String actionUserId, String param1, String param2, String text) {
        Event e = new Event();
        e.text = text;
        e.id = chats.nextId();
        e.created = Store.now();
        e.type = type;
        e.actionUserId = actionUserId;
        e.param1 = param1;
        e.param2 = param2;
        chats.chat(b).events.add(e);
    }

    /** The signed-in user's request holding this bid; null when there is none or it is another's. */
    private static QuoteRequests.Request ownRequestOfBid(Router.Request req, String bidId) {
        Store.User u = req.requireUser();
        QuoteRequests.Request r = bidId == null ? null : req.store.quoteRequests.requestOfBid(bidId);
        return r != null && u.id.equals(r.user_id) ? r : null;
    }

    private static Reserve ownReserve(Router.Request req, String id) {
        for (Reserve x : req.store.quoteRequests.chats.reserves) {
            if (x.id.equals(id)) return ownRequestOfBid(req, x.bidId) == null ? null : x;
        }
        return null;
    }

    private static boolean overlaps(State chats, String serviceId, String begin, String end, Reserve except) {
        for (Reserve x : chats.reserves) {
            if (x != except && x.serviceId.equals(serviceId) && x.begin.compareTo(end) < 0 && begin.compareTo(x.end) < 0) {
                return true;
            }
        }
        return false;
    }

    /** "yyyy-MM-dd HH:mm" (or with seconds) in UTC as "yyyy-MM-dd HH:mm:ss"; null if it is neither. */
    private static String utc(String time) {
        if (time == null) return null;
        SimpleDateFormat in = new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        in.setLenient(false);
        try {
            Date d = in.parse(time);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(d);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Books the reservation in Catalogue.periods (its "reserve" of the day, times in the server's time
     * zone), in place of any earlier booking of it.
     */
    private void book(Store store, Reserve x) {
        unbook(x);
        QuoteRequests.Request r = store.quoteRequests.requestOfBid(x.bidId);
        Store.User u = store.byId(r.user_id);
        List<Map<String, Object>> booked = catalogue.reserves.computeIfAbsent(x.serviceId, id -> new ArrayList<>());
        booked.add(json("area", "", "begin", local(x.begin), "category", r.title, "consumer_name", u == null ? "" : u.username,
                "end", local(x.end), "id", x.id, "is_active", "1", "order", booked.size() + 1,
                "quote_bid_id", x.bidId, "quote_request_id", r.id));
    }

    private void unbook(Reserve x) {
        List<Map<String, Object>> booked = catalogue.reserves.get(x.serviceId);
        if (booked != null) booked.removeIf(m -> x.id.equals(m.get("id")));
    }

    /** A UTC "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd HH:mm" in the server's time zone. */
    private static String local(String utc) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(in.parse(utc));
        } catch (ParseException e) {
            return utc;
        }
    }

    /** Weekly hours as the lib's allow_week_time (day -> [{begin, end}]); null for none. */
    private static Map<String, Object> weekTime(Map<String, List<List<String>>> hours) {
        if (hours == null) return null;
        Map<String, Object> week = new LinkedHashMap<>();
        for (Map.Entry<String, List<List<String>>> e : hours.entrySet()) {
            List<Object> ranges = new ArrayList<>();
            for (List<String> range : e.getValue()) ranges.add(json("begin", range.get(0), "end", range.get(1)));
            week.put(e.getKey(), ranges);
        }
        return week;
    }

    private static Map<String, Object> consumerUser(Store.User u, String id) {
        return json("id", id, "created", u == null ? "" : u.created, "username", u == null ? "" : u.username,
                "email", u == null ? "" : u.email, "phone", u == null ? "" : u.phone,
                "quote_service_count", "0", "quote_request_count", "0", "user_view_count", "0", "is_active", "1",
                "is_email_confirmed", "1", "is_phone_confirmed", u != null && u.phoneConfirmed ? "1" : "0",
                "last_logged_in_time", "", "mobile_app_time_modified", "", "user_review_count", "0", "mean_rating", "0",
                "UserProfile", json("first_name", u == null ? "" : u.username),
                "UserAvatar", u == null || u.avatarUrl == null ? null : json("amazon_s3_original_url", u.avatarUrl, "amazon_s3_thumb_url", u.avatarUrl));
    }

    private static Map<String, Object> proUser(QuoteRequests.Pro p) {
        return json("id", p == null ? "" : p.user_id, "created", "", "username", p == null ? "" : p.business_name,
                "email", "", "phone", "", "quote_service_count", "1", "quote_request_count", "0", "user_view_count", "0",
                "is_active", "1", "is_email_confirmed", "1", "is_phone_confirmed", "1", "last_logged_in_time", "",
                "mobile_app_time_modified", "", "user_review_count", "0", "mean_rating", "0",
                "UserProfile", json("first_name", p == null ? "" : p.business_name),
                "UserAvatar", p == null || p.avatar == null ? null : json("amazon_s3_original_url", p.avatar, "amazon_s3_thumb_url", p.avatar));
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }
}
