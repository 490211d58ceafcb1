/*
 * Stand-in for the portal's REST server, which can't be had here: the in-memory data behind it,
 * loaded from the JSON data file and changed by what is posted.
 */
package portalstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import portalstub.PortalStub.Fail;
import portalstub.PortalStub.Reply;

/** The stub's data and the answers computed from it. */
class Store {

    private static final String[] COLLECTIONS = {"students", "news", "events", "studyPlans",
            "studyGraphs", "marks", "exams", "portfolio", "pgasRequests", "grants"};

    /** Content types of calendar events; the app's filter sends one of them, or "null" for all. */
    private static final List<String> CONTENT_TYPES = Arrays.asList("timetable", "exam", "event", "private");

    /** Dictionaries served per parent id (/api/Dict/Name/{parentId}) and the key naming the parent. */
    private static final Map<String, String> PARENT_KEY = new HashMap<>();

    static {
        PARENT_KEY.put("GetDictPortfolioWorkTypes", "directionId");
        PARENT_KEY.put("GetDictPortfolioWorkSubTypes", "workTypeId");
    }

    /** Student keys that GetInfo does not hand out. */
    private static final List<String> HIDDEN = Arrays.asList("login", "password", "profiles", "photoColor");

    private static final List<String> NEWS_FIELDS = Arrays.asList("annotation", "author", "dateBegin",
            "dateEnd", "details", "dictAnnouncementTypeId", "title");

    private static final List<String> EVENT_TEXT = Arrays.asList("building", "description", "fio",
            "fullDescription", "room", "typeWorkName");

    private final Map<String, List<JSONObject>> data = new HashMap<>();
    /** The group whose profile each student last opened (GetInfo): the group the app works in. */
    private final Map<Integer, Integer> openedGroup = new HashMap<>();
    private final JSONObject dicts;
    /** Uploaded scans by "studentId/recordId". */
    private final Map<String, byte[]> scans = new HashMap<>();

    static Store load(File file) throws IOException {
        try {
            return new Store(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad data file " + file + ": " + e.getMessage(), e);
        }
    }

    private Store(JSONObject root) throws JSONException {
        for (String name : COLLECTIONS) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray arr = root.optJSONArray(name);
            for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.getJSONObject(i));
            data.put(name, list);
        }
        dicts = root.has("dicts") ? root.getJSONObject("dicts") : new JSONObject();
        // A record of the data file may bring its scan as text.
        for (JSONObject r : list("portfolio")) {
            if (r.has("docText")) {
                scans.put(key(r), r.getString("docText").getBytes(StandardCharsets.UTF_8));
                r.remove("docText");
            }
        }
    }

    // ---- students and profiles

    JSONObject student(String login, String password) throws JSONException {
        for (JSONObject s : list("students"))
            if (!login.isEmpty() && s.getString("login").equals(login) && s.getString("password").equals(password))
                return s;
        return null;
    }

    JSONArray profiles(JSONObject me) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : profilesOf(me))
            out.put(new JSONObject()
                    .put("studentId", me.getInt("studentId"))
                    .put("groupId", p.getInt("groupId"))
                    .put("peoplePlnId", plnId(me, p))
                    .put("group", p.getString("group")));
        return out;
    }

    /** The student's own fields and those of the study profile of groupId, one object. */
    JSONObject info(int groupId, int studId) throws JSONException {
        JSONObject s = studentById(studId), p = profile(s, groupId), out = new JSONObject();
        openedGroup.put(studId, groupId);
        for (Iterator<String> it = s.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!HIDDEN.contains(k)) out.put(k, s.get(k));
        }
        for (Iterator<String> it = p.keys(); it.hasNext(); ) {
            String k = it.next();
            out.put(k, p.get(k));
        }
        return out.put("peoplePlnId", String.valueOf(plnId(s, p)));
    }

    /** A small solid-colour JPEG in the student's colour. */
    byte[] photo(int studId) throws IOException, JSONException {
        JSONObject s = studentById(studId);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(s.optString("photoColor", "#4F7CAC")));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Semesters 1..semestrNum of the study plan peoplePlnId. */
    JSONArray courseSemesters(int peoplePlnId) throws JSONException {
        for (JSONObject s : list("students"))
            for (JSONObject p : profilesOf(s))
                if (plnId(s, p) == peoplePlnId) {
                    JSONArray out = new JSONArray();
                    for (int sem = 1; sem <= p.getInt("semestrNum"); sem++) {
                        int course = (sem + 1) / 2;
                        out.put(new JSONObject().put("id", sem + " семестр (" + course + " курс)")
                                .put("name", sem).put("course", course));
                    }
                    return out;
                }
        throw new Fail(404, "no study plan " + peoplePlnId);
    }

    // ---- dictionaries

    JSONArray dict(String name, Integer parentId) throws JSONException {
        JSONArray all = dicts.optJSONArray(name);
        if (all == null) throw new Fail(404, "no dictionary " + name);
        if (parentId == null) return all;
        String key = PARENT_KEY.get(name);
        if (key == null) throw new Fail(404, name + " has no parent");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).optInt(key) == parentId) out.put(all.getJSONObject(i));
        return out;
    }

    private JSONObject dictItem(String name, int id) throws JSONException {
        JSONArray all = dicts.optJSONArray(name);
        for (int i = 0; all != null && i < all.length(); i++)
            if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i);
        return null;
    }

    // ---- news

    /** One page, newest first, with a Link header (first, prev, next, last). */
    Reply news(String base, int type, int pageSize, int page) throws JSONException {
        if (pageSize < 1 || page < 1) throw new Fail(400, "pageSize and page start at 1");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject n : list("news"))
            if (n.getInt("type") == type) items.add(n);
        items.sort(Comparator.comparing((JSONObject n) -> n.optString("dateBegin"))
                .thenComparing(n -> n.optInt("announcementId")).reversed());
        int pages = Math.max(1, (items.size() + pageSize - 1) / pageSize);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, items.size()); i++)
            out.put(items.get(i));

        Reply reply = Reply.json(out);
        String link = base + "/api/News/" + type + "/" + pageSize + "/";
        StringBuilder h = new StringBuilder("<" + link + "1>; rel=\"first\"");
        if (page > 1) h.append(", <").append(link).append(Math.min(page - 1, pages)).append(">; rel=\"prev\"");
        if (page < pages) h.append(", <").append(link).append(page + 1).append(">; rel=\"next\"");
        h.append(", <").append(link).append(pages).append(">; rel=\"last\"");
        reply.headers.put("Link", h.toString());
        return reply;
    }

    /** Stores a posted News object; type from the path, else the body, else 1 (news). */
    JSONObject addNews(JSONObject me, Integer type, JSONObject body) throws JSONException {
        JSONObject item = new JSONObject();
        for (String k : NEWS_FIELDS)
            item.put(k, body.isNull(k) ? "" : body.get(k).toString());
        if (item.getString("dateBegin").isEmpty()) item.put("dateBegin", now());
        if (item.getString("author").isEmpty()) item.put("author", fio(me));
        item.put("type", type != null ? type : body.optInt("type", 1));
        item.put("announcementId", String.valueOf(nextId(list("news"), "announcementId")));
        list("news").add(item);
        return item;
    }

    // ---- calendar

    /** The group's events with begin <= day < end, of one content type (null or "null" = all). */
    JSONArray calendar(int groupId, String begin, String end, String type) throws JSONException {
        day(begin);
        day(end);
        boolean all = type == null || type.isEmpty() || type.equals("null") || type.equals("all");
        if (!all && !CONTENT_TYPES.contains(type)) throw new Fail(400, "unknown content type " + type);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : list("events")) {
            String day = e.getString("date").substring(0, 10);
            boolean inRange = end.compareTo(begin) > 0
                    ? day.compareTo(begin) >= 0 && day.compareTo(end) < 0 : day.equals(begin);
            if (e.getInt("groupId") == groupId && inRange && (all || e.getString("category").equals(type)))
                found.add(e);
        }
        found.sort(Comparator.comparing((JSONObject e) -> e.optString("date")).thenComparing(e -> e.optString("timeBegin")));
        return new JSONArray(found);
    }

    /**
     * Stores an event. The group comes from the path, else the body's groupId, else the signed-in
     * student's first profile; the category from the body, else the EventType entry named by
     * eventTypeId, else "private".
     */
    JSONObject addEvent(JSONObject me, Integer groupId, JSONObject body) throws JSONException {
        JSONObject e = new JSONObject();
        for (String k : EVENT_TEXT)
            e.put(k, body.isNull(k) ? "" : body.get(k).toString());
        String timeBegin = time(body.optString("timeBegin", "00:00"));
        String timeEnd = time(body.optString("timeEnd", timeBegin));
        String date = body.optString("date", "");
        if (date.endsWith("Z")) date = date.substring(0, date.length() - 1);
        if (date.length() < 10) throw new Fail(400, "date is required");
        day(date.substring(0, 10));
        if (date.length() == 10) date = date + "T" + timeBegin;

        String category = body.optString("category", "");
        if (category.isEmpty() && body.has("eventTypeId")) {
            JSONObject type = dictItem("EventType", body.getInt("eventTypeId"));
            if (type == null) throw new Fail(400, "unknown eventTypeId");
            category = type.optString("category", "");
        }
        if (category.isEmpty()) category = "private";
        if (!CONTENT_TYPES.contains(category)) throw new Fail(400, "unknown category " + category);

        int group = groupId != null ? groupId
                : body.has("groupId") ? body.getInt("groupId") : profilesOf(me).get(0).getInt("groupId");
        e.put("id", nextId(list("events"), "id")).put("groupId", group).put("category", category)
                .put("date", date).put("timeBegin", timeBegin).put("timeEnd", timeEnd)
                .put("personId", body.optInt("personId", me.getInt("studentId")));
        list("events").add(e);
        return e;
    }

    String deleteEvent(int id) throws JSONException {
        for (Iterator<JSONObject> it = list("events").iterator(); it.hasNext(); )
            if (it.next().getInt("id") == id) {
                it.remove();
                return String.valueOf(id);
            }
        throw new Fail(404, "no event " + id);
    }

    // ---- education

    JSONObject studyPlan(int groupId, int studId) throws JSONException {
        profile(studentById(studId), groupId);
        return new JSONObject().put("cycles", byGroup("studyPlans", groupId).getJSONArray("cycles"));
    }

    JSONObject studyGraph(int groupId, int studId) throws JSONException {
        profile(studentById(studId), groupId);
        return new JSONObject().put("years", byGroup("studyGraphs", groupId).getJSONArray("years"));
    }

    // ---- progress and exams

    JSONArray progress(int peoplePlnId, int semester) throws JSONException {
        courseSemesters(peoplePlnId);
        JSONArray out = new JSONArray();
        for (JSONObject m : list("marks"))
            if (m.getInt("peoplePlnId") == peoplePlnId && m.getInt("numSemestr") == semester) out.put(m);
        return out;
    }

    /** The mark values of the two latest semesters, up to semester, that have marks. */
    JSONArray lastTwo(int studId, int semester) throws JSONException {
        JSONObject s = studentById(studId);
        List<Integer> plans = new ArrayList<>();
        for (JSONObject p : profilesOf(s)) plans.add(plnId(s, p));
        List<JSONObject> marks = new ArrayList<>();
        TreeSet<Integer> semesters = new TreeSet<>();
        for (JSONObject m : list("marks"))
            if (plans.contains(m.getInt("peoplePlnId")) && m.getInt("numSemestr") <= semester) {
                marks.add(m);
                semesters.add(m.getInt("numSemestr"));
            }
        while (semesters.size() > 2) semesters.pollFirst();
        JSONArray out = new JSONArray();
        for (int sem : semesters)
            for (JSONObject m : marks)
                if (m.getInt("numSemestr") == sem) out.put(m.getInt("markValue"));
        return out;
    }

    JSONArray exams(int studId, int semester) throws JSONException {
        studentById(studId);
        JSONArray out = new JSONArray();
        for (JSONObject e : list("exams"))
            if (e.getInt("studentId") == studId && e.getInt("semester") == semester) out.put(e);
        return out;
    }

    // ---- portfolio and scans

    JSONArray portfolio(String base, int studId) throws JSONException {
        studentById(studId);
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject r : list("portfolio"))
            if (r.getInt("studentId") == studId) own.add(r);
        own.sort(Comparator.comparingInt(r -> r.optInt("id")));
        JSONArray out = new JSONArray();
        for (JSONObject r : own) out.put(recordOut(base, r));
        return out;
    }

    /** direction, level, event, action and result are the dictionary names for the record's sub-type. */
    private JSONObject recordOut(String base, JSONObject r) throws JSONException {
        JSONObject sub = dictItem("GetDictPortfolioWorkSubTypes", r.getInt("portfolioWorkSubTypeId"));
        JSONObject type = sub == null ? null : dictItem("GetDictPortfolioWorkTypes", sub.getInt("workTypeId"));
        JSONObject dir = type == null ? null : dictItem("GetDictPortfolioDirections", type.getInt("directionId"));
        boolean scan = scans.containsKey(key(r));
        return new JSONObject()
                .put("id", r.getInt("id"))
                .put("portfolioWorkSubTypeId", r.getInt("portfolioWorkSubTypeId"))
                .put("direction", dir == null ? "" : dir.getString("name"))
                .put("level", type == null ? "" : type.getString("name"))
                .put("event", type == null ? "" : type.optString("tooltip", ""))
                .put("action", sub == null ? "" : sub.getString("name"))
                .put("result", sub == null ? "" : sub.optString("tooltip", ""))
                .put("degree", r.optString("degree", ""))
                .put("dateStart", r.optString("dateStart", ""))
                .put("docname", scan ? r.optString("docname", "") : "")
                .put("doc", scan ? base + "/api/Files/portfolio/" + key(r) : "");
    }

    /** POST (id null) or PUT of {dateStart, portfolioWorkSubTypeId}; answers the record's id. */
    String savePortfolio(int studId, Integer id, JSONObject body) throws JSONException {
        studentById(studId);
        JSONObject r = id == null ? null : record(studId, id);
        if (body.has("portfolioWorkSubTypeId")) {
            if (dictItem("GetDictPortfolioWorkSubTypes", body.getInt("portfolioWorkSubTypeId")) == null)
                throw new Fail(400, "unknown portfolioWorkSubTypeId");
        } else if (r == null) {
            throw new Fail(400, "portfolioWorkSubTypeId is required");
        }
        if (r == null) {
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject o : list("portfolio"))
                if (o.getInt("studentId") == studId) own.add(o);
            r = new JSONObject().put("studentId", studId).put("id", nextId(own, "id"));
            list("portfolio").add(r);
        }
        if (body.has("portfolioWorkSubTypeId"))
            r.put("portfolioWorkSubTypeId", body.getInt("portfolioWorkSubTypeId"));
        String date = body.optString("dateStart", r.optString("dateStart", ""));
        r.put("dateStart", date.endsWith("Z") ? date.substring(0, date.length() - 1) : date);
        return String.valueOf(r.getInt("id"));
    }

    String deletePortfolio(int studId, int id) throws JSONException {
        JSONObject r = record(studId, id);
        list("portfolio").remove(r);
        scans.remove(key(r));
        return String.valueOf(id);
    }

    /** Stores the uploaded scan of a record; answers its download address. */
    String attach(String base, int studId, int id, String filename, byte[] bytes) throws JSONException {
        JSONObject r = record(studId, id);
        scans.put(key(r), bytes);
        r.put("docname", filename.isEmpty() ? "doc.pdf" : filename);
        return base + "/api/Files/portfolio/" + key(r);
    }

    String detach(int studId, int id) throws JSONException {
        JSONObject r = record(studId, id);
        if (scans.remove(key(r)) == null) throw new Fail(404, "record " + id + " has no scan");
        r.remove("docname");
        return String.valueOf(id);
    }

    /** The scan's bytes as an attachment under its quoted name, cut to the ASCII letters the app accepts. */
    Reply scan(int studId, int id) throws JSONException {
        JSONObject r = record(studId, id);
        byte[] bytes = scans.get(key(r));
        if (bytes == null) throw new Fail(404, "record " + id + " has no scan");
        String name = r.optString("docname", "doc.pdf").replaceAll("[^A-Za-z0-9_.]", "_");
        Reply reply = new Reply(200, name.toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/octet-stream", bytes);
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
        return reply;
    }

    // ---- scholarships

    JSONArray pgas(int groupId, int studId) throws JSONException {
        studentById(studId);
        JSONArray out = new JSONArray();
        for (JSONObject r : list("pgasRequests"))
            if (r.getInt("groupId") == groupId && r.getInt("studentId") == studId) out.put(pgasOut(r));
        return out;
    }

    /**
     * Stores {portfolioDirectionId, portfolioWorkIds} as a new request of the body's groupId, else
     * of the profile the student last opened, else of the first, in its current semester and year.
     */
    JSONObject addPgas(int studId, JSONObject body) throws JSONException {
        JSONObject s = studentById(studId);
        int direction = body.getInt("portfolioDirectionId");
        if (dictItem("GetDictPortfolioDirections", direction) == null)
            throw new Fail(400, "unknown portfolioDirectionId");
        JSONObject p = body.has("groupId") ? profile(s, body.getInt("groupId"))
                : openedGroup.containsKey(studId) ? profile(s, openedGroup.get(studId)) : profilesOf(s).get(0);
        JSONArray works = body.optJSONArray("portfolioWorkIds");
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.MONTH) >= Calendar.SEPTEMBER ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
        String now = now();
        JSONObject r = new JSONObject()
                .put("id", nextId(list("pgasRequests"), "id"))
                .put("studentId", studId)
                .put("groupId", p.getInt("groupId"))
                .put("portfolioDirectionId", direction)
                .put("portfolioWorkIds", works == null ? new JSONArray() : works)
                .put("statusName", "На рассмотрении")
                .put("semestr", String.valueOf(p.getInt("semestrNum")))
                .put("year", y + "/" + (y + 1))
                .put("datechange", now)
                .put("requestDateTime", now);
        list("pgasRequests").add(r);
        return pgasOut(r);
    }

    private JSONObject pgasOut(JSONObject r) throws JSONException {
        JSONObject dir = dictItem("GetDictPortfolioDirections", r.getInt("portfolioDirectionId"));
        String time = r.optString("requestDateTime", "");
        return new JSONObject()
                .put("id", r.getInt("id"))
                .put("id_people", r.getInt("studentId"))
                .put("id_group", r.getInt("groupId"))
                .put("directionName", dir == null ? "" : dir.getString("name"))
                .put("portfolioWorkIds", r.optJSONArray("portfolioWorkIds"))
                .put("datechange", r.optString("datechange", ""))
                .put("statusName", r.optString("statusName", ""))
                .put("semestr", r.optString("semestr", ""))
                .put("year", r.optString("year", ""))
                .put("requestDateTime", new JSONObject().put("Valid", !time.isEmpty()).put("Time", time));
    }

    JSONArray grants(JSONObject me) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : list("grants"))
            if (g.getInt("studentId") == me.getInt("studentId")) {
                JSONObject type = dictItem("GetDictGrantTypes", g.getInt("grantsTypeId"));
                out.put(new JSONObject(g.toString()).put("grantTypeName", type == null ? "" : type.getString("name")));
            }
        return out;
    }

    // ---- helpers

    private List<JSONObject> list(String name) {
        return data.get(name);
    }

    private JSONObject studentById(int studId) throws JSONException {
        for (JSONObject s : list("students"))
            if (s.getInt("studentId") == studId) return s;
        throw new Fail(404, "no student " + studId);
    }

    private static List<JSONObject> profilesOf(JSONObject student) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray arr = student.getJSONArray("profiles");
        for (int i = 0; i < arr.length(); i++) out.add(arr.getJSONObject(i));
        return out;
    }

    private static JSONObject profile(JSONObject student, int groupId) throws JSONException {
        for (JSONObject p : profilesOf(student))
            if (p.getInt("groupId") == groupId) return p;
        throw new Fail(404, "student " + student.getInt("studentId") + " is not in group " + groupId);
    }

    /** A profile's peoplePlnId, or the student's when the profile names none. */
    private static int plnId(JSONObject student, JSONObject profile) throws JSONException {
        return profile.has("peoplePlnId") ? profile.getInt("peoplePlnId") : student.getInt("peoplePlnId");
    }

    private JSONObject byGroup(String collection, int groupId) throws JSONException {
        for (JSONObject o : list(collection))
            if (o.getInt("groupId") == groupId) return o;
        throw new Fail(404, "no " + collection + " for group " + groupId);
    }

    private JSONObject record(int studId, int id) throws JSONException {
        for (JSONObject r : list("portfolio"))
            if (r.getInt("studentId") == studId && r.getInt("id") == id) return r;
        throw new Fail(404, "no portfolio record " + studId + "/" + id);
    }

    private static String key(JSONObject record) throws JSONException {
        return record.getInt("studentId") + "/" + record.getInt("id");
    }

    private static int nextId(List<JSONObject> items, String key) {
        int max = 0;
        for (JSONObject o : items) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    private static String fio(JSONObject s) {
        return (s.optString("lastName") + " " + s.optString("firstName") + " " + s.optString("middleName")).trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static void day(String day) {
        try {
            LocalDate.parse(day);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "not a yyyy-MM-dd date: " + day);
        }
    }

    /** "HH:mm" or "HH:mm:ss" as "HH:mm:ss". */
    private static String time(String time) {
        if (time.matches("\\d\\d:\\d\\d")) return time + ":00";
        if (time.matches("\\d\\d:\\d\\d:\\d\\d")) return time;
        throw new Fail(400, "not a HH:mm time: " + time);
    }
}
