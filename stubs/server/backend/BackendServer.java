/*
 * Serves a JSON HTTP API on loopback from in-memory maps of users, days, week sums, scale
 * readings, clubs, members, notices, images and logs. handle splits the request path into
 * non-empty segments and decodes the query, then calls route while holding the instance lock,
 * which is the same lock the synchronized public methods take, so only one thread at a time reads
 * or writes the maps. route first matches the method plus the joined path; for a four-segment path
 * it then treats the last segment as the e-mail and matches the rest. An unmatched request gets
 * 404, and any other RuntimeException gets 400 with the exception's text as the body. A byte-array
 * result is sent with a content type guessed from its first bytes, and any other result is sent as
 * JSON. start must run before baseUrl or stop, and shared starts one instance only once and
 * publishes its address as a system property.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a small working server for every call
 * of the app's HttpApi, keeping users, days of activity, scale readings, clubs, notices, logs and
 * uploaded images in memory. It answers 200 with a JSON envelope {result, value, comment} and the
 * payload under the key the app's result class names; a refusal is "result":false with a comment.
 * Images are served at /userprofileimage/{key} and /clubbanner/{key}.
 *
 * Start it from Java with start(port) (0 picks a free port) or on its own:
 * java backend.BackendServer [port].
 */
public class BackendServer {

    public static final String APP_PACKAGE = "com.bravador.blife";
    public static final int APP_VERSION = 31;

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** user id, then date, then the day as uploaded */
    private final Map<Integer, TreeMap<String, JsonObject>> days = new HashMap<>();
    /** "user id/week start" to the week's sums */
    private final Map<String, JsonObject> weeks = new HashMap<>();
    /** "email/date" to the reading */
    private final Map<String, JsonObject> readings = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> clubs = new LinkedHashMap<>();
    /** club id, then user id, then the join date */
    private final Map<Integer, Map<Integer, String>> members = new HashMap<>();
    private final Map<Integer, JsonObject> notices = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, Integer> versions = new HashMap<>();
    private int nextUserId = 1;
    private int nextClubId = 1;
    private int nextNoticeId = 1;
    private HttpServer server;
    private static BackendServer sShared;

    public BackendServer() {
        versions.put(APP_PACKAGE, APP_VERSION);
    }

    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** The address the app's setting takes, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The latest version code of a package, as the app's version check asks for it. */
    public synchronized void setAppVersion(String packageName, int versionCode) {
        versions.put(packageName, versionCode);
    }

    /** The weeks (their first days) whose sums the app asked for, for a user. */
    public synchronized List<String> weekStarts(String email) {
        List<String> starts = new ArrayList<>();
        JsonObject user = users.get(email);
        if (user != null) {
            weeks.keySet().stream().filter(key -> key.startsWith(user.get("id").getAsInt() + "/"))
                    .map(key -> key.substring(key.indexOf('/') + 1)).sorted().forEach(starts::add);
        }
        return starts;
    }

    /** The logs the app uploaded, as the JSON it sent. */
    public synchronized List<String> logs() {
        List<String> texts = new ArrayList<>();
        logs.forEach(log -> texts.add(log.toString()));
        return texts;
    }

    /** The setting that points the app's HttpApi at a server. */
    public static final String SETTING = "blife.server";

    /**
     * One server for the whole JVM, started on a free port, with the app's setting pointed at it.
     * Runs of the app under Robolectric share it.
     */
    public static synchronized BackendServer shared() {
        if (sShared == null) {
            try {
                sShared = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(SETTING, sShared.baseUrl());
        }
        return sShared;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    // ---- HTTP ----

    private static class Request {
        String method;
        List<String> path = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        byte[] body;
        String contentType;

        String segment(int index) {
            return index < path.size() ? path.get(index) : null;
        }

        int queryInt(String name) {
            return Integer.parseInt(query.get(name));
        }
    }

    private static class NotFound extends RuntimeException {
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            for (String part : exchange.getRequestURI().getPath().split("/")) {
                if (!part.isEmpty()) {
                    request.path.add(part);
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.query.put(pair.substring(0, eq),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            request.body = exchange.getRequestBody().readAllBytes();
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Object result;
            synchronized (this) {
                result = route(request);
            }
            if (result instanceof byte[]) {
                answer = (byte[]) result;
                type = imageType(answer);
            } else {
                answer = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            status = 404;
            answer = new byte[0];
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object route(Request r) {
        String p = String.join("/", r.path);
        String m = r.method;
        if (m.equals("GET") && r.path.size() == 2 && (p.startsWith("userprofileimage/") || p.startsWith("clubbanner/"))) {
            byte[] image = images.get(p);
            if (image == null) {
                throw new NotFound();
            }
            return image;
        }
        switch (m + " " + p) {
        case "POST api/Login":
            return login(json(r).getAsJsonObject());
        case "POST ChangePassword.aspx":
            return changePassword(json(r).getAsJsonObject());
        case "POST api/Scale/addScaleDataList":
            return addReadings(json(r));
        case "PUT api/UserInfo/update":
            return updateUser(json(r).getAsJsonObject());
        case "GET api/Club/AllClubList":
            return clubList(new ArrayList<>(clubs.values()), null);
        case "GET api/Club/SearchClub":
            return searchClubs(r.query.get("searchword"));
        case "DELETE api/ClubMember/deleteClubMember":
            return removeMember(r.queryInt("clubId"), r.queryInt("userId"));
        case "POST api/Club/Add":
            return createClub(Multipart.parse(r.body, r.contentType), r.query.get("joindate"));
        case "PUT api/Club/Update":
            return editClub(Multipart.parse(r.body, r.contentType));
        case "POST api/ClubNoti/Add":
            return addNotice(json(r).getAsJsonObject());
        case "GET api/ClubNoti/List":
            return noticeList(r.queryInt("clubid"));
        case "PUT api/ClubNoti/Update":
            return editNotice(json(r).getAsJsonObject());
        case "POST api/Log/uploadLog":
            logs.add(json(r).getAsJsonObject());
            return ok();
        case "GET api/AppVersion/getAppVersion":
            return appVersion(r.query.get("packagename"));
        default:
            break;
        }
        String email = r.segment(3);
        if (r.path.size() == 4 && email != null) {
            switch (m + " " + p.substring(0, p.length() - email.length() - 1)) {
            case "POST api/UserInfo/add":
                return register(email, Multipart.parse(r.body, r.contentType));
            case "GET api/UserInfo/emailAvailable":
                return result(!users.containsKey(email), users.containsKey(email) ? "This e-mail is taken." : null);
            case "GET api/Scale/getScaleDataList":
                return readingList(email);
            case "GET api/DayActivity/DayActivityList":
                return dayList(email, false);
            case "POST api/UserInfo/updateWithFile":
                return updateUserWithFile(email, Multipart.parse(r.body, r.contentType));
            case "GET api/DayActivity/getLastActivityDate":
                return lastDate(email);
            case "GET api/DayActivity/getLastActivity":
                return dayList(email, true);
            case "POST api/DayActivity/uploadDayActivityList":
                return uploadDays(email, json(r));
            case "PUT api/DayActivity/caculateWeekActivity":
                return sumWeeks(email, json(r));
            case "PUT api/UserInfo/updateDeviceAddress":
                return updateDevice(email, json(r).getAsJsonObject());
            case "GET api/Club/MyClubList":
                return myClubs(email);
            case "GET api/Club/ClubInfo":
                return clubInfo(email, r.queryInt("clubid"), r.query.get("activitydate"),
                        r.query.containsKey("rankingtype") ? r.queryInt("rankingtype") : 0);
            case "PUT api/ClubMember/Join":
                return join(email, r.queryInt("clubid"), r.query.get("joindate"));
            case "PUT api/UserInfo/requestResetPassword":
                return requestReset(email);
            default:
                break;
            }
        }
        if (m.equals("DELETE") && r.path.size() == 3 && p.startsWith("api/ClubNoti/")) {
            return deleteNotice(Integer.parseInt(r.segment(2)));
        }
        throw new NotFound();
    }

    private static JsonElement json(Request r) {
        return JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
    }

    private static String imageType(byte[] image) {
        if (image.length > 3 && (image[0] & 0xFF) == 0x89 && image[1] == 'P') {
            return "image/png";
        } else if (image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        } else if (image.length > 3 && image[0] == 'G' && image[1] == 'I' && image[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    // ---- envelopes ----

    private static JsonObject result(boolean result, String comment) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        if (comment != null) {
            answer.addProperty("comment", comment);
        }
        return answer;
    }

    private static JsonObject ok() {
        return result(true, null);
    }

    private static JsonObject fail(String comment) {
        return result(false, comment);
    }

    private static JsonObject ok(String key, JsonElement payload) {
        JsonObject answer = ok();
        answer.add(key, payload);
        return answer;
    }

    // ---- users ----

    private String storeImage(String folder, Multipart.Part part) {
        if (part == null || part.data.length == 0) {
            return null;
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        images.put(folder + "/" + key, part.data);
        return key;
    }

    private JsonObject userById(int id) {
        for (JsonObject user : users.values()) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private JsonObject login(JsonObject credentials) {
        JsonObject user = users.get(text(credentials, "email"));
        if (user == null) {
            return fail("No account has this e-mail.");
        }
        boolean simple = number(credentials, "logintype") == 1;
        String key = simple ? "simpleloginpassword" : "password";
        String given = text(credentials, key);
        if (given == null || !given.equals(text(user, key))) {
            return fail("The password is wrong.");
        }
        return ok("LoginUserInfo", user.deepCopy());
    }

    private JsonObject register(String email, Map<String, Multipart.Part> parts) {
        if (users.containsKey(email)) {
            return fail("This e-mail is taken.");
        }
        JsonObject user = JsonParser.parseString(parts.get("userstring").text()).getAsJsonObject();
        user.remove("profileuri");
        user.addProperty("email", email);
        user.addProperty("id", nextUserId++);
        String image = storeImage("userprofileimage", parts.get("profileimage"));
        if (image != null) {
            user.addProperty("imagepath", image);
        }
        users.put(email, user);
        return ok("value", new JsonPrimitive(String.valueOf(user.get("id").getAsInt())));
    }

    /** Takes the sent profile fields over the stored ones; the id, e-mail and a missing value stay. */
    private static void merge(JsonObject user, JsonObject changes) {
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            String key = field.getKey();
            if (!key.equals("id") && !key.equals("email") && !key.equals("profileuri") && !field.getValue().isJsonNull()) {
                user.add(key, field.getValue());
            }
        }
    }

    private JsonObject updateUser(JsonObject changes) {
        JsonObject user = changes.has("email") ? users.get(text(changes, "email")) : userById(number(changes, "id"));
        if (user == null) {
            return fail("No such user.");
        }
        merge(user, changes);
        return ok("UserInfo", user.deepCopy());
    }

    private JsonObject updateUserWithFile(String email, Map<String, Multipart.Part> parts) {
        JsonObject user = users.get(email);
        if (user == null) {
            return fail("No such user.");
        }
        JsonObject changes = JsonParser.parseString(parts.get("userstring").text()).getAsJsonObject();
        changes.remove("imagepath");
        merge(user, changes);
        String image = storeImage("userprofileimage", parts.get("profileimage"));
        if (image != null) {
            user.addProperty("imagepath", image);
        }
        return ok("UserInfo", user.deepCopy());
    }

    private JsonObject updateDevice(String email, JsonObject device) {
        JsonObject user = users.get(email);
        if (user == null) {
            return fail("No such user.");
        }
        user.addProperty("deviceaddress", text(device, "deviceaddress"));
        user.addProperty("devicetype", number(device, "devicetype"));
        return ok("UserInfo", user.deepCopy());
    }

    private JsonObject changePassword(JsonObject change) {
        JsonObject user = users.get(text(change, "email"));
        if (user == null || !String.valueOf(text(change, "pw")).equals(text(user, "password"))) {
            return fail("The password is wrong.");
        }
        user.addProperty("password", text(change, "newpw"));
        return ok();
    }

    private JsonObject requestReset(String email) {
        if (!users.containsKey(email)) {
            return fail("No account has this e-mail.");
        }
        String token = UUID.randomUUID().toString();
        resetTokens.put(token, email);
        System.out.println("Password reset for " + email + ": " + baseUrl() + "resetpassword?token=" + token);
        return ok();
    }

    private JsonObject appVersion(String packageName) {
        Integer version = versions.get(packageName);
        if (version == null) {
            return fail("Unknown package.");
        }
        return ok("value", new JsonPrimitive(String.valueOf(version)));
    }

    // ---- days ----

    private TreeMap<String, JsonObject> daysOf(JsonObject user) {
        return days.computeIfAbsent(user.get("id").getAsInt(), id -> new TreeMap<>());
    }

    private JsonObject uploadDays(String email, JsonElement list) {
        JsonObject user = users.get(email);
        if (user == null || !list.isJsonArray()) {
            return fail("No such user.");
        }
        for (JsonElement day : list.getAsJsonArray()) {
            JsonObject copy = day.getAsJsonObject().deepCopy();
            copy.addProperty("userid", user.get("id").getAsInt());
            daysOf(user).put(text(copy, "date"), copy);
        }
        return ok();
    }

    private JsonObject lastDate(String email) {
        JsonObject user = users.get(email);
        if (user == null) {
            return fail("No such user.");
        }
        return ok("value", new JsonPrimitive(daysOf(user).isEmpty() ? "NONE" : daysOf(user).lastKey()));
    }

    private JsonObject dayList(String email, boolean lastOnly) {
        JsonObject user = users.get(email);
        if (user == null) {
            return fail("No such user.");
        }
        JsonArray list = new JsonArray();
        TreeMap<String, JsonObject> userDays = daysOf(user);
        for (JsonObject day : lastOnly && !userDays.isEmpty() ? List.of(userDays.lastEntry().getValue()) : userDays.values()) {
            list.add(day.deepCopy());
        }
        return ok("DayActivityList", list);
    }

    private JsonObject sumWeeks(String email, JsonElement starts) {
        JsonObject user = users.get(email);
        if (user == null) {
            return fail("No such user.");
        }
        for (JsonElement start : starts.getAsJsonArray()) {
            LocalDate first = LocalDate.parse(text(start.getAsJsonObject(), "weekstartdate"));
            JsonObject week = new JsonObject();
            week.addProperty("weekstartdate", first.toString());
            String[] sums = {"step", "calorie", "distance", "activitytime", "sleeptime"};
            double[] totals = new double[sums.length];
            int achieved = 0;
            for (JsonObject day : daysOf(user).subMap(first.toString(), true, first.plusDays(6).toString(), true).values()) {
                for (int i = 0; i < sums.length; i++) {
                    totals[i] += day.has(sums[i]) ? day.get(sums[i]).getAsDouble() : 0;
                }
                if (number(day, "achievetarget") >= 100) {
                    achieved++;
                }
            }
            for (int i = 0; i < sums.length; i++) {
                week.addProperty(sums[i], totals[i]);
            }
            week.addProperty("achieveddays", achieved);
            weeks.put(user.get("id").getAsInt() + "/" + first, week);
        }
        return ok();
    }

    private int steps(int userId, String from, String to) {
        TreeMap<String, JsonObject> userDays = days.get(userId);
        int total = 0;
        if (userDays != null && from.compareTo(to) <= 0) {
            for (JsonObject day : userDays.subMap(from, true, to, true).values()) {
                total += number(day, "step");
            }
        }
        return total;
    }

    // ---- scale readings ----

    private JsonObject addReadings(JsonElement list) {
        if (!list.isJsonArray()) {
            return fail("No readings.");
        }
        int orphans = 0;
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject reading = element.getAsJsonObject();
            String email = text(reading, "email");
            if (email == null && number(reading, "userid") > 0) {
                JsonObject user = userById(number(reading, "userid"));
                email = user == null ? null : text(user, "email");
            }
            if (email == null || !users.containsKey(email)) {
                orphans++;
            }
            JsonObject copy = reading.deepCopy();
            copy.addProperty("email", email);
            readings.put(email + "/" + text(reading, "date"), copy);
        }
        return result(true, orphans > 0 ? orphans + " readings have no known user." : null);
    }

    private JsonObject readingList(String email) {
        JsonArray list = new JsonArray();
        readings.values().stream().filter(reading -> email.equals(text(reading, "email")))
                .sorted(Comparator.comparing(reading -> text(reading, "date"))).forEach(list::add);
        return ok("ScaleDataList", list);
    }

    // ---- clubs ----

    private JsonObject clubJson(JsonObject club, String email) {
        JsonObject copy = club.deepCopy();
        if (email != null) {
            JsonObject user = users.get(email);
            boolean joined = user != null && members.get(club.get("id").getAsInt()).containsKey(user.get("id").getAsInt());
            copy.addProperty("joinflag", joined ? 1 : 0);
        }
        copy.add("clubmemberlist", new JsonArray());
        copy.add("clubnotilist", new JsonArray());
        return copy;
    }

    private JsonObject clubList(List<JsonObject> list, String email) {
        JsonArray array = new JsonArray();
        for (JsonObject club : list) {
            array.add(clubJson(club, email));
        }
        return ok("ClubList", array);
    }

    private JsonObject myClubs(String email) {
        JsonObject user = users.get(email);
        if (user == null) {
            return fail("No such user.");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject club : clubs.values()) {
            if (members.get(club.get("id").getAsInt()).containsKey(user.get("id").getAsInt())) {
                mine.add(club);
            }
        }
        return clubList(mine, email);
    }

    private JsonObject searchClubs(String word) {
        String needle = word == null ? "" : word.trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : clubs.values()) {
            if (text(club, "name").toLowerCase().contains(needle)) {
                found.add(club);
            }
        }
        return clubList(found, null);
    }

    private JsonObject createClub(Map<String, Multipart.Part> parts, String joinDate) {
        JsonObject sent = JsonParser.parseString(parts.get("clubstring").text()).getAsJsonObject();
        int hostId = number(sent, "hostid");
        String name = text(sent, "name");
        if (userById(hostId) == null || name == null || name.isEmpty() || joinDate == null) {
            return fail("The club needs a name and a known host.");
        }
        JsonObject club = new JsonObject();
        int id = nextClubId++;
        club.addProperty("id", id);
        club.addProperty("name", name);
        club.addProperty("hostid", hostId);
        club.addProperty("banner", storeImage("clubbanner", parts.get("bannerimage")));
        clubs.put(id, club);
        members.put(id, new LinkedHashMap<>());
        members.get(id).put(hostId, joinDate);
        return ok("value", new JsonPrimitive(String.valueOf(id)));
    }

    private JsonObject editClub(Map<String, Multipart.Part> parts) {
        JsonObject sent = JsonParser.parseString(parts.get("clubstring").text()).getAsJsonObject();
        JsonObject club = clubs.get(number(sent, "id"));
        if (club == null) {
            return fail("No such club.");
        }
        if (text(sent, "name") != null && !text(sent, "name").isEmpty()) {
            club.addProperty("name", text(sent, "name"));
        }
        String banner = storeImage("clubbanner", parts.get("bannerimage"));
        if (banner != null) {
            club.addProperty("banner", banner);
        }
        return ok();
    }

    /**
     * The club for one user: joinflag, the members ranked by steps since joining (TOTAL, 0) or by
     * the given day's steps (TODAY, 1), and the notices newest first.
     */
    private JsonObject clubInfo(String email, int clubId, String date, int rankingType) {
        JsonObject club = clubs.get(clubId);
        if (club == null || date == null) {
            return fail("No such club.");
        }
        JsonObject info = clubJson(club, email);
        List<JsonObject> ranking = new ArrayList<>();
        for (Map.Entry<Integer, String> member : members.get(clubId).entrySet()) {
            JsonObject user = userById(member.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("clubid", clubId);
            row.addProperty("userid", member.getKey());
            row.addProperty("username", text(user, "name"));
            row.add("imagepath", user.has("imagepath") ? user.get("imagepath") : JsonNull.INSTANCE);
            row.addProperty("joindate", member.getValue());
            row.addProperty("rankvalue", steps(member.getKey(), member.getValue(), date));
            row.addProperty("todayvalue", steps(member.getKey(), date, date));
            ranking.add(row);
        }
        String by = rankingType == 1 ? "todayvalue" : "rankvalue";
        ranking.sort(Comparator.comparingInt((JsonObject row) -> -number(row, by)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranking.size(); i++) {
            ranking.get(i).addProperty("rank", i + 1);
            list.add(ranking.get(i));
        }
        info.add("clubmemberlist", list);
        info.add("clubnotilist", notices(clubId));
        return ok("ClubInfo", info);
    }

    private JsonObject join(String email, int clubId, String joinDate) {
        JsonObject user = users.get(email);
        if (user == null || !clubs.containsKey(clubId) || joinDate == null) {
            return fail("No such club or user.");
        }
        members.get(clubId).putIfAbsent(user.get("id").getAsInt(), joinDate);
        return ok();
    }

    private JsonObject removeMember(int clubId, int userId) {
        JsonObject club = clubs.get(clubId);
        if (club == null || !members.get(clubId).containsKey(userId)) {
            return fail("No such member.");
        }
        if (number(club, "hostid") == userId) {
            return fail("The host can't be removed.");
        }
        members.get(clubId).remove(userId);
        return ok();
    }

    // ---- notices ----

    private JsonArray notices(int clubId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject notice : notices.values()) {
            if (number(notice, "clubid") == clubId) {
                list.add(notice);
            }
        }
        list.sort(Comparator.comparing((JsonObject notice) -> text(notice, "writedate"))
                .thenComparingInt(notice -> number(notice, "id")).reversed());
        JsonArray array = new JsonArray();
        list.forEach(notice -> array.add(notice.deepCopy()));
        return array;
    }

    private JsonObject noticeList(int clubId) {
        if (!clubs.containsKey(clubId)) {
            JsonObject answer = fail("No such club.");
            answer.add("ClubNotiList", new JsonArray());
            return answer;
        }
        return ok("ClubNotiList", notices(clubId));
    }

    private JsonObject addNotice(JsonObject sent) {
        int clubId = number(sent, "clubid");
        if (!clubs.containsKey(clubId) || text(sent, "title") == null || text(sent, "writedate") == null) {
            return fail("The notice needs a club, a title and a date.");
        }
        JsonObject notice = sent.deepCopy();
        notice.addProperty("id", nextNoticeId++);
        notices.put(notice.get("id").getAsInt(), notice);
        return noticeList(clubId);
    }

    private JsonObject editNotice(JsonObject sent) {
        JsonObject notice = notices.get(number(sent, "id"));
        if (notice == null) {
            return fail("No such notice.");
        }
        notice.addProperty("title", text(sent, "title"));
        notice.addProperty("content", text(sent, "content"));
        return noticeList(number(notice, "clubid"));
    }

    private JsonObject deleteNotice(int id) {
        JsonObject notice = notices.remove(id);
        if (notice == null) {
            return fail("No such notice.");
        }
        return noticeList(number(notice, "clubid"));
    }
}
