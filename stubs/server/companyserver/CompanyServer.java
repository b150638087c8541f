// Stand-in for the company's server (the real one can't be had here): the ws/ endpoints that the
// app's Java code calls, served from a data folder (stubs/server/data) with its state in memory.
// The web pages that the app's WebViews load are the real server's and are not served.
package companyserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompanyServer {
	/** The shipped data folder. */
	public static final File DATA = new File("stubs/server/data");

	public static class Phone {
		String phone_Name, phone_Number;
	}

	public static class User {
		long id;
		String username, password;
	}

	public static class Module {
		int id;
		String name;
	}

	public static class Category {
		int id, parent;
		String name;
	}

	/** What company.json holds. */
	public static class Company {
		public List<Phone> phones = new ArrayList<Phone>();
		public List<User> users = new ArrayList<User>();
		public List<Module> modules = new ArrayList<Module>();
		public List<Category> categories = new ArrayList<Category>();
		public List<Integer> products = new ArrayList<Integer>();
	}

	private final Gson gson = new Gson();
	private final HttpServer http;
	public Company company;
	/** The background (class 1) and the logo (class 3); null when there is none. */
	public byte[] background, logo;
	/** The business pictures (class 2) by id. */
	public final Map<Integer, byte[]> publicPictures = new TreeMap<Integer, byte[]>();
	/** What was posted to ws/addSmContentPost and ws/addReply, and added to carts. */
	public final List<Map<String, String>> posts = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> replies = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> cart = new CopyOnWriteArrayList<Map<String, String>>();
	/** The endpoints asked for, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public CompanyServer(File data, int port) throws IOException {
		company = gson.fromJson(new String(Files.readAllBytes(new File(data, "company.json").toPath()), StandardCharsets.UTF_8), Company.class);
		background = read(new File(data, "bg.png"));
		logo = read(new File(data, "logo.png"));
		File[] pictures = new File(data, "public").listFiles();
		if (pictures != null) {
			for (File picture : pictures) {
				publicPictures.put(Integer.valueOf(picture.getName().replaceAll("\\..*", "")), read(picture));
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/ws/", exchange -> {
			try {
				requests.add(exchange.getRequestURI().getPath().substring(4));
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String query = exchange.getRequestURI().getRawQuery();
				Map<String, String> params = parse(query == null ? body : query + "&" + body);
				reply(exchange, answer(exchange.getRequestURI().getPath().substring(4), params));
			} catch (RuntimeException e) {
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			}
		});
	}

	public CompanyServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	String answer(String endpoint, Map<String, String> params) {
		switch (endpoint) {
		case "queryBigJsonName":
			return background == null ? "null" : String.valueOf(background.length);
		case "queryIdJson":
			return picture(background);
		case "queryLogoJsonName":
			return logo == null ? "null" : String.valueOf(logo.length);
		case "queryLogoJson":
			return picture(logo);
		case "queryPublicJsonName":
			return publicList(false);
		case "queryPublicJson":
			return publicList(true);
		case "queryPublicJsonById":
			byte[] one = publicPictures.get(number(params.get("id")));
			return one == null ? "null" : gson.toJson(publicItem(number(params.get("id")), one, true));
		case "allphone":
			return gson.toJson(company.phones);
		case "getSelflist_hyb":
			return company.modules.isEmpty() ? "null" : gson.toJson(company.modules);
		case "getOneRemark":
		case "getTwoRemark":
		case "getThreeRemark":
		case "getFourRemark":
			return remark(number(params.get("id")));
		case "login":
			for (User user : company.users) {
				if (user.username.equals(params.get("username")) && user.password.equals(params.get("password"))) {
					return String.valueOf(user.id);
				}
			}
			return "null";
		case "addSmContentPost":
			return store(posts, params);
		case "addReply":
			return store(replies, params);
		case "addCart":
			if (user(params.get("humanId")) && company.products.contains(number(params.get("productId")))) {
				cart.add(params);
				return "true";
			}
			return "false";
		default:
			return null;
		}
	}

	private String picture(byte[] bytes) {
		if (bytes == null) {
			return "null";
		}
		JsonObject picture = new JsonObject();
		picture.add("bgpic", gson.toJsonTree(bytes));
		return picture.toString();
	}

	private String publicList(boolean withPictures) {
		if (publicPictures.isEmpty()) {
			return "null";
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, byte[]> entry : publicPictures.entrySet()) {
			list.add(publicItem(entry.getKey(), entry.getValue(), withPictures));
		}
		return gson.toJson(list);
	}

	/** A business picture's name is its byte count as text, as the app stores it. */
	private Map<String, Object> publicItem(int id, byte[] bytes, boolean withPicture) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("publicid", id);
		item.put("publicname", String.valueOf(bytes.length));
		if (withPicture) {
			item.put("publicpic", bytes);
		}
		return item;
	}

	/** A category's name, with the number of its sub-categories as the id. */
	private String remark(Integer id) {
		for (Category category : company.categories) {
			if (id != null && category.id == id) {
				int children = 0;
				for (Category other : company.categories) {
					if (other.parent == category.id) {
						children++;
					}
				}
				Map<String, Object> remark = new LinkedHashMap<String, Object>();
				remark.put("id", children);
				remark.put("name", category.name);
				return gson.toJson(remark);
			}
		}
		return "null";
	}

	/** Keeps a post or message from a known user. */
	private String store(List<Map<String, String>> list, Map<String, String> params) {
		if (!user(params.get("humanId")) || params.get("title") == null || params.get("content") == null) {
			return "fail";
		}
		list.add(params);
		return "success";
	}

	private boolean user(String humanId) {
		for (User user : company.users) {
			if (String.valueOf(user.id).equals(humanId)) {
				return true;
			}
		}
		return false;
	}

	private static Integer number(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		if (text == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] read(File file) throws IOException {
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}
}
