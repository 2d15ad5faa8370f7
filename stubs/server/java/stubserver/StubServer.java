/*
 * A stand-in for the app's real server, which can't be had here: it serves the app's API (the
 * paths and replies of APIModel's callers) over HTTP on a loopback port, from the seed data in
 * seed.json beside it, and keeps what the app changes (users, tokens, appointments, reviews,
 * messages, answers, contact messages, uploaded images) in memory while it runs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request under one lock, since handle is synchronized, so the db tree, the token set
 * and the uploads map are never changed by two requests at once.
 */
public class StubServer {
    /**
     * Format of every created_at value the server writes: local time to the second, with no zone.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer http;
    /**
     * The whole data set parsed from seed.json, with tables as its arrays (users, doctors,
     * appointments and so on), changed in place by requests and never written back.
     */
    private final JsonObject db;
    /**
     * Bearer tokens handed out by /token; each stays valid until GET /logout removes it, whatever
     * expires_in says.
     */
    private final Set<String> tokens = new HashSet<>();
    /**
     * Maps a served path such as "/uploads/<uuid>.jpg" to its decoded bytes, kept in memory only.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** Starts a server with a fresh copy of the seed on the loopback port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        // The name resolves against the stubserver package, so seed.json must sit beside this
        // class; a missing resource gives null, and the reader then throws.
        try (InputStream seed = StubServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Seeded appointments give their date as days from today, so some are always upcoming.
        for (JsonElement appointment : db.getAsJsonArray("appointments")) {
            JsonObject a = appointment.getAsJsonObject();
            // days_from_now is removed and replaced by an ISO date, so -2 becomes the date two
            // days before today; every seeded appointment must carry it, or remove returns null
            // and this throws.
            a.addProperty("date", LocalDate.now().plusDays(a.remove("days_from_now").getAsInt()).toString());
        }
        // Binds to loopback only, so nothing outside this machine can reach it; a backlog of 0
        // leaves the queue length to the system.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context at "/" receives every path, and handle does all the dispatching.
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        // Reads the bound port, so a server started with port 0 reports the port it actually got;
        // localize uses this to make image paths absolute.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        http.stop(0);
    }

    /**
     * Order matters: images are served before any token check, the token endpoint before the
     * bearer check, and only then are requests routed and localized; a RuntimeException from any
     * step becomes a 500 reply.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                serveImage(exchange, path);
                return;
            }
            // getRawQuery gives null when there is no query, which params turns into an empty map.
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("POST")) {
                // The body is read as a URL-encoded form, and putAll runs after the query is read,
                // so a body field overrides a query field of the same name.
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            // Any method works here and no credentials are checked: each call adds one more random
            // UUID to the valid set.
            if (path.equals("/token")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JsonObject reply = new JsonObject();
                reply.addProperty("access_token", token);
                reply.addProperty("expires_in", 3600);
                send(exchange, 200, reply);
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // "Bearer abc" leaves "abc", a header without that prefix is used whole, and no header
            // leaves "", which is never in the set, so the request gets 401.
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
            if (!tokens.contains(token)) {
                // This 401 body and the 500 body below carry only a message, with no status
                // object, and they skip localize.
                send(exchange, 401, message("Unauthenticated"));
                return;
            }
            // Any lang other than "ar", including none at all, gives English.
            String lang = "ar".equals(params.get("lang")) ? "ar" : "en";
            // The route key joins method and path, for example "GET /service/3/doctor/list"; a
            // refusal from route still goes out as HTTP 200 with status code 1.
            send(exchange, 200, localize(route(exchange.getRequestMethod() + " " + path, params, token), lang));
        } catch (RuntimeException e) {
            System.err.println("Stub server: " + e);
            // getMessage may be null, which String.valueOf turns into the text "null".
            send(exchange, 500, message(String.valueOf(e.getMessage())));
        }
    }

    /**
     * Tries exact keys and anchored regexes in turn; since matches() needs the whole key, "GET
     * /center/(\d+)" does not catch ".../branch/list", so the order of these two branches is free.
     */
    private JsonObject route(String request, Map<String, String> p, String token) {
        Matcher m;
        if (request.equals("GET /Config")) {
            return ok("Response", db.get("config"));
        } else if (request.equals("POST /user/login")) {
            for (JsonElement u : db.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                // Only rows with a password can log in this way, so social users never can; number
                // and password are compared as text through str, so a seeded number 5 equals "5".
                if (user.has("password") && str(user, "number").equals(p.get("number")) && str(user, "password").equals(p.get("password"))) {
                    return ok("Response", user(user));
                }
            }
            return refuse("message", "Wrong mobile number or password");
        } else if (request.equals("POST /loginsocial")) {
            return loginSocial(p);
        } else if (request.equals("POST /user/register")) {
            return saveUser(new JsonObject(), p);
        } else if (request.equals("POST /user/update")) {
            JsonObject user = find("users", "id", p.get("user_id"));
            if (user == null) {
                return refuse("Response", "Unknown user");
            }
            // oldpassword is checked only when it is sent, and a wrong one is refused before
            // saveUser changes any field.
            if (p.containsKey("oldpassword") && !p.get("oldpassword").equals(str(user, "password"))) {
                return refuse("Response", "old password is wrong");
            }
            return saveUser(user, p);
        } else if (request.equals("GET /logout")) {
            // Drops the token used for this very request, so later calls with it get 401.
            tokens.remove(token);
            return ok("Response", new JsonPrimitive("Logged out"));
        } else if (request.equals("GET /countries")) {
            return ok("result", db.get("countries"));
        } else if (request.equals("GET /feedback/questions/list")) {
            return ok("result", db.get("questions"));
        } else if (request.equals("GET /feedback/store")) {
            return storeAnswer(p);
        } else if (request.equals("GET /news/list")) {
            return ok("news", db.get("news"));
        } else if (request.equals("GET /service/list")) {
            return ok("services", db.get("services"));
        } else if ((m = match("GET /service/(\\d+)/doctor/list", request)) != null) {
            // Wraps the matching doctors in a single group that carries the service id:
            // /service/3/doctor/list answers [{"id":3,"doctors":[...]}]. The null date turns the
            // weekday filter off.
            JsonObject group = new JsonObject();
            group.addProperty("id", Integer.parseInt(m.group(1)));
            group.add("doctors", doctors(m.group(1), null, 0));
            JsonArray groups = new JsonArray();
            groups.add(group);
            return ok("doctors", groups);
        } else if (request.equals("GET /offer/list")) {
            return ok("offers", db.get("offers"));
        } else if ((m = match("GET /center/(\\d+)", request)) != null) {
            // The seed holds one centre as a single object, so any other id is refused; str lets a
            // numeric id 1 equal the path's "1".
            return m.group(1).equals(str(db.getAsJsonObject("center"), "id")) ? ok("Response", db.get("center")) : refuse("Response", "Unknown centre");
        } else if ((m = match("GET /center/(\\d+)/branch/list", request)) != null) {
            return m.group(1).equals(str(db.getAsJsonObject("center"), "id")) ? ok("branches", db.get("branches")) : refuse("Response", "Unknown centre");
        } else if (request.equals("GET /search")) {
            LocalDate date = date(p.get("date"));
            // An unparseable date is refused before searching; a missing or non-numeric type
            // becomes 0, which matches only days whose type is "both" or empty.
            return date == null ? refuse("Response", "Invalid date") : ok("Response", doctors(p.get("speciality_id"), date, parseInt(p.get("type"))));
        } else if ((m = match("GET /doctor/(\\d+)/review/list", request)) != null) {
            JsonObject reviews = new JsonObject();
            // The list is nested one level deeper, under "reviews" inside "Response".
            reviews.add("reviews", reviews(m.group(1)));
            return ok("Response", reviews);
        } else if (request.equals("GET /review/add")) {
            return addReview(p);
        } else if ((m = match("GET /doctor/(\\d+)/blog/list", request)) != null) {
            // The id in this path is the doctors row id, not the doctor's user id.
            JsonObject doctor = find("doctors", "id", m.group(1));
            return doctor == null ? refuse("Response", "Unknown doctor") : ok("blogs", doctor.get("blog"));
        } else if (request.equals("GET /promo")) {
            JsonObject promo = find("promos", "code", p.get("promo"));
            // Answers the whole promo row, including its discount.
            return promo == null ? refuse("message", "Invalid promo code") : ok("promo", promo);
        } else if (request.equals("POST /appointment/make")) {
            // Any offer_id selects an offer booking, even when doctor fields are sent too.
            return p.containsKey("offer_id") ? bookOffer(p) : bookDoctor(p);
        } else if (request.equals("GET /appointment/list")) {
            return history(p.get("user_id"));
        } else if (request.equals("POST /appointment/status/update")) {
            JsonObject appointment = find("appointments", "id", p.get("id"));
            if (appointment == null) {
                return refuse("Response", "Unknown appointment");
            }
            // The status is stored without checking its value, and a non-number becomes 0; history
            // counts only 1 as booked.
            appointment.addProperty("status", parseInt(p.get("status")));
            return ok("Response", new JsonPrimitive("Updated"));
        } else if (request.equals("GET /user/message/rooms")) {
            return rooms(p.get("user_id"));
        } else if (request.equals("GET /user/message/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement message : db.getAsJsonArray("messages")) {
                JsonObject msg = message.getAsJsonObject();
                // Collects both directions of the pair, in the order they are stored.
                if (between(msg, p.get("user_id"), p.get("doctor_id"))) {
                    list.add(message(msg, p.get("user_id")));
                }
            }
            return ok("Response", list);
        } else if (request.equals("POST /user/message/send")) {
            return sendMessage(p);
        } else if (request.equals("GET /videos")) {
            return ok("videos", db.get("videos"));
        } else if (request.equals("POST /contactus")) {
            // Only presence is checked here, not the email format; the message is stored under the
            // next array slot with no id.
            JsonObject errors = required(p, "name", "email", "message");
            if (errors.size() > 0) {
                return invalid(errors);
            }
            db.getAsJsonArray("contacts").add(record(p, "name", "email", "message"));
            return ok("message", new JsonPrimitive("Thank you, we will contact you soon"));
        }
        // An unknown method and path ends in handle's catch as a 500 reply, for example "No such
        // request: GET /x".
        throw new IllegalArgumentException("No such request: " + request);
    }

    // Users

    private JsonObject loginSocial(Map<String, String> p) {
        // Looks up by social type and id together: a known pair logs straight in, while a new pair
        // creates a user from whatever name, email and img were sent, with no password, so
        // /user/login never accepts it.
        JsonObject errors = required(p, "social_id", "social_type");
        if (errors.size() > 0) {
            return invalid(errors);
        }
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (p.get("social_type").equals(str(user, "social_type")) && p.get("social_id").equals(str(user, "social_id"))) {
                return ok("Response", user(user));
            }
        }
        JsonObject user = record(p, "social_type", "social_id", "name", "email", "img");
        // Computed before the row is added, so max + 1 cannot clash with an existing id.
        user.addProperty("id", nextId("users"));
        // The provider gives no profile details: they start empty, to be filled in on the profile.
        for (String field : new String[]{"number", "age", "sex", "country", "city"}) {
            user.addProperty(field, "");
        }
        user.addProperty("payment_id", "1");
        // Defaults to the first country's id; an empty countries table makes get(0) throw, and the
        // request answers 500.
        user.add("country_code", db.getAsJsonArray("countries").get(0).getAsJsonObject().get("id"));
        db.getAsJsonArray("users").add(user);
        return ok("Response", user(user));
    }

    /**
     * Registers a new user (an empty one) or updates a stored one, after checking the form: the
     * required fields, a valid email, a known country and a number and email nobody else uses.
     */
    private JsonObject saveUser(JsonObject user, Map<String, String> p) {
        // Registration passes an empty object, so a missing id is what tells a new user from an
        // update; an update does not require the password.
        boolean isNew = !user.has("id");
        JsonObject errors = isNew ? required(p, "number", "email", "name", "age", "country", "city", "password")
                : required(p, "number", "email", "name", "age", "country", "city");
        // An empty email is left to the required check, so it gets one message, not two.
        if (p.containsKey("email") && !p.get("email").isEmpty() && !EMAIL.matcher(p.get("email")).matches()) {
            fieldError(errors, "email", "The email must be a valid email address.");
        }
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject other = u.getAsJsonObject();
            // The identity test skips the row being updated, so keeping one's own number or email
            // is not reported as taken; emails match ignoring case, numbers exactly.
            if (other != user && p.containsKey("number") && p.get("number").equals(str(other, "number"))) {
                fieldError(errors, "number", "The number has already been taken.");
            }
            if (other != user && p.containsKey("email") && p.get("email").equalsIgnoreCase(str(other, "email"))) {
                fieldError(errors, "email", "The email has already been taken.");
            }
        }
        // Checked although country_code is not in the required list; when it is missing, find gets
        // null and the error is reported.
        if (find("countries", "id", p.get("country_code")) == null) {
            fieldError(errors, "country_code", "The selected country code is invalid.");
        }
        // All errors are gathered before anything is written, so a refused form changes no stored
        // field.
        if (errors.size() > 0) {
            return invalid(errors);
        }
        // Copies only the fields that were sent, all as strings, so age "30" is stored as text.
        for (String field : new String[]{"number", "email", "name", "age", "sex", "country", "city", "payment_id"}) {
            if (p.containsKey(field)) {
                user.addProperty(field, p.get(field));
            }
        }
        // An update changes the password only with the old one, checked above.
        if (p.containsKey("password") && (isNew || p.containsKey("oldpassword"))) {
            user.addProperty("password", p.get("password"));
        }
        user.addProperty("country_code", parseInt(p.get("country_code")));
        if (p.containsKey("image")) {
            // Stores the decoded image and keeps its "/uploads/..." path, which localize later
            // makes absolute.
            user.addProperty("img", upload(p.get("image")));
        }
        if (isNew) {
            // The id and payment_id "1" are set last, so isNew stays true up to here, nextId does
            // not count this row, and a payment_id sent at registration is overwritten.
            user.addProperty("id", nextId("users"));
            user.addProperty("payment_id", "1");
            db.getAsJsonArray("users").add(user);
        }
        return ok("Response", user(user));
    }

    /**
     * Shows only these fields, so password and social ids never leave the server; a field the row
     * lacks is added as JSON null.
     */
    private JsonObject user(JsonObject user) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"id", "name", "img", "number", "email", "age", "sex", "country", "city", "payment_id"}) {
            shown.add(field, user.get(field));
        }
        // Replaces the stored id with the whole country row, or null when the id is unknown.
        shown.add("country_code", find("countries", "id", str(user, "country_code")));
        return shown;
    }

    private JsonObject storeAnswer(Map<String, String> p) {
        boolean known = false;
        for (JsonElement question : db.getAsJsonArray("questions")) {
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                // The answer id may belong to any question; the loop does not stop at the first
                // hit.
                known |= str(answer.getAsJsonObject(), "id").equals(p.get("answer_id"));
            }
        }
        if (!known || find("users", "id", p.get("user_id")) == null) {
            return refuse("Response", "Unknown user or answer");
        }
        // Adds a row each time, so the same user can answer the same question again.
        db.getAsJsonArray("answers").add(record(p, "user_id", "answer_id"));
        return ok("message", new JsonPrimitive("Thank you for your answer"));
    }

    // Doctors and reviews

    /**
     * The doctors with that speciality; with a date, only those who work that weekday in the
     * period (1 am, 2 pm) or all day ("both").
     */
    private JsonArray doctors(String specialityId, LocalDate date, int type) {
        // A null specialityId never equals a value from str, so a search without one gives an
        // empty list.
        JsonArray list = new JsonArray();
        for (JsonElement d : db.getAsJsonArray("doctors")) {
            JsonObject doctor = d.getAsJsonObject();
            boolean hasSpeciality = false;
            for (JsonElement speciality : doctor.getAsJsonArray("specialities")) {
                hasSpeciality |= str(speciality.getAsJsonObject(), "service").equals(specialityId);
            }
            if (hasSpeciality && (date == null || worksAt(doctor, date, type))) {
                list.add(doctor(doctor));
            }
        }
        return list;
    }

    private boolean worksAt(JsonObject doctor, LocalDate date, int type) {
        // Gives, for example, "monday", so the seed's day names must be lowercase English.
        String weekday = date.getDayOfWeek().name().toLowerCase(Locale.ENGLISH);
        for (JsonElement day : doctor.getAsJsonArray("days")) {
            JsonObject d = day.getAsJsonObject();
            // Only the first entry for that weekday counts. With {"name":"tuesday","type":"am"}
            // and a Tuesday, type 1 gives true and type 2 gives false.
            if (str(d, "name").equals(weekday)) {
                String period = str(d, "type");
                // Type 1 means "am" and 2 means "pm"; any other type compares with "", so only
                // "both" days or days with an empty type match.
                return period.equals("both") || period.equals(type == 1 ? "am" : type == 2 ? "pm" : "");
            }
        }
        return false;
    }

    private JsonObject doctor(JsonObject doctor) {
        JsonObject shown = new JsonObject();
        shown.add("id", doctor.get("id"));
        shown.add("user_id", doctor.get("user_id"));
        // Each doctor's user_id and branch_id must name existing rows, or the lookups give null,
        // this throws, and the request answers 500.
        shown.add("user", user(find("users", "id", str(doctor, "user_id"))));
        shown.add("speciality", specialities(doctor));
        shown.add("branch", find("branches", "id", str(doctor, "branch_id")).get("name"));
        JsonArray reviews = reviews(str(doctor, "id"));
        double sum = 0;
        for (JsonElement review : reviews) {
            sum += review.getAsJsonObject().get("stars").getAsDouble();
        }
        // The mean of the stars, rounded half up and sent as text: stars 4 and 5 average 4.5,
        // which gives "5", and no reviews give "0".
        shown.addProperty("rate", String.valueOf(reviews.size() == 0 ? 0 : Math.round(sum / reviews.size())));
        shown.add("details", doctor.get("details"));
        shown.add("blog", doctor.get("blog"));
        shown.add("days", doctor.get("days"));
        return shown;
    }

    /**
     * The price comes from the doctor's own entry and the name from the service row; the currency
     * is one global value, and an unknown service id throws.
     */
    private JsonArray specialities(JsonObject doctor) {
        JsonArray list = new JsonArray();
        for (JsonElement s : doctor.getAsJsonArray("specialities")) {
            JsonObject service = find("services", "id", str(s.getAsJsonObject(), "service"));
            JsonObject speciality = new JsonObject();
            speciality.add("id", service.get("id"));
            speciality.add("name", service.get("name"));
            speciality.add("price", s.getAsJsonObject().get("price"));
            speciality.add("currency", db.get("currency"));
            list.add(speciality);
        }
        return list;
    }

    private JsonArray reviews(String doctorId) {
        JsonArray list = new JsonArray();
        for (JsonElement r : db.getAsJsonArray("reviews")) {
            JsonObject review = r.getAsJsonObject();
            if (str(review, "doctor_id").equals(doctorId)) {
                JsonObject reviewer = find("users", "id", str(review, "user_id"));
                // Works on a copy, so adding the reviewer's name and image leaves the stored
                // review unchanged.
                JsonObject shown = review.deepCopy();
                shown.add("name_en", reviewer.get("name"));
                shown.add("img", reviewer.get("img"));
                list.add(shown);
            }
        }
        return list;
    }

    private JsonObject addReview(Map<String, String> p) {
        double stars;
        try {
            // A missing stars value makes parseDouble throw a NullPointerException, which is
            // caught and turned into -1 so the range check refuses it.
            stars = Double.parseDouble(p.get("stars"));
        } catch (NumberFormatException | NullPointerException e) {
            stars = -1;
        }
        // Stars from 0 to 5 inclusive are accepted, so "4.5" passes and "6" is refused.
        if (find("doctors", "id", p.get("doctor_id")) == null || find("users", "id", p.get("user_id")) == null || stars < 0 || stars > 5) {
            return refuse("message", "Unknown doctor or user, or stars not from 0 to 5");
        }
        JsonObject review = record(p, "doctor_id", "user_id");
        review.addProperty("id", nextId("reviews"));
        // Stored as a double, so 4 becomes 4.0, which str later reads back as "4".
        review.addProperty("stars", stars);
        review.addProperty("content", p.containsKey("content") ? p.get("content") : "");
        review.addProperty("created_at", LocalDateTime.now().format(TIME));
        db.getAsJsonArray("reviews").add(review);
        return ok("message", new JsonPrimitive("Thank you for your review"));
    }

    // Appointments

    private JsonObject bookDoctor(Map<String, String> p) {
        // The doctor_id sent is the doctor's user id (doctors.user_id), while the appointment
        // stores the doctors row id.
        JsonObject doctor = find("doctors", "user_id", p.get("doctor_id"));
        LocalDate date = date(p.get("date"));
        if (find("users", "id", p.get("user_id")) == null || find("branches", "id", p.get("branch_id")) == null || doctor == null) {
            return refuse("Response", "Unknown user, branch or doctor");
        }
        // Today is still allowed; only earlier dates are refused.
        if (date == null || date.isBefore(LocalDate.now())) {
            return refuse("Response", "The date has passed");
        }
        // Checks run in a fixed order: unknown rows, then the date, then the period, then the
        // promo, so the first failure decides the message.
        if (!worksAt(doctor, date, parseInt(p.get("type")))) {
            return refuse("Response", "The doctor is not available at this time");
        }
        int discount = 0;
        if (p.containsKey("promo")) {
            JsonObject promo = find("promos", "code", p.get("promo"));
            if (promo == null) {
                return refuse("Response", "Invalid promo code");
            }
            discount = promo.get("discount").getAsInt();
        }
        // The first speciality's price is used, whichever speciality is booked.
        double price = doctor.getAsJsonArray("specialities").get(0).getAsJsonObject().get("price").getAsDouble();
        // Sent fields are stored as strings, for example type "1".
        JsonObject appointment = record(p, "user_id", "branch_id", "type", "payment", "remind", "promo");
        appointment.add("doctor_id", doctor.get("id"));
        // The discount is a percentage: a price of 200 with discount 15 gives 200 * 85 / 100 =
        // 170.0.
        appointment.addProperty("price", price * (100 - discount) / 100);
        return book(appointment, date);
    }

    private JsonObject bookOffer(Map<String, String> p) {
        LocalDate date = date(p.get("date"));
        // The form is checked first, so a missing name or number is reported even when the offer
        // is unknown.
        JsonObject errors = required(p, "name", "number");
        if (errors.size() > 0) {
            return invalid(errors);
        }
        JsonObject offer = find("offers", "id", p.get("offer_id"));
        if (offer == null || find("users", "id", p.get("user_id")) == null) {
            return refuse("Response", "Unknown user or offer");
        }
        if (date == null || date.isBefore(LocalDate.now())) {
            return refuse("Response", "The date has passed");
        }
        JsonObject appointment = record(p, "user_id", "offer_id", "name", "number");
        appointment.add("price", offer.get("price"));
        // An empty type marks a booking with no am or pm period.
        appointment.addProperty("type", "");
        return book(appointment, date);
    }

    private JsonObject book(JsonObject appointment, LocalDate date) {
        appointment.addProperty("id", nextId("appointments"));
        appointment.addProperty("date", date.toString());
        // Status 1 means booked; history treats every other status as past.
        appointment.addProperty("status", 1);
        appointment.addProperty("created_at", LocalDateTime.now().format(TIME));
        db.getAsJsonArray("appointments").add(appointment);
        return ok("Response", new JsonPrimitive("Your appointment is booked"));
    }

    /** Upcoming: booked and dated today or later; outgoing: the rest. */
    private JsonObject history(String userId) {
        JsonArray upcoming = new JsonArray();
        JsonArray outgoing = new JsonArray();
        for (JsonElement a : db.getAsJsonArray("appointments")) {
            JsonObject appointment = a.getAsJsonObject();
            // str reduces both a stored string "3" and a seeded number 3 to "3", so the two match.
            if (!str(appointment, "user_id").equals(userId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "type", "date", "status", "created_at"}) {
                item.add(field, appointment.get(field));
            }
            // Offer bookings carry no doctor_id, so str gives "", find returns null, and the offer
            // branch runs; their offer must exist, or offer.get throws.
            JsonObject doctor = find("doctors", "id", str(appointment, "doctor_id"));
            if (doctor != null) {
                item.add("user_id", doctor.get("user_id"));
                item.add("doctor_id", doctor.get("id"));
                item.add("doctor_name", user(find("users", "id", str(doctor, "user_id"))));
                item.add("speciality", specialities(doctor));
                item.add("branch", find("branches", "id", str(appointment, "branch_id")));
            } else {
                JsonObject offer = find("offers", "id", str(appointment, "offer_id"));
                item.add("offer_name", offer.get("name"));
                item.add("offer_image", offer.get("img"));
            }
            // Upcoming requires status 1 and a date of today or later. A booked appointment dated
            // yesterday, or a cancelled one dated next week, goes to outgoing.
            boolean booked = appointment.get("status").getAsInt() == 1;
            (booked && !LocalDate.parse(str(appointment, "date")).isBefore(LocalDate.now()) ? upcoming : outgoing).add(item);
        }
        JsonObject lists = new JsonObject();
        lists.add("upcoming", upcoming);
        lists.add("outgoing", outgoing);
        return ok("Response", lists);
    }

    // Messages

    private boolean between(JsonObject message, String userId, String otherId) {
        // The same pair matches in either direction; ids are compared as text.
        return (str(message, "from").equals(userId) && str(message, "to").equals(otherId))
                || (str(message, "from").equals(otherId) && str(message, "to").equals(userId));
    }

    private JsonObject message(JsonObject message, String userId) {
        JsonObject shown = new JsonObject();
        shown.add("id", message.get("id"));
        shown.add("message", message.get("message"));
        // Tells whether the asking user wrote this message, so the same message shows differently
        // to each side.
        shown.addProperty("from_you", str(message, "from").equals(userId));
        shown.add("created_at", message.get("created_at"));
        return shown;
    }

    /** Each user this one has written with, with the last message, the latest room first. */
    private JsonObject rooms(String userId) {
        // Messages are read in stored order and each put overwrites the last one, so every partner
        // keeps its last stored message.
        Map<String, JsonObject> last = new HashMap<>();
        for (JsonElement m : db.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject();
            String other = str(message, "from").equals(userId) ? str(message, "to") : str(message, "to").equals(userId) ? str(message, "from") : null;
            if (other != null) {
                last.put(other, message);
            }
        }
        JsonArray rooms = new JsonArray();
        // Sorted by that message's id, highest first, so the room with the newest message leads.
        last.entrySet().stream()
                .sorted((a, b) -> b.getValue().get("id").getAsInt() - a.getValue().get("id").getAsInt())
                .forEach(entry -> {
                    JsonObject room = new JsonObject();
                    // The partner can be any user, despite the key name, and its id must be
                    // numeric for parseInt.
                    room.addProperty("doctor_id", Integer.parseInt(entry.getKey()));
                    room.add("message", entry.getValue().get("message"));
                    room.add("user", user(find("users", "id", entry.getKey())));
                    rooms.add(room);
                });
        return ok("Response", rooms);
    }

    private JsonObject sendMessage(Map<String, String> p) {
        // doctor_id must be a users row id, as in bookDoctor's lookup.
        if (find("users", "id", p.get("user_id")) == null || find("users", "id", p.get("doctor_id")) == null) {
            return refuse("Response", "Unknown user");
        }
        // An image wins over text, and the message becomes the upload's path; localize makes that
        // path absolute when the message is listed.
        String text = p.containsKey("image") ? upload(p.get("image")) : p.get("message");
        if (text == null || text.trim().isEmpty()) {
            // Blank or missing text reports the message field as required.
            return invalid(required(p, "message"));
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId("messages"));
        message.addProperty("from", parseInt(p.get("user_id")));
        message.addProperty("to", parseInt(p.get("doctor_id")));
        message.addProperty("message", text);
        message.addProperty("created_at", LocalDateTime.now().format(TIME));
        db.getAsJsonArray("messages").add(message);
        return ok("Response", message(message, p.get("user_id")));
    }

    // Images

    /** Stores a Base64 JPEG and answers its path, served under /uploads/. */
    private String upload(String base64) {
        // A random name keeps uploads from colliding; the bytes are not checked to be a JPEG.
        String name = "/uploads/" + UUID.randomUUID() + ".jpg";
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped Base64 decodes too.
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private void serveImage(HttpExchange exchange, String path) throws IOException {
        byte[] image = uploads.get(path);
        // Uploads are looked up first; otherwise only "/images/NAME.png" with no further slashes
        // is read, from an images folder beside this class.
        if (image == null && path.matches("/images/[\\w.-]+\\.png")) {
            try (InputStream in = StubServer.class.getResourceAsStream(path.substring(1))) {
                image = in == null ? null : in.readAllBytes();
            }
        }
        if (image == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The type is chosen by extension, and uploads always end in .jpg.
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    // Replies

    private static JsonObject ok(String key, JsonElement value) {
        // Status code 0 marks success; the copy keeps the reply from sharing nodes with db.
        JsonObject reply = status(0);
        reply.add(key, value.deepCopy());
        return reply;
    }

    private static JsonObject refuse(String key, String message) {
        // Code 1 marks a refusal, with its text under the key each route chooses.
        JsonObject reply = status(1);
        reply.addProperty(key, message);
        return reply;
    }

    private static JsonObject invalid(JsonObject errors) {
        // Gives, for example, {"status":{"code":1},"error":{"email":["The email field is
        // required."]},"message":"The given data was invalid."}.
        JsonObject reply = status(1);
        reply.add("error", errors);
        reply.addProperty("message", "The given data was invalid.");
        return reply;
    }

    private static JsonObject status(int code) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        return reply;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }

    private static JsonObject required(Map<String, String> p, String... fields) {
        JsonObject errors = new JsonObject();
        for (String field : fields) {
            // A value of only spaces counts as missing: name "  " gives {"name":["The name field
            // is required."]}.
            if (!p.containsKey(field) || p.get(field).trim().isEmpty()) {
                fieldError(errors, field, "The " + field + " field is required.");
            }
        }
        return errors;
    }

    private static void fieldError(JsonObject errors, String field, String message) {
        // A field can collect several messages, for example an email that is both malformed and
        // already taken.
        if (!errors.has(field)) {
            errors.add(field, new JsonArray());
        }
        errors.getAsJsonArray(field).add(message);
    }

    /**
     * Picks the language's text wherever a value is given as {"en", "ar"}, and makes the
     * server's image paths absolute.
     */
    private JsonElement localize(JsonElement element, String lang) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // Only an object with exactly these two keys is replaced, so {"en":"Dental","ar":...}
            // with lang "en" becomes "Dental"; an object with a third key is kept and searched
            // deeper.
            if (object.size() == 2 && object.has("en") && object.has("ar")) {
                return object.get(lang);
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                copy.add(entry.getKey(), localize(entry.getValue(), lang));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(localize(item, lang));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().matches("/(images|uploads)/.*")) {
            return new JsonPrimitive(url() + element.getAsString());
        }
        return element;
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Sends the exact byte length, which the UTF-8 encoding above fixes.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Data

    private JsonObject find(String table, String field, String value) {
        for (JsonElement row : db.getAsJsonArray(table)) {
            // Returns the first row whose field, read through str, equals the value; null never
            // matches, and a row id of 3 or "3" both match "3".
            if (value != null && value.equals(str(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement row : db.getAsJsonArray(table)) {
            // Every row must have a numeric id; an empty table gives 1.
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The named request fields that were sent, as a new row. */
    private static JsonObject record(Map<String, String> p, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            if (p.containsKey(field)) {
                // Only sent fields are copied, and always as strings.
                row.addProperty(field, p.get(field));
            }
        }
        return row;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        // Numbers compare as the request sends them: 4.0 as "4".
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() && value.getAsDouble() == Math.rint(value.getAsDouble())) {
            // 4.0 gives "4", while 4.5 falls through and gives "4.5"; a missing or null field
            // gives "".
            return String.valueOf(value.getAsLong());
        }
        return value.getAsString();
    }

    private static int parseInt(String value) {
        try {
            // Integer.parseInt throws NumberFormatException on null as well, so a missing value
            // also gives 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate date(String value) {
        try {
            // Only ISO dates like 2020-01-31 parse; a null value raises NullPointerException,
            // caught here as null.
            return LocalDate.parse(value);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    private static Matcher match(String regex, String request) {
        // Compiles the pattern on each call and returns the matcher only on a full match, so
        // callers can read its groups.
        Matcher m = Pattern.compile(regex).matcher(request);
        return m.matches() ? m : null;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            // "a=1&b" gives {a:"1", b:""}; "+" decodes to a space, and a repeated key keeps its
            // last value.
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
