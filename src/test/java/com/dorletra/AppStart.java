/*
 * Runs an interactive session: main hands an optional launcher class name to the test through the
 * app.start property and runs this class with JUnit, so the Robolectric runner builds the Android
 * environment. The single test starts that activity through AppDriver, prints its screen and then
 * reads commands until quit or end of input. After every line it echoes the command and prints the
 * screen again.
 */
package com.dorletra;

import android.app.Activity;

import com.dorletra.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The app's start on this host: SplashScreen under Robolectric, pointed at the backend by
 * -Ddorletra.server, printing each screen it reaches (another launcher, such as the recharge app's
 * com.taltarex.Activity.Login_Activity, may be named as the argument). Commands from standard input, one a line:
 * type ID TEXT | click ID | item ID POSITION | drawer | menu ID|TITLE | pick FILE | allow | wait SECONDS | back | dialog -1|-2|-3|ROW | show | quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("app.start", args[0]);
        }
        // Going through JUnitCore lets the class's RobolectricTestRunner set up the sandbox; a
        // failure's trace is printed and the exit code is 1.
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        AppDriver d = new AppDriver();
        // Falls back to SplashScreen when no argument was given; the class is loaded inside the
        // Robolectric sandbox and started with no intent.
        d.start((Class<? extends Activity>) Class.forName(System.getProperty("app.start", SplashScreen.class.getName())), null);
        System.out.println(d.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // A limit of 3 keeps spaces inside TEXT, e.g. "type et_username Asha B" gives the text
            // "Asha B".
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    // "type ID" with no text clears the field.
                    case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "click": d.click(w[1]); break;
                    case "item": d.item(w[1], Integer.parseInt(w[2])); break;
                    case "back": d.back(); break;
                    case "drawer": d.drawer(); break;
                    // menu and pick take everything after their five-character prefix, so titles
                    // and file paths may contain spaces.
                    case "menu": d.menu(line.trim().substring(5)); break;
                    case "pick": d.pick(new File(line.trim().substring(5))); break;
                    case "allow": d.allow(); break;
                    case "wait": d.elapse(Integer.parseInt(w[1])); break;
                    case "dialog": d.dialog(Integer.parseInt(w[1])); break;
                    // Returning ends the test normally, so main exits with 0.
                    case "quit": return;
                    // show, blank lines and unknown words fall here and only reprint the screen.
                    default: break;
                }
            } catch (Exception e) {
                // A failing command is reported and the session goes on; the screen is still
                // printed below.
                System.out.println("! " + e);
            }
            System.out.println("> " + line);
            System.out.println(d.screen());
        }
    }
}
