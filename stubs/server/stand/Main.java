/*
 * Stand-in backend (stubs/server, README "Stand-in backend"): a small working replacement, on this machine, for the
 * app's servers on the LOCAL stand (main/EOM, e-journal, portal hosts and the testing system, all http://localhost).
 * It is a program of its own, not part of the app: it answers only the endpoints the app calls, computing each reply
 * from data.json and the requests. This class starts it: the HTTP server on the loopback address, port 80 unless
 * told otherwise, with each area's handlers registered on one router, and the lesson relay (LessonRelay) on port 8081.
 *   java stand.Main [data.json] [port]
 */
package stand;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public class Main {

    public static void main(String[] args) throws Exception {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        Data data = Data.load(file);
        Router router = new Router(data);
        LessonRelay relay = new LessonRelay(data, 8081);
        new SessionHandlers(data).register(router);
        new SchoolHandlers(data).register(router);
        new ChannelHandlers(data).register(router);
        new MaterialHandlers(data).register(router);
        new RatingHandlers(data).register(router);
        new BookHandlers(data, file.toAbsolutePath().getParent().resolve("book")).register(router);
        new FileHandlers(file.toAbsolutePath().getParent().resolve("files")).register(router);
        new FolderHandlers(data).register(router);
        new HistoryHandlers(data).register(router);
        new MessageHandlers(data).register(router);
        new LessonHandlers(data, relay::lessonStarted).register(router);
        new StatisticsHandlers(data).register(router);
        new ExamHandlers(data).register(router);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", router);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        relay.start();
        System.out.println("Stand-in backend on http://" + server.getAddress().getHostString() + ":" + port
                + " with " + file.toAbsolutePath().normalize());
    }
}
