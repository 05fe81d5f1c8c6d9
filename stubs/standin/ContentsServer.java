/*
 * STAND-IN, not the real server. The contents server for downloadable frames and stamps,
 * reached through Constants.BASE_URL (setBASE_URL). It holds its
 * files in a directory of its own and serves them under /spl/ with GET:
 *   FrameCategories.json, StampCategories.json  {version, updated, type, categoryItems:[{id,
 *       iconPath, limited?, supportedSizes?, contentInfosPath}]}
 *   <type>/<category>/ContentInfos.json  {version, updated, type, categoryId, canonId?,
 *       subcategoryInfos:[{id, name:{lang:text}, contentInfos:[{id, thumbnailPath, contentPath |
 *       contentPathSet{sizeKey:path}, limited?, canonId?}]}]}
 *   the PNG images those files name (generated at run time by GeneratedPng).
 * Anything else, or a path that leaves its directory, gets 404. `limited` is "yyyy-MM-dd"
 * ("9999-99-99" or absent = unlimited); canonId:true marks sign-in-only items. The app's own
 * expiry and sign-in gates decide what is shown; this server only serves what it holds.
 * The default catalogue (per type) has: c01 (unlimited, subcategory s01 with items 01 plain,
 * 02 canonId, 03 expired, 04 "9999-99-99", 05 limited one year ahead), c02 (expired category),
 * c03 (limited one year ahead, only qxS/qxSb sizes, category-level canonId).
 */
package standin;

import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentsServer extends StandInHttpServer {

    public static final String FRAME = "frame";
    public static final String STAMP = "stamp";
    /** A date that is always past: the app's isExpired() is true for it. */
    public static final String EXPIRED = "2000-01-01";
    /** The server's own "no end" date. */
    public static final String UNLIMITED = "9999-99-99";
    /** Every size key the app maps a PrintImageSize to, with the frame picture size used for it. */
    private static final Map<String, int[]> FRAME_SIZES = new LinkedHashMap<>();

    static {
        FRAME_SIZES.put("cpP", new int[]{200, 296});
        FRAME_SIZES.put("cpL", new int[]{178, 254});
        FRAME_SIZES.put("cpC", new int[]{108, 172});
        FRAME_SIZES.put("qxSb", new int[]{200, 200});
        FRAME_SIZES.put("qxS", new int[]{200, 200});
        FRAME_SIZES.put("qxC", new int[]{108, 172});
    }

    private final Path root;
    /** type -> categories (each a JSON object as a map), in order. */
    private final Map<String, List<Map<String, Object>>> categories = new LinkedHashMap<>();
    /** "type/categoryId" -> contents file object. */
    private final Map<String, Map<String, Object>> contents = new LinkedHashMap<>();

    /** Starts with the default catalogue for frames and stamps. */
    public ContentsServer() throws IOException {
        this(true);
    }

    public ContentsServer(boolean withDefaultCatalogue) throws IOException {
        root = Files.createTempDirectory("contents-server");
        categories.put(FRAME, new ArrayList<>());
        categories.put(STAMP, new ArrayList<>());
        writeCategoryFile(FRAME);
        writeCategoryFile(STAMP);
        if (withDefaultCatalogue) {
            String ahead = LocalDate.now().plusYears(1).toString();
            for (String type : List.of(FRAME, STAMP)) {
                category(type, "c01", null, null, null);
                content(type, "c01", "s01", type + "01", null, null);
                content(type, "c01", "s01", type + "02", null, true);
                content(type, "c01", "s01", type + "03", EXPIRED, null);
                content(type, "c01", "s01", type + "04", UNLIMITED, false);
                content(type, "c01", "s01", type + "05", ahead, null);
                category(type, "c02", EXPIRED, null, null);
                content(type, "c02", "s01", type + "21", null, null);
                category(type, "c03", ahead, List.of("qxS", "qxSb"), true);
                content(type, "c03", "s01", type + "31", null, null);
            }
        }
    }

    /** The value for Constants.BASE_URL: ends with "/spl/" like the code's own. */
    public String baseUrl() {
        return origin() + "/spl/";
    }

    /** The directory whose files this server serves. */
    public Path root() {
        return root;
    }

    /**
     * Adds (or replaces) a category of the given type ("frame" or "stamp") and rewrites the
     * category file. limited null leaves the key out; supportedSizes null leaves it out;
     * canonId is the contents file's category-level flag (null leaves it out).
     */
    public synchronized ContentsServer category(String type, String id, String limited, List<String> supportedSizes,
                                                Boolean canonId) throws IOException {
        String dir = type + "/" + id + "/";
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("iconPath", "/" + dir + type + "_" + id + "_icon.png");
        if (limited != null) {
            item.put("limited", limited);
        }
        if (supportedSizes != null) {
            item.put("supportedSizes", supportedSizes);
        }
        item.put("contentInfosPath", "/" + dir + "ContentInfos.json");
        List<Map<String, Object>> list = categories.get(type);
        list.removeIf(c -> id.equals(c.get("id")));
        list.add(item);
        writeFile(dir + type + "_" + id + "_icon.png", GeneratedPng.create(64, 64, GeneratedPng.Shape.TILE, type + id));

        Map<String, Object> file = new LinkedHashMap<>();
        file.put("version", 1.0f);
        file.put("updated", LocalDate.now().toString());
        file.put("type", type);
        file.put("categoryId", id);
        if (canonId != null) {
            file.put("canonId", canonId);
        }
        file.put("subcategoryInfos", new ArrayList<Map<String, Object>>());
        contents.put(type + "/" + id, file);
        writeCategoryFile(type);
        writeContentsFile(type, id);
        return this;
    }

    /**
     * Adds a content item to a category (the subcategory is created on first use) and writes its
     * images: a stamp gets one contentPath (a disc), a frame a contentPathSet with one picture per
     * size key (all keys when sizeKeys is empty). limited / canonId null leave the key out.
     */
    @SuppressWarnings("unchecked")
    public synchronized ContentsServer content(String type, String categoryId, String subcategoryId, String id,
                                               String limited, Boolean canonId, String... sizeKeys) throws IOException {
        Map<String, Object> file = contents.get(type + "/" + categoryId);
        if (file == null) {
            throw new IllegalArgumentException("no category " + type + "/" + categoryId);
        }
        List<Map<String, Object>> subs = (List<Map<String, Object>>) file.get("subcategoryInfos");
        Map<String, Object> sub = null;
        for (Map<String, Object> s : subs) {
            if (subcategoryId.equals(s.get("id"))) {
                sub = s;
            }
        }
        if (sub == null) {
            sub = new LinkedHashMap<>();
            sub.put("id", subcategoryId);
            Map<String, String> name = new LinkedHashMap<>();
            name.put("en", "Set " + subcategoryId);
            name.put("ja", "セット " + subcategoryId);
            sub.put("name", name);
            sub.put("contentInfos", new ArrayList<Map<String, Object>>());
            subs.add(sub);
        }
        String dir = type + "/" + categoryId + "/";
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("thumbnailPath", "/" + dir + id + "_thumb.png");
        writeFile(dir + id + "_thumb.png", GeneratedPng.create(48, 48, GeneratedPng.Shape.TILE, id));
        if (FRAME.equals(type)) {
            Map<String, String> set = new LinkedHashMap<>();
            List<String> keys = sizeKeys.length == 0 ? new ArrayList<>(FRAME_SIZES.keySet()) : Arrays.asList(sizeKeys);
            for (String key : keys) {
                int[] wh = FRAME_SIZES.getOrDefault(key, new int[]{200, 200});
                set.put(key, "/" + dir + id + "_" + key + ".png");
                writeFile(dir + id + "_" + key + ".png", GeneratedPng.create(wh[0], wh[1], GeneratedPng.Shape.FRAME, id + key));
            }
            item.put("contentPathSet", set);
        } else {
            item.put("contentPath", "/" + dir + id + ".png");
            writeFile(dir + id + ".png", GeneratedPng.create(128, 128, GeneratedPng.Shape.DISC, id));
        }
        if (limited != null) {
            item.put("limited", limited);
        }
        if (canonId != null) {
            item.put("canonId", canonId);
        }
        ((List<Map<String, Object>>) sub.get("contentInfos")).add(item);
        writeContentsFile(type, categoryId);
        return this;
    }

    /** Removes a served file (e.g. to make a thumbnail answer 404). */
    public void deleteFile(String relativePath) throws IOException {
        Files.deleteIfExists(resolve(relativePath));
    }

    @Override
    protected Reply handle(Request request) throws IOException {
        if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            return text(405, "method not allowed");
        }
        if (!request.path.startsWith("/spl/")) {
            return notFound(request);
        }
        Path file = resolve(request.path.substring("/spl/".length()));
        if (file == null || !Files.isRegularFile(file)) {
            return notFound(request);
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        return bytes(200, type, Files.readAllBytes(file));
    }

    private Path resolve(String relative) {
        Path p = root.resolve(relative).normalize();
        return p.startsWith(root) && !p.equals(root) ? p : null;
    }

    private void writeCategoryFile(String type) throws IOException {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("version", 1.0f);
        file.put("updated", LocalDate.now().toString());
        file.put("type", type);
        file.put("categoryItems", categories.get(type));
        writeFile(FRAME.equals(type) ? "FrameCategories.json" : "StampCategories.json", json(file));
    }

    private void writeContentsFile(String type, String categoryId) throws IOException {
        writeFile(type + "/" + categoryId + "/ContentInfos.json", json(contents.get(type + "/" + categoryId)));
    }

    private static byte[] json(Object value) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private void writeFile(String relative, byte[] data) throws IOException {
        Path p = root.resolve(relative);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }
}
