/*
 * Stand-in backend (stubs/server): textbooks. A book's versions (GET /cms/api/book_versions by book_id, by ebook_ids
 * (a book's ebook_id or the base_id of one of its bases) or by ids, newest first as data.json lists them; GET
 * /cms/api/book_versions/{id}), its table of contents (GET /css2/api/v1/books/{ebook_id}.{version}/toc) and the
 * download of a base: GET /css2/api/v1/mobile/api?ebook_id={base_id}&book_version={base_version} (or the base's own
 * url, /css2/api/v1/mobile/bases/{file_name}) answers a zip of the files in the book folder beside data.json plus a
 * base.json naming the base; a Range header (bytes=N- or N-M) gets 206 with Content-Range. A base's size is its
 * zip's. The book folder holds the plain files the app's unpacking and EPUB reader look for (eom.json, toc.json,
 * glossary.json, a page); a .datf base gets the same zip, whose base.json (stored uncompressed, with a dictionary's
 * words) is all that the app's native engine, a stand-in here, reads.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BookHandlers {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Data data;
    private final Path bookFolder;
    /** Each base's zip by "{base_id}.{base_version}", made on first use. */
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();

    public BookHandlers(Data data, Path bookFolder) {
        this.data = data;
        this.bookFolder = bookFolder;
    }

    public void register(Router router) {
        router.get("/cms/api/book_versions", this::bookVersions);
        router.get("/cms/api/book_versions/{id}", this::bookVersion);
        router.get("/css2/api/v1/books/{book}/toc", this::tableOfContents);
        router.get("/css2/api/v1/mobile/api", this::downloadByVersion);
        router.get("/css2/api/v1/mobile/bases/{file}", this::downloadByName);
    }

    private interface BaseVisitor {
        void visit(Data.Material book, JsonObject version, JsonObject base);
    }

    private interface VersionVisitor {
        void visit(Data.Material book, JsonObject version);
    }

    private void eachVersion(VersionVisitor visitor) {
        for (Data.Material material : data.allMaterials()) {
            JsonElement versions = material.get("versions");
            if (!"Book".equals(material.type()) || versions == null) continue;
            for (JsonElement version : versions.getAsJsonArray()) visitor.visit(material, version.getAsJsonObject());
        }
    }

    /** A version's bases; a version without bases (as the app reads an EPUB book) is one: the book's ebook_id at it. */
    private void eachBase(BaseVisitor visitor) {
        eachVersion((book, version) -> {
            JsonArray bases = version.getAsJsonArray("bases");
            if (bases.isEmpty()) {
                JsonObject whole = new JsonObject();
                whole.addProperty("base_id", book.string("ebook_id"));
                whole.addProperty("base_type", "main");
                whole.add("base_version", version.get("version"));
                whole.addProperty("file_name", "");
                visitor.visit(book, version, whole);
            }
            for (JsonElement base : bases) visitor.visit(book, version, base.getAsJsonObject());
        });
    }

    /** Hex ids compared as numbers, as the app parses them: 0a1b2c3d and 0A1B2C3D are one id. */
    private static boolean sameId(String one, String other) {
        try {
            return one != null && other != null && Long.parseLong(one, 16) == Long.parseLong(other, 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** BookVersionDTO: the version record of data.json with what comes from its book and the bases' sizes. */
    private JsonObject bookVersion(Data.Material book, JsonObject version) {
        JsonObject json = version.deepCopy();
        json.addProperty("book_id", book.id());
        json.addProperty("title", book.name());
        json.addProperty("authors", book.string("author"));
        json.addProperty("cover_url", book.string("full_cover_url"));
        json.addProperty("ebook_id", book.string("ebook_id"));
        json.addProperty("book_type_id", book.number("book_type_id"));
        json.addProperty("book_content_type_id", book.number("book_content_type_id"));
        json.addProperty("moderation_status", book.string("moderation_status"));
        json.addProperty("latest", version.get("version").getAsString().equals(book.string("version")));
        for (JsonElement base : json.getAsJsonArray("bases")) {
            base.getAsJsonObject().addProperty("size", zip(book, base.getAsJsonObject()).length);
        }
        Long publisherId = book.number("publishing_house_id");
        Data.Publisher publisher = publisherId == null ? null : data.publisher(publisherId);
        if (publisher != null) json.addProperty("publisher_name", publisher.name);
        Long subjectId = book.number("subject_id");
        Data.Subject subject = subjectId == null ? null : data.subject(subjectId);
        if (subject != null) json.add("subject", Views.idName(subject.id, subject.name));
        return json;
    }

    /** The versions of book_id, of ebook_ids (books or bases), or those of ids. */
    private Reply bookVersions(Request request) {
        List<Long> bookIds = request.ids("book_id");
        List<String> ebookIds = request.list("ebook_ids");
        List<Long> ids = request.ids("ids");
        JsonArray result = new JsonArray();
        eachVersion((book, version) -> {
            boolean named = ebookIds == null || ebookIds.stream().anyMatch(id -> sameId(id, book.string("ebook_id")))
                    || version.getAsJsonArray("bases").asList().stream().anyMatch(base -> ebookIds.stream()
                            .anyMatch(id -> sameId(id, base.getAsJsonObject().get("base_id").getAsString())));
            if ((bookIds == null || bookIds.contains(book.id())) && named
                    && (ids == null || ids.contains(version.get("id").getAsLong()))) {
                result.add(bookVersion(book, version));
            }
        });
        return Reply.ok(result);
    }

    private Reply bookVersion(Request request) {
        long id = request.pathId("id");
        JsonArray result = new JsonArray();
        eachVersion((book, version) -> {
            if (version.get("id").getAsLong() == id) result.add(bookVersion(book, version));
        });
        return result.isEmpty() ? Reply.notFound("Book version") : Reply.ok(result.get(0));
    }

    /** The contents of the book with that ebook_id and version ("{ebook_id}.{version}"), each entry with its path. */
    private Reply tableOfContents(Request request) {
        String key = request.pathParams.get("book");
        int dot = key.indexOf('.');
        String ebookId = dot < 0 ? key : key.substring(0, dot);
        String versionName = dot < 0 ? null : key.substring(dot + 1);
        Data.Material[] found = {null};
        eachVersion((book, version) -> {
            if (sameId(ebookId, book.string("ebook_id")) && version.get("version").getAsString().equals(versionName)) found[0] = book;
        });
        Data.Material book = found[0];
        if (book == null) return Reply.notFound("Book version");
        JsonObject toc = new JsonObject();
        toc.addProperty("title", book.name());
        toc.addProperty("path", key);
        JsonElement entries = book.get("toc");
        toc.add("elements", paragraphs(entries == null ? new JsonArray() : entries.getAsJsonArray(), key));
        return Reply.ok(toc);
    }

    private static JsonArray paragraphs(JsonArray entries, String parentPath) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject().deepCopy();
            String path = parentPath + "/" + (i + 1);
            JsonElement children = entry.remove("elements");
            JsonArray elements = paragraphs(children == null ? new JsonArray() : children.getAsJsonArray(), path);
            entry.addProperty("path", path);
            entry.addProperty("expandable", elements.size() > 0);
            entry.add("elements", elements);
            result.add(entry);
        }
        return result;
    }

    private Reply downloadByVersion(Request request) {
        String baseId = request.param("ebook_id");
        String baseVersion = request.param("book_version");
        return download(request, (book, version, base) -> sameId(baseId, base.get("base_id").getAsString())
                && base.get("base_version").getAsString().equals(baseVersion));
    }

    private Reply downloadByName(Request request) {
        String file = request.pathParams.get("file");
        return download(request, (book, version, base) -> file.equals(base.get("file_name").getAsString()));
    }

    private interface BaseFilter {
        boolean test(Data.Material book, JsonObject version, JsonObject base);
    }

    /** The zip of the first base that the filter takes, whole or the Range asked for. */
    private Reply download(Request request, BaseFilter filter) {
        byte[][] found = {null};
        eachBase((book, version, base) -> {
            if (found[0] == null && filter.test(book, version, base)) found[0] = zip(book, base);
        });
        byte[] zip = found[0];
        if (zip == null) return Reply.notFound("Book base");
        String range = request.exchange.getRequestHeaders().getFirst("Range");
        if (range == null) return Reply.bytes(200, zip, "application/zip").header("Accept-Ranges", "bytes");
        Matcher matcher = RANGE.matcher(range.trim());
        boolean valid = matcher.matches();
        long start = valid ? Long.parseLong(matcher.group(1)) : -1;
        long end = valid && !matcher.group(2).isEmpty() ? Math.min(zip.length - 1, Long.parseLong(matcher.group(2))) : zip.length - 1;
        if (start < 0 || start > end) {
            return Reply.error(416, "Range not satisfiable").header("Content-Range", "bytes */" + zip.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(zip, (int) start, (int) end + 1);
        return Reply.bytes(206, part, "application/zip").header("Content-Range", "bytes " + start + "-" + end + "/" + zip.length);
    }

    /** The base's zip: the book folder's files (in name order, fixed times, so every download is the same) and base.json. */
    private byte[] zip(Data.Material book, JsonObject base) {
        String key = base.get("base_id").getAsString().toUpperCase() + "." + base.get("base_version").getAsString();
        return zips.computeIfAbsent(key, k -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(bookFolder)) {
                for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                    add(zip, bookFolder.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                }
                JsonObject about = new JsonObject();
                about.addProperty("title", book.name());
                about.addProperty("ebook_id", book.string("ebook_id"));
                for (String field : new String[] {"base_id", "base_type", "base_version"}) about.add(field, base.get(field));
                // A dictionary's words with their translations, which the engine stand-in shows.
                if (book.get("words") != null) about.add("words", book.get("words"));
                // Stored uncompressed, so that the engine stand-in (stubs/native_engine) reads it.
                byte[] json = Data.GSON.toJson(about).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                ZipEntry entry = new ZipEntry("base.json");
                CRC32 crc = new CRC32();
                crc.update(json);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(json.length);
                entry.setCrc(crc.getValue());
                add(zip, entry, json);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        });
    }

    private static void add(ZipOutputStream zip, String name, byte[] content) throws IOException {
        add(zip, new ZipEntry(name), content);
    }

    private static void add(ZipOutputStream zip, ZipEntry entry, byte[] content) throws IOException {
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }
}
