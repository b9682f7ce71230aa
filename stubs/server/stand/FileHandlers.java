/*
 * Stand-in backend (stubs/server): the materials' files that data.json names under http://localhost/files/ (an
 * image's picture and cover, a video's file). GET /files/{name} answers the file of that name in the files folder
 * beside data.json, with its type; a name the folder lacks gets 404. Like the real servers' media, these need no
 * token: the app's image loader and player send none.
 */
package stand;

import java.nio.file.Files;
import java.nio.file.Path;

public class FileHandlers {

    private final Path folder;

    public FileHandlers(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
    }

    public void register(Router router) {
        router.open("GET", "/files/{name}", this::file);
    }

    private Reply file(Request request) throws Exception {
        Path file = folder.resolve(request.pathParams.get("name")).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) return Reply.notFound("File");
        String type = Files.probeContentType(file);
        return Reply.bytes(200, Files.readAllBytes(file), type == null ? "application/octet-stream" : type);
    }
}
