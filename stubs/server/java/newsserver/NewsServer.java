/*
 * Each HTTP exchange runs on one daemon worker thread and passes through handle, parse and route.
 * parse gathers query, url-encoded or multipart fields, cookies and the customer whose id the
 * JSESSIONID cookie maps to in sessions. route serves cached generated PNGs, saved uploads and a
 * few fixed pages, and hands each /app/NAME.action path to the switch in action. Actions read the
 * tab-separated seed tables loaded into Row maps, change the in-memory lists and maps, and take
 * new customer, tip-off and upload-file numbers from the shared nextId counter. They reply with
 * the small JSON encoder, which list uses to page results, or with the html wrapper. needLogin
 * answers err 2 when no session cookie is sent and err 3 when the cookie names no known session,
 * and stop deletes the saved uploads.
 */
package newsserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Stand-in for the news site the app talks to (the setting appSite). Serves at its root the JSON
 * app/*.action endpoints, the HTML pages, generated PNGs under img/, the update file and uploaded
 * tip-off pictures under upload/. News, categories, ads, plugins, channels and customers come from
 * the seed file (stubs/server/seed.tsv, or the system property newsserver.seed); sessions,
 * comments, favourites, tip-offs and scores live in memory. JDK only, binds 127.0.0.1.
 * Run: java stubs/server/java/newsserver/NewsServer.java [port]
 */
public class NewsServer {
	static final Charset U = StandardCharsets.UTF_8;
	static final String[] ITEM = {"id", "title", "isp", "kind", "img", "url", "ctype", "tip", "img1", "img2", "hit", "hl", "date"};
	static final List<String> INTS = Arrays.asList("id", "isp", "kind", "ctype", "hit", "hl");
	static final String[] CAN = {"canTo", "canCm", "canCms", "canFa", "canSh"};

	/** A seed or state record; a missing field reads as "". */
	public static class Row extends HashMap<String, String> {
		public String get(Object k) {
			String v = super.get(k);
			return v == null ? "" : v;
		}
	}

	/** One request: parameters (query, form or multipart fields), cookies, saved files, customer. */
	static class Req {
		HttpExchange ex;
		String base;
		Row p = new Row(), cookies = new Row();
		List<String> files = new ArrayList<>();
		Row user;
		int authErr;
		String authTxt;

		String p(String k) {
			return p.get(k).trim();
		}
	}

	HttpServer http;
	ExecutorService pool;
	public File uploads;
	public Map<String, List<Row>> seed = new HashMap<>();
	public List<Row> comments = new ArrayList<>(), tipoffs = new ArrayList<>();
	public Map<String, String> sessions = new HashMap<>();          // token -> customer id
	Map<String, List<String>> favs = new HashMap<>();        // customer id -> "kind:pid"
	Map<String, Set<String>> shares = new HashMap<>();       // customer id -> shared pages
	Map<String, byte[]> pngs = new HashMap<>();
	int nextId = 1000;

	public static NewsServer start(int port) {
		try {
			final NewsServer s = new NewsServer();
			s.load(new File(System.getProperty("newsserver.seed", "stubs/server/seed.tsv")));
			s.uploads = Files.createTempDirectory("newsserver-upload").toFile();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			// One daemon worker: requests run one at a time, so the state needs no locks.
			s.pool = Executors.newSingleThreadExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "newsserver");
					t.setDaemon(true);
					return t;
				}
			});
			s.http.setExecutor(s.pool);
			s.http.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) {
					s.handle(ex);
				}
			});
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		for (File f : uploads.listFiles()) f.delete();
		uploads.delete();
	}

	public static void main(String[] args) {
		NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("News server at http://127.0.0.1:" + s.port());
	}

	/** "@table<TAB>column..." names the columns of the tab-separated rows below it. */
	void load(File f) throws IOException {
		String[] cols = null;
		for (String line : Files.readAllLines(f.toPath(), U)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] v = line.split("\t", -1);
			if (v[0].startsWith("@")) {
				seed.put(v[0].substring(1), new ArrayList<Row>());
				cols = v;
				continue;
			}
			Row row = new Row();
			for (int i = 1; i < cols.length && i <= v.length; i++) row.put(cols[i], v[i - 1]);
			seed.get(cols[0].substring(1)).add(row);
		}
	}

	List<Row> rows(String table) {
		return seed.containsKey(table) ? seed.get(table) : new ArrayList<Row>();
	}

	Row find(String table, String key, String value) {
		for (Row row : rows(table)) if (value.equals(row.get(key))) return row;
		return null;
	}

	String site(String key) {
		Row row = find("site", "key", key);
		return row == null ? "" : row.get("value");
	}

	// ---- plumbing
	void handle(HttpExchange ex) {
		try {
			route(parse(ex), ex.getRequestURI().getPath());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.ex = ex;
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		} else {
			form(new String(body, U), r.p);
		}
		List<String> ck = ex.getRequestHeaders().get("Cookie");
		for (String c : (ck == null ? "" : String.join(";", ck)).split(";")) {
			int eq = c.indexOf('=');
			if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
		}
		// Login: err 2 without a session cookie, err 3 for a session this server does not know.
		String tok = r.cookies.get("JSESSIONID");
		String id = sessions.get(tok);
		r.user = id == null ? null : find("customer", "id", id);
		r.authErr = tok.isEmpty() ? 2 : 3;
		r.authTxt = tok.isEmpty() ? "请先登录" : "登录已过期，请重新登录";
		return r;
	}

	static void form(String s, Row p) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), U), URLDecoder.decode(kv.substring(eq + 1), U));
		}
	}

	/** Fields go to r.p; each file part is saved in the upload folder and named in r.files. */
	void multipart(byte[] body, String boundary, Req r) throws IOException {
		byte[] delim = ("\r\n--" + boundary).getBytes(U);
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int start = pos + delim.length;   // just past "--boundary\r\n"
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(U), start);
			int next = indexOf(body, delim, headEnd + 4);
			if (body[start - 2] == '-' || headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, U);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
			Matcher name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				String ext = file.group(1).replaceAll(".*\\.", "").replaceAll("[^A-Za-z0-9]", "").toLowerCase();
				String saved = "f" + (nextId++) + "." + (ext.isEmpty() ? "bin" : ext);
				Files.write(new File(uploads, saved).toPath(), data);
				r.files.add(saved);
			} else if (name.find()) {
				r.p.put(name.group(1), new String(data, U));
			}
			pos = next + 2;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	void send(Req r, int code, String type, byte[] data) throws IOException {
		r.ex.getResponseHeaders().set("Content-Type", type);
		r.ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) r.ex.getResponseBody().write(data);
	}

	void json(Req r, Object... kv) throws IOException {
		send(r, 200, "application/json;charset=utf-8", json(obj(kv)).getBytes(U));
	}

	void html(Req r, String title, String body) throws IOException {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
		send(r, 200, "text/html;charset=utf-8", s.getBytes(U));
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		if (o == null || o instanceof Number) return String.valueOf(o);
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(e));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c == '<') b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A seed value with {site} filled in; short whole numbers go out as JSON numbers. */
	static Object v(String s, String base) {
		s = s.replace("{site}", base);
		return s.matches("-?\\d{1,9}") ? Integer.valueOf(s) : s;
	}

	static Row row(String... kv) {
		Row m = new Row();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- replies
	/** A list item in the shape NewsItem and WebItem parse (ads add ed and wt for AdsItem). */
	Map<String, Object> item(Row row, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : ITEM) {
			String s = row.get(k);
			m.put(k, v(!s.isEmpty() || !INTS.contains(k) ? s : "kind".equals(k) ? "1" : "0", base));
		}
		String can = row.get("can").isEmpty() ? "11111" : row.get("can");
		for (int i = 0; i < CAN.length; i++) m.put(CAN[i], can.charAt(i) - '0');
		if ("6".equals(row.get("ctype"))) {   // topic cards, as the JSON text NewsItem parses
			List<Object> cards = new ArrayList<>();
			for (Row c : rows("card")) {
				if (c.get("nid").equals(row.get("id"))) {
					cards.add(obj("title", c.get("title"), "pic", v(c.get("pic"), base), "link", v(c.get("link"), base), "cla", c.get("cla")));
				}
			}
			m.put("card", json(cards));
		}
		return m;
	}

	List<Object> items(Req r, List<Row> rows) {
		List<Object> l = new ArrayList<>();
		for (Row row : rows) l.add(item(row, r.base));
		return l;
	}

	/** err, count, remain and data of one page (page from 1, pagesize 20 unless given). */
	void list(Req r, List<Object> all) throws IOException {
		int page = Math.max(1, r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 1);
		int size = r.p("pagesize").matches("0*[1-9]\\d*") ? Integer.parseInt(r.p("pagesize")) : 20;
		int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
		json(r, "err", 0, "count", to - from, "remain", all.size() - to, "data", new ArrayList<>(all.subList(from, to)));
	}

	/** Without a login answers err 2 or 3 (how: 0 JSON, 1 empty list, 2 HTML page) and returns true. */
	boolean needLogin(Req r, int how) throws IOException {
		if (r.user != null) return false;
		if (how == 2) html(r, "请先登录", "<p>" + r.authTxt + "</p>");
		else if (how == 1) json(r, "err", r.authErr, "txt", r.authTxt, "count", 0, "remain", 0, "data", new ArrayList<>());
		else json(r, "err", r.authErr, "txt", r.authTxt);
		return true;
	}

	static String name(Row c) {
		return c.get("nick").isEmpty() ? c.get("phone") : c.get("nick");
	}

	void login(Req r, Row c) {
		String tok = UUID.randomUUID().toString().replace("-", "");
		sessions.put(tok, c.get("id"));
		r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + tok + "; Path=/; Max-Age=2592000; HttpOnly");
		r.ex.getResponseHeaders().add("Set-Cookie", "customerName=" + URLEncoder.encode(name(c), U) + "; Path=/; Max-Age=2592000");
	}

	void clearLogin(Req r) {
		sessions.remove(r.cookies.get("JSESSIONID"));
		for (String n : new String[]{"JSESSIONID", "customerName"}) {
			r.ex.getResponseHeaders().add("Set-Cookie", n + "=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
		}
	}

	Row newCustomer(String phone, String nick, String pwd) {
		Row c = row("id", "" + (nextId++), "phone", phone, "nick", nick, "pwd", pwd, "score", "0");
		rows("customer").add(c);
		return c;
	}

	void addScore(Row c, int n) {
		c.put("score", "" + (Integer.parseInt(c.get("score")) + n));
	}

	List<String> favs(Row c) {
		if (!favs.containsKey(c.get("id"))) favs.put(c.get("id"), new ArrayList<String>());
		return favs.get(c.get("id"));
	}

	/** News of the category n_ctid or the project n_projectid; hl 1 slides, 2 hot lines, null all. */
	List<Row> news(Req r, String hl) {
		List<Row> l = new ArrayList<>();
		for (Row n : rows("news")) {
			boolean in = r.p("n_projectid").isEmpty() ? r.p("n_ctid").equals(n.get("ctid")) : r.p("n_projectid").equals(n.get("pj"));
			if (in && (hl == null || hl.equals(n.get("hl")))) l.add(n);
		}
		return l;
	}

	static String links(List<Row> rows) {
		StringBuilder b = new StringBuilder("<ul>");
		for (Row n : rows) {
			b.append("<li><a href=\"/app/news_detail.action?n_id=").append(n.get("id")).append("\">").append(esc(n.get("title")))
					.append("</a> ").append(n.get("date")).append("</li>");
		}
		return b.append(rows.isEmpty() ? "<li>暂无内容</li>" : "").append("</ul>").toString();
	}

	int count(String kind, String pid) {
		int n = 0;
		for (Row cm : comments) if (cm.get("kind").equals(kind) && cm.get("pid").equals(pid)) n++;
		return n;
	}

	void route(Req r, String p) throws IOException {
		if (p.startsWith("/img/")) {
			send(r, 200, "image/png", png(p.substring(5)));
			return;
		}
		File up = new File(uploads, new File(p).getName());
		if (p.startsWith("/upload/") && up.isFile()) {
			send(r, 200, "image/" + up.getName().replaceAll(".*\\.", ""), Files.readAllBytes(up.toPath()));
			return;
		}
		switch (p) {
			case "/update_ds.htm":
				json(r, "ver", v(site("ds"), r.base), "url", r.base);
				return;
			case "/update_app.htm":
				json(r, "ver", v(site("app"), r.base), "url", r.base + "/download/zslc.apk", "tip", site("apptip"));
				return;
			case "/download/zslc.apk":
				send(r, 200, "application/vnd.android.package-archive", ("stand-in package, version " + site("app") + "\n").getBytes(U));
				return;
			case "/update_tip.htm":
				html(r, "版本升级", "<p>" + esc(site("apptip")) + "</p><p><a href=\"/download/zslc.apk\">下载新版本</a></p>");
				return;
			case "/aboutus_a.htm":
				html(r, "关于我们", "<p>" + esc(site("about")) + "</p>");
				return;
			case "/web/news_list.action":
				Row cg = find("category", "id", r.p("n_ctid"));
				html(r, cg == null ? "新闻" : cg.get("name"), links(news(r, null)));
				return;
		}
		if (p.startsWith("/app/") && p.endsWith(".action")) action(r, p.substring(5, p.length() - 7));
		else send(r, 404, "text/plain", new byte[0]);
	}

	void action(Req r, String a) throws IOException {
		Row c = r.user, row;
		List<Object> l = new ArrayList<>();
		StringBuilder b = new StringBuilder();
		switch (a) {
			case "ads_vlist":   // ad_kind 0 start ad, 1 list hot lines (ad_pid), 2 side ad (ad_pid)
				for (Row ad : rows("ad")) {
					if (ad.get("adkind").equals(r.p("ad_kind")) && (r.p("ad_pid").isEmpty() || ad.get("pid").equals(r.p("ad_pid")))
							&& ad.get("ed").compareTo(now()) > 0) {
						Map<String, Object> m = item(ad, r.base);
						m.put("kind", 3);
						m.put("ed", ad.get("ed"));
						m.put("wt", v(ad.get("wt"), r.base));
						l.add(m);
					}
				}
				list(r, l);
				return;
			case "ads_detail":
				row = find("ad", "id", r.p("ad_id"));
				html(r, row == null ? "广告" : row.get("title"), row == null ? "<p>您要查看的内容不存在</p>" : "<p><img src=\"" + row.get("img")
						+ "\" width=\"100%\"></p><p><a href=\"" + esc(row.get("url").replace("{site}", r.base)) + "\">查看详情</a></p>");
				return;
			case "category_vlist":   // content: "id@name@kind@checked@url,..." for CategoryItem(String)
				for (Row cr : rows("category")) {
					if (!cr.get("channel").equals(r.p("c_id"))) continue;
					String url = cr.get("url").replace("{site}", r.base);
					b.append(b.length() == 0 ? "" : ",").append(String.join("@", cr.get("id"), cr.get("name"), cr.get("kind"),
							cr.get("checked"), url.isEmpty() ? "null" : url));
				}
				json(r, "err", 0, "ver", v(site("cgver"), r.base), "content", b.toString());
				return;
			case "channel_list":
			case "plugin_json":   // PluginItem: id, title, img, cn (class to open), pa (its param), sh (share)
				String grp = a.equals("channel_list") ? r.p("c_kind") : r.p("pl_id");
				for (Row pr : rows(a.equals("channel_list") ? "channel" : "plugin")) {
					if (!pr.get("grp").equals(grp)) continue;
					l.add(obj("id", v(pr.get("id"), r.base), "title", pr.get("title"), "img", pr.get("img").isEmpty() ? null : pr.get("img"),
							"cn", pr.get("cn"), "pa", pr.get("pa").replace("{site}", r.base), "sh", v(pr.get("sh"), r.base)));
				}
				list(r, l);
				return;
			case "plugin_list":
				for (String t : new String[]{"channel", "plugin"}) {
					for (Row pr : rows(t)) {
						String pa = pr.get("pa").replace("{site}", r.base);
						b.append("<li>").append(pa.startsWith("http") ? "<a href=\"" + esc(pa) + "\">" + esc(pr.get("title")) + "</a>" : esc(pr.get("title")));
					}
				}
				html(r, "服务", "<ul>" + b + "</ul>");
				return;
			case "news_headLineList":
				list(r, items(r, news(r, "1")));
				return;
			case "news_bcast":
				list(r, items(r, news(r, "2")));
				return;
			case "news_xlist":
			case "news_v37list":
				list(r, items(r, news(r, null)));
				return;
			case "news_detail":
				row = find("news", "id", r.p("n_id"));
				if (row == null) {
					html(r, "新闻", "<p>您要查看的内容不存在</p>");
					return;
				}
				Map<String, Object> it = item(row, r.base);
				row.put("hit", "" + ((Integer) it.get("hit") + 1));
				// zzlcObj is what the app's page hook hands to JavaScriptImpl.setShare; a tapped
				// picture opens the page's pictures through JavaScriptImpl.showPictures.
				String js = "<script>var zzlcObj=" + json(obj("id", it.get("id"), "kind", 1, "tb", it.get("canTo"), "cm", it.get("canCm"),
						"cms", it.get("canCms"), "fa", it.get("canFa"), "sh", it.get("canSh"), "title", row.get("title"), "desc",
						row.get("tip"), "img", row.get("img").isEmpty() ? "" : r.base + row.get("img"))) + ";function pic(m){var u=[].map.call("
						+ "document.images,function(i){return i.src});JavaScriptImpl.showPictures(zzlcObj.id,zzlcObj.title,location.href,"
						+ "zzlcObj.kind,u.indexOf(m.src)+1,u.join())}</script>";
				for (String k : new String[]{"img", "img1", "img2"}) {
					if (!row.get(k).isEmpty()) b.append("<p><img src=\"").append(row.get(k)).append("\" width=\"100%\" onclick=\"pic(this)\"></p>");
				}
				html(r, row.get("title"), js + "<p>" + row.get("date") + " 阅读 " + row.get("hit") + "</p>" + b
						+ "<p>" + esc(row.get("body")) + "</p><p><a href=\"/app/comment_list.action?cm_kind=1&cm_pid=" + row.get("id")
						+ "\">评论 " + count("1", row.get("id")) + "</a></p>");
				return;
			case "news_json":   // cms: comment count
				row = find("news", "id", r.p("n_id"));
				json(r, "err", row == null ? 1 : 0, "cms", count("1", r.p("n_id")), "hit", row == null ? 0 : v(row.get("hit"), r.base));
				return;
			case "comment_list":
				for (int i = comments.size() - 1; i >= 0; i--) {
					Row cm = comments.get(i);
					if (cm.get("kind").equals(r.p("cm_kind")) && cm.get("pid").equals(r.p("cm_pid"))) {
						b.append("<li><b>").append(esc(cm.get("nick"))).append("</b> ").append(cm.get("date")).append("<br>").append(esc(cm.get("content")));
					}
				}
				html(r, "评论", "<ul>" + (b.length() == 0 ? "<li>暂无评论" : b) + "</ul>");
				return;
			case "comment_save":   // form: comment.cm_pid, comment.cm_kind, comment.cm_content
				if (needLogin(r, 0)) return;
				String text = r.p("comment.cm_content");
				if (text.isEmpty() || text.length() > 500) {
					json(r, "err", 10, "txt", text.isEmpty() ? "评论内容不能为空" : "评论内容不能超过500字");
					return;
				}
				comments.add(row("cid", c.get("id"), "nick", name(c), "kind", r.p("comment.cm_kind"), "pid", r.p("comment.cm_pid"),
						"content", text, "date", now()));
				json(r, "err", 0, "txt", "评论提交成功");
				return;
			case "comment_vlist":   // the customer's comments; a tap opens the item commented on
				if (needLogin(r, 1)) return;
				for (int i = comments.size() - 1; i >= 0; i--) {
					Row cm = comments.get(i);
					row = "1".equals(cm.get("kind")) ? find("news", "id", cm.get("pid")) : null;
					if (cm.get("cid").equals(c.get("id"))) {
						l.add(item(row("id", cm.get("pid"), "kind", cm.get("kind"), "title", cm.get("content"), "tip",
								row == null ? "评论" : row.get("title"), "date", cm.get("date")), r.base));
					}
				}
				list(r, l);
				return;
			case "favorite_status":
			case "favorite_save":   // GET f_pid, f_kind; txt 1 = favourite, 0 = not; save toggles
				if (needLogin(r, 0)) return;
				String key = r.p("f_kind") + ":" + r.p("f_pid");
				if (a.equals("favorite_save") && !favs(c).remove(key)) favs(c).add(key);
				json(r, "err", 0, "txt", favs(c).contains(key) ? 1 : 0);
				return;
			case "favorite_vlist":   // f_kind (1 by default)
				if (needLogin(r, 1)) return;
				String kind = r.p("f_kind").isEmpty() ? "1" : r.p("f_kind");
				for (int i = favs(c).size() - 1; i >= 0; i--) {
					String f = favs(c).get(i);
					row = f.startsWith(kind + ":") ? find("news", "id", f.substring(kind.length() + 1)) : null;
					if (row != null) l.add(item(row, r.base));
				}
				list(r, l);
				return;
			case "baoliao_save":   // multipart: baoliao.bl_name, baoliao.bl_phone, baoliao.bl_content, "file" parts
				if (needLogin(r, 0)) return;
				if (r.p("baoliao.bl_content").isEmpty() || r.p("baoliao.bl_name").isEmpty() || r.p("baoliao.bl_phone").isEmpty()) {
					json(r, "err", 1, "txt", "姓名、电话和爆料内容都不能为空");
					return;
				}
				tipoffs.add(row("id", "" + (nextId++), "cid", c.get("id"), "name", r.p("baoliao.bl_name"), "phone", r.p("baoliao.bl_phone"),
						"content", r.p("baoliao.bl_content"), "date", now(), "files", String.join(",", r.files)));
				json(r, "err", 0, "txt", "爆料提交成功，感谢您的参与");
				return;
			case "baoliao_vlist":
				if (needLogin(r, 1)) return;
				for (int i = tipoffs.size() - 1; i >= 0; i--) {
					Row t = tipoffs.get(i);
					String[] fs = (t.get("files") + ",,,").split(",", -1);
					if (t.get("cid").equals(c.get("id"))) {
						l.add(item(row("id", t.get("id"), "kind", "2", "title", t.get("content"), "ctype", fs[0].isEmpty() ? "0" : "1",
								"tip", "爆料", "img", up(fs[0]), "img1", up(fs[1]), "img2", up(fs[2]), "date", t.get("date"), "can", "10000"), r.base));
					}
				}
				list(r, l);
				return;
			case "baoliao_detail":
				for (Row t : tipoffs) {
					if (!t.get("id").equals(r.p("bl_id"))) continue;
					b.append("<p>").append(esc(t.get("name"))).append(" ").append(t.get("date")).append("</p><p>").append(esc(t.get("content")));
					for (String f : t.get("files").split(",")) b.append(f.isEmpty() ? "" : "<p><img src=\"/upload/" + f + "\" width=\"100%\">");
				}
				html(r, "爆料", b.length() == 0 ? "<p>您要查看的内容不存在</p>" : b.toString());
				return;
			case "customer_login":
			case "customer_loginphone":   // form: customer.c_nick or customer.c_phone, customer.c_password
				String by = a.equals("customer_login") ? "nick" : "phone", pwd = r.p("customer.c_password");
				row = find("customer", by, r.p("customer.c_" + by));
				if (row == null || row.get(by).isEmpty()) json(r, "err", 1, "txt", "用户不存在");
				else if (pwd.isEmpty() || !pwd.equals(row.get("pwd"))) json(r, "err", 1, "txt", "密码错误");
				else {
					login(r, row);
					json(r, "err", 0, "txt", "登录成功");
				}
				return;
			case "customer_reg":   // form: customer.c_phone, c_nick, c_password; logs the new customer in
				String err = r.p("customer.c_phone").isEmpty() || r.p("customer.c_nick").isEmpty() || r.p("customer.c_password").isEmpty() ? "手机号码、昵称和密码都不能为空"
						: find("customer", "phone", r.p("customer.c_phone")) != null ? "该手机号码已注册"
						: find("customer", "nick", r.p("customer.c_nick")) != null ? "该昵称已被使用" : null;
				if (err != null) json(r, "err", 1, "txt", err);
				else {
					login(r, newCustomer(r.p("customer.c_phone"), r.p("customer.c_nick"), r.p("customer.c_password")));
					json(r, "err", 0, "txt", "注册成功");
				}
				return;
			case "customer_openlogin":   // form: openname, openid, token, nick, deviceid
				String open = r.p("openname") + ":" + r.p("openid"), nick = r.p("nick");
				row = find("customer", "open", open);
				if (r.p("openid").isEmpty()) {
					json(r, "err", 1, "txt", "第三方账号信息不完整");
					return;
				}
				if (row == null) {   // a new open account needs a free nickname; 101 asks for one
					if (nick.isEmpty() || find("customer", "nick", nick) != null) {
						json(r, "err", 101, "txt", nick.isEmpty() ? "请设置您的昵称" : "该昵称已被使用，请换一个昵称");
						return;
					}
					row = newCustomer("", nick, "");
					row.put("open", open);
				}
				login(r, row);
				json(r, "err", 0, "txt", "登录成功");
				return;
			case "customer_mod":   // form: customer.c_nick, c_password (empty keeps the password); sets customerName again
				if (needLogin(r, 0)) return;
				row = find("customer", "nick", r.p("customer.c_nick"));
				if (r.p("customer.c_nick").isEmpty()) json(r, "err", 1, "txt", "昵称不能为空");
				else if (row != null && row != c) json(r, "err", 1, "txt", "该昵称已被使用");
				else {
					c.put("nick", r.p("customer.c_nick"));
					if (!r.p("customer.c_password").isEmpty()) c.put("pwd", r.p("customer.c_password"));
					r.ex.getResponseHeaders().add("Set-Cookie", "customerName=" + URLEncoder.encode(name(c), U) + "; Path=/; Max-Age=2592000");
					json(r, "err", 0, "txt", "资料修改成功");
				}
				return;
			case "customer_hlogout":
				clearLogin(r);
				json(r, "err", 0, "txt", "您已退出登录");
				return;
			case "customer_del":
				if (needLogin(r, 0)) return;
				rows("customer").remove(c);
				sessions.values().removeAll(Collections.singleton(c.get("id")));
				clearLogin(r);
				json(r, "err", 0, "txt", "用户已注销");
				return;
			case "customer_findpwd":   // form: phone, nick, pwd (the new password)
				row = find("customer", "phone", r.p("phone"));
				String msg = r.p("phone").isEmpty() ? "" : row == null || !row.get("nick").equals(r.p("nick")) ? "手机号码与昵称不匹配"
						: r.p("pwd").isEmpty() ? "新密码不能为空" : "密码已重设，请用新密码登录";
				if (msg.startsWith("密码已")) row.put("pwd", r.p("pwd"));
				html(r, "找回密码", "<p>" + msg + "</p><form method=\"post\">手机号码 <input name=\"phone\"><br>昵称 <input name=\"nick\"><br>"
						+ "新密码 <input name=\"pwd\" type=\"password\"><br><input type=\"submit\" value=\"重设密码\"></form>");
				return;
			case "customer_invite":
				if (needLogin(r, 2)) return;
				html(r, "邀请好友", "<p>您的邀请码：<b>" + c.get("id") + "</b></p><p>好友在“我的邀请人”里填写邀请码，您可获得 10 积分。</p>");
				return;
			case "customer_invited":   // code: the inviter's invite code, taken once
				if (needLogin(r, 2)) return;
				row = find("customer", "id", r.p("code"));
				if (row != null && row != c && c.get("inviter").isEmpty()) {
					c.put("inviter", row.get("id"));
					addScore(row, 10);
				}
				row = find("customer", "id", c.get("inviter"));
				html(r, "我的邀请人", row != null ? "<p>您的邀请人：" + esc(name(row)) + "</p>"
						: "<form method=\"post\">邀请码 <input name=\"code\"> <input type=\"submit\" value=\"提交\"></form>");
				return;
			case "customer_score":
				if (needLogin(r, 2)) return;
				html(r, "用户积分", "<p>" + esc(name(c)) + " 的积分：<b>" + c.get("score") + "</b></p>");
				return;
			case "score_share":   // param: the shared page; 5 points the first time per page
				if (needLogin(r, 0)) return;
				if (!shares.containsKey(c.get("id"))) shares.put(c.get("id"), new HashSet<String>());
				int score = shares.get(c.get("id")).add(r.p("param")) ? 5 : 0;
				addScore(c, score);
				json(r, "err", 0, "score", score, "txt", score > 0 ? "分享成功" : "已分享过");
				return;
			case "article_my":   // subscriptions: the customer's favourites of kind 4
				if (needLogin(r, 2)) return;
				List<Row> subs = new ArrayList<>();
				for (String f : favs(c)) {
					row = f.startsWith("4:") ? find("news", "id", f.substring(2)) : null;
					if (row != null) subs.add(row);
				}
				html(r, "我的订阅", links(subs));
				return;
			default:
				send(r, 404, "text/plain", new byte[0]);
		}
	}

	static String up(String file) {
		return file.isEmpty() ? "" : "/upload/" + file;
	}

	/** A solid PNG whose colour follows the name; a number of 16 to 999 in the name makes it that size square. */
	byte[] png(String name) throws IOException {
		if (pngs.containsKey(name)) return pngs.get(name);
		Matcher m = Pattern.compile("\\d{2,3}").matcher(name);
		int w = 160, h = 120, rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
		if (m.find() && Integer.parseInt(m.group()) >= 16) w = h = Integer.parseInt(m.group());
		ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		for (int y = 0; y < h; y++) {
			d.write(0);
			for (int x = 0; x < w; x++) d.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
		}
		d.close();
		out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		pngs.put(name, out.toByteArray());
		return pngs.get(name);
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream o = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(U));
		crc.update(data);
		o.writeInt(data.length);
		o.write(type.getBytes(U));
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
