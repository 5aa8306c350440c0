// Stand-in for Calibrator's results server (http://www.results-host.example:20005/servlet/Calibrator),
// which can't be had here. It takes the post as PostThread sends it: header "Mobile" with the
// platform, a body written by DataOutputStream.writeUTF holding the form-encoded results followed by
// the comments (newlines as (char)29), "Rating=" and the time, each on a line of its own. It prints
// each post and answers with a message built from it.
// Run: java stubs/ResultsServer.java [port]   (port 20005 unless given; listens on 127.0.0.1)
import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ResultsServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 20005;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/servlet/Calibrator", exchange -> {
            String platform = exchange.getRequestHeaders().getFirst("Mobile");
            String text = URLDecoder.decode(new DataInputStream(exchange.getRequestBody()).readUTF(), StandardCharsets.UTF_8);
            // the results are a list of sections, one a line; the last three lines are the
            // comments, the rating and the time
            String[] lines = text.split("\n", -1);
            int sections = lines.length - 3;
            String comments = lines[sections].replace((char) 29, '\n');
            String rating = lines[sections + 1];
            System.out.println("POST from " + platform + ": " + sections + " result sections, " + rating
                + ", time " + lines[sections + 2] + "\n" + text);
            byte[] answer = ("Results from " + platform + " received: " + sections + " result sections, "
                + rating + ", comments:\n" + comments).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("Results server stand-in listening on 127.0.0.1:" + port);
    }
}
