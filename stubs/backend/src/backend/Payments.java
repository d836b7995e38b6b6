/*
 * Stand-in for the app's backend server (which can't be had): SafePay, the payments a consumer
 * makes to a pro through the site, and the payment gateway's page. ThirdPartyPaymentsApi: a bid's
 * payments with their states, actions and the fee rates (payment_status), a new payment
 * (add_payment), marking one read, cancelling it, releasing it to the pro
 * (approve_export_instruct), applying for and cancelling a refund and the refund's bank details
 * (edit_refund_info); each payment added or changed is posted in the bid's chat. Seeded from the
 * "third_party_payments" key of /backend/seed.json: the fee rate of each payment type, the pros
 * that take SafePay and a few payments.
 *
 * The gateway itself (a billing service) can't be had either: its page,
 * {DOMAIN}/new/v1/third_party_payments/add_payment_order/payment_id/{id}/pay_type/{type}/session_token/{token},
 * is a plain stand-in that answers "not paid" by redirecting to
 * {DOMAIN}/third_party_payments/error/payment_id/{id}/code/{n}/message/{text}. Only when a test
 * sets {@link #gatewayPays} does it take the payment as paid and redirect to
 * {DOMAIN}/third_party_payments/success.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Router.json;

public final class Payments {

    /** Test hook: while true the gateway page takes a payment as paid; never set by the app. */
    public static volatile boolean gatewayPays;

    static final String ORDER_PATH = "/new/v1/third_party_payments/add_payment_order/";
    static final String RESULT_PATH = "/third_party_payments/";

    /** Payment states, as the lib's getPaymentStatus reads payment_status_id. */
    static final String CANCEL = "2";
    static final String OUTSTANDING = "3";
    static final String PAID = "5";
    static final String FINISH = "6";
    static final String WAITING_REFUND = "9";

    /** The actions a payment's card in the chat offers. */
    private static final List<String> CARD_ACTIONS = java.util.Arrays.asList("payment", "cancel_refund", "edit_refund_info");

    /** One log line of a payment. */
    static final class Log {
        String id;
        String title;
        String message = "";
        String created;
    }

    /** One payment on a bid. Field names are the seed file's keys. */
    static final class Payment {
        String id;
        String quote_bid_id;
        String created;
        int amount;
        String title;
        String note = "";
        String status = OUTSTANDING;
        String pay_type;
        int fee;
        String newebpay_order_id = "";
        String fulfill_time;
        String refund_bank_code;
        String refund_bank_account;
        String refund_file;
        int unread;
        List<Log> logs = new ArrayList<>();
    }

    private static final class Seed {
        Map<String, Float> fee_rate;
        List<String> merchant_pros;
        List<Payment> payments;
    }

    private static final class SeedFile {
        Seed third_party_payments;
    }

    private final Store store;
    /** Payment type -> fee rate, in the order the app lists the types. */
    private final Map<String, Float> feeRate = new LinkedHashMap<>();
    private final List<String> merchantPros = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private int nextId = 1;
    private int nextLogId = 1;

    Payments(Store store) {
        this.store = store;
        Reader in = new InputStreamReader(Payments.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(in, SeedFile.class).third_party_payments;
        if (seed != null) {
            if (seed.fee_rate != null) feeRate.putAll(seed.fee_rate);
            if (seed.merchant_pros != null) merchantPros.addAll(seed.merchant_pros);
            if (seed.payments != null) {
                for (Payment p : seed.payments) {
                    if (p.logs == null) p.logs = new ArrayList<>();
                    for (Log l : p.logs) l.id = String.valueOf(nextLogId++);
                    payments.add(p);
                    nextId = Math.max(nextId, Integer.parseInt(p.id) + 1);
                }
            }
        }
    }

    void register(Router r, HttpServer server) {
        r.add("GET", "new/v1/third_party_payments/payment_status/quote_bid_id/{id}", this::paymentStatus);
        r.add("POST", "new/v1/third_party_payments/add_payment/quote_bid_id/{id}", this::addPayment);
        r.add("POST", "new/v1/third_party_payments/read_payment/payment_id/{id}", this::readPayment);
        r.add("POST", "new/v1/third_party_payments/cancel_payment/payment_id/{id}", this::cancelPayment);
        r.add("POST", "new/v1/third_party_payments/approve_export_instruct/payment_id/{id}", this::approveExport);
        r.add("POST", "new/v1/third_party_payments/apply_refund/payment_id/{id}", this::applyRefund);
        r.add("POST", "new/v1/third_party_payments/cancel_refund/payment_id/{id}", this::cancelRefund);
        r.add("POST", "new/v1/third_party_payments/edit_refund_info/payment_id/{id}", this::editRefundInfo);
        server.createContext(ORDER_PATH, this::orderPage);
        server.createContext(RESULT_PATH, this::resultPage);
    }

    /** PaymentStatusResponse: the bid's payments, newest first, and the fee rates. */
    Object paymentStatus(Router.Request req) {
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        String merchant = QuoteRequests.flag(b != null && merchantPros.contains(b.pro));
        List<Object> data = new ArrayList<>();
        if (b != null) {
            for (int i = payments.size() - 1; i >= 0; i--) {
                Payment p = payments.get(i);
                if (p.quote_bid_id.equals(b.id)) data.add(dataView(p));
            }
        }
        return json("error", b == null ? 1 : 0, "message", b == null ? "找不到報價" : "",
                "is_provider_newebpay_merchant", merchant, "is_pay_on", merchant,
                "data", data, "payment_fee_rate", feeRate);
    }

    /** AddPaymentRequest {amount, title, note}: a new unpaid payment, when the pro takes SafePay. */
    Object addPayment(Router.Request req) {
        QuoteRequests.Bid b = ownBid(req, req.param(0));
        if (b == null) return addAnswer(1, "找不到報價", null);
        if (!merchantPros.contains(b.pro)) return addAnswer(2, "此專家尚未開通安心付", null);
        int amount;
        try {
            amount = Integer.parseInt(String.valueOf(req.str("amount")).trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 100) return addAnswer(3, "付款金額不得小於100元", null);
        String title = req.str("title");
        if (title == null || title.trim().isEmpty()) return addAnswer(4, "請輸入付款項目", null);
        Payment p = new Payment();
        p.id = String.valueOf(nextId++);
        p.quote_bid_id = b.id;
        p.created = Store.now();
        p.amount = amount;
        p.title = title;
        p.note = req.str("note") == null ? "" : req.str("note");
        payments.add(p);
        log(p, "建立付款", "", "60");
        return addAnswer(0, "", p);
    }

    Object readPayment(Router.Request req) {
        Payment p = ownPayment(req, req.param(0));
        if (p == null) return notFound();
        p.unread = 0;
        return ok();
    }

    /** An unpaid payment is cancelled. */
    Object cancelPayment(Router.Request req) {
        return change(req, OUTSTANDING, CANCEL, "取消付款", "此筆付款無法取消", "62");
    }

    /** A paid payment is released to the pro, which finishes it. */
    Object approveExport(Router.Request req) {
        Payment p = ownPayment(req, req.param(0));
        if (p != null && PAID.equals(p.status)) p.fulfill_time = Store.now();
        return change(req, PAID, FINISH, "撥款給專家", "此筆付款無法撥款", "65");
    }

    Object applyRefund(Router.Request req) {
        return change(req, PAID, WAITING_REFUND, "申請退款", "此筆付款無法申請退款", "63");
    }

    Object cancelRefund(Router.Request req) {
        return change(req, WAITING_REFUND, PAID, "取消退款", "此筆付款沒有退款申請", "64");
    }

    /** EditRefundInfoRequest: bank code, account and passbook image URL, all required. */
    Object editRefundInfo(Router.Request req) {
        Payment p = ownPayment(req, req.param(0));
        if (p == null) return notFound();
        if (!WAITING_REFUND.equals(p.status)) return json("error", 2, "message", "此筆付款沒有退款申請");
        String code = req.str("refund_bank_code");
        String account = req.str("refund_bank_account");
        String file = req.str("refund_file");
        if (isEmpty(code) || isEmpty(account) || isEmpty(file)) {
            return json("error", 3, "message", "請填寫銀行、帳號並上傳存摺封面");
        }
        p.refund_bank_code = code;
        p.refund_bank_account = account;
        p.refund_file = file;
        log(p, "更新退款資訊", "", null);
        return ok();
    }

    /** The gateway's page: paid only while a test sets gatewayPays, else "not paid". */
    private void orderPage(HttpExchange ex) throws IOException {
        // payment_id/{id}/pay_type/{type}/session_token/{token}
        String[] parts = ex.getRequestURI().getPath().substring(ORDER_PATH.length()).split("/");
        String location;
        synchronized (store) {
            Payment p = parts.length == 6 ? payment(parts[1]) : null;
            Store.User u = parts.length == 6 ? store.bySession(parts[5]) : null;
            String type = parts.length == 6 ? parts[3] : "";
            if (p == null || u == null || !owns(u, p)) {
                location = error(parts.length > 1 ? parts[1] : "", 1, "找不到此筆付款");
            } else if (!OUTSTANDING.equals(p.status)) {
                location = error(p.id, 2, "此筆付款無法付款");
            } else if (!feeRate.containsKey(type)) {
                location = error(p.id, 3, "不支援的付款方式");
            } else if (!gatewayPays) {
                location = error(p.id, 4, "交易未完成");
            } else {
                p.status = PAID;
                p.pay_type = type;
                p.fee = fee(p.amount, type);
                p.newebpay_order_id = "SP" + p.id + System.currentTimeMillis();
                p.unread++;
                log(p, "付款完成", getPaymentTypeText(type), "61");
                location = RESULT_PATH + "success";
            }
        }
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "<p>Redirecting</p>");
    }

    /** Where the gateway sends the browser back to: a plain page saying how it went. */
    private void resultPage(HttpExchange ex) throws IOException {
        boolean success = ex.getRequestURI().getPath().startsWith(RESULT_PATH + "success");
        send(ex, 200, success ? "<h1>付款完成</h1>" : "<h1>付款未完成</h1>");
    }

    private static String error(String paymentId, int code, String message) {
        try {
            return RESULT_PATH + "error/payment_id/" + paymentId + "/code/" + code
                    + "/message/" + URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Moves an own payment from one state to the next, or answers error 2 from any other. */
    private Object change(Router.Request req, String from, String to, String logTitle, String refusal, String activityType) {
        Payment p = ownPayment(req, req.param(0));
        if (p == null) return notFound();
        if (!from.equals(p.status)) return json("error", 2, "message", refusal);
        p.status = to;
        log(p, logTitle, "", activityType);
        return ok();
    }

    /** The fee for this type: the rate's share of the amount, rounded, at least 30. */
    private int fee(int amount, String type) {
        Float rate = feeRate.get(type);
        return Math.max(30, Math.round(amount * (rate == null ? 0f : rate)));
    }

    private Object addAnswer(int error, String message, Payment p) {
        Map<String, String> fees = new LinkedHashMap<>();
        if (p != null) for (String type : feeRate.keySet()) fees.put(type, String.valueOf(fee(p.amount, type)));
        return json("error", error, "message", message,
                "third_party_payment_id", p == null ? "" : p.id,
                "title", p == null ? null : p.title,
                "amount", p == null ? null : String.valueOf(p.amount),
                "payment_fees", fees);
    }

    /** PaymentData: the payment, its fee for each type, its logs (newest first) and its card. */
    private Map<String, Object> dataView(Payment p) {
        Map<String, String> fees = new LinkedHashMap<>();
        for (String type : feeRate.keySet()) fees.put(type, String.valueOf(fee(p.amount, type)));
        List<Object> logs = new ArrayList<>();
        for (int i = p.logs.size() - 1; i >= 0; i--) {
            Log l = p.logs.get(i);
            logs.add(json("title", l.title, "message", l.message, "created", l.created, "id", l.id));
        }
        List<Object> actions = actions(p);
        String label = label(p.status);
        String color = labelColor(p.status);
        boolean paid = p.pay_type != null;
        Map<String, Object> payment = json(
                "id", p.id,
                "created", p.created,
                "total_amount", String.valueOf(p.amount + (paid ? p.fee : 0)),
                "amount", String.valueOf(p.amount),
                "fee_amount", String.valueOf(paid ? p.fee : 0),
                "discounted_amount", "0",
                "total_bank_amount", String.valueOf(p.amount + (paid ? p.fee : 0)),
                "bank_fee_amount", "0",
                "title", p.title,
                "note", p.note,
                "payment_status_id", p.status,
                "unread_count", String.valueOf(p.unread),
                "label", label,
                "label_color", color,
                "sub_label", "",
                "info", info(p.status),
                "pay_type", p.pay_type,
                "pay_type_text", paid ? getPaymentTypeText(p.pay_type) : null,
                "newebpay_order_id", p.newebpay_order_id,
                "is_allow_export", "1",
                "fulfill_time", p.fulfill_time,
                "refund_bank_code", p.refund_bank_code,
                "refund_bank_account", p.refund_bank_account,
                "refund_file", p.refund_file,
                "actions", actions);
        // The chat's card offers the actions the chat itself carries out (pay, withdraw or
        // complete a refund); the record screen offers them all.
        List<Object> cardActions = new ArrayList<>();
        for (Object a : actions) {
            if (CARD_ACTIONS.contains(((Map<?, ?>) a).get("action"))) cardActions.add(a);
        }
        Map<String, Object> card = json(
                "label", label,
                "label_color", color,
                "sub_label", "",
                "sub_label_color", color,
                "card_title", p.title,
                "card_message", "$" + p.amount,
                "actions", cardActions);
        return json("payment", payment, "payment_fees", fees, "payment_logs", logs,
                "request_payment_card", null, "payment_card", card);
    }

    /** What the consumer can do in each state; a confirmation text where one is asked. */
    private static List<Object> actions(Payment p) {
        List<Object> list = new ArrayList<>();
        if (OUTSTANDING.equals(p.status)) {
            list.add(action("cancel_payment", "取消付款", "取消付款", "確定要取消這筆付款嗎？"));
            list.add(action("payment", "重新付款", "", ""));
        } else if (PAID.equals(p.status)) {
            list.add(action("apply_refund", "申請退款", "申請退款", "確定要申請退款嗎？申請後款項將暫停撥款。"));
            list.add(action("paid", "撥款", "撥款給專家", "確認服務已完成，將款項撥給專家嗎？"));
        } else if (WAITING_REFUND.equals(p.status)) {
            list.add(action("cancel_refund", "取消退款", "取消退款", "確定要取消退款申請嗎？"));
            list.add(action("edit_refund_info", "確認退款資訊", "", ""));
        }
        return list;
    }

    private static Map<String, Object> action(String action, String text, String popUpTitle, String popUpMessage) {
        return json("action", action, "action_text", text, "pop_up_title", popUpTitle, "pop_up_message", popUpMessage);
    }

    private static String label(String status) {
        switch (status) {
            case CANCEL: return "已取消";
            case OUTSTANDING: return "未付款";
            case PAID: return "已付款";
            case FINISH: return "已完成";
            case WAITING_REFUND: return "待退款";
            default: return "";
        }
    }

    private static String labelColor(String status) {
        switch (status) {
            case OUTSTANDING: return "FF8F00";
            case PAID: return "1E88E5";
            case FINISH: return "76B82A";
            case WAITING_REFUND: return "FF3600";
            default: return "999999";
        }
    }

    private static String info(String status) {
        switch (status) {
            case PAID: return "款項由平台保管，服務完成後請按「撥款」，款項才會撥給專家。";
            case WAITING_REFUND: return "請確認退款資訊，平台審核後將退款至您的帳戶。";
            default: return "";
        }
    }

    private static String getPaymentTypeText(String type) {
        switch (type) {
            case "CREDIT": return "信用卡 (一次付清)";
            case "InstFlag": return "信用卡 (3期)";
            case "VACC": return "ATM繳費";
            case "WEBATM": return "WebATM繳費";
            case "CVS": return "超商繳費";
            default: return type;
        }
    }

    /**
     * A log line of the payment; with an activity type (60 added, 61 paid, 62 cancelled, 63 refund
     * asked, 64 refund withdrawn, 65 released) also the consumer's activity in the bid's chat:
     * the payment's card when it is added, its record line after that, labelled by the title.
     */
    private void log(Payment p, String title, String message, String activityType) {
        Log l = new Log();
        l.id = String.valueOf(nextLogId++);
        l.title = title;
        l.message = message;
        l.created = Store.now();
        p.logs.add(l);
        QuoteRequests.Request r = store.quoteRequests.requestOfBid(p.quote_bid_id);
        if (activityType == null || r == null) return;
        Chats.addEvent(store.quoteRequests.chats, QuoteRequests.bid(r, p.quote_bid_id), activityType, r.user_id, p.id,
                "60".equals(activityType) ? "payment" : "record", title + "：" + p.title);
    }

    private Payment payment(String id) {
        for (Payment p : payments) if (p.id.equals(id)) return p;
        return null;
    }

    /** The payment with this id on a bid of the signed-in user, or null. */
    private Payment ownPayment(Router.Request req, String id) {
        Store.User u = req.requireUser();
        Payment p = payment(id);
        return p != null && owns(u, p) ? p : null;
    }

    private boolean owns(Store.User u, Payment p) {
        QuoteRequests.Request r = store.quoteRequests.requestOfBid(p.quote_bid_id);
        return r != null && r.user_id.equals(u.id);
    }

    /** The bid with this id on one of the signed-in user's requests, or null. */
    private static QuoteRequests.Bid ownBid(Router.Request req, String bidId) {
        Store.User u = req.requireUser();
        QuoteRequests.Request r = req.store.quoteRequests.requestOfBid(bidId);
        return r != null && r.user_id.equals(u.id) ? QuoteRequests.bid(r, bidId) : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Object notFound() {
        return json("error", 1, "message", "找不到此筆付款");
    }

    private static Object ok() {
        return json("error", 0, "message", "");
    }
}
