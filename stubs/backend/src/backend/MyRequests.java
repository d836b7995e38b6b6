/*
 * Stand-in for the app's backend server (which can't be had): the signed-in consumer's own quote
 * requests and what the consumer does with their bids. the requests (20 a page), one request
 * with its bids, archive, copy (send again), close; through QuoteBidsApi mark a pro hired,
 * the bid's review (read and write) and the cost survey (read and write); QuoteFeedbackTagsApi the
 * tags offered for a rating; QuoteReportsApi the reason a request was closed and a report on a
 * pro. A request or bid of another user is answered as not found (error 1).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Router.json;

final class MyRequests {

    static final int PAGE_SIZE = 20;

    void register(Router r) {
        r.add("GET", "quote_requests/index/page:{page}.json", this::myRequests);
        r.add("GET", "quote_request/{id}/type_id:1.json", this::viewRequest);
        r.add("POST", "quote_requests/change_status/archive/{id}.json", this::archive);
        r.add("POST", "quote_requests/copy/{id}.json", this::copy);
        r.add("POST", "quote_requests/change_status/close/{id}.json", this::close);
        r.add("POST", "quote_bids/mark_hired/{id}.json", this::markHired);
        r.add("GET", "quote_bids/quote_feedback/{id}.json", this::quoteFeedback);
        r.add("POST", "quote_bids/mark_reviews/{id}.json", this::markReviews);
        r.add("GET", "new/v1/consumer_surveys/view/quote_bid_id/{id}", this::viewSurvey);
        r.add("POST", "new/v1/consumer_surveys/add/quote_bid_id/{id}", this::addSurvey);
        r.add("GET", "quote_feedback_tags/index/is_satisfied:.json", req -> feedbackTags(req, ""));
        r.add("GET", "quote_feedback_tags/index/is_satisfied:{rating}.json", req -> feedbackTags(req, req.param(0)));
        r.add("POST", "quote_reports/add.json", this::report);
    }

    /** MyRequestsResponse: the user's requests not archived, newest first, one page. */
    Object myRequests(Router.Request req) {
        Store.User u = req.requireUser();
        List<QuoteRequests.Request> mine = new ArrayList<>();
        for (QuoteRequests.Request r : req.store.quoteRequests.requests) {
            if (r.user_id.equals(u.id) && !r.archived) mine.add(r);
        }
        mine.sort(Comparator.comparing((QuoteRequests.Request r) -> r.created)
                .thenComparing(r -> Integer.parseInt(r.id)).reversed());
        int page = Math.max(1, Integer.parseInt(req.param(0)));
        int totalPages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            items.add(req.store.quoteRequests.view(mine.get(i), false));
        }
        return json("quote_requests", items,
                "_meta_data", json("total_pages", totalPages, "current_page", page, "count", mine.size()));
    }

    /** ViewRequestResponse: the request with its bids, or error 1 when not the user's. */
    Object viewRequest(Router.Request req) {
        QuoteRequests.Request r = ownRequest(req, req.param(0));
        if (r == null) return json("error", 1, "message", "找不到需求", "quote_request", null);
        return json("error", 0, "message", "", "quote_request", req.store.quoteRequests.view(r, true));
    }

    /** Archive: the request leaves the user's list. */
    Object archive(Router.Request req) {
        QuoteRequests.Request r = ownRequest(req, req.param(0));
        if (r == null) return json("error", 1, "message", "找不到需求");
        r.archived = true;
        r.modified = Store.now();
        return json("error", 0, "message", "");
    }

    /** CopyRequest: the same request sent again as a new one; only an open, copyable one. */
    Object copy(Router.Request req) {
        QuoteRequests.Request r = ownRequest(req, req.param(0));
        if (r == null) return json("error", 1, "message", "找不到需求", "quote_request_id", null);
        if (r.closed || r.allow_copy != 1) {
            return json("error", 2, "message", "此需求無法再次發出", "quote_request_id", null);
        }
        QuoteRequests.Request copy = req.store.quoteRequests.newRequest(r.user_id, r.title, r.category_id, r.slug);
        for (List<String> qa : r.fields) copy.fields.add(new ArrayList<>(qa));
        return json("error", 0, "message", "", "quote_request_id", copy.id);
    }

    /** CloseRequestResponse: the request is closed. */
    Object close(Router.Request req) {
        QuoteRequests.Request r = ownRequest(req, req.param(0));
        if (r == null) return json("error", 1, "status", "找不到需求");
        if (r.closed) return json("error", 2, "status", "需求已關閉");
        r.closed = true;
        r.closed_on = Store.now();
        r.modified = r.closed_on;
        return json("error", 0, "status", "closed");
    }

    /** The consumer hires the bid's pro; error 18 while the pro was never contacted. */
    Object markHired(Router.Request req) {
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        if (b == null) return json("error", 1, "message", "找不到報價");
        if (QuoteRequests.NONE.equals(b.state)) return json("error", 18, "message", "請先聯繫專家");
        if (!QuoteRequests.HIRED.equals(b.state)) {
            b.state = QuoteRequests.HIRED;
            b.hired_on = Store.now();
            QuoteRequests.Pro p = req.store.quoteRequests.pro(b.pro);
            if (p != null) p.hired_count = String.valueOf(Integer.parseInt(p.hired_count) + 1);
        }
        return json("error", 0, "message", "");
    }

    /** QuoteServiceQuoteFeedbacksResponse: the bid's review, if one was made. */
    Object quoteFeedback(Router.Request req) {
        QuoteRequests.Request r = req.store.quoteRequests.requestOfBid(req.param(0));
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        List<Object> feedbacks = new ArrayList<>();
        if (b != null && b.review != null) {
            feedbacks.add(json(
                    "QuoteFeedback", json("id", b.id, "created", b.review.created, "modified", b.review.created,
                            "user_id", r.user_id, "foreign_id", b.id, "model", "QuoteBid",
                            "quote_service_id", b.pro, "feedback", b.review.feedback,
                            "is_satisfied", b.review.is_satisfied, "tag", b.review.tags, "category_name", r.title),
                    "QuoteFeedbackComment", new ArrayList<>(),
                    "User", null));
        }
        return json("quote_feedbacks", feedbacks);
    }

    /**
     * ReviewsQuoteRequest: is_satisfied "1" to "5", a feedback text and at most 3 tags, kept on
     * the bid and counted in the pro's rating (a new review replaces the bid's old one).
     */
    Object markReviews(Router.Request req) {
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        if (b == null) return json("error", 1, "message", "找不到報價");
        int stars;
        try {
            stars = Integer.parseInt(String.valueOf(req.str("is_satisfied")));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) return json("error", 2, "message", "請至少給專家一顆星");
        List<String> tags = new ArrayList<>();
        JsonElement tagJson = req.body.get("tag");
        if (tagJson != null && tagJson.isJsonArray()) {
            for (JsonElement t : (JsonArray) tagJson) tags.add(t.getAsString());
        }
        if (tags.size() > 3) return json("error", 3, "message", "最多選擇3個標籤");
        QuoteRequests.Pro p = req.store.quoteRequests.pro(b.pro);
        if (p != null) {
            if (b.review == null) {
                p.feedback_count++;
            } else {
                p.feedback_score_total -= Integer.parseInt(b.review.is_satisfied);
            }
            p.feedback_score_total += stars;
        }
        QuoteRequests.Review review = new QuoteRequests.Review();
        review.is_satisfied = String.valueOf(stars);
        String feedback = req.str("feedback");
        review.feedback = feedback == null ? "" : feedback;
        review.tags = tags;
        review.created = Store.now();
        b.review = review;
        return json("error", 0, "message", "");
    }

    /** ConsumerSurveyResponse: the bid's survey, all empty before one was sent. */
    Object viewSurvey(Router.Request req) {
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        QuoteRequests.Survey s = b == null ? null : b.survey;
        return json("QuoteConsumerSurvey", json("total_pay", s == null ? null : s.total_pay,
                "unit", s == null ? null : s.unit, "comment", s == null ? null : s.comment));
    }

    /** ConsumerSurveyRequest: what the consumer paid, its unit and a comment (each may be empty). */
    Object addSurvey(Router.Request req) {
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        if (b == null) return json("error", 1, "message", "找不到報價");
        QuoteRequests.Survey s = new QuoteRequests.Survey();
        s.total_pay = orEmpty(req.str("total_pay"));
        s.unit = orEmpty(req.str("unit"));
        s.comment = orEmpty(req.str("comment"));
        b.survey = s;
        return json("error", 0, "message", "");
    }

    /** QuoteFeedbackTagsResponse: the tags of one rating, or of every rating when none is given. */
    Object feedbackTags(Router.Request req, String rating) {
        Map<String, List<String>> tags = req.store.quoteRequests.feedbackTags;
        if (rating.isEmpty()) return json("error", 0, "data", tags);
        List<String> one = tags.get(rating);
        return json("error", 0, "data", one == null ? json() : json(rating, one));
    }

    /**
     * quote_reports/add: type "request_dismiss" keeps why the user's request was closed,
     * "consumer_report_issue" a report on the pro of one of its bids. The message must not be
     * empty.
     */
    Object report(Router.Request req) {
        Store.User u = req.requireUser();
        String type = orEmpty(req.str("type"));
        String message = orEmpty(req.str("message")).trim();
        QuoteRequests.Request r = ownRequest(req, req.str("quote_request_id"));
        String bidId = req.str("quote_bid_id");
        if (!type.equals("request_dismiss") && !type.equals("consumer_report_issue")) {
            return json("error", 1, "message", "unknown report type");
        }
        if (r == null || (type.equals("consumer_report_issue") && QuoteRequests.bid(r, String.valueOf(bidId)) == null)) {
            return json("error", 1, "message", "找不到需求");
        }
        if (message.isEmpty()) return json("error", 2, "message", "請填寫內容");
        req.store.quoteRequests.reports.add(new QuoteRequests.Report(type, u.id, r.id,
                type.equals("consumer_report_issue") ? bidId : null, message));
        return json("error", 0, "message", "");
    }

    /** The signed-in user's request with this id, or null. */
    private static QuoteRequests.Request ownRequest(Router.Request req, String id) {
        Store.User u = req.requireUser();
        QuoteRequests.Request r = id == null ? null : req.store.quoteRequests.request(id);
        return r != null && r.user_id.equals(u.id) ? r : null;
    }

    /** The bid with this id on one of the signed-in user's requests, or null. */
    private static QuoteRequests.Bid ownBid(Router.Request req, String bidId) {
        Store.User u = req.requireUser();
        QuoteRequests.Request r = req.store.quoteRequests.requestOfBid(bidId);
        return r != null && r.user_id.equals(u.id) ? QuoteRequests.bid(r, bidId) : null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
