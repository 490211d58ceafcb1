/*
 * Stand-in for the portal's REST server, which can't be had here: a small in-memory replacement
 * (JDK HttpServer + org.json) loaded from a JSON data file, for runs and tests on 127.0.0.1.
 */
package portalstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes /api/... calls to the {@link Store}. Every call but the login needs
 * "Authorization: Bearer &lt;token&gt;" with a token issued here; the token names the signed-in
 * student.
 */
public class PortalStub {

    private final HttpServer server;
    private final Store store;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private PortalStub(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads dataFile and serves it on 127.0.0.1:port (0 = a free port). */
    public static PortalStub start(File dataFile, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new PortalStub(Store.load(dataFile), port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** args: data file, port (default 0). */
    public static void main(String[] args) throws Exception {
        PortalStub stub = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("portal stub listening at " + stub.url());
    }

    /** An answer: status, content type, body and extra headers. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object json) {
            return json(200, json);
        }

        static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends a call with an error status and {"error": message}. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (store) {
                reply = route(ex);
            }
        } catch (Fail f) {
            reply = Reply.json(f.status, error(f.getMessage()));
        } catch (JSONException | NumberFormatException e) {
            reply = Reply.json(400, error("bad request: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error(String.valueOf(e)));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (Map.Entry<String, String> h : reply.headers.entrySet())
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(reply.body);
                os.close();
            }
        } finally {
            ex.close();
        }
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        List<String> p = new ArrayList<>();
        // A server routes no empty segment: "a//b" is not found. A trailing slash is allowed.
        if (ex.getRequestURI().getPath().contains("//"))
            throw new Fail(404, "not found");
        for (String s : ex.getRequestURI().getPath().split("/"))
            if (!s.isEmpty()) p.add(s);
        if (p.size() < 2 || !p.get(0).equalsIgnoreCase("api"))
            throw new Fail(404, "not found");
        String res = p.get(1);
        List<String> a = p.subList(2, p.size());
        boolean get = method.equals("GET"), post = method.equals("POST"),
                put = method.equals("PUT"), delete = method.equals("DELETE");

        if (res.equals("Auth") && a.size() == 1 && a.get(0).equals("GetToken") && post)
            return login(body(ex));

        JSONObject me = signedIn(ex);
        String base = base(ex);
        switch (res) {
            case "Student":
                if (get && a.size() == 1 && a.get(0).equals("GetProfiles"))
                    return Reply.json(store.profiles(me));
                if (get && a.size() == 3 && a.get(0).equals("GetInfo"))
                    return Reply.json(store.info(n(a, 1), n(a, 2)));
                break;
            case "Files":
                if (get && a.size() == 2 && a.get(0).equals("photo"))
                    return new Reply(200, "image/jpeg", store.photo(n(a, 1)));
                if (a.size() == 3 && a.get(0).equals("portfolio")) {
                    int stud = n(a, 1), id = n(a, 2);
                    if (get) return store.scan(stud, id);
                    if (post) {
                        Multipart.Part part = Multipart.filePart(ex.getRequestHeaders().getFirst("Content-Type"), bytes(ex));
                        if (part == null) throw new Fail(400, "no file part");
                        return Reply.text(store.attach(base, stud, id, part.filename, part.data));
                    }
                    if (delete) return Reply.text(store.detach(stud, id));
                }
                break;
            case "CourseSemestrs":
                if (get && a.size() == 1) return Reply.json(store.courseSemesters(n(a, 0)));
                break;
            case "Dict":
                if (get && a.size() == 1) return Reply.json(store.dict(a.get(0), null));
                if (get && a.size() == 2) return Reply.json(store.dict(a.get(0), n(a, 1)));
                break;
            case "News":
                if (get && a.size() == 3) return store.news(base, n(a, 0), n(a, 1), n(a, 2));
                if (post && a.size() <= 1)
                    return Reply.json(store.addNews(me, a.isEmpty() ? null : n(a, 0), body(ex)));
                break;
            case "Calendar":
                if (get && (a.size() == 3 || a.size() == 4)) {
                    String type = a.size() == 4 ? a.get(3) : query(ex, "contentType", query(ex, "type", null));
                    return Reply.json(store.calendar(n(a, 0), a.get(1), a.get(2), type));
                }
                if (post && a.size() <= 1)
                    return Reply.json(store.addEvent(me, a.isEmpty() ? null : n(a, 0), body(ex)));
                if (delete && !a.isEmpty())
                    return Reply.text(store.deleteEvent(n(a, a.size() - 1)));
                break;
            case "BasicStudyPlan":
                if (get && a.size() == 2) return Reply.json(store.studyPlan(n(a, 0), n(a, 1)));
                break;
            case "StudyGraphProcess":
                if (get && a.size() == 2) return Reply.json(store.studyGraph(n(a, 0), n(a, 1)));
                break;
            case "ProgressSemestr":
                if (get && a.size() == 2) return Reply.json(store.progress(n(a, 0), n(a, 1)));
                if (get && a.size() == 3 && a.get(2).equals("lasttwo"))
                    return Reply.json(store.lastTwo(n(a, 0), n(a, 1)));
                break;
            case "Exams":
                if (get && a.size() == 2) return Reply.json(store.exams(n(a, 0), n(a, 1)));
                break;
            case "Portfolio":
                if (get && a.size() == 1) return Reply.json(store.portfolio(base, n(a, 0)));
                if (post && a.size() == 1) return Reply.text(store.savePortfolio(n(a, 0), null, body(ex)));
                if (put && a.size() == 2) return Reply.text(store.savePortfolio(n(a, 0), n(a, 1), body(ex)));
                if (delete && a.size() == 2) return Reply.text(store.deletePortfolio(n(a, 0), n(a, 1)));
                break;
            case "PgasRequest":
                if (get && a.size() == 2) return Reply.json(store.pgas(n(a, 0), n(a, 1)));
                if (post && a.size() == 1) return Reply.json(store.addPgas(n(a, 0), body(ex)));
                break;
            case "Grant":
                if (get && a.isEmpty()) return Reply.json(store.grants(me));
                break;
        }
        throw new Fail(404, "not found: " + method + " " + ex.getRequestURI().getPath());
    }

    private Reply login(JSONObject body) throws JSONException {
        JSONObject student = store.student(body.optString("username"), body.optString("password"));
        if (student == null)
            throw new Fail(400, "invalid username or password");
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        tokens.put(token.toString(), student);
        // Written by hand: the app takes the token back as the third space-separated word.
        return new Reply(200, "application/json; charset=utf-8",
                ("{ \"accessToken\": \"" + token + "\", \"expiresIn\": 3600 }").getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject signedIn(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JSONObject student = null;
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7))
            student = tokens.get(auth.substring(7).trim());
        if (student == null)
            throw new Fail(401, "unauthorized");
        return student;
    }

    /** Absolute address of this server as the client reached it, for links in answers. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? url() : "http://" + host;
    }

    private static int n(List<String> a, int i) {
        return Integer.parseInt(a.get(i));
    }

    private static String query(HttpExchange ex, String name, String def) {
        String q = ex.getRequestURI().getQuery();
        if (q != null)
            for (String kv : q.split("&"))
                if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        return def;
    }

    private static byte[] bytes(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        String s = new String(bytes(ex), StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JSONObject() : new JSONObject(s);
    }
}
