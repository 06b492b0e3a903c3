// Stand-in for the school's study-material API, which can't be had here: it holds a data file's materials in
// memory and lists a folder's materials as JSON, records views, deletes and renames.
// Run: java stubs/StudyMaterialServer.java <port, 0 for any free one> <data file>
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class StudyMaterialServer {
    // The data file: a line of JSON names for the columns below, then a material a line, tab-separated.
    static String[] columns;
    static final int ID = 1, NAME = 2, ATTEMPTS = 5, LEFT = 6;
    static final List<String[]> materials = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[1]))) materials.add(line.split("\t"));
        columns = materials.remove(0);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", StudyMaterialServer::handle);
        server.start();
        System.out.println("listening on port " + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String[] material = materials.stream().filter(m -> m[ID].equals(form.get("id"))).findFirst().orElse(null);
        int status = material == null ? 404 : 200;
        StringJoiner list = new StringJoiner(",", "[", "]");
        switch (exchange.getRequestURI().getPath()) {
            case "/study_material":
                status = 200;
                for (String[] m : materials) {
                    if (!m[0].equals(form.get("folder_id"))) continue;
                    StringJoiner json = new StringJoiner(",", "{", "}");
                    for (int i = 0; i < columns.length; i++)
                        json.add('"' + columns[i] + "\":\"" + m[i].replace("\\", "\\\\").replace("\"", "\\\"") + '"');
                    list.add(json.toString());
                }
                break;
            case "/view_study_material":
                // Attempts "0" means unlimited; else a view uses one of those left, and with none left it is refused.
                if (material != null && !material[ATTEMPTS].equals("0")) {
                    int left = Integer.parseInt(material[LEFT]);
                    if (left > 0) material[LEFT] = String.valueOf(left - 1);
                    else status = 403;
                }
                break;
            case "/delete_study_material":
                materials.remove(material);
                break;
            case "/edit_study_material":
                if (material != null) material[NAME] = form.getOrDefault("name", material[NAME]);
                break;
            default:
                status = 404;
        }
        byte[] body = list.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
