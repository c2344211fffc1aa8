/* The portal stand-in's voice-assistant request (31, speechContent/parse): for each recognised text in
   "stringContent" it answers in the form PronunciationActivity reads ("resultList" of entries with
   "stringContent", "type", "resultCount" and "results"), from the rules below and the cities, place
   categories and questions seeded in speech_answers.txt: weather (type 4, city_id; no known city gives
   a prompt), places nearby (type 4, poiinquire), reminders (type 5, date and time as HH:mm:ss, which
   the calendar editor reads after the date; none gives a prompt), road traffic (type 2), flights
   (type 4), a module of the menu named (type 1, the module's key), known questions (type 0), else a
   web search (type 3). */
package servers.portal;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechAnswers implements PortalServer.Area {
    static final Pattern HOUR = Pattern.compile("(上午|下午|晚上)?(\\d{1,2})[点:：](\\d{1,2}|半)?分?");
    private final Map<String, Map<String, String>> data = new LinkedHashMap<String, Map<String, String>>();

    public SpeechAnswers() {
        File file = new File("stubs/servers/portal/speech_answers.txt");
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 3) {
                data.computeIfAbsent(f[0], k -> new LinkedHashMap<String, String>()).put(f[1], f[2]);
            }
        }
    }

    @Override
    public void register(PortalServer server) {
        server.handle("speechContent/parse.action", request -> parse(request.params));
    }

    /** Body of the reply to request 31. */
    public JSONObject parse(JSONObject params) throws Exception {
        JSONArray texts = params.optJSONArray("stringContent");
        JSONArray list = new JSONArray();
        for (int i = 0; texts != null && i < texts.length() && list.length() == 0; i++) {
            list.put(answer(texts.getString(i), Calendar.getInstance()));
        }
        return new JSONObject().put("resultList", list);
    }

    JSONObject answer(String text, Calendar now) throws Exception {
        JSONArray results = new JSONArray();
        String type;
        if (text.contains("天气")) {
            type = "4";
            String city = find("city", text);
            JSONObject a = new JSONObject().put("focus", "weather").put("city_id", city == null ? "" : get("city", city));
            if (city == null) {
                a.put("prompt", "请问您要查询哪个城市的天气？");
            }
            results.put(result(type, "weather", a));
        } else if (find("place", text) != null) {
            type = "4";
            results.put(result(type, "poi", new JSONObject().put("focus", "poiinquire").put("city", "南京")
                    .put("region", "").put("category", get("place", find("place", text))).put("radius", "2000")
                    .put("location", get("here", "location"))));
        } else if (text.contains("提醒")) {
            type = "5";
            results.put(result(type, "schedule", schedule(text, now)));
        } else if (text.contains("路况")) {
            type = "2";
            results.put(result(type, "traffic", new JSONObject().put("region", "").put("location", get("here", "location"))
                    .put("prompt", "正在为您查询实时路况")));
        } else if (text.contains("航班")) {
            type = "4";
            results.put(result(type, "flight", new JSONObject().put("focus", "flightinquire")));
        } else if (module(text) != null) {
            type = "1";
            results.put(result(type, "switchfunction", new JSONObject().put("focus", "switchfunction")
                    .put("function_id", module(text))));
        } else {
            for (Map.Entry<String, String> faq : data.getOrDefault("faq", new LinkedHashMap<String, String>()).entrySet()) {
                if (overlaps(text, faq.getKey())) {
                    results.put(new JSONObject().put("type", "0").put("subtype", "faq")
                            .put("question", faq.getKey()).put("answer", faq.getValue()));
                }
            }
            type = results.length() > 0 ? "0" : "3";
        }
        return new JSONObject().put("stringContent", text).put("type", type)
                .put("resultCount", results.length()).put("results", results);
    }

    /** A reminder: 今天/明天/后天 and an hour give date and time; without an hour only a prompt. */
    JSONObject schedule(String text, Calendar day) throws JSONException {
        int plus = text.contains("后天") ? 2 : text.contains("明天") ? 1 : 0;
        day.add(Calendar.DAY_OF_MONTH, plus);
        Matcher m = HOUR.matcher(text);
        if (!m.find()) {
            return new JSONObject().put("date", "").put("time", "").put("action", "")
                    .put("prompt", "请告诉我提醒您的时间，例如：明天上午九点提醒我开会");
        }
        int hour = Integer.parseInt(m.group(2));
        if (("下午".equals(m.group(1)) || "晚上".equals(m.group(1))) && hour < 12) {
            hour += 12;
        }
        int minute = m.group(3) == null ? 0 : "半".equals(m.group(3)) ? 30 : Integer.parseInt(m.group(3));
        String action = text.substring(m.end()).replaceFirst("^提醒我?", "");
        return new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))
                .put("time", String.format("%02d:%02d:00", hour, minute)).put("action", action).put("prompt", "");
    }

    /** True when the two share a run of two or more characters. */
    static boolean overlaps(String text, String question) {
        for (int i = 0; i + 2 <= question.length(); i++) {
            if (text.contains(question.substring(i, i + 2)) && !question.substring(i, i + 2).equals("怎么")) {
                return true;
            }
        }
        return false;
    }

    static JSONObject result(String type, String subtype, JSONObject answer) throws JSONException {
        return new JSONObject().put("type", type).put("subtype", subtype).put("answer", answer);
    }

    /** The key of the menu's module whose name the text holds, or null. */
    static String module(String text) throws Exception {
        JSONArray modules = new JSONObject(PortalServer.data("menus.json")).getJSONArray("moduleList");
        for (int i = 0; i < modules.length(); i++) {
            if (text.contains(modules.getJSONObject(i).getString("VALUE"))) {
                return modules.getJSONObject(i).getString("KEY");
            }
        }
        return null;
    }

    String find(String kind, String text) {
        for (String key : data.getOrDefault(kind, new LinkedHashMap<String, String>()).keySet()) {
            if (text.contains(key)) {
                return key;
            }
        }
        return null;
    }

    String get(String kind, String key) {
        return data.get(kind).get(key);
    }
}
