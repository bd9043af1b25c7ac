// Part of the stand-in server in stubs/ (see README): starts it and reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Server;

/** Starts the server in a folder (default "run"), loads plugins/*.jar, then reads standard input. */
public final class Main {
    private Main() { }

    public static void main(String[] args) throws IOException {
        File plugins = new File(args.length > 0 ? args[0] : "run", "plugins");
        plugins.mkdirs();
        Server server = new Server(System.out);
        File[] jars = plugins.listFiles((folder, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader()), plugins);
        }
        server.print("Done: type console lines; the end of input stops the server.");
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) console.execute(line);
    }
}
