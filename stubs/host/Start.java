// The start command (the host's part, not the app's): runs StartRun under Robolectric's runner,
// with the photos of a folder in the media store stand-in.
// Usage: host.Start [folder]   (default: the sample photos in stubs/host/photos)
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class Start {

    public static void main(String[] args) {
        String folder = "stubs/host/photos";
        // Maven passes ${photos} through unchanged when no -Dphotos=... was given.
        if (args.length > 0 && !args[0].isEmpty() && !args[0].startsWith("${")) {
            folder = args[0];
        }
        File photos = new File(folder).getAbsoluteFile();
        if (!photos.isDirectory()) {
            System.err.println("Not a folder: " + photos);
            System.exit(2);
        }
        System.setProperty(StartRun.PHOTOS, photos.getPath());
        // Robolectric 4.18.1 reports every broadcast on System.err; those lines are left out.
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new FilterOutputStream(err) {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                line.write(b);
                if (b == '\n') {
                    String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                    if (!(text.startsWith("Intent = ") && text.contains("; Matching wrappers: "))) {
                        err.print(text);
                    }
                    line.reset();
                }
            }

            @Override
            public void flush() {
                err.flush();
            }
        }, true));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
