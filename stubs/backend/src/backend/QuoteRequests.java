/*
 * Stand-in for the app's backend server (which can't be had): the quote requests, the bids pros
 * made on them and those pros. Seeded from the "pros", "quote_requests" and "feedback_tags" keys
 * of /backend/seed.json; it also keeps the reviews, surveys and reports the consumer sends. Each
 * request is answered in the shape of the lib's MyRequestsResponseQuoteRequest (QuoteRequest,
 * QuoteCategory, QuoteBid, QuoteFormSubmissionField), each bid in that of its QuoteBid.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Router.json;

/** Callers hold the Store's lock (BackendServer does) while they use it. */
final class QuoteRequests {

    /** A bid's state, as the quote list sorts bids. */
    static final String NONE = "none";
    static final String SENT = "sent";
    static final String CONTACTED = "contacted";
    static final String HIRED = "hired";

    /** A pro (a quote service). Field names are the seed file's keys. */
    static final class Pro {
        String id;
        String user_id;
        String business_name;
        String avatar;
        int feedback_count;
        int feedback_score_total;
        String hired_count = "0";
        String is_company_confirmed = "0";
    }

    /** The consumer's rating of a bid's pro. */
    static final class Review {
        String is_satisfied;
        String feedback;
        List<String> tags;
        String created;
    }

    /** What the consumer paid the pro, its unit and a comment. */
    static final class Survey {
        String total_pay;
        String unit;
        String comment;
    }

    /** One pro's bid on a request; state is none, sent, contacted or hired. */
    static final class Bid {
        String id;
        String pro;
        String state = NONE;
        String created;
        String quote_sent_on;
        String hired_on;
        String amount;
        String unit;
        String note;
        String last_message;
        /** "3" when the pro turned down a narrow match (the request went to this pro alone). */
        String narrow_status_id = "0";
        int messages;
        int unread;
        Review review;
        Survey survey;
    }

    static final class Request {
        String id;
        String user_id;
        String title;
        String category_id;
        String slug;
        String created;
        String modified;
        int allow_copy = 1;
        /** "4" for a narrow match: sent to one pro, who alone may quote. */
        String match_type = "1";
        boolean closed;
        boolean archived;
        String closed_on;
        /** The questionnaire's answers, each [question, answer]. */
        List<List<String>> fields = new ArrayList<>();
        List<Bid> bids = new ArrayList<>();

        int hiredCount() {
            int n = 0;
            for (Bid b : bids) if (HIRED.equals(b.state)) n++;
            return n;
        }
    }

    /** A report sent through quote_reports/add (a reason to close, or an issue with a pro). */
    static final class Report {
        final String type;
        final String userId;
        final String requestId;
        final String bidId;
        final String message;
        final String created;

        Report(String type, String userId, String requestId, String bidId, String message) {
            this.type = type;
            this.userId = userId;
            this.requestId = requestId;
            this.bidId = bidId;
            this.message = message;
            this.created = Store.now();
        }
    }

    private static final class Seed {
        List<Pro> pros;
        List<Request> quote_requests;
        Map<String, List<String>> feedback_tags;
    }

    final List<Pro> pros = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    /** The tags offered for each rating, "1" to "5". */
    final Map<String, List<String>> feedbackTags = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    /** The chat's messages, activities, marks and reservations of the bids (Chats). */
    final Chats.State chats = new Chats.State();
    private int nextRequestId = 1;

    QuoteRequests() {
        Reader in = new InputStreamReader(QuoteRequests.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(in, Seed.class);
        if (seed.pros != null) pros.addAll(seed.pros);
        if (seed.feedback_tags != null) feedbackTags.putAll(seed.feedback_tags);
        if (seed.quote_requests != null) {
            for (Request r : seed.quote_requests) {
                if (r.modified == null) r.modified = r.created;
                if (r.fields == null) r.fields = new ArrayList<>();
                if (r.bids == null) r.bids = new ArrayList<>();
                requests.add(r);
                nextRequestId = Math.max(nextRequestId, Integer.parseInt(r.id) + 1);
            }
        }
    }

    /** A new open request of this user, created now, with no bids yet. */
    Request newRequest(String userId, String title, String categoryId, String slug) {
        Request r = new Request();
        r.id = String.valueOf(nextRequestId++);
        r.user_id = userId;
        r.title = title;
        r.category_id = categoryId;
        r.slug = slug;
        r.created = Store.now();
        r.modified = r.created;
        requests.add(0, r);
        return r;
    }

    Request request(String id) {
        for (Request r : requests) if (r.id.equals(id)) return r;
        return null;
    }

    /** The request holding this bid, or null. */
    Request requestOfBid(String bidId) {
        for (Request r : requests) for (Bid b : r.bids) if (b.id.equals(bidId)) return r;
        return null;
    }

    static Bid bid(Request r, String bidId) {
        for (Bid b : r.bids) if (b.id.equals(bidId)) return b;
        return null;
    }

    Pro pro(String id) {
        for (Pro p : pros) if (p.id.equals(id)) return p;
        return null;
    }

    /**
     * The request with its category and bids, as MyRequestsResponseQuoteRequest; with its answers
     * too when withAnswers (one request), without them in a list of requests.
     */
    Map<String, Object> view(Request r, boolean withAnswers) {
        List<Object> bids = new ArrayList<>();
        for (Bid b : r.bids) bids.add(bidView(r, b));
        List<Object> fields = new ArrayList<>();
        for (int i = 0; i < r.fields.size(); i++) {
            List<String> qa = r.fields.get(i);
            fields.add(json(
                    "QuoteFormField", json("display_text", qa.get(0), "display_order", String.valueOf(i + 1),
                            "options_array", null, "params", null, "id", r.id + "-" + (i + 1)),
                    "display_text", qa.get(1),
                    "responses", qa.get(1),
                    "type", "text",
                    "json_str", null));
        }
        Map<String, Object> request = json(
                "id", r.id,
                "user_id", r.user_id,
                "title", r.title,
                "created", r.created,
                "modified", r.modified,
                "quote_category_id", r.category_id,
                "is_closed", flag(r.closed),
                "is_archived", flag(r.archived),
                "hired_count", String.valueOf(r.hiredCount()),
                "allow_copy", r.allow_copy,
                "quote_bid_count", String.valueOf(r.bids.size()),
                "bid_count_limit", 5,
                "is_expired", "0",
                "match_type", r.match_type,
                "phone_available_time", "");
        return json(
                "QuoteRequest", request,
                "QuoteCategory", json("genre_id", "1", "pricing_unit", null, "id", r.category_id,
                        "subgenre_id", "1", "slug", r.slug),
                "QuoteBid", bids,
                "QuoteFormSubmissionField", withAnswers ? fields : null);
    }

    /**
     * The bid as the lib's QuoteBid. quote_status_id is "1" until the pro quotes, "2" once quoted
     * and "3" once hired; provider_status_id "3" marks a pro the consumer is talking with.
     */
    Map<String, Object> bidView(Request r, Bid b) {
        Pro p = pro(b.pro);
        boolean quoted = !NONE.equals(b.state);
        boolean talking = CONTACTED.equals(b.state) || HIRED.equals(b.state);
        Map<String, Object> service = p == null ? null : json(
                "id", p.id,
                "business_name", p.business_name,
                "Attachment", json("amazon_s3_original_url", p.avatar, "amazon_s3_thumb_url", p.avatar, "id", p.id),
                "feedback_count", p.feedback_count,
                "feedback_score_total", p.feedback_score_total,
                "hired_count", p.hired_count,
                "is_company_confirmed", p.is_company_confirmed,
                "latitude", 0f,
                "longitude", 0f);
        Map<String, Object> activity = null;
        if (HIRED.equals(b.state)) {
            activity = activity(r, b, p, "35", b.hired_on, "hire");
        } else if (CONTACTED.equals(b.state)) {
            activity = activity(r, b, p, "22", b.quote_sent_on, b.last_message);
            // As in the inbox (Chats): the receiver is the consumer only when the consumer wrote it.
            List<Chats.Message> messages = chats.chat(b).messages;
            boolean fromConsumer = !messages.isEmpty() && messages.get(messages.size() - 1).fromConsumer;
            activity.put("receiver_user_id", fromConsumer ? r.user_id : p == null ? null : p.user_id);
        } else if (SENT.equals(b.state)) {
            activity = activity(r, b, p, "2", b.quote_sent_on, null);
        }
        Map<String, Object> bid = json(
                "id", b.id,
                "created", b.created,
                "quote_request_id", r.id,
                "quote_service_id", b.pro,
                "provider_user_id", p == null ? null : p.user_id,
                "quote_status_id", HIRED.equals(b.state) ? "3" : quoted ? "2" : "1",
                "provider_status_id", talking ? "3" : quoted ? "2" : "1",
                "quote_sent_on", quoted ? b.quote_sent_on : null,
                "hired_on", b.hired_on,
                "quote_amount", b.amount,
                "pricing_unit", b.unit,
                "price_note", b.note,
                "message_count", String.valueOf(b.messages),
                "unread_count", b.unread,
                "is_requestor_readed", SENT.equals(b.state) ? "0" : "1",
                "is_auto_quote", "0",
                "is_want_to_contact_provider", "0",
                "is_contact_charge", "0",
                "is_on_site_visit_required_for_quote", "0",
                "is_more_information_required", "0",
                "is_narrow_match", flag(!"0".equals(b.narrow_status_id)),
                "narrow_status_id", b.narrow_status_id,
                "QuoteService", service,
                "QuoteActivity", activity);
        bid.put("ProviderUser", p == null ? null : json("id", p.user_id, "username", p.business_name,
                "is_phone_confirmed", "1", "is_identity_confirmed", "0"));
        chats.decorate(r, b, p, bid);
        return bid;
    }

    private static Map<String, Object> activity(Request r, Bid b, Pro p, String type, String created, String param1) {
        return json("id", b.id + "-" + type, "created", created, "quote_activity_type_id", type,
                "provider_user_id", p == null ? null : p.user_id, "requestor_user_id", r.user_id,
                "receiver_user_id", r.user_id, "param1", param1);
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }
}
