/*
 * Stand-in for the app's backend server (which can't be had): the catalogue and the pros' pages.
 * Sub-genres, category groups, auto-complete, a category with its questionnaire,
 * the pricing preview of the pros serving a category (paged, filtered by zip codes and by the
 * questionnaire answers the pros accept), a pro's service page, its feedbacks, its FAQ
 * answers and its open periods by day. Seeded from the "catalogue" key of /backend/seed.json;
 * pros 101-105 take their name, counts and company check from the seed's "pros". Answers carry
 * the field names of the lib's models under com.sydetec.pro_app.lib.model (quote_categories,
 * quote_request, quote_services, quote_service_reserves).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Router.json;

final class Catalogue {

    /** A genre tab; key is the key the app looks it up by. */
    static final class Genre {
        String key;
        String id;
        String slug;
        String name;
        List<Subgenre> subgenres = new ArrayList<>();
    }

    static final class Subgenre {
        String id;
        String slug;
        String name;
        List<String> categories = new ArrayList<>();
    }

    static final class Group {
        String id;
        String slug;
        String name;
        List<String> categories = new ArrayList<>();
    }

    /** A category: radio and checkbox are [question, option, option...] of its own questions. */
    static final class Category {
        String id;
        String slug;
        String name;
        String keyword = "";
        String genre_id = "";
        String subgenre_id = "";
        Integer wrapper_type;
        String category_ids;
        List<String> wrapped;
        List<String> radio = new ArrayList<>();
        List<String> checkbox = new ArrayList<>();
    }

    static final class Feedback {
        String id;
        String user;
        String category;
        String is_satisfied = "0";
        String feedback;
        String created;
        boolean recommend;
        List<String> comments = new ArrayList<>();
    }

    static final class Photo {
        String id;
        String caption;
        String sort_order;
        String type_id = "0";
        String video;
    }

    static final class Certificate {
        String id;
        String type;
        String name;
        String description;
        String unified_number;
        String status;
        List<String> pictures = new ArrayList<>();
    }

    static final class Hired {
        String title;
        String address;
        String hired_on;
    }

    static final class Faq {
        String id;
        String question;
        String answer;
    }

    /** Direct reservation: min/max how far ahead, and open hours per ISO weekday (1 = Monday). */
    static final class Reserve {
        String direct = "0";
        String min;
        String min_unit;
        String max;
        String max_unit;
        Map<String, List<List<String>>> weekly = new LinkedHashMap<>();
    }

    /** A pro's service page; prices maps a category id to [base, unit]. */
    static final class Service {
        String id;
        String business_name;
        List<String> categories = new ArrayList<>();
        List<String> areas = new ArrayList<>();
        Map<String, List<String>> prices = new LinkedHashMap<>();
        String tier = "0";
        String active_pro = "0";
        String created = "2023-01-01 09:00:00";
        String address = "";
        String zip_code = "";
        String start_year = "";
        String number_of_people = "";
        String description = "";
        String category_description;
        List<Map<String, Object>> job_preference = new ArrayList<>();
        /** Questionnaire answers the pro takes, by the index of the category's own question. */
        Map<String, List<String>> preferences = new LinkedHashMap<>();
        Map<String, String> contact;
        List<Certificate> certificates = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
        List<Hired> hired = new ArrayList<>();
        List<Feedback> feedbacks = new ArrayList<>();
        List<Faq> faq = new ArrayList<>();
        Reserve reserve;
    }

    private static final class Seed {
        Data catalogue;
    }

    private static final class Data {
        List<Genre> genres = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<String> app_not_support_slug = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Service> services = new ArrayList<>();
    }

    private static final String IMAGE_PATH = "http://localhost:18080/files/uploaded/";

    private final Store store;
    private final Data data;
    /** Reservations booked per service id, as answered under "reserve" by periods. */
    final Map<String, List<Map<String, Object>>> reserves = new LinkedHashMap<>();

    Catalogue(Store store) {
        this.store = store;
        Reader in = new InputStreamReader(Catalogue.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(in, Seed.class);
        data = seed.catalogue != null ? seed.catalogue : new Data();
    }

    void register(Router r) {
        r.add("GET", "quote_category_subgenres/index.json", this::subgenres);
        r.add("GET", "quote_category_groups/index/display_type:image_row.json", this::groups);
        r.add("GET", "quote_categories/auto_complete/{query}/consumer.json", this::autoComplete);
        r.add("GET", "quote_category/{slug}.json", this::category);
        r.add("POST", "quote_service_categories/pricing_preview/{category}/page:{page}/page_size:{size}.json", this::pricingPreview);
        r.add("GET", "quote_service/{id}/slug:{category}/hired_list_limit:{limit}.json", this::servicePage);
        r.add("GET", "quote_services/quote_feedbacks/{id}/{category}/limit:{limit}.json", this::feedbacks);
        r.add("GET", "quote_services/quote_feedbacks/{id}/limit:{limit}.json", this::feedbacks);
        r.add("GET", "quote_services/quote_faq/{id}.json", this::faq);
        r.add("GET", "new/v1/quote_service_reserves/index/quote_service_id/{id}/year_months/{months}", this::periods);
    }

    // region catalogue

    /** QuoteCategorySubGenreIndexResponse: genre key -> the genre with its sub-genres. */
    Object subgenres(Router.Request req) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Genre g : data.genres) {
            List<Object> subgenres = new ArrayList<>();
            for (Subgenre s : g.subgenres) {
                List<Object> categories = new ArrayList<>();
                for (String id : s.categories) {
                    Category c = category(id);
                    categories.add(json("id", c.id, "slug", c.slug, "name", c.name, "image_url", null));
                }
                subgenres.add(json("id", s.id, "slug", s.slug, "name", s.name, "display_name", s.name, "categories", categories));
            }
            answer.put(g.key, json("id", g.id, "slug", g.slug, "name", g.name, "subgenres", subgenres));
        }
        return answer;
    }

    /** GroupIndexResponse. */
    Object groups(Router.Request req) {
        List<Object> groups = new ArrayList<>();
        int order = 1;
        for (Group g : data.groups) {
            List<Object> items = new ArrayList<>();
            for (String id : g.categories) items.add(categoryItem(category(id)));
            groups.add(json(
                    "QuoteCategoryGroup", json("id", g.id, "created", "2023-01-01 00:00:00", "modified", "2023-01-01 00:00:00",
                            "slug", g.slug, "name", g.name, "subtitle", "", "display_text", g.name, "desc", "",
                            "meta_title", g.name, "meta_desc", "", "is_active", "1", "display_order", String.valueOf(order++),
                            "display_type", "image_row", "category_ids", String.join(",", g.categories)),
                    "Attachment", json("amazon_s3_original_url", "", "amazon_s3_thumb_url", "", "foreign_id", g.id),
                    "QuoteCategories", items));
        }
        return json("quote_category_groups", groups);
    }

    /**
     * AutocompleteResponse: the categories whose name, slug or keywords contain the query
     * (ignoring case), the ones the app can't show among them, listed in app_not_support_slug.
     */
    Object autoComplete(Router.Request req) {
        String query = req.param(0).trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Category c : data.categories) {
            String text = (c.name + " " + c.slug + " " + c.keyword).toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && text.contains(query)) found.add(json("QuoteCategory", quoteCategory(c)));
        }
        return json("quote_categories", found, "app_not_support_slug", data.app_not_support_slug);
    }

    /** CategoryViewBySlugResponse, by id or slug; HTTP 404 for a category nobody knows. */
    Object category(Router.Request req) {
        Category c = categoryBySlugOrId(req.param(0));
        if (c == null) throw new Router.HttpError(404, "no such category: " + req.param(0));
        return json("quote_category", json("QuoteCategory", quoteCategory(c), "QuoteFormField", questionnaire(c)));
    }

    /**
     * PricingPreviewResponse: the pros serving the category whose areas meet the zip codes
     * asked for ("0" for all of Taiwan) and who take every questionnaire answer asked for, in id
     * order, page_size to a page.
     */
    Object pricingPreview(Router.Request req) {
        Category c = categoryBySlugOrId(req.param(0));
        if (c == null) throw new Router.HttpError(404, "no such category: " + req.param(0));
        int page = Math.max(1, Integer.parseInt(req.param(1)));
        int size = Math.max(1, Integer.parseInt(req.param(2)));
        Set<String> zips = new HashSet<>();
        String zipCode = req.str("zip_code");
        for (String z : (zipCode == null ? "0" : zipCode).split(",")) zips.add(z.trim());
        JsonObject form = req.obj("Form");

        List<Service> matching = new ArrayList<>();
        for (Service s : data.services) {
            if (!s.categories.contains(c.id)) continue;
            if (!zips.contains("0") && Collections.disjoint(zips, s.areas)) continue;
            if (form != null && !takesAnswers(s, c, form)) continue;
            matching.add(s);
        }
        int pages = Math.max(1, (matching.size() + size - 1) / size);
        List<Object> list = new ArrayList<>();
        for (Service s : matching.subList(Math.min((page - 1) * size, matching.size()), Math.min(page * size, matching.size()))) {
            List<String> price = s.prices.getOrDefault(c.id, Arrays.asList("", ""));
            list.add(json("info", json("Attachment", avatar(s), "QuoteService", serviceInfo(s), "User", user(s)),
                    "pricing_info", json("base", price.get(0), "unit", price.get(1))));
        }
        return json("data", json("ProList", list,
                        "_meta_data", json("total_pages", pages, "current_page", page, "count", matching.size()),
                        "city_service_count", String.valueOf(matching.size())),
                "error", 0, "status", "success");
    }

    /** Each answer is "A, B"; a pro who lists answers for that question must take all of them. */
    private boolean takesAnswers(Service s, Category c, JsonObject form) {
        for (String fieldId : form.keySet()) {
            String index = fieldId.startsWith(c.id) ? String.valueOf(Integer.parseInt(fieldId.substring(c.id.length()))) : "";
            List<String> taken = s.preferences.get(index);
            if (taken == null) continue;
            for (String answer : form.get(fieldId).getAsString().split(",")) {
                if (!answer.trim().isEmpty() && !taken.contains(answer.trim())) return false;
            }
        }
        return true;
    }

    // endregion

    // region a pro's page

    /** MyServicesResponseQuoteService for the category asked for; HTTP 404 for a pro nobody knows. */
    Object servicePage(Router.Request req) {
        Service s = service(req.param(0));
        if (s == null) throw new Router.HttpError(404, "no such service: " + req.param(0));
        Category asked = categoryBySlugOrId(req.param(1));
        String categoryId = asked != null && s.categories.contains(asked.id) ? asked.id : s.categories.get(0);
        int limit = Integer.parseInt(req.param(2));

        Map<String, Object> names = new LinkedHashMap<>();
        Map<String, Object> slugs = new LinkedHashMap<>();
        for (String id : s.categories) {
            Category c = category(id);
            names.put(c.id, c.name);
            slugs.put(c.slug, c.name);
        }
        List<Object> photos = new ArrayList<>();
        for (Photo p : s.photos) {
            String url = p.video != null ? p.video : IMAGE_PATH + "service-" + s.id + "-" + p.id + ".png";
            photos.add(json("caption", p.caption, "amazon_s3_original_url", url,
                    "amazon_s3_thumb_url", IMAGE_PATH + "service-" + s.id + "-" + p.id + "-thumb.png",
                    "quote_service_id", s.id, "sort_order", p.sort_order, "delete", false, "id", p.id, "type_id", p.type_id));
        }
        List<Object> hired = new ArrayList<>();
        for (Hired h : s.hired) {
            if (hired.size() < limit) hired.add(json("address", h.address, "hired_on", h.hired_on, "title", h.title));
        }
        Map<String, Object> stars = new LinkedHashMap<>();
        for (int star = 5; star >= 1; star--) stars.put(String.valueOf(star), 0);
        for (Feedback f : reviews(s, categoryId)) {
            stars.computeIfPresent(f.is_satisfied, (k, v) -> (Integer) v + 1);
        }
        List<String> price = s.prices.getOrDefault(categoryId, Arrays.asList("", ""));
        Reserve reserve = s.reserve;

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("QuoteService", quoteService(s, categoryId));
        answer.put("User", user(s));
        answer.put("Attachment", avatar(s));
        answer.put("QuoteServicePhoto", photos);
        answer.put("QuoteCategories", names);
        answer.put("QuoteCategoriesPlusRelatedCategories", names);
        // Lists answered are ArrayLists: Gson can't write the JDK's immutable ones on Java 17.
        List<Object> tags = new ArrayList<>();
        if ("2".equals(s.tier)) tags.add(json("id", "1", "tag", "top", "is_public", "1"));
        answer.put("QuoteServiceTag", tags);
        answer.put("QuoteCategoriesQuoteService", new ArrayList<>());
        answer.put("QuoteCategoriesSlug", slugs);
        answer.put("ServiceCertificate", certificates(s));
        answer.put("QuoteServiceCategory", json("id", s.id + categoryId, "quote_service_id", s.id, "quote_category_id", categoryId,
                "description", s.category_description, "service_area", s.areas));
        answer.put("min_price", price.get(0));
        answer.put("min_price_unit", price.get(1));
        answer.put("job_preference", s.job_preference);
        answer.put("hired_list", hired);
        answer.put("quote_feedback_count", stars);
        answer.put("QuoteServiceContact", s.contact);
        answer.put("is_single_travel_preference", false);
        answer.put("is_direct_reserve_on", reserve != null ? reserve.direct : "0");
        return answer;
    }

    /**
     * QuoteServiceQuoteFeedbacksResponse: the reviews of the category (all when none is given)
     * and the recommendations, newest first, at most limit. A pro nobody knows has none.
     */
    Object feedbacks(Router.Request req) {
        Service s = service(req.param(0));
        String categoryId = req.params.size() > 2 ? req.param(1) : null;
        int limit = Integer.parseInt(req.param(req.params.size() - 1));
        List<Object> items = new ArrayList<>();
        if (s != null) {
            List<Feedback> list = new ArrayList<>();
            for (Feedback f : s.feedbacks) {
                if (f.recommend || categoryId == null || categoryId.equals(f.category)) list.add(f);
            }
            list.sort((a, b) -> b.created.compareTo(a.created));
            for (Feedback f : list.subList(0, Math.min(limit, list.size()))) items.add(feedback(s, f));
        }
        return json("quote_feedbacks", items);
    }

    /** QuoteServiceQuoteFaqAnswersResponse; a pro nobody knows has none. */
    Object faq(Router.Request req) {
        Service s = service(req.param(0));
        List<Object> faq = new ArrayList<>();
        if (s != null) {
            int order = 1;
            for (Faq f : s.faq) {
                faq.add(json("answer", f.answer, "answer_id", s.id + f.id, "display_order", String.valueOf(order++),
                        "id", f.id, "question", f.question, "placeholder", ""));
            }
        }
        return json("faq", faq, "user_faq", new ArrayList<>());
    }

    /**
     * ServiceReservesPeriod: every day of the months asked for ("yyyyMM,yyyyMM") with the pro's
     * open hours that weekday and the reservations booked that day. Past days, and every day of a
     * pro without direct reservation, have no open hours.
     */
    Object periods(Router.Request req) {
        Service s = service(req.param(0));
        if (s == null) throw new Router.HttpError(404, "no such service: " + req.param(0));
        LocalDate today = LocalDate.now();
        Map<String, Object> days = new LinkedHashMap<>();
        for (String ym : req.param(1).split(",")) {
            YearMonth month = YearMonth.of(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4, 6)));
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                LocalDate date = month.atDay(d);
                List<Object> allow = new ArrayList<>();
                if (s.reserve != null && "1".equals(s.reserve.direct) && !date.isBefore(today)) {
                    List<List<String>> hours = s.reserve.weekly.getOrDefault(String.valueOf(date.getDayOfWeek().getValue()), Collections.emptyList());
                    int order = 1;
                    for (List<String> h : hours) allow.add(json("begin", h.get(0), "end", h.get(1), "order", order++));
                }
                List<Object> booked = new ArrayList<>();
                for (Map<String, Object> r : reserves.getOrDefault(s.id, Collections.emptyList())) {
                    if (String.valueOf(r.get("begin")).startsWith(date.toString())) booked.add(r);
                }
                days.put(date.toString(), json("allow", allow, "reserve", booked));
            }
        }
        return days;
    }

    // endregion

    // region answers

    private Map<String, Object> quoteCategory(Category c) {
        Map<String, Object> m = json("id", c.id, "created", "2023-01-01 00:00:00", "modified", "2023-01-01 00:00:00",
                "parent_id", "0", "name", c.name, "slug", c.slug, "display_name", c.name, "subtitle", c.name,
                "description", c.name, "is_template", "0", "keyword", c.keyword, "genre_id", c.genre_id,
                "subgenre_id", c.subgenre_id, "quote_form_field_count", "16", "quote_request_count", "0",
                "quote_service_count", String.valueOf(serviceCount(c)), "is_active", "1", "is_highlight", "0",
                "is_featured", "0", "display_order", c.id, "alphabet_order", c.id, "average_response_time_sec", "3600",
                "is_default_allow_remote", "0", "meta_title", c.name, "meta_desc", "", "seo_ready", "1",
                "display_text", c.name, "is_support_auto_quote", "0", "is_variable_fee", "1", "request_expired_days", "14",
                "is_add_extra", "0");
        return m;
    }

    /** A CategoryItem: its SimpleCategory, with the categories a wrapper holds. */
    private Map<String, Object> categoryItem(Category c) {
        List<Object> wrapped = null;
        if (c.wrapped != null) {
            wrapped = new ArrayList<>();
            for (String id : c.wrapped) wrapped.add(categoryItem(category(id)));
        }
        return json("QuoteCategory", json("id", c.id, "name", c.name, "parent_id", "0", "genre_id", c.genre_id,
                        "slug", c.slug, "keyword", c.keyword, "display_name", c.name, "display_text", c.name,
                        "quote_service_count", String.valueOf(serviceCount(c)), "category_ids", c.category_ids,
                        "wrapper_type", c.wrapper_type, "wrapped", wrapped),
                "Attachment", null);
    }

    /**
     * The category's questionnaire: its own radio and checkbox questions (which pros can be
     * filtered by), then one question of each other type the app asks. Field ids are the category
     * id followed by the two-digit position, e.g. 1001.
     */
    private List<Object> questionnaire(Category c) {
        List<Object> fields = new ArrayList<>();
        fields.add(field(c, 1, "radio", c.radio.get(0), options(c.radio.subList(1, c.radio.size()), false), null, "1", "critical", null));
        fields.add(field(c, 2, "checkbox", c.checkbox.get(0), options(c.checkbox.subList(1, c.checkbox.size()), true), null, "1", "", null));
        fields.add(field(c, 3, "variablefeetype", "需要服務的空間有多大？", options(Arrays.asList("10 坪以下", "10 到 30 坪", "30 坪以上"), false),
                json("min", "1", "max", "200", "postfix", "坪", "variable", null, "show", null, "on", null), "0", "combination", null));
        fields.add(field(c, 4, "date", "希望哪一天開始？", null, null, "0", "", null));
        fields.add(field(c, 5, "time", "希望幾點開始？", null, null, "0", "", null));
        fields.add(field(c, 6, "datetime", "方便專家聯絡的時間？", null, null, "0", "", null));
        fields.add(field(c, 7, "text", "服務地點附近的地標？", null, null, "0", "", null));
        // Asked unless the radio answer is its last option: RequestManager's rules hide it then.
        Map<String, Object> notes = field(c, 8, "textarea", "還有什麼需要專家知道的嗎？", null, null, "0", "", null);
        notes.put("rules", json("logic", "all", "conditions", Collections.singletonList(
                json("target", c.id + "01", "rule", "nequal", "value", c.radio.get(c.radio.size() - 1)))));
        fields.add(notes);
        fields.add(field(c, 9, "quantity", "需要服務幾次？", null,
                json("min", "1", "max", "10", "postfix", "次", "variable", null, "show", null, "on", null), "0", "", null));
        fields.add(field(c, 10, "file", "上傳現場照片", null, null, "0", "", null));
        fields.add(field(c, 11, "travelpref", "希望如何進行服務？",
                json("travel_vendor", "請專家到府", "travel_customer", "我到專家的地點", "remote", "線上或電話"), null, "0", "", null));
        fields.add(field(c, 12, "region", "服務地點在哪裡？", null, null, "0", "", null));
        fields.add(field(c, 13, "statement", "送出前請確認", null, null, "0", "", null));
        fields.add(field(c, 14, "due_date", "希望多久內找到專家？", null, null, "0", "", "1"));
        fields.add(field(c, 15, "reserve_type_a", "預約哪一天、哪個時段？", null,
                json("min", null, "max", null, "postfix", null, "variable", null, "show", "SHOW", "on", "ON"), "0", "", null));
        fields.add(field(c, 16, "reserve_type_b", "希望的定期服務時段？", null, null, "0", "", null));
        return fields;
    }

    private Map<String, Object> field(Category c, int position, String type, String text, Object options,
                                      Map<String, Object> params, String jobPreference, String pricingType, String skipWhenReserve) {
        String id = c.id + String.format("%02d", position);
        String info = "statement".equals(type) ? "專家會依照您的回答報價，送出後仍可在需求中修改。" : "";
        return json("id", id, "created", "2023-01-01 00:00:00", "modified", "2023-01-01 00:00:00",
                "quote_category_id", c.id, "name", "field_" + id, "display_text", text, "label", text, "type", type,
                "info", info, "info_for_pro", "", "placeholder", "", "length", "", "options", null, "options_array", options, "rules", null,
                "is_required", "text".equals(type) || "file".equals(type) ? "0" : "1", "is_active", "1", "is_template", "0",
                "is_job_preference", jobPreference, "is_display_on_profile", jobPreference, "pricing_type", pricingType,
                "display_order", String.valueOf(position), "params", params, "priority", String.valueOf(position),
                "label_for_pro", text, "format_options", null, "is_dynamic", "0", "is_skip_when_reserve", skipWhenReserve);
    }

    /** OptionsItems; a checkbox list ends with "其他", which takes a text. */
    private List<Object> options(List<String> titles, boolean withOther) {
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (String t : titles) list.add(json("order", order++, "title", t, "display_text", t));
        if (withOther) {
            list.add(json("order", order, "title", "其他", "display_text", "其他",
                    "input", json("type", "text", "placeholder", "請說明", "default_text", "")));
        }
        return list;
    }

    /** QuoteServiceInfo, as pro search lists a pro. */
    private Map<String, Object> serviceInfo(Service s) {
        List<String> quotes = new ArrayList<>();
        for (Feedback f : s.feedbacks) if (!f.recommend && quotes.isEmpty()) quotes.add(f.feedback);
        List<String> photos = new ArrayList<>();
        for (Photo p : s.photos) photos.add(IMAGE_PATH + "service-" + s.id + "-" + p.id + "-thumb.png");
        return json("active_pro", s.active_pro, "address", s.address, "avg_response_hour", "2",
                "business_name", name(s), "created", s.created, "description", s.description,
                "feedback_count", String.valueOf(reviews(s, null).size()), "feedback_score_total", String.valueOf(score(reviews(s, null))),
                "hired_count", hiredCount(s), "id", s.id, "quote_category_ids", s.categories, "quote_feedback", quotes,
                "quote_service_photo", photos, "service_area", s.areas, "service_certificate", certificates(s),
                "tier", s.tier, "user_id", userId(s), "website_url", s.contact != null ? s.contact.get("Website") : null);
    }

    /** The quote_request model's QuoteService, with the counts of the category shown. */
    private Map<String, Object> quoteService(Service s, String categoryId) {
        List<Feedback> all = reviews(s, null);
        List<Feedback> here = reviews(s, categoryId);
        Reserve r = s.reserve;
        boolean remote = s.categories.contains("30") || s.categories.contains("50");
        Map<String, Object> m = json("id", s.id, "business_name", name(s), "full_address", s.address, "address", s.address,
                "zip_code", s.zip_code, "start_year", s.start_year, "number_of_people", s.number_of_people,
                "website_url", s.contact != null ? s.contact.get("Website") : null,
                "line_id", s.contact != null ? s.contact.get("LINE") : null, "latitude", 25.03f, "longitude", 121.54f,
                "country_id", "1", "travel_pref", "1", "title", name(s), "slug", "service-" + s.id,
                "description", s.description, "service_area", s.areas, "quote_category_ids", String.join(",", s.categories),
                "is_service_professional_travels_to_me", "1", "is_customer_travel_to_me", "0",
                "is_over_phone_or_internet", remote ? "1" : "0", "User", json("verify_code", null),
                "is_authorized", "2".equals(s.tier) ? "1" : "0", "Attachment", avatar(s),
                "feedback_count", all.size(), "feedback_score_total", score(all), "quote_service_view_count", "128",
                "discussion_count", "0", "hired_count", hiredCount(s), "external_review_url", null,
                "is_show_my_address_to_all_visitor", "1", "profile_score", "80", "profile_score_detail", null,
                "tier", s.tier, "is_company_confirmed", companyConfirmed(s), "is_not_this_area", "0",
                "hired_count_this_category", String.valueOf(countHired(s, category(categoryId).name)),
                "feedback_count_this_genre", String.valueOf(here.size()), "feedback_score_total_this_genre", String.valueOf(score(here)),
                "allow_min_appoint", r != null ? r.min : null, "allow_min_appoint_unit", r != null ? r.min_unit : null,
                "allow_max_appoint", r != null ? r.max : null, "allow_max_appoint_unit", r != null ? r.max_unit : null);
        return m;
    }

    private Map<String, Object> feedback(Service s, Feedback f) {
        Category c = f.category != null ? category(f.category) : null;
        List<Object> comments = new ArrayList<>();
        int i = 1;
        for (String text : f.comments) {
            comments.add(json("comment", text, "comment_user_id", userId(s), "id", f.id + "-" + i++, "username", name(s)));
        }
        return json("QuoteFeedback", json("id", f.id, "created", f.created, "modified", f.created, "user_id", "9" + f.id,
                        "foreign_id", f.id, "model", f.recommend ? "Recommend" : "QuoteBids", "reviewed_user_id", userId(s),
                        "quote_service_id", s.id, "feedback", f.feedback, "is_satisfied", f.is_satisfied,
                        "is_auto_review", "0", "is_creator", "0", "is_public", "1", "quote_status_id", "5", "is_rejected", "0",
                        "category_name", c != null ? c.name : ""),
                "QuoteFeedbackComment", comments,
                "User", json("id", "9" + f.id, "username", f.user, "UserProfile", json("first_name", f.user)));
    }

    private List<Object> certificates(Service s) {
        List<Object> list = new ArrayList<>();
        for (Certificate c : s.certificates) {
            list.add(json("ServiceCertificate", json("certificate_picture", c.pictures.isEmpty() ? null : c.pictures.get(0),
                            "description", c.description, "external_note", null, "id", c.id, "name", c.name,
                            "reference_identity", null, "service_id", s.id, "status", c.status, "type", c.type,
                            "user_id", userId(s), "unified_number", c.unified_number),
                    "SecurityResource", c.pictures));
        }
        return list;
    }

    private Map<String, Object> user(Service s) {
        return json("is_company_confirmed", companyConfirmed(s), "is_identity_confirmed", "1", "is_phone_confirmed", "1",
                "is_newebpay_merchant", "2".equals(s.tier) ? "1" : "0", "is_newebpay_merchant_pay_on", "2".equals(s.tier) ? "1" : "0",
                "iphone_last_access", Store.now());
    }

    private Map<String, Object> avatar(Service s) {
        return json("amazon_s3_original_url", IMAGE_PATH + "avatar-" + s.id + ".png",
                "amazon_s3_thumb_url", IMAGE_PATH + "avatar-" + s.id + "-thumb.png", "id", s.id);
    }

    // endregion

    // region look-ups

    private Category category(String id) {
        for (Category c : data.categories) if (c.id.equals(id)) return c;
        throw new IllegalStateException("the seed names a category it lacks: " + id);
    }

    private Category categoryBySlugOrId(String key) {
        for (Category c : data.categories) if (c.id.equals(key) || c.slug.equals(key)) return c;
        return null;
    }

    private Service service(String id) {
        for (Service s : data.services) if (s.id.equals(id)) return s;
        return null;
    }

    private int serviceCount(Category c) {
        int n = 0;
        for (Service s : data.services) if (s.categories.contains(c.id)) n++;
        return n;
    }

    /** The reviews (not recommendations) of a category, or of all when categoryId is null. */
    private List<Feedback> reviews(Service s, String categoryId) {
        List<Feedback> list = new ArrayList<>();
        for (Feedback f : s.feedbacks) {
            if (!f.recommend && (categoryId == null || categoryId.equals(f.category))) list.add(f);
        }
        return list;
    }

    private static int score(List<Feedback> list) {
        int total = 0;
        for (Feedback f : list) total += Integer.parseInt(f.is_satisfied);
        return total;
    }

    private static int countHired(Service s, String categoryName) {
        int n = 0;
        for (Hired h : s.hired) if (h.title.equals(categoryName)) n++;
        return n;
    }

    /** The seed's pros 101-105 keep their name, hired count and company check. */
    private QuoteRequests.Pro seedPro(Service s) {
        return store.quoteRequests.pro(s.id);
    }

    private String name(Service s) {
        QuoteRequests.Pro p = seedPro(s);
        return p != null ? p.business_name : s.business_name;
    }

    private String userId(Service s) {
        QuoteRequests.Pro p = seedPro(s);
        return p != null ? p.user_id : String.valueOf(100 + Integer.parseInt(s.id));
    }

    private String hiredCount(Service s) {
        QuoteRequests.Pro p = seedPro(s);
        return p != null ? p.hired_count : String.valueOf(s.hired.size());
    }

    private String companyConfirmed(Service s) {
        QuoteRequests.Pro p = seedPro(s);
        return p != null ? p.is_company_confirmed : "0";
    }

    // endregion
}
